/*
 * Opens the answer dialog for one jiucuo row. The adapter creates one instance per row with that
 * row's hidden id text views. On click, it copies the user paper id and the ids matching the
 * activity's selectedType into the activity's shared fields and clears the other kinds. It then
 * shows ShowAnsJiucuoDialog through the activity's fragment manager.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

class ShowAnswerClickListener implements View.OnClickListener {
	final JiucuoListAdapter adapter;
	private final TextView userPaperText;
    private final TextView singleProText;
    private final TextView singleCollectText;
    private final TextView multiProText;
    private final TextView multiCollectText;
    private final TextView essayProText;
    private final TextView essayCollectText;

    ShowAnswerClickListener(JiucuoListAdapter adapter, TextView userPaperText,
                            TextView singleProText, TextView singleCollectText,
                            TextView multiProText, TextView multiCollectText,
                            TextView essayProText, TextView essayCollectText) {
        this.adapter = adapter;
        this.userPaperText = userPaperText;
        this.singleProText = singleProText;
        this.singleCollectText = singleCollectText;
        this.multiProText = multiProText;
        this.multiCollectText = multiCollectText;
        this.essayProText = essayProText;
        this.essayCollectText = essayCollectText;
    }

	@Override
	public void onClick(View v) {
		// Values are read from the views at click time, so they match the row data the view holds
		// at that moment.
		adapter.activity.userPaperId = userPaperText.getText().toString();
		// Each branch sets one kind's id and collect value and nulls the other four fields. An
		// unmatched selectedType changes only userPaperId.
		if (adapter.activity.selectedType.equals("single")) {
			adapter.activity.singleProId = singleProText.getText().toString();
			adapter.activity.extraPath = singleCollectText.getText().toString();
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;
		}
		if (adapter.activity.selectedType.equals("multi")) {
			adapter.activity.multiProId = multiProText.getText().toString();
			adapter.activity.extraName = multiCollectText.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;
		}
		if (adapter.activity.selectedType.equals("essay")) {
			adapter.activity.essayProId = essayProText.getText().toString();
			adapter.activity.extraInfo = essayCollectText.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;
		}
		// The dialog is created with no arguments. The activity fields set above are the only data
		// this listener provides.
		ShowAnsJiucuoDialog jd = new ShowAnsJiucuoDialog();
		jd.show(adapter.activity.getFragmentManager(), "ShowAnsJiucuoDialog");

	}

}
