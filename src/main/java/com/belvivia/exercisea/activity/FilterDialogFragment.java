/*
 * Dialog fragment showing three filter grids (question type, question count, note ratio) plus
 * finish and reset buttons, anchored at the bottom-right. onCreateDialog builds the dialog, then
 * finds the views and wires adapters and listeners, in that order because setup uses the views
 * just found. Selections live in the hosting SyGuangchangActivity, whose grid click listeners
 * store them and trigger a search. clearSelection repaints one grid's child views in the
 * unselected style.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

@SuppressLint("NewApi")
public class FilterDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Built in onCreateDialog; findViews searches it and the finish listener dismisses it.
	 */
	Dialog dialog;
	/**
	 * Host activity holding the filter codes; it is set in setupGrids and stays null until
	 * onCreateDialog runs.
	 */
	SyGuangchangActivity activity;
	GridView typeGrid;
	GridView numGrid;
	GridView noteGrid;

	private MyApplication app;

	// 完成,重置按钮
	private TextView finishButton;
	private TextView resetButton;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		dialog = new Dialog(getActivity());
		// 无标题栏
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置内容视图
		dialog.setContentView(R.layout.fragment_syguangchangfilter_dialog);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 右下角
		lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);

		// findViews must run first, because setupGrids dereferences the grids and buttons it
		// assigns.
		findViews();
		setupGrids();

		return dialog;
	}

	private void setupGrids() {
		// The cast throws ClassCastException if this fragment is attached to any other activity.
		activity = (SyGuangchangActivity) getActivity();

		// 题型筛选
		final String[] typearr = { "仅单选题", "仅多选题", "仅论述题", "含单选题", "含多选题", "含论述题",
				"单选多选", "单选论述", "多选论述", "全部题型" };
		// Array order defines the type codes, from 仅单选题 as 1 through 全部题型 as 10, matching
		// TypeItemClickListener and FilterAdapter.
		FilterAdapter adapter1 = new FilterAdapter(this, typearr, "t");
		typeGrid.setAdapter(adapter1);

		typeGrid.setOnItemClickListener(new TypeItemClickListener(this));

		// 题量筛选
		final String[] numarr = { "10-30", "31-60", "61-100" };
		FilterAdapter adapter2 = new FilterAdapter(this, numarr, "n");
		numGrid.setAdapter(adapter2);

		numGrid.setOnItemClickListener(new NumItemClickListener(this));

		// 筆记筛选
		final String[] notearr = { "10-30%", "31-60%", "61-100%" };
		FilterAdapter adapter3 = new FilterAdapter(this, notearr, "b");
		noteGrid.setAdapter(adapter3);

		noteGrid.setOnItemClickListener(new NoteItemClickListener(this));

		// 完成,重置
		finishButton.setOnClickListener(new FinishClickListener(this));
		resetButton.setOnClickListener(new ResetClickListener(this));
	}

	private void findViews() {
		typeGrid = (GridView) dialog
				.findViewById(R.id.fragment_syguangchang_filter_protypegridview);
		numGrid = (GridView) dialog
				.findViewById(R.id.fragment_syguangchang_filter_pronumgridview);
		noteGrid = (GridView) dialog
				.findViewById(R.id.fragment_syguangchang_filter_bijigridview);
		finishButton = (TextView) dialog
				.findViewById(R.id.fragment_syguangchang_filter_finish);
		resetButton = (TextView) dialog
				.findViewById(R.id.fragment_syguangchang_filter_reset);
	}

	@Override
	public void onClick(View v) {

	}

	// 清除Grid选项
	public void clearSelection(GridView gv) {

		// Only the grid's current child views are repainted; no filter code changes here, since
		// callers update the activity themselves.
		for (int i = 0; i < gv.getChildCount(); i++) {
			// Each item's root view is assumed to be a LinearLayout; a different root in the item
			// layout would throw here.
			LinearLayout tempLayout = (LinearLayout) gv.getChildAt(i);
			TextView itemTextView = (TextView) tempLayout
					.findViewById(R.id.syguangcang_filter_txt);
			ImageView itemImageView = (ImageView) tempLayout
					.findViewById(R.id.syguangcang_filter_checkedimg);
			RelativeLayout itemLayout = (RelativeLayout) tempLayout
					.findViewById(R.id.syguangcang_filter_block);

			itemTextView.setTextColor(Color.parseColor("#3E3E3E"));
			itemImageView.setVisibility(View.GONE);
			itemLayout.setBackground(getActivity().getResources().getDrawable(
					R.drawable.shape_corner_grey));
			itemTextView.setBackground(new ColorDrawable(Color
					.parseColor("#F5F5F5")));
		}
	}

}
