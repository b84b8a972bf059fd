/*
 * Registration screen: onCreate binds the form fields and attaches a click listener to the code
 * button and focus listeners to the phone and referral fields, each of which receives this
 * activity. registerBtn checks the input locally and, only when every check passes, posts the
 * phone number, verification code, referral code, hashed password and the stored major and subject
 * IDs to user_regA.do. The status and statusMessage pair is set to 0 and empty before the
 * listeners are attached; while status equals 1, registerBtn only shows statusMessage and neither
 * checks nor sends anything. The server reply goes to RegisterFlagHandler, which is also given
 * this activity.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

public class SyRegisterActivity extends BaseActivity {
	MyApplication app;
	String phone, password;
	TextView phoneCodeButton; // 验证码按钮
	Activity activity;
	Integer status;
	String statusMessage;
	private EditText phoneCodeEdit;// 验证码输入框

	EditText usernameEdit; // 用户名输入框
	private EditText passwordEdit; // 密码输入框
	private EditText rePasswordEdit;// 重复密码输入框
	TextView hintText;// 提示文本框
	EditText referralEdit; // 推荐码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title-bar feature is requested before setContentView because Android refuses window
		// feature requests once the content has been set.
		setContentView(R.layout.activity_register);
		// 用来存储全局变量
		app = (MyApplication) this.getApplication();

		// 取得所有视图
		initViews();
		// 增加监听
		initListeners();
	}

	private void initViews() {

		phoneCodeEdit = (EditText) findViewById(R.id.register_phonecode);

		usernameEdit = (EditText) findViewById(R.id.register_username);
		passwordEdit = (EditText) findViewById(R.id.register_password);
		rePasswordEdit = (EditText) findViewById(R.id.register_repassword);
		hintText = (TextView) findViewById(R.id.register_hint);
		referralEdit = (EditText) findViewById(R.id.register_phonetuijian);
		phoneCodeButton = (TextView) findViewById(R.id.register_phonecodeBtn);
	}

	private void initListeners() {

		// status and statusMessage are reset here, before any listener that holds this activity is
		// attached, so the first registerBtn press takes the checking branch.
		status = 0;
		statusMessage = "";
		phoneCodeButton
				.setOnClickListener(new RegisterSendCodeClickListener(this));
		usernameEdit
				.setOnFocusChangeListener(new RegisterPhoneFocusListener(this));
		referralEdit
				.setOnFocusChangeListener(new RegisterFieldFocusListener(this));

	}

	// 注册按钮点击
	public void registerBtn(View view) {
		// When status is 1 the stored message is shown as both a toast and the hint text, and the
		// form is not read.
		if (status.equals(1)) {
			ExerciseUtils.showToast(statusMessage, activity);
			hintText.setText(statusMessage);
		} else {
			// 取得输入内容
			phone = usernameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			String repassword = rePasswordEdit.getText().toString().trim();
			String codestr = referralEdit.getText().toString().trim();
			// Checks run in order and stop at the first failure, which is shown as both a toast
			// and the hint text; lengths are measured after trim, so a phone entry of 10
			// characters plus spaces still fails here.
			if (phone.length() != 11) {
				ExerciseUtils.showToast("手机号位数不对!", activity);
				hintText.setText("手机号位数不对!");
			} else if (codestr.length() > 0 && codestr.length() != 11
					&& codestr.length() != 9 && codestr.length() != 17) {
				ExerciseUtils.showToast("推荐手机号或验证码位数不对!", activity);
				hintText.setText("推荐手机号位数或验证码不对!");
			} else if (password.length() < 4) {
				ExerciseUtils.showToast("密码至少4位!", activity);
				hintText.setText("密码至少4位!");
			} else if (!password.equals(repassword)) {
				ExerciseUtils.showToast("密码不一致!", activity);
				hintText.setText("密码不一致!");
			}
			else if (phoneCodeEdit.getText().toString().trim().length() < 4) {
				ExerciseUtils.showToast("验证码不能为空!", activity);
				hintText.setText("验证码不能为空!");
			} else {
				AsyncHttpClient client = new AsyncHttpClient();
				// 加入SESSIONID
				if (app.getSessionId() != null && !app.getSessionId().equals("")) {
					client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
				}
				RequestParams params = new RequestParams();
				if (usernameEdit.getText() != null) {
					params.put("phone", usernameEdit.getText().toString().trim());
				}
				if (phoneCodeEdit.getText() != null) {
					params.put("phonecode", phoneCodeEdit.getText().toString().trim());
				}
				if (referralEdit.getText() != null) {
					params.put("phonetuijian", referralEdit.getText().toString().trim());
				}
				if (passwordEdit.getText() != null) {
					// The password is trimmed before ExerciseUtils.md5 is applied, so surrounding
					// spaces do not change the pwd value.
					params.put("pwd", ExerciseUtils.md5(passwordEdit.getText().toString().trim()));
				}
				// 获取科目和专业
				SharedPreferences preferences = getSharedPreferences(
						"majorkemu", MODE_PRIVATE);
				// Major and subject IDs come from the majorkemu preferences; if either key is
				// missing, "0" is sent for it.
				String majorId = preferences.getString("idmajor", "0");
				String kemuId = preferences.getString("idkemu", "0");
				params.put("idmajor", majorId);
				params.put("idkemu", kemuId);

				try {
					// 访问路径
					String url = app.getBaseUrl() + "user_regA.do"; 
					System.out.println("url:"+url);
					
					// Any exception while building the URL or posting is printed and swallowed,
					// leaving the form as it was.
					client.post(url, params, new RegisterFlagHandler(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void finishActivity(View view) {
		this.finish();
	}
}
