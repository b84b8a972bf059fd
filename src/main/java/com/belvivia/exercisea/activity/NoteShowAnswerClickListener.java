/*
 * Show button for one NoteEssayAdapter row. On click it copies the row's paper id onto
 * SyNoteEssayActivity, along with the problem id and collect text for the selected type, and
 * clears the other types' fields. It then shows a ShowAnsNoteDialog through the activity's
 * fragment manager. The dialog is built with no arguments, and the only row data set before
 * showing it is in those activity fields.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

class NoteShowAnswerClickListener implements View.OnClickListener {
	
	final NoteEssayAdapter adapter;
	private final TextView userPaperView;
	private final TextView singleProView;
	private final TextView singleCollectView;
	private final TextView multiProView;
	private final TextView multiCollectView;
	private final TextView essayProView;
	private final TextView essayCollectView;
	
	NoteShowAnswerClickListener(NoteEssayAdapter adapter, TextView userPaperView, TextView singleProView
			, TextView singleCollectView, TextView multiProView, TextView multiCollectView,  
			TextView essayProView, TextView essayCollectView){
		this.adapter = adapter;
		this.userPaperView = userPaperView;
		this.singleProView = singleProView;
		this.singleCollectView = singleCollectView;
		this.multiProView = multiProView;
		this.multiCollectView = multiCollectView;
		this.essayProView = essayProView;
		this.essayCollectView = essayCollectView;
	}
	

	@Override
	public void onClick(View v) {
		adapter.activity.userPaperId = userPaperView.getText().toString();
		// At most one branch runs, for "single", "multi" or "essay". For example, "essay" sets
		// essayProId and extraInfo and nulls the four single and multi fields. Any other value
		// leaves all six fields untouched.
		if(adapter.activity.selectedType.equals("single")){
			adapter.activity.singleProId = singleProView.getText().toString();
			adapter.activity.extraPath = singleCollectView.getText().toString();
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;	
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;	
		}
		if(adapter.activity.selectedType.equals("multi")){
			adapter.activity.multiProId = multiProView.getText().toString();
			adapter.activity.extraName = multiCollectView.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;		
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;
		}
		if(adapter.activity.selectedType.equals("essay")){
			adapter.activity.essayProId = essayProView.getText().toString();
			adapter.activity.extraInfo = essayCollectView.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;		
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;
		}
		
		
		ShowAnsNoteDialog dialog = new ShowAnsNoteDialog();
   		// The tag identifies the dialog within the fragment manager.
   		dialog.show(adapter.activity.getFragmentManager(), "ShowAnsNoteDialog");
		
	}

}
