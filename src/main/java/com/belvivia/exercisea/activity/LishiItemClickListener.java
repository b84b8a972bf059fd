/*
 * Opens a screen for a tapped history row, reading the row's type label and paper id from its text
 * views. The label, one of three display words written by LishiListAdapter, picks
 * DoproZtlxEssayActivity, DoproZtkcEssayActivity or BeitiContentActivity. Each is started with the
 * paper id under the key idpaper.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class LishiItemClickListener implements AdapterView.OnItemClickListener {
	final SyLishiActivity activity;

	LishiItemClickListener(SyLishiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView userPaperTypeTextView = (TextView) view
				.findViewById(R.id.sy_lishi_userpapertype);
		TextView idpaperTextView = (TextView) view
				.findViewById(R.id.sy_lishi_idpaper);
		// Both values are trimmed, so stray spaces do not defeat the exact label match below. A
		// label matching none of the three starts nothing.
		String userPaperType = userPaperTypeTextView.getText().toString().trim();
		String idpaper = idpaperTextView.getText().toString().trim();
		System.out.println("userpapertype:" + userPaperType + "  idpaper:"
				+ idpaper);

		if (userPaperType.equals("练习")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// putSerializable stores the String id under idpaper, and putExtras copies the
			// bundle's entries into the intent.
			bundle.putSerializable("idpaper", idpaper);
			intent.putExtras(bundle);
			// The application context is used only to name the target component. The start itself
			// goes through the activity.
			intent.setClass(activity.getApplicationContext(),
					DoproZtlxEssayActivity.class);
			activity.startActivity(intent);
		}

		if (userPaperType.equals("考场")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("idpaper", idpaper);
			intent.putExtras(bundle);
			intent.setClass(activity.getApplicationContext(),
					DoproZtkcEssayActivity.class);
			activity.startActivity(intent);
		}

		if (userPaperType.equals("背题")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("idpaper", idpaper);
			intent.putExtras(bundle);
			intent.setClass(activity.getApplicationContext(),
					BeitiContentActivity.class);
			activity.startActivity(intent);
		}

	}

}
