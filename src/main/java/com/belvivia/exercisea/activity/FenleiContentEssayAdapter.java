/*
 * Binds the activity's essayItems list to rows of the fenlei content list and attaches a
 * FenleiContentEssayClickListener to each row's answer button. The list is read from the activity
 * on every call. Recycled rows are rebound in place, so each view used here is written on every
 * bind.
 */
package com.belvivia.exercisea.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class FenleiContentEssayAdapter extends BaseAdapter {

	final SyFenleiContentActivity activity;

	FenleiContentEssayAdapter(SyFenleiContentActivity activity){
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return activity.essayItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.essayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated only when no recycled view is offered. FenleiContentResponseHandler
		// passes null here for every item when it measures the list's height.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.sy_fenleicontent_listview_item, null);
		}

		TextView collectidessay = (TextView) convertView.findViewById(R.id.sy_fenleicontent_idessaycollect);
		TextView proidessay = (TextView) convertView.findViewById(R.id.sy_fenleicontent_idessaypro);
		
		TextView idpaper = (TextView)convertView.findViewById(R.id.sy_fenleicontent_iduserpaper);
		TextView pro = (TextView)convertView.findViewById(R.id.sy_fenleicontent_pro);
		TextView userpapertype = (TextView)convertView.findViewById(R.id.sy_fenleicontent_userpapertype);
		
		// The essay pro and collect ids are written when the pro id is non-null, and cleared otherwise.
		if(activity.essayItems.get(position).getIdEssayPro()!= null){
			proidessay.setText(activity.essayItems.get(position).getIdEssayPro());
			collectidessay.setText(activity.essayItems.get(position).getIdEssayCollect());
		} else {
			proidessay.setText("");
			collectidessay.setText("");
		}

		// Name and info are joined directly, e.g. "A" and "B" display as "AB".
		pro.setText(String.valueOf(activity.essayItems.get(position).getShoucangName())+activity.essayItems.get(position).getShoucangInfo());

		userpapertype.setText(activity.essayItems.get(position).getUserPaperType());
		
		idpaper.setText(activity.essayItems.get(position).getIdUserPaper());

		TextView essayAnsBtn = (TextView)convertView.findViewById(R.id.sy_fenleicontent_showansBtn);
		// The listener keeps this row's user paper id, essay pro id and essay collect id views and
		// reads their text when clicked.
		essayAnsBtn.setOnClickListener(new FenleiContentEssayClickListener(this,idpaper,proidessay,collectidessay));
		return convertView;
	}

}
