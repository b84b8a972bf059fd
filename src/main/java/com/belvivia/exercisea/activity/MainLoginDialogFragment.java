/*
 * Shows an alert dialog with phone and password fields plus login and register buttons, both
 * handled by this fragment's onClick. Login checks three things in order: a MainActivity host is
 * present, the phone is exactly 11 characters, and the password has at least 4. Only input that
 * passes all three reaches MainActivity.login. The register button opens SyRegisterActivity.
 * onCreateDialog caches the host activity so that toasts and keyboard toggling can use it.
 */
package com.belvivia.exercisea.activity;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class MainLoginDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private Activity hostActivity;
	private EditText usernameEdit;
	private EditText passwordEdit;

	@Override
	public void onClick(View v) {
		// Toggles the soft keyboard before any button is handled.
		ExerciseUtils.toggleSoftKeyboard(hostActivity.getApplicationContext());
		switch (v.getId()) {
		case R.id.id_login_btn:
			MainActivity mainActivity = (MainActivity) getActivity();
			if (mainActivity == null) {
				ExerciseUtils.showToast("listener为空!", hostActivity);
			} else if (usernameEdit.getText().toString().trim().length() != 11) {
				ExerciseUtils.showToast("手机号位数不对!", hostActivity);
			} else if (passwordEdit.getText().toString().trim().length() < 4) {
				ExerciseUtils.showToast("密码至少4位!", hostActivity);
			} else {
				// MainActivity.login receives the same trimmed values that were checked.
				mainActivity.login(usernameEdit.getText().toString().trim(),
						passwordEdit.getText().toString().trim());
			}
			break;
		case R.id.id_reg_btn:
			Intent intent = new Intent(getActivity().getApplicationContext(),
					SyRegisterActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		hostActivity = getActivity();
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Inflated with a null parent because AlertDialog.Builder.setView supplies the container.
		View layoutView = inflater.inflate(R.layout.fragment_login_dialog, null);
		usernameEdit = (EditText) layoutView.findViewById(R.id.id_txt_username);
		passwordEdit = (EditText) layoutView.findViewById(R.id.id_txt_password);
		builder.setView(layoutView);

		Button loginBtn = (Button) layoutView.findViewById(R.id.id_login_btn);
		loginBtn.setOnClickListener(this);
		layoutView.findViewById(R.id.id_reg_btn).setOnClickListener(this);

		return builder.create();
	}
}
