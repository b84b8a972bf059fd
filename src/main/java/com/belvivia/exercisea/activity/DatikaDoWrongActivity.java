/*
 * Shows the answer sheet for redoing only the wrong questions of one user paper. onCreate reads
 * the paper id, paper name and active type from the launching Intent and binds the views. It then
 * calls loadWrongPaper, which posts the user's credentials and the paper id to the server and
 * hands the reply to a DatikaDoWrongResponseHandler built with this activity. findXmlValue and
 * parseItems, both fed through toStream, turn XML bodies into a single value or a DatikaItem list.
 * showPaper renders the fields detailText and items into the grid, so those must be filled first.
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
public class DatikaDoWrongActivity extends BaseActivity{
	
	/**
	 * Set in onCreate; supplies the session id, the base URL and the logged-in user for the
	 * request.
	 */
	MyApplication  app;
	String paperId;
	private GridView gridView;
	private TextView welcomeText;
	private TextView detailTitleText;
	private TextView checkWrongButton;
	private TextView doWrongButton;
	private TextView paperNameView;
	private TextView returnButton;
	
	private String paperName;
	/**
	 * Active type from the Intent; only the value cuoti hides the check button in loadWrongPaper.
	 */
	private String activeType;
	/**
	 * showPaper calls size() on this list, so it has to be assigned before showPaper runs.
	 */
	ArrayList<DatikaItem> items;
	
	String detailText;
	private UserInfo user;
	Activity self;

	/**
	 * Returns the trimmed text of the first element named nodeName, or null when no such element
	 * exists or parsing throws. For example, <r><msg> ok </msg></r> with nodeName msg yields ok.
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
				// Stops at the first match. An empty element gives an empty string, which is not
				// null, so it also ends the scan.
				if (ret != null) break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Fills the header texts, then starts an asynchronous POST and returns at once; the reply goes
	 * to DatikaDoWrongResponseHandler.
	 */
	private void loadWrongPaper()
	{
		this.paperNameView.setText(paperName);
		returnButton.setText("答题卡(重做错题)");
		checkWrongButton.setText("查看全部");
		
		// A launch without an activetype extra leaves activeType null, so the button stays
		// visible.
		if(activeType != null && activeType.equals("cuoti")){
			checkWrongButton.setVisibility(View.GONE);
		}

		
		AsyncHttpClient client = new AsyncHttpClient();
		// The request carries both the session cookie and, as form fields, the phone number and
		// the MD5 hash of the password.
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
	
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        params.put("iduserpaper", paperId);
        try
        {
        	
        	String url = app.getBaseUrl() + "user_datikaDowrongA.do";
        	System.out.println("url:" + url);
            client.post(url, params, new DatikaDoWrongResponseHandler(this));
        } catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	 /**
	  * Must run after setContentView, because findViewById searches the inflated activity_datika
	  * layout. The redo button is hidden on this screen.
	  */
	 private void bindViews() {
		paperNameView = (TextView) findViewById(R.id.datika_paperName);
		gridView = (GridView) findViewById(R.id.datika_grid);
		welcomeText = (TextView) findViewById(R.id.datika_welcome);
		detailTitleText = (TextView) findViewById(R.id.datika_dopro_detail);
		checkWrongButton = (TextView) findViewById(R.id.datika_check_wrong_btn);
		doWrongButton = (TextView) findViewById(R.id.datika_do_wrong_btn);
		returnButton = (TextView) findViewById(R.id.datika_return);
		
		doWrongButton.setVisibility(View.INVISIBLE);
	 }
	 
	 
	    /**
	     * Builds one DatikaItem per datikaitem element. Its status, seq, selected, idsinglepro,
	     * idmultipro and idessaypro children fill the item, with selected stored as the mark flag.
	     * The item is added when its closing tag is seen. Tags before the first datikaitem are
	     * skipped while item is still null. On a parse error the list built so far is returned, so
	     * items added before the error are kept.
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
						// The parser reports START_DOCUMENT first, so the list exists before any
						// add; a body with no datikaitem gives an empty list.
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
	     * With zero items the grid becomes INVISIBLE, which keeps its space in the layout instead
	     * of collapsing it.
	     */
	    public void showPaper()
	    {
	    	this.detailTitleText.setText(detailText);
			welcomeText.setText("欢迎   " + ExerciseUtils.maskPhoneNumber(user.getPhone()));
			
			gridView.setAdapter(new DatikaDoWrongAdapter(DatikaDoWrongActivity.this));
			
			//no wrong item
			if(this.items.size() == 0){
				gridView.setVisibility(View.INVISIBLE);
			}else{
				gridView.setVisibility(View.VISIBLE);
			}
			
			gridView.setOnItemClickListener(new DoWrongItemClickListener(this));
	    }
	    
		/**
		 * Encodes as UTF-8 to match the encoding the parsers pass to setInput.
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
        // Extras are read as Serializable and cast, so the sender must have stored them as
        // Strings.
        this.paperId = (String)intent.getSerializableExtra("iduserpaper");
        this.activeType = (String)intent.getSerializableExtra("activetype");
        this.paperName = (String)intent.getSerializableExtra("paperName");
        
        self = this;
        
        // Has to come before setContentView; Android rejects window features requested after the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.activity_datika);
        
        app = (MyApplication)getApplication();
        user = app.getUserInfo();
        
        bindViews();
        
        // Runs after bindViews because it writes to the bound views straight away.
        loadWrongPaper();
        
    }
    
	/**
	 * The single View parameter is the shape Android requires for a click handler named in a
	 * layout.
	 */
	public void finishActivity(View view)
	{
		finish();
	}
	
	/**
	 * Finishes the DoproZtlxEssayDoWrongActivity returned by the registry, if there is one, and
	 * then this screen, so both leave the back stack together.
	 */
	public void datika_check_wrong(View view)
	{
		//如果退出到上一个界面
		DoproZtlxEssayDoWrongActivity dpActivity = (DoproZtlxEssayDoWrongActivity) ActivityRegistry.getActivity(DoproZtlxEssayDoWrongActivity.class);
		if(dpActivity != null){
			dpActivity.finish();
		}
		
		this.finish();
	}
	
}
