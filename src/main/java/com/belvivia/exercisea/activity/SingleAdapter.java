/*
 * Feeds the activity's singleItems list to a ListView, reading the list from the activity on each
 * call. Every row is inflated anew from the shared item layout, filled with one single-choice
 * item's ids and text, and wired to SingleShowAnsListener, SingleToTopListener and
 * SingleCheckListener. The checked state is mirrored in a row TextView as "1" or "0". That text
 * picks the icon and is what the check listener toggles.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class SingleAdapter extends BaseAdapter {
	final FenleiGuanliActivity activity;

	SingleAdapter(FenleiGuanliActivity fenleiGuanliActivity) {
		activity = fenleiGuanliActivity;
	}

	/**
	 * The success handler sets this adapter only after singleItems is non-null, so the size call
	 * here has a list to read.
	 */
	public int getCount() {
		return activity.singleItems.size();
	}

	public Object getItem(int position) {
		return activity.singleItems.get(position);
	}

	/**
	 * Position is reused as the row id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so scrolling inflates a new row for each visible position.
		View view = View.inflate(activity.getApplicationContext(), R.layout.fenlei_guanli_listview_item, null);
		TextView singleCollectView = (TextView) view.findViewById(R.id.fenlei_guanli_idsinglecollect);
		TextView singleProView = (TextView) view.findViewById(R.id.fenlei_guanli_idsinglepro);
		TextView userPaperView = (TextView) view.findViewById(R.id.fenlei_guanli_iduserpaper);
		TextView proView = (TextView) view.findViewById(R.id.fenlei_guanli_pro);
		TextView singleProTypeView = (TextView) view.findViewById(R.id.fenlei_guanli_idsingleprofenlei);
		TextView userPaperTypeView = (TextView) view.findViewById(R.id.fenlei_guanli_userpapertype);
		singleProView.setText(activity.singleItems.get(position).getIdSinglePro());
		singleCollectView.setText(activity.singleItems.get(position).getIdSingleCollect());
		singleProTypeView.setText(activity.singleItems.get(position).getIdSingleProFenlei());
		// No separator is placed between name and info; a null value prints as "null".
		proView.setText(activity.singleItems.get(position).getShoucangName() + activity.singleItems.get(position).getShoucangInfo());
		userPaperTypeView.setText(activity.singleItems.get(position).getUserPaperType());
		userPaperView.setText(activity.singleItems.get(position).getIdUserPaper());
		TextView showAnsBtn = (TextView) view.findViewById(R.id.fenlei_guanli_showansBtn);
		// The listener reads the views' text at click time, not at bind time.
		showAnsBtn.setOnClickListener(new SingleShowAnsListener(this, userPaperView, singleProView, singleCollectView));
		TextView toTopBtn = (TextView) view.findViewById(R.id.fenlei_guanli_toTopBtn);
		toTopBtn.setOnClickListener(new SingleToTopListener(this, singleProTypeView));
		TextView checkedView = (TextView) view.findViewById(R.id.fenlei_guanli_checked);
		// A null state leaves the layout's default check text in place, and the icon below follows
		// it.
		if (activity.singleItems.get(position).getChecked() != null) {
			if (activity.singleItems.get(position).getChecked()) {
				checkedView.setText("1");
			} else {
				checkedView.setText("0");
			}
		}
		// "1" shows rightIcon and any other text blankIcon, consistent with SingleCheckListener.
		if (checkedView.getText().equals("1")) {
			proView.setCompoundDrawables(activity.rightIcon, null, null, null);
		} else {
			proView.setCompoundDrawables(activity.blankIcon, null, null, null);
		}
		// The captured position points the toggle at this row's element in singleItems.
		proView.setOnClickListener(new SingleCheckListener(this, checkedView, proView, position));
		return view;
	}

}
