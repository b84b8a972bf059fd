/*
 * Category-picker dialog for a question on DoproZtlxEssayWrongActivity. onCreateDialog builds a
 * centred dialog with no title, then calls findViews and bindListeners to wire the list and both
 * buttons. findViews must come first, because bindListeners uses the views it sets. The
 * package-private fields (app, hostActivity, dialog, the question ids, selectedItemView) are
 * shared state read by the adapter, listeners and response handlers in this package.
 * isFenleiSelected picks each row's check icon from the category links the activity holds.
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
import com.belvivia.exercisea.utils.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class FenleiDialogFragment3 extends DialogFragment {

	DoproZtlxEssayWrongActivity activity;
	
	private ListView fenleiListView;
	private TextView addFenleiButton;
	private TextView cancelCollectButton;
	
	Activity hostActivity;
	MyApplication app;
	Dialog dialog;
	
	ArrayList fenleiList;
	
	/**
	 * Row the user tapped most recently, set by FenleiItemClickListener5 so the response handler
	 * can update that row's icon.
	 */
	View selectedItemView;
	
	/**
	 * These ids are copied from the activity once in bindListeners and are not refreshed while the
	 * dialog stays open.
	 */
	String paperId;
	String singleProId;
	String multiProId;
	String essayProId;

	private void bindListeners() {
		
		activity = (DoproZtlxEssayWrongActivity) getActivity();
		fenleiList = activity.getItems();
		// When the activity has no category list, nothing is bound: the list stays empty and
		// neither button gets a click handler.
		if(fenleiList != null) {
			fenleiListView.setAdapter(new FenleiListAdapter4(this));
			fenleiListView.setOnItemClickListener(new FenleiItemClickListener5(this));

			essayProId = activity.getEssayProId();
			singleProId = activity.getSingleProId();
			multiProId = activity.getMultiProId();
			paperId = activity.getUserPaperId();
	
	        cancelCollectButton.setOnClickListener(new DelCollectClickListener(this));
	        addFenleiButton.setOnClickListener(new AddFenleiWrongClickListener(this));
		}
        
	}

	private void findViews() {
		this.fenleiListView = (ListView) this.dialog.findViewById(R.id.fenlei_listview);
		this.addFenleiButton = (TextView) this.dialog.findViewById(R.id.fenlei_addFenleiBtn);
		this.cancelCollectButton = (TextView) this.dialog.findViewById(R.id.fenlei_cancel_collect);
	}
	
	/**
	 * Returns true if any stored category link, for a question kind whose id is set, has this
	 * category id. For example, with only the essay id set and an essay link holding category "5",
	 * isFenleiSelected("5") is true. Null or empty lists count as not selected.
	 */
	public boolean isFenleiSelected(String idfenlei) {
		
		if(activity.getSingleProId() != null) {
			ArrayList singleItems = activity.getSingleItems();
			if (singleItems != null && singleItems.size() > 0) {
				Iterator it = singleItems.iterator();
				while (it.hasNext()) {
					com.belvivia.exercisea.model.EssayCollectItem item = (com.belvivia.exercisea.model.EssayCollectItem) it.next();
					if(item.getFenleiId().equals(idfenlei)) {
						return true;
					}
				}
			}
		}
		
		if(activity.getMultiProId() != null) {
			ArrayList multiItems = activity.getMultiItems();
			if (multiItems != null && multiItems.size() > 0) {
				Iterator it = multiItems.iterator();
				while (it.hasNext()) {
					com.belvivia.exercisea.model.MultiCollectItem item = (com.belvivia.exercisea.model.MultiCollectItem) it.next();
					if(item.getFenleiId().equals(idfenlei)) {
						return true;
					}
				}
			}
		}
		
		if(activity.getEssayProId() != null) {
			ArrayList essayItems = activity.getEssayItems();
			if (essayItems != null && essayItems.size() > 0) {
				Iterator it = essayItems.iterator();
				while (it.hasNext()) {
					com.belvivia.exercisea.model.EssayCategoryLink item = (com.belvivia.exercisea.model.EssayCategoryLink) it.next();
					if(item.getFenleiId().equals(idfenlei)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// app and hostActivity are set first because the listeners and handlers created below read
		// them at click and reply time.
		app = (MyApplication) getActivity().getApplication();
		hostActivity = getActivity();
		this.dialog = new Dialog(getActivity());
		// requestWindowFeature must run before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_fenlei_dialog);
		Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
		findViews();
		bindListeners();
		return this.dialog;
	}
}
