/*
 * When a subject row is tapped, reads the id from that row's id text view and stores it under
 * "idkemu" in the "majorkemu" preferences. It then cancels the picker dialog and records the same
 * id in MyApplication.
 */
package com.belvivia.exercisea.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class KemuPickItemClickListener implements AdapterView.OnItemClickListener {
	final KemuPickDialogFragment pickFragment;

	KemuPickItemClickListener(KemuPickDialogFragment essayFragment) {
		this.pickFragment = essayFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		TextView kemuId = (TextView) view.findViewById(R.id.kemulistview_idkemu);
		String kemuIdString = kemuId.getText().toString();
		SharedPreferences sp = pickFragment.getActivity()
				.getSharedPreferences("majorkemu", 0);
		SharedPreferences.Editor editor = sp.edit();
		System.out.println("kemuUnloginDialog idkemu:" + kemuIdString);
		editor.putString("idkemu", kemuIdString);
		// commit writes synchronously, so the choice is saved before the dialog closes.
		editor.commit();
		pickFragment.dialog.cancel();
		pickFragment.app.setKemuId(kemuIdString);
	}
}
