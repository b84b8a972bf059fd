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
		
		owner.activity.serverAddress = addFenleiView.getText().toString();
		if(owner.activity.searchType.equals("s")) {
			owner.activity.selectedTitle = singleIdView.getText().toString();
			owner.activity.selectedContent = null;
			owner.activity.selectedAnswer = null;
		}
        if(owner.activity.searchType.equals("m")) {
        	owner.activity.selectedContent = multiIdView.getText().toString();
        	owner.activity.selectedTitle = null;
        	owner.activity.selectedAnswer = null;
		}
        if(owner.activity.searchType.equals("e")) {
        	owner.activity.selectedAnswer = essayIdView.getText().toString();
        	owner.activity.selectedTitle = null;
        	owner.activity.selectedContent = null;
		}
        System.out.println("idsinglepro:" + owner.activity.selectedTitle + "  idmultipro:" + owner.activity.selectedContent + "  idessaypro:" + owner.activity.selectedAnswer + "  idpaper:"+owner.activity.serverAddress);
		    QuestionPreviewDialog showAnsDialog = new QuestionPreviewDialog();
			showAnsDialog.show(owner.activity.getFragmentManager(),
					"ShowAnsTianjiaFenleiDialog");
	}
}
