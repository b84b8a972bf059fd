/*
 * Shows one question at a time from a redo-wrong-questions session. It fetches the question as XML
 * from the server and renders it into one of three scroll blocks: single choice, multiple choice
 * or essay. onCreate reads the selected question ids and paper ids from the intent and finds the
 * shared views. refreshWrongPaper then posts those ids with the session cookie and login fields.
 * showSingle, showMulti and showEssay each find their own block's views, hide the other two
 * blocks, and bind the parsed text, option list and images. prev and next post the "key=value"
 * pair held in prevParam or nextParam to the same endpoint, while the other buttons open
 * activities with extras built from the selected ids. Fields such as the selected ids, note,
 * showExplain and the image URL fields are shared state written by binding and read by the button
 * handlers and image loaders.
 */
package com.belvivia.exercisea.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.JustifyTextView;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DoproZtlxEssayDoWrongActivity extends BaseActivity {

	private TextView returnButton;
	private String paperId;
	/**
	 * Passed through unchanged to JiucuoActivity under the extra "jiucuo".
	 */
	String jiucuo;
	/**
	 * Ids of the question being shown. Several handlers test which one is non-null, and when more
	 * than one is set, the one checked last wins: essay in jiucuoBtn and noteBtn, multi for
	 * fenleiBtn's title.
	 */
	String selectedSingleId;
	String selectedMultiId;
	String selectedEssayId;
	ArrayList paperItems;
	private ArrayList singleCategoryLinks;
	private ArrayList multiCategoryLinks;
	private ArrayList essayCategoryLinks;
	private ListView multiAnswerList;
	/**
	 * Options of the current choice question. bindSingle and bindMulti replace this list before
	 * creating a new AnswerListAdapter2, so the new adapter is built after the list is current.
	 */
	ArrayList optionItems;
	GridView pointGrid;
	/**
	 * Scores offered in the essay point grid, from 0 up to proscore inclusive; rebuilt by
	 * bindEssay for each essay that has an iduseressaypro.
	 */
	ArrayList pointList;
	/**
	 * Essay answer text shown after "我的答案:". It is set only in explain mode and cleared to null
	 * otherwise; essayansBtn sends it only when non-null.
	 */
	private String myAnswer;
	
	private LinearLayout multiBlock;
    TextView multiCollectView; //收藏
	private TextView multiNoteView; //备注
    private TextView multiDatikaView;//答题卡
    private TextView multiErrorView;//纠错
    private TextView multiExpView;//解析
    private TextView multiNextView;//下一题
    private TextView multiNoteBtn;//备注按钮
    private TextView multiPaperName;//标题
    private TextView multiPrevView;//上一题
    private TextView multiProView;//题目
    private String proScore;
	private String myPoint;
	private String collectTitle;
	
	private LinearLayout essayInfoGroup;
	
	private TextView essayInfoView; //题目外部信息
	TextView essayCollectView; //收藏
	private TextView essayNoteView; //备注
    private TextView essayDatikaView;//答题卡
    private TextView essayErrorView;//纠错
    private TextView essayExpView;//解析
    private TextView essayNextView;//下一题
    private TextView essayNoteBtn;//备注按钮
    private TextView essayPaperName;//标题
    private TextView essayPrevView;//上一题
    private TextView essayProView;//题目
    private TextView essayAnsView;//我的答案
	private TextView essayAnsBtn;//答案
	private TextView essayExpBtn;//隐藏解析按钮
	private TextView essayPointBtn; //评分按钮

	private TextView multiSubmitBtn; //提交按钮
    
	MyApplication app;
	
	UserInfo user;
	
	/**
	 * Collect ids read from the idsinglecollect, idmulticollect and idessaycollect elements by the
	 * matching bind method and exposed through getters.
	 */
	String singleCollectId;
	String multiCollectId;
	String essayCollectId;
	String essayErrorId;
	
	private TextView singleErrorView;
	TextView singleCollectView;
	private TextView singleNoteBtn;
	private TextView singleNoteView;
	
	ListView singleAnswerList;
	private TextView singleDatikaView;
	private TextView singleNextView;
	private TextView singleExpView;
	private LinearLayout singleBlock;
	private TextView singlePaperName;
	private TextView singlePrevView;
	private TextView singleProView;
	
	String userPaperId;
	Drawable blankDrawable;
	private ScrollView singleScroll;
	private ScrollView multiScroll;
	private ScrollView essayScroll;
	String expContent;
	
	/**
	 * Each holds a "key=value" pair such as "idsinglepro=12". prev and next split it at the first
	 * '=' into one request parameter, and a null value hides the matching arrow in every bind
	 * method.
	 */
	String prevParam;
	String nextParam;
	
	String note;
	
	private String activeType;
	
    /**
     * Compared as the string "true". Any other value, including the initial "false", takes the
     * hide branch in each bind method.
     */
    String showExplain="false";
    
	private String essayProUserId;
	
	/**
	 * Parsed from the mypoint element, or 0 when that element is absent.
	 */
	Integer myPointValue;
	
	/**
	 * Holds the last URL built by any request or image loop and is overwritten each time. The
	 * per-kind image URL fields below carry the value each loader actually posts to.
	 */
	String requestUrl;
	/**
	 * Each of these is set by a bind loop just before the matching loader is called. The loader
	 * reads it at once, while building its request, so the order within the loop matters.
	 */
	private String infoImageUrl;
	private String proImageUrl;
	private String expImageUrl;
	/**
	 * Context handed to ExerciseUtils.addPlaceholderImage; set in the request branch of
	 * refreshWrongPaper.
	 */
	DoproZtlxEssayDoWrongActivity self;
	/**
	 * Display size in pixels, set in refreshWrongPaper. Every loader passes both values to the
	 * placeholder image and to its ScaledImageHandler.
	 */
	int screenWidth;
	int screenHeight;
	private LinearLayout singleProGroup;
	private LinearLayout singleExpGroup;
	private LinearLayout multiProGroup;
	private LinearLayout multiExpGroup;
	private LinearLayout essayProGroup;
	private LinearLayout essayExpGroup;
	
	/**
	 * Adds a placeholder image to essayExpGroup, then posts to expImageUrl with the JSESSIONID
	 * cookie and the phone plus MD5 of the password as form fields; a ScaledImageHandler built for
	 * that placeholder receives the response. Each call makes its own client, so several images
	 * can load at once. An exception during setup is printed and that image is skipped.
	 */
	private void loadExpImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + expImageUrl);
			ImageView image = ExerciseUtils.addPlaceholderImage(this.essayExpGroup,answerImage,screenWidth,screenHeight,self);
			ScaledImageHandler handler = new ScaledImageHandler(image,screenWidth,screenHeight);
			client.post(expImageUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as loadExpImage, but the placeholder goes into essayProGroup and the URL comes
	 * from proImageUrl, which the caller must set first.
	 */
	private void loadProImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + proImageUrl);
			ImageView image = ExerciseUtils.addPlaceholderImage(this.essayProGroup,answerImage,screenWidth,screenHeight,self);
			ScaledImageHandler handler = new ScaledImageHandler(image,screenWidth,screenHeight);
			client.post(proImageUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order is required: bindEssay writes to the fields that findEssayViews sets, and
	 * findEssayViews also makes the essay scroll the only visible block.
	 */
	void showEssay(String result) {
		findEssayViews();
		bindEssay(result);
	}

	/**
	 * Loads one multiple-choice explanation image into multiGroup's explanation container, posting
	 * to expImageUrl as set by bindMulti's loop.
	 */
	private void loadMultiExpImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + expImageUrl);
			ImageView image = ExerciseUtils.addPlaceholderImage(this.multiExpGroup,answerImage,screenWidth,screenHeight,self);
			ScaledImageHandler handler = new ScaledImageHandler(image,screenWidth,screenHeight);
			client.post(expImageUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the essay block from one response XML in this order: note, arrows, category links,
	 * labels, explanation and answer, score grid, then the info, question and explanation image
	 * groups.
	 */
	private void bindEssay(String result) {
		essayErrorId = ExerciseUtils.getElementText(result, "idessaydoerror");
		// A note of only whitespace shows as empty. The trimmed value is written back to note, so
		// later screens receive it trimmed.
		if(note !=null){
			note = note.trim();
			if(!note.equals("")){
				essayNoteView.setText(note);
			}else{
				essayNoteView.setText("");
			}
		}else{
			essayNoteView.setText("");
		}

		// INVISIBLE keeps the arrow's space in the layout, unlike GONE, so the bar does not shift
		// between questions.
		if (prevParam == null) {
			essayPrevView.setVisibility(View.INVISIBLE);
		}else{
			essayPrevView.setVisibility(View.VISIBLE);
		}
		
		if (nextParam == null) {
			essayNextView.setVisibility(View.INVISIBLE);
		}else{
			essayNextView.setVisibility(View.VISIBLE);
		}

		essayCategoryLinks = ExerciseUtils.parseEssayCategoryLinks(result);

		essayCollectView.setText(ExerciseUtils.getElementText(result, "collect"));
		essayErrorView.setText(ExerciseUtils.getElementText(result, "errormodify"));
		// Appends the essay-type label to the material text from the essayinfo element.
		essayInfoView.setText(ExerciseUtils.getElementText(result, "essayinfo")+"(论述题)");
		
		essayAnsBtn.setVisibility(View.VISIBLE);
		
		if (this.showExplain.equals("true")) {
			// The answer must be longer than five characters. Example: myans "abcdef" (six
			// characters) shows the explanation, answer and the note, explanation and point
			// buttons; "abc" fails and leaves those views as they were, since this branch has no
			// else.
			if(ExerciseUtils.getElementText(result, "myans")!=null &&ExerciseUtils.getElementText(result, "myans").length()>5){
				//如果有我的答案，显示解析
				essayExpView.setText("解析:"
						+ ExerciseUtils.getElementText(result, "expcontent"));
				essayExpView.setVisibility(View.VISIBLE);
				essayExpGroup.setVisibility(View.VISIBLE);
				
				essayNoteBtn.setVisibility(View.VISIBLE);
				essayExpBtn.setVisibility(View.VISIBLE);
				essayPointBtn.setVisibility(View.VISIBLE);
				essayAnsView.setVisibility(View.VISIBLE);
				
				myAnswer = ExerciseUtils.getElementText(result, "myans");
				essayAnsView.setText("我的答案:"+myAnswer);
				essayNoteView.setVisibility(View.VISIBLE);
				
			}
		} else {
			// In hide mode every answer and explanation view is GONE and myAnswer is cleared, so
			// essayansBtn then sends no essayans extra.
			essayNoteView.setVisibility(View.GONE);
			essayExpView.setVisibility(View.GONE);
			essayExpGroup.setVisibility(View.GONE);
			
			essayNoteBtn.setVisibility(View.GONE);
			essayExpBtn.setVisibility(View.GONE);
			essayPointBtn.setVisibility(View.GONE);
			essayAnsView.setVisibility(View.GONE);
			
			essayAnsView.setText(null);
			pointGrid.setVisibility(View.GONE);
			myAnswer = null;
		}

		essayPaperName.setText(ExerciseUtils.getElementText(result, "paperName"));

		essayCollectId = ExerciseUtils.getElementText(result, "idessaycollect");
		
		
		essayProView.setText(ExerciseUtils.getElementText(result, "essaypro"));
		// Resets the toggle text so each new question starts in the show-grid state of
		// essayPointBtn.
		essayPointBtn.setText("我要评分");
		essayProUserId = ExerciseUtils.getElementText(result, "iduseressaypro");
		// Without iduseressaypro, the grid is hidden and neither rebuilt nor given new listeners.
		if(essayProUserId == null){
			pointGrid.setVisibility(View.GONE);
		}else{
			// proscore and mypoint default to 0 when absent, and a present value must parse as an
			// int. Example: proscore "5" gives pointList 0,1,2,3,4,5, which is six grid cells.
			proScore = ExerciseUtils.getElementText(result, "proscore");
			myPoint = ExerciseUtils.getElementText(result, "mypoint");
			Integer proScoreValue = 0;
			myPointValue = 0;
			if(proScore!=null){
				proScoreValue=Integer.parseInt(proScore);
			}
			if(myPoint!=null){
				myPointValue=Integer.parseInt(myPoint);
			}
			pointList = new ArrayList<Integer>();
			for (int i = 0; i <= proScoreValue; i++) {
				pointList.add(i);
			}
			pointGrid.setAdapter(new PointListAdapter(this));
			pointGrid.setOnItemClickListener(new EssayPointClickListener(this));
		}				
		

		// Clearing first keeps the previous question's images from piling up, because each loader
		// appends a placeholder.
		essayInfoGroup.removeAllViews();
		//材料图片
		ArrayList infoImgs = ExerciseUtils.parseImages(result, "infoimg");
		// A null list leaves the group's visibility unchanged; an empty list hides the group.
		if(infoImgs!=null){
		if(infoImgs.size()>0){
			for(int i = 0; i<infoImgs.size();i++){
				System.out.println("infoimgs size:"+infoImgs.size()+"  imgfilename:"+((AnswerImage)infoImgs.get(i)).getImgFileName());
				// The URL is the base URL plus "uploadluFiles/" plus the image file name.
				// infoImageUrl must hold it before loadInfoImage runs, because that method reads
				// the field at once.
				requestUrl = app.getBaseUrl()+"uploadluFiles/"+((AnswerImage)infoImgs.get(i)).getImgFileName();
				infoImageUrl = requestUrl;
				this.loadInfoImage((AnswerImage)infoImgs.get(i));
			}
				essayInfoGroup.setVisibility(View.VISIBLE);
				}else{
					System.out.println("infoimgs size:0");
					essayInfoGroup.setVisibility(View.GONE);
				}
		}
				
		
		essayProGroup.removeAllViews();
		//题目图片
		ArrayList proImgs = ExerciseUtils.parseImages(result, "proimg");
		if(proImgs!=null){
		if(proImgs.size()>0){
			for(int i = 0; i<proImgs.size();i++){
				System.out.println("proimgs size:"+proImgs.size()+"  imgfilename:"+((AnswerImage)proImgs.get(i)).getImgFileName());
				requestUrl = app.getBaseUrl()+"uploadluFiles/"+((AnswerImage)proImgs.get(i)).getImgFileName();
				proImageUrl = requestUrl;
				this.loadProImage((AnswerImage)proImgs.get(i));
			}
				essayProGroup.setVisibility(View.VISIBLE);
				}else{
					System.out.println("proimgs size:0");
					essayProGroup.setVisibility(View.GONE);
				}
		}
		
		// Explanation images load only in explain mode and when myans is longer than five
		// characters, the same rule as the explanation text above. The tag read here is expImage.
		essayExpGroup.removeAllViews();
		if (this.showExplain.equals("true")) {
		//解析图片
		ArrayList expImgs = ExerciseUtils.parseImages(result, "expImage");
		if(expImgs!=null &&ExerciseUtils.getElementText(result, "myans")!=null &&ExerciseUtils.getElementText(result, "myans").length()>5){
		if(expImgs.size()>0){
			for(int i = 0; i<expImgs.size();i++){
				System.out.println("expimgs size:"+expImgs.size()+"  imgfilename:"+((AnswerImage)expImgs.get(i)).getImgFileName());
				requestUrl = app.getBaseUrl()+"uploadluFiles/"+((AnswerImage)expImgs.get(i)).getImgFileName();
				expImageUrl = requestUrl;
				this.loadExpImage((AnswerImage)expImgs.get(i));
			}
				essayExpGroup.setVisibility(View.VISIBLE);
				}else{
					System.out.println("expimgs size:0");
					essayExpGroup.setVisibility(View.GONE);
				}
		}
		}
		
	}
	
	/**
	 * Loads one multiple-choice question image into multiProGroup, posting to proImageUrl as set
	 * by bindMulti's loop.
	 */
	private void loadMultiProImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + proImageUrl);
			ImageView image = ExerciseUtils.addPlaceholderImage(this.multiProGroup,answerImage,screenWidth,screenHeight,self);
			ScaledImageHandler handler = new ScaledImageHandler(image,screenWidth,screenHeight);
			client.post(proImageUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the multiple-choice views and switches to that block before bindMulti writes into
	 * them.
	 */
	void showMulti(String result) {
		findMultiViews();
		bindMulti(result);
	}
	
	/**
	 * Loads one single-choice explanation image into singleExpGroup, posting to expImageUrl as set
	 * by bindSingle's loop.
	 */
	private void loadSingleExpImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + expImageUrl);
			ImageView image = ExerciseUtils.addPlaceholderImage(this.singleExpGroup,answerImage,screenWidth,screenHeight,self);
			ScaledImageHandler handler = new ScaledImageHandler(image,screenWidth,screenHeight);
			client.post(expImageUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the multiple-choice block the way bindEssay does, but with an option list and a submit
	 * button instead of the answer and score grid.
	 */
	private void bindMulti(String result) {
		if(note !=null){
			note = note.trim();
			if(!note.equals("")){
				multiNoteView.setText(note);
			}else{
				multiNoteView.setText("");
			}
		}else{
			multiNoteView.setText("");
		}
		
		if (prevParam == null) {
			multiPrevView.setVisibility(View.INVISIBLE);
		}else{
			multiPrevView.setVisibility(View.VISIBLE);
		}
		
		// Next stays hidden when nextParam is exactly "idessaypro=0", even though the value is
		// non-null.
		if (nextParam == null) {
			multiNextView.setVisibility(View.INVISIBLE);
		} else {
			multiNextView.setVisibility(View.VISIBLE);
			if (this.nextParam.equals("idessaypro=0")) {
				multiNextView.setVisibility(View.INVISIBLE);
			}
		}
		
		multiCategoryLinks = ExerciseUtils.parseMultiCategoryLinks(result);
		
		multiCollectView.setText(ExerciseUtils.getElementText(result, "collect"));
		multiErrorView.setText(ExerciseUtils.getElementText(result, "errormodify"));

		//显示或隐藏解析
		if (showExplain.equals("true")) {
			multiExpView.setText("解析:"
					+ ExerciseUtils.getElementText(result, "expcontent"));
			multiExpView.setVisibility(View.VISIBLE);
			multiNoteBtn.setVisibility(View.VISIBLE);
			multiAnswerList.setEnabled(false);
			multiNoteView.setVisibility(View.VISIBLE);
			if(multiSubmitBtn!=null){
				multiSubmitBtn.setVisibility(View.INVISIBLE);
			}
		} else {
			multiExpView.setVisibility(View.GONE);
			multiNoteBtn.setVisibility(View.GONE);
			multiAnswerList.setEnabled(true);
			if(multiSubmitBtn!=null){
				multiSubmitBtn.setVisibility(View.VISIBLE);
			}
			multiNoteView.setVisibility(View.GONE);
		}
		
		multiPaperName.setText(ExerciseUtils.getElementText(result, "paperName"));

		multiCollectId = ExerciseUtils.getElementText(result, "idmulticollect");
		
		multiProView.setText(ExerciseUtils.getElementText(result, "procontent")+"(多项选择题)");
		// setListViewHeightToContent runs after setAdapter so that it measures the new rows.
		optionItems = ExerciseUtils.parseMultiAnswers(result);
		multiAnswerList.setAdapter(new AnswerListAdapter2(this));
		ExerciseUtils.setListViewHeightToContent(multiAnswerList);
		multiAnswerList.setOnItemClickListener(new MultiAnswerClickListener(this));
		
		multiProGroup.removeAllViews();
		//题目图片
		ArrayList proImgs = ExerciseUtils.parseImages(result, "proimg");
		if(proImgs!=null){
		if(proImgs.size()>0){
			for(int i = 0; i<proImgs.size();i++){
				System.out.println("proimgs size:"+proImgs.size()+"  imgfilename:"+((AnswerImage)proImgs.get(i)).getImgFileName());
				requestUrl = app.getBaseUrl()+"uploadluFiles/"+((AnswerImage)proImgs.get(i)).getImgFileName();
				proImageUrl = requestUrl;
				this.loadMultiProImage((AnswerImage)proImgs.get(i));
			}
				multiProGroup.setVisibility(View.VISIBLE);
				}else{
					System.out.println("proimgs size:0");
					multiProGroup.setVisibility(View.GONE);
				}
		}
		
		multiExpGroup.removeAllViews();
		if (this.showExplain.equals("true")) {
		//解析图片
		ArrayList expImgs = ExerciseUtils.parseImages(result, "expimg");
		if(expImgs!=null){
		if(expImgs.size()>0){
			for(int i = 0; i<expImgs.size();i++){
				System.out.println("expimgs size:"+expImgs.size()+"  imgfilename:"+((AnswerImage)expImgs.get(i)).getImgFileName());
				requestUrl = app.getBaseUrl()+"uploadluFiles/"+((AnswerImage)expImgs.get(i)).getImgFileName();
				expImageUrl = requestUrl;
				this.loadMultiExpImage((AnswerImage)expImgs.get(i));
			}
				multiExpGroup.setVisibility(View.VISIBLE);
				}else{
					System.out.println("expimgs size:0");
					multiExpGroup.setVisibility(View.GONE);
				}
		}
		}
	}
	
	/**
	 * Loads one single-choice question image into singleProGroup, posting to proImageUrl as set by
	 * bindSingle's loop.
	 */
	private void loadSingleProImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + proImageUrl);
			ImageView image = ExerciseUtils.addPlaceholderImage(this.singleProGroup,answerImage,screenWidth,screenHeight,self);
			ScaledImageHandler handler = new ScaledImageHandler(image,screenWidth,screenHeight);
			client.post(proImageUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the single-choice views and switches to that block before bindSingle writes into them.
	 */
	void showSingle(String result) {
		findSingleViews();
		bindSingle(result);
	}

	/**
	 * Fills the single-choice block: note, arrows, category links, labels, explanation, option
	 * list, then question and explanation images.
	 */
	private void bindSingle(String result) {
		if(note !=null){
			note = note.trim();
			if(!note.equals("")){
				singleNoteView.setText(note);
			}else{
				singleNoteView.setText("");
			}
		}else{
			singleNoteView.setText("");
		}
		
		if (prevParam == null) {
			singlePrevView.setVisibility(View.INVISIBLE);
		}else{
			singlePrevView.setVisibility(View.VISIBLE);
		}
		
		// Next shows for any non-null value except exactly "idmultipro=0".
		if (nextParam == null) {
			singleNextView.setVisibility(View.INVISIBLE);
		}else if (!nextParam.equals("idmultipro=0")){
			singleNextView.setVisibility(View.VISIBLE);
		}else{
			singleNextView.setVisibility(View.INVISIBLE);
		}

		singleCategoryLinks = ExerciseUtils.parseSingleCategoryLinks(result);
		
		singleCollectView.setText(ExerciseUtils.getElementText(result, "collect"));
		singleErrorView.setText(ExerciseUtils.getElementText(result, "errormodify"));
		//显示或隐藏解析
		if (showExplain.equals("true")) {
			singleExpView.setText("解析:"+ ExerciseUtils.getElementText(result, "expcontent"));
			singleExpView.setVisibility(View.VISIBLE);
			singleNoteBtn.setVisibility(View.VISIBLE);
			singleAnswerList.setEnabled(false);
			singleNoteView.setVisibility(View.VISIBLE);
		} else {
			singleExpView.setVisibility(View.GONE);
			singleNoteBtn.setVisibility(View.GONE);
			singleAnswerList.setEnabled(true);
			singleNoteView.setVisibility(View.GONE);
		}
		singlePaperName.setText(ExerciseUtils.getElementText(result, "paperName"));
		
		singleCollectId = ExerciseUtils.getElementText(result, "idsinglecollect");
		
		singleProView.setText(ExerciseUtils.getElementText(result, "procontent")+"(单项选择题)");
		optionItems = ExerciseUtils.parseSingleAnswers(result);
		singleAnswerList.setAdapter(new AnswerListAdapter2(this));
		ExerciseUtils.setListViewHeightToContent(singleAnswerList);
		singleAnswerList.setOnItemClickListener(new SingleAnswerClickListener2(
				this));

		singleProGroup.removeAllViews();
		//题目图片
		ArrayList proImgs = ExerciseUtils.parseImages(result, "proimg");
		if(proImgs!=null){
		if(proImgs.size()>0){
			for(int i = 0; i<proImgs.size();i++){
				System.out.println("proimgs size:"+proImgs.size()+"  imgfilename:"+((AnswerImage)proImgs.get(i)).getImgFileName());
				requestUrl = app.getBaseUrl()+"uploadluFiles/"+((AnswerImage)proImgs.get(i)).getImgFileName();
				proImageUrl = requestUrl;
				this.loadSingleProImage((AnswerImage)proImgs.get(i));
			}
				singleProGroup.setVisibility(View.VISIBLE);
				}else{
					System.out.println("proimgs size:0");
					singleProGroup.setVisibility(View.GONE);
				}
		}
		
		singleExpGroup.removeAllViews();
		if (this.showExplain.equals("true")) {
		//解析图片
		ArrayList expImgs = ExerciseUtils.parseImages(result, "expImage");
		if(expImgs!=null){
		if(expImgs.size()>0){
			for(int i = 0; i<expImgs.size();i++){
				System.out.println("expimgs size:"+expImgs.size()+"  imgfilename:"+((AnswerImage)expImgs.get(i)).getImgFileName());
				requestUrl = app.getBaseUrl()+"uploadluFiles/"+((AnswerImage)expImgs.get(i)).getImgFileName();
				expImageUrl = requestUrl;
				this.loadSingleExpImage((AnswerImage)expImgs.get(i));
			}
				singleExpGroup.setVisibility(View.VISIBLE);
				}else{
					System.out.println("expimgs size:0");
					singleExpGroup.setVisibility(View.GONE);
				}
		}
		}
		
	}

	/**
	 * Returns the trimmed text of the first idessaypro element; the loop stops once result is
	 * non-null. It returns null when no such element exists or when parsing fails, because the
	 * exception is printed and swallowed.
	 */
	final String parseEssayProId(String xml) {
		String result = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(xml), "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT
					&& result == null; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					if (("idessaypro").equals(parser.getName())) {
						result = parser.nextText().trim();
						System.out.println("idessaypro:" + result);
					}
					break;
				}
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Works like parseEssayProId but for the first idmultipro element; it returns null when that
	 * element is absent or parsing fails.
	 */
	final String parseMultiProId(String xml) {
		String result = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(xml), "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT
					&& result == null; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					if (("idmultipro").equals(parser.getName())) {
						result = parser.nextText().trim();
						System.out.println("idmultipro:" + result);
					}
					break;
				}
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	

	/**
	 * Works like parseEssayProId but for the first idsinglepro element; it returns null when that
	 * element is absent or parsing fails.
	 */
	final String parseSingleProId(String xml) {
		String result = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(xml), "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT
					&& result == null; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					if (("idsinglepro").equals(parser.getName())) {
						result = parser.nextText().trim();
						System.out.println("idsinglepro:" + result);
					}
					break;
				}
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
	
	/**
	 * When the user's status is "1", it only asks MainActivity's home fragment to refresh, if that
	 * activity is registered, and finishes. Otherwise it posts the current ids to
	 * user_dowrongessayA.do with a PaperResponseHandler, stores the screen size and self for the
	 * image loaders, and sets the title.
	 */
	final void refreshWrongPaper() {
		if(user.getStatus().equals("1")){
			MainActivity mainActivity = (MainActivity) ActivityRegistry
					.getActivity(MainActivity.class);
			if(mainActivity!=null){
				mainActivity.getHomeFragment().refresh();
			}
			finish();
		}else{
			AsyncHttpClient client = new AsyncHttpClient();
			String cookie = "JSESSIONID=" + app.getSessionId();
			client.addHeader("Cookie", cookie);
			RequestParams params = new RequestParams();
			params.put("phonelogin", app.getUserInfo().getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
			// userPaperId takes priority, and idpaper is sent only when userPaperId is null.
			if (userPaperId != null) {
				params.put("iduserpaper", userPaperId);
			} else {
				params.put("idpaper", paperId);
			}
			// Ids are trimmed in place and sent only when non-blank. Example: " 12 " is stored and
			// sent as "12", while "  " is stored as "" and omitted.
			if (selectedSingleId != null) {
				selectedSingleId = selectedSingleId.trim();
				if (!selectedSingleId.equals("")) {
					params.put("idsinglepro", selectedSingleId);
				}
			}
			if (selectedMultiId != null) {
				selectedMultiId = selectedMultiId.trim();
				if (!selectedMultiId.equals("")) {
					params.put("idmultipro", selectedMultiId);
				}
			}
			if (selectedEssayId != null) {
				selectedEssayId = selectedEssayId.trim();
				if (!selectedEssayId.equals("")) {
					params.put("idessaypro", selectedEssayId);
				}
			}
			try {
				requestUrl = app.getBaseUrl() + "user_dowrongessayA.do";
				System.out.println("refresh url:" + requestUrl);
				client.post(requestUrl, params, new PaperResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
	
	
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			self = this;
			
			// returnButton comes from findCommonViews, so this branch requires that method to have
			// run first.
			returnButton
			.setText(user.getKemuName() + "(重做错题)");
		}
	}
	
	/**
	 * Looks up the essay block's views and leaves only essayScroll visible. It uses the scroll
	 * fields set by findCommonViews, and it is the only place multiSubmitBtn is assigned.
	 */
	private void findEssayViews() {
		essayInfoView = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_info);
		essayCollectView = (TextView) findViewById(R.id.dopro_ztlx_essay_collect);
		essayDatikaView = (TextView) findViewById(R.id.dopro_ztlx_essay_datika);
		essayErrorView = (TextView) findViewById(R.id.dopro_ztlx_essay_error);
		essayExpView = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_exp);
		essayNextView = (TextView) findViewById(R.id.dopro_ztlx_essay_next);
		essayNoteBtn = (TextView) findViewById(R.id.dopro_ztlx_essay_noteBtn);
		essayPaperName = (TextView) findViewById(R.id.dopro_ztlx_essay_paperName);
		essayPrevView = (TextView) findViewById(R.id.dopro_ztlx_essay_prev);
		essayProView = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_pro);
		essayNoteView = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_noteContent);
		
		essayAnsBtn = (TextView) findViewById(R.id.dopro_ztlx_essay_ansBtn);
		essayExpBtn = (TextView) findViewById(R.id.dopro_ztlx_essay_expBtn);
		essayPointBtn = (TextView) findViewById(R.id.dopro_ztlx_essay_pointBtn);
		essayAnsView = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_ans);
		pointGrid = (GridView) findViewById(R.id.dopro_ztlx_essay_pointGrid);
		
		singleScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.VISIBLE);
		multiSubmitBtn = (TextView) findViewById(R.id.dopro_ztlx_multi_submitBtn);
		essayInfoGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_infoviewGroup);
		essayProGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_proviewGroup);
		essayExpGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_expviewGroup);
	}

	/**
	 * Looks up the multiple-choice views and leaves only multiScroll visible; it depends on
	 * findCommonViews for the scroll fields.
	 */
	private void findMultiViews() {
		multiAnswerList = (ListView) findViewById(R.id.dopro_ztlx_multi_ansListView);
		multiCollectView = (TextView) findViewById(R.id.dopro_ztlx_multi_collect);
		multiDatikaView = (TextView) findViewById(R.id.dopro_ztlx_multi_datika);
		multiErrorView = (TextView) findViewById(R.id.dopro_ztlx_multi_error);
		multiExpView = (JustifyTextView) findViewById(R.id.dopro_ztlx_multi_exp);
		multiNextView = (TextView) findViewById(R.id.dopro_ztlx_multi_next);
		multiNoteBtn = (TextView) findViewById(R.id.dopro_ztlx_multi_noteBtn);
		multiPaperName = (TextView) findViewById(R.id.dopro_ztlx_multi_paperName);
		multiPrevView = (TextView) findViewById(R.id.dopro_ztlx_multi_prev);
		multiProView = (JustifyTextView) findViewById(R.id.dopro_ztlx_multi_pro);
		multiBlock = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_block);
		multiNoteView = (JustifyTextView) findViewById(R.id.dopro_ztlx_multi_noteContent);
		
		singleScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.VISIBLE);
		multiProGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_proviewGroup);
		multiExpGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_expviewGroup);
	}
	
	/**
	 * Looks up the single-choice views and leaves only singleScroll visible; it depends on
	 * findCommonViews for the scroll fields.
	 */
	private void findSingleViews() {
		singleAnswerList = (ListView) findViewById(R.id.dopro_ztlx_single_ansListView);
		singleCollectView = (TextView) findViewById(R.id.dopro_ztlx_single_collect);
		singleDatikaView = (TextView) findViewById(R.id.dopro_ztlx_single_datika);
		singleErrorView = (TextView) findViewById(R.id.dopro_ztlx_single_error);
		singleExpView = (JustifyTextView) findViewById(R.id.dopro_ztlx_single_exp);
		singleNextView = (TextView) findViewById(R.id.dopro_ztlx_single_next);
		singleNoteBtn = (TextView) findViewById(R.id.dopro_ztlx_single_noteBtn);
		singlePaperName = (TextView) findViewById(R.id.dopro_ztlx_single_paperName);
		singlePrevView = (TextView) findViewById(R.id.dopro_ztlx_single_prev);
		singleProView = (JustifyTextView) findViewById(R.id.dopro_ztlx_single_pro);
		singleBlock = (LinearLayout) findViewById(R.id.dopro_ztlx_single_block);
		singleNoteView = (JustifyTextView) findViewById(R.id.dopro_ztlx_single_noteContent);
		
		singleScroll.setVisibility(View.VISIBLE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		singleProGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_proviewGroup);
		singleExpGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_expviewGroup);
	}
	
	/**
	 * Runs from onCreate before the first request. It finds the title and the three scroll
	 * containers that every find method toggles, then bounds blankDrawable to its minimum width
	 * and height.
	 */
	private void findCommonViews() {
		returnButton = (TextView) findViewById(R.id.dopro_ztlx_return);
		singleScroll = (ScrollView) findViewById(R.id.dopro_ztlx_single_sblock);
		multiScroll = (ScrollView) findViewById(R.id.dopro_ztlx_multi_sblock);
		essayScroll = (ScrollView) findViewById(R.id.dopro_ztlx_essay_sblock);
		
        
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
				blankDrawable.getMinimumHeight());
	}

	public ArrayList getSingleCategoryLinks() {
		return singleCategoryLinks;
	}

	/**
	 * Builds a FenleiItem for each fenleiItem element, fills idfenlei and fenleiName from the
	 * trimmed child text, and adds the item when its end tag is reached. The list is created at
	 * START_DOCUMENT, the first event, so a document with no items gives an empty list. A failure
	 * in setInput gives null, and a later failure returns the items added so far.
	 */
	public ArrayList parseFenleiList(String xml) {
		FenleiItem fenleiItem = null;
		ArrayList fenleiList = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(xml), "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					fenleiList = new ArrayList();
					break;
				case XmlPullParser.START_TAG: {
					if (("fenleiItem").equals(parser.getName())) {
						fenleiItem = new FenleiItem();
					}
					if (fenleiItem != null) {
						if (("idfenlei").equals(parser.getName())) {
							fenleiItem.setIdFenlei(parser.nextText().trim());
						}
						if (("fenleiName").equals(parser.getName())) {
							fenleiItem.setFenleiName(parser.nextText().trim());
						}
					}
					break;
				}
				case XmlPullParser.END_TAG:
					if (("fenleiItem").equals(parser.getName())) {
						fenleiList.add(fenleiItem);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fenleiList;
	}
	
	/**
	 * Loads one essay material image into essayInfoGroup, posting to infoImageUrl as set by
	 * bindEssay's first loop.
	 */
	protected void loadInfoImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + infoImageUrl);
			ImageView image = ExerciseUtils.addPlaceholderImage(this.essayInfoGroup,answerImage,screenWidth,screenHeight,self);
			ScaledImageHandler handler = new ScaledImageHandler(image,screenWidth,screenHeight);
			client.post(infoImageUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces all four ids at once, so a null argument clears the matching id, then reloads.
	 * Handlers that test which id is non-null follow the new selection.
	 */
	public void updateSelection(String singleProId, String multiProId,
			String essayProId, String userPaperId) {
		this.selectedSingleId = singleProId;
		this.selectedMultiId = multiProId;
		this.selectedEssayId = essayProId;
		this.userPaperId = userPaperId;
		System.out.println("Do wrong refreshUI idsinglepro:" + this.selectedSingleId +"  idmultipro:"+this.selectedMultiId+"  idessaypro:"+this.selectedEssayId+
				"  iduserpaper:"+this.userPaperId);
		this.refreshWrongPaper();
	}

	public void setEssayCategoryLinks(ArrayList essayCategoryLinks) {
		this.essayCategoryLinks = essayCategoryLinks;
	}

	/**
	 * Asks for confirmation before a full redo; both dialog listeners receive this activity.
	 */
	public void allRedo(View view){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setMessage("是否全部重做所有题目?") ;
		 builder.setPositiveButton("确定", new WrongClearConfirmListener(this));
		 builder.setNegativeButton("关闭", new WrongClearCancelListener(this));
		builder.show();
	}
	
	/**
	 * Encodes with UTF-8 to match the encoding the parsers pass to setInput. It returns null if
	 * xml is null, because the resulting exception is caught.
	 */
	public InputStream toInputStream(String xml) {
		InputStream stream = null;
		try {
			stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}

	public ArrayList getEssayCategoryLinks() {
		return essayCategoryLinks;
	}

	public void setMultiCategoryLinks(ArrayList multiCategoryLinks) {
		this.multiCategoryLinks = multiCategoryLinks;
	}

	public ArrayList getMultiCategoryLinks() {
		return multiCategoryLinks;
	}

	public void setSingleCategoryLinks(ArrayList singleCategoryLinks) {
		this.singleCategoryLinks = singleCategoryLinks;
	}
	
	public TextView getSingleCollectView() {
		return singleCollectView;
	}
	
	public void setPaperItems(ArrayList paperItems) {
		this.paperItems = paperItems;
	}
	
	/**
	 * Opens DatikaDoWrongActivity with iduserpaper. activetype is added only when it equals
	 * "cuoti".
	 */
	public void datikaBtn(View view){
		Intent menu3Intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iduserpaper", userPaperId);
		if(activeType!=null){
			if(activeType.equals("cuoti")){
				bundle.putSerializable("activetype", activeType);			
			}
		}
		menu3Intent.putExtras(bundle);
		menu3Intent.setClass(getApplicationContext(),DatikaDoWrongActivity.class);
		startActivity(menu3Intent);
	}
	
	public TextView getMultiCollectView() {
		return multiCollectView;
	}

	/**
	 * The button's own text holds the toggle state: "我要评分" shows the grid and switches the text,
	 * and any other text hides the grid and restores it.
	 */
	public void essayPointBtn(View view){
		if (essayPointBtn.getText().toString().equals("我要评分")) {
			pointGrid.setVisibility(View.VISIBLE);
			essayPointBtn.setText("隐藏评分");
		} else {
			pointGrid.setVisibility(View.GONE);
			essayPointBtn.setText("我要评分");
		}
	}
	
	/**
	 * Opens EssayansActivity with the shown question text, material text, note, ids and the fixed
	 * activityType "doWrong". essayans is included only when an answer was bound in explain mode.
	 */
	public void essayansBtn(View view){
		Intent menu3Intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("pro", essayProView.getText().toString());
		bundle.putSerializable("note", note);		
		bundle.putSerializable("activityType", "doWrong");
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("idessaypro", selectedEssayId);
		bundle.putSerializable("info", essayInfoView.getText().toString());
		if(myAnswer!=null){
			bundle.putSerializable("essayans", myAnswer);
		}
		menu3Intent.putExtras(bundle);
		menu3Intent.setClass(getApplicationContext(),EssayansActivity.class);
		startActivity(menu3Intent);
	}
	
	public TextView getEssayCollectView() {
		return essayCollectView;
	}

	/**
	 * collectTitle takes the collect label of the last non-null kind, checked in the order essay,
	 * single, multi. A request then goes out for each non-null id. All requests share one params
	 * object, so a later request also carries any id added for an earlier one.
	 */
	public void fenleiBtn(View view){
		if(selectedEssayId!=null){
			collectTitle = essayCollectView.getText().toString().trim();
		}
		if(selectedSingleId!=null){
			collectTitle =  singleCollectView.getText().toString().trim();
		}
		if(selectedMultiId!=null){
			collectTitle = multiCollectView.getText().toString().trim();
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iduserpaper", userPaperId);
		
		if(selectedSingleId!=null){
			params.put("idsinglepro", selectedSingleId);
			try{
				requestUrl = app.getBaseUrl() + "user_updateSingleCollectA.do";
				System.out.println("url:" + requestUrl);
				client.post(requestUrl, params, new CollectResponseHandler3(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(selectedMultiId!=null){
			params.put("idmultipro", selectedMultiId);
			try{
				requestUrl = app.getBaseUrl() + "user_updateMultiCollectA.do";
				System.out.println("url:" + requestUrl);
				client.post(requestUrl, params, new CollectResponseHandler3(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(selectedEssayId!=null){
			params.put("idessaypro", selectedEssayId);
			try{
				requestUrl = app.getBaseUrl() + "user_updateEssayCollectA.do";
				System.out.println("url:" + requestUrl);
				client.post(requestUrl, params, new CollectResponseHandler3(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public void finishActivity(View view) {
		finish();
	}

	public String getSelectedSingleId() {
		return selectedSingleId;
	}

	public String getSelectedMultiId() {
		return selectedMultiId;
	}

	public String getSelectedEssayId() {
		return selectedEssayId;
	}

	public String getUserPaperId() {
		return userPaperId;
	}
	
	/**
	 * selectedtype and value are overwritten in the order single, multi, essay, so the last
	 * non-null id wins.
	 */
	public void jiucuoBtn(View view){
		Intent menu3Intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("jiucuo", jiucuo);
		bundle.putSerializable("activityType", "doWrong");
		if(selectedSingleId!=null){
			bundle.putSerializable("selectedtype", "idsinglepro");
			bundle.putSerializable("value", selectedSingleId);
		}
		if(selectedMultiId!=null){
			bundle.putSerializable("selectedtype", "idmultipro");
			bundle.putSerializable("value", selectedMultiId);
		}
		if(selectedEssayId!=null){
			bundle.putSerializable("selectedtype", "idessaypro");
			bundle.putSerializable("value", selectedEssayId);
		}
		menu3Intent.putExtras(bundle);
		menu3Intent.setClass(getApplicationContext(),JiucuoActivity.class);
		startActivity(menu3Intent);
	}

	public String getEssayCollectId() {
		return essayCollectId;
	}

	public String getMultiCollectId() {
		return multiCollectId;
	}

	public String getSingleCollectId() {
		return singleCollectId;
	}

	public ArrayList getPaperItems() {
		return paperItems;
	}
	
	/**
	 * Precondition: nextParam is non-null; the bind methods hide the next arrow in that case.
	 * Example: "idmultipro=15" is split at the first '=' into parameter idmultipro with value 15,
	 * sent alongside iduserpaper. A value with no '=' sends nothing.
	 */
	public void next(View view){
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iduserpaper", userPaperId);
		int equalOffset = nextParam.indexOf("=");
		if(equalOffset!=-1){
			String key = nextParam.substring(0, equalOffset);
			String value = nextParam.substring(equalOffset+1);
			params.put(key, value);
			try{
				String url = app.getBaseUrl() + "user_dowrongessayA.do";
				System.out.println("url:" + url);
				client.post(url, params, new PaperResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Opens NoteActivity with the note, expContent and the selected id. As in jiucuoBtn, the last
	 * non-null id in the order single, multi, essay sets selectedtype and value.
	 */
	public void noteBtn(View view){
		Intent menu3Intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("activityType", "doWrong");
		bundle.putSerializable("note", note);
		bundle.putSerializable("expcontent", expContent);
		bundle.putSerializable("iduserpaper", userPaperId);
		if(selectedSingleId!=null){
			bundle.putSerializable("selectedtype", "idsinglepro");
			bundle.putSerializable("value", selectedSingleId);
		}
		if(selectedMultiId!=null){
			bundle.putSerializable("selectedtype", "idmultipro");
			bundle.putSerializable("value", selectedMultiId);
		}
		if(selectedEssayId!=null){
			bundle.putSerializable("selectedtype", "idessaypro");
			bundle.putSerializable("value", selectedEssayId);
		}
		menu3Intent.putExtras(bundle);
		menu3Intent.setClass(getApplicationContext(),NoteActivity.class);
		startActivity(menu3Intent);
	}
	/**
	 * Intent extras are read first and the window feature is requested before setContentView.
	 * findCommonViews must then precede refreshWrongPaper, which writes to returnButton.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		paperId = (String) getIntent().getSerializableExtra("idpaper");
		selectedSingleId = (String) getIntent().getSerializableExtra("idsinglepro");
		selectedMultiId = (String) getIntent().getSerializableExtra("idmultipro");
		selectedEssayId = (String) getIntent().getSerializableExtra("idessaypro");
		userPaperId = (String) getIntent().getSerializableExtra("iduserpaper");
		activeType = (String) getIntent().getSerializableExtra("activetype");
		

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dopro_ztlx);

		app = (MyApplication) getApplication();
		
		user = app.getUserInfo();

		findCommonViews();
		refreshWrongPaper();
	}

	/**
	 * Mirrors next using prevParam, which must be non-null; the bind methods hide the previous
	 * arrow when it is null.
	 */
	public void prev(View view){
		AsyncHttpClient client = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + app.getSessionId();
		client.addHeader("Cookie", cookie);
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iduserpaper", userPaperId);
		
		int equalOffset = prevParam.indexOf("=");
		if(equalOffset!=-1){
			String key = prevParam.substring(0, equalOffset);
			String value = prevParam.substring(equalOffset+1);
			params.put(key, value);
			try{
				String url = app.getBaseUrl() + "user_dowrongessayA.do";
				System.out.println("url:" + url);
				client.post(url, params, new PaperResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
    /**
     * The button text is the toggle state. Only essayExpView changes here; essayExpGroup and its
     * images keep their visibility.
     */
    public void showHideExpBtn(View view){
		if(essayExpBtn.getText().toString().equals("隐藏解析")){
			essayExpView.setVisibility(View.GONE);
			essayExpBtn.setText("官方解析");
		}else{
			essayExpView.setVisibility(View.VISIBLE);
			essayExpBtn.setText("隐藏解析");
		}
    }
    /**
     * Reloads the current question by posting the stored ids again through refreshWrongPaper.
     */
    public void submitBtn(View view){
    	refreshWrongPaper();
    }
}
