/*
 * Shows only low-rated reviews when the bad tab is clicked. It highlights the tab, refills the
 * shared reviews list from the full snapshot, removes entries by star value and then lets the
 * adapter redraw.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.view.View;

import com.belvivia.exercisea.model.Pingjia;

import java.util.ArrayList;
import java.util.Iterator;

class BadReviewFilterListener implements View.OnClickListener {
	private final ArrayList list;
	final ProductDetailActivity fragment;
	BadReviewFilterListener(ProductDetailActivity fragment, ArrayList list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		fragment.resetTabStyles();
		fragment.badTab.setBackground(fragment.selectedBackground);
		fragment.badTab.setTextColor(Color.parseColor("white"));

		fragment.reviews.clear();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				fragment.reviews.add((Pingjia) list.get(i));
			}
		}
		// Removes reviews whose star text is exactly "3", "4" or "5". The checks exclude each
		// other, so each item is removed at most once, and "1", "2" or any other text stays.
		for (Iterator<Pingjia> it = fragment.reviews.iterator(); it.hasNext();) {
			Pingjia review = it.next();
			if (review.getStarNum().equals("3")) {
				it.remove();
			}
			if (review.getStarNum().equals("4")) {
				it.remove();
			}
			if (review.getStarNum().equals("5")) {
				it.remove();
			}
		}
		System.out.println("guangchang_sy_pingjia_chaping size:" + fragment.reviews.size());
		fragment.adapter.notifyDataSetChanged();
	}

}
