/*
 * Feeds the activity's currentItems list to a list view, one row per item. getView writes each
 * item's ids into TextViews of the row layout, and the three click listeners attached to the row
 * read those TextViews back when tapped, so the views act as per-row storage. Rows are recycled
 * through convertView. For that reason every id view is written on each call, and blanked when the
 * item has no id of that kind.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class ShoucangAdapter extends BaseAdapter {
	/**
	 * The owning screen. The listeners reach its shared fields through this reference.
	 */
	final SyShoucangEssayActivity activity;

	ShoucangAdapter(SyShoucangEssayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Count and items are read straight from currentItems, so the adapter keeps no copy of its
		// own.
		return activity.currentItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.currentItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is offered. The findViewById lookups still run for
		// every row.
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.sy_shoucangessay_protype_listview_item, null);
		}

		TextView essayprotext = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_idessaypro);
		TextView essaycollecttext = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_idessaycollect);

		TextView multiprotext = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_idmultipro);
		TextView multicollecttext = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_idmulticollect);

		TextView singleprotext = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_idsinglepro);
		TextView singlecollecttext = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_idsinglecollect);

		TextView userpapertext = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_iduserpaper);

		TextView protext = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_pro);
		TextView userpapertypetext = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_userpapertype);

		// A null id means the item has no single id. The blank write matters because a recycled
		// view may still hold the previous item's ids, and the listeners would then send those.
		if (activity.currentItems.get(position).getIdSinglePro() != null) {
			singleprotext.setText(activity.currentItems.get(position).getIdSinglePro());
			singlecollecttext.setText(activity.currentItems.get(position).getIdSingleCollect());
		} else {
			singleprotext.setText("");
			singlecollecttext.setText("");
		}

		if (activity.currentItems.get(position).getIdMultiPro() != null) {
			multiprotext.setText(activity.currentItems.get(position).getIdMultiPro());
			multicollecttext.setText(activity.currentItems.get(position).getIdMultiCollect());
		} else {
			multiprotext.setText("");
			multicollecttext.setText("");
		}

		if (activity.currentItems.get(position).getIdEssayPro() != null) {
			essayprotext.setText(activity.currentItems.get(position).getIdEssayPro());
			essaycollecttext.setText(activity.currentItems.get(position).getIdEssayCollect());
		} else {
			essayprotext.setText("");
			essaycollecttext.setText("");
		}

		// String.valueOf turns a null name into "null", and concatenation does the same for a null
		// info. The two parts are joined with no separator, so name "A" and info "B" show as "AB".
		protext.setText(String.valueOf(activity.currentItems.get(position).getShoucangName())
				+ activity.currentItems.get(position).getShoucangInfo());
		userpapertypetext.setText(activity.currentItems.get(position).getUserPaperType());
		userpapertext.setText(activity.currentItems.get(position).getIdUserPaper());


		TextView sy_shoucang_listitem_expand_button = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_addFenleiBtn);
		TextView sy_shoucangessay_protype_cancelCollectBtn = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_cancelCollectBtn);
		TextView showansButton = (TextView) convertView
				.findViewById(R.id.sy_shoucangessay_protype_showansBtn);
		// New listeners are attached on every call and replace the recycled view's old ones. Only
		// the cancel listener also captures the position.
		showansButton.setOnClickListener(new ShowAnsClickListener(this, userpapertext, singleprotext,
				singlecollecttext, multiprotext, multicollecttext, essayprotext,
				essaycollecttext));
		sy_shoucangessay_protype_cancelCollectBtn
				.setOnClickListener(new CancelCollectClickListener4(this, position,
						userpapertext, singleprotext, singlecollecttext,
						multiprotext, multicollecttext, essayprotext,
						essaycollecttext));
		sy_shoucang_listitem_expand_button
				.setOnClickListener(new CollectClickListener(this, userpapertext, singleprotext,
						singlecollecttext, multiprotext, multicollecttext,
						essayprotext, essaycollecttext,protext));
		return convertView;
	}

}
