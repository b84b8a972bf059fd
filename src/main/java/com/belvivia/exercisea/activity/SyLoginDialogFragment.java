/*
 * Shows an alert dialog for logging in from the SyFragment screen, with phone and password fields
 * and login, register and forgot-password controls. All three controls are handled by this
 * fragment's onClick. Login looks up the fragment tagged "syFragment" and calls its
 * loginWithAccount only when that fragment exists, the trimmed phone is 11 characters and the
 * trimmed password has at least 4. Register and forgot-password open their own activities. It
 * reuses the fragment_login_dialog layout, which must contain an id_forgetpwd view.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class SyLoginDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private Activity hostActivity;
	private EditText usernameEdit;
	private EditText passwordEdit;

	@Override
	public void onClick(View v) {
		// Toggles the soft keyboard before any control is handled.
		ExerciseUtils.toggleSoftKeyboard(hostActivity.getApplicationContext());
		switch (v.getId()) {
		case R.id.id_login_btn:
			// Looked up on each click, so a SyFragment added after the dialog opened is still
			// found. A missing one shows a toast.
			SyFragment syFragment = (SyFragment) getActivity()
					.getFragmentManager().findFragmentByTag("syFragment");

			if (syFragment == null) {
				ExerciseUtils.showToast("listener为空!", hostActivity);
			} else if (usernameEdit.getText().toString().trim().length() != 11) {
				ExerciseUtils.showToast("手机号位数不对!", hostActivity);
			} else if (passwordEdit.getText().toString().trim().length() < 4) {
				ExerciseUtils.showToast("密码至少4位!", hostActivity);
			} else {
				syFragment.loginWithAccount(usernameEdit.getText().toString().trim(),
						passwordEdit.getText().toString().trim());
			}
			break;
		case R.id.id_reg_btn:
			Intent intent = new Intent(getActivity().getApplicationContext(),
					SyRegisterActivity.class);
			startActivity(intent);
			break;
		// MainLoginDialogFragment inflates the same layout but sets no listener on this view.
		case R.id.id_forgetpwd:
			Intent intent1 = new Intent(getActivity().getApplicationContext(),
					SyForgetpwdActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		hostActivity = getActivity();
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View layoutView = inflater.inflate(R.layout.fragment_login_dialog, null);
		usernameEdit = (EditText) layoutView.findViewById(R.id.id_txt_username);
		passwordEdit = (EditText) layoutView.findViewById(R.id.id_txt_password);
		// Cast to TextView, so id_forgetpwd must be a TextView or a subclass of it in the layout.
		TextView forgetpwd = (TextView) layoutView.findViewById(R.id.id_forgetpwd);
		
		builder.setView(layoutView);

		Button loginBtn = (Button) layoutView.findViewById(R.id.id_login_btn);
		loginBtn.setOnClickListener(this);
		Button regBtn = (Button) layoutView.findViewById(R.id.id_reg_btn);
		regBtn.setOnClickListener(this);
		forgetpwd.setOnClickListener(this);
		return builder.create();
	}
}
