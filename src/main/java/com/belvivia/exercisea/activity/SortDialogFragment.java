/*
 * Builds the sort menu shown over SyGuangchangActivity. onCreateDialog makes an untitled Dialog at
 * full screen width, pinned top-left with a vertical offset, and binds its four option views. It
 * then marks the activity's current order type and attaches a listener to each option. The
 * listeners use this fragment's activity and dialog fields to set the order type, rerun the
 * search, relabel the sort view and dismiss the dialog.
 */
package com.belvivia.exercisea.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

public class SortDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private MyApplication app;
	private TextView jifenUpView;
	private TextView jifenDownView;
	private TextView goodView;
	private TextView timeView;
	/**
	 * The option listeners read this field; it is set in onCreateDialog before any of them is
	 * attached.
	 */
	Dialog dialog;
	/**
	 * Assigned in updateSortView, which runs before any listener exists, so the listeners never
	 * see it unset.
	 */
	SyGuangchangActivity activity;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = ((MyApplication) getActivity().getApplication());
		// dialog must be assigned before bindViews, which looks the option views up inside it.
		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_syguangchangzonghe_dialog);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// With LEFT|TOP gravity, x and y are pixel offsets, so the menu sits at the left edge, 74
		// pixels down.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		window.setLayout(metrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
		params.x = 0;
		params.y = 74;
		window.setAttributes(params);

		bindViews();
		// updateSortView uses the bound views, so calling it before bindViews would dereference
		// null fields.
		updateSortView();

		return dialog;
	}

	// 更新控件
	private void updateSortView() {
		// The cast requires the hosting activity to be a SyGuangchangActivity.
		activity = (SyGuangchangActivity) getActivity();
		String orderType = activity.getOrderType();
		// One drawable instance serves every branch; the order types "s", "h", "d" and "u" are
		// distinct, so at most one option gets it.
		Drawable drawable = getResources().getDrawable(R.drawable.tickred30);
		if (orderType.equals("s")) {
			timeView.setTextColor(Color.parseColor("#FC5104"));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			timeView.setCompoundDrawables(null, null, drawable, null);
		}
		if (orderType.equals("h")) {
			goodView.setTextColor(Color.parseColor("#FC5104"));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			goodView.setCompoundDrawables(null, null, drawable, null);
		}
		if (orderType.equals("d")) {
			jifenDownView.setTextColor(Color.parseColor("#FC5104"));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			jifenDownView.setCompoundDrawables(null, null, drawable, null);
		}
		if (orderType.equals("u")) {
			jifenUpView.setTextColor(Color.parseColor("#FC5104"));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			jifenUpView.setCompoundDrawables(null, null, drawable, null);
		}

		timeView.setOnClickListener(new TimeSortClickListener(SortDialogFragment.this));
		goodView.setOnClickListener(new GoodSortClickListener(SortDialogFragment.this));
		jifenDownView.setOnClickListener(new JifenDownClickListener(SortDialogFragment.this));
		jifenUpView.setOnClickListener(new JifenUpClickListener(SortDialogFragment.this));
	}

	@Override
	public void onClick(View view) {
		
	}

	private void bindViews() {
		timeView = (TextView) dialog
				.findViewById(R.id.fragment_syguangchang_shijian);

		goodView = (TextView) dialog
				.findViewById(R.id.fragment_syguangchang_haoping);

		jifenDownView = (TextView) dialog.findViewById(R.id.fragment_syguangchang_jifendown);

		jifenUpView = (TextView) dialog.findViewById(R.id.fragment_syguangchang_jifenup);
	}
}
