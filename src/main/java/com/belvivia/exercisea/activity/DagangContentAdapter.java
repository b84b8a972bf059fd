/*
 * Binds the activity's singleItems list to rows of the dagang content list and gives each row's
 * answer button a DagangContentClickListener. The adapter keeps no copy of the data. getCount,
 * getItem and getView read activity.singleItems afresh on every call, so the list must be set
 * before the adapter is attached. Rows are inflated once and then recycled, so every text view it
 * uses is written on each bind.
 */
package com.belvivia.exercisea.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DagangContentAdapter extends BaseAdapter {

	final SyDagangContentActivity activity;

	DagangContentAdapter(SyDagangContentActivity activity){
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return activity.singleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.singleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row arrives as convertView with the texts of whatever item it showed before.
		// Only a null convertView inflates a new row.
		if (convertView == null) { 
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.sy_dagangcontent_listview_item, null);
		} 

		TextView collectidessay = (TextView) convertView.findViewById(R.id.sy_dagangcontent_idessaycollect);
		TextView proidessay = (TextView) convertView.findViewById(R.id.sy_dagangcontent_idessaypro);
		
		TextView collectidmulti =(TextView)convertView.findViewById(R.id.sy_dagangcontent_idmulticollect);
		TextView proidmulti = (TextView)convertView.findViewById(R.id.sy_dagangcontent_idmultipro);
		TextView collectidsingle =(TextView)convertView.findViewById(R.id.sy_dagangcontent_idsinglecollect);
		TextView proidsingle = (TextView)convertView.findViewById(R.id.sy_dagangcontent_idsinglepro);
		
		TextView idpaper = (TextView)convertView.findViewById(R.id.sy_dagangcontent_idpaper);
		TextView pro = (TextView)convertView.findViewById(R.id.sy_dagangcontent_pro);
		TextView userpapertype = (TextView)convertView.findViewById(R.id.sy_dagangcontent_userpapertype);

		// Each of the three id pairs is filled only when its pro id is non-null and is blanked
		// otherwise, so a recycled row never shows ids left from an earlier item.
		if(activity.singleItems.get(position).getIdSinglePro()!= null){
			proidsingle.setText(activity.singleItems.get(position).getIdSinglePro());
			collectidsingle.setText(activity.singleItems.get(position).getIdSingleCollect());
		} else {
			proidsingle.setText("");
			collectidsingle.setText("");
		}
		
		if(activity.singleItems.get(position).getIdMultiPro()!= null){
			proidmulti.setText(activity.singleItems.get(position).getIdMultiPro());
			collectidmulti.setText(activity.singleItems.get(position).getIdMultiCollect());
		} else {
			proidmulti.setText("");
			collectidmulti.setText("");
		}
		
		if(activity.singleItems.get(position).getIdEssayPro()!= null){
			proidessay.setText(activity.singleItems.get(position).getIdEssayPro());
			collectidessay.setText(activity.singleItems.get(position).getIdEssayCollect());
		} else {
			proidessay.setText("");
			collectidessay.setText("");
		}
		
		
		// Name and info are joined with no separator, e.g. name "A" and info "B" show as "AB".
		pro.setText(String.valueOf(activity.singleItems.get(position).getShoucangName())+activity.singleItems.get(position).getShoucangInfo());
		userpapertype.setText(activity.singleItems.get(position).getUserPaperType());
		
		idpaper.setText(activity.singleItems.get(position).getIdPaper());

		TextView singleAnsBtn = (TextView)convertView.findViewById(R.id.sy_dagangcontent_showansBtn);
		// The listener holds this row's paper id, single pro id and single collect id views, and
		// reads their text only when clicked.
		singleAnsBtn.setOnClickListener(new DagangContentClickListener(this,idpaper,proidsingle,collectidsingle));
		return convertView;
	}

}
