/*
 * Limits which questions an unregistered user can open from DatikaUnloginActivity's grid. Tapping
 * a cell with a non-blank idmultipro or idessaypro, or a cell whose title number exceeds 10, only
 * shows a registration toast. Otherwise the single id and idPaper go either to an
 * already-registered DoproZtlxEssayUnloginActivity via onSingleIdReceived, or into a Bundle that
 * starts a new one. The grid activity then finishes.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.ExerciseUtils;

class DatikaUnloginItemClickListener implements AdapterView.OnItemClickListener{
	final DatikaUnloginActivity activity;

	DatikaUnloginItemClickListener(DatikaUnloginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView datikaIdsingleproText=(TextView)view.findViewById(R.id.datika_idsinglepro);
		TextView datikaIdmultiproText=(TextView)view.findViewById(R.id.datika_idmultipro);
		TextView datikaIdessayproText=(TextView)view.findViewById(R.id.datika_idessaypro);
		TextView datikaGridTitleText=(TextView)view.findViewById(R.id.datika_grid_title);
		// Without registration only questions up to this number can be opened
		int maxDatika=10;
		String idsinglepro=null;
		String idmultipro=null;
		String idessaypro=null;
		// Only a non-blank value blocks: an empty or whitespace-only idmultipro cell falls through
		// to the next check.
		if(datikaIdmultiproText.getText()!=null)
		{
			System.out.println("datika_idmultipro:"+datikaIdmultiproText.getText());
			if(!datikaIdmultiproText.getText().toString().trim().equals(""))
			{
				ExerciseUtils.showToast("该功能需用户注册后方可使用!", activity.activity);
				return;
			}
		}
		// The same rule applies to idessaypro, and it is checked before the single id is read.
		if(datikaIdessayproText.getText()!=null)
		{
			System.out.println("datika_idessaypro:"+datikaIdessayproText.getText());
			if(!datikaIdessayproText.getText().toString().trim().equals(""))
			{
				ExerciseUtils.showToast("该功能需用户注册后方可使用!", activity.activity);
				return;
			}
		}
		if(datikaIdsingleproText.getText()!=null)
		{
			System.out.println("datika_grid_title:"+datikaGridTitleText.getText().toString());
			if(datikaGridTitleText!=null)
			{
				// The title is parsed as an integer, so a non-numeric title throws
				// NumberFormatException. Title "11" is rejected, while "10" passes.
				int gridTitle=Integer.parseInt(datikaGridTitleText.getText().toString().trim());
				if(gridTitle>maxDatika)
				{
					ExerciseUtils.showToast("该功能需用户注册后方可使用!", activity.activity);
					return;
				}
			}
			idsinglepro=datikaIdsingleproText.getText().toString().trim();
		}
		// idmultipro and idessaypro are never assigned, so they are still null here and only the
		// single id is forwarded.
		DoproZtlxEssayUnloginActivity doproZtlxEssayUnloginActivity=(DoproZtlxEssayUnloginActivity) ActivityRegistry.getActivity(DoproZtlxEssayUnloginActivity.class);
		if(doproZtlxEssayUnloginActivity!=null)
		{
			System.out.println("idsinglepro:"+idsinglepro+"  idmultipro:"+idmultipro+"  idessaypro:"+idessaypro+" idpaper:"+activity.idPaper);
			doproZtlxEssayUnloginActivity.onSingleIdReceived(idsinglepro, idmultipro, idessaypro, activity.idPaper);
			activity.finish();
		}else{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			if(idsinglepro!=null)
			{
				bundle.putSerializable("idsinglepro", idsinglepro);
			}
			// idpaper is added only when non-null, and idsinglepro likewise.
			if(activity.idPaper!=null)
			{
				bundle.putSerializable("idpaper", activity.idPaper);
			}
			intent.putExtras(bundle);
			intent.setClass(activity.getApplicationContext(), DoproZtlxEssayUnloginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
}
