/*
 * Shows the text passed in the launching Intent under "jiucuo" in an editable field and posts the
 * user's edited text to user_updatejiucuoA.do. onCreate reads the Intent extras into fields,
 * inflates the layout, binds the field and fills it. submitBtn later reads that same field and
 * checks its trimmed length. It then sends a POST carrying the session cookie, the stored phone,
 * an MD5 of the stored password, the paper id, and one parameter whose name comes from the
 * "selectedtype" extra. JiucuoResponseHandler, built with this activity, receives the reply.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

@SuppressLint("NewApi")
public class JiucuoActivity extends Activity {
	
	private TextView contentEdit;
	private UserInfo userInfo;
	MyApplication app;
	private String jiucuoContent;
	Activity activity;
	
	String daganId;
	String fenleiId;
	String userPaperId;
	/**
	 * Used in submitBtn as a parameter name, not a value; extraValue supplies the value paired
	 * with it.
	 */
	String selectedType;
	String extraValue;//extra值
	String activityType;
	String singleProDagang;
	String singleProFenlei;
	String multiProDagang;
	String multiProFenlei;
	String essayProFenlei;
	String essayProDagang;
	
	private void showContent() {
		contentEdit.setText(jiucuoContent);
	}

	private void findViews() {
		contentEdit=(TextView)findViewById(R.id.jiucuo_edit);
	}
	
	/**
	 * Public and taking a View so it can serve as a click handler; it closes the screen without
	 * sending anything.
	 */
	public void finishActivity(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		daganId=(String) getIntent().getSerializableExtra("iddagang");
		activity=this;
		singleProDagang=(String) getIntent().getSerializableExtra("idsingleprodagang");
		multiProDagang=(String) getIntent().getSerializableExtra("idmultiprodagang");
		essayProDagang=(String) getIntent().getSerializableExtra("idessayprodagang");
		singleProFenlei=(String) getIntent().getSerializableExtra("idsingleprofenlei");
		multiProFenlei=(String) getIntent().getSerializableExtra("idmultiprofenlei");
		essayProFenlei=(String) getIntent().getSerializableExtra("idessayprofenlei");
		fenleiId=(String) getIntent().getSerializableExtra("idfenlei");
		userPaperId=(String) this.getIntent().getSerializableExtra("iduserpaper");
		selectedType=(String) this.getIntent().getSerializableExtra("selectedtype");
		jiucuoContent=(String) this.getIntent().getSerializableExtra("jiucuo");
		extraValue=(String)getIntent().getSerializableExtra("value");
		activityType=(String)getIntent().getSerializableExtra("activityType");
		// Window features must be requested before setContentView, which the framework requires
		// for feature requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_jiucuo);
		app= (MyApplication) getApplication();
		userInfo=app.getUserInfo();
		// findViews needs the layout already set or findViewById finds nothing, and showContent
		// needs contentEdit bound.
		findViews();
		showContent();
		System.out.println("iduserpaper:"+userPaperId+"  "+selectedType+":"+extraValue);
	}
	
	public void submitBtn(View view) {
		String content=contentEdit.getText().toString().trim();
		// Length is counted after trim, so nine characters padded with spaces are still rejected;
		// a short text only shows a toast and sends no request.
		if(content.length()<10) {
			ExerciseUtils.showToast("内容不能少于10个字符!", activity);
		} else {
			AsyncHttpClient client=new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
			RequestParams params =new RequestParams();
			params.put("phonelogin", userInfo.getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(userInfo.getPassword()));
			params.put("iduserpaper", userPaperId);
			// The key is whatever selectedType held at launch; for example selectedtype "a" with
			// value "5" posts a=5.
			params.put(selectedType, this.extraValue);
			params.put("content", content);
			try {
				String url=app.getBaseUrl()+"user_updatejiucuoA.do";
				System.out.println("url:"+url);
				// The post is asynchronous, so submitBtn returns at once and JiucuoResponseHandler
				// handles the outcome.
				client.post(url,params,new JiucuoResponseHandler(this));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
