/*
 * Changes the user's password. modifypwd reads the old, new and repeated new password, checks
 * them, and posts the current login plus MD5 digests of all three to user_modifyPwdA.do.
 * ModifyPwdResponseHandler receives the reply. parseOldPwdFlag reads the text of the first
 * non-empty oldPwdFlag element from an XML string, using toInputStream to feed the parser.
 * onCreate must run first, since it sets app, activity and the three input fields that modifypwd
 * reads.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ModifyPwdActivity extends Activity {
	private TextView oldPwdInput;
	TextView newPwdInput;
	private TextView reNewPwdInput;
	MyApplication app;
	Activity activity;

	private void bindViews() {
		oldPwdInput=(TextView)findViewById(R.id.modify_pwd_oldpwd);
		newPwdInput=(TextView)findViewById(R.id.modify_pwd_newpwd);
		reNewPwdInput=(TextView)findViewById(R.id.modify_pwd_renewpwd);
	}
	
	/**
	 * Walks pull-parser events and returns the text of the first oldPwdFlag element that is not
	 * empty, or an empty string if none is found or parsing fails; for example
	 * <r><oldPwdFlag>1</oldPwdFlag></r> returns "1".
	 */
	public String parseOldPwdFlag(String xml) {
		String sessionID="";
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(toInputStream(xml), "UTF-8");
			int eventCode=pullParser.getEventType();
			while(eventCode!=XmlPullParser.END_DOCUMENT) {
				switch(eventCode) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("oldPwdFlag".equals(pullParser.getName())) {
							// nextText leaves the parser on the element's end tag, so the
							// following next() continues after it.
							sessionID=pullParser.nextText();
							System.out.println("sessionID:"+sessionID);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventCode=pullParser.next();
				// Stops once a value is found, so later oldPwdFlag elements are ignored; an empty
				// one lets the loop go on.
				if(!sessionID.equals("")) {
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return sessionID;
	}
	
	/**
	 * Encodes as UTF-8 to match the encoding passed to setInput; if encoding fails or the argument
	 * is null, the exception is caught and null is returned.
	 */
	public InputStream toInputStream(String in) {         
		ByteArrayInputStream is=null;        
		try {     
			is=new ByteArrayInputStream(in.getBytes("UTF-8"));
		} catch (Exception e) {    
			e.printStackTrace();         
		}         
		return is;
	}

	public void finishActivity(View v) {
		finish();
	}

	public void modifypwd(View v) {
		String oldPwd=oldPwdInput.getText().toString().trim();
		String newPwd=newPwdInput.getText().toString().trim();
		String reNewPwd=reNewPwdInput.getText().toString().trim();
		// Lengths are checked after trim, and only the old and new passwords are length-checked;
		// the repeat must then equal the new one exactly.
		if(oldPwd.length()<4||newPwd.length()<4) {
			ExerciseUtils.showToast("新旧密码均不能小于4位!", activity);
		} else if(!newPwd.equals(reNewPwd)) {
			ExerciseUtils.showToast("新密码两次输入不同!", activity);
		} else {
			AsyncHttpClient client=new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
			RequestParams params =new RequestParams();
			params.put("phonelogin", app.getUserInfo().getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
			// The current login password comes from MyApplication's UserInfo, not from the
			// old-password field; the three typed values are sent only as MD5 digests.
			params.put("oldPwd", ExerciseUtils.md5(oldPwd));
			params.put("newPwd", ExerciseUtils.md5(newPwd));
			params.put("renewpwd", ExerciseUtils.md5(reNewPwd));
			try {
				String url=app.getBaseUrl()+"user_modifyPwdA.do";
				System.out.println("url:"+url);
				// Asynchronous; ModifyPwdResponseHandler, built with this activity, receives the
				// result.
				client.post(url,params,new ModifyPwdResponseHandler(this));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Set before any click so the toasts in modifypwd have a context.
		activity=this;
		setContentView(R.layout.activity_modify_pwd);
		app=(MyApplication) getApplication();
		bindViews();
	}
}
