/*
 * Shows one membership option per entry of activity.amounts. Each row pairs the amount, followed
 * by the points label, with the unit text at the same index of activity.units.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class ZhanghuMemberChooseAdapter extends BaseAdapter {

	final ZhanghuMemberActivity activity;	

	ZhanghuMemberChooseAdapter(ZhanghuMemberActivity activity) {
		super();
		this.activity = activity;		
	}

	@Override
	public int getCount() {		
		// The count comes from amounts alone, so units must be at least as long, or getView throws
		// ArrayIndexOutOfBoundsException.
		return activity.amounts.length;
	}

	@Override
	public Object getItem(int position) {		
		return activity.amounts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's default state.
		View view = View.inflate(activity.getApplicationContext(), R.layout.zhanghu_member_choose_item, null);
		TextView jifen = (TextView)view.findViewById(R.id.zhanghu_huiyuan_choose_jifen);
		TextView time = (TextView)view.findViewById(R.id.zhanghu_huiyuan_choose_time);
		jifen.setText(activity.amounts[position] + "积分");
		time.setText(activity.units[position]);
		
		return view;
	}
	
}
