/*
 * Item-click handler for the question-count grid: it resets the grid's visible items, highlights
 * the tapped one, records the choice as a 1-based code on SyGuangchangActivity and triggers a new
 * search at once.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class NumItemClickListener implements AdapterView.OnItemClickListener {
	final FilterDialogFragment filterDialog;

	NumItemClickListener(FilterDialogFragment filterDialogFragment) {
		filterDialog = filterDialogFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// 清除所有选项
		filterDialog.clearSelection(filterDialog.numGrid);

		// The styling mirrors FilterAdapter's selected look, so a tapped item matches how a
		// redrawn selection appears.
		TextView itemTextView = (TextView) view
				.findViewById(R.id.syguangcang_filter_txt);
		ImageView itemImageView = (ImageView) view
				.findViewById(R.id.syguangcang_filter_checkedimg);
		RelativeLayout itemLayout = (RelativeLayout) view
				.findViewById(R.id.syguangcang_filter_block);

		itemTextView.setTextColor(Color.parseColor("#E6733C"));
		itemImageView.setVisibility(View.VISIBLE);
		itemLayout.setBackground(filterDialog.getActivity().getResources()
				.getDrawable(R.drawable.shape_corner_pink));
		itemTextView.setBackground(new ColorDrawable(Color
				.parseColor("#FFE9DE")));

		// The code is position + 1, so tapping 61-100 at position 2 stores 3; the adapter later
		// highlights it only while that label still matches.
		switch (position) {
		case 0:
			filterDialog.activity.setFilterProNum(1);
			break;
		case 1:
			filterDialog.activity.setFilterProNum(2);
			break;
		case 2:
			filterDialog.activity.setFilterProNum(3);
			break;
		}
		
		filterDialog.activity.search();
	}
}
