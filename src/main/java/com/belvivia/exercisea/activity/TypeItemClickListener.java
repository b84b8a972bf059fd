/*
 * Item-click handler for the question-type grid: it clears the grid's highlight, restyles the
 * tapped item as selected, saves the choice on SyGuangchangActivity as a code from 1 to 10, and
 * runs a search straight away.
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

class TypeItemClickListener implements AdapterView.OnItemClickListener {
	final FilterDialogFragment filterDialog;

	TypeItemClickListener(FilterDialogFragment filterDialogFragment) {
		filterDialog = filterDialogFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// 清除所有选项
		filterDialog.clearSelection(filterDialog.typeGrid);

		// The clicked view is the item inflated by FilterAdapter, so these ids must match the
		// filter item layout it uses.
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

		// Each position p stores p + 1, so tapping 含多选题 at position 4 stores 5, the case
		// FilterAdapter checks when it redraws.
		switch (position) {
		case 0:
			filterDialog.activity.setFilterProType(1);
			break;
		case 1:
			filterDialog.activity.setFilterProType(2);
			break;
		case 2:
			filterDialog.activity.setFilterProType(3);
			break;
		case 3:
			filterDialog.activity.setFilterProType(4);
			break;
		case 4:
			filterDialog.activity.setFilterProType(5);
			break;
		case 5:
			filterDialog.activity.setFilterProType(6);
			break;
		case 6:
			filterDialog.activity.setFilterProType(7);
			break;
		case 7:
			filterDialog.activity.setFilterProType(8);
			break;
		case 8:
			filterDialog.activity.setFilterProType(9);
			break;
		case 9:
			filterDialog.activity.setFilterProType(10);
			break;
		}
		
		// search runs on every tap, before Finish is pressed, so results update while the dialog
		// is still open.
		filterDialog.activity.search();
	}
}
