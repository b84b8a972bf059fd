/*
 * Feeds the activity's multiItems list to a ListView. Rows share the layout used for the other
 * question kinds, but only the multi id views are filled. Every call to getView inflates a fresh
 * row and attaches three listeners: MultiShowAnsListener, MultiToTopListener and
 * MultiCheckListener. The check state lives in both the item's Boolean and a row TextView holding
 * "1" or "0", and the text decides which icon the main view shows.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class MultiAdapter extends BaseAdapter {
	final FenleiGuanliActivity activity;

	MultiAdapter(FenleiGuanliActivity fenleiGuanliActivity) {
		activity = fenleiGuanliActivity;
	}

	/**
	 * multiItems is read on every call. The success handler creates this adapter only once the
	 * list is non-null.
	 */
	public int getCount() {
		return activity.multiItems.size();
	}

	public Object getItem(int position) {
		return activity.multiItems.get(position);
	}

	/**
	 * Ids are plain positions and carry no item identity.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated each time, and the recycled convertView is not reused.
		View view = View.inflate(activity.getApplicationContext(), R.layout.fenlei_guanli_listview_item, null);
		TextView multiCollectView = (TextView) view.findViewById(R.id.fenlei_guanli_idmulticollect);
		TextView multiProView = (TextView) view.findViewById(R.id.fenlei_guanli_idmultipro);
		TextView userPaperView = (TextView) view.findViewById(R.id.fenlei_guanli_iduserpaper);
		TextView proView = (TextView) view.findViewById(R.id.fenlei_guanli_pro);
		TextView multiProTypeView = (TextView) view.findViewById(R.id.fenlei_guanli_idmultiprofenlei);
		TextView userPaperTypeView = (TextView) view.findViewById(R.id.fenlei_guanli_userpapertype);
		multiProView.setText(activity.multiItems.get(position).getIdMultiPro());
		multiCollectView.setText(activity.multiItems.get(position).getIdMultiCollect());
		multiProTypeView.setText(activity.multiItems.get(position).getIdMultiProFenlei());
		// The name and info strings are concatenated directly; a null part shows as "null".
		proView.setText(activity.multiItems.get(position).getShoucangName() + activity.multiItems.get(position).getShoucangInfo());
		userPaperTypeView.setText(activity.multiItems.get(position).getUserPaperType());
		userPaperView.setText(activity.multiItems.get(position).getIdUserPaper());
		TextView showAnsBtn = (TextView) view.findViewById(R.id.fenlei_guanli_showansBtn);
		// Passing views rather than strings means the dialog fields are read when the button is
		// clicked.
		showAnsBtn.setOnClickListener(new MultiShowAnsListener(this, userPaperView, multiProView, multiCollectView));
		TextView toTopBtn = (TextView) view.findViewById(R.id.fenlei_guanli_toTopBtn);
		toTopBtn.setOnClickListener(new MultiToTopListener(this, multiProTypeView));
		TextView checkedView = (TextView) view.findViewById(R.id.fenlei_guanli_checked);
		// When the item's state is null, the row keeps the layout's default check text, and the
		// icon below follows that text.
		if (activity.multiItems.get(position).getChecked() != null) {
			if (activity.multiItems.get(position).getChecked()) {
				checkedView.setText("1");
			} else {
				checkedView.setText("0");
			}
		}
		// Text "1" shows rightIcon and anything else shows blankIcon, the same rule
		// MultiCheckListener applies on click.
		if (checkedView.getText().equals("1")) {
			proView.setCompoundDrawables(activity.rightIcon, null, null, null);
		} else {
			proView.setCompoundDrawables(activity.blankIcon, null, null, null);
		}
		// The position ties the toggle to this row's element in multiItems.
		proView.setOnClickListener(new MultiCheckListener(this, checkedView, proView, position));
		return view;
	}

}
