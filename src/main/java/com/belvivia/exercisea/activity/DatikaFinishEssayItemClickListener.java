/*
 * Opens the question for a tapped cell of DatikaFinishEssayActivity's grid. It reads the three
 * question ids back from the cell's id TextViews. If a FinishZtkcEssayActivity is already
 * registered, the ids and paperId go to its refresh method; otherwise a new one is started with
 * them in a Bundle. In both cases the grid activity then finishes.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;

class DatikaFinishEssayItemClickListener implements AdapterView.OnItemClickListener{
	final DatikaFinishEssayActivity activity;

	DatikaFinishEssayItemClickListener(DatikaFinishEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView datikaIdsingleproText=(TextView)view.findViewById(R.id.datika_idsinglepro);
		TextView datikaIdmultiproText=(TextView)view.findViewById(R.id.datika_idmultipro);
		TextView datikaIdessayproText=(TextView)view.findViewById(R.id.datika_idessaypro);
		String idsinglepro=null;
		String idmultipro=null;
		String idessaypro=null;
		// An empty id field gives "" here rather than null, and "" still passes the null checks
		// further down.
		if(datikaIdsingleproText.getText()!=null)
		{
			idsinglepro=datikaIdsingleproText.getText().toString().trim();
		}
		if(datikaIdmultiproText.getText()!=null)
		{
			idmultipro=datikaIdmultiproText.getText().toString().trim();
		}
		if(datikaIdessayproText.getText()!=null)
		{
			idessaypro=datikaIdessayproText.getText().toString().trim();
		}
		FinishZtkcEssayActivity finishZtkcEssayActivity=(FinishZtkcEssayActivity) ActivityRegistry.getActivity(FinishZtkcEssayActivity.class);
		// ActivityRegistry decides between updating the open essay screen in place and launching a
		// new one.
		if(finishZtkcEssayActivity!=null)
		{
			System.out.println("idsinglepro:"+idsinglepro+"  idmultipro:"+idmultipro+"  idessaypro:"+idessaypro+" iduserpaper:"+activity.paperId);
			finishZtkcEssayActivity.refresh(idsinglepro, idmultipro, idessaypro, activity.paperId);
			activity.finish();
		}else{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// iduserpaper is always put, while each question id is added only when non-null, so
			// the started activity can find some keys missing.
			bundle.putSerializable("iduserpaper", activity.paperId);
			if(idsinglepro!=null)
			{
				bundle.putSerializable("idsinglepro", idsinglepro);
			}
			if(idmultipro!=null)
			{
				bundle.putSerializable("idmultipro", idmultipro);
			}
			if(idessaypro!=null)
			{
				bundle.putSerializable("idessaypro", idessaypro);
			}
			intent.putExtras(bundle);
			intent.setClass(activity.getApplicationContext(), FinishZtkcEssayActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
}
