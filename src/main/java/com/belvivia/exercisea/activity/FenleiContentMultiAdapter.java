/*
 * Binds the activity's multiItems list to rows of the fenlei content list and gives each row's
 * answer button a ShowAnsFenleiListener. Each bind writes the multi id pair, the user paper id,
 * the paper type and the combined name text. It reads activity.multiItems on every call instead of
 * copying it, so the list must be set before this adapter is attached.
 */
package com.belvivia.exercisea.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class FenleiContentMultiAdapter extends BaseAdapter {

	final SyFenleiContentActivity activity;

	FenleiContentMultiAdapter(SyFenleiContentActivity activity){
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

		// New rows are inflated only when no recycled view is offered. During height measurement
		// the response handler always passes null, so each measured row is freshly inflated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.sy_fenleicontent_listview_item, null);
		}

		TextView collectidmulti =(TextView)convertView.findViewById(R.id.sy_fenleicontent_idmulticollect);
		TextView proidmulti = (TextView)convertView.findViewById(R.id.sy_fenleicontent_idmultipro);
		TextView idpaper = (TextView)convertView.findViewById(R.id.sy_fenleicontent_iduserpaper);
		TextView pro = (TextView)convertView.findViewById(R.id.sy_fenleicontent_pro);
		TextView userpapertype = (TextView)convertView.findViewById(R.id.sy_fenleicontent_userpapertype);

		// The multi pro and collect ids are written when the pro id is non-null, and cleared otherwise.
		if(activity.multiItems.get(position).getIdMultiPro()!= null){
			proidmulti.setText(activity.multiItems.get(position).getIdMultiPro());
			collectidmulti.setText(activity.multiItems.get(position).getIdMultiCollect());
		} else {
			proidmulti.setText("");
			collectidmulti.setText("");
		}

		// No separator is added, so name "A" and info "B" show as "AB".
		pro.setText(String.valueOf(activity.multiItems.get(position).getShoucangName())+activity.multiItems.get(position).getShoucangInfo());
		userpapertype.setText(activity.multiItems.get(position).getUserPaperType());

		idpaper.setText(activity.multiItems.get(position).getIdUserPaper());

		TextView multiAnsBtn = (TextView)convertView.findViewById(R.id.sy_fenleicontent_showansBtn);
		// The listener is given this row's user paper id, multi pro id and multi collect id views.
		multiAnsBtn.setOnClickListener(new ShowAnsFenleiListener(this,idpaper,proidmulti,collectidmulti));

		return convertView;
	}

}
