/*
 * A membership purchase screen. It shows the current user's phone, expiry date and point balance,
 * plus a grid of four plans built by ZhanghuMemberChooseAdapter; grid clicks go to
 * ZhanghuMemberItemClickListener. buyhuiyuan compares selectedIndex with the point balance. If the
 * balance is too low it opens a dialog; otherwise it posts the purchase to user_buyHuiyuanA.do and
 * gives the reply to MemberInfoHandler. parseUser rebuilds a UserInfo from XML, keeping the
 * current phone and password.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class ZhanghuMemberActivity extends Activity {
	MyApplication app;
	
	private TextView nickname;
	TextView validDate;
	TextView leftPoints;
	TextView totalPoints;
	
	private GridView grid;
	
	UserInfo user;
	/**
	 * amounts and units are parallel arrays: index 0 pairs "20" with "月", and index 3 pairs "158"
	 * with "年".
	 */
	String[] amounts;
	String[] units;
	Activity activity;
	/**
	 * The starting value 0 is treated by buyhuiyuan as no choice made. The value is compared with
	 * the point balance and sent as the jifen amount.
	 */
	int selectedIndex = 0;

	private void populateViews() {
		nickname.setText(user.getPhone());
		
		String validDateStr = user.getValidDate()+"到期,购买后有效期将顺延";
		validDate.setText(validDateStr);
		
		//populate grid
		//amounts (20,48,88,158) and their periods (月,季,半年,年)
		amounts = new String[]{"20","48","88","158"};
		units =  new String[]{"月","季","半年","年"};
		// The arrays are filled before the adapter is attached.
		grid.setAdapter(new ZhanghuMemberChooseAdapter(this));
		
		//populate points
		leftPoints.setText("余额"+user.getPoint()+"积分");
		// The total starts at 0 and is not changed anywhere in this class.
		totalPoints.setText("总计0积分");
		
		grid.setOnItemClickListener(new ZhanghuMemberItemClickListener(this));
	}
	
	private void bindViews() {
		//layout/gridview
		grid = (GridView) findViewById(R.id.zhanghu_huiyuan_buyChoose);
		
		//textviews
		nickname = (TextView) findViewById(R.id.zhanghu_huiyuan_nickname);
		validDate = (TextView) findViewById(R.id.zhanghu_huiyuan_validDate);
		leftPoints = (TextView) findViewById(R.id.zhanghu_huiyuan_left);
		totalPoints = (TextView) findViewById(R.id.zhanghu_huiyuan_total);
	}
	
	/**
	 * A new UserInfo is started at the "user" tag and then filled from the child tags; the text
	 * values are not trimmed. phonename replaces the phone copied from the current user. The
	 * method returns null when no "user" tag appears, and it prints any exception and returns what
	 * was parsed so far.
	 */
	public UserInfo parseUser(String xml) {
		XmlPullParser parser = Xml.newPullParser(); 
		UserInfo userInfo = null;
		try {
			parser.setInput(toInputStream(xml), "UTF-8");
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_TAG:
						if("user".equals(parser.getName())) {
							userInfo = new UserInfo();
							//carry over phone and password from the current user
							userInfo.setPhone(app.getUserInfo().getPhone());
							userInfo.setPassword(app.getUserInfo().getPassword());
						}
						if(userInfo != null) {
							if("iduser".equals(parser.getName())) {
								userInfo.setIdUser(parser.nextText());
							}
							if("kemuName".equals(parser.getName())) {
								userInfo.setKemuName(parser.nextText());
							}
							if("nickName".equals(parser.getName())) {
								userInfo.setNickName(parser.nextText());
							}
							if("phonename".equals(parser.getName())) {
								userInfo.setPhone(parser.nextText());
							}
							if("point".equals(parser.getName())) {
								userInfo.setPoint(parser.nextText());
							}
							if("validDate".equals(parser.getName())) {
								userInfo.setValidDate(parser.nextText());
							}
						}//end if
						break;
					default:
						break;
				}//end switch
				eventType = parser.next();
			}//end while
		} catch(Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}//end parse
	
	/**
	 * Hides each grid cell's check mark and puts back the myborder background. It reaches cells
	 * through getChildAt, so it works on the row views that currently exist.
	 */
	void clearSelection() {
		for(int i=0;i<grid.getCount();i++) {
			ImageView checked = (ImageView) grid.getChildAt(i).findViewById(R.id.zhanghu_huiyuan_checked);
			checked.setVisibility(View.INVISIBLE);
			grid.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.myborder));
		}
	}
	
	/**
	 * Used to convert xml String to InputStream so later handled with XmlPullParser
	 *@param in String
	 *@return stream ByteArrayInputStream that backed by byte array contained in String
	 */
	public InputStream toInputStream(String in) {
		ByteArrayInputStream stream = null;
		try {
			stream = new ByteArrayInputStream(in.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}
	
	public void buyhuiyuan(View view) {
		// The point balance must be numeric text for parseInt. For example, choosing 48 with point
		// "30" opens the low-balance dialog.
		if(selectedIndex > Integer.parseInt(user.getPoint())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("积分情况");
			builder.setMessage("积分余额不足!");
			builder.setPositiveButton("获得积分", new ZhanghuMemberJifenClickListener(this));
			// setCancelable(false) means the dialog can be closed only through its two buttons.
			builder.setNegativeButton("退出应用",  new ZhanghuMemberExitListener(this)).setCancelable(false).create().show();;
		}else {
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
			
			RequestParams args = new RequestParams();
			args.put("phonelogin", app.getUserInfo().getPhone());
			args.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
			args.put("jifen", String.valueOf(selectedIndex));
			
			// The zero check runs after the parameters are built. With nothing chosen, a toast is
			// shown and no request is sent.
			if(selectedIndex==0) {
				ExerciseUtils.showToast("请选择购买选项!", activity);
				return;
			}
			
			//request
			try {
				String url = app.getBaseUrl()+"user_buyHuiyuanA.do";
				System.out.println("url:"+url);
				// The post is asynchronous. MemberInfoHandler receives this activity to act on the
				// reply.
				client.post(url, args, new MemberInfoHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}//end if
	}
	
	/**
	 * The View parameter lets this method be used as a click handler.
	 */
	public void finishActivity(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		setContentView(R.layout.activity_zhanghu_huiyuan);
		app = (MyApplication) getApplication();
		// user is read once here. populateViews and buyhuiyuan use this copy.
		user = app.getUserInfo();
		
		// Views must be bound before populateViews writes to them.
		bindViews();
		populateViews();
	}

}
