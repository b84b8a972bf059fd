/*
 * Binds each points record of ZhanghuJifenActivity to a zhanghu_jifen_listview_item row showing
 * the weekday, date, points amount and content.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

/**
 * Adapter over activity.items, read on each call. Appending to that list and calling
 * notifyDataSetChanged shows the new rows.
 */
class ZhanghuJifenAdapter extends BaseAdapter {

	final ZhanghuJifenActivity activity;	

	ZhanghuJifenAdapter(ZhanghuJifenActivity activity) {
		super();
		this.activity = activity;		
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id; because later pages are appended, earlier rows keep their ids
		// while paging.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		
		if(convertView == null){
			// Inflation uses the application context; recycled rows skip this step and are fully
			// rewritten below.
			convertView = View.inflate(activity.getApplicationContext(), R.layout.zhanghu_jifen_listview_item, null);
		}
		
		// The four TextViews are stored in the activity's fields rather than in locals, so after
		// each call those fields point at whichever row was bound last.
		activity.firstView = (TextView)convertView.findViewById(R.id.zhanghu_jifen_weekday);
		activity.secondView = (TextView)convertView.findViewById(R.id.zhanghu_jifen_date);
		activity.thirdView = (TextView)convertView.findViewById(R.id.zhanghu_jifen_jifen);
		activity.fourthView = (TextView)convertView.findViewById(R.id.zhanghu_jifen_content);
		
		
			
		activity.firstView.setText(activity.items.get(position).getJifenWeek());
		activity.secondView.setText(activity.items.get(position).getJifenTime());
		activity.thirdView.setText(activity.items.get(position).getJifenNum());
		activity.fourthView.setText(activity.items.get(position).getJifenAct());
		
		
		return convertView;
	}
	
}
