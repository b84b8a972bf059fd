/*
 * Copies an essay row's user paper id, essay pro id and essay collect id texts into the activity's
 * idFenlei, jifen and multiItemsText fields. It then nulls fenleiName, idFenleiText, fenleiExplain
 * and singleItemsText and shows an ExpandedQuestionDialog tagged "ShowAnsFenleiDialog".
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class FenleiContentEssayClickListener implements OnClickListener{

	final FenleiContentEssayAdapter adapter;
	private final TextView  idFenlei ;
	private final TextView  fenleiJiFen;
	private final TextView  multiItemsText;

	FenleiContentEssayClickListener(FenleiContentEssayAdapter adapter,TextView idFenlei,TextView fenleiJiFen,TextView multiItemsText ){
		this.adapter=adapter;
		this.idFenlei = idFenlei;
		this.fenleiJiFen = fenleiJiFen;
		this.multiItemsText = multiItemsText;
	}

	@Override
	public void onClick(View v) {

		adapter.activity.idFenlei=idFenlei.getText().toString();
		adapter.activity.jifen=fenleiJiFen.getText().toString();
		adapter.activity.multiItemsText=multiItemsText.getText().toString();
		
		// These four shared activity fields are cleared so values from an earlier click do not
		// carry over into this dialog.
		adapter.activity.fenleiName=null;
		adapter.activity.idFenleiText=null;		
		adapter.activity.fenleiExplain=null;
		adapter.activity.singleItemsText=null;
		ExpandedQuestionDialog fenleidialog = new ExpandedQuestionDialog();
		fenleidialog.show(adapter.activity.getFragmentManager(), "ShowAnsFenleiDialog");
	}
}
