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
		
		owner.activity.prevUrl = addFenleiView.getText().toString();
		if(owner.activity.singlePrev.equals("s")) {
			owner.activity.showAnswer = singleIdView.getText().toString();
			owner.activity.singleBlock = null;
			owner.activity.singleProId = null;
		}
        if(owner.activity.singlePrev.equals("m")) {
        	owner.activity.singleBlock = multiIdView.getText().toString();
        	owner.activity.showAnswer = null;
        	owner.activity.singleProId = null;
		}
        if(owner.activity.singlePrev.equals("e")) {
        	owner.activity.singleProId = essayIdView.getText().toString();
        	owner.activity.showAnswer = null;
        	owner.activity.showAnswer = null;
		}
        System.out.println("idsinglepro:" + owner.activity.showAnswer + "  idmultipro:" + owner.activity.singleBlock + "  idessaypro:" + owner.activity.singleProId + "  idpaper:"+owner.activity.prevUrl);
		    QuestionPreviewDialog showAnsDialog = new QuestionPreviewDialog();
			showAnsDialog.show(owner.activity.getFragmentManager(),
					"ShowAnsTianjiaFenleiDialog");
	}
}
