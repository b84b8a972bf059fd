/*
 * Shows an untitled, centred dialog listing the kemu entries held by MyApplication. onCreateDialog
 * creates the Dialog and sets its layout; bindViews then finds the ListView in it. setupList
 * attaches KemuDialogAdapter and KemuItemClickListener, which read app and kemuList from this
 * fragment.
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

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

import java.util.ArrayList;

public class KemuDialogFragment extends DialogFragment implements View.OnClickListener {
	
	MyApplication app;
	Activity activity;
	Dialog dialog;
	ArrayList kemuList;
	private ListView listView;

	private void setupList() {
		kemuList = app.getKemuList();
		// A null list leaves the ListView with no adapter and no click listener, so the dialog
		// opens empty and nothing can be picked.
		if (kemuList != null) {
			listView.setAdapter(new KemuDialogAdapter(this));
			listView.setOnItemClickListener(new KemuItemClickListener(this));
		}
	}

	// 设置控件
	private void bindViews() {
		listView = (ListView) dialog.findViewById(R.id.kemu_listview);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		app = (MyApplication) getActivity().getApplication();
		activity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_kemu_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		// bindViews must come before setupList, since setupList uses listView.
		bindViews();
		setupList();
		return dialog;

	}

	@Override
	public void onClick(View v) {
		
	}
}
