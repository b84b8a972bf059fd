/*
 * Grid adapter that shows each score in DoproZtlxEssayWrongActivity.scoreList as a cell and reads
 * the list live on every call. The cell whose position equals the activity's myPoint gets a green
 * fill and white text; all other cells get black text on the grey border drawable.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class PointGridAdapter extends BaseAdapter {
	final DoproZtlxEssayWrongActivity activity;

	PointGridAdapter(DoproZtlxEssayWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.scoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every cell, and convertView is never reused.
		View v = View.inflate(activity.getApplicationContext(), R.layout.dopro_ztlx_essay_point_item, null);
		TextView tv = ((TextView) v.findViewById(R.id.dopro_ztlx_essay_point_value));
		tv.setText(((Integer)activity.scoreList.get(position)).toString());
		// For example, with myPoint at 2 the third cell is highlighted, whatever score it holds.
		if (activity.myPoint.intValue() == position) {
			tv.setBackgroundColor(Color.parseColor("#04FB42"));
			tv.setTextColor(Color.parseColor("white"));
		}else{
			tv.setTextColor(Color.parseColor("black"));
			tv.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
		}	
	
		return v;
	}

	
}
