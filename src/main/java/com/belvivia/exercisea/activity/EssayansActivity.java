/*
 * Lets a logged-in user write or edit the answer to one essay question. onCreate reads the ids,
 * any earlier answer and two reference texts from intent extras, then shows the answer in the text
 * box. The two copy buttons append the reference text or the question text to whatever is typed.
 * submitBtn checks the length, then posts the answer with the user's phone and hashed password to
 * an endpoint picked by activityType. EssayJumpHandler handles the reply.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

@SuppressLint("NewApi")
public class EssayansActivity extends Activity {

	MyApplication app;
	Activity activity ;
	private TextView answerEdit;
	/**
	 * Earlier answer passed in as the extra "essayans"; null shows an empty box.
	 */
	private String essayAnswer;//简答题答案
	private UserInfo userInfo;
	String essayProId;//简答题问题id
	String userPaperId;//被答的试卷id
	/**
	 * Picks the submit endpoint and the extra parameters in submitBtn.
	 */
	String activityType;//通过哪个activity跳转过来
	String dagangId;//简答题大纲id
	String fenleiId;//分类id
	String fenleiProId;//简答题分类简答题id
	String daganguId;//大纲id
	private String infoText;
	private String proText;

	private void showAnswer() {//显示简答题答案内容
		if (essayAnswer == null) {// 如果还没有答案
			answerEdit.setText("");
		} else {//答案不为空
			answerEdit.setText(essayAnswer);
		}

	}
	private void bindAnswerViews() {//获取界面上控件
		answerEdit = (TextView) findViewById(R.id.essayans_edit);
	}

	/**
	 * Appends infoText to the current text. Under Java string concatenation, a null infoText is
	 * added as the text "null".
	 */
	public void essayans_copy_info_btn(View view) {
		String data = "";
		if (answerEdit.getText() != null) {
			data = answerEdit.getText().toString();
			data += infoText;
		} else {
			data = infoText;
		}
		answerEdit.setText(data);
	}
	
	/**
	 * Same as the info button but appends the question text from the "pro" extra.
	 */
	public void essayans_copy_pro_btn(View view) {
		String data = "";
		if (answerEdit.getText() != null) {
			data = answerEdit.getText().toString();
			data += proText;
		} else {
			data = proText;
		}
		answerEdit.setText(data);
	}

	public void finishActivity(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {//加载界面
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		userPaperId = (String) intent.getSerializableExtra("iduserpaper");
		activity=this;
		essayProId = (String) intent.getSerializableExtra("idessaypro");
		essayAnswer = (String) intent.getSerializableExtra("essayans");
		activityType=(String)intent.getSerializableExtra("activityType");
		fenleiProId=(String)intent.getSerializableExtra("idessayprofenlei");
		dagangId=(String)intent.getSerializableExtra("idessaydagang");
		fenleiId=(String)intent.getSerializableExtra("idfenlei");
		daganguId=(String)intent.getSerializableExtra("iddagang");
		infoText=(String)intent.getSerializableExtra("info");
		proText=(String)intent.getSerializableExtra("pro");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_essayans);
		app = (MyApplication) getApplication();
		userInfo = app.getUserInfo();
		bindAnswerViews();
		showAnswer();
		System.out.println("iduserpaper:" + userPaperId + "  "
				+ essayAnswer + ":" + essayAnswer);
	}
	
	public void submitBtn(View view) {//提交简答题内容
		String answerContent = answerEdit.getText().toString().trim();
		// Length is counted after trimming, so nine characters padded with spaces are still
		// rejected.
		if (answerContent.length() < 10) {
			ExerciseUtils.showToast("内容不能少于10个字符!", activity);
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
			RequestParams params = new RequestParams();

			params.put("phonelogin", userInfo.getPhone());
			// The stored password goes through ExerciseUtils.md5 before it is sent.
			params.put("pwdlogin", ExerciseUtils.md5(userInfo.getPassword()));
			params.put("iduserpaper", userPaperId);
			params.put("idessaypro", essayProId);
			params.put("essayanscontent", answerContent);
			String url;
			try {
				url = app.getBaseUrl();
				// "doproztlx" and "doproztkc" share one endpoint, with "kcflag"="k" added for the
				// latter. "doFenlei" and "doDagang" add their own essay id. Any other value posts
				// to the bare base URL. A null activityType throws inside the try, so the trace is
				// printed and nothing is posted.
				if(activityType.equals("doproztlx")){//真题练习
					url+="user_addupdatEssayAnsJqueryA.do";
				}else if(activityType.equals("doWrong")){//错题
					url+="user_addupdatWrongEssayAnsJqueryA.do";
				}else if(activityType.equals("doproztkc")){//考场
					url+="user_addupdatEssayAnsJqueryA.do";
					params.put("kcflag", "k");
				}else if(activityType.equals("doFenlei")){//分类
					url+="user_addupdatEssayAnsFenleiJqueryA.do";
					params.put("idessayprofenlei", fenleiProId);
				}else if(activityType.equals("doDagang")){//大纲
					url+="user_addupdatEssayAnsDagangJqueryA.do";
					params.put("idessaydagang", dagangId);
				}
				System.out.println("url:" + url);
				client.post(url, params, new EssayJumpHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
