/*
 * Shows only high-rated reviews when the good tab is clicked: the tab is highlighted, the shared
 * reviews list is refilled from the unfiltered snapshot, low ratings are stripped and the adapter
 * is told to redraw.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.view.View;

import com.belvivia.exercisea.model.Pingjia;

import java.util.ArrayList;
import java.util.Iterator;

class GoodReviewFilterListener implements View.OnClickListener {
	private final ArrayList list;
	final ProductDetailActivity fragment;

	GoodReviewFilterListener(ProductDetailActivity fragment, ArrayList list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		fragment.resetTabStyles();
		fragment.goodTab.setBackground(fragment.selectedBackground);
		fragment.goodTab.setTextColor(Color.parseColor("white"));
		fragment.reviews.clear();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				fragment.reviews.add((Pingjia) list.get(i));
			}
		}
		System.out.println("pingjialist:" + fragment.reviews.size());
		// Drops star text "1", "2" and "3" through the iterator, which is what allows removal
		// during traversal without a ConcurrentModificationException; "4", "5" and any other value
		// are kept.
		for (Iterator<Pingjia> it = fragment.reviews.iterator(); it.hasNext();) {
			Pingjia review = it.next();
			if (review.getStarNum().equals("1")) {
				it.remove();
			}
			if (review.getStarNum().equals("2")) {
				it.remove();
			}
			if (review.getStarNum().equals("3")) {
				it.remove();
			}
		}
		System.out.println("guangchang_sy_pingjia_haoping size:" + fragment.reviews.size());
		fragment.adapter.notifyDataSetChanged();
	}
}
