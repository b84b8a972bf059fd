/*
 * Shows one saved favorite question (single choice, multiple choice or essay) in a centered dialog
 * with no title. onCreateDialog builds the Dialog and finds the shared views. loadFavorites then
 * reads the question ids from the hosting SyShoucangEssayActivity and posts one request for each
 * non-blank id, handing each response to a PaperDataHandler. showSingle, showMulti and showEssay
 * each find their block's views, show only that block's ScrollView, and fill its text, answer list
 * and images from the raw response text through ExerciseUtils. Images are loaded by writing a
 * shared URL field and then calling a load method that reads the field back, so the write must
 * come first.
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

/**
 * A DialogFragment whose Dialog is built in onCreateDialog; the views of each question block are
 * looked up only by that block's init method, so the fields of the other two blocks stay null.
 */
public class FavoriteQuestionDialog extends DialogFragment{
	/**
	 * Answer options parsed from the latest single- or multiple-choice response; replaced on each
	 * fill just before a new AnswerListAdapter4 is created with this dialog.
	 */
	ArrayList<AnswerItem> optionList;
	 MyApplication app;
	    
	 	private TextView closeButton;
	    
	    /**
	     * The Dialog returned from onCreateDialog; every findViewById in this class goes through
	     * it, and DismissClickListener3 dismisses it.
	     */
	    Dialog dialog;


	    private TextView singleProblem;
	    private TextView singleExp;
	    private TextView singleNote;
	    private LinearLayout singleProImages;
	    private LinearLayout singleExpImages;

	    
	    /**
	     * Always assigned together with one of the specific URL fields below; the load methods
	     * read the specific field, not this one.
	     */
	    private String imageUrl;
	    /**
	     * Hand-off fields: each image loop writes the current image's URL here immediately before
	     * calling the matching load method, which reads it back; the next iteration overwrites it.
	     */
	    private String proImageUrl;
	    private String expImageUrl;
	    private String essayInfoImageUrl;
	    
	 
	    Activity activity;
	    private SyShoucangEssayActivity essayActivity;
	    
	    /**
	     * Target size given to the placeholder views and ScaledImageHandler; starts as the screen
	     * size from onCreateDialog and is replaced by 280 by 400 at the end of loadFavorites.
	     */
	    int imageWidth, imageHeight;
	    
	    /**
	     * Login data used by the image requests, taken from the application in onCreateDialog.
	     */
	    UserInfo user;
	    
	    Drawable blankDrawable;
	    
	    private ScrollView singleScroll;
	    private ListView singleAnswerList;
	    private LinearLayout singleBlock;
	
	    private ScrollView multiScroll;
	    private ListView multiAnswerList;
	    private LinearLayout multiBlock;
	    private TextView multiNote;
	    private TextView multiExplain;
	    private LinearLayout multiProImages;
	    private LinearLayout multiExpImages;
	    private TextView multiProblem;
	 
	    String unusedText;
	    
	    /**
	     * Note shown in whichever block is filled; each fill method trims it in place, and null or
	     * blank shows an empty note.
	     */
	    String noteContent;
	    
	    private ScrollView essayScroll;
	    private TextView essayInfo;
	    private TextView essayPro;
	    private LinearLayout essayInfoImages;
	    private LinearLayout essayProImages;
	    private TextView essayExp;
	    private LinearLayout essayExpImages;
	    private TextView essayAns;
	    private TextView essayNote;
	    
	    //服务端返回的用户作答内容
	    private String myAnswer;
	    /**
	     * Ids copied from the host activity in loadFavorites; each non-blank question id triggers
	     * one request.
	     */
	    String userPaperId;
	    String singleProId;
	    String multiProId;
	    String essayProId;
	    private String userEssayProId;
	    /**
	     * Explanation images are requested whatever this holds; it only decides whether their
	     * group is made visible, and it must equal "true" exactly.
	     */
	    String showExpImages;
	
