/*
 * Shows one item's owner, name, release time and current star rating, and lets the user submit a
 * rating with a comment to the server. onCreate reads five string extras from the launching Intent
 * and inflates the layout without a title bar. It then takes the logged-in user from
 * MyApplication, binds the views and calls showDetails. showDetails paints the stars from starNum
 * and attaches click listeners built with this activity and the two star drawables. submitBtn
 * posts the form asynchronously and hands the reply to SubmitResponseHandler.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

@SuppressLint("NewApi")
public class GuangchangPingjiaActivity extends Activity {

	MyApplication app;
	private UserInfo user;

	private String fenleiId;
	TextView star1;
	TextView star2;
	TextView star3;
	TextView star4;
	TextView star5;

	TextView hint1;
	TextView hint2;
	TextView hint3;
	TextView hint4;
	TextView hint5;
	
	
	private String guangchangName;
	private String ownUsername;
	private String releaseTime;

	private TextView nameView;
	private TextView timeView;
	TextView levelView;

	EditText inputView;

	String starNum;
	
	/**
	 * Set to this instance in onCreate. Like the star, hint, input and starNum fields, it is
	 * package-private, so same-package classes handed this activity can use it.
	 */
	Activity activity;
	
	private void showDetails() {
		

		// The owner and the name are joined with a colon; for example, ownUsername "u1" and
		// guangchangName "concrete" give "u1:concrete".
		nameView.setText(ownUsername+":"+guangchangName);

		timeView.setText(releaseTime);

		
		// One instance of each drawable is shared by all five star views and is passed to the
		// listeners below.
		Drawable imagestar = getResources().getDrawable(R.drawable.star);
		Drawable imageStargray = getResources().getDrawable(R.drawable.stargray);
		

		// setCompoundDrawables draws with the bounds already set on the drawable, so without these
		// calls the stars would have zero size. The bounds use each drawable's minimum width and
		// height.
		imagestar.setBounds(0, 0, imagestar.getMinimumWidth(),
				imagestar.getMinimumHeight());
		imageStargray.setBounds(0, 0, imageStargray.getMinimumWidth(),
				imageStargray.getMinimumHeight());
		// starNum must be non-null here: a missing "starnum" extra leaves it null, and equals then
		// throws NullPointerException. A value n from "1" to "5" lights the first n stars and
		// grays the rest; for example, "3" gives three star and two stargray views.
		if (starNum.equals("1")) {
			star1.setCompoundDrawables(imagestar, null, null, null);
			star2.setCompoundDrawables(imageStargray, null, null, null);
			star3.setCompoundDrawables(imageStargray, null, null, null);
		    star4.setCompoundDrawables(imageStargray, null, null, null);
		    star5.setCompoundDrawables(imageStargray, null, null, null);
		}
		else if (starNum.equals("2")) {
			star1.setCompoundDrawables(imagestar, null, null, null);
			star2.setCompoundDrawables(imagestar, null, null, null);
			star3.setCompoundDrawables(imageStargray, null, null, null);
		    star4.setCompoundDrawables(imageStargray, null, null, null);
		    star5.setCompoundDrawables(imageStargray, null, null, null);
		}
			
		else if (starNum.equals("3")) {
			star1.setCompoundDrawables(imagestar, null, null, null);
			star2.setCompoundDrawables(imagestar, null, null, null);
			star3.setCompoundDrawables(imagestar, null, null, null);
		    star4.setCompoundDrawables(imageStargray, null, null, null);
		    star5.setCompoundDrawables(imageStargray, null, null, null);
		}
			
	   
		else if (starNum.equals("4")) {
			star1.setCompoundDrawables(imagestar, null, null, null);
			star2.setCompoundDrawables(imagestar, null, null, null);
			star3.setCompoundDrawables(imagestar, null, null, null);
		    star4.setCompoundDrawables(imagestar, null, null, null);
		    star5.setCompoundDrawables(imageStargray, null, null, null);
		}
			
			
		else if (starNum.equals("5")) {
			star1.setCompoundDrawables(imagestar, null, null, null);
			star2.setCompoundDrawables(imagestar, null, null, null);
			star3.setCompoundDrawables(imagestar, null, null, null);
		    star4.setCompoundDrawables(imagestar, null, null, null);
		    star5.setCompoundDrawables(imagestar, null, null, null);
		}
			
		else {
			star1.setCompoundDrawables(imageStargray, null, null, null);
			star2.setCompoundDrawables(imageStargray, null, null, null);
			star3.setCompoundDrawables(imageStargray, null, null, null);
		    star4.setCompoundDrawables(imageStargray, null, null, null);
		    star5.setCompoundDrawables(imageStargray, null, null, null);
		}
			
				
		// Each of the first four star listeners receives both drawables, but star5's listener
		// receives only the lit one.
		star1.setOnClickListener(new RatingWorstClickListener(this,imagestar,imageStargray));
		star2.setOnClickListener(new RatingPoorClickListener(this,imagestar,imageStargray));
		star3.setOnClickListener(new RatingAverageClickListener(this,imagestar,imageStargray));
		star4.setOnClickListener(new RatingGoodClickListener(this,imagestar,imageStargray));
		star5.setOnClickListener(new RatingBestClickListener(this,imagestar));
		
		hint1.setOnClickListener(new HintOneClickListener(this));
		hint2.setOnClickListener(new HintTwoClickListener(this));
		hint3.setOnClickListener(new HintThreeClickListener(this));
		hint4.setOnClickListener(new HintFourClickListener(this));
		hint5.setOnClickListener(new CommentAppendClickListener(this));
		
	}


	private void bindViews() {
		
		star1 = (TextView) findViewById(R.id.guangchang_pingjia_star1);
		star2 = (TextView) findViewById(R.id.guangchang_pingjia_star2);
		star3 = (TextView) findViewById(R.id.guangchang_pingjia_star3);
		star4 = (TextView) findViewById(R.id.guangchang_pingjia_star4);
		star5 = (TextView) findViewById(R.id.guangchang_pingjia_star5);
		
		
		nameView = (TextView) findViewById(R.id.guangchang_pingjia_name);

		timeView = (TextView) findViewById(R.id.guangchang_pingjia_time);

		levelView = (TextView) findViewById(R.id.guangchang_pingjia_level);
		
		hint1 = (TextView) findViewById(R.id.guangchang_pingjia_hint1);
		hint2 = (TextView) findViewById(R.id.guangchang_pingjia_hint2);
		hint3 = (TextView) findViewById(R.id.guangchang_pingjia_hint3);
		hint4 = (TextView) findViewById(R.id.guangchang_pingjia_hint4);
		hint5 = (TextView) findViewById(R.id.guangchang_pingjia_hint5);

		inputView = (EditText) findViewById(R.id.guangchang_pingjia_input);
	}

	// 关闭当前活动
	public void finishActivity(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each extra is cast to String, which throws ClassCastException if it was stored as
		// another type; a missing extra gives null. fenleiId is sent as "idfenlei" on submit.
		fenleiId=(String) getIntent().getSerializableExtra("idfenlei");
		activity=this;
		starNum=(String) getIntent().getSerializableExtra("starnum");
		guangchangName=(String) getIntent().getSerializableExtra("guangchangName");
		ownUsername=(String) getIntent().getSerializableExtra("ownusername");
		
		releaseTime=(String) getIntent().getSerializableExtra("releasetime");
		
	
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guangchang_pingjia);

		app = (MyApplication) getApplication();
		// user is read once here and used by submitBtn, which calls getPhone and getPassword on
		// it, so it must be non-null by the time the button is tapped.
		user=app.getUserInfo();
		bindViews();
		showDetails();
	}

	/**
	 * The public (View) signature is the shape an android:onClick attribute in a layout needs.
	 */
	public void submitBtn(View v) {

		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Sends the app's session id as a JSESSIONID cookie, so the request joins the server
		// session identified by app.getSessionId().
		httpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		// The password is not sent as stored; it is first passed through ExerciseUtils.md5.
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		// Sends starNum as it stands at tap time. It starts as the intent extra, but because the
		// field is package-private, same-package code may have reassigned it since.
		params.put("starnum", starNum);
		params.put("starInput", inputView.getText().toString());
		params.put("idfenlei", fenleiId);
		try {
			String url = app.getBaseUrl() + "user_pingjiaSaveA.do";

			System.out.println("url:"+url);
			
			// post returns at once, and the outcome arrives on a SubmitResponseHandler built with
			// this activity. An exception thrown while building the URL or starting the request is
			// printed and goes no further.
			httpClient.post(url, params, new SubmitResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
