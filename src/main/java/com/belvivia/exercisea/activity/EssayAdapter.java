/*
 * Feeds the activity's essayItems list to a ListView, reading the list from the activity on every
 * call instead of keeping its own copy. Each row is inflated fresh and filled from one essay item.
 * The row gets three listeners: show-answer, move-to-top and a check toggle. The check state is
 * kept twice, in the item's Boolean and in a row TextView holding "1" or "0", and the icon on the
 * main text view follows that TextView.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class EssayAdapter extends BaseAdapter {
	final FenleiGuanliActivity activity;

	EssayAdapter(FenleiGuanliActivity fenleiGuanliActivity) {
		activity = fenleiGuanliActivity;
	}

	/**
	 * Throws if essayItems is null. The success handler only creates this adapter after checking
	 * that essayItems is non-null.
	 */
	public int getCount() {
		return activity.essayItems.size();
	}

	public Object getItem(int position) {
		return activity.essayItems.get(position);
	}

	/**
	 * The row position doubles as the id, so ids are not stable across reloads.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		View view = View.inflate(activity.getApplicationContext(), R.layout.fenlei_guanli_listview_item, null);
		TextView essayCollectView = (TextView) view.findViewById(R.id.fenlei_guanli_idessaycollect);
		TextView essayProView = (TextView) view.findViewById(R.id.fenlei_guanli_idessaypro);

		TextView multiCollectView = (TextView) view.findViewById(R.id.fenlei_guanli_idmulticollect);
		TextView multiProView = (TextView) view.findViewById(R.id.fenlei_guanli_idmultipro);

		TextView singleCollectView = (TextView) view.findViewById(R.id.fenlei_guanli_idsinglecollect);
		TextView singleProView = (TextView) view.findViewById(R.id.fenlei_guanli_idsinglepro);

		TextView userPaperView = (TextView) view.findViewById(R.id.fenlei_guanli_iduserpaper);
		TextView proView = (TextView) view.findViewById(R.id.fenlei_guanli_pro);
		TextView essayProTypeView = (TextView) view.findViewById(R.id.fenlei_guanli_idessayprofenlei);
		TextView userPaperTypeView = (TextView) view.findViewById(R.id.fenlei_guanli_userpapertype);
		essayProView.setText(activity.essayItems.get(position).getIdEssayPro());
		essayCollectView.setText(activity.essayItems.get(position).getIdEssayCollect());
		essayProTypeView.setText(activity.essayItems.get(position).getIdEssayProFenlei());
		// Name and info are joined with no separator, e.g. "Q1" + "abc" gives "Q1abc". A null part
		// is rendered as the text "null" by string concatenation.
		proView.setText(activity.essayItems.get(position).getShoucangName() + activity.essayItems.get(position).getShoucangInfo());
		userPaperTypeView.setText(activity.essayItems.get(position).getUserPaperType());
		userPaperView.setText(activity.essayItems.get(position).getIdUserPaper());
		TextView showAnsBtn = (TextView) view.findViewById(R.id.fenlei_guanli_showansBtn);
		// The listener gets the views rather than their values, so it reads whatever text they
		// hold at click time.
		showAnsBtn.setOnClickListener(new EssayShowAnsListener(this, userPaperView, essayProView, essayCollectView));
		TextView toTopBtn = (TextView) view.findViewById(R.id.fenlei_guanli_toTopBtn);
		// The text of essayProTypeView is what the to-top request sends as idessayprofenlei.
		toTopBtn.setOnClickListener(new EssayToTopListener(this, essayProTypeView));
		TextView checkedView = (TextView) view.findViewById(R.id.fenlei_guanli_checked);
		// A null checked state leaves checkedView with the layout's own text, and the icon choice
		// below follows that text.
		if (activity.essayItems.get(position).getChecked() != null) {
			if (activity.essayItems.get(position).getChecked()) {
				checkedView.setText("1");
			} else {
				checkedView.setText("0");
			}
		}
		// "1" selects rightIcon and any other text selects blankIcon, matching what
		// EssayCheckListener writes.
		if (checkedView.getText().equals("1")) {
			proView.setCompoundDrawables(activity.rightIcon, null, null, null);
		} else {
			proView.setCompoundDrawables(activity.blankIcon, null, null, null);
		}
		// The captured position lets the listener update the same list element that filled this
		// row.
		proView.setOnClickListener(new EssayCheckListener(this, checkedView, proView, position));
		return view;
	}
}
