/*
 * Opens the question detail dialog for an essay row. It copies three row texts into shared fields
 * on the activity and nulls the fields the single and multi listeners fill. The dialog is created
 * with no arguments, so these activity fields are the only values this listener hands on. They
 * must therefore be set before show() is called.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

class EssayShowAnsListener implements View.OnClickListener{
	final EssayAdapter adapter;
	private final TextView userPaperView;
	private final TextView proView;
	private final TextView collectView;

	EssayShowAnsListener(EssayAdapter essayAdapter, TextView textView, TextView proView, TextView collectView) {
		this.adapter = essayAdapter;
		this.userPaperView = textView;
		this.proView = proView;
		this.collectView = collectView;
	}
	
	public void onClick(View v) {
		// Essay mapping: the paper id goes to fenleiName, the essay question id to updateTime and
		// the collect id to fenleiNote.
		adapter.activity.fenleiName = userPaperView.getText().toString();
		adapter.activity.updateTime = proView.getText().toString();
		adapter.activity.fenleiNote = collectView.getText().toString();
		// Clearing the other fields drops values left by an earlier single or multi row click.
		adapter.activity.fenleiExplain = null;
		adapter.activity.fenleiScore = null;
		adapter.activity.scoreText =null;
		adapter.activity.fenleiKind = null;
		QuestionDetailDialog newFragment = new QuestionDetailDialog();
		newFragment.show(adapter.activity.getFragmentManager(), "ShowAnsFenleiGuanliDialog");
	}
}
