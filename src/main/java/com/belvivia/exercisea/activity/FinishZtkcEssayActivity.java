/*
 * Shows one question of a finished paper (single choice, multiple choice or essay) and lets the
 * user page through the paper, collect the question, open the note, jiucuo and datika screens, and
 * pick an essay score. onCreate reads the question ids from the intent and binds the shared views.
 * requestData then posts them to user_doproztlxessayA.do, with a LoadDataHandler bound to this
 * activity. Rendering goes through showSingle, showMulti or showEssay, each of which first binds
 * its views and makes its scroll block the only visible one, then fills it from the XML response.
 * Each image load reads a URL field that must be set immediately before the call.
 */
package com.belvivia.exercisea.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MTextView;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.ScaledImageHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class FinishZtkcEssayActivity extends BaseActivity {
	/**
	 * paperName is read from every response and forwarded to the datika screen; proScore and
	 * myPointText hold the raw essay score strings before parsing.
	 */
	private String paperId,myPointText,proScore,proTitle,myAnswer,paperName;
	/**
	 * Each URL field is overwritten right before the matching load...Image call reads it, so it
	 * only holds the address of the image being requested at that moment.
	 */
	private String expImageUrl,infoImageUrl,proImageUrl;
	/**
	 * Scratch field reused for the question request, every image URL and the collect URLs; after a
	 * call it only tells which request was built last.
	 */
	String url;
	/**
	 * These ids come from the intent and are replaced by refresh. They decide which parameters
	 * requestData sends and which selectedtype the datika, jiucuo and note screens receive.
	 */
	String essayProId,multiProId,singleProId,userPaperId;
	MyApplication app;
	UserInfo user;
	ArrayList<AnswerItem> answers;
	/**
	 * scoreOptions holds the Integer choices from 0 to the essay's full score and is rebuilt on
	 * each essay render that has a user essay id; resultList is only set and read through its
	 * accessors here.
	 */
	ArrayList scoreOptions,resultList;
	private ArrayList singleCollectList,multiCollectList,essayCollectList;
	/**
	 * prevId and nextId are "<param>=<value>" strings split by prev and next; a null value hides
	 * the matching link in every fill method.
	 */
	String noteContent,expContent,prevId,nextId,feedback,singleCollectId,multiCollectId,essayCollectId,userEssayProId;
	/**
	 * String flag compared against "true". Any other value, including the initial "false", keeps
	 * the explanation text, note buttons and essay scoring controls hidden and leaves the answer
	 * lists enabled.
	 */
	String expVisible="false";
	private ListView singleAnsListView,multiAnsListView;
	private TextView returnText,singleDatikaText,singleErrorText,singleExpText,singleNextText,singleNoteBtn;
	private TextView singlePaperName,singlePrevText,singleProText;
	private TextView multiDatikaText,multiErrorText,multiExpText,multiNextText,multiNoteBtn;
	private TextView multiPaperName,multiPrevText,multiProText,singleNoteContent,multiNoteContent;
	private TextView multiSubmitBtn,essayDatikaText,essayErrorText,essayExpText;
	private TextView essayNextText,essayNoteBtn,essayPaperName,essayPrevText,essayProText,essayNoteContent;
	private TextView essayAnsBtn,essayExpBtn,essayPointBtn,essayInfoText,essayAnsText;
	TextView singleCollectText,multiCollectText,essayCollectText;
	GridView essayPointGrid;
	Drawable blankDrawable;
	/**
	 * Screen size in pixels, stored by requestData and passed to every placeholder and image
	 * handler; as int fields they are 0 until the first requestData call.
	 */
	int screenHeightInt,screenWidthInt;
	/**
	 * Parsed from the mypoint element; reset to 0 at the start of each essay render that has a
	 * user essay id.
	 */
	Integer myPoint;
	private ScrollView singleScroll,multiScroll,essayScroll;
	private LinearLayout singleBlock,multiBlock,essayInfoGroup,essayProImageGroup,essayExpImageGroup;
	private LinearLayout singleProImageGroup,singleExpImageGroup,multiProImageGroup,multiExpImageGroup;
	/**
	 * Self-reference assigned in requestData and passed to addPlaceholderImage by every image
	 * loader.
	 */
	FinishZtkcEssayActivity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any of these extras may be absent and stay null; requestData then leaves that parameter
		// out.
		paperId=(String) getIntent().getSerializableExtra("idpaper");
		singleProId=(String) getIntent().getSerializableExtra("idsinglepro");
		multiProId=(String) getIntent().getSerializableExtra("idmultipro");
		essayProId=(String) getIntent().getSerializableExtra("idessaypro");
		userPaperId=(String) getIntent().getSerializableExtra("iduserpaper");
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dopro_ztlx);
		app=(MyApplication) getApplication();
		user=app.getUserInfo();
		// The common views must be bound before requestData, which writes to returnText and hides
		// or shows the three scroll blocks through the find methods.
		findCommonViews();
		requestData();
	}
	
	public void setEssayCollectList(ArrayList essayCollectList) {
		this.essayCollectList = essayCollectList;
	}
	
	public ArrayList getEssayCollectList() {
		return essayCollectList;
	}
	
	/**
	 * Encodes the XML as UTF-8 bytes, matching the UTF-8 encoding every parser here passes to
	 * setInput. A null string makes getBytes throw; the exception is caught and the method returns
	 * null.
	 */
	public InputStream toInputStream(String xmlStr) {
		InputStream  ins = null;
		try {
			ins = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return ins;
	}
	
	/**
	 * Posts the current question request, then records the screen metrics and the self-reference.
	 * Example: userPaperId "7" and singleProId " 15 " produce iduserpaper=7 and idsinglepro=15,
	 * with no idpaper.
	 */
	final void requestData(){
		AsyncHttpClient client =new AsyncHttpClient();
		// Every request built in this class carries the session id as a JSESSIONID cookie,
		// together with the phone number and the MD5 of the password.
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params=new RequestParams();
    	params.put("phonelogin", app.getUserInfo().getPhone());
    	params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
    	params.put("ztkc","0");
    	// paperId is sent only when there is no user paper id.
    	if(userPaperId !=null)
    		params.put("iduserpaper", userPaperId);
    	else
    		params.put("idpaper", paperId);
    	// Each id is trimmed and written back to its field, so the getters and button handlers see
    	// the trimmed value. An id that is blank after trimming is not sent, but it stays
    	// non-null, so the null checks in datikaBtn, jiucuoBtn, noteBtn and fenleiBtn still count
    	// it as present.
    	if(singleProId !=null){
    	    singleProId=singleProId.trim();
	    	    if(!singleProId.equals("")){
	    	    	params.put("idsinglepro", singleProId);
	    	    }
    	}
    	if(multiProId !=null){
    		multiProId=multiProId.trim();
	    	    if(!multiProId.equals("")){
	    	    	params.put("idmultipro", multiProId);
	    	    }
		}
    	if(essayProId !=null){
    		essayProId=essayProId.trim();
    	   	if(!essayProId.equals("")){
    	   		params.put("idessaypro", essayProId);
    	   	}
    	}
		try{
			url=app.getBaseUrl()+"user_doproztlxessayA.do";
			System.out.println("url:"+url);
			// The response goes to LoadDataHandler bound to this activity; the lines below run
			// right after the request is queued, without waiting for it.
			client.post(url, params, new LoadDataHandler(this));

		}catch(Exception ex){
			ex.printStackTrace();
		}
		// The screen metrics and the self-reference are stored in the same call that starts the
		// request. Image loads triggered while rendering its response therefore get the real size
		// rather than 0.
		WindowManager manager=(WindowManager)this.getSystemService(Service.WINDOW_SERVICE);
		DisplayMetrics dm=new DisplayMetrics();
		Display defaultDisplay = manager.getDefaultDisplay();
		defaultDisplay.getMetrics(dm);
		screenWidthInt=dm.widthPixels;
		screenHeightInt=dm.heightPixels;
		activity=this;
		// returnText is bound by findCommonViews, which onCreate calls before this method.
		returnText.setText(user.getKemuName()+"(已完成)");

	}
	
	/**
	 * Sums the natural height of every adapter row, plus a fixed allowance per answer image and
	 * the dividers between rows. The result is set as the list's height, so the list shows all
	 * rows inside its scroll block. Returns without change when no adapter is attached.
	 */
	public void adjustListHeight(ListView listView){
	    ListAdapter listAdapter = listView.getAdapter(); 
	    if (listAdapter == null) {
	        return;
	    }
	    int totalHeight = 0; 
	    String imgNumStr;
	    int imgNum=0;
	    System.out.println("screenHeight:"+screenHeightInt);
	    for (int i = 0; i < listAdapter.getCount(); i++) { 
	        // Each row view is created fresh with a null convertView, only to be measured.
	        View listItem = listAdapter.getView(i, null, listView); 
	        TextView imgNumText=(TextView) listItem.findViewById(R.id.dopro_ztlx_imgNum);
	        MTextView ans=(MTextView)listItem.findViewById(R.id.dopro_ztlx_ans);
	        // measure(0, 0) passes an UNSPECIFIED MeasureSpec of size 0, so the answer text and
	        // then the whole row report their natural heights.
	        ans.measure(0, 0);
	        listItem.measure(0, 0); 
	        totalHeight += listItem.getMeasuredHeight(); 
	        // Every row must contain both the dopro_ztlx_imgNum and dopro_ztlx_ans views, and
	        // imgNum must hold a decimal count, or the cast, lookup or parse fails.
	        imgNumStr=imgNumText.getText().toString();
	        
	        // each answer image adds a fixed 50px
	        if(!imgNumStr.equals("0")){
	        	imgNum=Integer.valueOf(Integer.parseInt(imgNumText.getText().toString().trim()));
					totalHeight+=imgNum*50;
	        }
	    }
	    ViewGroup.LayoutParams params=listView.getLayoutParams();
	    // Example: rows measuring 80, 90 and 70 px, the second showing "2" images, with a 1 px
	    // divider give 80+90+100+70 plus 2 dividers = 342 px.
	    params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
	    listView.setLayoutParams(params);
	}
	
	
	  
	 /**
	  * Views must be bound before fillEssayUi reads them; binding also switches the visible block
	  * to the essay scroll view.
	  */
	 void showEssay(String responseStr){
		findEssayViews();
		fillEssayUi(responseStr);
	}

	private void findCommonViews() {
		returnText=(TextView)findViewById(R.id.dopro_ztlx_return);
		// The three scroll blocks bound here are toggled by each find method, so only the block of
		// the question type being shown is visible.
		singleScroll=(ScrollView)findViewById(R.id.dopro_ztlx_single_sblock);
		multiScroll=(ScrollView)findViewById(R.id.dopro_ztlx_multi_sblock);
		essayScroll=(ScrollView)findViewById(R.id.dopro_ztlx_essay_sblock);
		blankDrawable=this.getResources().getDrawable(R.drawable.blank);
		// setBounds gives the blank drawable its minimum width and height; a drawable without
		// bounds is drawn at zero size.
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(), blankDrawable.getMinimumHeight());
	}
	
	/**
	 * Binds the single-choice controls and makes the single scroll block the only visible one of
	 * the three.
	 */
	private void findSingleViews() {

		singleAnsListView=(ListView)findViewById(R.id.dopro_ztlx_single_ansListView);
		singleCollectText=(TextView)findViewById(R.id.dopro_ztlx_single_collect);
		singleDatikaText=(TextView)findViewById(R.id.dopro_ztlx_single_datika);
		singleErrorText=(TextView)findViewById(R.id.dopro_ztlx_single_error);
		singleExpText=(TextView)findViewById(R.id.dopro_ztlx_single_exp);
		singleNextText=(TextView)findViewById(R.id.dopro_ztlx_single_next);
		singleNoteBtn=(TextView)findViewById(R.id.dopro_ztlx_single_noteBtn);
		singlePaperName=(TextView)findViewById(R.id.dopro_ztlx_single_paperName);
		singlePrevText=(TextView)findViewById(R.id.dopro_ztlx_single_prev);
		singleProText=(TextView)findViewById(R.id.dopro_ztlx_single_pro);
		singleBlock=(LinearLayout) findViewById(R.id.dopro_ztlx_single_block);
		singleNoteContent=(TextView)findViewById(R.id.dopro_ztlx_single_noteContent);
		singleScroll.setVisibility(View.VISIBLE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
  		singleProImageGroup=(LinearLayout)findViewById(R.id.dopro_ztlx_single_proviewGroup);
  		singleExpImageGroup=(LinearLayout)findViewById(R.id.dopro_ztlx_single_expviewGroup);
	}
	
	/**
	 * Binds the multiple-choice controls and makes the multi scroll block the only one visible.
	 * The submit button hidden here is set again by fillMultiUi, to VISIBLE or INVISIBLE depending
	 * on expVisible.
	 */
	private void findMultiViews() {
		multiAnsListView=(ListView)findViewById(R.id.dopro_ztlx_multi_ansListView);
		multiCollectText=(TextView)findViewById(R.id.dopro_ztlx_multi_collect);
		multiDatikaText=(TextView)findViewById(R.id.dopro_ztlx_multi_datika);
		multiErrorText=(TextView)findViewById(R.id.dopro_ztlx_multi_error);
		multiExpText=(TextView)findViewById(R.id.dopro_ztlx_multi_exp);
		multiNextText=(TextView)findViewById(R.id.dopro_ztlx_multi_next);
		multiNoteBtn=(TextView)findViewById(R.id.dopro_ztlx_multi_noteBtn);
		multiPaperName=(TextView)findViewById(R.id.dopro_ztlx_multi_paperName);
		multiPrevText=(TextView)findViewById(R.id.dopro_ztlx_multi_prev);
		multiProText=(TextView)findViewById(R.id.dopro_ztlx_multi_pro);
		multiBlock=(LinearLayout) findViewById(R.id.dopro_ztlx_multi_block);
		multiNoteContent=(TextView)findViewById(R.id.dopro_ztlx_multi_noteContent);
		multiSubmitBtn=(TextView)findViewById(R.id.dopro_ztlx_multi_submitBtn);
		multiSubmitBtn.setVisibility(View.GONE);
		singleScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.VISIBLE);
  		multiProImageGroup=(LinearLayout)findViewById(R.id.dopro_ztlx_multi_proviewGroup);
  		multiExpImageGroup=(LinearLayout)findViewById(R.id.dopro_ztlx_multi_expviewGroup);
	}

	/**
	 * Binds the essay controls, including the score grid and the three image groups, and makes the
	 * essay scroll block the only one visible.
	 */
	private void findEssayViews() {
		essayInfoText=(TextView) findViewById(R.id.dopro_ztlx_essay_info);
		essayCollectText=(TextView)findViewById(R.id.dopro_ztlx_essay_collect);
		essayDatikaText=(TextView)findViewById(R.id.dopro_ztlx_essay_datika);
		essayErrorText=(TextView)findViewById(R.id.dopro_ztlx_essay_error);
		essayExpText=(TextView)findViewById(R.id.dopro_ztlx_essay_exp);
		essayNextText=(TextView)findViewById(R.id.dopro_ztlx_essay_next);
		essayNoteBtn=(TextView)findViewById(R.id.dopro_ztlx_essay_noteBtn);
		essayPaperName=(TextView)findViewById(R.id.dopro_ztlx_essay_paperName);
		essayPrevText=(TextView)findViewById(R.id.dopro_ztlx_essay_prev);
		essayProText=(TextView)findViewById(R.id.dopro_ztlx_essay_pro);
		essayNoteContent=(TextView)findViewById(R.id.dopro_ztlx_essay_noteContent);
		essayAnsBtn=(TextView)findViewById(R.id.dopro_ztlx_essay_ansBtn);
		essayExpBtn=(TextView)findViewById(R.id.dopro_ztlx_essay_expBtn);
		essayPointBtn=(TextView)findViewById(R.id.dopro_ztlx_essay_pointBtn);
		essayAnsText=(TextView)findViewById(R.id.dopro_ztlx_essay_ans);
		essayPointGrid=(GridView)findViewById(R.id.dopro_ztlx_essay_pointGrid);
		singleScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.VISIBLE);
		essayInfoGroup=(LinearLayout)findViewById(R.id.dopro_ztlx_essay_infoviewGroup);
  		essayProImageGroup=(LinearLayout)findViewById(R.id.dopro_ztlx_essay_proviewGroup);
  		essayExpImageGroup=(LinearLayout)findViewById(R.id.dopro_ztlx_essay_expviewGroup);
		essayAnsBtn.setVisibility(View.GONE);
	}
	

	
	/**
	 * Fills the single-choice block from the XML response: note, prev/next links, collect and
	 * jiucuo labels, explanation, paper name, question text, answer list, and question and
	 * explanation images. The find method must have run first.
	 */
	private void  fillSingleUi(String responseStr){
		singleDatikaText.setText("分析报告");
		// noteContent is trimmed in place, so noteBtn later forwards the trimmed text; null and
		// blank both clear the note view.
		if(noteContent!=null){
			noteContent=noteContent.trim();
			if(!noteContent.equals("")){
				singleNoteContent.setText(noteContent);
			}else{
				singleNoteContent.setText("");
			}
		}else{
			singleNoteContent.setText("");
		}
		if(prevId==null){
			// INVISIBLE rather than GONE keeps the link's space, so the other controls in the row
			// do not shift.
			singlePrevText.setVisibility(View.INVISIBLE);
		}else{
			singlePrevText.setVisibility(View.VISIBLE);
		}
		if(nextId==null){
			singleNextText.setVisibility(View.INVISIBLE);
		}else{
			singleNextText.setVisibility(View.VISIBLE);
		}
		singleCollectText.setText(ExerciseUtils.getElementText(responseStr, "collect"));
		singleErrorText.setText(ExerciseUtils.getElementText(responseStr, "errormodify"));
			if(expVisible.equals("true")){
				singleExpText.setText("解析:"+ExerciseUtils.getElementText(responseStr, "expcontent"));
				singleExpText.setVisibility(View.VISIBLE);
				singleNoteBtn.setVisibility(View.VISIBLE);
				// With the explanation shown, the answer list is disabled so its items stop taking
				// clicks; otherwise it is re-enabled.
				singleAnsListView.setEnabled(false);
			}else{
				singleExpText.setVisibility(View.GONE);
				singleNoteBtn.setVisibility(View.GONE);
				singleAnsListView.setEnabled(true);
			}
		paperName=ExerciseUtils.getElementText(responseStr, "paperName");
		singlePaperName.setText(paperName);
		singleCollectId=ExerciseUtils.getElementText(responseStr, "idsinglecollect");
		// The question text gets the single-choice type label appended.
		singleProText.setText(ExerciseUtils.getElementText(responseStr, "procontent")+"(单项选择题)");

		// answers is replaced before a new adapter is attached, and the height is recomputed only
		// after the adapter is set, because adjustListHeight returns early without one.
		answers=parseSingleAnswers(responseStr);
		singleAnsListView.setAdapter(new AnswerAdapter(this));
		adjustListHeight(singleAnsListView);
		// The parsed category links are kept for other classes to read through
		// getSingleCollectList.
		singleCollectList=ExerciseUtils.parseSingleCategoryLinks(responseStr);
		// Clearing the group first keeps images from a previously shown question from piling up
		// when the next response arrives.
		singleProImageGroup.removeAllViews();
  		ArrayList proImages=ExerciseUtils.parseImages(responseStr, "proimg");
  		if(proImages!=null){
	  		if(proImages.size()>0){
	  			for(int h=0;h<proImages.size();h++){
	  				System.out.println("proimgs size:"+proImages.size()+"  imgfilename:"+((AnswerImage)proImages.get(h)).getImgFileName());
	
	  				// Image URLs are the upload base URL, then "uploadluFiles/", then the file
	  				// name; for example, file a.png yields base + "uploadluFiles/a.png".
	  				url=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)proImages.get(h)).getImgFileName();
	  	  			// proImageUrl must be set right before the load call, because
	  	  			// loadSingleProImage reads the field rather than taking the URL as an
	  	  			// argument.
	  	  			this.proImageUrl=url;
	  				loadSingleProImage((AnswerImage)proImages.get(h));
	  			}
	  		// A null image list leaves the group's visibility as it was; only an empty list hides
	  		// it.
	  		singleProImageGroup.setVisibility(View.VISIBLE);
	  		}else{
	  			System.out.println("proimgs size:0");
	  			singleProImageGroup.setVisibility(View.GONE);
	  		}
  		}
  		singleExpImageGroup.removeAllViews();
  		ArrayList expImages=ExerciseUtils.parseImages(responseStr, "expImage");
  		if(expImages!=null){
	  		if(expImages.size()>0){
	  			for(int h=0;h<expImages.size();h++){
	  				System.out.println("expimgs size:"+expImages.size()+"  imgfilename:"+((AnswerImage)expImages.get(h)).getImgFileName());
	  				url=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)expImages.get(h)).getImgFileName();
	  	  			this.expImageUrl=url;
	  				loadSingleExpImage((AnswerImage)expImages.get(h));
	  			}
	  			// Explanation images are always loaded, but the group is made visible only when
	  			// expVisible is "true"; otherwise its visibility is left unchanged.
	  			if(this.expVisible.equals("true")){
	  				singleExpImageGroup.setVisibility(View.VISIBLE);
	  			}
	  		}else{
	  			System.out.println("expimgs size:0");
	  			singleExpImageGroup.setVisibility(View.GONE);
	  		}
  		}
	}
	
	/**
	 * Adds a placeholder ImageView to the info group, then posts for the image at infoImageUrl.
	 * The handler gets that view and the screen size. Because placeholders are added in loop
	 * order, images keep their XML order whatever order the responses arrive in.
	 */
	protected void loadInfoImage(AnswerImage image){
		
		AsyncHttpClient client =new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try{
			System.out.println("url:"+infoImageUrl);
			ImageView imgview=ExerciseUtils.addPlaceholderImage(essayInfoGroup, image, screenWidthInt, screenHeightInt, activity);
			client.post(this.infoImageUrl, params, new ScaledImageHandler(imgview, screenWidthInt, screenHeightInt));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Pull-parses singleans elements into AnswerItem objects, with their content, id, select
	 * status and optional image list. An answer whose trimmed anscontent is empty is dropped. On
	 * an exception it returns whatever answers were collected before the failure.
	 */
	private ArrayList parseSingleAnswers(String xmlStr){
    	XmlPullParser parser=Xml.newPullParser();
    	ArrayList ansList = null; 
    	AnswerItem ans=null;
    	ArrayList<AnswerImage> ansImageList=null;
    	AnswerImage ansImage=null;
    	try{
    		parser.setInput(toInputStream(xmlStr), "UTF-8");
    		int eventType = parser.getEventType();  
    		while (eventType != XmlPullParser.END_DOCUMENT) {  
	    		switch (eventType) {  
		    		case XmlPullParser.START_DOCUMENT:  
		    			// The result list is created at START_DOCUMENT, so it exists even when no
		    			// answers are found.
		    			ansList = new ArrayList(); 
		    			break;
		    		case XmlPullParser.START_TAG: 
		    			if ("singleans".equals(parser.getName())) {
		    				ans=new AnswerItem();
		    			}
		    			// Child elements are recorded only after the first singleans has started;
		    			// matching elements before it are ignored.
		    			if(ans!=null){
			    		if ("anscontent".equals(parser.getName())) {
			    			// nextText reads the element's text and leaves the parser on its end
			    			// tag, so the END_TAG case never sees these elements.
			    			ans.setAnsContent(parser.nextText().trim());
			    		}
			    		if ("idsingleans".equals(parser.getName())) {
			    			ans.setIdSingleAns(parser.nextText().trim());
			    		}
			    		if ("selectStatus".equals(parser.getName())) {
			    			ans.setSelectStatus(parser.nextText().trim());
			    		}
                        if ("ansImages".equals(parser.getName())) {
                        	// A new image list starts at each ansImages element and is attached to
                        	// the current answer when that element closes.
                        	ansImageList=new ArrayList();
			             } 
			    		
                        if (ansImageList !=null && "ansImage".equals(parser.getName())) {
			    			 ansImage=new AnswerImage();
			    		}
                        // ansImage carries over between images, so each imgfilename is set on the
                        // most recently started ansImage.
                        if (ansImage!=null && "imgfilename".equals(parser.getName())) {
			    			 ansImage.setImgFileName(parser.nextText().trim());
			    		}                   
		    			}
		    			break;
		    		case XmlPullParser.END_TAG:  
			    		if ("singleans".equals(parser.getName())) { 
			    			// Example: an answer whose anscontent is "  " trims to "" and is not
			    			// added to the list.
			    			if(!ans.getAnsContent().equals("")){
			    				ansList.add(ans);
			    			}
	                    }
			    		if ("ansImage".equals(parser.getName())) {
			    			ansImageList.add(ansImage);
	                    } 
	                    if ("ansImages".equals(parser.getName())) {
	                    	ans.setAnsImages(ansImageList);
                    	}
		    		break;
	    		}  
	    	eventType = parser.next();
    		}
	    }catch (Exception e) {
	    	e.printStackTrace(); 
	    }
		return ansList;
    }
	
	/**
	 * Same walk as parseSingleAnswers, with multians as the answer element and idmultians stored
	 * through setIdMultiAns; answers with empty content are dropped here as well.
	 */
	private ArrayList parseMultiAnswers(String xmlStr){
    	XmlPullParser parser=Xml.newPullParser();
    	ArrayList ansList = null; 
    	AnswerItem ans=null;
    	ArrayList<AnswerImage> ansImageList=null;
    	AnswerImage ansImage=null;
    	try{
    		parser.setInput(toInputStream(xmlStr), "UTF-8");
    		int eventType = parser.getEventType();  
    		while (eventType != XmlPullParser.END_DOCUMENT) {  
	    		switch (eventType) {  
		    		case XmlPullParser.START_DOCUMENT:  
		    			ansList = new ArrayList(); 
		    			break;
		    		case XmlPullParser.START_TAG: 
		    			if ("multians".equals(parser.getName())) {
		    				ans=new AnswerItem();
		    			}
		    			if(ans!=null){
			    		if ("anscontent".equals(parser.getName())) {
			    			ans.setAnsContent(parser.nextText().trim());
			    		}
                        if ("idmultians".equals(parser.getName())) {
                        	ans.setIdMultiAns(parser.nextText().trim());
			    		}
                        if ("selectStatus".equals(parser.getName())) {
			    			ans.setSelectStatus(parser.nextText().trim());
			    		}
			    		if ("ansImages".equals(parser.getName())) {
                        	ansImageList=new ArrayList();
			             } 
 			    		
                        if (ansImageList !=null && "ansImage".equals(parser.getName())) {
			    			 ansImage=new AnswerImage();
			    		}
                        if (ansImage!=null && "imgfilename".equals(parser.getName())) {
			    			 ansImage.setImgFileName(parser.nextText().trim());
			    		}                   
		    			}
		    			break;
		    		case XmlPullParser.END_TAG:  
		    			if ("multians".equals(parser.getName())) { 
		    				if(!ans.getAnsContent().equals("")){
		    					ansList.add(ans);
		    				}
		                 }
				    		if ("ansImage".equals(parser.getName())) {
				    			ansImageList.add(ansImage);
		                    } 
		                    if ("ansImages".equals(parser.getName())) {
		                    	ans.setAnsImages(ansImageList);
	                    	}
		    		break;
	    		}  
	    	eventType = parser.next();
    		}
	    }catch (Exception e) {
	    	e.printStackTrace(); 
	    }
		return ansList;
    }
	
	/**
	 * Adds a placeholder to the single question image group and posts for the image at
	 * proImageUrl, which the caller sets just before each call.
	 */
	private void loadSingleProImage(AnswerImage image) {
		AsyncHttpClient client =new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try{
			System.out.println("url:"+proImageUrl);
			ImageView imgview=ExerciseUtils.addPlaceholderImage(singleProImageGroup, image, screenWidthInt, screenHeightInt, activity);
			client.post(this.proImageUrl, params, new ScaledImageHandler(imgview, screenWidthInt, screenHeightInt));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same as loadSingleProImage, but the placeholder goes into the single explanation group and
	 * the URL comes from expImageUrl.
	 */
	private void loadSingleExpImage(AnswerImage image) {
		AsyncHttpClient client =new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try{
			System.out.println("url:"+expImageUrl);
			ImageView imgview=ExerciseUtils.addPlaceholderImage(singleExpImageGroup, image, screenWidthInt, screenHeightInt, activity);
			client.post(this.expImageUrl, params, new ScaledImageHandler(imgview, screenWidthInt, screenHeightInt));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Multi-choice counterpart of loadSingleProImage; reads proImageUrl, which fillMultiUi sets
	 * right before each call.
	 */
	private void loadMultiProImage(AnswerImage image) {
		AsyncHttpClient client =new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try{
			System.out.println("url:"+proImageUrl);
			ImageView imgview=ExerciseUtils.addPlaceholderImage(multiProImageGroup, image, screenWidthInt, screenHeightInt, activity);
			client.post(this.proImageUrl, params, new ScaledImageHandler(imgview, screenWidthInt, screenHeightInt));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Multi-choice explanation image loader; reads expImageUrl, which fillMultiUi sets right
	 * before each call.
	 */
	private void loadMultiExpImage(AnswerImage image) {
		AsyncHttpClient client =new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try{
			System.out.println("url:"+expImageUrl);
			ImageView imgview=ExerciseUtils.addPlaceholderImage(multiExpImageGroup, image, screenWidthInt, screenHeightInt, activity);
			client.post(this.expImageUrl, params, new ScaledImageHandler(imgview, screenWidthInt, screenHeightInt));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Essay question image loader; reads proImageUrl, which fillEssayUi sets right before each
	 * call.
	 */
	private void loadEssayProImage(AnswerImage image) {
		AsyncHttpClient client =new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try{
			System.out.println("url:"+proImageUrl);
			ImageView imgview=ExerciseUtils.addPlaceholderImage(essayProImageGroup, image, screenWidthInt, screenHeightInt, activity);
			client.post(this.proImageUrl, params, new ScaledImageHandler(imgview, screenWidthInt, screenHeightInt));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Essay explanation image loader; reads expImageUrl, which fillEssayUi sets right before each
	 * call.
	 */
	private void loadEssayExpImage(AnswerImage image) {
		AsyncHttpClient client =new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try{
			System.out.println("url:"+expImageUrl);
			ImageView imgview=ExerciseUtils.addPlaceholderImage(essayExpImageGroup, image, screenWidthInt, screenHeightInt, activity);
			client.post(this.expImageUrl, params, new ScaledImageHandler(imgview, screenWidthInt, screenHeightInt));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the multiple-choice block the same way fillSingleUi fills the single block. It also
	 * sets the submit button and hides the next link for one particular next target.
	 */
	private void  fillMultiUi(String responseStr){
		multiDatikaText.setText("分析报告");
		if(noteContent!=null){
			noteContent=noteContent.trim();
			if(!noteContent.equals("")){
				multiNoteContent.setText(noteContent);
			}else{
				multiNoteContent.setText("");
			}
		}else{
			multiNoteContent.setText("");
		}
		if(prevId==null){
			multiPrevText.setVisibility(View.INVISIBLE);
		}else{
			multiPrevText.setVisibility(View.VISIBLE);
		}
		if(nextId==null){
			multiNextText.setVisibility(View.INVISIBLE);
		}else{
			multiNextText.setVisibility(View.VISIBLE);
			// The literal target idessaypro=0 hides the next link, just as a null nextId does.
			if(nextId.equals("idessaypro=0")){
				multiNextText.setVisibility(View.INVISIBLE);
			}
		}
		multiCollectText.setText(ExerciseUtils.getElementText(responseStr, "collect"));
		multiErrorText.setText(ExerciseUtils.getElementText(responseStr, "errormodify"));

			if(expVisible.equals("true")){
				multiExpText.setText("解析:"+ExerciseUtils.getElementText(responseStr, "expcontent"));
				multiExpText.setVisibility(View.VISIBLE);
				multiNoteBtn.setVisibility(View.VISIBLE);
				multiAnsListView.setEnabled(false);
				// With the explanation shown, the submit button becomes INVISIBLE and keeps its
				// space; otherwise it is shown.
				multiSubmitBtn.setVisibility(View.INVISIBLE);
			}else{
				multiExpText.setVisibility(View.GONE);
				multiNoteBtn.setVisibility(View.GONE);
				multiAnsListView.setEnabled(true);
				multiSubmitBtn.setVisibility(View.VISIBLE);
			}
		paperName=ExerciseUtils.getElementText(responseStr, "paperName");
		multiPaperName.setText(paperName);
		multiCollectId=ExerciseUtils.getElementText(responseStr, "idmulticollect");
		multiProText.setText(ExerciseUtils.getElementText(responseStr, "procontent")+"(多项选择题)");
		answers=parseMultiAnswers(responseStr);
		multiAnsListView.setAdapter(new AnswerAdapter(this));
		adjustListHeight(multiAnsListView);
		multiCollectList=ExerciseUtils.parseMultiCategoryLinks(responseStr);
		multiProImageGroup.removeAllViews();
  		ArrayList proImages=ExerciseUtils.parseImages(responseStr, "proimg");
  		if(proImages!=null){
	  		if(proImages.size()>0){
	  			for(int h=0;h<proImages.size();h++){
	  				System.out.println("proimgs size:"+proImages.size()+"  imgfilename:"+((AnswerImage)proImages.get(h)).getImgFileName());
	  				url=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)proImages.get(h)).getImgFileName();
	  	  			this.proImageUrl=url;
	  				loadMultiProImage((AnswerImage)proImages.get(h));
				}
	  		 multiProImageGroup.setVisibility(View.VISIBLE);
	  		}else{
	  			System.out.println("proimgs size:0");
	  			multiProImageGroup.setVisibility(View.GONE);
	  		}
  		}
  		multiExpImageGroup.removeAllViews();
  		// Explanation images for this question type are read from expimg elements.
  		ArrayList expImages=ExerciseUtils.parseImages(responseStr, "expimg");
  		if(expImages!=null){
	  		if(expImages.size()>0){
	  			for(int h=0;h<expImages.size();h++){
	  				System.out.println("expimgs size:"+expImages.size()+"  imgfilename:"+((AnswerImage)expImages.get(h)).getImgFileName());
	  				url=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)expImages.get(h)).getImgFileName();
	  	  			this.expImageUrl=url;
	  				loadMultiExpImage((AnswerImage)expImages.get(h));
	  			}
	  			if(this.expVisible.equals("true")){
	  				multiExpImageGroup.setVisibility(View.VISIBLE);
	  			}
	  		}else{
	  			System.out.println("expimgs size:0");
	  			multiExpImageGroup.setVisibility(View.GONE);
	  		}
  		}
	}
	
	/**
	 * Fills the essay block: note, links, labels, material text, explanation and the user's
	 * answer, paper name, question text, the score grid, and three image groups (material,
	 * question and explanation).
	 */
	private void  fillEssayUi(String responseStr){
		essayDatikaText.setText("分析报告");
		if(noteContent!=null){
			noteContent=noteContent.trim();
			if(!noteContent.equals("")){
				essayNoteContent.setText(noteContent);
			}else{
				essayNoteContent.setText("");
			}
		}else{
			essayNoteContent.setText("");
		}
		if(prevId==null){
			essayPrevText.setVisibility(View.INVISIBLE);
		}else{
			essayPrevText.setVisibility(View.VISIBLE);
		}
		if(nextId==null){
			essayNextText.setVisibility(View.INVISIBLE);
		}else{
			essayNextText.setVisibility(View.VISIBLE);
		}
		essayCollectText.setText(ExerciseUtils.getElementText(responseStr, "collect"));
		essayErrorText.setText(ExerciseUtils.getElementText(responseStr, "errormodify"));
		essayInfoText.setText(ExerciseUtils.getElementText(responseStr, "essayinfo"));
			if(expVisible.equals("true")){
				essayExpText.setText("解析:"+ExerciseUtils.getElementText(responseStr, "expcontent"));
				essayExpText.setVisibility(View.VISIBLE);
				essayNoteBtn.setVisibility(View.VISIBLE);
				essayExpBtn.setVisibility(View.VISIBLE);
				essayPointBtn.setVisibility(View.VISIBLE);
				// The answer text view is shown only when myans is non-empty, but myAnswer is
				// stored even when empty, so essayansBtn still forwards it.
				if(!ExerciseUtils.getElementText(responseStr, "myans").equals("")){
					essayAnsText.setVisibility(View.VISIBLE);
				}
				myAnswer=ExerciseUtils.getElementText(responseStr, "myans");
				essayAnsText.setText("我的答案:"+myAnswer);
			}else{
				essayExpText.setVisibility(View.GONE);
				essayNoteBtn.setVisibility(View.GONE);
				essayExpBtn.setVisibility(View.GONE);
				essayPointBtn.setVisibility(View.GONE);
				essayAnsText.setVisibility(View.GONE);
				essayAnsText.setText(null);
				// Clearing myAnswer makes essayansBtn leave the essayans extra out.
				myAnswer=null;
			}
		paperName=ExerciseUtils.getElementText(responseStr, "paperName");
		// The paper name gets a suffix marking the paper as handed in.
		essayPaperName.setText(paperName+"(已交卷)");
		essayCollectId=ExerciseUtils.getElementText(responseStr, "idessaycollect");
		essayProText.setText(ExerciseUtils.getElementText(responseStr, "essaypro"));
		essayPointBtn.setText("我要评分");
		userEssayProId=ExerciseUtils.getElementText(responseStr, "iduseressaypro");
		essayCollectList=ExerciseUtils.parseEssayCategoryLinks(responseStr);
		// Without a user essay id the grid is hidden and scoreOptions, myPoint and the grid's
		// adapter are left untouched.
		if(userEssayProId==null)
			essayPointGrid.setVisibility(View.GONE);
		else{
			this.proScore=ExerciseUtils.getElementText(responseStr, "proscore");
			this.myPointText=ExerciseUtils.getElementText(responseStr, "mypoint");
			// proscore and mypoint must be decimal integers when present. Example: proscore "5"
			// gives six options from 0 to 5; a missing proscore leaves score at 0 and a single
			// option, 0.
			Integer score=0;
			myPoint=0;
			if(proScore!=null)
				score=Integer.parseInt(proScore);
			if(myPointText!=null){
				myPoint=Integer.parseInt(this.myPointText);
			}
			// selectable scores run from 0 to the question's full score
			scoreOptions=new ArrayList<Integer>();
			for(int n=0;n<=score;n++){
				scoreOptions.add(n);
			}
			essayPointGrid.setAdapter(new PointAdapter(this));
			// The grid's adapter and click listener are both built on this activity, after
			// scoreOptions and myPoint are set.
			essayPointGrid.setOnItemClickListener(new EssayPointItemClickListener(this));
		}

		// Material images go into the info group, each through infoImageUrl set right before
		// loadInfoImage.
		essayInfoGroup.removeAllViews();
  		ArrayList infoImages=ExerciseUtils.parseImages(responseStr, "infoimg");
  		if(infoImages!=null){
	  		if(infoImages.size()>0){
	  			for(int h=0;h<infoImages.size();h++){
	  				System.out.println("infoimgs size:"+infoImages.size()+"  imgfilename:"+((AnswerImage)infoImages.get(h)).getImgFileName());
	  				url=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)infoImages.get(h)).getImgFileName();
	  	  			this.infoImageUrl=url;
	  				loadInfoImage((AnswerImage)infoImages.get(h));
				}
	  			 essayInfoGroup.setVisibility(View.VISIBLE);
	  		}else{
	  			System.out.println("infoimgs size:0");
	  			essayInfoGroup.setVisibility(View.GONE);
	  		}
  		}
				
		  // Question images are cleared and reloaded like the material images, through
		  // proImageUrl.
		  essayProImageGroup.removeAllViews();
	  	  ArrayList proImages=ExerciseUtils.parseImages(responseStr, "proimg");
	  		if(proImages!=null){
		  		if(proImages.size()>0){
		  			for(int h=0;h<proImages.size();h++){
		  				System.out.println("proimgs size:"+proImages.size()+"  imgfilename:"+((AnswerImage)proImages.get(h)).getImgFileName());
		  				url=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)proImages.get(h)).getImgFileName();
		  	  			this.proImageUrl=url;
		  				loadEssayProImage((AnswerImage)proImages.get(h));
					}
		  			essayProImageGroup.setVisibility(View.VISIBLE);
		  		}else{
		  			System.out.println("proimgs size:0");
		  			essayProImageGroup.setVisibility(View.GONE);
		  		}
	  		}
	  		// Explanation images are read from expImage elements and become visible only when
	  		// expVisible is "true".
	  		essayExpImageGroup.removeAllViews();
  		    ArrayList expImages=ExerciseUtils.parseImages(responseStr, "expImage");
	  		if(expImages!=null){
		  		if(expImages.size()>0){
		  			for(int h=0;h<expImages.size();h++){
		  				System.out.println("expimgs size:"+expImages.size()+"  imgfilename:"+((AnswerImage)expImages.get(h)).getImgFileName());
		  				url=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)expImages.get(h)).getImgFileName();
		  	  			this.expImageUrl=url;
		  				loadEssayExpImage((AnswerImage)expImages.get(h));
					}
		  			if(this.expVisible.equals("true")){
		  				essayExpImageGroup.setVisibility(View.VISIBLE);
		  			}
		  		}else{
		  			System.out.println("expimgs size:0");
		  			essayExpImageGroup.setVisibility(View.GONE);
		  		}
	  		}
	}
	
	/**
	 * Returns the trimmed text of the first idsinglepro element, or null when there is none or
	 * parsing fails.
	 */
	final String parseSingleId(String xmlStr){
    	XmlPullParser parser=Xml.newPullParser();
    	String idsinglepro=null;
    	try{
    		parser.setInput(toInputStream(xmlStr), "UTF-8");
    		int eventType = parser.getEventType();  
    		while (eventType != XmlPullParser.END_DOCUMENT) {  
	    		switch (eventType) {  
		    		case XmlPullParser.START_TAG: 
			    		if ("idsinglepro".equals(parser.getName())) {
			    			idsinglepro=parser.nextText().trim();
			    			System.out.println("idsinglepro:"+idsinglepro);
			    		}
		    		break;
	    		}  
	    	// The loop stops as soon as an id is found, so later idsinglepro elements are never
	    	// read; an empty element yields "", which also stops it.
	    	if(idsinglepro ==null){
	    		 eventType = parser.next();
	    	}else
	    		break;
	    	}
	    }catch (Exception e) {
	    	e.printStackTrace(); 
	    }
		return idsinglepro;
    }
	
	/**
	 * Same early-stopping search as parseSingleId, for the first idmultipro element.
	 */
	final String parseMultiId(String xmlStr){
    	XmlPullParser parser=Xml.newPullParser();
    	String idmultipro=null;
    	try{
    		parser.setInput(toInputStream(xmlStr), "UTF-8");
    		int eventType = parser.getEventType();  
    		while (eventType != XmlPullParser.END_DOCUMENT) {  
	    		switch (eventType) {  
		    		case XmlPullParser.START_TAG: 
			    		if ("idmultipro".equals(parser.getName())) {
			    			idmultipro=parser.nextText().trim();
			    			System.out.println("idmultipro:"+idmultipro);
			    		}
		    		break;
	    		}  
	    	if(idmultipro ==null){
	    		 eventType = parser.next();
	    	}else
	    		break;
	    	}
	    }catch (Exception e) {
	    	e.printStackTrace(); 
	    }
		return idmultipro;
    }
	
	/**
	 * Same early-stopping search as parseSingleId, for the first idessaypro element.
	 */
	final String parseEssayId(String xmlStr){
    	XmlPullParser parser=Xml.newPullParser();
    	String idessaypro=null;
    	try{
    		parser.setInput(toInputStream(xmlStr), "UTF-8");
    		int eventType = parser.getEventType();  
    		while (eventType != XmlPullParser.END_DOCUMENT) {  
	    		switch (eventType) {  
		    		case XmlPullParser.START_TAG: 
			    		if ("idessaypro".equals(parser.getName())) {
			    			idessaypro=parser.nextText().trim();
			    			System.out.println("idessaypro:"+idessaypro);
			    		}
		    		break;
	    		}  
	    	if(idessaypro ==null){
	    		 eventType = parser.next();
	    	}else
	    		break;
	    	}
	    }catch (Exception e) {
	    	e.printStackTrace(); 
	    }
		return idessaypro;
    }
	
	/**
	 * Pull-parses fenleiItem elements into FenleiItem objects with their idfenlei and fenleiName.
	 * Fields are set only after the first fenleiItem has started.
	 */
	public ArrayList parseFenleiList(String xmlStr){
    	XmlPullParser parser=Xml.newPullParser();
    	ArrayList fenleiList=null; 
    	FenleiItem fenleiItem=null;
    	try{
    		parser.setInput(toInputStream(xmlStr), "UTF-8");
    		int eventType = parser.getEventType();  
    		while (eventType != XmlPullParser.END_DOCUMENT) {  
	    		switch (eventType) {  
		    		case XmlPullParser.START_DOCUMENT:  
		    			fenleiList = new ArrayList(); 
		    			break;
		    		case XmlPullParser.START_TAG: 
		    			if ("fenleiItem".equals(parser.getName())) {
		    				fenleiItem=new FenleiItem();
		    			}
		    			if(fenleiItem!=null){
			    			if ("idfenlei".equals(parser.getName())) {
			    				fenleiItem.setIdFenlei(parser.nextText().trim());
			    			}
	                        if ("fenleiName".equals(parser.getName())) {
	                        	fenleiItem.setFenleiName(parser.nextText().trim());
				             } 	    			
		    			}
		    			break;
		    		case XmlPullParser.END_TAG:  
			    		if ("fenleiItem".equals(parser.getName())) { 
			    			fenleiList.add(fenleiItem);
	                    }
			    		// Parsing ends at the first closing fenleiItems tag, so any items after it
			    		// are ignored.
			    		if ("fenleiItems".equals(parser.getName())) { 
                           return fenleiList;
	                    }
	
		    		break;
	    		}  
	    	eventType = parser.next();
	    	}
	    }catch (Exception e) {
	    	e.printStackTrace(); 
	    }
		return fenleiList;
    }
	
	
	 /**
	  * The button's own label holds the toggle state. When it shows the hide label, the text and
	  * images are hidden and the label changes back; any other label shows both and switches to
	  * the hide label.
	  */
	 public void showHideExpBtn(View v){
			if(essayExpBtn.getText().toString().equals("隐藏解析"))
			{
				essayExpText.setVisibility(View.GONE);
				essayExpImageGroup.setVisibility(View.GONE);
				essayExpBtn.setText("官方解析");
			}
			else
			{
				essayExpText.setVisibility(View.VISIBLE);
				essayExpImageGroup.setVisibility(View.VISIBLE);
				essayExpBtn.setText("隐藏解析");
			}
		 
	 }
	 
	 /**
	  * Opens EssayansActivity with the note, ids, material text and, when set, the user's answer;
	  * activityType is fixed to doproztlx.
	  */
	 public void essayansBtn(View v){	
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("note", noteContent);
			bundle.putSerializable("iduserpaper", userPaperId);
			bundle.putSerializable("idessaypro", essayProId);
			bundle.putSerializable("activityType", "doproztlx");
			bundle.putSerializable("info", essayInfoText.getText().toString());
			if(myAnswer!=null){
				bundle.putSerializable("essayans", myAnswer);
			}
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(), EssayansActivity.class);
			startActivity(intent);
		
	}
	 
	 /**
	  * Toggles the score grid, using the button label as state; fillEssayUi resets the label so
	  * that the grid starts in the hidden state.
	  */
	 public void essayPointBtn(View v){
			if(essayPointBtn.getText().toString().equals("我要评分"))
			{
				essayPointGrid.setVisibility(View.VISIBLE);
				essayPointBtn.setText("隐藏评分");
			}
			else
			{
				essayPointGrid.setVisibility(View.GONE);
				essayPointBtn.setText("我要评分");
			}
	 }

	public TextView getMultiCollectText() {
		return multiCollectText;
	}
	public TextView getSingleCollectText() {
		return singleCollectText;
	}
	
	public TextView getEssayCollectText() {
		return essayCollectText;
	}
	
	public ArrayList getSingleCollectList() {
		return singleCollectList;
	}
	
	public ArrayList getMultiCollectList() {
		return multiCollectList;
	}
	
	public void setMultiCollectList(ArrayList multiCollectList) {
		this.multiCollectList = multiCollectList;
	}
	
	public void setSingleCollectList(ArrayList singleCollectList) {
		this.singleCollectList = singleCollectList;
	}
	
	/**
	 * Binds the single-choice views before filling them, since fillSingleUi reads the fields set
	 * by the binding.
	 */
	void showSingle(String responseStr){
		findSingleViews();
		fillSingleUi(responseStr);

	}
	
	/**
	 * Binds the multi-choice views before filling them, since fillMultiUi reads the fields set by
	 * the binding.
	 */
	void showMulti(String responseStr){
		findMultiViews();
		fillMultiUi(responseStr);
	}
	
	/**
	 * If a SyZtkcEssayActivity is registered, its paper list is reloaded before this screen
	 * closes.
	 */
	public void finishActivity(View v){
		SyZtkcEssayActivity activity = (SyZtkcEssayActivity) ActivityRegistry.getActivity(SyZtkcEssayActivity.class);         
		if( activity != null) {
			activity.reloadPapers();
		}
		FinishZtkcEssayActivity.this.finish();
	}
	
	public String getSingleProId() {
		return singleProId;
	}

	public String getMultiProId() {
		return multiProId;
	}

	public String getEssayProId() {
		return essayProId;
	}
	
	public ArrayList getResultList() {
		return resultList;
	}

	public String getUserPaperId() {
		return userPaperId;
	}

	public String getSingleCollectId() {
		return singleCollectId;
	}
	
	public String getMultiCollectId() {
		return multiCollectId;
	}
	
	public String getEssayCollectId() {
		return essayCollectId;
	}

	/**
	 * Replaces all four ids, including with nulls, then posts a fresh request, which trims them
	 * again.
	 */
	public void refresh(String singleProId,String multiProId,String essayProId,String userPaperId ){
		this.singleProId=singleProId;
		this.multiProId=multiProId;
		this.essayProId=essayProId;
		this.userPaperId=userPaperId;
		System.out.println("refreshUI idsinglepro:"+this.singleProId+"  idmultipro:"+this.multiProId+ "  idessaypro:"+this.essayProId+"  iduserpaper:"+this.userPaperId);
		requestData();
	}
	
	public void setResultList(ArrayList resultList) {
		this.resultList = resultList;
	}


	/**
	 * Loads the next question in place. The link is visible only when nextId is non-null, and the
	 * response goes through the same LoadDataHandler as requestData.
	 */
	public void next(View v){
    	AsyncHttpClient client =new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
    	RequestParams params=new RequestParams();
    	params.put("phonelogin", app.getUserInfo().getPhone());
    	params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
    	params.put("iduserpaper", userPaperId );
    	// nextId has the form "<param>=<value>"
    	int position = nextId.indexOf("=");
    	// Example: "idmultipro=12" adds idmultipro=12. A value without "=" ends the method before
    	// any request is sent.
    	if(position!=-1){
    		params.put(nextId.substring(0,position), nextId.substring(position+1));
    	}else{
    		return;
    	}	
    	try{
    		String requestUrl=app.getBaseUrl()+"user_doproztlxessayA.do";
    		System.out.println("url:"+requestUrl);
    		client.post(requestUrl, params, new LoadDataHandler(FinishZtkcEssayActivity.this));
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
	
	/**
	 * Opens the datika screen for this user paper. The checks run single, multi, then essay, and
	 * each overwrites selectedtype and value, so when several ids are non-null the last one
	 * checked wins.
	 */
	public void datikaBtn(View v){
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("paperName", this.paperName);
		if(singleProId!=null){
			bundle.putSerializable("selectedtype", "idsinglepro");
			bundle.putSerializable("value", singleProId);
		}
		if(multiProId!=null){
			bundle.putSerializable("selectedtype", "idmultipro");
			bundle.putSerializable("value",multiProId);
		}
		if(essayProId!=null){
			bundle.putSerializable("selectedtype", "idessaypro");
			bundle.putSerializable("value", essayProId);
		}
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), DatikaFinishEssayActivity.class);
		startActivity(intent);	
	}
	
	/**
	 * Opens the jiucuo screen with the feedback text and the same selectedtype and value
	 * precedence as datikaBtn.
	 */
	public void jiucuoBtn(View v){
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("jiucuo", feedback);
		bundle.putSerializable("activityType", "finishztkc");
		if(singleProId!=null){
			bundle.putSerializable("selectedtype", "idsinglepro");
			bundle.putSerializable("value", singleProId);
		}
		if(multiProId!=null){
			bundle.putSerializable("selectedtype", "idmultipro");
			bundle.putSerializable("value",multiProId);
		}
		if(essayProId!=null){
			bundle.putSerializable("selectedtype", "idessaypro");
			bundle.putSerializable("value", essayProId);
		}
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), JiucuoActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the note screen with the note, explanation text and ids; selectedtype and value follow
	 * the same precedence as datikaBtn.
	 */
	public void noteBtn(View v){
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("note", noteContent);
		bundle.putSerializable("expcontent", expContent);
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("activityType", "finishztkc");
		if(singleProId!=null){
			bundle.putSerializable("selectedtype", "idsinglepro");
			bundle.putSerializable("value", singleProId);
		}
		if(multiProId!=null){
			bundle.putSerializable("selectedtype", "idmultipro");
			bundle.putSerializable("value",multiProId);
		}
		if(essayProId!=null){
			bundle.putSerializable("selectedtype", "idessaypro");
			bundle.putSerializable("value", essayProId);
		}
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), NoteActivity.class);
		startActivity(intent);
	}
	
	 /**
	  * Records the collect label as proTitle, with the last non-null id winning (multi, then
	  * single, then essay), then posts a collect update for each non-null id. All posts share one
	  * params object, so a later post also carries the ids added for earlier ones.
	  */
	 public void fenleiBtn(View v){
    	if(essayProId!=null)
    		proTitle=essayCollectText.getText().toString().trim();
    	if(singleProId!=null)
    		proTitle=singleCollectText.getText().toString().trim();
    	if(multiProId!=null)
    		proTitle=multiCollectText.getText().toString().trim();
    	AsyncHttpClient client =new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
    	RequestParams params=new RequestParams();
    	params.put("phonelogin", app.getUserInfo().getPhone());
    	params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
    	params.put("iduserpaper", userPaperId );
    	
    	if(singleProId!=null){
    		params.put("idsinglepro", singleProId );
    		try{
    		url=app.getBaseUrl()+"user_updateSingleCollectA.do";
    		System.out.println("url:"+url);
    		client.post(url, params, new CollectStatusHandler(FinishZtkcEssayActivity.this));
    		}catch(Exception ex){
    			ex.printStackTrace();
    		}
			}
    	if(multiProId!=null){
    		params.put("idmultipro", multiProId);
    		try{
    		url=app.getBaseUrl()+"user_updateMultiCollectA.do";
    		System.out.println("url:"+url);
    		client.post(url, params, new CollectStatusHandler(FinishZtkcEssayActivity.this));    		
    		}catch(Exception ex){
    			ex.printStackTrace();
    		}
    		}
    	
    	if(essayProId!=null)
    	{
    		params.put("idessaypro", essayProId);
    		try{
    		url=app.getBaseUrl()+"user_updateEssayCollectA.do";
    		System.out.println("url:"+url);
    		client.post(url, params, new CollectStatusHandler(FinishZtkcEssayActivity.this));
    		}catch(Exception ex)
    		{
    			ex.printStackTrace();
    		}
    		}

	}
	
	/**
	 * Mirror of next using prevId; for example, "idsinglepro=3" adds idsinglepro=3, and a value
	 * without "=" returns without a request.
	 */
	public void prev(View v){
    	AsyncHttpClient client =new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
    	RequestParams params=new RequestParams();
    	params.put("phonelogin", app.getUserInfo().getPhone());
    	params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
    	params.put("iduserpaper", userPaperId );
    	// prevId has the form "<param>=<value>"
    	int position = prevId.indexOf("=");
    	if(position!=-1){
    		params.put(prevId.substring(0,position), prevId.substring(position+1));
    	}else{
    		return;
    	}	
    	try{
    		String requestUrl=app.getBaseUrl()+"user_doproztlxessayA.do";
    		System.out.println("url:"+requestUrl);
    		client.post(requestUrl, params, new LoadDataHandler(FinishZtkcEssayActivity.this));
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
	
	 /**
	  * Re-posts the request with the current ids.
	  */
	 public void submitBtn(View v){
		requestData();
	}
	
	 /**
	  * Asks for confirmation in a dialog; the positive and negative listeners are both built on
	  * this activity.
	  */
	 public void allRedo(View v){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage("是否全部重做本试卷所有题目?");
		adb.setPositiveButton("确定",new DeleteAllDoproListener(this));
		adb.setNegativeButton("关闭",new CancelDeleteListener(this));
		adb.show();
	}


}
