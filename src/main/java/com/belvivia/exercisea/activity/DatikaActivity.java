/*
 * Shows the answer sheet for one paper: onCreate reads the paper id, paper name and a selector
 * name/value pair from the launching Intent, loads the layout, binds the views and posts one
 * request to the server's user_datikaA.do action. The request carries the session cookie, the
 * user's phone and the password run through ExerciseUtils.md5. Its reply goes to a
 * DatikaResponseHandler that is handed this activity. The XML helpers and refreshView are public,
 * and refreshView passes this activity to the grid adapter and the click listener. The two
 * wrong-answer buttons open other screens with the same paper id and name.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.DatikaItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class DatikaActivity extends Activity {


	MyApplication app;
	private UserInfo user;
	
	 
	private GridView gridView ;
	private TextView welcomeView ;
	private TextView detailView ;
	private TextView detail2View ;
	private TextView checkWrongBtn ;
	private TextView doWrongBtn ;
	private TextView paperNameView ;
	
	Activity activity ;
	
	private String paperName ;
	String paperId ;
	String detailText ;
	String detail2Text ;
	String hintText ;
	
	ArrayList<DatikaItem> items ;
	ArrayList datikaList ;
	ArrayList itemList ;
	
	private LayoutInflater inflater;

	/**
	 * selectedType becomes a request parameter name and selectedValue its value, so the launching
	 * screen decides which extra filter the server gets.
	 */
	private String selectedType;
	private String selectedValue;

	// Returns the trimmed text of the first element named key, or null.
	final String getXmlValue(String xml , String key ){
		XmlPullParser parser = Xml.newPullParser();
		String paperId = null  ;
		try {
			parser.setInput(toInputStream(xml), "UTF-8"); 
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) { 
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if(key.equals(parser.getName())){
						// nextText leaves the parser on the end tag, so the next() below moves
						// past it.
						paperId = parser.nextText().trim();
						System.out.println("ret:"+paperId);
					}
					break;
				}
				eventType = parser.next();
				// Tested after next() so the loop ends at the first match; a match with empty text
				// gives "" and still ends the search.
				if(paperId != null  )break ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paperId ;
	}
	
	private void requestPaper(){
		paperNameView.setText(paperName);
		paperNameView.setVisibility(View.VISIBLE);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		params.put("iduserpaper", paperId);
		params.put(selectedType, selectedValue);
		try{
			String url = app.getBaseUrl()+"user_datikaA.do";
			System.out.println("url:"+url);
			// post returns at once and the reply is handled later; the catch covers only errors
			// raised while starting the request.
			client.post(url , params, new DatikaResponseHandler(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void bindViews() {
		paperNameView = (TextView)findViewById(R.id.datika_paperName);
		
		gridView=(GridView) findViewById(R.id.datika_grid);
		welcomeView = (TextView)findViewById(R.id.datika_welcome);
		detailView = (TextView)findViewById(R.id.datika_dopro_detail);
		detail2View = (TextView)findViewById(R.id.datika_dopro_detail2);
		checkWrongBtn = (TextView)findViewById(R.id.datika_check_wrong_btn);
		doWrongBtn = (TextView)findViewById(R.id.datika_do_wrong_btn);
	}


	/**
	 * Collects one DatikaItem per datikaitem element with the trimmed text of its status, seq,
	 * selected (kept as the mark flag) and three question-id children; e.g.
	 * <datikaitem><seq>3</seq><status>1</status></datikaitem> gives one item with seq "3" and
	 * status "1".
	 */
	public ArrayList parseItems(String xml){
		DatikaItem datikaItem = null ;
		XmlPullParser parser = Xml.newPullParser();
		ArrayList ret = null ;
		try {
			parser.setInput(toInputStream(xml), "UTF-8"); 
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) { 
				case XmlPullParser.START_DOCUMENT:
					// Created on the start event, so a reply without datikaitem yields an empty
					// list; null comes back only if setup fails before this event.
					ret = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if("datikaitem".equals(parser.getName())){
						datikaItem = new DatikaItem();
					}
					// Child tags are ignored until the first datikaitem opens; a repeated child
					// overwrites the earlier text.
					if(datikaItem != null ){
						if("status".equals(parser.getName())){
							datikaItem.setStatus(parser.nextText().trim());
						}
						if("seq".equals(parser.getName())){
							datikaItem.setSeq(parser.nextText().trim());
						}
						if("selected".equals(parser.getName())){
							datikaItem.setMarkFlag(parser.nextText().trim());
						}
						if("idsinglepro".equals(parser.getName())){
							datikaItem.setIdSinglePro(parser.nextText().trim());
						}
						if("idmultipro".equals(parser.getName())){
							datikaItem.setIdMultiPro(parser.nextText().trim());
						}
						if("idessaypro".equals(parser.getName())){
							datikaItem.setIdEssayPro(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("datikaitem".equals(parser.getName())){
						ret.add(datikaItem);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Errors are only printed; items completed before the error are still returned.
			e.printStackTrace();
		}
		return ret ;
		
	}

	/**
	 * Needs bindViews to have run and user to be set first; the welcome line is "欢迎", three spaces
	 * and the masked phone, and the grid gets a fresh adapter and listener on each call.
	 */
	public void refreshView(){
		inflater = getLayoutInflater();
		detailView.setText(detailText);
		detail2View.setText(detail2Text);
		welcomeView.setText("欢迎"+"   "+ExerciseUtils.maskPhoneNumber(user.getPhone()));
		gridView.setAdapter(new DatikaGridAdapter(this));
		gridView.setOnItemClickListener(new DatikaItemClickListener(this));
	}


	/**
	 * Gives the parsers the UTF-8 bytes of s; on an exception, such as a null s, it prints it and
	 * returns null.
	 */
	public InputStream toInputStream(String s){
		ByteArrayInputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(s.getBytes("UTF-8") );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * The View parameter fits Android's android:onClick handler signature; both wrong-answer
	 * methods pass "iduserpaper" and "paperName" on.
	 */
	public void datika_check_wrong(View view){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iduserpaper", paperId);
		bundle.putSerializable("paperName", paperName);
		intent.putExtras(bundle);
		intent.setClass(this.getApplicationContext(), DatikaOnlyWrongActivity.class);
		startActivity(intent);
	}
	
	public void datika_do_wrong(View view){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iduserpaper", paperId);
		bundle.putSerializable("paperName", paperName);
		intent.putExtras(bundle);
		intent.setClass(this.getApplicationContext(), DatikaDoWrongActivity.class);
		startActivity(intent);
	}

	public void finishActivity(View view){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		paperId = (String) getIntent().getSerializableExtra("iduserpaper");
		activity = this ;
		this.selectedType = (String)getIntent().getSerializableExtra("selectedtype") ;
		paperName = (String)getIntent().getSerializableExtra("paperName");
		this.selectedValue = (String)getIntent().getSerializableExtra("value");
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_datika);
        app = (MyApplication) getApplication();
        user = app.getUserInfo();
        // bindViews must run before requestPaper, which writes to paperNameView, and app and user
        // must already be set for its parameters.
        bindViews();
        requestPaper();
	}

}
