/*
 * Builds a centered, title-less dialog that lists categories so the current collect entry in
 * SyShoucangEssayActivity can be filed under one. onCreateDialog fills the shared fields app,
 * activity and dialog. findViews must run before setupContent, because setupContent uses the views
 * it looks up. Rows are drawn by FenleiListAdapter3, which asks isCollected for each row's check
 * state. Taps go to FenleiItemClickListener4, whose reply handler later reads itemView. The
 * package-private fields serve as shared state for these helper classes.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.EssayCategoryLink;
import com.belvivia.exercisea.model.EssayCollectItem;
import com.belvivia.exercisea.model.MultiCollectItem;
import com.belvivia.exercisea.utils.MyApplication;

import java.util.ArrayList;

public class FenleiDialogFragment2 extends DialogFragment{
	/**
	 * Created in onCreateDialog; AddFenleiClickListener3 also dismisses it.
	 */
	Dialog dialog;
	private ListView listView;
	private TextView addButton;
	private TextView cancelCollectButton;
	private TextView titleView;
	/**
	 * Category list taken from the activity's getSingleItems; FenleiListAdapter3 casts each
	 * element to FenleiItem.
	 */
	ArrayList items;
	SyShoucangEssayActivity essayActivity;
	MyApplication app;
	/**
	 * Row of the last tapped category, set by FenleiItemClickListener4 so that
	 * CollectFenleiResponseHandler can update that row's icon.
	 */
	View itemView;
	Activity activity;

	/**
	 * The host is cast to SyShoucangEssayActivity, so this fragment works only inside that
	 * activity.
	 */
	private void setupContent() {
		essayActivity = (SyShoucangEssayActivity) getActivity();
		items = essayActivity.getSingleItems();
		titleView.setText("添加到分类!");
		// When items is null, the list, the add button and the cancel button get no adapter or
		// listeners; only the title is set.
		if (items != null) {
			FenleiListAdapter3 adapter = new FenleiListAdapter3(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new FenleiItemClickListener4(this));
			cancelCollectButton.setVisibility(View.GONE);
			addButton.setOnClickListener(new AddFenleiClickListener3(this));
		}

	}

	private void findViews() {
		listView = (ListView) dialog.findViewById(R.id.fenlei_listview);
		addButton = (TextView) dialog.findViewById(R.id.fenlei_addFenleiBtn);
		cancelCollectButton = (TextView) dialog
				.findViewById(R.id.fenlei_cancel_collect);
		titleView = (TextView) dialog.findViewById(R.id.fenlei_title);

	}

	/** Whether the current collect entry already belongs to the given category. */
	public boolean isCollected(String fenleiId) {
		// Up to three groups are checked in turn, each only when the matching pro id on the
		// activity is set; the first entry whose fenleiId equals the argument returns true.
		if (essayActivity.getSingleProId() != null) {
			ArrayList<EssayCollectItem> lishiItems = essayActivity.getFenleiItems();
			if (lishiItems != null && lishiItems.size() > 0) {
				for (EssayCollectItem item : lishiItems) {
					if (item.getFenleiId().equals(fenleiId)) {
						return true;
					}
				}
			}
		}
		if (essayActivity.getMultiProId() != null) {
			ArrayList<MultiCollectItem> lishiItems = essayActivity.getEssayItems();
			if (lishiItems != null && lishiItems.size() > 0) {
				for (MultiCollectItem item : lishiItems) {
					if (item.getFenleiId().equals(fenleiId)) {
						return true;
					}
				}
			}
		}
		
		if (essayActivity.getEssayProId() != null) {
			ArrayList<EssayCategoryLink> lishiItems = essayActivity.getMultiItems();
			if (lishiItems != null && lishiItems.size() > 0) {
				for (EssayCategoryLink item : lishiItems) {
					if (item.getFenleiId().equals(fenleiId)) {
						return true;
					}
				}
			}
		}

		// Reached when no checked group holds the id, or when every checked group is null or
		// empty.
		return false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Cached here because the reply handlers and listeners read app and activity through this
		// fragment later.
		app = (MyApplication) getActivity().getApplication();
		activity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_fenlei_dialog);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lParams = win.getAttributes();
		lParams.gravity = Gravity.CENTER;
		win.setAttributes(lParams);
		findViews();
		setupContent();
		return dialog;
	}

}
