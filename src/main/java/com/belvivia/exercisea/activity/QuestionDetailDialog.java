/*
 * Shows one saved question in a centered, untitled dialog as a single-choice, multiple-choice or
 * essay layout. onCreateDialog builds the Dialog, reads user, session and screen size from the
 * application, binds the three scroll views, then reads four ids from the hosting
 * FenleiGuanliActivity and posts one request per non-blank question id, handing each response to a
 * ZtlxResponseHandler. showSingle, showMulti and showEssay each make their own scroll view the
 * only visible one, then fill text, the note, the answer list and images from a response string.
 * Each image gets a placeholder ImageView in its group at once and is fetched by its own POST,
 * whose response goes to ScaledImageHandler; the URL is handed from the fill loop to the load
 * method through a shared field.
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

public class QuestionDetailDialog extends DialogFragment{
	/**
	 * Context for placeholder images; only set near the end of loadCollectedQuestions, from
	 * getActivity().
	 */
	Activity activity;
	UserInfo user;
	
	/**
	 * Copied from the host activity's getters in loadCollectedQuestions; the three question ids
	 * are trimmed there before their blank check.
	 */
	String paperId;
	String singleProId;
	String multiProId;
	String essayProId;
	/**
	 * Taken from the "iduseressaypro" element each time an essay is filled.
	 */
	private String essayUserProId;
	MyApplication app;
	/**
	 * Built in onCreateDialog; every view lookup goes through it, and CloseClickListener dismisses
	 * it.
	 */
	Dialog dialog; 
	/**
	 * Given bounds equal to its minimum size in bindCommonViews, since a Drawable with no bounds
	 * has zero size.
	 */
	Drawable blankDrawable;
	/**
	 * Answer options of the current single- or multiple-choice question, replaced on each fill
	 * just before a new ZtlxAnswerAdapter2 is built from this dialog.
	 */
	ArrayList<AnswerItem> optionList;
	/**
	 * Screen width and height from the application, used as the target size of every placeholder
	 * and scaled image.
	 */
	int imageWidth;
	int imageHeight;
	/**
	 * Each URL field is written in a fill loop right before the matching load method, which reads
	 * it synchronously, so every request uses its own image's URL.
	 */
	private String currentImageUrl;
	private String proImageUrl;
	private String expImageUrl;
	private String infoImageUrl;
	private String myAnswer;
	/**
	 * Trimmed in place by each fill method; null or blank both show an empty note.
	 */
	String noteContent;
	// "true" when the explanation images may be shown
	String expVisible;
	String questionType;
	
	private TextView closeText;
	private TextView singleProText;
	private ScrollView singleScrollView;
	private ListView singleAnsListView;
	private TextView singleExpText;
	private TextView singleNoteText;
	private LinearLayout singleBlock;
	private LinearLayout singleProViewGroup;
	private LinearLayout singleExpViewGroup;
	
	private TextView multiProText;
	private ScrollView multiScrollView;
	private ListView multiAnsListView;
	private TextView multiExpText;
	private TextView multiNoteText;
	private LinearLayout multiBlock;
	private LinearLayout multiProViewGroup;
	private LinearLayout multiExpViewGroup;
	
	private TextView essayInfoText;
	private ScrollView essayScrollView;
	private TextView essayProText;
	private TextView essayExpText;
	private TextView essayNoteText;
	private TextView essayAnsText;
	private LinearLayout essayInfoViewGroup;
	private LinearLayout essayProViewGroup;
	private LinearLayout essayExpViewGroup;
	
	private FenleiGuanliActivity categoryActivity;
	
	/**
	 * Looks up the close text and the three scroll views that the bind methods toggle; it must run
	 * after setContentView and before any show method.
	 */
	private void bindCommonViews() {
		closeText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_close);
		singleScrollView=(ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_sblock);
		multiScrollView=(ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_sblock);
		essayScrollView=(ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_sblock);
		blankDrawable = getResources().getDrawable(R.drawable.blank);  
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(), blankDrawable.getMinimumHeight());
	}
	
	/**
	 * Binding comes first because fillSingle writes into the fields bindSingleViews sets; lookups
	 * are repeated on every call.
	 */
	void showSingle(String data) {
		bindSingleViews();
		fillSingle(data);
	}
	private void bindSingleViews() {
		singleAnsListView=(ListView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_ansListView);
		singleExpText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_exp);
		singleProText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_pro);
		singleBlock=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_block);
		singleNoteText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_noteContent);
		// Only the single-choice scroll view stays visible; the other two are GONE.
		singleScrollView.setVisibility(View.VISIBLE);
		multiScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.GONE);
		singleProViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_proviewGroup);
		singleExpViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_expviewGroup);
	}
	/**
	 * Fills the single-choice views from the response: note, "解析:" (explanation) text, question
	 * text, option list and two image groups.
	 */
	private void fillSingle(String response) {
		// Null and blank notes both clear the note text, so a previous question's note never
		// lingers.
		if(noteContent!=null) {
			noteContent=noteContent.trim();
		if(!noteContent.equals("")) {
			singleNoteText.setText(noteContent);
		}else {
			singleNoteText.setText("");
		}
		}else {
			singleNoteText.setText("");
		}
		
		singleExpText.setText("解析:"+ExerciseUtils.getElementText(response, "expcontent"));
		singleExpText.setVisibility(View.VISIBLE);
		// The "(单项选择题)" suffix marks the text as a single-choice question.
		singleProText.setText(ExerciseUtils.getElementText(response, "procontent")+"(单项选择题)");
		// optionList has to be set before the adapter is constructed from this dialog.
		optionList=ExerciseUtils.parseSingleAnswers(response);
		ZtlxAnswerAdapter2 answerAdapter=new ZtlxAnswerAdapter2(this);
		singleAnsListView.setAdapter(answerAdapter);
		// Called after setAdapter so the helper sees the adapter's rows; the list sits inside a
		// ScrollView.
		ExerciseUtils.setListViewHeightToContent(singleAnsListView);
		// Clears images left from an earlier question before new placeholders are appended.
		singleProViewGroup.removeAllViews();
		ArrayList imgs=ExerciseUtils.parseImages(response, "proimg");
		// A null list leaves the group's visibility untouched; an empty one hides it.
		if(imgs!=null) {
			if(imgs.size()>0) {
				for(int i=0;i<imgs.size();i++) {
					System.out.println("proimgs size:"+imgs.size()+"  imgfilename:"+((AnswerImage)imgs.get(i)).getImgFileName());
					// If getUploadBaseUrl() returns B and the file name is a.png, the URL is B +
					// "uploadluFiles/a.png".
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)imgs.get(i)).getImgFileName();
					proImageUrl=currentImageUrl;
					loadSingleProImage((AnswerImage)imgs.get(i));
				}
				singleProViewGroup.setVisibility(View.VISIBLE);
			}else {
				System.out.println("proimgs size:"+0);
				singleProViewGroup.setVisibility(View.GONE);
			}
		}
		singleExpViewGroup.removeAllViews();
		imgs=ExerciseUtils.parseImages(response, "expImage");
		if(imgs!=null) {
			if(imgs.size()>0) {
				for(int i=0;i<imgs.size();i++) {
					System.out.println("expimgs size:"+imgs.size()+"  imgfilename:"+((AnswerImage)imgs.get(i)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)imgs.get(i)).getImgFileName();
					expImageUrl=currentImageUrl;
					loadSingleExpImage((AnswerImage)imgs.get(i));
				}
				// The explanation group is only made visible here when expVisible is "true".
				if(expVisible.equals("true")) {
					singleExpViewGroup.setVisibility(View.VISIBLE);}

			}else {
				System.out.println("expimgs size:"+0);
				singleExpViewGroup.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Uses a new client per image, sending the session id as a JSESSIONID cookie plus the phone
	 * and the md5 of the password as form fields.
	 */
	private void loadSingleProImage(AnswerImage answerImage) {
		AsyncHttpClient client=new AsyncHttpClient();
		client.addHeader("Cookie","JSESSIONID="+app.getSessionId());
        RequestParams params= new RequestParams();
        params.put("phonelogin", user.getPhone());
		  params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try{
			 System.out.println("url:"+proImageUrl);
			 // The placeholder is added before the request, so images keep loop order in the group
			 // whatever order responses arrive in.
			 ImageView imageView=ExerciseUtils.addPlaceholderImage(singleProViewGroup, answerImage,imageWidth,imageHeight,activity);
             client.post(proImageUrl, params, new ScaledImageHandler(imageView,imageWidth,imageHeight));
        	}catch (Exception e) {
				e.printStackTrace();
			} 
		
	}
	/**
	 * Same steps as loadSingleProImage, but reads expImageUrl and adds to the explanation group.
	 */
	private void loadSingleExpImage(AnswerImage answerImage) {
		AsyncHttpClient client=new AsyncHttpClient();
		client.addHeader("Cookie","JSESSIONID="+app.getSessionId());
        RequestParams params= new RequestParams();
        params.put("phonelogin", user.getPhone());
		  params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try{
			 System.out.println("url:"+expImageUrl);
			 ImageView imageView=ExerciseUtils.addPlaceholderImage(singleExpViewGroup, answerImage,imageWidth,imageHeight,activity);
             client.post(expImageUrl, params, new ScaledImageHandler(imageView,imageWidth,imageHeight));
        	}catch (Exception e) {
				e.printStackTrace();
			} 
		
	}
	/**
	 * Binds the multiple-choice views, then fills them from the response.
	 */
	void showMulti(String data) {
		bindMultiViews();
		fillMulti(data);
		
	}
	private void bindMultiViews() {
		multiAnsListView=(ListView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_ansListView);
		multiExpText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_exp);
		multiProText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_pro);
		multiBlock=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_block);
		multiNoteText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_noteContent);
		// Only the multiple-choice scroll view stays visible.
		singleScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.GONE);
		multiScrollView.setVisibility(View.VISIBLE);
		multiProViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_proviewGroup);
		multiExpViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_expviewGroup);
	}
	/**
	 * Mirrors fillSingle with multiple-choice parsing, the "(多项选择题)" (multiple-choice) suffix and
	 * a disabled list.
	 */
	private void fillMulti(String response) {
		if(noteContent!=null) {
			noteContent=noteContent.trim();
		if(!noteContent.equals("")) {
			multiNoteText.setText(noteContent);
		}else {
			multiNoteText.setText("");
		}
		}else {
			multiNoteText.setText("");
		}
		multiExpText.setText("解析:"+ExerciseUtils.getElementText(response, "expcontent"));
		multiExpText.setVisibility(View.VISIBLE);
        // The multiple-choice list is disabled so its rows can't be changed; the single-choice
        // list is left enabled.
        multiAnsListView.setEnabled(false);

		multiProText.setText(ExerciseUtils.getElementText(response, "procontent")+"(多项选择题)");
		// parseMultiAnswers replaces optionList before the adapter is built from this dialog.
		optionList=ExerciseUtils.parseMultiAnswers(response);
		ZtlxAnswerAdapter2 answerAdapter=new ZtlxAnswerAdapter2(this);
		
		multiAnsListView.setAdapter(answerAdapter);
		ExerciseUtils.setListViewHeightToContent(multiAnsListView);
		multiProViewGroup.removeAllViews();

		// Null leaves the question image group as it was; an empty list hides it.
		ArrayList imgs=ExerciseUtils.parseImages(response, "proimg");
		if(imgs!=null) {
			if(imgs.size()>0) {
				for(int i=0;i<imgs.size();i++) {
					System.out.println("proimgs size:"+imgs.size()+"  imgfilename:"+((AnswerImage)imgs.get(i)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)imgs.get(i)).getImgFileName();
					proImageUrl=currentImageUrl;
					loadMultiProImage((AnswerImage)imgs.get(i));
				}
				multiProViewGroup.setVisibility(View.VISIBLE);
			}else {
				System.out.println("proimgs size:"+0);
				multiProViewGroup.setVisibility(View.GONE);
			}
		}
		multiExpViewGroup.removeAllViews();
		// Only explanation images depend on expVisible.
		imgs=ExerciseUtils.parseImages(response, "expImage");
		if(imgs!=null) {
			if(imgs.size()>0) {
				for(int i=0;i<imgs.size();i++) {
					System.out.println("expimgs size:"+imgs.size()+"  imgfilename:"+((AnswerImage)imgs.get(i)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)imgs.get(i)).getImgFileName();
					expImageUrl=currentImageUrl;
					loadMultiExpImage((AnswerImage)imgs.get(i));
				}
				if(expVisible.equals("true")) {
					multiExpViewGroup.setVisibility(View.VISIBLE);}
			}else {
				System.out.println("expimgs size:"+0);
				multiExpViewGroup.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Same request pattern as the single-choice loaders, adding to the multiple-choice question
	 * group.
	 */
	private void loadMultiProImage(AnswerImage answerImage) {
		AsyncHttpClient client=new AsyncHttpClient();
		client.addHeader("Cookie","JSESSIONID="+app.getSessionId());
        RequestParams params= new RequestParams();
        params.put("phonelogin", user.getPhone());
		  params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try{
			 System.out.println("url:"+proImageUrl);
			 ImageView imageView=ExerciseUtils.addPlaceholderImage(multiProViewGroup, answerImage,imageWidth,imageHeight,activity);
            client.post(proImageUrl, params, new ScaledImageHandler(imageView,imageWidth,imageHeight));
       	}catch (Exception e) {
				e.printStackTrace();
			}  
		
	}
	/**
	 * Reads expImageUrl and adds to the multiple-choice explanation group.
	 */
	private void loadMultiExpImage(AnswerImage answerImage) {
		AsyncHttpClient client=new AsyncHttpClient();
		client.addHeader("Cookie","JSESSIONID="+app.getSessionId());
       RequestParams params= new RequestParams();
       params.put("phonelogin", user.getPhone());
		  params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
       try{
			 System.out.println("url:"+expImageUrl);
			 ImageView imageView=ExerciseUtils.addPlaceholderImage(multiExpViewGroup, answerImage,imageWidth,imageHeight,activity);
           client.post(expImageUrl, params, new ScaledImageHandler(imageView,imageWidth,imageHeight));
      	}catch (Exception e) {
				e.printStackTrace();
			} 
		
	}
	/**
	 * Binds the essay views, then fills them from the response; essays have no answer list.
	 */
	void showEssay(String data) {
		bindEssayViews();
		fillEssay(data);
		
	}
	private void bindEssayViews() {
		essayInfoText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_info);
		essayExpText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_exp);
		essayProText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_pro);
		essayNoteText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_noteContent);
		essayAnsText=(TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_ans);
		// Only the essay scroll view stays visible.
		singleScrollView.setVisibility(View.GONE);
		multiScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.VISIBLE);
		essayInfoViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_infoviewGroup);
		essayProViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_proviewGroup);
		essayExpViewGroup=(LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_expviewGroup);
	}
	/**
	 * Fills essay text, the note, the user's answer and three image groups: info, question and
	 * explanation.
	 */
	private void fillEssay(String response) {
		if(noteContent!=null) {
			noteContent=noteContent.trim();
		if(!noteContent.equals("")) {
			essayNoteText.setText(noteContent);
		}else {
			essayNoteText.setText("");
		}
		}else {
			essayNoteText.setText("");
		}
		// The "(论述题)" suffix marks an essay question.
		essayInfoText.setText(ExerciseUtils.getElementText(response, "essayinfo")+"(论述题)");
		essayExpText.setText("解析:"+ExerciseUtils.getElementText(response, "expcontent"));
		essayExpText.setVisibility(View.VISIBLE);
		// The answer view is only made visible for a non-empty "myans" element and is never hidden
		// here, so otherwise it keeps its earlier or layout visibility.
		if(!ExerciseUtils.getElementText(response, "myans").equals("")) {
			essayAnsText.setVisibility(View.VISIBLE);
		}
		myAnswer=ExerciseUtils.getElementText(response, "myans");
		// Always set, prefixed with "我的答案:" (my answer), even when the answer is empty.
		essayAnsText.setText("我的答案:"+myAnswer);
		essayProText.setText(ExerciseUtils.getElementText(response, "essaypro"));
		essayUserProId=ExerciseUtils.getElementText(response, "iduseressaypro");
		essayInfoViewGroup.removeAllViews();
		// Info images use their own URL field and loader but follow the same null and empty rules
		// as the other groups.
		ArrayList imgs=ExerciseUtils.parseImages(response, "infoimg");
		if(imgs!=null) {
			if(imgs.size()>0) {
				for(int i=0;i<imgs.size();i++) {
					System.out.println("infoimgs size:"+imgs.size()+"  imgfilename:"+((AnswerImage)imgs.get(i)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)imgs.get(i)).getImgFileName();
					infoImageUrl=currentImageUrl;
					loadEssayInfoImage((AnswerImage)imgs.get(i));
				}
				essayInfoViewGroup.setVisibility(View.VISIBLE);
			}else {
				System.out.println("infoimgs size:"+0);
				essayInfoViewGroup.setVisibility(View.GONE);
			}
		}
		essayProViewGroup.removeAllViews();
		// Question images: a null list leaves the group untouched, an empty one hides it.
		imgs=ExerciseUtils.parseImages(response, "proimg");
		if(imgs!=null) {
			if(imgs.size()>0) {
				for(int i=0;i<imgs.size();i++) {
					System.out.println("proimgs size:"+imgs.size()+"  imgfilename:"+((AnswerImage)imgs.get(i)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)imgs.get(i)).getImgFileName();
					proImageUrl=currentImageUrl;
					loadEssayProImage((AnswerImage)imgs.get(i));
				}
				essayProViewGroup.setVisibility(View.VISIBLE);
			}else {
				System.out.println("proimgs size:"+0);
				essayProViewGroup.setVisibility(View.GONE);
			}
		}
		essayExpViewGroup.removeAllViews();
		// Explanation images are gated by expVisible, as in the other layouts.
		imgs=ExerciseUtils.parseImages(response, "expImage");
		if(imgs!=null) {
			if(imgs.size()>0) {
				for(int i=0;i<imgs.size();i++) {
					System.out.println("expimgs size:"+imgs.size()+"  imgfilename:"+((AnswerImage)imgs.get(i)).getImgFileName());
					currentImageUrl=app.getUploadBaseUrl()+"uploadluFiles/"+((AnswerImage)imgs.get(i)).getImgFileName();
					expImageUrl=currentImageUrl;
					loadEssayExpImage((AnswerImage)imgs.get(i));
				}
				if(expVisible.equals("true")) {
					essayExpViewGroup.setVisibility(View.VISIBLE);}
			}else {
				System.out.println("expimgs size:"+0);
				essayExpViewGroup.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Same request pattern, adding to the essay question group from proImageUrl.
	 */
	private void loadEssayProImage(AnswerImage answerImage) {
		AsyncHttpClient client=new AsyncHttpClient();
		client.addHeader("Cookie","JSESSIONID="+app.getSessionId());
        RequestParams params= new RequestParams();
        params.put("phonelogin", user.getPhone());
		  params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try{
			 System.out.println("url:"+proImageUrl);
			 ImageView imageView=ExerciseUtils.addPlaceholderImage(essayProViewGroup, answerImage,imageWidth,imageHeight,activity);
            client.post(proImageUrl, params, new ScaledImageHandler(imageView,imageWidth,imageHeight));
       	}catch (Exception e) {
				e.printStackTrace();
			}  
		
	}
	/**
	 * Reads expImageUrl and adds to the essay explanation group.
	 */
	private void loadEssayExpImage(AnswerImage answerImage) {
		AsyncHttpClient client=new AsyncHttpClient();
		client.addHeader("Cookie","JSESSIONID="+app.getSessionId());
       RequestParams params= new RequestParams();
       params.put("phonelogin", user.getPhone());
		  params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
       try{
			 System.out.println("url:"+expImageUrl);
			 ImageView imageView=ExerciseUtils.addPlaceholderImage(essayExpViewGroup, answerImage,imageWidth,imageHeight,activity);
            client.post(expImageUrl, params, new ScaledImageHandler(imageView,imageWidth,imageHeight));
      	}catch (Exception e) {
				e.printStackTrace();
			} 
		
	}
	/**
	 * Same request pattern, reading infoImageUrl and adding to the essay info group.
	 */
	protected void loadEssayInfoImage(AnswerImage answerImage) {
		AsyncHttpClient client=new AsyncHttpClient();
		client.addHeader("Cookie","JSESSIONID="+app.getSessionId());
       RequestParams params= new RequestParams();
       params.put("phonelogin", user.getPhone());
		  params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
       try{
			 System.out.println("url:"+infoImageUrl);
			 ImageView imageView=ExerciseUtils.addPlaceholderImage(essayInfoViewGroup, answerImage,imageWidth,imageHeight,activity);
           client.post(infoImageUrl, params, new ScaledImageHandler(imageView,imageWidth,imageHeight));
      	}catch (Exception e) {
				e.printStackTrace();
			} 
		
	}
	
	/**
	 * Posts a request for each non-blank question id from the host activity, then stores the
	 * activity and wires the close button.
	 */
	private void loadCollectedQuestions() {
		    // The host must be a FenleiGuanliActivity, or this cast throws ClassCastException.
		    categoryActivity= (FenleiGuanliActivity) getActivity();
		    
		    paperId=categoryActivity.getFenleiName();
		    singleProId=categoryActivity.getFenleiExplain();
			multiProId=categoryActivity.getScoreText();
			essayProId=categoryActivity.getUpdateTime();
			
	       // One client, cookie and params object serve all three requests, so ids put for an
	       // earlier request are still in params when a later one is posted.
	       AsyncHttpClient client=new AsyncHttpClient();
	       client.addHeader("Cookie","JSESSIONID="+app.getSessionId());
	      RequestParams params=new RequestParams();
		  params.put("phonelogin", app.getUserInfo().getPhone());
		  params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		  // paperId is sent whenever it is non-null, without trimming or a blank check.
		  if (paperId != null) {
				params.put("iduserpaper", paperId);
			}
		  
	      // The id is trimmed and stored back; a null or blank id sends no single-choice request.
	      if(singleProId!=null) {singleProId=singleProId.trim();
	      if(!singleProId.equals("")) {
		  params.put("idsinglepro", singleProId);
		  try{
			  String url=app.getBaseUrl()+"user_getShoucangSingleproA.do";
			  System.out.println("url:"+url);
	             // The response for this dialog goes to ZtlxResponseHandler, which is given this
	             // dialog.
	             client.post(url,params,new ZtlxResponseHandler(this));
	         }catch (Exception e) {
	  				e.printStackTrace();
	  			}
	      } 
	      }
	      // Same null and blank rules; a non-blank id adds "idmultipro" and posts to the
	      // multiple-choice endpoint.
	      if(multiProId!=null) {
	    	  multiProId=multiProId.trim();
	      if(!multiProId.equals("")) {
	      params.put("idmultipro", multiProId);
	      try{
	    	  String url=app.getBaseUrl()+"user_getShoucangMultiproA.do";
	    	  System.out.println("url:"+url);
	             client.post(url,params,new ZtlxResponseHandler(this));
	         }catch (Exception e) {
	  				e.printStackTrace();
	  			}
	      }
	      }
	     
	      // Same rules for the essay id and its endpoint.
	      if(essayProId!=null) {
	    	  essayProId=essayProId.trim();
	      if(!essayProId.equals("")) {
	      params.put("idessaypro", essayProId);
	      try{
	    	  String url=app.getBaseUrl()+"user_getShoucangEssayproA.do";
	    	  System.out.println("url:"+url);
	             client.post(url,params,new ZtlxResponseHandler(this));
	         }catch (Exception e) {
	  				e.printStackTrace();
	  			}
	      }
	      }
	      // Image loads pass this activity to addPlaceholderImage as their context.
	      this.activity = getActivity();
	      // Needs closeText, so bindCommonViews must have run first.
	      closeText.setOnClickListener(new CloseClickListener(this));
	}
	
	
	/**
	 * Order matters: app is needed by the requests, the content view by every lookup, and
	 * bindCommonViews must run before loadCollectedQuestions uses closeText.
	 */
	@Override
	 public Dialog onCreateDialog(Bundle savedInstanceState) {
		app=(MyApplication)this.getActivity().getApplication();
		dialog = new Dialog(getActivity());
	    // Android requires window features to be requested before setContentView.
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_dopro_ztlx);
				
		Window window =dialog.getWindow();
		WindowManager.LayoutParams lp=window.getAttributes();
		// Centers the dialog window on screen.
		lp.gravity=Gravity.CENTER;
		window.setAttributes(lp);	
		user=app.getUserInfo();
		// Images are sized to the full screen dimensions reported by the application.
		imageWidth=app.getScreenWidth();
		imageHeight=app.getScreenHeight();
		
		bindCommonViews();
		loadCollectedQuestions();

		return dialog;
	 }
}
