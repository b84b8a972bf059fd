/*
 * Shows the answer sheet listing only the wrong questions of one user paper. onCreate reads the
 * paper id, paper name and value extras, binds the views and then calls loadOnlyWrongPaper. That
 * method posts the credentials and paper id and hands the reply to a
 * DatikaOnlyWrongResponseHandler built with this activity. findXmlValue and parseItems decode XML
 * bodies through toStream. showPaper renders wrongItemsTitle and items, hiding the grid when there
 * is no wrong item. Leaving through datika_check_wrong also closes a registered
 * DoproZtlxEssayWrongActivity.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.DatikaItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi") 
public class DatikaOnlyWrongActivity extends BaseActivity{
	
	MyApplication  app;
	String paperId;
	private GridView gridView;
	private TextView welcomeText;
	private TextView detailText;
	private TextView checkWrongButton;
	private TextView doWrongButton;
	private TextView paperNameView;
	private TextView returnButton;
	private String value;
	private String paperName;

	/**
	 * Read by showPaper through size(), so it must be assigned before that call.
	 */
	ArrayList<DatikaItem> items;
	
	String resultMessage;
	/**
	 * Text that showPaper puts into the detail view.
	 */
	String wrongItemsTitle;
	Activity self;
	private UserInfo user;
	
	String paperNameText;

	/**
	 * Yields the trimmed text of the first element named nodeName, or null when it is absent or
	 * the parse fails. For example, <x><code> 0 </code></x> with nodeName code gives 0.
	 */
	final String findXmlValue(String xml, String nodeName) 
	{
		XmlPullParser  xmlPullParser = Xml.newPullParser();
		String ret = null;
		try 
		{
			xmlPullParser.setInput(toStream(xml), "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				   case XmlPullParser.START_TAG:
					   if (nodeName.equals(xmlPullParser.getName()))
					   {
						   ret = xmlPullParser.nextText().trim();
						   System.out.println("ret:" + ret);
					   }
					   break;
				}
				
				eventType = xmlPullParser.next();
				// An empty element yields an empty string rather than null, so any match ends the
				// loop.
				if (ret != null) break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Fills the header, then posts asynchronously. The method returns before any reply, and the
	 * reply goes to DatikaOnlyWrongResponseHandler.
	 */
	private void loadOnlyWrongPaper()
	{
		returnButton.setText("答题卡(只看错题)");
		paperNameView.setText(paperName);
		checkWrongButton.setText("查看全部");
		AsyncHttpClient client = new AsyncHttpClient();
		// Sends the session cookie and also repeats the phone number and the MD5 of the password
		// as form fields.
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
	
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        params.put("iduserpaper", paperId);
        
        try
        {
        	
        	String url = app.getBaseUrl() + "user_datikaOnlywrongA.do";
        	System.out.println("url:" + url);
            client.post(url, params, new DatikaOnlyWrongResponseHandler(this));
        } catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	 /**
	  * Needs setContentView to have run first, because it looks views up in activity_datika. The
	  * redo button is hidden here.
	  */
	 private void bindViews() {
		gridView = (GridView) findViewById(R.id.datika_grid);
		welcomeText = (TextView) findViewById(R.id.datika_welcome);
		paperNameView= (TextView) findViewById(R.id.datika_paperName);
		detailText = (TextView) findViewById(R.id.datika_dopro_detail);
		checkWrongButton = (TextView) findViewById(R.id.datika_check_wrong_btn);
		doWrongButton = (TextView) findViewById(R.id.datika_do_wrong_btn);
		returnButton= (TextView) findViewById(R.id.datika_return);
		
		doWrongButton.setVisibility(View.INVISIBLE);
	 }
	 
	 
	    /**
	     * Creates a DatikaItem at each datikaitem start tag and fills it from its status, seq,
	     * selected (stored as the mark flag), idsinglepro, idmultipro and idessaypro children. The
	     * item is added at the matching end tag. Child tags seen before the first item are ignored
	     * because item is null. A parse exception returns the items gathered up to that point.
	     */
	    public ArrayList parseItems(String body)
		{
			// 解析具体数据
			XmlPullParser  xmlPullParser = Xml.newPullParser();
			DatikaItem item = null;
			ArrayList objects = null;

			try 
			{
				xmlPullParser.setInput(toStream(body), "UTF-8");
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					switch (eventType) 
					{
					case XmlPullParser.START_DOCUMENT:
						// START_DOCUMENT is reported before anything else, so the list is ready
						// before any END_TAG adds to it.
						objects = new ArrayList();
						break;
					case XmlPullParser.START_TAG:
						if ("datikaitem".equals(xmlPullParser.getName())) {
							item = new DatikaItem();
						}
						
						if (item != null)
						{
							if ("status".equals(xmlPullParser.getName())) {
								item.setStatus(xmlPullParser.nextText().trim());
							}

							if ("seq".equals(xmlPullParser.getName())) {
								item.setSeq(xmlPullParser.nextText().trim());
							}

							if ("selected".equals(xmlPullParser.getName())) {
								item.setMarkFlag(xmlPullParser.nextText().trim());
							}
	
							if ("idsinglepro".equals(xmlPullParser.getName())) {
								item.setIdSinglePro(xmlPullParser.nextText().trim());
							} 
							
							if ("idmultipro".equals(xmlPullParser.getName())) {
								item.setIdMultiPro(xmlPullParser.nextText().trim());
							} 
						
							if ("idessaypro".equals(xmlPullParser.getName())) {
								item.setIdEssayPro(xmlPullParser.nextText().trim());
							}
							
						}

						break;

					case XmlPullParser.END_TAG:
						if ("datikaitem".equals(xmlPullParser.getName())) 
						{
							objects.add(item);
						}
						break;
					}

					eventType = xmlPullParser.next();
				}
				return objects;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objects;
		}
	    
	    /**
	     * With zero items the grid is made INVISIBLE, which still reserves its layout space.
	     */
	    public void showPaper()
	    {
	    	this.detailText.setText(wrongItemsTitle);
			welcomeText.setText("欢迎   " + ExerciseUtils.maskPhoneNumber(user.getPhone()));
			
			gridView.setAdapter(new DatikaOnlyWrongAdapter(DatikaOnlyWrongActivity.this));
			
			//no wrong item
			if(this.items.size() == 0){
				gridView.setVisibility(View.INVISIBLE);
			}else{
				gridView.setVisibility(View.VISIBLE);
			}
			
			gridView.setOnItemClickListener(new DatikaOnlyWrongItemClickListener(this));
	    }
	    
		/**
		 * Encodes as UTF-8, the same encoding the parsers declare in setInput.
		 */
		public InputStream toStream(String s) 
	    {
	    	ByteArrayInputStream stream = null;
			try {
				stream = new ByteArrayInputStream(s.getBytes("UTF-8"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	        return stream ;
	    }
	    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are fetched as Serializable and cast to String, so they must have been stored as
        // Strings.
        this.paperId = (String)intent.getSerializableExtra("iduserpaper");
        this.self = this;
        this.paperName= (String)intent.getSerializableExtra("paperName");
        this.value = (String)intent.getSerializableExtra("value");
        
        // Must come before setContentView; Android refuses a window feature requested after the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.activity_datika);
        
        app = (MyApplication)getApplication();
        user = app.getUserInfo();
        
        bindViews();
        
        // Runs after bindViews because it writes to returnButton and paperNameView at once.
        loadOnlyWrongPaper();
        
    }
    
    
	public void finishActivity(View view)
	{
		finish();
	}
	
	/**
	 * Finishes the registered DoproZtlxEssayWrongActivity, if the registry returns one, and then
	 * this screen.
	 */
	public void datika_check_wrong(View view)
	{
		//如果退出到上一个界面
		DoproZtlxEssayWrongActivity dpActivity = (DoproZtlxEssayWrongActivity) ActivityRegistry.getActivity(DoproZtlxEssayWrongActivity.class);
		if(dpActivity != null){
			dpActivity.finish();
		}
		
		this.finish();
	}
	
}
