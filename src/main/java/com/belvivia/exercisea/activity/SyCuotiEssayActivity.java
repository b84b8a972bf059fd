/*
 * Shows a list screen whose header is set to 我的错题. onCreate inflates the layout and finds the list
 * and header views. loadWrongQuestions then posts the stored session cookie and the login
 * credentials to sy_cuotiA.do and hands the reply to CuotiLoadHandler, which is built with this
 * activity. parsePaperList turns an XML reply into PaperItem objects, with stringToStream feeding
 * the text to a pull parser. Taps on list items go to CuotiItemClickListener.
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
import com.belvivia.exercisea.model.PaperItem;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SyCuotiEssayActivity extends BaseActivity{
	Activity activity;
	ArrayList<PaperItem> items;//做过练习的各套试卷
	MyApplication app;
	ListView listView;
	private TextView returnButton;
	
	private void loadWrongQuestions(){
		returnButton.setText("我的错题");
		AsyncHttpClient client = new AsyncHttpClient();
		// The request carries the stored session id as a JSESSIONID cookie, plus the phone and the
		// password passed through ExerciseUtils.md5, both taken from the app's UserInfo. app must
		// already be assigned, which onCreate does before calling here.
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		
		try{
			String url = app.getBaseUrl()+"sy_cuotiA.do";
			System.out.println("url:"+url);
			// AsyncHttpClient posts asynchronously, so the catch only sees errors raised while
			// issuing the request; the reply arrives later in CuotiLoadHandler.
			client.post(url, params, new CuotiLoadHandler(this));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The listener is attached right after the request is queued, before any reply can have
		// reached the list.
		listView.setOnItemClickListener(new CuotiItemClickListener(this));
	}
	
	private void initViews(){
		listView = (ListView)findViewById(R.id.sy_ztlx_listview);
		returnButton = (TextView)findViewById(R.id.sy_ztlx_return);
	}

	
	
	/**
	 * START_DOCUMENT creates the list, each paperItem start tag begins a new PaperItem, and its
	 * iduserpaper, paperName and userPaperInfo children are read with nextText, which also
	 * consumes their end tags. For example, <paperlist><paperItem><paperName> A
	 * </paperName></paperItem></paperlist> yields one item named "A". The method returns at the
	 * closing paperlist tag. On a parse error it returns the items gathered so far, or null if the
	 * failure came before START_DOCUMENT was handled.
	 */
	public ArrayList parsePaperList(String xml){
		XmlPullParser parser = Xml.newPullParser();
		PaperItem item = null;
		ArrayList list = null;
		try{
			parser.setInput(stringToStream(xml), "UTF-8");
			int type = parser.getEventType();
			while(type!=XmlPullParser.END_DOCUMENT){
				switch(type){
					case XmlPullParser.START_DOCUMENT:
						list = new ArrayList<PaperItem>();
						break;
					case XmlPullParser.START_TAG:
						if("paperItem".equals(parser.getName())){
							item = new PaperItem();
						}
						if(item!=null){
							if("iduserpaper".equals(parser.getName())){
								item.setIdUserPaper(parser.nextText().trim());
							}
							if("paperName".equals(parser.getName())){
								item.setPaperName(parser.nextText().trim());
							}
							if("userPaperInfo".equals(parser.getName())){
								item.setUserPaperInfo(parser.nextText().trim());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if("paperItem".equals(parser.getName())){
							list.add(item);
						}
						if("paperlist".equals(parser.getName())){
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
	
	
	/**
	 * Encodes with UTF-8 to match the encoding given to setInput. Returns null if the conversion
	 * throws.
	 */
	public InputStream stringToStream(String str){
		InputStream is = null;
		try{
			is = new ByteArrayInputStream(str.getBytes("UTF-8"));
		}catch(Exception e){
			e.printStackTrace();
		}
		return is;
	}
	
	
	public void finishActivity(View view){
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Android only accepts a window feature request before content is set, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sy_ztlx);
		app = (MyApplication)getApplication();
		// initViews must run before loadWrongQuestions, which writes to returnButton and listView.
		initViews();
		loadWrongQuestions();
	}
}
