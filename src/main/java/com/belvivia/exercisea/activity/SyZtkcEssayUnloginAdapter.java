/*
 * Supplies rows built from the activity's paperItems, reading that list through the activity on
 * every call instead of holding a copy, so the rows always reflect the list the activity currently
 * holds. Each row shows five fields of one paper item.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class SyZtkcEssayUnloginAdapter extends BaseAdapter {

	final SyZtkcEssayUnloginActivity activity;	

	SyZtkcEssayUnloginAdapter(SyZtkcEssayUnloginActivity activity) {
		super();
		this.activity = activity;		
	}

	@Override
	public int getCount() {		
		// paperItems must be non-null while this adapter is attached; the response handler assigns
		// it before it creates the adapter.
		return activity.paperItems.size();
	}

	@Override
	public Object getItem(int position) {		
		return activity.paperItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids follow list order and change when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// A recycled row is reused as it is; each of the five fields is overwritten below, so no
		// text from an earlier item stays visible.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.sy_ztlx_listview_item, null);
		}
		
		TextView title = (TextView) convertView.findViewById(R.id.sy_ztlx_title);
		TextView descrpition = (TextView) convertView.findViewById(R.id.sy_ztlx_descrpition);
		TextView idPaper = (TextView) convertView.findViewById(R.id.sy_ztlx_idpaper);
		
		// Compared with the SyZtlx adapters, this row binding adds the continue-time and
		// minute-time fields, so the inflated layout must contain these ids.
		TextView continueSecondTime = (TextView) convertView.findViewById(R.id.sy_ztlx_continuesecondtime);
		TextView minuteTime = (TextView) convertView.findViewById(R.id.sy_ztlx_minutetime);
		
		
		title.setText(activity.paperItems.get(position).getPaperName());
		descrpition.setText(activity.paperItems.get(position).getUserPaperInfo());
		idPaper.setText(activity.paperItems.get(position).getIdPaper());
		
		continueSecondTime.setText(activity.paperItems.get(position).getContinueSecondTime());
		minuteTime.setText(activity.paperItems.get(position).getMinuteTime());
		
		return convertView;
	}

}
