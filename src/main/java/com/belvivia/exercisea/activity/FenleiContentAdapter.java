/*
 * Fills a list view with the ShoucangItem entries in the activity's singleItems list. Each row
 * shows the item's name and info, its paper type and id, and fills three pairs of id fields,
 * blanking each pair whose pro id is null. Every row's button gets a new ShowAnsFenleiAltListener
 * that holds that row's paper-id, single-pro and single-collect views.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.ShoucangItem;

class FenleiContentAdapter extends BaseAdapter {
	final SyFenleiContentActivity activity;

	FenleiContentAdapter(final SyFenleiContentActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// Reads the activity's list on every call, so the count always matches the list's current
		// size.
		return activity.singleItems.size();
	}

	public Object getItem(int position) {
		return activity.singleItems.get(position);
	}

	public long getItemId(int position) {
		// The row position serves as the id, so ids change when the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows scrolled off screen come back as convertView and are filled again instead of being
		// inflated anew.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.sy_fenleicontent_listview_item, null);
		}

		TextView idssc = (TextView) convertView.findViewById(R.id.sy_fenleicontent_idessaycollect);
		TextView idssp = (TextView) convertView.findViewById(R.id.sy_fenleicontent_idessaypro);
		TextView idsmc = (TextView) convertView.findViewById(R.id.sy_fenleicontent_idmulticollect);
		TextView idsmp = (TextView) convertView.findViewById(R.id.sy_fenleicontent_idmultipro);
		TextView idssgc = (TextView) convertView.findViewById(R.id.sy_fenleicontent_idsinglecollect);
		TextView idssgp = (TextView) convertView.findViewById(R.id.sy_fenleicontent_idsinglepro);
		TextView userpaper = (TextView) convertView.findViewById(R.id.sy_fenleicontent_iduserpaper);
		TextView scoreView = (TextView) convertView.findViewById(R.id.sy_fenleicontent_pro);
		TextView userpapertype = (TextView) convertView.findViewById(R.id.sy_fenleicontent_userpapertype);
		
		// Each pair is blanked when its pro id is null, because a reused row would otherwise keep
		// the text of the item it last showed.
		if(((ShoucangItem) activity.singleItems.get(position)).getIdSinglePro() != null){
			idssgp.setText(((ShoucangItem) activity.singleItems.get(position)).getIdSinglePro());
			idssgc.setText(((ShoucangItem) activity.singleItems.get(position)).getIdSingleCollect());
		} else {
			idssgp.setText("");
			idssgc.setText("");
		}
		
		if(((ShoucangItem) activity.singleItems.get(position)).getIdMultiPro() != null){
			idsmp.setText(((ShoucangItem) activity.singleItems.get(position)).getIdMultiPro());
			idsmc.setText(((ShoucangItem) activity.singleItems.get(position)).getIdMultiCollect());
		} else {
			idsmp.setText("");
			idsmc.setText("");
		}
		
		if(((ShoucangItem) activity.singleItems.get(position)).getIdEssayPro() != null){
			idssp.setText(((ShoucangItem) activity.singleItems.get(position)).getIdEssayPro());
			idssc.setText(((ShoucangItem) activity.singleItems.get(position)).getIdEssayCollect());
		} else {
			idssp.setText("");
			idssc.setText("");
		}
		
		// Name and info are joined with no separator between them.
		scoreView.setText(((ShoucangItem) activity.singleItems.get(position)).getShoucangName()+((ShoucangItem) activity.singleItems.get(position)).getShoucangInfo());
		userpapertype.setText(((ShoucangItem) activity.singleItems.get(position)).getUserPaperType());
		userpaper.setText(((ShoucangItem) activity.singleItems.get(position)).getIdUserPaper());
		
		TextView showansBtn = (TextView) convertView.findViewById(R.id.sy_fenleicontent_showansBtn);
		// The listener holds the views rather than their text and reads them only on click, so it
		// sees whatever this row shows at that moment.
		showansBtn.setOnClickListener(new ShowAnsFenleiAltListener(this, userpaper, idssgp, idssgc));

		return convertView;
	}

}
