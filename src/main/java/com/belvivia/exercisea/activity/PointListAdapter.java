/*
 * Supplies the essay score cells for the point grid, one per entry of the activity's pointList.
 * The cell whose position equals myPointValue is highlighted and all others get the grey border.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class PointListAdapter extends BaseAdapter {

	final DoproZtlxEssayDoWrongActivity activity;

	PointListAdapter(DoproZtlxEssayDoWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pointList.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.pointList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int i, View view, ViewGroup viewgroup) {
		View itemView = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_ztlx_essay_point_item, null);
		TextView textview = (TextView) itemView.findViewById(R.id.dopro_ztlx_essay_point_value);
		// Entries must be Integers; any other type throws a ClassCastException here.
		textview.setText(((Integer) activity.pointList.get(i))
				.toString());
		// Compares the position, not the score: with pointList [0, 5, 10] and myPointValue 1, the
		// cell showing "5" is highlighted. myPointValue must be non-null.
		if (activity.myPointValue.intValue() == i) {
			textview.setBackgroundColor(Color.parseColor("#04FB42"));
			textview.setTextColor(Color.parseColor("white"));
		} else {
			textview.setTextColor(Color.parseColor("black"));
			// setBackground needs API 16, which is why NewApi is suppressed on this method.
			textview.setBackground(activity.getResources()
					.getDrawable(R.drawable.border_grey));
		}
		return itemView;
	}
}
