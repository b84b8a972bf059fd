/*
 * Dialog for choosing fenlei for the item open in FinishZtkcEssayActivity, which must be the host
 * activity. onCreateDialog builds an untitled, centred Dialog and finds the list and its two
 * buttons. It then copies the activity's problem ids, user paper id and result list into
 * package-visible fields. The adapter, listeners and response handlers read those fields back
 * through their owner reference. Rows are drawn by FenleiDialogAdapter2 using isCollected. Row
 * taps, the add button and the cancel button go to FenleiItemClickListener3,
 * AddFenleiFinishClickListener and DeleteCollectFinishClickListener.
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
import java.util.Iterator;

public class FenleiSelectDialogFragment extends DialogFragment {
	private ListView listView;
	private TextView addButton, cancelButton;
	/**
	 * Taken from the activity's getResultList. When it is null, no adapter and no listeners are
	 * installed.
	 */
	ArrayList fenleiList;
	Dialog dialog;
	MyApplication app;
	Activity context;
	/**
	 * Copied once in bindData, so later changes on the activity are not seen here.
	 * DeleteCollectFinishClickListener and its response handler rely on these copies.
	 */
	String singleProIds, multiProIds, essayProIds, userPaperId;
	/**
	 * The last tapped row. FenleiItemClickListener3 sets it and UpdateFenleiCollectResponseHandler
	 * redraws its icon.
	 */
	View clickedItemView;
	FinishZtkcEssayActivity activity;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// app and context are set before bindData, because the listeners and response handlers
		// installed there reach them through this fragment.
		app = (MyApplication) getActivity().getApplication();
		
		context = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
		dialog.setContentView(R.layout.fragment_fenlei_dialog);
		Window dialogWindow = dialog.getWindow(); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		lp.gravity = Gravity.CENTER; 
		dialogWindow.setAttributes(lp); 
		// findViews needs the content view set above. bindData needs the found views to attach the
		// adapter and listeners.
		findViews();
		bindData();
		
		return dialog;
	}
	
	private void findViews() {
		listView = (ListView) dialog.findViewById(R.id.fenlei_listview);
		addButton = (TextView) dialog.findViewById(R.id.fenlei_addFenleiBtn);
		cancelButton = (TextView) dialog.findViewById(R.id.fenlei_cancel_collect);
	}
	
	private void bindData() {
		// Throws ClassCastException unless the host is a FinishZtkcEssayActivity.
		activity = (FinishZtkcEssayActivity) getActivity();
		essayProIds  = activity.getEssayProId();
		singleProIds = activity.getSingleProId();
		multiProIds  = activity.getMultiProId();
		userPaperId  = activity.getUserPaperId();
		fenleiList   = activity.getResultList();
		
		// With a null list, both buttons stay without listeners, so add and cancel do nothing.
		if (fenleiList != null) {
			listView.setAdapter(new FenleiDialogAdapter2(this));
			listView.setOnItemClickListener(new FenleiItemClickListener3(this));
			addButton.setOnClickListener(new AddFenleiFinishClickListener(this));
			cancelButton.setOnClickListener(new DeleteCollectFinishClickListener(this));
		}
	}
	
	/**
	 * Returns true once any entry of a kind whose problem id is currently set on the activity has
	 * this fenlei id. Kinds are checked in the order single, multi, essay, and a null or empty
	 * list for a kind is skipped. For example, with only a multi id set and a multi entry for
	 * fenlei "3", "3" gives true and "4" gives false.
	 */
	public boolean isCollected(String fenleiId) {
		// This reads the activity live, unlike the ids copied in bindData, so the check marks
		// follow the lists that UpdateFenleiCollectResponseHandler stores.
		if (activity.getSingleProId() != null) {
			ArrayList singleCollectList = activity.getSingleCollectList();
			if (singleCollectList != null && singleCollectList.size() > 0) {
				Iterator it = singleCollectList.iterator();
				while (it.hasNext()) {
					EssayCollectItem e = (EssayCollectItem) it.next();
					if (e.getFenleiId().equals(fenleiId)) {
						return true;
					}
				}
			}
		}
		
		if (activity.getMultiProId() != null) {
			ArrayList multiCollectList = activity.getMultiCollectList();
			if (multiCollectList != null && multiCollectList.size() > 0) {
				Iterator it = multiCollectList.iterator();
				while (it.hasNext()) {
					MultiCollectItem e = (MultiCollectItem) it.next();
					if (e.getFenleiId().equals(fenleiId)) {
						return true;
					}
				}
			}
		}
		
		if (activity.getEssayProId() != null) {
			ArrayList essayCollectList = activity.getEssayCollectList();
			if (essayCollectList != null && essayCollectList.size() > 0) {
				Iterator it = essayCollectList.iterator();
				while (it.hasNext()) {
					EssayCategoryLink e = (EssayCategoryLink) it.next();
					if (e.getFenleiId().equals(fenleiId)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
}
