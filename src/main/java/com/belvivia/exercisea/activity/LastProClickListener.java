/*
 * Reopens the user's most recent paper from the menu. It requires login, reads the last
 * AnswerRecord from the application object, and starts the activity that matches the record's
 * paper type, passing the paper id under "idpaper".
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvivia.exercisea.model.AnswerRecord;
import com.belvivia.exercisea.utils.ExerciseUtils;

class LastProClickListener implements OnClickListener {
    final MenuDialogFragment fragment;
    
    LastProClickListener(MenuDialogFragment menudialogfragment2) {
        this.fragment = menudialogfragment2;
    }

    @Override
    public void onClick(View v) {
        // Without login a toast is shown and the method returns before the dismiss at the end, so
        // the menu stays open.
        if (!fragment.app.getLoggedIn()) {
            ExerciseUtils.showToast("该功能需登录后方可使用!", fragment.activity);
			return;
		}
		AnswerRecord lastSession = fragment.app.getLastPaper();
		// With no last paper nothing is started, but the menu is still dismissed.
		if (lastSession != null) {
			// Types "l", "k" and "b" each map to one activity; any other type starts nothing.
			if (lastSession.getUserPaperType().equals("l")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("idpaper", lastSession.getPaperId());
				intent.putExtras(bundle);
				// The application context only names the target class; the start itself goes
				// through the fragment.
				intent.setClass(fragment.getActivity().getApplicationContext(),
						DoproZtlxEssayActivity.class);
				fragment.startActivity(intent);
			}
			if (lastSession.getUserPaperType().equals("k")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("idpaper", lastSession.getPaperId());
				intent.putExtras(bundle);
				intent.setClass(fragment.getActivity().getApplicationContext(),
						DoproZtkcEssayActivity.class);
				fragment.startActivity(intent);
			}
			if (lastSession.getUserPaperType().equals("b")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("idpaper", lastSession.getPaperId());
				intent.putExtras(bundle);
				intent.setClass(fragment.getActivity().getApplicationContext(),
						BeitiContentActivity.class);
				fragment.startActivity(intent);
			}
		}
		fragment.dialog.dismiss();
    }
}
