/*
 * Opens a past paper from the first record list on the home page. It reads the paper type and the
 * paper id from text views in the tapped row. It then picks the target activity by the type text
 * and passes the id in the extras under "idpaper". The expiry flag is the only gate; login is not
 * checked here.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class PaperItemClickListener implements AdapterView.OnItemClickListener {

	private final SyFragment fragment;

	PaperItemClickListener(SyFragment syFragment) {
		fragment = syFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (fragment.user.getExpiredFlag().equals("1")) {
			fragment.showExpiredDialog();
		} else {
			TextView textView = (TextView) view
					.findViewById(R.id.sy_block3_listview_userpapertype);
			TextView paperTextView = (TextView) view
					.findViewById(R.id.sy_block3_idpaper);
			// Both texts are trimmed before use, so surrounding whitespace does not break the type
			// match or the id that is sent on.
			String userpaperType = textView.getText().toString().trim();
			String idpaper = paperTextView.getText().toString().trim();
			Log.d("update", "userpapertype:" + userpaperType + "  idpaper:"
					+ idpaper);
			// The three checks are separate ifs on distinct values, so at most one fires. A type
			// that matches none of "练习", "考场" or "背题" makes the tap do nothing.
			if (userpaperType.equals("练习")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Each branch builds its own Intent and Bundle with the same key. Only the target
				// activity class differs.
				bundle.putSerializable("idpaper", idpaper);
				intent.putExtras(bundle);
				intent.setClass(fragment.getActivity()
						.getApplicationContext(), DoproZtlxEssayActivity.class);
				fragment.startActivity(intent);
			}
			if (userpaperType.equals("考场")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("idpaper", idpaper);
				intent.putExtras(bundle);
				intent.setClass(fragment.getActivity()
						.getApplicationContext(), DoproZtkcEssayActivity.class);
				fragment.startActivity(intent);
			}
			if (userpaperType.equals("背题")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("idpaper", idpaper);
				intent.putExtras(bundle);
				intent.setClass(fragment.getActivity()
						.getApplicationContext(), BeitiContentActivity.class);
				fragment.startActivity(intent);
			}
		}
	}
}
