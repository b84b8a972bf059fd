/*
 * Dialog fragment that tells the user their membership has expired and shows the valid-until date
 * from the app's user info. Its confirm button starts ZhanghuMemberActivity and its cancel button
 * dismisses the dialog; both buttons route through this fragment's own onClick.
 */
package com.belvivia.exercisea.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

public class ExpiredMemberDialog extends DialogFragment implements
		android.view.View.OnClickListener {

	private MyApplication app;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_expired_btn:
			Intent intent = new Intent();
			intent.setClass(getActivity().getApplicationContext(),
					ZhanghuMemberActivity.class);
			// The dialog stays open when the member page is started; only the cancel button
			// dismisses it.
			startActivity(intent);
			break;
		case R.id.id_expired_cancel_btn:
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View container = getActivity()
				.getLayoutInflater().inflate(
						R.layout.fragment_expired_dialog, null);
		// 获取一个Application以获得单例的应用
		this.app = (MyApplication) getActivity().getApplication();
		builder.setView(container);
		// 设置过期提示
		TextView tv = (TextView) container.findViewById(R.id.id_expired_hint);
		tv.setText("您的会员有效期是" + this.app.getUserInfo().getValidDate() + "，现已过期!");
		// 对两个按钮添加点击监听
		Button btn = (Button) container.findViewById(R.id.id_expired_btn);
		btn.setOnClickListener(this);
		btn = (Button) container.findViewById(R.id.id_expired_cancel_btn);
		btn.setOnClickListener(this);
		return builder.create();
	}
}
