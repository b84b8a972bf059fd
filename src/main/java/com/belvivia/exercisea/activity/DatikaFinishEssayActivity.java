/*
 * Shows the analysis-report answer sheet for a finished paper and opens the wrong-only and redo
 * sheets from it. onCreate takes the paper name, paper id, a selected type and a value from the
 * Intent, binds the views and calls loadAnalysisReport. That method posts them, with datikatype
 * finishztkc, and passes the reply to a DatikaFinishEssayResponseHandler built with this activity.
 * findXmlValue and parseItems read XML bodies through toStream, and showReport writes paperName,
 * detail and the grid. It extends Activity directly, not BaseActivity.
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
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi") 
public class DatikaFinishEssayActivity extends Activity{
	
	MyApplication  app;
	String paperId;
	private GridView gridView;
	private TextView welcomeText;
	private TextView detailText;
	private TextView checkWrongButton;
	private TextView doWrongButton;
	private TextView returnButton;
	
	private String paperName;
	/**
	 * Used as the name of a request parameter, not as its value.
	 */
	private String selectedType;
	private String value;
	ArrayList<DatikaItem> items;
	ArrayList wrongItems;
	ArrayList doneItems;
	
	String detail;
	private TextView paperNameView;
	Activity self;
	private UserInfo user;

	/**
	 * Scans for the first element called nodeName and returns its trimmed text, or null if none is
	 * found or the parser throws. For example, <a><b>7 </b><b>8</b></a> with nodeName b returns 7.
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
				// Checked after next(), so the loop ends right after the first match.
				if (ret != null) break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Sets the header label and fires an asynchronous POST; nothing is drawn here, because drawing
	 * waits for showReport.
	 */
	private void loadAnalysisReport()
	{
		returnButton.setText("分析报告");
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
	
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        params.put("iduserpaper", paperId);
        // The field name comes from the Intent, so the server parameter varies with the launching
        // screen. For example, selectedtype x with value 3 sends x=3.
        params.put(selectedType, value);
        params.put("datikatype", "finishztkc");
        
        try
        {
        	
        	String url = app.getBaseUrl() + "user_datikaA.do";
        	System.out.println("url:" + url);
            client.post(url, params, new DatikaFinishEssayResponseHandler(this));
        } catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	 /**
	  * Leaves every button visible. The two wrong-question sheets hide their redo button.
	  */
	 private void bindViews() {
		returnButton= (TextView) findViewById(R.id.datika_return);
		paperNameView= (TextView) findViewById(R.id.datika_paperName);
		gridView = (GridView) findViewById(R.id.datika_grid);
		welcomeText = (TextView) findViewById(R.id.datika_welcome);
		detailText = (TextView) findViewById(R.id.datika_dopro_detail);
		checkWrongButton = (TextView) findViewById(R.id.datika_check_wrong_btn);
		doWrongButton = (TextView) findViewById(R.id.datika_do_wrong_btn);
	 }
	 
	 
	    /**
	     * Collects one DatikaItem per datikaitem element, filling it from its status, seq,
	     * selected (kept as the mark flag), idsinglepro, idmultipro and idessaypro children. Each
	     * item is appended at its closing tag. If parsing throws, whatever was appended before the
	     * error is returned.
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
						// START_DOCUMENT is the first event, so the list exists before END_TAG
						// adds to it, and an empty document yields an empty list.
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
	     * Unlike the showPaper methods, this does not hide the grid when there are no items. It
	     * expects detail and the bound views to be set before it is called.
	     */
	    public void showReport()
	    {
	    	paperNameView.setText(paperName);
	    	detailText.setText(detail);
			welcomeText.setText("欢迎   " + ExerciseUtils.maskPhoneNumber(user.getPhone()));
			gridView.setAdapter(new DatikaFinishEssayAdapter(DatikaFinishEssayActivity.this));
			
			gridView.setOnItemClickListener(new DatikaFinishEssayItemClickListener(this));
	    }
	    
		/**
		 * Produces UTF-8 bytes, matching the encoding named when the parsers call setInput.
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
        this.paperName = (String)intent.getSerializableExtra("paperName");
        this.self = this;
        this.paperId = (String)intent.getSerializableExtra("iduserpaper");
        this.selectedType = (String)intent.getSerializableExtra("selectedtype");
        this.value = (String)intent.getSerializableExtra("value");

        // Must precede setContentView, or Android throws when the window feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.activity_datika);
        app = (MyApplication)getApplication();
        user = app.getUserInfo();
        
        bindViews();
        
        // Called after bindViews because it writes to returnButton immediately.
        loadAnalysisReport();
        
        
    }
    
    
	public void finishActivity(View view)
	{
		finish();
	}
	
	/**
	 * Opens the wrong-only sheet with only the paper id. That screen gets no paperName extra, so
	 * its paperName field stays null.
	 */
	public void datika_check_wrong(View view)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iduserpaper", this.paperId);
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), DatikaOnlyWrongActivity.class);
        // This screen does not finish, so returning from the opened sheet comes back here.
        startActivity(intent);
	}
	
	/**
	 * Opens the redo sheet with only the paper id. Without an activetype extra, that screen keeps
	 * its check button visible.
	 */
	public void datika_do_wrong(View view)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iduserpaper", this.paperId);
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), DatikaDoWrongActivity.class);
        startActivity(intent);
	}
	
	
}
