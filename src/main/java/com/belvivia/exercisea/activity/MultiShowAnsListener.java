/*
 * Opens the question detail dialog for a multi-choice row. It writes three row texts into shared
 * activity fields and nulls the fields used by the single and essay listeners. The dialog receives
 * no arguments, so these activity fields are the only data passed from here. For that reason the
 * assignments come before show().
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

class MultiShowAnsListener implements View.OnClickListener{
	final MultiAdapter adapter;
	private final TextView userPaperView;
	private final TextView proView;
	private final TextView collectView;

	MultiShowAnsListener(MultiAdapter multiAdapter, TextView textView, TextView textView1, TextView textView2) {
		this.adapter = multiAdapter;
		this.userPaperView = textView;
		this.proView = textView1;
		this.collectView = textView2;
	}

	public void onClick(View v) {
		// Multi mapping: the paper id goes to fenleiName, the multi question id to scoreText and
		// the collect id to fenleiKind.
		adapter.activity.fenleiName = userPaperView.getText().toString();
		adapter.activity.scoreText = proView.getText().toString();
		adapter.activity.fenleiKind = collectView.getText().toString();
		// Nulling these keeps values from an earlier single or essay click from carrying over.
		adapter.activity.fenleiExplain = null;
		adapter.activity.fenleiScore = null;
		adapter.activity.updateTime = null;
		adapter.activity.fenleiNote = null;
		QuestionDetailDialog newFragment = new QuestionDetailDialog();
		newFragment.show(adapter.activity.getFragmentManager(), "ShowAnsFenleiGuanliDialog");
	}
}
