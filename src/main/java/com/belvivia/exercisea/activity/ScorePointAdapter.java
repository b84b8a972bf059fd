/*
 * Grid adapter that shows each value of activity.scoreList as a score cell and highlights the cell
 * whose position equals activity.myPoint.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class ScorePointAdapter extends BaseAdapter {
	final DoproZtkcEssayActivity activity;

	ScorePointAdapter(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.scoreList.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.scoreList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup p) {


		// A fresh cell is inflated on every call, so each cell's colours are always set from
		// scratch below.
		convertView = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_ztlx_essay_point_item, null);
		TextView pointValue = (TextView) convertView
				.findViewById(R.id.dopro_ztlx_essay_point_value);


		// The cell text is the list element's toString().
		pointValue.setText(activity.scoreList.get(position).toString());

		// myPoint is compared with the position, not the value. For example, with scoreList [0, 2,
		// 4] and myPoint 1, the cell showing "2" is highlighted.
		if (activity.myPoint.intValue()==position) {
			// The selected cell gets a green background with white text. Every other cell gets
			// black text on the grey border, the same look that
			// ScorePointClickListener.clearPointStyles restores.
			pointValue.setBackgroundColor(Color.parseColor("#04FB42"));
			pointValue.setTextColor(Color.parseColor("white"));
		} else {

			pointValue.setTextColor(Color.parseColor("black"));
			pointValue.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
		}


		return convertView;
	}





}
