/*
 * Prepares and opens the answer dialog for one search-result row. It stores the row's paper id and
 * question id on SySousuoActivity, then shows an ImageFragmentDialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.model.ProItem;

class ShowAnswerClickListener2 implements OnClickListener {
	final SearchResultAdapter adapter;
	private final TextView paperView;
	private final int position;
	private final TextView singleProView;
	private final TextView multiProView;
	private final TextView essayProView;

	ShowAnswerClickListener2(SearchResultAdapter adapter,
			TextView paperText, int position, TextView singlepro,
			TextView multipro, TextView essaypro) {
		this.adapter = adapter;
		this.paperView = paperText;
		this.position = position;
		this.singleProView = singlepro;
		this.multiProView = multipro;
		this.essayProView = essaypro;
	}

	public void onClick(View v) {
		// pageType receives the row's paper id text for every row type.
		adapter.activity.pageType = this.paperView.getText()
				.toString();
		// Each matching branch sets one of extraA, extraB or extraC and nulls the other two, so
		// after a click on an "si", "mi" or "ep" row exactly one is non-null. For a row of another
		// type, all three keep their previous values.
		if (((ProItem) adapter.activity.resultItems.get(
				this.position)).getItemType().equals("si")) {
			adapter.activity.extraA = this.singleProView.getText
					().toString();
			adapter.activity.extraB = null;
			adapter.activity.extraC = null;
		}
		if (((ProItem) adapter.activity.resultItems.get(
				this.position)).getItemType().equals("mi")) {
			adapter.activity.extraB = this.multiProView.getText
					().toString();
			adapter.activity.extraA = null;
			adapter.activity.extraC = null;
		}
		if (((ProItem) adapter.activity.resultItems.get(
				this.position)).getItemType().equals("ep")) {
			adapter.activity.extraC = this.essayProView.getText
					().toString();
			adapter.activity.extraA = null;
			adapter.activity.extraB = null;
		}
		System.out.println(new StringBuilder("idsinglepro:")
				.append(adapter.activity.extraA)
				.append("  idmultipro:")
				.append(adapter.activity.extraB)
				.append("  idessaypro:")
				.append(adapter.activity.extraC).append("  idpaper:")
				.append(adapter.activity.pageType).toString());
		// The dialog is shown only after the fields are set, under the tag "ShowAnsSySousuoDialog"
		// on the activity's fragment manager.
		new ImageFragmentDialog().show(adapter.activity.getFragmentManager(),
				"ShowAnsSySousuoDialog");
	}
}
