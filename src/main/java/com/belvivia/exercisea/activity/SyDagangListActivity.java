/*
 * Lists the dagang entries for the current user. onCreate finds the header and list views.
 * loadData then titles the header with getKemuName() plus a fixed suffix and posts the session
 * cookie and credentials to sy_dagangListA.do, with DagangListResponseHandler receiving the reply.
 * It also attaches DagangListItemClickListener to the list. parseDagangList turns an XML reply
 * into Dagang objects through stringToStream and a pull parser.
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
import com.belvivia.exercisea.model.Dagang;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SyDagangListActivity extends BaseActivity{
	Activity activity;
	ArrayList<Dagang> items;
	MyApplication app;
	ListView listView;
	private TextView returnView;
	
	private void loadData(){
		UserInfo user = app.getUserInfo();
		returnView.setText(user.getKemuName()+"大纲知识点列表");
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		
		try{
			String url = app.getBaseUrl()+"sy_dagangListA.do";
			System.out.println("url:"+url);
			// The post is asynchronous, so the catch only covers errors while issuing the request;
			// the list is filled later by the response handler.
			client.post(url, params, new DagangListResponseHandler(this));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		listView.setOnItemClickListener(new DagangListItemClickListener(this));
	}
	
	private void initViews(){
		returnView = (TextView)findViewById(R.id.sy_dagang_list_return);
		listView = (ListView)findViewById(R.id.sy_dagang_list_listview);
	}
	
	public InputStream stringToStream(String str){
		InputStream is = null;
		try{
			is = new ByteArrayInputStream(str.getBytes("UTF-8"));
		}catch(Exception e){
			e.printStackTrace();
		}
		return is;
	}
	
	@SuppressWarnings("null")
	public ArrayList parseDagangList(String xml){
		XmlPullParser parser = Xml.newPullParser();
		Dagang item = null;
		ArrayList list = null;
		try{
			parser.setInput(stringToStream(xml), "UTF-8");
			int type = parser.getEventType();
			while(type!=XmlPullParser.END_DOCUMENT){
				switch(type){
					case XmlPullParser.START_DOCUMENT:
						
						break;
					case XmlPullParser.START_TAG:
						if("dagangs".equals(parser.getName())){
							list = new ArrayList<Dagang>();
						}
						if(list!=null){
							if("dagangItem".equals(parser.getName()))
								item = new Dagang();
						}
						if(item!=null){
							if("code".equals(parser.getName())){
								item.setCode(parser.nextText().trim());
							}
							if("donum".equals(parser.getName())){
								item.setDoNum(parser.nextText().trim());
							}
							if("iddagang".equals(parser.getName())){
								item.setIdDagang(parser.nextText().trim());
							}
							if("level".equals(parser.getName())){
								item.setLevel(parser.nextText().trim());
							}
							if("name".equals(parser.getName())){
								item.setDagangName(parser.nextText().trim());
							}
							if("pronum".equals(parser.getName())){
								item.setProNum(parser.nextText().trim());
							}
							if("wrongnum".equals(parser.getName())){
								item.setWrongNum(parser.nextText().trim());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if(list!=null)
							if("dagangItem".equals(parser.getName()))
								if(item.getDagangName()!=null){
									list.add(item);
								}
						if("dagangs".equals(parser.getName())){
							return list;
						}
						break;
				}
				type = parser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	

	public void finishActivity(View view){
		this.finish();
	}
	
	/**
	 * Repeats the whole load: a new request is sent and the item click listener is set again,
	 * replacing the earlier one.
	 */
	public void init(){
		loadData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sy_dagang_list);
		app = (MyApplication)getApplication();

		initViews();
		// initViews runs first because loadData writes to returnView and listView.
		loadData();
	}
}
