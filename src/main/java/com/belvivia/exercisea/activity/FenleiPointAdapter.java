/*
 * Renders the activity's pointList as score cells, one freshly inflated cell per entry, each
 * showing the entry's toString. myPointValue is compared with the position, not with the value.
 * For example, if pointList held 0, 5 and 10 and myPointValue were 1, the cell showing 5 gets the
 * green background and white text, and every other cell gets black text on the border_grey
 * background.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

// 评分系统-成绩数字列表
class FenleiPointAdapter extends BaseAdapter {

	final DoproFenleiEssayActivity activity;
	
	FenleiPointAdapter(DoproFenleiEssayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.pointList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.pointList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The NewApi suppression covers the setBackground call in the else branch.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View comtvertView, ViewGroup parent) {
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_fenlei_essay_point_item, null);
		TextView pointValue = (TextView) view.findViewById(R.id.dopro_fenlei_essay_point_value);
		pointValue.setText(activity.pointList.get(position).toString());
		
		if(activity.myPointValue == position) {
			pointValue.setBackgroundColor(Color.parseColor("#04FB42"));
			pointValue.setTextColor(Color.parseColor("white"));
		}else {
			pointValue.setTextColor(Color.parseColor("black"));
			pointValue.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
		}
		
		return view;
	}

}
