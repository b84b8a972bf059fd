/*
 * Restores the full review list when the all tab is clicked: it restyles the tabs, refills the
 * activity's shared reviews list from a snapshot and tells the adapter to redraw.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.view.View;

import com.belvivia.exercisea.model.Pingjia;

import java.util.ArrayList;

class AllReviewFilterListener implements View.OnClickListener {
	private final ArrayList list;
	final ProductDetailActivity fragment;

	AllReviewFilterListener(ProductDetailActivity fragment, ArrayList list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		fragment.resetTabStyles();
		fragment.allTab.setBackground(fragment.selectedBackground);
		fragment.allTab.setTextColor(Color.parseColor("white"));
		// Clearing and then copying from the snapshot undoes any earlier filter, because the other
		// tabs remove items from reviews itself.
		fragment.reviews.clear();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				fragment.reviews.add((Pingjia) list.get(i));
			}
		}
		System.out.println("guangchang_sy_pingjia_all size:" + fragment.reviews.size());
		fragment.adapter.notifyDataSetChanged();
	}
}
