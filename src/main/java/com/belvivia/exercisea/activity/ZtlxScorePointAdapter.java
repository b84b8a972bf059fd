/*
 * Lists the essay's score points from the activity's scoreList as one text row each, and
 * highlights the row whose position equals myPointValue.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class ZtlxScorePointAdapter extends BaseAdapter {
	final DoproZtlxEssayActivity activity;

	ZtlxScorePointAdapter(DoproZtlxEssayActivity activity) {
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

	/**
	 * setBackground was added in API level 16, and the annotation silences the lint check for it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_ztlx_essay_point_item, null);
		TextView pointTV = (TextView) convertView
				.findViewById(R.id.dopro_ztlx_essay_point_value);
		pointTV.setText(activity.scoreList.get(position).toString());

		// myPointValue is compared with the row position, not with the score shown. With scoreList
		// [0, 5, 10] and myPointValue 1, the row showing 5 gets the green background and white
		// text. Every other row gets black text on the grey border drawable.
		if (activity.myPointValue == position) {
			pointTV.setBackgroundColor(Color.parseColor("#04FB42"));
			pointTV.setTextColor(Color.parseColor("white"));

		} else {
			pointTV.setTextColor(Color.parseColor("black"));
			pointTV.setBackground(activity.getResources().getDrawable(
					R.drawable.border_grey));
		}

		return convertView;
	}

}
