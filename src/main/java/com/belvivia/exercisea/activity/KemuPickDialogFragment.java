/*
 * Shows a centered, title-less dialog that lists the subjects stored in MyApplication and lets the
 * user choose one. onCreateDialog sets the content view before findViews looks up the list, and
 * initList then reads app.getKemuList(). If that list is null, no adapter or click listener is
 * attached and the list stays empty. The adapter and the item-click listener reach kemuList, app
 * and dialog through the package-private fields.
 */
package com.belvivia.exercisea.activity;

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

public class KemuPickDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private ListView listView;
	MyApplication app;
	/**
	 * Shared with KemuPickAdapter, which reads it on every call instead of keeping a copy.
	 */
	ArrayList kemuList;
	Dialog dialog;

	private void initList() {
		kemuList = app.getKemuList();
		// A null list from the application leaves the ListView with no adapter, so nothing can be
		// chosen.
		if (kemuList != null) {
			listView.setAdapter(new KemuPickAdapter(this));
			listView.setOnItemClickListener(new KemuPickItemClickListener(this));
		}

	}

	private void findViews() {
		listView = (ListView) dialog.findViewById(R.id.kemu_listview);
	}

	/**
	 * Empty. Taps on rows are handled by KemuPickItemClickListener instead.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = ((MyApplication) getActivity().getApplication());
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_kemu_dialog);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.gravity = Gravity.CENTER;

		dialogWindow.setAttributes(params);

		findViews();
		initList();

		return dialog;
	}

}
