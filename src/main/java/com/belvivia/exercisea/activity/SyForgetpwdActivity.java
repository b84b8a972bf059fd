/*
 * Resets a password from a phone number, a code field and the new password typed twice.
 * forgetpwdBtn checks these locally before posting them to user_forgetA.do, and
 * ModifyPwdResponseHandler2 handles the reply. bindViews must run after setContentView and before
 * bindListeners, which attaches the code-sending click listener and the phone focus listener and
 * clears the hint state. While hintMode is true, the button only repeats hintMessage instead of
 * validating or sending.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class SyForgetpwdActivity extends BaseActivity {

	
    private EditText usernameInput;
    private EditText passwordInput;
	private EditText repasswordInput;
	private String phone;
	private String password;
	TextView hintText;
	EditText phoneInput;
	MyApplication app;
	TextView phoneCodeButton;
	Boolean hintMode;
	String hintMessage;
	Activity activity;
	
	private void bindListeners() {
		hintMode = false;
        hintMessage = "";
		phoneCodeButton.setOnClickListener(new SendCodeClickListener(this));

		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
		
	}

	private void bindViews() {		
		// The field named usernameInput is bound to the phonecode view and phoneInput to the
		// username view; forgetpwdBtn sends usernameInput's text as phonecode and phoneInput's
		// text as phone.
		usernameInput = (EditText) findViewById(R.id.forgetpwd_phonecode);
		phoneInput = (EditText) findViewById(R.id.forgetpwd_username);
		passwordInput = (EditText) findViewById(R.id.forgetpwd_password);
		repasswordInput = (EditText) findViewById(R.id.forgetpwd_repassword);
		hintText = (TextView) findViewById(R.id.forgetpwd_hint);
		phoneCodeButton = (TextView) findViewById(R.id.forgetpwd_phonecodeBtn);
	}

	

    public void finishActivity(View view) {
        finish();

    }



	/**
	 * Checks run in order and stop at the first failure, each shown as a toast and in hintText.
	 * The phone must be exactly 11 characters after trimming, the password at least 4, the two
	 * passwords equal, and the code field at least 4 characters. For example, password "abc" with
	 * a valid phone fails the second check and nothing is sent.
	 */
	public void forgetpwdBtn(View view) {		if(hintMode){
		ExerciseUtils.showToast(hintMessage, activity);
		hintText.setText(hintMessage);
	} else {
		 phone = phoneInput.getText().toString().trim();
		 password = passwordInput.getText().toString().trim();
		 String repassword = repasswordInput.getText().toString().trim();			

		 if(phone.length()!=11){
			ExerciseUtils.showToast("手机号不是11位!", activity);
			hintText.setText("手机号不是11位!");
		}else if(password.length()<4){
			ExerciseUtils.showToast("密码至少4位!", activity);
			hintText.setText("密码至少4位!");
		}else if(!password.equals(repassword)){
			ExerciseUtils.showToast("密码不一致!", activity);
			hintText.setText("密码不一致!");
		}else if(usernameInput.getText().toString().trim().length()<4){
			ExerciseUtils.showToast("验证码不能为空!", activity);
			hintText.setText("验证码不能为空!");
		}else{		
		AsyncHttpClient client = new AsyncHttpClient();
		// The cookie is added only when a session id is stored; the password is sent as
		// ExerciseUtils.md5 of the trimmed text.
		if (!app.getSessionId().equals("")){
			client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());  
		}
		RequestParams params = new RequestParams();
		if(phoneInput.getText()!=null){
		params.put("phone", phoneInput.getText().toString().trim());
		}
		if(usernameInput.getText()!=null){
		params.put("phonecode", usernameInput.getText().toString().trim());
		}
		if(passwordInput.getText()!=null){
		params.put("pwd", ExerciseUtils.md5(passwordInput.getText().toString().trim()));
		}
		
		try {
			String url = app.getBaseUrl() + "user_forgetA.do";
			System.out.println("url:" + url);
			// The post is asynchronous, so the outcome is handled only in
			// ModifyPwdResponseHandler2, after this method returns.
			client.post(url, params, new ModifyPwdResponseHandler2(this));
		} catch (Exception e) {
			e.printStackTrace();
		}				
	}	
 }
}
	/**
	 * activity is set first because the toasts in forgetpwdBtn use it, and requestWindowFeature
	 * precedes setContentView as Android requires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this; 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpwd);
		app = (MyApplication) getApplication();
		
		bindViews();
		bindListeners();

	}
	
}
