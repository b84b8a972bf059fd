/*
 * Shows a confirmation dialog over a SyGuangchangActivity before a download that costs points.
 * onCreateDialog builds a centred, untitled Dialog and caches the application, host activity and
 * current UserInfo in package-visible fields. It then binds the layout views and fills them with
 * the cost, the user's points and a name. The two click listeners and DownloadResponseHandler read
 * and write those shared fields, so they only work after onCreateDialog has run.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.MyApplication;

public class GuangchangDownloadDialog extends DialogFragment {

	private TextView needPointsText;
	private TextView myPointsText;
	private TextView nameText;
	private TextView submitButton;
	private TextView getPointsButton;

	MyApplication app;
	Activity hostActivity;
	Dialog dialog;
	SyGuangchangActivity guangchangActivity;
	UserInfo userAccount;
	/**
	 * Balance left after paying. SubmitDownloadClickListener writes it before the request, and
	 * DownloadResponseHandler reads it when the server confirms.
	 */
	int pointsDifference;

	private void bindViews() {
		myPointsText = (TextView) dialog.findViewById(R.id.guangchang_xiazai_mypoint);
		nameText = (TextView) dialog.findViewById(R.id.guangchang_xiazai_name);
		needPointsText = (TextView) dialog.findViewById(R.id.guangchang_xiazai_needPoint);
		submitButton = (TextView) dialog.findViewById(R.id.guangchang_xiazai_submitBtn);
		getPointsButton = (TextView) dialog.findViewById(R.id.guangchang_xiazai_getjifen);
	}

	private void fillData() {
		// The cast ties this dialog to a SyGuangchangActivity host; any other host throws
		// ClassCastException here.
		guangchangActivity = (SyGuangchangActivity) getActivity();
		needPointsText.setText("所需:" + guangchangActivity.getPassword() + "积分");
		myPointsText.setText("您有:" + guangchangActivity.getCurrentUser().getPoint() + "积分");
		nameText.setText(guangchangActivity.getBaseUrl());
		getPointsButton.setOnClickListener(new GetPointsClickListener(this));
		submitButton.setOnClickListener(new SubmitDownloadClickListener(this));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		hostActivity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_guangchang_xiazai);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		Display disp = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		disp.getMetrics(dm);
		// Dialog takes three quarters of the screen width
		wl.width = 3 * dm.widthPixels / 4;
		window.setAttributes(wl);
		userAccount = app.getUserInfo();
		// bindViews must run before fillData, which writes into the views it looks up. Both need
		// dialog to already hold the inflated layout.
		bindViews();
		fillData();
		return dialog;
	}
}
