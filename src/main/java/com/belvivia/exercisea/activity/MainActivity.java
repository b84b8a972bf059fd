/*
 * Hosts three tabs that swap fragments in R.id.fragment_container, and starts login requests.
 * onCreate makes this activity the click listener of all three tab views, loads the saved phone
 * name and password from the "userInfo" preferences and stores the screen size in MyApplication.
 * It then simulates a click on the first tab so SyFragment is shown at start. onClick resets every
 * tab to the inactive look, swaps in the chosen fragment and highlights its tab; the second and
 * third tabs also open a login dialog when MyApplication reports no login. login keeps the
 * credentials in fields that getPhoneName and getPassword return, and sends a GET whose reply goes
 * to MainLoginHandler.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.net.URLEncoder;

public class MainActivity extends BaseActivity implements OnClickListener {
 
	TextView syTab;
	private TextView faxianTab;
	private TextView myTab;
	private SyFragment homeFragment;
	private FaxianFragment discoverFragment;
	private MyFragment myFragment;
	Activity activity;
	String phoneName;
	String password;
	MainLoginDialogFragment loginDialog;
	MyApplication app;

	
	/**
	 * Sets all three tabs back to the grey icon and color #969697; onClick calls this first so
	 * only the tab picked afterwards ends up highlighted.
	 */
	private void resetTabColors() {
		syTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.kaogrey,0,0);
		faxianTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.faxiangrey,0,0);
		myTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.renxiangrey,0,0);

		syTab.setTextColor(Color.parseColor("#969697"));
		faxianTab.setTextColor(Color.parseColor("#969697"));
		myTab.setTextColor(Color.parseColor("#969697"));

	}
	/**
	 * Returns the instance made on the latest first-tab click; onCreate's performClick creates the
	 * first one.
	 */
	public SyFragment getHomeFragment() {
		return this.homeFragment;
	}

	/**
	 * Stores the given credentials in fields before the request starts, so getPhoneName and
	 * getPassword return them while the request is under way.
	 */
	public void login(String phoneName,String password) {
		this.phoneName=phoneName;
		this.password=password;
		AsyncHttpClient client=new AsyncHttpClient();
		try {
			// The cookie is added only when a non-empty session id exists, so a login without a
			// session goes out without one.
			if(app.getSessionId()!=null&&!app.getSessionId().equals("")) {
			    client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
			}
			// The phone name is URL-encoded as UTF-8 so characters such as & or + cannot split the
			// query; the password is sent only after ExerciseUtils.md5.
			String url=app.getBaseUrl()+"user_loginA.do?"+"phonelogin="+ URLEncoder.encode(this.phoneName, "utf-8")+"&pwdlogin="+ExerciseUtils.md5(password);
			// log without the credentials
			System.out.println("url:"+app.getBaseUrl()+"user_loginA.do");
			// Asynchronous; login returns before the reply arrives at MainLoginHandler.
			client.get(url,new MainLoginHandler(this));
		} catch (Exception e) {
			// Any exception while building or starting the request, including the checked one
			// URLEncoder.encode declares, is only printed, so no request goes out and the caller
			// gets no signal.
			e.printStackTrace();
		}
	}

	public String getPhoneName() {
		return this.phoneName;
	}
	
	public String getPassword() {
		return this.password;
	}

	/**
	 * Makes a new dialog on each call, replaces the field and shows it under the tag
	 * loginDialogMainActivity.
	 */
	public void showLoginDialog() {
		loginDialog = new MainLoginDialogFragment();
		loginDialog.show(getFragmentManager(), "loginDialogMainActivity");
	}

	@Override
	public void onClick(View v) {
		resetTabColors();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		switch (v.getId()) {
		case R.id.ib_sy:
			// The first tab is rebuilt on every click: an existing SyFragment is removed and a
			// fresh one is added under the tag syFragment, while the other two tabs reuse their
			// first instance.
			if (homeFragment == null) {
				homeFragment = new SyFragment();
			} else {
				transaction.remove(homeFragment);
				homeFragment = new SyFragment();
			}
			transaction.replace(R.id.fragment_container, homeFragment, "syFragment");
			syTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.kaoblue,0,0);
			syTab.setTextColor(Color.parseColor("#29A1F7"));
			break;
	
		case R.id.ib_faxian:
			if (discoverFragment == null) {
				discoverFragment = new FaxianFragment();
			}
			transaction.replace(R.id.fragment_container, discoverFragment);
			faxianTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.faxianblue,0,0);
			faxianTab.setTextColor(Color.parseColor("#29A1F7"));
			// The fragment is swapped in even when logged out; the login dialog then opens over
			// it.
			if(!app.getLoggedIn()) {
				showLoginDialog();
			}
			break;

		case R.id.ib_my:
			if (myFragment == null) {
				myFragment = new MyFragment();
			}
			transaction.replace(R.id.fragment_container, myFragment);
			myTab.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.renxiangblue,0,0);
			myTab.setTextColor(Color.parseColor("#29A1F7"));
			if(!app.getLoggedIn()) {
				showLoginDialog();
			}
			break;
		}
		// Commits even when the clicked id matches no case; the transaction is then empty and
		// every tab keeps the inactive look.
		transaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		activity = this;

		syTab = (TextView) findViewById(R.id.ib_sy);
		faxianTab  = (TextView) findViewById(R.id.ib_faxian);
		myTab = (TextView) findViewById(R.id.ib_my);
		syTab.setOnClickListener(this);
		faxianTab.setOnClickListener(this);
		myTab.setOnClickListener(this);
		
		app=(MyApplication)this.getApplication();
		// Both values default to empty strings when nothing was saved, so the fields are not null
		// right after onCreate.
		SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		phoneName = sp.getString("phonename", "");
		password = sp.getString("password", "");

		//获得屏幕宽度CurrentIndex和高度TotalCount
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Pixel size of the default display, handed to MyApplication.
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		app.setScreenWidth(screenWidth);
		app.setScreenHeight(screenHeight);
		
		// Runs onClick for the first tab through its listener, so it must come after the listeners
		// are set; this creates and shows SyFragment and highlights its tab.
		syTab.performClick();
	}
}
