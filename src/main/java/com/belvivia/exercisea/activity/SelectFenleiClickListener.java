/*
 * Opens a QuestionPreviewDialog for a list row after recording on the activity the paper id and
 * exactly one of the single, multi or essay ids, chosen by searchType.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class SelectFenleiClickListener implements OnClickListener {
	
	final ProtypeListAdapter owner;
	private final TextView addFenleiView;
	private final TextView singleIdView; 
	private final TextView multiIdView;
	private final TextView essayIdView;
	
	SelectFenleiClickListener(ProtypeListAdapter owner, TextView addFenleiView, TextView singleIdView, TextView multiIdView, TextView essayIdView) {
		this.owner = owner;
		this.addFenleiView = addFenleiView;
		this.singleIdView = singleIdView;
		this.multiIdView = multiIdView;
		this.essayIdView = essayIdView;
	}

	@Override
	public void onClick(View v) {
		
		// Each id is read from a TextView in the row, passed in at construction.
		owner.activity.paperId = addFenleiView.getText().toString();
		// searchType "s", "m" or "e" picks the single, multi or essay id and clears the other two.
		// For example, type "m" with a multi row showing "12" sets multiProId to "12" and nulls
		// the rest. Any other value leaves all three ids as they were.
		if(owner.activity.searchType.equals("s")) {
			owner.activity.singleProId = singleIdView.getText().toString();
			owner.activity.multiProId = null;
			owner.activity.essayProId = null;
		}
        if(owner.activity.searchType.equals("m")) {
        	owner.activity.multiProId = multiIdView.getText().toString();
        	owner.activity.singleProId = null;
        	owner.activity.essayProId = null;
		}
        if(owner.activity.searchType.equals("e")) {
        	owner.activity.essayProId = essayIdView.getText().toString();
        	owner.activity.singleProId = null;
        	owner.activity.multiProId = null;
		}
        System.out.println("idsinglepro:" + owner.activity.singleProId + "  idmultipro:" + owner.activity.multiProId + "  idessaypro:" + owner.activity.essayProId + "  idpaper:"+owner.activity.paperId);
		    QuestionPreviewDialog showAnsDialog = new QuestionPreviewDialog();
			showAnsDialog.show(owner.activity.getFragmentManager(),
					"ShowAnsTianjiaFenleiDialog");
	}
}
