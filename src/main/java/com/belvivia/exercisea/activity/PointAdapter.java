/*
 * Shows FinishZtkcEssayActivity.scoreOptions as score cells and highlights the cell whose position
 * equals the activity's myPoint.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class PointAdapter extends BaseAdapter {
	final FinishZtkcEssayActivity activity;

	PointAdapter(FinishZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.scoreOptions.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activity.scoreOptions.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View scorepopup = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_ztlx_essay_point_item, null);
		TextView pointView = (TextView) scorepopup
				.findViewById(R.id.dopro_ztlx_essay_point_value);
		pointView.setText(activity.scoreOptions.get(position).toString());
		// 分数选中效果
		if (activity.myPoint == position) {
			pointView.setBackgroundColor(Color.parseColor("#04FB42"));
			pointView.setTextColor(Color.parseColor("white"));
		} else {
			pointView.setTextColor(Color.parseColor("black"));
			// View.setBackground needs API level 16, which the NewApi lint suppression on this
			// method covers.
			pointView
					.setBackground(activity.getResources().getDrawable(
							R.drawable.border_grey));
		}
		return scorepopup;
	}

}
