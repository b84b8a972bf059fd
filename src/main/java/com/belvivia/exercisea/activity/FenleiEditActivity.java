/*
 * Edit form for an existing category. onCreate reads the points, name, explanation and id from
 * intent extras and fills three inputs. submitBtn checks each input, copies the checked values
 * into a FenleiItem, then posts them with the user's phone and hashed password to
 * user_editfenleiA.do. FenleiEditUpdateResponseHandler handles the reply.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

@SuppressLint("NewApi")
public class FenleiEditActivity extends Activity {//修改分类界面

	MyApplication app;
	Activity activity ;
	private String unusedText;
	private String fenleiName;
	private String fenleiId;//分类id
	private String fenleiExplain;//分类描述
	/**
	 * Points text from the "jifen" extra, trimmed in onCreate before it is shown.
	 */
	private String jifen;//积分
	private EditText explainInput;
	private EditText jifenInput;
	private EditText nameInput;
	private UserInfo userInfo;
	private FenleiItem fenleiItem;

	/**
	 * Must run after bindInputViews, since it writes to the three input fields.
	 */
	private void fillFields() {//在界面上填充原来的内容
		explainInput.setText(fenleiExplain);
		jifenInput.setText(jifen);
		nameInput.setText(fenleiName);
	}


	private void bindInputViews() {//获取界面上控件
		explainInput = (EditText) findViewById(R.id.fenlei_edit_explain_input);
		jifenInput = (EditText) findViewById(R.id.fenlei_edit_jifen_input);
		nameInput = (EditText) findViewById(R.id.fenlei_edit_name_input);
	}

	public void finishActivity(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {//加载界面
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		jifen = (String) intent.getSerializableExtra("jifen");
		activity=this;
		// Trimmed right after it is read, so the form shows the value without surrounding spaces.
		jifen=jifen.trim();
		fenleiName = (String) intent.getSerializableExtra("fenleiName");
		fenleiExplain=(String)intent.getSerializableExtra("fenleiexplain");
		fenleiId=(String)intent.getSerializableExtra("idfenlei");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fenlei_edit_dialog);
		app = (MyApplication) getApplication();
		userInfo = app.getUserInfo();
		bindInputViews();
		fillFields();
		System.out.println("idfenlei:" + jifen + "  "
				+ fenleiName + ":" + unusedText);
	}
	
	/**
	 * Checks run in order: points not empty, name at least 2 characters after trimming, points at
	 * most 20, explanation at least 10 characters. For example, points "25" stop at the third
	 * check, while "20" passes it. The first failing check shows its toast and nothing is sent.
	 */
	public void submitBtn(View view) {//提交修改分类
		if(nameInput.getText()==null){
			ExerciseUtils.showToast("分类名不能为空!", activity);
		}else if(jifenInput.getText()==null){
			ExerciseUtils.showToast("积分不能为空!", activity);
		}else if(explainInput.getText()==null){
			ExerciseUtils.showToast("说明不能为空!", activity);
		}else{
		String explainContent =explainInput.getText().toString().trim();
		String jifen=jifenInput.getText().toString().trim();
		String nameStr=nameInput.getText().toString().trim();
		// The empty check uses the untrimmed text, while parseInt below uses the trimmed value
		// held in the local jifen.
		if(jifenInput.getText().toString().equals("")){
			ExerciseUtils.showToast("积分不能为空!", activity);
		}else if(nameStr.length()<2){
			ExerciseUtils.showToast("分类名称至少2位!", activity);
		}else if(Integer.parseInt(jifen)>20){
			ExerciseUtils.showToast("积分不能大于20!", activity);
		}else if(explainContent.trim().length()<10){
			ExerciseUtils.showToast("说明至少10位!", activity);
		}else{
		// fenleiItem keeps the submitted values in a field. The request below sends the same
		// values as separate parameters.
		fenleiItem=new FenleiItem();
		fenleiItem.setFenleiExplain(explainContent);
		fenleiItem.setFenleiName(nameStr);
		fenleiItem.setIdFenlei(fenleiId);
		fenleiItem.setJifen(jifen);

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();

		params.put("phonelogin", userInfo.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(userInfo.getPassword()));
		params.put("fenleiName", nameStr);
		params.put("idfenlei", fenleiId);
		params.put("fenleiExplain", explainContent);
		// Points go to the server under the name "point", not "jifen".
		params.put("point", jifen);
		String url;
		try {
			url = app.getBaseUrl() + "user_editfenleiA.do";
			System.out.println("url:" + url);
			client.post(url, params, new FenleiEditUpdateResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		}
	}
}
