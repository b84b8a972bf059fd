/*
 * Supplies the rows of the account screen's point list from SyZhanghuActivity's pointIcons,
 * pointTitles and pointSubtitles arrays, with the icon array setting the row count.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class PointMenuAdapter extends BaseAdapter {
	final SyZhanghuActivity activity;

	PointMenuAdapter(SyZhanghuActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return this.activity.pointIcons.length;
	}

	public Object getItem(int position) {
		return this.activity.pointIcons[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row rather than reusing convertView. That is why every row
		// other than the first keeps the layout's own content text.
		View v = View.inflate(activity.getApplicationContext(),
				R.layout.zhanghu_point_listview_item, null);
		ImageView imgZhanghuPoint = (ImageView) v
				.findViewById(R.id.zhanghu_point_icon);
		TextView txtZhanghuPoint = (TextView) v
				.findViewById(R.id.zhanghu_point_title);
		TextView txtZhanghuPointInfo = (TextView) v
				.findViewById(R.id.zhanghu_point_content);
		imgZhanghuPoint.setBackgroundResource(activity.pointIcons[position]);
		txtZhanghuPoint.setText(activity.pointTitles[position]);
		// Only position 0 reads pointSubtitles, so that array needs just one entry.
		if (position == 0) {
			txtZhanghuPointInfo
					.setText(activity.pointSubtitles[position]);
		}
		return v;
	}
}
