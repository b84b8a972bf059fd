package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

/**
 * Adapter over activity.records, read on each call. Appending to that list and calling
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
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		
		if(convertView == null){
			// Rows are inflated with the application context.
			convertView = View.inflate(activity.getApplicationContext(), R.layout.zhanghu_jifen_listview_item, null);
		}
		
		// The views go into activity fields, which after each call point at the last row bound,
		// not at any fixed position.
		activity.weekdayText = (TextView)convertView.findViewById(R.id.zhanghu_jifen_weekday);
		activity.dateText = (TextView)convertView.findViewById(R.id.zhanghu_jifen_date);
		activity.jifenText = (TextView)convertView.findViewById(R.id.zhanghu_jifen_jifen);
		activity.contentText = (TextView)convertView.findViewById(R.id.zhanghu_jifen_content);
		
		
			
		activity.weekdayText.setText(activity.records.get(position).getWeekday());
		activity.dateText.setText(activity.records.get(position).getDate());
		activity.jifenText.setText(activity.records.get(position).getJifen());
		activity.contentText.setText(activity.records.get(position).getContent());
		
		
		return convertView;
	}
	
}
