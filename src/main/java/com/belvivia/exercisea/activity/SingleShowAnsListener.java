/*
 * Opens the question detail dialog for a single-choice row. It stores three row texts in shared
 * activity fields and nulls the fields the multi and essay listeners fill. No arguments are given
 * to the dialog, so these fields are the only data this listener passes on, which is why they are
 * set before show().
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

class SingleShowAnsListener implements View.OnClickListener{
	final SingleAdapter adapter;
	private final TextView userPaperView;
	private final TextView proView;
	private final TextView collectView;

	SingleShowAnsListener(SingleAdapter singleAdapter, TextView textView, TextView textView1, TextView textView2) {
		this.adapter = singleAdapter;
		this.userPaperView = textView;
		this.proView = textView1;
		this.collectView = textView2;
	}

	public void onClick(View v) {
		// Single mapping: the paper id goes to fenleiName, the single question id to fenleiExplain
		// and the collect id to fenleiScore.
		adapter.activity.fenleiName = userPaperView.getText().toString();
		adapter.activity.fenleiExplain = proView.getText().toString();
		adapter.activity.fenleiScore = collectView.getText().toString();
		// Clearing these drops values written by an earlier multi or essay click.
		adapter.activity.scoreText = null;
		adapter.activity.fenleiKind = null;
		adapter.activity.updateTime = null;
		adapter.activity.fenleiNote = null;
		QuestionDetailDialog newFragment = new QuestionDetailDialog();
		newFragment.show(adapter.activity.getFragmentManager(), "ShowAnsFenleiGuanliDialog");
	}
}
