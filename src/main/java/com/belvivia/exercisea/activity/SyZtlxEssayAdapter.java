/*
 * Binds each essay of SyZtlxEssayActivity to a sy_ztlx_listview_item row with its title,
 * description and paper id. SyZtlxEssayItemClickListener later reads the paper id back from the
 * row to open the essay.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

/**
 * Adapter over the activity's essays, read on every call, so the list must stay non-null while
 * attached.
 */
class SyZtlxEssayAdapter extends BaseAdapter {

	final SyZtlxEssayActivity activity;	

	SyZtlxEssayAdapter(SyZtlxEssayActivity activity) {
		super();
		this.activity = activity;		
	}

	@Override
	public int getCount() {		
		return activity.essays.size();
	}

	@Override
	public Object getItem(int position) {		
		return activity.essays.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// Rows are inflated once and then recycled; all three fields are rewritten on every call,
		// so a reused row shows the current item.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.sy_ztlx_listview_item, null);
		}
		
		TextView title = (TextView) convertView.findViewById(R.id.sy_ztlx_title);
		TextView descrpition = (TextView) convertView.findViewById(R.id.sy_ztlx_descrpition);
		TextView idPaper = (TextView) convertView.findViewById(R.id.sy_ztlx_idpaper);
		
		title.setText(activity.essays.get(position).getPaperName());
		descrpition.setText(activity.essays.get(position).getUserPaperInfo());
		// The paper id is kept in the row's own TextView, and the click listener reads it from
		// there instead of from the list.
		idPaper.setText(activity.essays.get(position).getIdPaper());		
		
		return convertView;
	}

}
