/*
 * Edits a note. The screen shows the text from the Intent's "note" extra, lets the user append the
 * "expcontent" extra to it, and posts the edited text to user_updatebijiA.do. onCreate reads the
 * extras, inflates the layout, binds the field and fills it. note_copy_exp_btn and submitBtn later
 * both work on that same field. submitBtn sends the session cookie, the stored phone, an MD5 of
 * the stored password, the paper id and one parameter named by the "selectedtype" extra, and
 * NoteResponseHandler receives the reply.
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
public class NoteActivity extends Activity {
	
	private TextView noteEdit;
	private UserInfo userInfo;
	MyApplication app;
	private String noteText;
	private String expContent;
	Activity activity;
	
	String daganId;
	String fenleiId;
	String userPaperId;
	/**
	 * Used as the parameter name in submitBtn, with extraValue as its value.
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
	
	private void showNote() {
		noteEdit.setText(noteText);
	}

	private void findViews() {
		noteEdit=(TextView)findViewById(R.id.note_edit);
	}
	
	public void finishActivity(View view) {
		finish();
	}
	
	/**
	 * Appends expContent directly with no separator, so "abc" plus "def" becomes "abcdef"; each
	 * press appends again, and string concatenation adds the text null if the extra was absent.
	 */
	public void note_copy_exp_btn(View v) {
		String newContent;
		if(noteEdit.getText()!=null) {
			String content = noteEdit.getText().toString();
			newContent = content + expContent;
		} else {
			// Reached only when getText returns null, so the field then holds expContent alone.
			newContent = expContent;
		}
		noteEdit.setText(newContent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        activity=this;
		daganId=(String) getIntent().getSerializableExtra("iddagang");
		singleProDagang=(String) getIntent().getSerializableExtra("idsingleprodagang");
		multiProDagang=(String) getIntent().getSerializableExtra("idmultiprodagang");
		essayProDagang=(String) getIntent().getSerializableExtra("idessayprodagang");
		singleProFenlei=(String) getIntent().getSerializableExtra("idsingleprofenlei");
		multiProFenlei=(String) getIntent().getSerializableExtra("idmultiprofenlei");
		essayProFenlei=(String) getIntent().getSerializableExtra("idessayprofenlei");
		fenleiId=(String) getIntent().getSerializableExtra("idfenlei");
		userPaperId=(String) this.getIntent().getSerializableExtra("iduserpaper");
		selectedType=(String) this.getIntent().getSerializableExtra("selectedtype");
		noteText=(String) this.getIntent().getSerializableExtra("note");
		expContent=(String) this.getIntent().getSerializableExtra("expcontent");
		activityType=(String)getIntent().getSerializableExtra("activityType");
		extraValue=(String)getIntent().getSerializableExtra("value");
		// Must come before setContentView, which the framework requires for window feature
		// requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_note);
		app= (MyApplication) getApplication();
		userInfo=app.getUserInfo();
		// Views can be found only after setContentView, and showNote needs noteEdit bound.
		findViews();
		showNote();
		System.out.println("iduserpaper:"+userPaperId+"  "+selectedType+":"+extraValue);
	}
	
	public void submitBtn(View view) {
		String content=noteEdit.getText().toString().trim();
		// Length is counted after trim; shorter text only shows a toast and sends nothing.
		if(content.length()<10) {
			ExerciseUtils.showToast("内容不能少于10个字符!", activity);
		} else {
			AsyncHttpClient client=new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
			RequestParams params =new RequestParams();
			params.put("phonelogin", userInfo.getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(userInfo.getPassword()));
			params.put("iduserpaper", userPaperId);
			// The key comes from the selectedtype extra and the value from the value extra, both
			// read in onCreate.
			params.put(selectedType, this.extraValue);
			params.put("content", content);
			try {
				String url=app.getBaseUrl()+"user_updatebijiA.do";
				System.out.println("url:"+url);
				// Asynchronous; submitBtn returns at once and NoteResponseHandler handles the
				// reply.
				client.post(url,params,new NoteResponseHandler(this));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
