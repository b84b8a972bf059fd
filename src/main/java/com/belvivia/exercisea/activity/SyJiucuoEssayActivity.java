/*
 * Fetches the user's jiucuo items from the server and shows them in one of four ListViews, with
 * single, multi and essay tab buttons above them. loadData reads the tab from the type stored in
 * MyApplication and colours the tabs. It then posts a request to sy_jiucuoessayA.do, and the reply
 * goes to JiucuoQueryResponseHandler. Each show*Page method takes raw XML text, makes its list the
 * only visible one, parses the text into the shared items field and binds a new JiucuoListAdapter.
 * onCreate, the tab buttons and updateIds all go through loadData, and the type kept in
 * MyApplication is the state they share.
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

    public class SyJiucuoEssayActivity extends BaseActivity {
	/**
	 * Replaced on every load* call, so it always belongs to the list that was bound last.
	 */
	JiucuoListAdapter adapter;
	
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
     * Shared by all three tabs: each load* call overwrites it with the list just parsed.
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
    
    /**
     * These return the ids last stored by updateIds; they are null until updateIds has been
     * called.
     */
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
     * Stores the four ids and then reloads, so every call starts a new network request for the
     * current tab.
     */
    public void updateIds(String idsinglepro,String idmultipro,String idessaypro,String iduserpaper) {
    	this.singleProId=idsinglepro;
    	this.multiProId=idmultipro;
    	this.essayProId=idessaypro;
    	this.userPaperId=iduserpaper;
    	
    	System.out.println("refreshUI idsinglepro:"+singleProId+"  idmultipro:"+multiProId+
	    			"  idessaypro:"+essayProId+"  iduserpaper:"+userPaperId);
    	loadData();
	}
	
    /**
     * Encodes the text as UTF-8, the charset the parsers pass to setInput. If str is null, the
     * NullPointerException is caught here and null is returned.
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
     * Takes raw XML response text. It switches the visible list first, then parses the text and
     * binds the list.
     */
    final void showSingleListPage(String jiucuoItems){
		showSingleView(jiucuoItems);
		loadSingleItems(jiucuoItems);               
    }
    /**
     * Hides the other three lists, so exactly one of the four ListViews is visible afterwards.
     */
    private void showSingleView(String jiucuoItems){
    	singleListView.setVisibility(View.VISIBLE);
    	multiListView.setVisibility(View.GONE);
    	essayListView.setVisibility(View.GONE);
    	fenleiListView.setVisibility(View.GONE);
    }
    
    final void showEssayPage(String jiucuoItems){
		showEssayView(jiucuoItems);
		loadEssayItems(jiucuoItems);               
}
    private void showEssayView(String jiucuoItems){
	singleListView.setVisibility(View.GONE);
	multiListView.setVisibility(View.GONE);
	essayListView.setVisibility(View.VISIBLE);
	fenleiListView.setVisibility(View.GONE);
}
    
    final void showMultiPage(String jiucuoItems){
		showMultiView(jiucuoItems);
		loadMultiItems(jiucuoItems);               
}
    private void showMultiView(String jiucuoItems){
	singleListView.setVisibility(View.GONE);
	multiListView.setVisibility(View.VISIBLE);
	essayListView.setVisibility(View.GONE);
	fenleiListView.setVisibility(View.GONE);
}
    /**
     * items is assigned before the adapter is built from this activity. The single list is the
     * only one here that gets an item-click listener.
     */
    private void loadSingleItems(String jiucuoresponse) {
    	items = parseSingleItems(jiucuoresponse);
    	
    	adapter = new JiucuoListAdapter(this);
    	singleListView.setAdapter(adapter);
    	singleListView.setOnItemClickListener(new JiucuoItemClickListener(this));
	}
    
    /**
     * Same steps as loadSingleItems for the essay list, but no click listener is attached.
     */
    private void loadEssayItems(String jiucuoresponse) {
    	items = parseEssayItems(jiucuoresponse);
    	
    	adapter = new JiucuoListAdapter(this);
    	essayListView.setAdapter(adapter);
	}
    
    /**
     * Same steps as loadSingleItems for the multi list, without a click listener.
     */
    private void loadMultiItems(String jiucuoresponse) {
    	items = parseMultiItems(jiucuoresponse);
    	
    	adapter = new JiucuoListAdapter(this);
    	multiListView.setAdapter(adapter);
	}
	private void loadData() {
		        
    	// With no stored type the page opens on the single tab. A stored value comes back from
    	// MyApplication, so the last tab chosen is reused when the activity is created again.
    	if (application.getJiucuoType() == null) {
			selectedType="single";
		} else {
			selectedType=application.getJiucuoType();
		}
        updateTabColors(selectedType);
    	// post returns at once. The reply is handled later by JiucuoQueryResponseHandler, which is
    	// given this activity.
    	AsyncHttpClient client=new AsyncHttpClient();
        // Each request sends the session cookie, the phone number and the password after
        // ExerciseUtils.md5.
        client.addHeader("Cookie", "JSESSIONID="+application.getSessionId());
        RequestParams params=new RequestParams();
        params.put("phonelogin", application.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(application.getUserInfo().getPassword()));
        // Sends the tab name; for example, after multiBtn the value is "multi".
        params.put("jiucuoItemselect", selectedType);
        
        try {
    		//纠错列表发送的url是：sy_jiucuoessayA.do
    		String requestUrl=application.getBaseUrl()+"sy_jiucuoessayA.do";
    		System.out.println("url:"+requestUrl);
    		client.post(requestUrl, params, new JiucuoQueryResponseHandler(this));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    /**
     * 该方法用于单击某个tab控件后更新控件固有或者动态的颜色以标记不同的显示状态
     */
    private void updateTabColors(String s) {
    	// s is never null here because loadData always sets it first. Each of "single", "multi"
    	// and "essay" turns its own tab yellow and the other two white; any other value, such as
    	// "fenlei", leaves the colours unchanged.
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
	 * Must run after application is assigned, because it reads the user's subject name.
	 */
	private void bindViews() {
    	singleButton=(TextView) findViewById(R.id.sy_jiucuoessay_singleBtn);
    	multiButton=(TextView) findViewById(R.id.sy_jiucuoessay_multiBtn);
    	essayButton=(TextView) findViewById(R.id.sy_jiucuoessay_essayBtn);
    	singleListView=(ListView) findViewById(R.id.sy_jiucuoessay_single_listview);
    	multiListView=(ListView) findViewById(R.id.sy_jiucuoessay_multi_listview);
    	essayListView=(ListView) findViewById(R.id.sy_jiucuoessay_essay_listview);
    	fenleiListView=(ListView) findViewById(R.id.sy_jiucuoessay_fenlei_listview);
    	
    	System.out.println("KemuIfEssay:"+application.getUserInfo().getKemuName());
    	// The essay tab is shown only when the subject name contains 实务. Otherwise the tab is
    	// hidden and a stored "essay" type is reset to "single", so loadData never asks for a tab
    	// the user cannot see.
    	if (application.getUserInfo().getKemuName().contains("实务")) {
			essayButton.setVisibility(View.VISIBLE);
		}else{
			essayButton.setVisibility(View.GONE);
			if(application.getJiucuoType()!=null)
				if(application.getJiucuoType().equals("essay"))
			application.setJiucuoType("single");
		}
		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Order matters. requestWindowFeature has to come before setContentView, as Android
    	// requires. application must be set before bindViews reads it, and views must be bound
    	// before loadData colours them.
    	super.onCreate(savedInstanceState);
	    	activity=this;
	    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sy_jiucuoessay);
        application = (MyApplication)getApplication();
        bindViews();
        
        loadData();
    }
    public void singleBtn(View v){
    	// loadData reads the type back from MyApplication, so storing it there is what selects the
    	// tab; selectedType is set again from it anyway.
    	application.setJiucuoType("single");
    	selectedType="single";
    	loadData();
    }
    public void multiBtn(View v){
    	application.setJiucuoType("multi");
    	selectedType="multi";
    	loadData();
    }
    public void essayBtn(View v){
    	application.setJiucuoType("essay");
    	selectedType="essay";
    	loadData();
    }
    public void fenleiBtn(View v){
    	// "fenlei" is stored and sent as the select value, and no tab button turns yellow for it.
    	application.setJiucuoType("fenlei");
    	loadData();
    }
    
    public void finishActivity(View v){
		finish();
	}
    
    /**
     * Walks the pull-parser events. Each jiucuoItem element becomes one JiucuoItem, and its child
     * tags fill in the fields. For example, <singleitems><jiucuoItem><jiucuoName> A
     * </jiucuoName><idsinglepro>7</idsinglepro></jiucuoItem></singleitems> gives one item with
     * name "A" and idSinglePro "7".
     */
    public ArrayList parseSingleItems(String jiucuoIs) {
    	JiucuoItem jiucuoItem=null;

    	XmlPullParser parser = Xml.newPullParser();
		ArrayList singleJiucuoItems=null;
    	try {
			parser.setInput(toInputStream(jiucuoIs),"UTF-8");
			int type = parser.getEventType();
			while(type != XmlPullParser.END_DOCUMENT){
				switch(type){
				case XmlPullParser.START_DOCUMENT:
					// The first event is START_DOCUMENT, so the list is created before any item
					// can be added.
					singleJiucuoItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
				// Child tags that come before the first jiucuoItem are skipped, because jiucuoItem
				// is still null at that point.
				if("jiucuoItem".equals(parser.getName())){
						jiucuoItem = new JiucuoItem();
				}
					if(jiucuoItem != null){
						if("jiucuoName".equals(parser.getName())){
							// nextText leaves the parser on the element's end tag, so the
							// parser.next() below moves past it. Every value is trimmed.
							jiucuoItem.setName(parser.nextText().trim());
						}
						if("jiucuoInfo".equals(parser.getName())){
							jiucuoItem.setInfo(parser.nextText().trim());
						}
						if("iduserpaper".equals(parser.getName())){
							jiucuoItem.setUserPaperId(parser.nextText().trim());
						}
						if("idsinglepro".equals(parser.getName())){
							jiucuoItem.setIdSinglePro(parser.nextText().trim());
						}
						if("reviewedtype".equals(parser.getName())){
							jiucuoItem.setResult(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// An item is added when its end tag is reached, so an element left unclosed is
					// never added.
					if("jiucuoItem".equals(parser.getName())){
						singleJiucuoItems.add(jiucuoItem);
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
			// Unlike the multi and essay parsers, this one shows a toast on failure and returns a
			// new empty list, dropping any items already parsed.
			e.printStackTrace();
			ExerciseUtils.showToast("数据解析失败!", this);
			return new ArrayList();
		}
		return singleJiucuoItems;
    }
	/**
	 * Same scan as parseSingleItems, but it reads idmultipro and stops at </multiitems>. On an
	 * exception it returns the items collected so far, or null if the failure came before the
	 * first event.
	 */
	public ArrayList parseMultiItems(String jiucuoIs) {
		JiucuoItem jiucuoItem=null;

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
				if("jiucuoItem".equals(parser.getName())){
					jiucuoItem = new JiucuoItem();
				}
					if(jiucuoItem != null){
						if("jiucuoName".equals(parser.getName())){
							jiucuoItem.setName(parser.nextText().trim());
						}
						if("jiucuoInfo".equals(parser.getName())){
							jiucuoItem.setInfo(parser.nextText().trim());
						}
						if("iduserpaper".equals(parser.getName())){
							jiucuoItem.setUserPaperId(parser.nextText().trim());
						}
						if("idmultipro".equals(parser.getName())){
							jiucuoItem.setIdMultiPro(parser.nextText().trim());
						}
						if("reviewedtype".equals(parser.getName())){
							jiucuoItem.setResult(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("jiucuoItem".equals(parser.getName())){
						multiJiucuoItems.add(jiucuoItem);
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
	 * Same scan again, reading idessaypro. It returns early on a </singleitems> end tag and
	 * otherwise runs to END_DOCUMENT. On failure it returns the items collected so far.
	 */
	public ArrayList parseEssayItems(String jiucuoIs) {
		JiucuoItem jiucuoItem=null;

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
				if("jiucuoItem".equals(parser.getName())){
					jiucuoItem = new JiucuoItem();
				}
					if(jiucuoItem != null){
						if("jiucuoName".equals(parser.getName())){
							jiucuoItem.setName(parser.nextText().trim());
						}
						if("jiucuoInfo".equals(parser.getName())){
							jiucuoItem.setInfo(parser.nextText().trim());
						}
						if("iduserpaper".equals(parser.getName())){
							jiucuoItem.setUserPaperId(parser.nextText().trim());
						}
						if("idessaypro".equals(parser.getName())){
							jiucuoItem.setIdEssayPro(parser.nextText().trim());
						}
						if("reviewedtype".equals(parser.getName())){
							jiucuoItem.setResult(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if("jiucuoItem".equals(parser.getName())){
						essayJiucuoItems.add(jiucuoItem);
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
	
}