	/**
	 * Finds the single-choice views and switches the visible ScrollView; initCommonViews must have
	 * set the three ScrollView fields first, or the visibility calls throw a NullPointerException.
	 */
	private void initSingleViews(){        
        singleAnswerList = (ListView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_ansListView);
        singleExp = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_single_exp);
        singleProblem = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_pro);
        singleBlock = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_block);
        
        //显示出单选滚动条，隐藏多选和论述的滚动条
	    singleScroll.setVisibility(View.VISIBLE);
	    multiScroll.setVisibility(View.GONE);
	    essayScroll.setVisibility(View.GONE);    
        
        singleNote = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_noteContent);
        
        singleProImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_proviewGroup);
        singleExpImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_expviewGroup);
    }

    /**
     * Multiple-choice counterpart of initSingleViews, with the same dependency on initCommonViews.
     */
    private void initMultiViews() {
        multiAnswerList = (ListView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_ansListView);
        multiExplain = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_multi_exp);
        multiProblem = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_pro);
        multiBlock = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_block);
        multiNote = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_noteContent);
        
      //显示出多选滚动条，隐藏单选和论述的滚动条
	    singleScroll.setVisibility(View.GONE);
	    essayScroll.setVisibility(View.GONE);
	    multiScroll.setVisibility(View.VISIBLE);
        
	    multiProImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_proviewGroup);
        multiExpImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_expviewGroup);
    }
    
    /**
     * Essay counterpart; it also finds the info image group, which only the essay block has.
     */
    private void initEssayViews() {
        essayInfo = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_info);
        essayExp = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_exp);
        essayPro = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_pro);
        essayNote = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_noteContent);
        essayAns = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_ans);
        
      //显示出论述滚动条，隐藏单选和多选的滚动条
	    singleScroll.setVisibility(View.GONE);
	    multiScroll.setVisibility(View.GONE);
	    essayScroll.setVisibility(View.VISIBLE);        
        
        essayInfoImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_infoviewGroup);
        essayProImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_proviewGroup);
        essayExpImages = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_expviewGroup);
    }
    
	/**
	 * Entry point for a single-choice response: the views must be found before fillSingle writes
	 * to them, hence this order.
	 */
	void showSingle(String res) {
        initSingleViews();
        fillSingle(res);
    }
    
    /**
     * Same order for a multiple-choice response: find views, then fill.
     */
    void showMulti(String res) {
        initMultiViews();
        fillMulti(res);
    }
    /**
     * Same order for an essay response.
     */
    void showEssay(String res) {
        initEssayViews();
        fillEssay(res);
    }
    
    /**
     * Fills the essay block from res: the title gets the "essayinfo" element with an essay suffix,
     * the explanation and answer lines get fixed prefixes, and three image groups (info, problem,
     * explanation) are rebuilt.
     */
    private void fillEssay(String res) {
        // Trimming means a note of only spaces, such as "   ", is shown as empty, the same as a
        // null note.
        if (noteContent != null) {
            noteContent = noteContent.trim();
            if (!noteContent.equals("")) {
                essayNote.setText(noteContent);
            }else {
                essayNote.setText("");
            }
        }else {
            essayNote.setText("");
        }
        
        essayInfo.setText(ExerciseUtils.getElementText(res, "essayinfo")+"(论述题)");
        
        essayExp.setText("解析:"+ExerciseUtils.getElementText(res, "expcontent"));
        essayExp.setVisibility(View.VISIBLE);
        //如果服务器返回的答案不是空，则显示答案
        if (!ExerciseUtils.getElementText(res, "myans").equals("")) {
            essayAns.setVisibility(View.VISIBLE);
        }
        
        myAnswer = ExerciseUtils.getElementText(res, "myans");
        essayAns.setText("我的答案:"+myAnswer);
          
        essayPro.setText(ExerciseUtils.getElementText(res, "essaypro"));
        
        userEssayProId = ExerciseUtils.getElementText(res, "iduseressaypro");
        ArrayList infoimgs;
        //解析试题信息图片
        essayInfoImages.removeAllViews();
        infoimgs = ExerciseUtils.parseImages(res, "infoimg");
        // When parseImages returns null the group stays cleared but its visibility is not changed;
        // an empty list hides it.
        if (infoimgs != null) {
            if (infoimgs.size()>0) {
                for (int i = 0; i< infoimgs.size(); i++) {
                    System.out.println("infoimgs size:"+infoimgs.size()+"  imgfilename:"+((AnswerImage)infoimgs.get(i)).getImgFileName());
                    
                    // The URL is the upload base plus "uploadluFiles/" plus the file name, so a
                    // file "a.png" gives base + "uploadluFiles/a.png"; it must be in
                    // essayInfoImageUrl before the call, because loadEssayInfoImage reads that
                    // field.
                    essayInfoImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)infoimgs.get(i)).getImgFileName();
                    
                    // The load method gets its ImageView from addPlaceholderImage before it posts,
                    // so the view exists before the download answers.
                    loadEssayInfoImage((AnswerImage)infoimgs.get(i));
                }
                essayInfoImages.setVisibility(View.VISIBLE);
            }else {
                System.out.println("infoimgs size:0");
                essayInfoImages.setVisibility(View.GONE);
            }
        } 
        
        ArrayList proimgs;
        //解析试题内容图片
        essayProImages.removeAllViews();
        proimgs = ExerciseUtils.parseImages(res, "proimg");
        if (proimgs != null) {
            if (proimgs.size()>0) {
                for (int i = 0; i< proimgs.size(); i++) {
                    System.out.println("proimgs size:"+proimgs.size()+"  imgfilename:"+((AnswerImage)proimgs.get(i)).getImgFileName());
                    
                    proImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)proimgs.get(i)).getImgFileName();
                    
                    // proImageUrl was set on the line above and is read inside loadEssayProImage.
                    loadEssayProImage((AnswerImage)proimgs.get(i));
                }
                essayProImages.setVisibility(View.VISIBLE);
            }else {
                System.out.println("proimgs size:0");
                essayProImages.setVisibility(View.GONE);
            }
        } 
        
        ArrayList expimgs;
        //解析试题解析内容图片
        essayExpImages.removeAllViews();
        expimgs = ExerciseUtils.parseImages(res, "expImage");
        if (expimgs != null) {
            if (expimgs.size()>0) {
                for (int i = 0; i< expimgs.size(); i++) {
                    System.out.println("expimgs size:"+expimgs.size()+"  imgfilename:"+((AnswerImage)expimgs.get(i)).getImgFileName());
                    
                    expImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)expimgs.get(i)).getImgFileName();
                    
                    loadEssayExpImage((AnswerImage)expimgs.get(i));
                }
                //如果是true，则可以显示解析图片
                if (showExpImages.equals("true")) {
                    essayExpImages.setVisibility(View.VISIBLE);
                }
            }else {
                System.out.println("expimgs size:0");
                essayExpImages.setVisibility(View.GONE);
            }
        } 
    }

	/**
	 * Same steps as fillSingle, but the options come from parseMultiAnswers, the problem gets a
	 * multiple-choice suffix, and the list is disabled.
	 */
	private void fillMulti(String res) {
        if (noteContent != null) {
            noteContent = noteContent.trim();
            if (!noteContent.equals("")) {
                multiNote.setText(noteContent);
            }else {
                multiNote.setText("");
            }
        }else {
            multiNote.setText("");
        }
        
        multiExplain.setText("解析:"+ExerciseUtils.getElementText(res, "expcontent"));
        multiExplain.setVisibility(View.VISIBLE);
        
        //设置list状态，不可操作
        multiAnswerList.setEnabled(false);
        
        multiProblem.setText(ExerciseUtils.getElementText(res, "procontent")+"(多项选择题)");
        
        // optionList is replaced before the new adapter is created, because the adapter is given
        // this dialog rather than the list.
        optionList = ExerciseUtils.parseMultiAnswers(res);
        multiAnswerList.setAdapter(new AnswerListAdapter4(this));
        // Applied after setAdapter, once the list has its new adapter.
        ExerciseUtils.setListViewHeightToContent(multiAnswerList);
        
        ArrayList proimgs;
        //解析试题内容图片
        multiProImages.removeAllViews();
        proimgs = ExerciseUtils.parseImages(res, "proimg");
        // A null result leaves the cleared group's visibility unchanged; an empty list hides it.
        if (proimgs != null) {
            if (proimgs.size()>0) {
                for (int i = 0; i< proimgs.size(); i++) {
                    System.out.println("proimgs size:"+proimgs.size()+"  imgfilename:"+((AnswerImage)proimgs.get(i)).getImgFileName());
                    
                    // Built the same way as on the essay path; proImageUrl carries the URL into
                    // loadMultiProImage.
                    proImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)proimgs.get(i)).getImgFileName();
                    
                    loadMultiProImage((AnswerImage)proimgs.get(i));
                }
                multiProImages.setVisibility(View.VISIBLE);
            }else {
                System.out.println("proimgs size:0");
                multiProImages.setVisibility(View.GONE);
            }
        } 
        
        ArrayList expimgs;
        //解析试题解析内容图片
        multiExpImages.removeAllViews();
        expimgs = ExerciseUtils.parseImages(res, "expImage");
        if (expimgs != null) {
            if (expimgs.size()>0) {
                for (int i = 0; i< expimgs.size(); i++) {
                    System.out.println("expimgs size:"+expimgs.size()+"  imgfilename:"+((AnswerImage)expimgs.get(i)).getImgFileName());
                    
                    expImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)expimgs.get(i)).getImgFileName();
                    
                    loadMultiExpImage((AnswerImage)expimgs.get(i));
                }
                // Same rule as in fillEssay: the images are already requested, and showExpImages
                // only decides whether they show.
                if (showExpImages.equals("true")) {
                    multiExpImages.setVisibility(View.VISIBLE);
                }
            }else {
                System.out.println("expimgs size:0");
                multiExpImages.setVisibility(View.GONE);
            }
        } 
    }
	
	 /**
	  * Fills the single-choice block: the note, the "解析:" explanation, the problem text with a
	  * single-choice suffix, the options from parseSingleAnswers, and the problem and explanation
	  * images.
	  */
	 private void fillSingle(String res) {
	        if (noteContent != null) {
	            noteContent = noteContent.trim();
	            if (!noteContent.equals("")) {
	                singleNote.setText(noteContent);
	            }else {
	                singleNote.setText("");
	            }
	        }else {
	            singleNote.setText("");
	        }
	        
	        singleExp.setText("解析:"+ExerciseUtils.getElementText(res, "expcontent"));
	        singleExp.setVisibility(View.VISIBLE);
	        
	        singleProblem.setText(ExerciseUtils.getElementText(res, "procontent")+"(单项选择题)");
	        
	        // Replaced before the adapter is built from this dialog, as in fillMulti.
	        optionList = ExerciseUtils.parseSingleAnswers(res);
	        singleAnswerList.setAdapter(new AnswerListAdapter4(this));
	        ExerciseUtils.setListViewHeightToContent(singleAnswerList);
	        ArrayList proimgs;
	        //解析试题内容图片
	        singleProImages.removeAllViews();
	        proimgs = ExerciseUtils.parseImages(res, "proimg");
	        if (proimgs != null) {
	            if (proimgs.size()>0) {
	                for (int i = 0; i< proimgs.size(); i++) {
	                    System.out.println("proimgs size:"+proimgs.size()+"  imgfilename:"+((AnswerImage)proimgs.get(i)).getImgFileName());
	                    
	                    // expImageUrl is not touched here, only proImageUrl, which
	                    // loadSingleProImage reads.
	                    proImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)proimgs.get(i)).getImgFileName();
	                    
	                    loadSingleProImage((AnswerImage)proimgs.get(i));
	                }
	                singleProImages.setVisibility(View.VISIBLE);
	            }else {
	                System.out.println("proimgs size:0");
	                singleProImages.setVisibility(View.GONE);
	            }
	        } 
	        
	        ArrayList expimgs;
	        //解析试题解析内容图片
	        singleExpImages.removeAllViews();
	        expimgs = ExerciseUtils.parseImages(res, "expImage");
	        if (expimgs != null) {
	            if (expimgs.size()>0) {
	                for (int i = 0; i< expimgs.size(); i++) {
	                    System.out.println("expimgs size:"+expimgs.size()+"  imgfilename:"+((AnswerImage)expimgs.get(i)).getImgFileName());
	                    
	                    expImageUrl = imageUrl = app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)expimgs.get(i)).getImgFileName();
	                    
	                    loadSingleExpImage((AnswerImage)expimgs.get(i));
	                }
	                if (showExpImages.equals("true")) {
	                    singleExpImages.setVisibility(View.VISIBLE);
	                }
	            }else {
	                System.out.println("expimgs size:0");
	                singleExpImages.setVisibility(View.GONE);
	            }
	        } 
	    }

	/**
	 * Reads the ids from the host and posts up to three requests, one for each non-blank single,
	 * multi and essay id, all sharing one client and one RequestParams; then it sets the image
	 * size and wires up the close button.
	 */
	private void loadFavorites() {
        // The cast needs the host activity to be a SyShoucangEssayActivity; any other host throws
        // a ClassCastException here.
        essayActivity = (SyShoucangEssayActivity) getActivity();
        userPaperId = essayActivity.getUserPaperId();
        singleProId = essayActivity.getSingleProId();
        multiProId = essayActivity.getMultiProId();
        essayProId = essayActivity.getEssayProId();
        
    	    //用 asyncHttpClient 来请求网络
	        AsyncHttpClient client = new AsyncHttpClient();
	    	// Each request sends the session id as a JSESSIONID cookie, plus the phone number and
	    	// the MD5 of the password from the application's UserInfo.
	    	client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
	    	RequestParams params = new RequestParams();
	    	params.put("phonelogin", app.getUserInfo().getPhone());
	    	params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
	    	
	    	// The paper id is added whenever it is non-null, without the trim and blank check that
	    	// the three question ids get.
	    	if (userPaperId!=null) {
	    	    // 如果试卷id存在，则添加到请求参数里
	    	    params.put("iduserpaper", userPaperId);
	    	}
	    	
	    	// Question ids are trimmed and skipped when blank, so " 12 " posts "12" and "   "
	    	// posts nothing.
	    	if (singleProId!=null) {
	    	    singleProId = singleProId.trim();
	    	    if (!singleProId.equals("")) {
	    	        params.put("idsinglepro", singleProId);
	    	        try{
                        String init_url2 = app.getBaseUrl()+"user_getShoucangSingleproA.do";
                        System.out.println("url:"+init_url2);
                        // post returns at once; the response is handled later by a
                        // PaperDataHandler that holds this dialog.
                        client.post(init_url2, params, new PaperDataHandler(FavoriteQuestionDialog.this));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
	    	    }
	    	}
	    	
	    	// Because params is shared and only ever added to, this request also carries
	    	// idsinglepro when a single id was present, and the essay request carries every id
	    	// added before it.
	    	if (multiProId!=null) {
	    	    multiProId = multiProId.trim();
	    	    if (!multiProId.equals("")) {
	    	        params.put("idmultipro", multiProId);
                    try{
                        String init_url2 = app.getBaseUrl()+"user_getShoucangMultiproA.do";
                        System.out.println("url:"+init_url2);
                        client.post(init_url2, params, new PaperDataHandler(FavoriteQuestionDialog.this));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
	    	    }
	    	}
	    		    	
	    	if (essayProId!=null) {
                essayProId = essayProId.trim();
                if (!essayProId.equals("")) {
                    params.put("idessaypro", essayProId);
                    try{
                        String init_url2 = app.getBaseUrl()+"user_getShoucangEssayproA.do";
                        System.out.println("url:"+init_url2);
                        client.post(init_url2, params, new PaperDataHandler(FavoriteQuestionDialog.this));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                }
            }
    		    	
	    	// These replace the screen size set in onCreateDialog, so image loads started after
	    	// this point use 280 by 400.
	    	imageWidth = 280;
	        imageHeight = 400;
	        
	    	// The Context handed to addPlaceholderImage when image views are created.
	    	activity = getActivity(); // 得到当前activity
	    	
	        // Wired here because initCommonViews has already found closeButton; a tap dismisses
	        // the dialog.
	        closeButton.setOnClickListener(new DismissClickListener3(this));
	}
	
	
    /**
     * Builds a new client for each image with the same cookie and login params, adds a placeholder
     * to multiExpImages, and posts to the current expImageUrl; the response goes to a
     * ScaledImageHandler given that view and the current size.
     */
    private void loadMultiExpImage(AnswerImage imgData) {
        
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:"+expImageUrl);
            // The view is added before the post so it exists when the response arrives; if either
            // step throws, the error is printed and that image is skipped.
            ImageView imgv = ExerciseUtils.addPlaceholderImage(multiExpImages,imgData,
                    imageWidth, imageHeight, activity);
            client.post(expImageUrl, params, new ScaledImageHandler(imgv, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadMultiExpImage, but it reads proImageUrl and adds to multiProImages.
     */
    private void loadMultiProImage(AnswerImage imgData) {
        
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:"+proImageUrl);
            ImageView imgv = ExerciseUtils.addPlaceholderImage(multiProImages,imgData,
                    imageWidth, imageHeight, activity);
            client.post(proImageUrl, params, new ScaledImageHandler(imgv, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Finds the close button and the three block ScrollViews that the init methods switch, and
     * prepares blankDrawable; it must run before loadFavorites and any show method.
     */
    private void initCommonViews() {
        closeButton = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_close);
        
        singleScroll = (ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_sblock);
        multiScroll = (ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_sblock);
        essayScroll = (ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_sblock);

        // getResources needs the fragment to be attached, which holds during onCreateDialog.
        blankDrawable = getResources().getDrawable(R.drawable.blank);
        //这一步必须要做,保证图片的长宽，不然不显示
        blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(), blankDrawable.getMinimumHeight());
    }
	
    /**
     * Same as loadMultiExpImage, but it adds the placeholder to singleExpImages.
     */
    private void loadSingleExpImage(AnswerImage imgData) {
        
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:"+expImageUrl);
            ImageView imgv = ExerciseUtils.addPlaceholderImage(singleExpImages,imgData,
                    imageWidth, imageHeight, activity);
            client.post(expImageUrl, params, new ScaledImageHandler(imgv, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads proImageUrl, so fillSingle must set it right before each call.
     */
    private void loadSingleProImage(AnswerImage imgData) {
        
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:"+proImageUrl);
            ImageView imgv = ExerciseUtils.addPlaceholderImage(singleProImages,imgData,
                    imageWidth, imageHeight, activity);
            client.post(proImageUrl, params, new ScaledImageHandler(imgv, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Reads essayInfoImageUrl, the only info-image hand-off field, and adds to essayInfoImages.
     */
    protected void loadEssayInfoImage (AnswerImage imgData) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:"+essayInfoImageUrl);
            ImageView imgv = ExerciseUtils.addPlaceholderImage(essayInfoImages,imgData,
                    imageWidth, imageHeight, activity);
            client.post(essayInfoImageUrl, params, new ScaledImageHandler(imgv, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads proImageUrl like the other problem-image loaders, and adds to essayProImages.
     */
    private void loadEssayProImage (AnswerImage imgData) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:"+proImageUrl);
            ImageView imgv = ExerciseUtils.addPlaceholderImage(essayProImages,imgData,
                    imageWidth, imageHeight, activity);
            client.post(proImageUrl, params, new ScaledImageHandler(imgv, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads expImageUrl and adds to essayExpImages; whether that group shows depends on
     * showExpImages in fillEssay.
     */
    private void loadEssayExpImage (AnswerImage imgData) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:"+expImageUrl);
            ImageView imgv = ExerciseUtils.addPlaceholderImage(essayExpImages,imgData,
                    imageWidth, imageHeight, activity);
            client.post(expImageUrl, params, new ScaledImageHandler(imgv, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	  /**
	   * Builds the Dialog and starts loading; the order below matters because each step uses
	   * fields set by the ones before it.
	   */
	  @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
		  app = (MyApplication)getActivity().getApplication();
	        dialog = new Dialog(getActivity());
	        // requestWindowFeature must come before setContentView, or Android throws an
	        // AndroidRuntimeException.
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	        
	        dialog.setContentView(R.layout.fragment_dopro_ztlx);
	        
	        Window dialogWindow = dialog.getWindow();
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	        // Only gravity is changed in the window attributes, which are written back with
	        // setAttributes.
	        lp.gravity = Gravity.CENTER;
	        dialogWindow.setAttributes(lp);
	        
	        // The login data and screen-sized image bounds are set before loadFavorites, which
	        // later changes the size to 280 by 400.
	        user = app.getUserInfo();
	        imageWidth = app.getScreenWidth();
	        imageHeight = app.getScreenHeight();
	        // initCommonViews finds closeButton and the ScrollViews that loadFavorites and the
	        // show methods depend on, so it runs first.
	        initCommonViews();
	        loadFavorites();
	        return dialog;
	    }
}
