/*
 * Shows the user's promotion point records. onCreate binds the list view and posts the login
 * credentials to sy_tuiguangA.do, passing this activity to TuiguangResponseHandler. parseItems
 * turns each jifenItem element in the XML into a TuiguangRecord and stores the list in the items
 * field.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.TuiguangRecord;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ZhanghuTuiguangActivity extends Activity {
	MyApplication app;
	/**
	 * parseItems replaces this list at each START_DOCUMENT and returns the same list it stores
	 * here.
	 */
	ArrayList items;
	ListView listView;
	TextView dateView;
	TextView pointsView;
	TextView rankView;
	TextView emptyView;
	Activity activity;
	
	private void requestPromotion() {
		//create http client and prepare params
		AsyncHttpClient client = new AsyncHttpClient();
		// The session id is sent as the JSESSIONID cookie, together with the hashed login
		// parameters.
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		
		RequestParams args = new RequestParams();
		//set phone and password
		args.put("phonelogin", app.getUserInfo().getPhone());
		args.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));

		//request
		try {
			String url = app.getBaseUrl()+"sy_tuiguangA.do";
			System.out.println("url:"+url);
			// The request is asynchronous, so onCreate returns before any records arrive.
			client.post(url, args, new TuiguangResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindViews() {
		listView = (ListView) findViewById(R.id.zhanghu_tuiguang_listview);
	}
	
	/**
	 * A record is started at each jifenItem start tag, its four fields are filled from trimmed
	 * text, and it is appended at the end tag. Fields before the first jifenItem are skipped. Any
	 * exception is printed and the partial list is returned.
	 */
	public ArrayList parseItems(String xml) {
		XmlPullParser parser = Xml.newPullParser(); 
		TuiguangRecord item = null;
		try {
			parser.setInput(toInputStream(xml), "UTF-8");
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_DOCUMENT:
						items = new ArrayList();
						break;
					case XmlPullParser.START_TAG:
						if("jifenItem".equals(parser.getName())) {
							item = new TuiguangRecord();
						}
						if(item != null) {
							if("jifen".equals(parser.getName())) {
								item.setJifenNum(parser.nextText().trim());
							}
							if("jifenAct".equals(parser.getName())) {
								item.setJifenAct(parser.nextText().trim());
							}
							if("jifenTime".equals(parser.getName())) {
								item.setJifenTime(parser.nextText().trim());
							}
							if("jifenWeek".equals(parser.getName())) {
								item.setJifenWeek(parser.nextText().trim());
							}
						}//end if
						break;
					case XmlPullParser.END_TAG:
						if("jifenItem".equals(parser.getName())) {
							items.add(item);
						}
						break;
					default:
						break;
				}//end switch
				eventType = parser.next();
			}//end while
		} catch(Exception e) {
			e.printStackTrace();
		}
		return items;
	}//end parse
	
	
	/**
	 * Used to convert xml String to InputStream so later handled with XmlPullParser
	 *@param in String
	 *@return stream ByteArrayInputStream that backed by byte array contained in String
	 */
	public InputStream toInputStream(String in) {
		ByteArrayInputStream stream = null;
		try {
			// The string is encoded as UTF-8 to match setInput; on failure null is returned.
			stream = new ByteArrayInputStream(in.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}
	
	public void finishActivity(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		setContentView(R.layout.activity_zhanghu_tuiguang);
		
		app = (MyApplication) getApplication();
		// The list view is bound before the request is made, so it exists when the response
		// handler runs.
		bindViews();
		requestPromotion();
	}

}
