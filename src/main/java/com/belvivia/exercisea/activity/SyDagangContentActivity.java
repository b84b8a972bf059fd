/*
 * Shows one dagang entry whose id arrives in the launching intent under "iddagang". onCreate
 * caches the user and finds the header and the three list views. loadContent then posts that id,
 * the session cookie and the credentials to user_dagangcontentA.do and passes the reply to
 * DagangContentLoadHandler. The parse methods turn XML into a Dagang and into ShoucangItem lists
 * for the single, multi and essay sections, each reading through stringToStream. doproBtn forwards
 * the same id to DoproDagangEssayActivity.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.Dagang;
import com.belvivia.exercisea.model.ShoucangItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SyDagangContentActivity extends BaseActivity{
	Activity activity;
	/**
	 * Read from the intent in onCreate, sent to the server in loadContent, and passed on by
	 * doproBtn.
	 */
	private String dagangId;
	private String requestTag;
	private UserInfo user;
	MyApplication app;
	
	ListView singleListView;
	ListView multiListView;
	ListView essayListView;
	TextView titleView;
	TextView titleNumInfo;
	TextView singleTitleNumInfo;
	TextView multiTitleNumInfo;
	TextView essayTitleNumInfo;
	String code;
	String donum;
	String level;
	String name;
	String wrongnum;
	String description;
	String pronum;
	

	ArrayList<ShoucangItem> singleItems;//单选题
	ArrayList<ShoucangItem> multiItems;//多选题
	ArrayList<ShoucangItem> essayItems;//问答题
	
	
	Dagang dagang;
	
	private void loadContent(){
		requestTag = "dagangContent";
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iddagang", dagangId);
		
		try{
			String url = app.getBaseUrl()+"user_dagangcontentA.do";
			System.out.println("url:"+url);
			// The post is asynchronous: DagangContentLoadHandler processes the reply later, and
			// the catch covers only failures while issuing the request.
			client.post(url, params, new DagangContentLoadHandler(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initViews(){
		singleListView = (ListView)findViewById(R.id.sy_dagangcontentessay_single_listview);
		multiListView = (ListView)findViewById(R.id.sy_dagangcontentessay_multi_listview);
		essayListView = (ListView)findViewById(R.id.sy_dagangcontentessay_essay_listview);
		titleView = (TextView)findViewById(R.id.sy_dagangcontentessay_title);
		titleNumInfo = (TextView)findViewById(R.id.sy_dagangcontentessay_title_num_info);
		singleTitleNumInfo = (TextView)findViewById(R.id.sy_dagangcontentessay_single_title_num_info);
		multiTitleNumInfo = (TextView)findViewById(R.id.sy_dagangcontentessay_multi_title_num_info);
		essayTitleNumInfo = (TextView)findViewById(R.id.sy_dagangcontentessay_essay_title_num_info);
		
		// The essay title block is shown only when getKemuName() contains "实务". This needs user,
		// which onCreate assigns before initViews, and a non-null name.
		LinearLayout titleBlock = (LinearLayout)findViewById(R.id.sy_dagangcontentessay_essay_title_block);
		if(user.getKemuName().contains("实务")){
			titleBlock.setVisibility(View.VISIBLE);
		}else{
			titleBlock.setVisibility(View.GONE);
		}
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
	
	/**
	 * Returns the first dagang element. A dagang start tag creates the object, its child tags fill
	 * fields through nextText without trimming, and the closing dagang tag ends the parse. Child
	 * tags seen before any dagang tag are ignored because item is still null. If no dagang element
	 * appears, null comes back; after a parse error, whatever was filled so far is returned.
	 */
	public Dagang parseDagang(String xml){
		XmlPullParser parser = Xml.newPullParser();
		Dagang item = null;
		try{
			parser.setInput(stringToStream(xml), "UTF-8");
			int type = parser.getEventType();
			while(type!=XmlPullParser.END_DOCUMENT){
				switch(type){
					case XmlPullParser.START_TAG:
						if("dagang".equals(parser.getName())){
							item = new Dagang();
						}
						if(item!=null){
							if("iddagang".equals(parser.getName())){
								item.setIdDagang(parser.nextText());
							}
							if("name".equals(parser.getName())){
								item.setDagangName(parser.nextText());
							}
							if("code".equals(parser.getName())){
								item.setCode(parser.nextText());
							}
							if("pronum".equals(parser.getName())){
								item.setProNum(parser.nextText());
							}
							if("donum".equals(parser.getName())){
								item.setDoNum(parser.nextText());
							}
							if("wrongnum".equals(parser.getName())){
								item.setWrongNum(parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if("dagang".equals(parser.getName())){
							return item;
						}
						break;
				}
				type = parser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return item;
	}
	
	public String getCode() {
		return code;
	}
	public String getProNum() {
		return pronum;
	}
	public String getDoNum() {
		return donum;
	}
	public String getName() {
		return name;
	}
	@SuppressWarnings("null")
	public ArrayList parseSingleItems(String xml){
		XmlPullParser parser = Xml.newPullParser();
		ShoucangItem item = null;
		ArrayList list = null;
		try{
			parser.setInput(stringToStream(xml), "UTF-8");
			int type = parser.getEventType();
			while(type!=XmlPullParser.END_DOCUMENT){
				switch(type){
					case XmlPullParser.START_DOCUMENT:
						
						break;
					case XmlPullParser.START_TAG:
						if("singleitems".equals(parser.getName())){
							list = new ArrayList<ShoucangItem>();
						}
						if(list!=null){
							if("shoucangItem".equals(parser.getName()))
								item = new ShoucangItem();
						}
						if(item!=null){
							if("shoucangName".equals(parser.getName())){
								item.setShoucangName(parser.nextText().trim());
							}
							if("idsinglepro".equals(parser.getName())){
								item.setIdSinglePro(parser.nextText().trim());
							}
							if("idpaper".equals(parser.getName())){
								item.setIdPaper(parser.nextText().trim());
							}
							if("shoucangInfo".equals(parser.getName())){
								item.setShoucangInfo(parser.nextText().trim());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// End tags of children read with nextText never reach this branch, because
						// nextText consumes them.
						if(list!=null)
							if("shoucangItem".equals(parser.getName()))
								list.add(item);
						if("singleitems".equals(parser.getName())){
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
	
	@SuppressWarnings("null")
	public ArrayList parseMultiItems(String xml){
		XmlPullParser parser = Xml.newPullParser();
		ShoucangItem item = null;
		ArrayList list = null;
		try{
			parser.setInput(stringToStream(xml), "UTF-8");
			int type = parser.getEventType();
			while(type!=XmlPullParser.END_DOCUMENT){
				switch(type){
					case XmlPullParser.START_DOCUMENT:
						
						break;
					case XmlPullParser.START_TAG:
						if("multiitems".equals(parser.getName())){
							list = new ArrayList<ShoucangItem>();
						}
						if(list!=null){
							if("shoucangItem".equals(parser.getName()))
								item = new ShoucangItem();
						}
						if(item!=null){
							if("shoucangName".equals(parser.getName())){
								item.setShoucangName(parser.nextText().trim());
							}
							if("idmultipro".equals(parser.getName())){
								item.setIdMultiPro(parser.nextText().trim());
							}
							if("idpaper".equals(parser.getName())){
								item.setIdPaper(parser.nextText().trim());
							}
							if("shoucangInfo".equals(parser.getName())){
								item.setShoucangInfo(parser.nextText().trim());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if(list!=null)
							if("shoucangItem".equals(parser.getName()))
								list.add(item);
						if("multiitems".equals(parser.getName())){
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
	
	@SuppressWarnings("null")
	public ArrayList parseEssayItems(String xml){
		XmlPullParser parser = Xml.newPullParser();
		ShoucangItem item = null;
		ArrayList list = null;
		try{
			parser.setInput(stringToStream(xml), "UTF-8");
			int type = parser.getEventType();
			while(type!=XmlPullParser.END_DOCUMENT){
				switch(type){
					case XmlPullParser.START_DOCUMENT:
						
						break;
					case XmlPullParser.START_TAG:
						if("essayitems".equals(parser.getName())){
							list = new ArrayList<ShoucangItem>();
						}
						if(list!=null){
							if("shoucangItem".equals(parser.getName()))
								item = new ShoucangItem();
						}
						if(item!=null){
							if("shoucangName".equals(parser.getName())){
								item.setShoucangName(parser.nextText().trim());
							}
							if("idessaypro".equals(parser.getName())){
								item.setIdEssayPro(parser.nextText().trim());
							}
							if("idpaper".equals(parser.getName())){
								item.setIdPaper(parser.nextText().trim());
							}
							if("shoucangInfo".equals(parser.getName())){
								item.setShoucangInfo(parser.nextText().trim());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if(list!=null)
							if("shoucangItem".equals(parser.getName()))
								list.add(item);
						if("essayitems".equals(parser.getName())){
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
	 * Puts dagangId under the same "iddagang" key that this activity reads in onCreate, so the
	 * started activity gets the id this one was opened with.
	 */
	public void doproBtn(View view){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iddagang", dagangId);
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), DoproDagangEssayActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// The feature request must come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sy_dagangcontentessay);
		app = (MyApplication)getApplication();
		// user and dagangId must be set before initViews and loadContent, which read them.
		user = app.getUserInfo();
		dagangId = (String)getIntent().getSerializableExtra("iddagang");
		
		initViews();
		loadContent();
	}
}
