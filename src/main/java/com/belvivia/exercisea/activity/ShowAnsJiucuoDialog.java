/*
 * Builds a centred, untitled dialog that loads one saved question from the server and shows it as
 * a single-choice, multiple-choice or essay item. onCreateDialog sets up the window, then
 * initCommonViews, then initData, which reads the question ids from the host activity and starts
 * one POST per non-blank id, each with an ExamResponseHandler given this fragment. showSingle,
 * showMulti and showEssay take a response string: each finds its views, shows only its own scroll
 * block, and fills text, options and images. Every image gets a placeholder ImageView plus its own
 * POST whose ScaledImageHandler fills that view. The URL passes from the fill loops to the loaders
 * through fields, so the field must be set before each loader runs.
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
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.util.ArrayList;

public class ShowAnsJiucuoDialog extends DialogFragment{

	private TextView closeView;
	/**
	 * Package-private so that DismissClickListener6 can dismiss it.
	 */
	Dialog dialog;
	/**
	 * Each show method makes one of these three visible and hides the other two.
	 */
	private ScrollView singleScrollView,multiScrollView,essayScrollView;
	//==============================================================================================
	private ListView singleAnsListView;
	private TextView singleExpView;
	private TextView singleProView;
	private LinearLayout singleExpViewGroup;
	private LinearLayout singleBlockLayout;
	private LinearLayout singleProViewGroup;
	private TextView singleNoteView;	
	//单选end===============================================================================================
	
	//多选begin===============================================================================================
	private ListView multiAnsListView;
	private TextView multiExpView;
	private TextView multiProView;
	private LinearLayout multiExpViewGroup;
	private LinearLayout multiBlockLayout;
	private LinearLayout multiProViewGroup;
	private TextView multiNoteView;	
	//多选end===============================================================================================
	
	//问答begin===============================================================================================
	private TextView essayInfoView,essayExpView,essayProView,essayNoteView,essayAnsView;
	private LinearLayout essayInfoViewGroup,essayProViewGroup,essayExpViewGroup;
	//问答end===============================================================================================
	
	int imageWidth,imageHeight;
	MyApplication app;
	String userPaperId,singleProId,multiProId,essayProId;
	private SyJiucuoEssayActivity answerActivity;
	UserInfo user;
	/**
	 * Scratch slot for the URL built in each image loop; it is copied into proImageUrl,
	 * expImageUrl or infoImageUrl, which the loaders read.
	 */
	private String currentImageUrl;
	Activity activity;
	/**
	 * Answer options parsed from the latest single or multi response; it is replaced on each fill,
	 * just before a new AnswerAdapter2 is built with this fragment.
	 */
	ArrayList options;
	private String expImageUrl;
	/**
	 * noteContent is trimmed in place by each fill; the explanation image group is made visible
	 * only when showExpImages equals "true".
	 */
	String showExpImages,noteContent,unusedText;
	private String infoImageUrl,userEssayProId,myAnswer,proImageUrl;
	Drawable blankDrawable;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app=(MyApplication) getActivity().getApplication();		
		dialog=new Dialog(getActivity());
		// The no-title feature has to be requested before setContentView, since Android does not
		// allow window features to be requested once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_dopro_ztlx);
		Window window = dialog.getWindow();  
		WindowManager.LayoutParams wl = window.getAttributes();
		// Centres the dialog by changing the window's existing layout attributes and writing them
		// back.
		wl.gravity=Gravity.CENTER;
		window.setAttributes(wl);
		user=app.getUserInfo();
		// The screen size acts as the bounds passed to every placeholder and ScaledImageHandler in
		// the loaders.
		imageWidth=app.getScreenWidth();
		imageHeight=app.getScreenHeight();
		
		initCommonViews();
		initData();
		return dialog;
	}
	
	/**
	 * Looks up the close button and the three per-type scroll blocks, which the show methods later
	 * toggle.
	 */
	private void initCommonViews(){
		closeView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_close);		
		
		singleScrollView=(ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_sblock);
		multiScrollView=(ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_sblock);
		essayScrollView=(ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_sblock);		
		
		blankDrawable=getResources().getDrawable(R.drawable.blank);
		// A Drawable draws nothing while its bounds are empty, so the bounds are set to its
		// minimum width and height.
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(), blankDrawable.getMinimumHeight());
	}
	
	/**
	 * Sends up to three POST requests, one for each question id that is present, and then wires up
	 * the close button.
	 */
	private void initData(){
		// The host must be a SyJiucuoEssayActivity; any other activity makes this cast throw
		// ClassCastException.
		answerActivity=(SyJiucuoEssayActivity) getActivity();
		userPaperId=answerActivity.getUserPaperId();
		singleProId=answerActivity.getSingleProId();
		multiProId=answerActivity.getMultiProId();
		essayProId=answerActivity.getEssayProId();
		AsyncHttpClient client = new AsyncHttpClient();
		// The session cookie and the phone/password fields go on every request, the image requests
		// included.
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin",app.getUserInfo().getPhone());
		// The password passes through ExerciseUtils.md5 before it is sent.
		params.put("pwdlogin",ExerciseUtils.md5(app.getUserInfo().getPassword()));
		
		// iduserpaper is added only when the activity supplies one, so a null id leaves the key
		// out.
		if(userPaperId!=null){
			params.put("iduserpaper", userPaperId);
		}
		
		System.out.println("ShowAnsJiucuoDialog iduserpaper:"+userPaperId+"  idsinglepro:"+singleProId);
		
		// A null id, or one that is blank after trimming, skips that request completely; for
		// example " 12 " is sent as "12" and "  " sends nothing.
		if(singleProId!=null){
			singleProId=singleProId.trim();
			if(!singleProId.equals("")){
				params.put("idsinglepro", singleProId);		
				try {
					String url=app.getBaseUrl()+"user_getShoucangSingleproA.do";
					System.out.println("url:"+url);
					// An exception raised while starting the POST is printed and the code goes on
					// to the next id; the response itself is delivered to ExamResponseHandler.
					client.post(url, params,new ExamResponseHandler(this));
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}		
		
		// The same params object is reused, so this request also carries idsinglepro if it was
		// added above, and the essay request carries both earlier ids.
		if(multiProId!=null){
			multiProId=multiProId.trim();
			if(!multiProId.equals("")){
				params.put("idmultipro", multiProId);		
				try {
					String url=app.getBaseUrl()+"user_getShoucangMultiproA.do";
					System.out.println("url:"+url);
					client.post(url, params,new ExamResponseHandler(this));
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}	
		
		
		if(essayProId!=null){
			essayProId=essayProId.trim();
			if(!essayProId.equals("")){
				params.put("idessaypro", essayProId);		
				try {
					String url=app.getBaseUrl()+"user_getShoucangEssayproA.do";
					System.out.println("url:"+url);
					client.post(url, params,new ExamResponseHandler(this));
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}			
		
		// activity is read by every image loader when it builds a placeholder view.
		activity=getActivity();	
		closeView.setOnClickListener(new DismissClickListener6(this));
	}
	
	/**
	 * Entry point for a single-choice response: the views must be looked up before fillSingle
	 * writes to them.
	 */
	public void showSingle(String result){
		initSingleViews();
		fillSingle(result);	
	}
	
	public void showMulti(String result){
		initMultiViews();
		fillMulti(result);	
	}	
	
	public void showEssay(String result){
		initEssayViews();
		fillEssay(result);	
	}	
	
	/**
	 * Finds the single-choice views and shows only the single block; lookups run on every call, so
	 * a later show of another type switches the visible block.
	 */
	private void initSingleViews(){
		singleAnsListView=(ListView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_ansListView);
		singleExpView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_exp);
		singleProView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_pro);
		singleBlockLayout=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_block);
		singleNoteView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_noteContent);
		singleScrollView.setVisibility(View.VISIBLE);
		multiScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.GONE);		
		
		singleProViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_proviewGroup);
		singleExpViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_expviewGroup);
	}
	
	/**
	 * Same pattern as initSingleViews, but for the essay block, which has info, answer and note
	 * text and three image groups.
	 */
	private void initEssayViews(){
		essayInfoView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_info);
		essayExpView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_exp);
		essayProView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_pro);
		essayNoteView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_noteContent);
		essayAnsView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_ans);
		singleScrollView.setVisibility(View.GONE);
		multiScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.VISIBLE);
		
		essayInfoViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_infoviewGroup);
		essayProViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_proviewGroup);
		essayExpViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_expviewGroup);		
	}
	private void initMultiViews(){
		multiAnsListView=(ListView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_ansListView);
		multiExpView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_exp);
		multiProView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_pro);
		multiBlockLayout=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_block);
		multiNoteView=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_noteContent);
		
		
		singleScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.GONE);
		multiScrollView.setVisibility(View.VISIBLE);		
		
		multiProViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_proviewGroup);
		multiExpViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_expviewGroup);
	}	
	
	/**
	 * Fills the multiple-choice block from the response: note, explanation, question text with a
	 * type label, a disabled option list, and then question and explanation images.
	 */
	private void fillMulti(String result){
		String expContent;		
		expContent=ExerciseUtils.getElementText(result, "expcontent");
		
		// When noteContent is null or blank the note view is emptied, but its visibility is left
		// as it was.
		if(noteContent!=null){
			noteContent=noteContent.trim();
			if(!noteContent.equals("")){
				multiNoteView.setText(noteContent);
				multiNoteView.setVisibility(View.VISIBLE);
			}else{
				multiNoteView.setText("");
			}		
		}else{
			multiNoteView.setText("");
		}
		
		multiExpView.setText("解析:"+expContent);
		multiExpView.setVisibility(View.VISIBLE);
		// The option list is disabled, so the rows show the answers without taking selections.
		multiAnsListView.setEnabled(false);
		
		String title=ExerciseUtils.getElementText(result, "procontent");
		multiProView.setText(title+"(多项选择题)");
		// options has to be assigned before the adapter is built, because the adapter receives
		// this fragment and not the list.
		options=ExerciseUtils.parseMultiAnswers(result);
		multiAnsListView.setAdapter(new AnswerAdapter2(this));
		// Runs after setAdapter so that the adapter's rows exist when the height is set.
		ExerciseUtils.setListViewHeightToContent(multiAnsListView);	
		
		// Clears images from any earlier fill so that a repeated call does not stack duplicate
		// views.
		multiProViewGroup.removeAllViews();
		ArrayList proImages=ExerciseUtils.parseImages(result,"proimg");	
		// A null list from parseImages leaves the group's visibility unchanged; an empty list
		// hides it.
		if(proImages!= null) {
			if(proImages.size()>0){
				for(int pi=0;pi<proImages.size();pi++){
					System.out.println("proimgs size:"+proImages.size()+"  imgfilename:"+((AnswerImage) proImages.get(pi)).getImgFileName());
					// For example, an image file name "a.png" produces getUploadBaseUrl() +
					// "uploadluFiles/a.png".
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage) proImages.get(pi)).getImgFileName();
					// The loader reads proImageUrl and not a parameter, so this assignment has to
					// come before the call.
					proImageUrl=currentImageUrl;
					loadMultiProImage((AnswerImage) proImages.get(pi));
				}
				multiProViewGroup.setVisibility(View.VISIBLE);
			}else{
				System.out.println("proimgs size:0");	
				multiProViewGroup.setVisibility(View.GONE);
			}
		}
		
		
		multiExpViewGroup.removeAllViews();
		ArrayList expImages=ExerciseUtils.parseImages(result,"expImage");	
		if(expImages!= null) {
			if(expImages.size()>0){
				for(int pi=0;pi<expImages.size();pi++){
					System.out.println("expimgs size:"+expImages.size()+"  imgfilename:"+((AnswerImage) expImages.get(pi)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage) expImages.get(pi)).getImgFileName();
					expImageUrl=currentImageUrl;
					loadMultiExpImage((AnswerImage) expImages.get(pi));
				}
				// When there are explanation images but showExpImages is anything other than
				// "true", the images are still requested and added, and the group keeps its
				// current visibility.
				if(showExpImages.equals("true")){
					multiExpViewGroup.setVisibility(View.VISIBLE);
				}				
			}else{

				System.out.println("expimgs size:0");
				multiExpViewGroup.setVisibility(View.GONE);
			}
		}		
		
		
	}	
	
	/**
	 * Fills the essay block: note, info text with a type label, explanation, the user's answer,
	 * question text, the stored user essay id, and then info, question and explanation images in
	 * that order.
	 */
	private void fillEssay(String result){
		String expContent;
		String infoWords=ExerciseUtils.getElementText(result, "essayinfo");
		
		expContent=ExerciseUtils.getElementText(result, "expcontent");

		if(noteContent!=null){
			noteContent=noteContent.trim();
			if(!noteContent.equals("")){
				essayNoteView.setText(noteContent);
				essayNoteView.setVisibility(View.VISIBLE);
			}else{
				essayNoteView.setText("");
			}		
		}else{
			essayNoteView.setText("");
		}
		
		
		essayInfoView.setText(infoWords+"(论述题)");
		essayExpView.setText("解析:"+expContent);		
		essayExpView.setVisibility(View.VISIBLE);
		

		// The answer view is made visible only for a non-empty answer; for an empty one its
		// visibility is left as the layout set it.
		if(!ExerciseUtils.getElementText(result, "myans").equals("")){
			essayAnsView.setVisibility(View.VISIBLE);
		}

		myAnswer=ExerciseUtils.getElementText(result, "myans");
		essayAnsView.setText("我的答案:"+myAnswer);
		
		String title=ExerciseUtils.getElementText(result, "essaypro");
		essayProView.setText(title);
		// Keeps the iduseressaypro value of this response on the fragment.
		userEssayProId=ExerciseUtils.getElementText(result, "iduseressaypro");
		
		
		// The info images follow the same clear, load and show-or-hide steps as the question and
		// explanation groups below.
		essayInfoViewGroup.removeAllViews();
		ArrayList infoImages=ExerciseUtils.parseImages(result,"infoimg");	
		if(infoImages!= null) {
			if(infoImages.size()>0){
				for(int pi=0;pi<infoImages.size();pi++){
					System.out.println("infoimgs size:"+infoImages.size()+"  imgfilename:"+((AnswerImage) infoImages.get(pi)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage) infoImages.get(pi)).getImgFileName();
					infoImageUrl=currentImageUrl;
					loadEssayInfoImage((AnswerImage) infoImages.get(pi));
				}
				essayInfoViewGroup.setVisibility(View.VISIBLE);
			}else{
				System.out.println("infoimgs size:0");	
				essayInfoViewGroup.setVisibility(View.GONE);
			}
		}		
		
		essayProViewGroup.removeAllViews();
		ArrayList proImages=ExerciseUtils.parseImages(result,"proimg");	
		if(proImages!= null) {
			if(proImages.size()>0){
				for(int pi=0;pi<proImages.size();pi++){
					System.out.println("proimgs size:"+proImages.size()+"  imgfilename:"+((AnswerImage) proImages.get(pi)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage) proImages.get(pi)).getImgFileName();
					proImageUrl=currentImageUrl;
					loadEssayProImage((AnswerImage) proImages.get(pi));
				}
				essayProViewGroup.setVisibility(View.VISIBLE);
			}else{
				System.out.println("proimgs size:0");	
				essayProViewGroup.setVisibility(View.GONE);
			}
		}		
		
		essayExpViewGroup.removeAllViews();
		ArrayList expImages=ExerciseUtils.parseImages(result,"expImage");	
		if(expImages!= null) {
			if(expImages.size()>0){
				for(int pi=0;pi<expImages.size();pi++){
					System.out.println("expimgs size:"+expImages.size()+"  imgfilename:"+((AnswerImage) expImages.get(pi)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage) expImages.get(pi)).getImgFileName();
					expImageUrl=currentImageUrl;
					loadEssayExpImage((AnswerImage) expImages.get(pi));
				}
				if(showExpImages.equals("true")){
					essayExpViewGroup.setVisibility(View.VISIBLE);
				}				
			}else{
				System.out.println("expimgs size:0");	
				essayExpViewGroup.setVisibility(View.GONE);
			}
		}			
	}
	
	/**
	 * Mirrors fillMulti for single-choice questions, using parseSingleAnswers and the
	 * single-choice label; it does not disable the option list.
	 */
	private void fillSingle(String result){
		String expContent;		
		expContent=ExerciseUtils.getElementText(result, "expcontent");
		if(noteContent!=null){
			noteContent=noteContent.trim();
			if(!noteContent.equals("")){
				singleNoteView.setText(noteContent);
				singleNoteView.setVisibility(View.VISIBLE);
			}else{
				singleNoteView.setText("");
			}		
		}else{
			singleNoteView.setText("");
		}
		
		
		singleExpView.setText("解析:"+expContent);
		singleExpView.setVisibility(View.VISIBLE);		
		
		String title=ExerciseUtils.getElementText(result, "procontent");
		singleProView.setText(title+"(单项选择题)");
		options=ExerciseUtils.parseSingleAnswers(result);
		
		// The adapter is built after options is replaced above, for the same reason as in
		// fillMulti.
		singleAnsListView.setAdapter(new AnswerAdapter2(this));
		
		ExerciseUtils.setListViewHeightToContent(singleAnsListView);	
		
		singleProViewGroup.removeAllViews();
		ArrayList proImages=ExerciseUtils.parseImages(result,"proimg");	
		if(proImages!= null) {
			if(proImages.size()>0){
				for(int pi=0;pi<proImages.size();pi++){
					System.out.println("proimgs size:"+proImages.size()+"  imgfilename:"+((AnswerImage) proImages.get(pi)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage) proImages.get(pi)).getImgFileName();
					proImageUrl=currentImageUrl;
					loadSingleProImage((AnswerImage) proImages.get(pi));
				}
				singleProViewGroup.setVisibility(View.VISIBLE);
			}else{
				System.out.println("proimgs size:0");	
				singleProViewGroup.setVisibility(View.GONE);
			}
		}
		
		
		singleExpViewGroup.removeAllViews();
		ArrayList expImages=ExerciseUtils.parseImages(result,"expImage");	
		if(expImages!= null) {
			if(expImages.size()>0){
				for(int pi=0;pi<expImages.size();pi++){
					System.out.println("expimgs size:"+expImages.size()+"  imgfilename:"+((AnswerImage) expImages.get(pi)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage) expImages.get(pi)).getImgFileName();
					expImageUrl=currentImageUrl;
					loadSingleExpImage((AnswerImage) expImages.get(pi));
				}
				if(showExpImages.equals("true")){
					singleExpViewGroup.setVisibility(View.VISIBLE);
				}				
			}else{

				System.out.println("expimgs size:0");
				singleExpViewGroup.setVisibility(View.GONE);
			}
		}	
		
		
	}	

	/**
	 * Adds a placeholder ImageView to the single-choice question group and posts to proImageUrl;
	 * when the response arrives, ScaledImageHandler writes to that same view.
	 */
	private void loadSingleProImage(AnswerImage image){
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params=new RequestParams();
		// Each image request uses its own client but sends the same session cookie and login
		// fields as initData.
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:"+proImageUrl);			
			// The placeholder is added synchronously, so the views are placed in loop order even
			// though downloads can finish in any order.
			ImageView imageView = ExerciseUtils.addPlaceholderImage(singleProViewGroup, image, imageWidth, imageHeight,activity);
			client.post(proImageUrl, params,new ScaledImageHandler(imageView,imageWidth,imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as loadSingleProImage, but it reads expImageUrl and adds to the single-choice
	 * explanation group.
	 */
	private void loadSingleExpImage(AnswerImage image){
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:"+expImageUrl);			
			ImageView imageView = ExerciseUtils.addPlaceholderImage(singleExpViewGroup, image, imageWidth, imageHeight,activity);
			client.post(expImageUrl, params,new ScaledImageHandler(imageView,imageWidth,imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Same flow for the multiple-choice question group, reading proImageUrl.
	 */
	private void loadMultiProImage(AnswerImage image){
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:"+proImageUrl);			
			ImageView imageView = ExerciseUtils.addPlaceholderImage(multiProViewGroup, image, imageWidth, imageHeight,activity);
			client.post(proImageUrl, params,new ScaledImageHandler(imageView,imageWidth,imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow for the multiple-choice explanation group, reading expImageUrl.
	 */
	private void loadMultiExpImage(AnswerImage image){
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:"+expImageUrl);			
			ImageView imageView = ExerciseUtils.addPlaceholderImage(multiExpViewGroup, image, imageWidth, imageHeight,activity);
			client.post(expImageUrl, params,new ScaledImageHandler(imageView,imageWidth,imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow for the essay info group, reading infoImageUrl; unlike the other loaders it is
	 * protected.
	 */
	protected void loadEssayInfoImage(AnswerImage image){
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:"+infoImageUrl);			
			ImageView imageView = ExerciseUtils.addPlaceholderImage(essayInfoViewGroup, image, imageWidth, imageHeight,activity);
			client.post(infoImageUrl, params,new ScaledImageHandler(imageView,imageWidth,imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Same flow for the essay question group, reading proImageUrl.
	 */
	private void loadEssayProImage(AnswerImage image){
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:"+proImageUrl);			
			ImageView imageView = ExerciseUtils.addPlaceholderImage(essayProViewGroup, image, imageWidth, imageHeight,activity);
			client.post(proImageUrl, params,new ScaledImageHandler(imageView,imageWidth,imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow for the essay explanation group, reading expImageUrl.
	 */
	private void loadEssayExpImage(AnswerImage image){
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:"+expImageUrl);			
			ImageView imageView = ExerciseUtils.addPlaceholderImage(essayExpViewGroup, image, imageWidth, imageHeight,activity);
			client.post(expImageUrl, params,new ScaledImageHandler(imageView,imageWidth,imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
