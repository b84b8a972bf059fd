/*
 * Shows the answer sheet for one fenlei: onCreate reads the fenlei id and name and optional
 * single, multi and essay ids from the Intent, loads the activity_datika layout, binds the views
 * and posts to user_datikaDofenleiA.do. A DoFenleiResponseHandler handed this activity receives
 * the reply. parseFenlei, parseItems and refreshView are public members that work on reply XML and
 * on fenleiItems. refreshView gives this activity to the grid adapter and the click listener, and
 * hides the grid when fenleiItems is empty. Its check-wrong button also closes a registered
 * DoproZtlxEssayDoWrongActivity before closing itself.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.DatikaItem;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class DatikaDoFenleiActivity extends BaseActivity {


	MyApplication app;
	private UserInfo user;
	
	private GridView gridView ;
	private TextView welcomeView ;
	private TextView detailView ;
	private TextView checkWrongBtn ;
	private TextView doWrongBtn ;
	private TextView titleView ;
	private String fenleiName ;
	
	Activity activity ;
	
	String detailText ;
	String fenleiId ;
	
	ArrayList<DatikaItem> fenleiItems ;
	
	FenleiItem fenlei ;
	
	/**
	 * Optional question ids from the Intent; requestFenlei sends only the non-empty ones.
	 */
	private String singleId;
	private String multiId;
	private String essayId;
	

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
						// nextText leaves the parser on the end tag, and the break after next()
						// keeps only the first match.
						paperId = parser.nextText().trim();
						System.out.println("ret:"+paperId);
					}
					break;
				}
				eventType = parser.next();
				if(paperId != null  )break ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paperId ;
	}
	
	private void requestFenlei(){
		// The title becomes 答题卡( plus the fenlei name plus ), and the detail line is hidden.
		titleView.setText("答题卡(" + fenleiName + ")");
		detailView.setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		// Example: singleId null, multiId "5" and essayId "" send only idmultifenlei=5 beside
		// idfenlei.
		if(singleId != null && !singleId.equals("")) {
			params.put("idsinglefenlei", singleId);
		}
		if(multiId != null && !multiId.equals("")) {
			params.put("idmultifenlei", multiId);
		}
		if(essayId != null && !essayId.equals("")) {
			params.put("idessayfenlei", essayId);
		}
		// Put unconditionally, whatever the "idfenlei" extra held.
		params.put("idfenlei", fenleiId);
		System.out.println("idfenlei:"+fenleiId);
		try{
			String url = app.getBaseUrl()+"user_datikaDofenleiA.do";
			System.out.println("url:"+url);
			// Asynchronous; the catch covers only errors raised while starting the request.
			client.post(url , params, new DoFenleiResponseHandler(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void bindViews() {
		gridView=(GridView) findViewById(R.id.datika_grid);
		welcomeView = (TextView)findViewById(R.id.datika_welcome);
		detailView = (TextView)findViewById(R.id.datika_dopro_detail);
		checkWrongBtn = (TextView)findViewById(R.id.datika_check_wrong_btn);
		doWrongBtn = (TextView)findViewById(R.id.datika_do_wrong_btn);
		titleView = (TextView)findViewById(R.id.datika_return);
		
		// INVISIBLE hides the do-wrong button while keeping its place in the layout.
		doWrongBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reads the first Fenlei element's idfenlei, fenleiName, fenleiexplain and jifen text,
	 * untrimmed; e.g. <Fenlei><idfenlei>4</idfenlei><jifen>10</jifen></Fenlei> yields id "4" and
	 * jifen "10" and leaves name and explanation unset.
	 */
	public FenleiItem parseFenlei(String xml){
		XmlPullParser parser = Xml.newPullParser();
		FenleiItem ret = null ;
		try {
			parser.setInput(toInputStream(xml), "UTF-8"); 
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) { 
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("Fenlei".equals(parser.getName())){
						ret  = new FenleiItem();
					}
					if(ret != null ){
						if("idfenlei".equals(parser.getName()))ret.setIdFenlei(parser.nextText());
						if("fenleiName".equals(parser.getName()))ret.setFenleiName(parser.nextText());
						if("fenleiexplain".equals(parser.getName()))ret.setFenleiExplain(parser.nextText());
						if("jifen".equals(parser.getName()))ret.setJifen(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if("Fenlei".equals(parser.getName())){
						// The first closing Fenlei tag ends parsing, so later Fenlei elements are
						// ignored.
						return ret ;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if no Fenlei closes or parsing fails: null, or the object filled so far.
		return ret ;
	}
	
	/**
	 * fenleiItems must be non-null first, as its size picks grid visibility; an empty list hides
	 * the grid but keeps its space.
	 */
	public void refreshView(){
		detailView.setText(detailText);
		welcomeView.setText("欢迎"+"   "+ExerciseUtils.maskPhoneNumber(user.getPhone()));
		gridView.setAdapter(new DoFenleiGridAdapter(this));
		if(fenleiItems.size() == 0 ){
			gridView.setVisibility(View.INVISIBLE);
		}else{
			gridView.setVisibility(View.VISIBLE);
		}
		gridView.setOnItemClickListener(new DoFenleiItemClickListener(this));
		
	}


	/**
	 * One DatikaItem per datikaitem element, carrying trimmed status, seq, selected (as the mark
	 * flag) and the fenlei question ids; the list is created on the start event, so a reply
	 * without items returns it empty.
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
					ret = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if("datikaitem".equals(parser.getName())){
						datikaItem = new DatikaItem();
					}
					// Children outside any item are ignored until the first datikaitem opens; a
					// repeated child overwrites the earlier value.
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
						if("idsingleprofenlei".equals(parser.getName())){
							datikaItem.setIdSingleProFenlei(parser.nextText().trim());
						}
						if("idmultiprofenlei".equals(parser.getName())){
							datikaItem.setIdMultiProFenlei(parser.nextText().trim());
						}
						if("idessayprofenlei".equals(parser.getName())){
							datikaItem.setIdEssayProFenlei(parser.nextText().trim());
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
			// Errors are only printed; items finished before the failure stay in the returned
			// list.
			e.printStackTrace();
		}
		return ret ;
		
	}

	
	/**
	 * Returns null after any exception, such as a null s.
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



	public void finishActivity(View view){
		finish();
	}
	
	// Closes the open essay wrong-answer screen, if any, together with this one.
	public void datika_check_wrong(View view){
		// The null check lets this sheet close even when no such screen is registered.
		DoproZtlxEssayDoWrongActivity dagang =(DoproZtlxEssayDoWrongActivity)ActivityRegistry.getActivity(DoproZtlxEssayDoWrongActivity.class);
		if(dagang != null)dagang.finish();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// All extras are read before requestFenlei, which sends them.
		fenleiId = (String)getIntent().getSerializableExtra("idfenlei");
		activity = this ;
		singleId = (String) getIntent().getSerializableExtra("idsingleprofenlei");
		multiId = (String) getIntent().getSerializableExtra("idmultiprofenlei");
		essayId = (String) getIntent().getSerializableExtra("idessayprofenlei");
		fenleiName = (String)getIntent().getSerializableExtra("fenleiName");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_datika);
        app = (MyApplication) getApplication();
        user = app.getUserInfo();
        bindViews();
        // requestFenlei needs the views from bindViews and the app and user set above.
        requestFenlei();
	}

}
