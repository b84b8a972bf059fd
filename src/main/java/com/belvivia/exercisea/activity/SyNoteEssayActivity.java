/*
 * Fetches the user's notes from sy_bijiessayA.do and shows them in one of four ListViews, with
 * single, multi and essay tab buttons. loadData reads the tab from the note type stored in
 * MyApplication, colours the buttons and posts the request, and NoteListResponseHandler handles
 * the reply. Each show*Page method takes raw XML text, makes its list the only visible one, parses
 * noteItem elements into the shared items field and binds a new NoteEssayAdapter. onCreate, the
 * tab buttons and reload all go through loadData.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.JiucuoItem;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SyNoteEssayActivity extends BaseActivity {
	/**
	 * Replaced on every load*Notes call, so it always belongs to the list bound last.
	 */
	NoteEssayAdapter adapter;
	
	Activity activity;
	
    MyApplication application;
    
    ArrayList cachedItems;
    
    int counter;
    TextView hintView;
  
    
    //存储当前页面
	String selectedType;
    String extraName;
    String extraPath;
    String extraInfo;
    
    private TextView singleButton;
    private TextView multiButton;
    private TextView essayButton;
    /**
     * Shared by all three tabs; each load*Notes call overwrites it with the list just parsed.
     */
    ArrayList<JiucuoItem> items = null;

    ArrayList singleItems;
    ArrayList multiItems;
    ArrayList essayItems;
    
    private ListView singleListView;
    private ListView multiListView;
    private ListView essayListView;
    private ListView fenleiListView;
    
    //分别存储某一道习题在各个试卷中的特性ID
    String singleProId;
    String multiProId;
    String essayProId;
    String userPaperId;
    
    public String getSingleProId() {
		return singleProId;
	}

	public String getMultiProId() {
		return multiProId;
	}

	public String getEssayProId() {
		return essayProId;
	}

	public String getUserPaperId() {
		return userPaperId;
	}
	
    /**
     * Encodes the text as UTF-8, the charset the parsers pass to setInput. A null string is caught
     * here and returns null.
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
	
    /**
     * Takes raw XML response text. It makes the single list the only visible one, then parses and
     * binds it.
     */
    final void showSingleListPage(String noteItems){
		showSingleView(noteItems);
		loadSingleNotes(noteItems);               
    }
    private void showSingleView(String noteItems){
    	singleListView.setVisibility(View.VISIBLE);
    	multiListView.setVisibility(View.GONE);
    	essayListView.setVisibility(View.GONE);
    	fenleiListView.setVisibility(View.GONE);
    }
    
    final void showEssayPage(String noteItems){
		showEssayView(noteItems);
		loadEssayNotes(noteItems);               
}
    private void showEssayView(String noteItems){
	singleListView.setVisibility(View.GONE);
	multiListView.setVisibility(View.GONE);
	essayListView.setVisibility(View.VISIBLE);
	fenleiListView.setVisibility(View.GONE);
}
    
    final void showMultiPage(String noteItems){
		showMultiView(noteItems);
		loadMultiNotes(noteItems);                      
}
    private void showMultiView(String noteItems){
	singleListView.setVisibility(View.GONE);
	multiListView.setVisibility(View.VISIBLE);
	essayListView.setVisibility(View.GONE);
	fenleiListView.setVisibility(View.GONE);
}
    /**
     * items is assigned before the adapter is built from this activity. The single list is the
     * only one that gets an item-click listener.
     */
    private void loadSingleNotes(String noteresponse) {
    	items = parseSingleNotes(noteresponse);
    	
    	adapter = new NoteEssayAdapter(this);
    	singleListView.setAdapter(adapter);
    	singleListView.setOnItemClickListener(new NoteItemClickListener2(this));
	}
    
    /**
     * Essay notes are bound without a click listener.
     */
    private void loadEssayNotes(String noteresponse) {
    	items = parseEssayNotes(noteresponse);
    	
    	adapter = new NoteEssayAdapter(this);
    	essayListView.setAdapter(adapter);
	}
    
    /**
     * Multi notes are bound without a click listener.
     */
    private void loadMultiNotes(String noteresponse) {
    	items = parseMultiNotes(noteresponse);
    	
    	adapter = new NoteEssayAdapter(this);
    	multiListView.setAdapter(adapter);
	}

	private void loadData() {
    	// With no stored note type the page opens on the single tab. Otherwise the stored type is
    	// reused, so the last tab chosen is kept when the activity is created again.
    	if (application.getNoteType() == null) {
			selectedType="single";
		} else {
			selectedType=application.getNoteType();
		}
        updateTabColors(selectedType);
    	AsyncHttpClient client=new AsyncHttpClient();
        // Each request sends the session cookie, the phone number and the password after
        // ExerciseUtils.md5.
        client.addHeader("Cookie", "JSESSIONID="+application.getSessionId());
        RequestParams params=new RequestParams();
        params.put("phonelogin", application.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(application.getUserInfo().getPassword()));
        // Sends the tab name, for example "essay" after essayBtn.
        params.put("bijiItemselect", selectedType);
        
        try {
    		//笔记列表发送的url是：sy_bijiessayA.do
    		String requestUrl=application.getBaseUrl()+"sy_bijiessayA.do";
    		System.out.println("url:"+requestUrl);
    		// post returns at once; the reply reaches NoteListResponseHandler later.
    		client.post(requestUrl, params, new NoteListResponseHandler(this));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    /**
     * 该方法用于单击某个tab控件后更新控件固有或者动态的颜色以标记不同的显示状态
     */
    private void updateTabColors(String s) {
    	// s is never null because loadData sets it first. Only "single", "multi" and "essay"
    	// change the colours, so "fenlei" leaves them as they were.
    	System.out.println("s:"+s);
    	if (s.equals("single")) {
    		singleButton.setTextColor(Color.parseColor("yellow"));
    		multiButton.setTextColor(Color.parseColor("white"));
    		essayButton.setTextColor(Color.parseColor("white"));
    	}
		if (s.equals("multi")) {
			singleButton.setTextColor(Color.parseColor("white"));
			multiButton.setTextColor(Color.parseColor("yellow"));
			essayButton.setTextColor(Color.parseColor("white"));
		}
		if (s.equals("essay")) {
			singleButton.setTextColor(Color.parseColor("white"));
			multiButton.setTextColor(Color.parseColor("white"));
			essayButton.setTextColor(Color.parseColor("yellow"));
		}
	}
	/**
	 * Must run after application is assigned, because it reads the subject name.
	 */
	private void bindViews() {
    	singleButton=(TextView) findViewById(R.id.sy_noteessay_singleBtn);
    	multiButton=(TextView) findViewById(R.id.sy_noteessay_multiBtn);
    	essayButton=(TextView) findViewById(R.id.sy_noteessay_essayBtn);
    	singleListView=(ListView) findViewById(R.id.sy_noteessay_single_listview);
    	multiListView=(ListView) findViewById(R.id.sy_noteessay_multi_listview);
    	essayListView=(ListView) findViewById(R.id.sy_noteessay_essay_listview);
    	fenleiListView=(ListView) findViewById(R.id.sy_noteessay_fenlei_listview);
    	
    	System.out.println("KemuIfEssay:"+application.getUserInfo().getKemuName());
    	// The essay tab is shown only for a subject name containing 实务. Otherwise a stored "essay"
    	// note type falls back to "single", so the hidden tab is never requested.
    	if (application.getUserInfo().getKemuName().contains("实务")) {
			essayButton.setVisibility(View.VISIBLE);
		}else{
			essayButton.setVisibility(View.GONE);
			if(application.getNoteType()!=null)
				if(application.getNoteType().equals("essay"))
			application.setNoteType("single");
		}
		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature must come before setContentView. application must be set before
    	// bindViews reads it, and views must be bound before loadData colours them.
    	super.onCreate(savedInstanceState);
	    	activity=this;
	    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sy_noteessay);
        application = (MyApplication)getApplication();
        bindViews();
        
        loadData();
    }
    public void singleBtn(View v){
    	// Only the stored type matters here, because loadData sets selectedType from
    	// MyApplication.
    	application.setNoteType("single");
    	loadData();
    }
    public void multiBtn(View v){
    	application.setNoteType("multi");
    	selectedType="multi";
    	loadData();
    }
    public void essayBtn(View v){
    	application.setNoteType("essay");
    	selectedType="essay";
    	loadData();
    }
    public void fenleiBtn(View v){
    	// "fenlei" is stored and sent as bijiItemselect, and no tab button turns yellow for it.
    	application.setNoteType("fenlei");
    	loadData();
    }
    
    public void finishActivity(View v){
		finish();
	}
    
    /**
     * Each noteItem element becomes one JiucuoItem with fields noteName, noteInfo, iduserpaper and
     * idsinglepro. For example, <singleitems><noteItem><noteName> N
     * </noteName></noteItem></singleitems> gives one item named "N". No reviewedtype is read.
     */
    public ArrayList parseSingleNotes(String noteIs) {
    	JiucuoItem noteItem=null;

    	XmlPullParser parser = Xml.newPullParser();
		ArrayList singleJiucuoItems=null;
    	try {
			parser.setInput(toInputStream(noteIs),"UTF-8");
			int type = parser.getEventType();
			while(type != XmlPullParser.END_DOCUMENT){
				switch(type){
				case XmlPullParser.START_DOCUMENT:
					singleJiucuoItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
				// Tags before the first noteItem are skipped because noteItem is still null.
				if("noteItem".equals(parser.getName())){
					noteItem = new JiucuoItem();
				}
					if(noteItem != null){
						if("noteName".equals(parser.getName())){
							// nextText leaves the parser on the end tag, so the next() call at the
							// bottom of the loop moves past it.
							noteItem.setName(parser.nextText().trim());
						}
						if("noteInfo".equals(parser.getName())){
							noteItem.setInfo(parser.nextText().trim());
						}
						if("iduserpaper".equals(parser.getName())){
							noteItem.setUserPaperId(parser.nextText().trim());
						}
						if("idsinglepro".equals(parser.getName())){
							noteItem.setIdSinglePro(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("noteItem".equals(parser.getName())){
						singleJiucuoItems.add(noteItem);
					}
					// Returns at </singleitems> without reading the rest of the document.
					if("singleitems".equals(parser.getName())){
						return singleJiucuoItems;
					}
				break;
				}
				
				type = parser.next();
			}
			
		} catch (Exception e) {
			// Failures are only printed. The caller gets the items collected so far, or null if
			// the failure came before the first event.
			e.printStackTrace();
		}
		return singleJiucuoItems;
    }
	/**
	 * Same scan as parseSingleNotes, but it reads idmultipro and stops at </multiitems>.
	 */
	public ArrayList parseMultiNotes(String jiucuoIs) {
		JiucuoItem noteItem=null;

    	XmlPullParser parser = Xml.newPullParser();
		ArrayList multiJiucuoItems=null;
    	try {
			parser.setInput(toInputStream(jiucuoIs),"UTF-8");
			int type = parser.getEventType();
			while(type != XmlPullParser.END_DOCUMENT){
				switch(type){
				case XmlPullParser.START_DOCUMENT:
					multiJiucuoItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
				if("noteItem".equals(parser.getName())){
					noteItem = new JiucuoItem();
				}
					if(noteItem != null){
						if("noteName".equals(parser.getName())){
							noteItem.setName(parser.nextText().trim());
						}
						if("noteInfo".equals(parser.getName())){
							noteItem.setInfo(parser.nextText().trim());
						}
						if("iduserpaper".equals(parser.getName())){
							noteItem.setUserPaperId(parser.nextText().trim());
						}
						if("idmultipro".equals(parser.getName())){
							noteItem.setIdMultiPro(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("noteItem".equals(parser.getName())){
						multiJiucuoItems.add(noteItem);
					}
					if("multiitems".equals(parser.getName())){
						return multiJiucuoItems;
					}
				break;
				}
				
				type = parser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return multiJiucuoItems;
    }
	/**
	 * Same scan, reading idessaypro. It returns early on a </singleitems> end tag; otherwise it
	 * runs to END_DOCUMENT.
	 */
	public ArrayList parseEssayNotes(String jiucuoIs) {
		JiucuoItem noteItem=null;

    	XmlPullParser parser = Xml.newPullParser();
		ArrayList essayJiucuoItems=null;
    	try {
			parser.setInput(toInputStream(jiucuoIs),"UTF-8");
			int type = parser.getEventType();
			while(type != XmlPullParser.END_DOCUMENT){
				switch(type){
				case XmlPullParser.START_DOCUMENT:
					essayJiucuoItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
				if("noteItem".equals(parser.getName())){
					noteItem = new JiucuoItem();
				}
					if(noteItem != null){
						if("noteName".equals(parser.getName())){
							noteItem.setName(parser.nextText().trim());
						}
						if("noteInfo".equals(parser.getName())){
							noteItem.setInfo(parser.nextText().trim());
						}
						if("iduserpaper".equals(parser.getName())){
							noteItem.setUserPaperId(parser.nextText().trim());
						}
						if("idessaypro".equals(parser.getName())){
							noteItem.setIdEssayPro(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("noteItem".equals(parser.getName())){
						essayJiucuoItems.add(noteItem);
					}
					if("singleitems".equals(parser.getName())){
						return essayJiucuoItems;
					}
				break;
				}
				
				type = parser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return essayJiucuoItems;
    }
	/**
	 * 
	 * 重新加载笔记列表
	 */
    public void reload(){
    	// Requests again using the note type stored in MyApplication, the same path that onCreate
    	// and the tab buttons take.
    	loadData();
    }
    
}
