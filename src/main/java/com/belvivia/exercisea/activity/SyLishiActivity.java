/*
 * Fetches the user's lishi records and shows them in a single ListView. onCreate binds the list
 * and calls loadData. loadData posts the session cookie, phone number and hashed password to
 * sy_lishiA.do, and LishiResponseHandler receives the reply. parseLishiItems turns a reply's XML
 * text into LishiItem objects, storing them in the items field and also returning them.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.LishiItem;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

	public class SyLishiActivity extends BaseActivity {
	MyApplication application;
    ListView listView;

    /**
     * parseLishiItems writes this field directly instead of only returning a new list.
     */
    ArrayList<LishiItem> items;
    
    Activity activity;
    
    private void bindViews() {
		listView=(ListView) findViewById(R.id.sy_lishi_listview);
	}
    /**
     * Requires application and listView to be set, so it runs after bindViews in onCreate.
     */
    private void loadData() {
        
    	AsyncHttpClient client=new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID="+application.getSessionId());
        RequestParams params=new RequestParams();
        params.put("phonelogin", application.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(application.getUserInfo().getPassword()));
        
        try {
    		String requestUrl=application.getBaseUrl()+"sy_lishiA.do";
    		System.out.println("url:"+requestUrl);
    		// post returns immediately, and the reply arrives later in LishiResponseHandler.
    		client.post(requestUrl, params, new LishiResponseHandler(this));
    	} catch (Exception e) {

    		e.printStackTrace();
    	}
        // The click listener is attached as soon as the request is queued, before any reply
        // arrives.
        listView.setOnItemClickListener(new LishiItemClickListener(this));
	}
    
    /**
     * Each lishi element becomes one LishiItem. For example, <lishi><papername> P
     * </papername><idpaper>3</idpaper></lishi> gives paperName "P" and idPaper "3". Values are
     * trimmed, and tags before the first lishi are ignored.
     */
    public ArrayList parseLishiItems(String jiucuoIs) {
    	LishiItem lishiItem=null;

    	XmlPullParser parser = Xml.newPullParser();
    	try {
			parser.setInput(toInputStream(jiucuoIs),"UTF-8");
			int type = parser.getEventType();
			while(type != XmlPullParser.END_DOCUMENT){
				switch(type){
				case XmlPullParser.START_DOCUMENT:
					// A new list replaces the field's list at the start of every parse, so earlier
					// results are dropped.
					items = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
				if("lishi".equals(parser.getName())){
					lishiItem = new LishiItem();
				}
					if(lishiItem != null){
						if("iduserpaper".equals(parser.getName())){
							lishiItem.setIdUserPaper(parser.nextText().trim());
						}
						if("updatetime".equals(parser.getName())){
							lishiItem.setUpdateTime(parser.nextText().trim());
						}
						if("userpapertype".equals(parser.getName())){
							lishiItem.setUserPaperType(parser.nextText().trim());
						}
						if("papername".equals(parser.getName())){
							lishiItem.setPaperName(parser.nextText().trim());
						}
						if("idpaper".equals(parser.getName())){
							lishiItem.setIdPaper(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// There is no early return, so the scan always runs on to END_DOCUMENT.
					if("lishi".equals(parser.getName())){
						items.add(lishiItem);
					}
				break;
				}
				
				type = parser.next();
			}
			
		} catch (Exception e) {
			// On failure the field is returned as it stands: either the partial list or, if the
			// failure came before the first event, whatever it held before.
			e.printStackTrace();
		}
		return items;
    }
    
    /**
     * Encodes the text as UTF-8 to match the charset given to setInput. A null string leads to a
     * caught exception and a null result.
     */
    public InputStream toInputStream(String str){
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream=new ByteArrayInputStream(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArrayInputStream;
    }

	public void finishActivity(View v){
		finish();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature must be called before setContentView. application must be set
    	// before loadData reads the session and user info.
    	super.onCreate(savedInstanceState);
	    	activity=this;
	    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sy_lishi);
        application = (MyApplication)getApplication();
        
        bindViews();
        loadData();
    }
}
