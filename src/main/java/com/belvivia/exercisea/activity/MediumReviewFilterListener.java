/*
 * Keeps only middle ratings when the medium tab is clicked. After the usual tab restyle and refill
 * from the full snapshot, it strips star values "1", "2", "4" and "5", so "3" and any unmatched
 * text remain.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.view.View;

import com.belvivia.exercisea.model.Pingjia;

import java.util.ArrayList;
import java.util.Iterator;

class MediumReviewFilterListener implements View.OnClickListener {
	private final ArrayList list;
	final ProductDetailActivity fragment;

	MediumReviewFilterListener(ProductDetailActivity fragment, ArrayList list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		fragment.resetTabStyles();
		fragment.mediumTab.setBackground(fragment.selectedBackground);
		fragment.mediumTab.setTextColor(Color.parseColor("white"));

		// Refilling from this listener's own snapshot matters because the loop below removes from
		// reviews; without the refill, switching here from the good tab would find the 3-star
		// entries already gone.
		fragment.reviews.clear();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				fragment.reviews.add((Pingjia) list.get(i));
			}
		}
		for (Iterator<Pingjia> it = fragment.reviews.iterator(); it.hasNext();) {
			Pingjia pj = it.next();
			if (pj.getStarNum().equals("1")) {
				it.remove();
			}
			if (pj.getStarNum().equals("2")) {
				it.remove();
			}
			if (pj.getStarNum().equals("4")) {
				it.remove();
			}
			if (pj.getStarNum().equals("5")) {
				it.remove();
			}
		}

		fragment.adapter.notifyDataSetChanged();
	}
}
