/*
 * Shows one question in a dialog window by filling one of three layout blocks (single choice,
 * multiple choice or essay) from a text response. onCreateDialog builds the dialog, binds the
 * shared views and sends POST requests built from ids read off the host SyFenleiContentActivity.
 * showSingle, showMultiChoice and showEssay each take a response, switch which block is visible
 * and fill its text and image rows. Each image is fetched by its own request, which first adds a
 * placeholder ImageView to the row and hands it to a ScaledImageHandler. The image URL passes from
 * the fill methods to the load methods through fields, so each load call must come right after its
 * field is assigned.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.util.ArrayList;

public class ExpandedQuestionDialog extends DialogFragment {
	MyApplication app;
	/**
	 * proImageUrl, expImageUrl and infoImageUrl hold the URL for the next load call and are
	 * overwritten for every image in a row.
	 */
	private String proImageUrl;
	private String userEssayProId;
	/**
	 * Note text for whichever block is filled; each fill method trims it in place and shows null
	 * or blank as empty text.
	 */
	String note;
	/**
	 * Explanation image rows are made visible only when this equals "true".
	 */
	String expVisible;
	private String myAnswer;
	String remark;
	private TextView singleProblem;
	private ListView singleAnswerList;
	private TextView singleExplain;
	private LinearLayout singleBlock;
	private LinearLayout singleProImages;
	private LinearLayout singleExpImages;
	private String expImageUrl;
	private TextView singleNote;
	private TextView multiProblem;
	private ListView multiAnswerList;
	private TextView multiExplain;
	private LinearLayout multiBlock;
	private LinearLayout multiProImages;
	private LinearLayout multiExpImages;
	private TextView multiNote;
	private TextView essayProblem;
	private TextView essayAnswer;
	private TextView essayInfo;
	private LinearLayout essayInfoImages;
	private LinearLayout essayProImages;
	private LinearLayout essayExpImages;
	private TextView essayExplain;
	/**
	 * Created in onCreateDialog; every view lookup goes through it, and DismissClickListener4
	 * dismisses it.
	 */
	Dialog dialog;
	/**
	 * Parsed choices of the current single- or multiple-choice question, assigned before the list
	 * adapter is built with this dialog.
	 */
	ArrayList<AnswerItem> options;
	UserInfo user;
	Activity activity;
	Drawable blankDrawable;
	private TextView closeButton;
	private SyFenleiContentActivity contentActivity;
	private ScrollView singleScroll;
	private ScrollView multiScroll;
	private ScrollView essayScroll;
	private TextView essayNote;
	private String imageUrl;
	/**
	 * Screen width and height from the application, passed to each placeholder and
	 * ScaledImageHandler.
	 */
	int imageWidth;
	int imageHeight;
	String paperId,singleProId,multiProId,essayProId;
	private String infoImageUrl;
	/**
	 * Binds the essay block's views and leaves only the essay scroll visible. It relies on
	 * initViews having bound the three scroll fields, and it must run before fillEssay, which
	 * writes to these views.
	 */
	private void initEssayViews(){
		essayInfo = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_info);
		essayExplain = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_exp);
		essayProblem = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_pro);
		essayNote = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_noteContent);
		essayAnswer = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_ans);
		singleScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.VISIBLE);
		essayInfoImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_infoviewGroup);
		essayProImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_proviewGroup);
        essayExpImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_expviewGroup);
	}
	/**
	 * Entry point for an essay response: binds the views first, then fills them.
	 */
	void showEssay(String response) {
		initEssayViews();
		fillEssay(response);
	}
	/**
	 * Binds the multiple-choice block's views and leaves only its scroll visible. It must run
	 * before fillMulti.
	 */
	private void initMultiViews() {
		multiAnswerList = (ListView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_ansListView);
		multiExplain = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_exp);
		multiProblem = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_pro);
		multiBlock = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_block);
		multiNote = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_noteContent);
		singleScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.VISIBLE);
		multiProImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_proviewGroup);
        multiExpImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_expviewGroup);
	}
	/**
	 * Reads expImageUrl, not the image, so the caller sets that field just before each call. A
	 * fresh client sends the session cookie plus the phone and MD5 of the password as POST fields.
	 * The placeholder is added to essayExpImages before the post, so it stays in the row even if
	 * the post throws.
	 */
	private void loadEssayExpImage(final AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
    	RequestParams para = new RequestParams();
		para.put("phonelogin",
				user.getPhone());
		para.put("pwdlogin",
				ExerciseUtils.md5(user.getPassword()));
    	
    	try {
    		System.out.println("url:"+expImageUrl);
    		ImageView pic = ExerciseUtils.addPlaceholderImage(essayExpImages, img, imageWidth, imageHeight,activity);
			client.post(expImageUrl,
					para,
					new ScaledImageHandler(pic,imageWidth,imageHeight));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	/**
	 * Fills the essay block from the tags essayinfo, expcontent, myans, essaypro and
	 * iduseressaypro, then rebuilds the info, problem and explanation image rows in that order.
	 */
	private void fillEssay(String response) {
		if (note != null) {
			note = note.trim();
			if (!note.equals("")) {
				essayNote.setText(note);
			} else {
				essayNote.setText("");
			}
		} else {
			essayNote.setText("");
		}
		essayInfo.setText(ExerciseUtils.getElementText(response, "essayinfo")+"(论述题)");
		essayExplain.setText("解析:" + ExerciseUtils.getElementText(response, "expcontent"));
		essayExplain.setVisibility(View.VISIBLE);
		// The answer line is made visible only for a non-empty myans, but its text is set either
		// way.
		if(!ExerciseUtils.getElementText(response, "myans").equals("")) {
			essayAnswer.setVisibility(View.VISIBLE);
		}
		myAnswer = ExerciseUtils.getElementText(response, "myans");
		essayAnswer.setText("我的答案:"+myAnswer);
		essayProblem.setText(ExerciseUtils.getElementText(response, "essaypro"));
		userEssayProId = ExerciseUtils.getElementText(response, "iduseressaypro");
		
		
		// Clearing first keeps a refill from stacking placeholders. If the list is null, the row's
		// visibility stays as it was; if the list is empty, the row is hidden.
		essayInfoImages.removeAllViews();
		ArrayList<AnswerImage> infoimgs = ExerciseUtils.parseImages(
				response,
				"infoimg");
		if (infoimgs != null) {
			if (infoimgs.size() > 0) {
				for (int i = 0; i < infoimgs.size(); i++) {
					AnswerImage infoimg = infoimgs
							.get(i);
					System.out.println("infoimgs size:" + infoimgs.size() + "  imgfilename:"
							+ infoimg.getImgFileName());
					// The URL is the upload base plus "uploadluFiles/" plus the file name, so base
					// B and file a.png give B + "uploadluFiles/a.png". The field must be set
					// before loadEssayInfoImage runs, because that method reads it.
					infoImageUrl = imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ infoimg.getImgFileName();
					loadEssayInfoImage(infoimg);
				}
				essayInfoImages.setVisibility(View.VISIBLE);
			} else {
				System.out.println("infoimgs size:0");
				essayInfoImages.setVisibility(View.GONE);
			}
		}
		
		essayProImages.removeAllViews();
		ArrayList<AnswerImage> proimgs = ExerciseUtils.parseImages(
				response,
				"proimg");
		if (proimgs != null) {
			if (proimgs.size() > 0) {
				for (int i = 0; i < proimgs.size(); i++) {
					AnswerImage proimg = proimgs
							.get(i);
					System.out.println("proimgs size:" + proimgs.size() + "  imgfilename:"
							+ proimg.getImgFileName());
					// Same URL rule, stored in proImageUrl, which loadEssayProImage reads.
					proImageUrl = imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ proimg.getImgFileName();
					loadEssayProImage(proimg);
				}
				essayProImages.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				essayProImages.setVisibility(View.GONE);
			}
		}
		
		essayExpImages.removeAllViews();
		ArrayList<AnswerImage> expimgs = ExerciseUtils.parseImages(response, "expImage");
		if(expimgs!=null) {
			if(expimgs.size()>0){
				for(int i=0;i<expimgs.size();i++){
					AnswerImage expimg = expimgs.get(i);
					System.out.println("expimgs size:"+expimgs.size()+"  imgfilename:"+expimg.getImgFileName());
					// Same URL rule, stored in expImageUrl for loadEssayExpImage.
					expImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+expimg.getImgFileName();
					loadEssayExpImage(expimg);
				}
				// When expVisible is not "true", the row keeps its earlier visibility even though
				// placeholders were added to it.
				if(expVisible.equals("true")){
					essayExpImages.setVisibility(View.VISIBLE);
				}
				
			}else{
				System.out.println("expimgs size:0");
				essayExpImages.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Binds the single-choice block's views and leaves only its scroll visible. It must run before
	 * fillSingle.
	 */
	private void initSingleViews() {
		singleAnswerList = (ListView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_ansListView);
		singleExplain = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_exp);
		singleProblem = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_pro);
		singleBlock = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_block);
		singleNote = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_noteContent);
		singleScroll.setVisibility(View.VISIBLE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		singleProImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_proviewGroup);
        singleExpImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_expviewGroup);
	}
	/**
	 * Same request pattern as loadEssayExpImage, but it reads proImageUrl and adds its placeholder
	 * to essayProImages.
	 */
	private void loadEssayProImage(final AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
    	RequestParams para = new RequestParams();
		para.put("phonelogin",
				user.getPhone());
		para.put("pwdlogin",
				ExerciseUtils.md5(user.getPassword()));
    	try {
    		System.out.println("url:"+proImageUrl);
    		ImageView pic = ExerciseUtils.addPlaceholderImage(essayProImages, img, imageWidth, imageHeight,activity);
			client.post(proImageUrl,
					para,
					new ScaledImageHandler(pic,imageWidth,imageHeight));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	/**
	 * Entry point for a multiple-choice response: binds the views, then fills them.
	 */
	void showMultiChoice(String response) {
		initMultiViews();
		fillMulti(response);
	}
	// Requests the bookmarked question for each question type that has an id.
	private void initData() {
		// The host must be a SyFenleiContentActivity, or this cast throws ClassCastException. Its
		// four getters supply the paper id and the single, multiple and essay ids in that order.
		contentActivity = (SyFenleiContentActivity) getActivity();
		paperId = contentActivity.getIdFenlei();
		singleProId = contentActivity.getFenleiName();
		multiProId = contentActivity.getFenleiExplain();
		essayProId = contentActivity.getJifen();
		AsyncHttpClient client =new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
        // One params object is shared by all three requests and only grows. A later request
        // therefore also carries ids put earlier: with the single and essay ids set, the essay
        // request sends both idsinglepro and idessaypro.
        RequestParams para = new RequestParams();
        para.put("phonelogin", app.getUserInfo().getPhone());
        para.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
        // A null paper id is simply left out of the parameters.
        if(null!=paperId)
        	para.put("iduserpaper", paperId);
    	
    	// A null or whitespace-only id skips its request. Ids are trimmed first, so " 12 " is sent
    	// as "12".
    	if(null!=singleProId) {
    		singleProId = singleProId.trim();
    		if(!singleProId.equals("")) {
    			para.put("idsinglepro", singleProId);
    	
    			try {
    				String url = app.getBaseUrl()+"user_getShoucangSingleproA.do";
    				System.out.println("url:"+url);
    				// Each request gets its own PaperResponseHandler2 wrapping this dialog, so up
    				// to three requests can be in flight on the one client.
    				client.post(url, para, new PaperResponseHandler2(this));
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	// Same null and blank rule as the single id, with the multiple-choice endpoint.
    	if(null!=multiProId) {
    		multiProId= multiProId.trim();
    		if(!multiProId.equals("")) {
    			para.put("idmultipro", multiProId);
    	
    			try {
    				String url = app.getBaseUrl()+"user_getShoucangMultiproA.do";
    				System.out.println("url:"+url);
    				client.post(url, para, new PaperResponseHandler2(this));
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	// Same rule again, with the essay endpoint.
    	if(null!=essayProId) {
    		essayProId = essayProId.trim();
    		if(!essayProId.equals("")) {
    			para.put("idessaypro", essayProId);
    	
    			try {
    				String url = app.getBaseUrl()+"user_getShoucangEssayproA.do";
    				System.out.println("url:"+url);
    				client.post(url, para, new PaperResponseHandler2(this));
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
		
		// activity is assigned here, after the requests are sent. The load methods pass it to
		// addPlaceholderImage.
		activity = getActivity();
		// closeButton must already be bound, which is why onCreateDialog calls initViews before
		// this method.
		closeButton.setOnClickListener(new DismissClickListener4(this));
	}
	/**
	 * Same request pattern as loadEssayExpImage, but it adds its placeholder to multiExpImages.
	 */
	private void loadMultiExpImage(final AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
    	RequestParams para = new RequestParams();
		para.put("phonelogin",
				user.getPhone());
		para.put("pwdlogin",
				ExerciseUtils.md5(user.getPassword()));
    	
    	try {
    		System.out.println("url:"+expImageUrl);
    		ImageView pic = ExerciseUtils.addPlaceholderImage(multiExpImages, img, imageWidth, imageHeight,activity);
			client.post(expImageUrl,
					para,
					new ScaledImageHandler(pic,imageWidth,imageHeight));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	/**
	 * Fills the multiple-choice block from expcontent and procontent, parses the options, then
	 * rebuilds the problem and explanation image rows.
	 */
	private void fillMulti(String response) {
		if (note != null) {
			note = note.trim();
			if (!note.equals("")) {
				multiNote.setText(note);
			} else {
				multiNote.setText("");
			}
		} else {
			multiNote.setText("");
		}
		multiExplain.setText("解析:" + ExerciseUtils.getElementText(response, "expcontent"));
		multiExplain.setVisibility(View.VISIBLE);
		// Disabling the list keeps the choices from being picked. fillSingle leaves its list
		// enabled.
		multiAnswerList.setEnabled(false);
		multiProblem.setText(ExerciseUtils.getElementText(response, "procontent")+"(多项选择题)");
		// options must be assigned before the adapter is created, and the list height is set only
		// after the adapter is attached.
		options = ExerciseUtils.parseMultiAnswers(response);
		multiAnswerList.setAdapter(new AnswerListAdapter5(this));
		ExerciseUtils.setListViewHeightToContent(multiAnswerList);
		
		// Clearing first keeps a refill from stacking placeholders. If the list is null,
		// visibility stays as it was; if it is empty, the row is hidden.
		multiProImages.removeAllViews();
		ArrayList<AnswerImage> proimgs = ExerciseUtils.parseImages(
				response,
				"proimg");
		if (proimgs != null) {
			if (proimgs.size() > 0) {
				for (int i = 0; i < proimgs.size(); i++) {
					AnswerImage proimg = proimgs
							.get(i);
					System.out.println("proimgs size:" + proimgs.size() + "  imgfilename:"
							+ proimg.getImgFileName());
					// URL is the upload base plus "uploadluFiles/" plus the file name, stored in
					// proImageUrl for loadMultiProImage.
					proImageUrl = imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ proimg.getImgFileName();
					loadMultiProImage(proimg);
				}
				multiProImages.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				multiProImages.setVisibility(View.GONE);
			}
		}
		
		multiExpImages.removeAllViews();
		ArrayList<AnswerImage> expimgs = ExerciseUtils.parseImages(response, "expImage");
		if(expimgs!=null) {
			if(expimgs.size()>0){
				for(int i=0;i<expimgs.size();i++){
					AnswerImage expimg = expimgs.get(i);
					System.out.println("expimgs size:"+expimgs.size()+"  imgfilename:"+expimg.getImgFileName());
					expImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+expimg.getImgFileName();
					loadMultiExpImage(expimg);
				}
				// When expVisible is not "true", the row keeps its earlier visibility.
				if(expVisible.equals("true")){
					multiExpImages.setVisibility(View.VISIBLE);
				}
				
			}else{
				System.out.println("expimgs size:0");
				multiExpImages.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Binds the close button and the three scroll containers that the init*Views methods toggle.
	 * It must run before those methods and before initData.
	 */
	private void initViews() {
		closeButton = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_close);
		singleScroll = (ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_sblock);
		multiScroll = (ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_sblock);
		essayScroll = (ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_sblock);
		// Bounds are set to the drawable's minimum size because a Drawable has empty bounds until
		// they are set.
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
				blankDrawable.getMinimumHeight());
	}
	/**
	 * Same request pattern, reading proImageUrl and adding its placeholder to multiProImages.
	 */
	private void loadMultiProImage(final AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
    	
    	RequestParams para = new RequestParams();
		para.put("phonelogin",
				user.getPhone());
		para.put("pwdlogin",
				ExerciseUtils.md5(user.getPassword()));
    	
    	try {
    		System.out.println("url:"+proImageUrl);
    		ImageView pic = ExerciseUtils.addPlaceholderImage(multiProImages, img, imageWidth, imageHeight,activity);
			client.post(proImageUrl,
					para,
					new ScaledImageHandler(pic,imageWidth,imageHeight));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	/**
	 * Entry point for a single-choice response: binds the views, then fills them.
	 */
	void showSingle(String response) {
		initSingleViews();
		fillSingle(response);
	}
	/**
	 * Same request pattern, reading expImageUrl and adding its placeholder to singleExpImages.
	 */
	private void loadSingleExpImage(final AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
    	RequestParams para = new RequestParams();
		para.put("phonelogin",
				user.getPhone());
		para.put("pwdlogin",
				ExerciseUtils.md5(user.getPassword()));
    	
    	try {
    		System.out.println("url:"+expImageUrl);
    		ImageView pic = ExerciseUtils.addPlaceholderImage(singleExpImages, img, imageWidth, imageHeight,activity);
			client.post(expImageUrl,
					para,
					new ScaledImageHandler(pic,imageWidth,imageHeight));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	/**
	 * Fills the single-choice block from expcontent and procontent, parses the options, then
	 * rebuilds the problem and explanation image rows.
	 */
	private void fillSingle(String response) {
		if (note != null) {
			note = note.trim();
			if (!note.equals("")) {
				singleNote.setText(note);
			} else {
				singleNote.setText("");
			}
		} else {
			singleNote.setText("");
		}
		singleExplain.setText("解析:" + ExerciseUtils.getElementText(response, "expcontent"));
		singleExplain.setVisibility(View.VISIBLE);
		singleProblem.setText(ExerciseUtils.getElementText(response, "procontent")+"(单项选择题)");
		options = ExerciseUtils.parseSingleAnswers(response);
		// options is assigned on the line above, before the adapter is created with this dialog,
		// and the list is sized only after the adapter is set.
		singleAnswerList.setAdapter(new AnswerListAdapter5(this));
		ExerciseUtils.setListViewHeightToContent(singleAnswerList);
		
		// A null image list leaves visibility as it was; an empty one hides the row.
		singleProImages.removeAllViews();
		ArrayList<AnswerImage> proimgs = ExerciseUtils.parseImages(
				response,
				"proimg");
		if (proimgs != null) {
			if (proimgs.size() > 0) {
				for (int i = 0; i < proimgs.size(); i++) {
					AnswerImage proimg = proimgs
							.get(i);
					System.out.println("proimgs size:" + proimgs.size() + "  imgfilename:"
							+ proimg.getImgFileName());
					// URL is the upload base plus "uploadluFiles/" plus the file name, stored in
					// proImageUrl for loadSingleProImage.
					proImageUrl = imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ proimg.getImgFileName();
					loadSingleProImage(proimg);
				}
				singleProImages.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				singleProImages.setVisibility(View.GONE);
			}
		}
		
		singleExpImages.removeAllViews();
		ArrayList<AnswerImage> expimgs = ExerciseUtils.parseImages(response, "expImage");
		if(expimgs!=null) {
			if(expimgs.size()>0){
				for(int i=0;i<expimgs.size();i++){
					AnswerImage expimg = expimgs.get(i);
					System.out.println("expimgs size:"+expimgs.size()+"  imgfilename:"+expimg.getImgFileName());
					expImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+expimg.getImgFileName();
					loadSingleExpImage(expimg);
				}
				// When expVisible is not "true", the row keeps its earlier visibility.
				if(expVisible.equals("true")){
					singleExpImages.setVisibility(View.VISIBLE);
				}
				
			}else{
				System.out.println("expimgs size:0");
				singleExpImages.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Same request pattern, reading proImageUrl and adding its placeholder to singleProImages.
	 */
	private void loadSingleProImage(final AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
    	
    	RequestParams para = new RequestParams();
		para.put("phonelogin",
				user.getPhone());
		para.put("pwdlogin",
				ExerciseUtils.md5(user.getPassword()));
    	try {
    		System.out.println("url:"+proImageUrl);
    		ImageView pic = ExerciseUtils.addPlaceholderImage(singleProImages, img, imageWidth, imageHeight,activity);
			client.post(proImageUrl,
					para,
					new ScaledImageHandler(pic,imageWidth,imageHeight));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	/**
	 * Builds a centered Dialog with no title from the fragment_dopro_ztlx layout. app and user are
	 * set before initViews and initData, which read them. The screen size is stored only after the
	 * requests are sent.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		dialog = new Dialog(getActivity());
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_dopro_ztlx);
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		user = app.getUserInfo();
		initViews();
		initData();
		imageWidth = app.getScreenWidth();
		imageHeight = app.getScreenHeight();
		return dialog;
	}
	/**
	 * Same request pattern, reading infoImageUrl and adding its placeholder to essayInfoImages.
	 * Unlike the other loaders, it is protected rather than private.
	 */
	protected void loadEssayInfoImage(final AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
    	RequestParams para = new RequestParams();
		para.put("phonelogin",
				user.getPhone());
		para.put("pwdlogin",
				ExerciseUtils.md5(user.getPassword()));
    	try {
    		System.out.println("url:"+infoImageUrl);
    		ImageView pic = ExerciseUtils.addPlaceholderImage(essayInfoImages, img, imageWidth, imageHeight,activity);
			client.post(infoImageUrl,
					para,
					new ScaledImageHandler(pic,imageWidth,imageHeight));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
}
