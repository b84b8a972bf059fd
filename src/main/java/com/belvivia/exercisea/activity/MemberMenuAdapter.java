/*
 * Feeds the account screen's member list from three parallel arrays on SyZhanghuActivity, building
 * one row per icon entry.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class MemberMenuAdapter extends BaseAdapter {
	final SyZhanghuActivity activity;

	MemberMenuAdapter(SyZhanghuActivity activity) {
		this.activity = activity;
	}

	/**
	 * The row count comes from memberIcons alone, so memberTitles and memberSubtitles must be at
	 * least as long or getView would index past their ends.
	 */
	public int getCount() {
		return this.activity.memberIcons.length;
	}

	public Object getItem(int paramInt) {
		return this.activity.memberIcons[paramInt];
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A new row is inflated on every call and the recycled view is ignored, so nothing from an
		// earlier row carries over.
		View v = View.inflate(activity.getApplicationContext(),
				R.layout.zhanghu_member_listview_item, null);
		ImageView imgZhanghuMember = (ImageView) v
				.findViewById(R.id.zhanghu_member_icon);
		TextView txtZhanghuMember = (TextView) v
				.findViewById(R.id.zhanghu_member_title);
		TextView txtZhanghuInfo = (TextView) v
				.findViewById(R.id.zhanghu_member_content);

		imgZhanghuMember.setBackgroundResource(activity.memberIcons[paramInt]);
		txtZhanghuMember.setText(activity.memberTitles[paramInt]);
		txtZhanghuInfo.setText(activity.memberSubtitles[paramInt]);
		// Only the second row's subtitle is clickable; it opens TuiguangErweimaActivity through
		// TuiguangClickListener.
		if (paramInt == 1) {
			txtZhanghuInfo.setOnClickListener(new TuiguangClickListener(this));
		}
		return v;
	}
}
