/*
 * Binds the activity's multiItems list to rows of the dagang content list and gives each row's
 * answer button a DagangContentMultiClickListener. It reads the list on every call rather than
 * keeping a copy. It uses the same row layout as the single-choice adapter but writes only the
 * multi id pair, the paper id, the type and the combined name text.
 */
package com.belvivia.exercisea.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DagangContentMultiAdapter extends BaseAdapter {

	final SyDagangContentActivity activity;

	DagangContentMultiAdapter(SyDagangContentActivity activity){
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return activity.multiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.multiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a null convertView inflates a new row. Otherwise the recycled row is rebound in
		// place, so each view written here has to be set on every call.
		if (convertView == null) { 
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.sy_dagangcontent_listview_item, null);
			
		} 

		TextView collectidmulti =(TextView)convertView.findViewById(R.id.sy_dagangcontent_idmulticollect);
		TextView proidmulti = (TextView)convertView.findViewById(R.id.sy_dagangcontent_idmultipro);
		TextView idpaper = (TextView)convertView.findViewById(R.id.sy_dagangcontent_idpaper);
		TextView pro = (TextView)convertView.findViewById(R.id.sy_dagangcontent_pro);
		TextView userpapertype = (TextView)convertView.findViewById(R.id.sy_dagangcontent_userpapertype);

		// The pro and collect id views are filled when the multi pro id is non-null, and cleared otherwise.
		if(activity.multiItems.get(position).getIdMultiPro()!= null){
			proidmulti.setText(activity.multiItems.get(position).getIdMultiPro());
			collectidmulti.setText(activity.multiItems.get(position).getIdMultiCollect());
		} else {
			proidmulti.setText("");
			collectidmulti.setText("");
		}

		// Name and info are concatenated without a separator, e.g. "A" and "B" give "AB".
		pro.setText(String.valueOf(activity.multiItems.get(position).getShoucangName())+activity.multiItems.get(position).getShoucangInfo());
		userpapertype.setText(activity.multiItems.get(position).getUserPaperType());

		idpaper.setText(activity.multiItems.get(position).getIdPaper());

		TextView multiAnsBtn = (TextView)convertView.findViewById(R.id.sy_dagangcontent_showansBtn);
		// The listener captures this row's paper id, multi pro id and multi collect id views and
		// reads them at click time.
		multiAnsBtn.setOnClickListener(new DagangContentMultiClickListener(this,idpaper,proidmulti,collectidmulti));

		return convertView;
	}

}
