/*
 * Builds the main menu as an untitled dialog anchored near the top-right corner of the screen,
 * offset in proportion to the display size. It wires its three entries to the last-paper,
 * change-major and change-subject listeners. onCreateDialog sets the fields dialog, activity and
 * app, and those listeners read them, so the fields are only valid once the dialog has been
 * created.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

public class MenuDialogFragment extends DialogFragment implements OnClickListener {
	private TextView lastProView;
	private TextView changeMajorView;
	private TextView changeKemuView;
	Dialog dialog;
	Activity activity;
	MyApplication app;

	/**
	 * 绑定监听事件
	 */
	private void setupClicks() {
		lastProView.setOnClickListener(new LastProClickListener(this));
		changeMajorView.setOnClickListener(new ChangeMajorClickListener(this));
		changeKemuView.setOnClickListener(new ChangeKemuClickListener(this));
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		activity = getActivity();
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_menu_dialog);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With RIGHT and TOP gravity, lp.x counts from the right edge and lp.y from the top.
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		int width = dm.widthPixels; // 屏幕宽度
		int height = dm.heightPixels; // 屏幕高度
		// The offsets use integer math. On a 1080x1920 screen, x = 1080*19/320 = 64 (64.125
		// truncated) and y = 1920*38/480 = 152.
		lp.x = (int) (width * 19 / 320);
		lp.y = (int) (height * 38 / 480);
		window.setAttributes(lp);
		// The drawable replaces the default dialog window background.
		window.setBackgroundDrawableResource(R.drawable.caidan);
		// The views must be bound before setupClicks attaches listeners to them.
		bindViews();
		setupClicks();
		return dialog;
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		lastProView = (TextView) dialog.findViewById(R.id.sy_menu_lastpro);
		changeMajorView = (TextView) dialog.findViewById(R.id.sy_menu_changemajor);
		changeKemuView = (TextView) dialog.findViewById(R.id.sy_menu_changekemu);

	}

}
