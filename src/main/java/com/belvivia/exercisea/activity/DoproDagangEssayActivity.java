/*
 * Shows one question of a dagang at a time, in one of three scroll blocks for single-choice,
 * multiple-choice and essay questions, and runs the navigation, note, error-report, collect,
 * scoring and redo actions from public handlers that take a View. onCreate reads the dagang id and
 * the per-type ids from the intent, binds the shared views and calls refreshView, which posts
 * those ids to user_doprodagangA.do with a DoproDagangLoadHandler. The static openSingle,
 * openMulti and openEssay methods call a show method that binds that type's views, makes its block
 * the only visible one and passes the XML to a refresh method. Each refresh method fills texts and
 * visibility from the XML and the showAnswer flag, stores the per-type id from the response, and
 * starts one POST for each image in that section's image groups.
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
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.model.Dagang;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds the view references and state for all three question types at once. Only the type bound by
 * the latest show call has current views; the other sections keep whatever was bound before.
 */
public class DoproDagangEssayActivity extends BaseActivity {
	
	/**
	 * Last request or image URL built by any method; each caller overwrites it before use.
	 */
	String url;
	private String categoryName;
	String essayCollectId;
	String multiCollectId;
	String singleCollectId;
	private ListView multiListView;
	private TextView multiDatikaBtn;
	private TextView multiErrorBtn;
	private TextView multiExpText;
	private TextView multiNextBtn;
	private TextView multiNoteBtn;
	private TextView multiPaperName;
	private TextView multiPrevBtn;
	private TextView multiProText;
	private LinearLayout multiBlock;
	private TextView multiNoteContent;
	private ScrollView multiSblock;
	private TextView essayInfoText;
	private TextView essayDatikaBtn;
	private TextView essayErrorBtn;
	private TextView essayExpText;
	private TextView essayNextBtn;
	private TextView essayNoteBtn;
	private TextView essayPaperName;
	private TextView essayProText;
	private TextView essayPrevBtn;
	MyApplication app;
	Drawable blankDrawable;
	private TextView multiSubmitBtn;
	private String essayErrorId;
	/**
	 * When this equals "Guangchangxiazai", allRedo, datikaBtn, essayansBtn and jiucuoBtn only show
	 * a toast instead of acting.
	 */
	String activityType;
	/**
	 * Dagang id from the intent or setDagangIds, sent as iddagang by refreshView; prev, next and
	 * the other handlers read the id from the dagang object instead.
	 */
	String dagangId;
	/**
	 * The three per-type ids start from the intent and are overwritten by each refresh method from
	 * the server XML, so a later refreshView asks for the question last shown; null or blank ids
	 * are left out of requests.
	 */
	String singleProDagangId;
	String multiProDagangId;
	String essayProDagangId;
	/**
	 * Read by every refresh method for the paper name and by prev, next and the handlers for the
	 * id, so it must be set before any of them runs or they throw NullPointerException.
	 */
	Dagang dagang;
	String noteDownloadText;
	private TextView singleNoteDownload;
	private TextView multiNoteDownloadText;
	private TextView essayNoteDownload;
	TextView singleCollectBtn;
	TextView multiCollectView;
	TextView essayCollectBtn;
	private ArrayList singleItems;
	private ArrayList multiItems;
	private ArrayList essayItems;
	ArrayList categories;
	ArrayList answerList;
	private TextView essayNoteContent;
	private ScrollView essaySblock;
	private TextView essayAnsBtn;
	private TextView essayExpBtn;
	private TextView essayPointBtn;
	private TextView essayAnsText;
	private String myAnswer;
	private String proScore;
	private String myPoint;
	/**
	 * Score choices built by refreshEssay: the Integers 0 through proscore inclusive.
	 */
	ArrayList answerItems;
	/**
	 * Parsed from the mypoint element, and 0 when that element is absent.
	 */
	Integer myPointValue;
	private String essayProUserId;
	GridView pointGrid;
	private LinearLayout essayInfoGroup;
	/**
	 * Screen size in pixels, filled by refreshView and passed to every image load so
	 * ScaledImageHandler can scale to it.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Like proUrl and expUrl, this works as an input to its loader: the refresh loop sets it just
	 * before each load call, and the load method reads the field when it posts.
	 */
	private String imageUrl;
	/**
	 * Self reference set in refreshView and used as the Context for toasts and image views; it
	 * stays null on the path where refreshView finishes early.
	 */
	DoproDagangEssayActivity activity;
	private LinearLayout essayProGroup;
	private LinearLayout essayExpGroup;
	private String proUrl;
	private String expUrl;
	private LinearLayout multiProGroup;
	private LinearLayout multiExpGroup;
	private LinearLayout singleProGroup;
	private LinearLayout singleExpGroup;
	UserInfo user;
	ListView singleAnsList;
	private TextView singleDatikaBtn;
	private TextView singleErrorBtn;
	private TextView singleExpText;
	private TextView singleNextBtn;
	private TextView singleNoteBtn;
	private TextView singlePaperName;
	private TextView singlePrevBtn;
	private TextView singleProText;
	private ScrollView singleSblock;
	/**
	 * Answer options for the current choice question, replaced by refreshSingle or refreshMulti
	 * before each new DoproDagangAnswerAdapter is set.
	 */
	ArrayList<AnswerItem> optionItems;
	private TextView returnView;
	String userPaperId;
	/**
	 * prevLink and nextLink hold one "name=value" request parameter, for example "idmultipro=17".
	 * A null link hides the matching button, and prev and next split the text at the first '='.
	 */
	String prevLink;
	String nextLink;
	private LinearLayout singleBlock;
	/**
	 * The three question ids are read by fenleiBtn, jiucuoBtn and noteBtn to decide which question
	 * type an action targets.
	 */
	String singleProId;
	String multiProId;
	String essayProId;
	String jiucuoText;
	String noteText;
	private TextView singleNoteContent;
	String expContent;
	/**
	 * A string flag compared with "true"; any other value, including the default "false", takes
	 * the branch that hides explanations, notes and scoring.
	 */
	String showAnswer = "false";
	
	/**
	 * Posts with the session cookie and the phone and MD5-hashed password, reading the target from
	 * expUrl, which the caller must set first. The ImageView returned by
	 * ExerciseUtils.addPlaceholderImage for essayExpGroup is filled by ScaledImageHandler.
	 * Exceptions are printed and swallowed, so a failed image leaves the rest of the question
	 * working.
	 */
	private void loadEssayExpImage(AnswerImage image) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try 
		{
			System.out.println("url:" + expUrl);
			ImageView img = ExerciseUtils.addPlaceholderImage(this.essayExpGroup, image, screenWidth,screenHeight,activity);
			client.post(this.expUrl, params, new ScaledImageHandler(img, screenWidth,screenHeight));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as loadEssayExpImage but reads proUrl and adds to essayProGroup.
	 */
	private void loadEssayProImage(AnswerImage image) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		
		try
		{
			System.out.println("url:" + proUrl);
			ImageView img = ExerciseUtils.addPlaceholderImage(this.essayProGroup, image, screenWidth,screenHeight,activity);
			client.post(this.proUrl, params, new ScaledImageHandler(img, screenWidth,screenHeight));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Binding has to come first, because refreshEssay writes straight into the essay view fields
	 * and would throw on any still null.
	 */
	private void showEssay(String xml) {
		
		bindEssayViews();
		this.refreshEssay(xml);
		
	}
	
	/**
	 * Same request as loadEssayExpImage, adding the image to multiExpGroup.
	 */
	private void loadMultiExpImage(AnswerImage image) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + expUrl);
			ImageView img = ExerciseUtils.addPlaceholderImage(this.multiExpGroup, image, screenWidth,screenHeight,activity);
			client.post(this.expUrl, params, new ScaledImageHandler(img,screenWidth,screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the essay block from the server XML in fixed steps: note text, prev and next
	 * visibility, labels, answer and explanation state, scoring grid, then the three image groups.
	 * The explanation views and the exp images appear only when showAnswer is "true" and the myans
	 * element is longer than 5 characters; if that length test fails, those views keep the
	 * visibility they had.
	 */
	private void refreshEssay(String xml) {
		// Stored so other classes can read the essay error id for this question.
		essayErrorId = ExerciseUtils.getElementText(xml,"idessaydoerror");
		if(noteText != null)
		{
			noteText = noteText.trim();
			if(!noteText.equals(""))
			{
				essayNoteContent.setText(noteText);
			}
			else
				essayNoteContent.setText("");
		}
		else
			essayNoteContent.setText("");
		// INVISIBLE rather than GONE keeps each button's space, so the row does not shift when one
		// end has no link.
		if(this.prevLink == null)
		{
			essayPrevBtn.setVisibility(View.INVISIBLE);
		}
		else
			essayPrevBtn.setVisibility(View.VISIBLE);
		if(this.nextLink == null)
		{
			essayNextBtn.setVisibility(View.INVISIBLE);
		}
		else
			essayNextBtn.setVisibility(View.VISIBLE);
		// The error and collect button labels come from the server XML for each question.
		String s = ExerciseUtils.getElementText(xml,"errormodify");
		essayErrorBtn.setText(s);
		s = ExerciseUtils.getElementText(xml,"collect");
		essayCollectBtn.setText(s);
		s = ExerciseUtils.getElementText(xml,"essayinfo");
		essayInfoText.setText(s + "(论述题)");
		essayAnsBtn.setVisibility(View.VISIBLE);
		// Replacing the id with the server's value means a later refreshView or datikaBtn call
		// uses the question now shown.
		essayProDagangId = ExerciseUtils.getElementText(xml,"idessayprodagang");
		
		if (showAnswer.equals("true"))
		{
			s = ExerciseUtils.getElementText(xml,"myans");
			// Example: a myans of "abcdef" (6 characters) shows the explanation and the user's
			// answer, while "abcde" shows neither.
			if ((s != null) && (s.length() > 5)) 
			{
				s = ExerciseUtils.getElementText(xml,"expcontent");
				essayExpText.setText("解析:" + s);
				essayExpText.setVisibility(View.VISIBLE);
				this.essayExpGroup.setVisibility(View.VISIBLE);
				essayNoteBtn.setVisibility(View.VISIBLE);
				essayExpBtn.setVisibility(View.VISIBLE);
				essayPointBtn.setVisibility(View.VISIBLE);
				essayAnsText.setVisibility(View.VISIBLE);
				s = ExerciseUtils.getElementText(xml,"myans");
				myAnswer = s;
				essayAnsText.setText("我的答案:" + s);
				essayNoteContent.setVisibility(View.VISIBLE);
				essayNoteDownload.setVisibility(View.VISIBLE);
			}
		}
		else 
		{
			essayNoteContent.setVisibility(View.GONE);
			essayNoteDownload.setVisibility(View.GONE);
			essayExpText.setVisibility(View.GONE);
			essayExpGroup.setVisibility(View.GONE);
			essayNoteBtn.setVisibility(View.GONE);
			essayExpBtn.setVisibility(View.GONE);
			essayPointBtn.setVisibility(View.GONE);
			essayAnsText.setVisibility(View.GONE);
			// The answer text is cleared and myAnswer set to null so essayansBtn starts a fresh
			// answer for the new question.
			essayAnsText.setText(null);
			pointGrid.setVisibility(View.GONE);
			myAnswer = null;
		}
		
		essayPaperName.setText(dagang.getDagangName());
		essayCollectId = ExerciseUtils.getElementText(xml, "idessaycollect");
		s = ExerciseUtils.getElementText(xml, "essaypro");
		essayProText.setText(s);
		// The label also serves as the toggle state for essayPointBtn, so each new question starts
		// with the grid hidden.
		essayPointBtn.setText("我要评分");
		essayProUserId = ExerciseUtils.getElementText(xml, "iduseressaypro");
		if (showAnswer.equals("true")) {
			// Integer.parseInt throws NumberFormatException on non-numeric text, and nothing here
			// catches it.
			proScore = ExerciseUtils.getElementText(xml, "proscore");
			myPoint = ExerciseUtils.getElementText(xml, "mypoint");
			Integer proLevel = 0;
			myPointValue = 0;
			if (proScore != null)
				proLevel = Integer.parseInt(proScore);
			if (myPoint != null)
				myPointValue = Integer.parseInt(myPoint);
			answerItems = new ArrayList();
			// Builds the choices 0 through proLevel inclusive; with a proscore of "5" the list
			// holds six items, 0 to 5. A missing proscore leaves the single choice 0.
			for (int i = 0; i <= proLevel; i++) {
				Integer obj = i;
				answerItems.add(obj);
			}
			// The adapter and click listener are built with this activity and are created again on
			// every refresh.
			pointGrid
					.setAdapter(new DoproDagangPointAdapter(DoproDagangEssayActivity.this));
			pointGrid
					.setOnItemClickListener(new DoproDagangEssayItemClickListener(
							DoproDagangEssayActivity.this));
		} else
			pointGrid.setVisibility(View.GONE);
		//infogroup
		essayInfoGroup.removeAllViews();
		ArrayList imageList = ExerciseUtils.parseImages(xml,"infoimg");
		if (imageList != null) 
		{
			int s1 = imageList.size();
			if (s1 <= 0) 
			{
				System.out.println("infoimgs size:0");
				this.essayInfoGroup.setVisibility(View.GONE);
			}
			else
			{
				int n = imageList.size();
				for(int i=0;i<n;i++)
				{
					System.out.println("infoimgs size:" + imageList.size() + "  imgfilename:" + ((AnswerImage)imageList.get(i)).getImgFileName());
					// The URL is the upload base followed by "uploadluFiles/" and the file name;
					// with a file name of "p1.png" it ends in "uploadluFiles/p1.png". It must be
					// set before loadInfoImage, which reads imageUrl rather than taking a
					// parameter.
					imageUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage)imageList.get(i)).getImgFileName();
					url = imageUrl;
					this.loadInfoImage((AnswerImage)imageList.get(i));
				}
				this.essayInfoGroup.setVisibility(View.VISIBLE);
			}
		}
		//pro group
		essayProGroup.removeAllViews();
		ArrayList proImageList = ExerciseUtils.parseImages(xml,"proimg");
		if (proImageList != null) 
		{
			int s2 = proImageList.size();
			if (s2 <= 0) 
			{
				System.out.println("proimgs size:0");
				this.essayProGroup.setVisibility(View.GONE);
			}
			else
			{
				int n = proImageList.size();
				for(int i=0;i<n;i++)
				{
					System.out.println("proimgs size:" + proImageList.size() + "  imgfilename:" + ((AnswerImage)proImageList.get(i)).getImgFileName());
					// proUrl is set for each image just before loadEssayProImage posts it, so each
					// request uses the URL of its own image.
					proUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage)proImageList.get(i)).getImgFileName();
					url = proUrl;
					this.loadEssayProImage((AnswerImage)proImageList.get(i));
				}
				this.essayProGroup.setVisibility(View.VISIBLE);
			}
		}
		//exp group
		essayExpGroup.removeAllViews();
		// The essay reads its explanation images from the "expImage" element; refreshMulti reads
		// "expimg".
		ArrayList expImageList = ExerciseUtils.parseImages(xml,"expImage");
		if(this.showAnswer.equals("true"))
		{
			s = ExerciseUtils.getElementText(xml,"myans");
			if(s != null)
			{
				// The same length test as above: explanation images load only when myans is longer
				// than 5 characters.
				if(s.length() > 5)
				{
					if(expImageList != null)
					{
						int s3 = expImageList.size();
						if (s3 <= 0) 
						{
							System.out.println("expimgs size:0");
							this.essayExpGroup.setVisibility(View.GONE);
						}
						else
						{
							int n = expImageList.size();
							for(int i=0;i<n;i++)
							{
								System.out.println("expimgs size:" + expImageList.size() + "  imgfilename:" + ((AnswerImage)expImageList.get(i)).getImgFileName());
								expUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage)expImageList.get(i)).getImgFileName();
								url = expUrl;
								this.loadEssayExpImage((AnswerImage)expImageList.get(i));
							}
							if(this.showAnswer.equals("true"))
								this.essayExpGroup.setVisibility(View.VISIBLE);
							else
								this.essayExpGroup.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Same request as loadEssayProImage, reading proUrl and adding the image to multiProGroup.
	 */
	private void loadMultiProImage(AnswerImage image) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + proUrl);
			ImageView img = ExerciseUtils.addPlaceholderImage(this.multiProGroup, image,screenWidth,screenHeight,activity);
			client.post(this.proUrl, params, new ScaledImageHandler(img,screenWidth,screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds the multiple-choice views and switches to that block before refreshMulti writes into
	 * them.
	 */
	private void showMulti(String xml) 
	{
		bindMultiViews();
		this.refreshMulti(xml);
	}
	
	/**
	 * Fills the multiple-choice block from the XML: note texts, prev and next, labels, the
	 * answered or unanswered state, the question and its options, then the question and
	 * explanation images.
	 */
	private void refreshMulti(String xml) 
	{
		if(noteText != null)
		{
			noteText = noteText.trim();
			if(!noteText.equals(""))
			{
				this.multiNoteContent.setText(noteText);
			}
			else
				this.multiNoteContent.setText("");
		}
		else
			this.multiNoteContent.setText("");
		// The note-download text goes through the same trim check as the note: null or blank
		// leaves an empty label.
		if(this.noteDownloadText != null)
		{
			noteDownloadText = noteDownloadText.trim();
			if(!noteDownloadText.equals(""))
			{
				this.multiNoteDownloadText.setText(noteDownloadText);
			}
			else
				this.multiNoteDownloadText.setText("");
		}
		else
			this.multiNoteDownloadText.setText("");
		//side
		if(this.prevLink == null)
		{
			this.multiPrevBtn.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.multiPrevBtn.setVisibility(View.VISIBLE);
		}
		if(this.nextLink == null)
		{
			this.multiNextBtn.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.multiNextBtn.setVisibility(View.VISIBLE);
			// A next link of "idessaypro=0" points to no essay question, so the button stays
			// hidden even though the link is non-null.
			if(this.nextLink.equals("idessaypro=0"))
			{
				this.multiNextBtn.setVisibility(View.INVISIBLE);
			}
		}
		
		//top
		String s = ExerciseUtils.getElementText(xml, "errormodify");
		this.multiErrorBtn.setText(s);
		s = ExerciseUtils.getElementText(xml, "collect");
		this.multiCollectView.setText(s);
		
		if(this.showAnswer.equals("true"))
		{
			s = ExerciseUtils.getElementText(xml,"expcontent");
			this.multiExpText.setText("解析:" + s);
			this.multiExpText.setVisibility(View.VISIBLE);
			this.multiNoteBtn.setVisibility(View.VISIBLE);
			// With answers shown, the option list is disabled so the choices cannot be changed.
			this.multiListView.setEnabled(false);
			this.multiNoteContent.setVisibility(View.VISIBLE);
			this.multiNoteDownloadText.setVisibility(View.VISIBLE);
			// multiSubmitBtn is looked up only in bindEssayViews, so until an essay has been bound
			// it is null and the submit button keeps the visibility set by the layout.
			if(this.multiSubmitBtn != null)
			{
				this.multiSubmitBtn.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			this.multiExpText.setVisibility(View.GONE);
			this.multiNoteBtn.setVisibility(View.GONE);
			this.multiListView.setEnabled(true);
			if(this.multiSubmitBtn != null)
			{
				this.multiSubmitBtn.setVisibility(View.VISIBLE);
			}
			this.multiNoteContent.setVisibility(View.GONE);
			this.multiNoteDownloadText.setVisibility(View.GONE);
		}
		//问题
		s = ExerciseUtils.getElementText(xml,"idmultiprodagang");
		this.multiProDagangId = s;
		s = this.dagang.getDagangName();
		this.multiPaperName.setText(s);
		s = ExerciseUtils.getElementText(xml,"procontent");
		s = s + "(多项选择题)";
		this.multiProText.setText(s);
		// A new option list and adapter are set for each question. setListViewHeightToContent then
		// sizes the list, which sits inside a ScrollView.
		this.optionItems = ExerciseUtils.parseMultiAnswers(xml);
		this.multiListView.setAdapter(new DoproDagangAnswerAdapter(this));
		ExerciseUtils.setListViewHeightToContent(this.multiListView);
		this.multiListView.setOnItemClickListener(new DoproDagangMultiAnsClickListener(this));
		//progroup
		this.multiProGroup.removeAllViews();
		ArrayList proImageList = ExerciseUtils.parseImages(xml,"proimg");
		if(proImageList != null)
		{
			int s3 = proImageList.size();
			if(s3 <= 0)
			{
				System.out.println("proimgs size:0");
				this.multiProGroup.setVisibility(View.GONE);
			}
			else
			{
				int n = proImageList.size();
				for(int i =0; i < n;i++)
				{
					System.out.println("proimgs size:" + proImageList.size() + "  imgfilename:" + ((AnswerImage)proImageList.get(i)).getImgFileName());
					proUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage)proImageList.get(i)).getImgFileName();
					url = proUrl;
					this.loadMultiProImage((AnswerImage)proImageList.get(i));
				}
				this.multiProGroup.setVisibility(View.VISIBLE);
			}
		}
		//exp group
		this.multiExpGroup.removeAllViews();
		// Explanation images for a multiple-choice question load only when showAnswer is "true";
		// otherwise the group is just emptied.
		if(this.showAnswer.equals("true"))
		{
			ArrayList expImageList = ExerciseUtils.parseImages(xml,"expimg");
			if(expImageList != null)
			{
				int s4 = expImageList.size();
				if(s4 <= 0)
				{
					System.out.println("expimgs size:0");
					this.multiExpGroup.setVisibility(View.GONE);
				}
				else
				{
					int n = expImageList.size();
					for(int i =0; i < n;i++)
					{
						System.out.println("expimgs size:" + expImageList.size() + "  imgfilename:" + ((AnswerImage)expImageList.get(i)).getImgFileName());
						expUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage)expImageList.get(i)).getImgFileName();
						url = expUrl;
						this.loadMultiExpImage((AnswerImage)expImageList.get(i));
					}
					if(this.showAnswer.equals("true"))
						this.multiExpGroup.setVisibility(View.VISIBLE);
					else
						this.multiExpGroup.setVisibility(View.GONE);
				}
			}
		}
		
	}

	/**
	 * Same request as the other loaders, reading proUrl and adding the image to singleProGroup.
	 */
	private void loadSingleProImage(AnswerImage image) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + proUrl);
			ImageView img = ExerciseUtils.addPlaceholderImage(this.singleProGroup, image,screenWidth,screenHeight,activity);
			client.post(this.proUrl, params, new ScaledImageHandler(img,this.screenWidth,this.screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds the single-choice views and makes that block the visible one before refreshSingle
	 * fills it.
	 */
	private void showSingle(String xml) {
		bindSingleViews();
		this.refreshSingle(xml);
	}
	
	/**
	 * Mirrors refreshMulti for single-choice questions, with the "(单项选择题)" suffix,
	 * parseSingleAnswers and singleCollectId in place of the multiple-choice parts.
	 */
	private void refreshSingle(String xml) {
		if(noteText != null)
		{
			noteText = noteText.trim();
			if(!noteText.equals(""))
			{
				this.singleNoteContent.setText(noteText);
			}
			else
				this.singleNoteContent.setText("");
		}
		else
			this.singleNoteContent.setText("");
		if(this.noteDownloadText != null)
		{
			noteDownloadText = noteDownloadText.trim();
			if(!noteDownloadText.equals(""))
			{
				this.singleNoteDownload.setText(noteDownloadText);
			}
			else
				this.singleNoteDownload.setText("");
		}
		else
			this.singleNoteDownload.setText("");
		
		if(this.prevLink == null)
		{
			this.singlePrevBtn.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.singlePrevBtn.setVisibility(View.VISIBLE);
		}
		if(this.nextLink == null)
		{
			this.singleNextBtn.setVisibility(View.INVISIBLE);
		}
		else
		{
			// "idmultipro=0" names no multiple-choice question, so next is hidden for that link as
			// it is for a null one.
			if(this.nextLink.equals("idmultipro=0"))
			{
				this.singleNextBtn.setVisibility(View.INVISIBLE);
			}
			else
				this.singleNextBtn.setVisibility(View.VISIBLE);
		}
		
		// Like the other refresh methods, stores the server's id so later requests target this
		// question.
		String s = ExerciseUtils.getElementText(xml,"idsingleprodagang");
		this.singleProDagangId = s;
		
		s = ExerciseUtils.getElementText(xml, "errormodify");
		this.singleErrorBtn.setText(s);
		s = ExerciseUtils.getElementText(xml,"collect");
		this.singleCollectBtn.setText(s);
		
		if(this.showAnswer.equals("true"))
		{
			s = ExerciseUtils.getElementText(xml,"expcontent");
			this.singleExpText.setText("解析:" + s);
			this.singleExpText.setVisibility(View.VISIBLE);
			this.singleNoteBtn.setVisibility(View.VISIBLE);
			// Disabling the option list after answers are shown blocks re-selection.
			this.singleAnsList.setEnabled(false);
			this.singleNoteContent.setVisibility(View.VISIBLE);
			this.singleNoteDownload.setVisibility(View.VISIBLE);
		}
		else
		{
			this.singleExpText.setVisibility(View.GONE);
			this.singleNoteBtn.setVisibility(View.GONE);
			this.singleAnsList.setEnabled(true);
			this.singleNoteContent.setVisibility(View.GONE);
			this.singleNoteDownload.setVisibility(View.GONE);
		}
		
		s = this.dagang.getDagangName();
		this.singlePaperName.setText(s);
		this.singleCollectId = ExerciseUtils.getElementText(xml,"idsinglecollect");
		s = ExerciseUtils.getElementText(xml,"procontent");
		this.singleProText.setText(s + "(单项选择题)");
		this.optionItems = ExerciseUtils.parseSingleAnswers(xml);
		this.singleAnsList.setAdapter(new DoproDagangAnswerAdapter(this));
		ExerciseUtils.setListViewHeightToContent(this.singleAnsList);
		this.singleAnsList.setOnItemClickListener(new DoproDagangSingleAnsClickListener(this));
		//progroup
		this.singleProGroup.removeAllViews();
		ArrayList proImageList = ExerciseUtils.parseImages(xml,"proimg");
		if(proImageList != null)
		{
			int s3 = proImageList.size();
			if(s3 <= 0)
			{
				System.out.println("proimgs size:0");
				this.singleProGroup.setVisibility(View.GONE);
			}
			else
			{
				int n = proImageList.size();
				for(int i =0; i < n;i++)
				{
					System.out.println("proimgs size:" + proImageList.size() + "  imgfilename:" + ((AnswerImage)proImageList.get(i)).getImgFileName());
					proUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage)proImageList.get(i)).getImgFileName();
					url = proUrl;
					this.loadSingleProImage((AnswerImage)proImageList.get(i));
				}
				this.singleProGroup.setVisibility(View.VISIBLE);
			}
		}
		//exp group
		this.singleExpGroup.removeAllViews();
		// Reads explanation images from the "expImage" element, as refreshEssay does, and only
		// when answers are shown.
		if(this.showAnswer.equals("true"))
		{
			ArrayList expImageList = ExerciseUtils.parseImages(xml,"expImage");
			if(expImageList != null)
			{
				int s4 = expImageList.size();
				if(s4 <= 0)
				{
					System.out.println("expimgs size:0");
					this.singleExpGroup.setVisibility(View.GONE);
				}
				else
				{
					int n = expImageList.size();
					for(int i =0; i < n;i++)
					{
						System.out.println("expimgs size:" + expImageList.size() + "  imgfilename:" + ((AnswerImage)expImageList.get(i)).getImgFileName());
						expUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage)expImageList.get(i)).getImgFileName();
						url = expUrl;
						this.loadSingleExpImage((AnswerImage)expImageList.get(i));
					}
					if(this.showAnswer.equals("true"))
						this.singleExpGroup.setVisibility(View.VISIBLE);
					else
						this.singleExpGroup.setVisibility(View.GONE);
				}
			}
		}
		
	}

	/**
	 * If the user's status is "1", asks MainActivity's home fragment to refresh when that activity
	 * is registered and finishes without a request. Otherwise posts the dagang id and every
	 * non-blank per-type id to user_doprodagangA.do, then records the screen size and the self
	 * reference that the image loaders and toasts need.
	 */
	final void refreshView() 
	{
		if(this.user.getStatus().equals("1"))
		{
			MainActivity activity = (MainActivity)ActivityRegistry.getActivity(MainActivity.class);
			if(activity != null)
			{
				activity.getHomeFragment().refresh();
			}
			this.finish();
		}
		else
		{
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", app.getUserInfo().getPhone());
			params.put("pwdlogin",ExerciseUtils.md5(app.getUserInfo().getPassword()));
			params.put("iddagang",this.dagangId);
			// Each id is trimmed and written back to its field; a null or all-blank id is left
			// out, so the server receives only the question types that have an id.
			if(this.singleProDagangId != null)
			{
				singleProDagangId = singleProDagangId.trim();
				if(!singleProDagangId.equals(""))
				{
					params.put("idsingleprodagang",singleProDagangId);
				}
			}
			if(this.multiProDagangId != null)
			{
				multiProDagangId = multiProDagangId.trim();
				if(!multiProDagangId.equals(""))
				{
					params.put("idmultiprodagang",multiProDagangId);
				}
			}
			if(this.essayProDagangId != null)
			{
				essayProDagangId = essayProDagangId.trim();
				if(!essayProDagangId.equals(""))
				{
					params.put("idessayprodagang",essayProDagangId);
				}
			}
			try 
			{
				// A failure while building or posting the request is printed and swallowed,
				// leaving the current screen as it is.
				String s1 = app.getBaseUrl();
				url = s1 + "user_doprodagangA.do";
				System.out.println("refresh url:" + url);
				client.post(url, params, new DoproDagangLoadHandler(this));
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// The metrics are read after the request is posted; the refresh methods that load
			// images read screenWidth and screenHeight when the response is handled.
			WindowManager wm = (WindowManager )this.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			this.screenWidth = metrics.widthPixels;
			this.screenHeight = metrics.heightPixels;
			this.activity = this;
			this.returnView.setText(this.user.getNickName());
		}
	}
	
	/**
	 * Looks up the essay views and makes the essay ScrollView the only visible block. It relies on
	 * bindCommonViews having already set the three ScrollView fields.
	 */
	private void bindEssayViews()
	{
		//essayInfoText
		essayInfoText = (TextView)this.findViewById(R.id.dopro_dagang_essay_info);
		//datikaBtn
		essayDatikaBtn = (TextView)this.findViewById(R.id.dopro_dagang_essay_datika);
		//essayCollectBtn
		essayCollectBtn = (TextView)this.findViewById(R.id.dopro_dagang_essay_collect);
		//essayErrorBtn
		essayErrorBtn = (TextView)this.findViewById(R.id.dopro_dagang_essay_error);
		//exptext
		essayExpText = (TextView)this.findViewById(R.id.dopro_dagang_essay_exp);
		//nextBtn
		essayNextBtn = (TextView)this.findViewById(R.id.dopro_dagang_essay_next);
		//noteBtn
		essayNoteBtn = (TextView)this.findViewById(R.id.dopro_dagang_essay_noteBtn);
		//paperName
		essayPaperName = (TextView)this.findViewById(R.id.dopro_dagang_essay_paperName);
		//essayPrevBtn
		essayPrevBtn = (TextView)this.findViewById(R.id.dopro_dagang_essay_prev);
		//essayProText
		essayProText = (TextView)this.findViewById(R.id.dopro_dagang_essay_pro);
		//essayNoteContent
		essayNoteContent = (TextView)this.findViewById(R.id.dopro_dagang_essay_noteContent);
		//essayNoteDownload
		essayNoteDownload = (TextView)this.findViewById(R.id.dopro_dagang_essay_noteContent_xiazai);
		//essayAnsBtn
		essayAnsBtn = (TextView)this.findViewById(R.id.dopro_dagang_essay_ansBtn);
		//essayExpBtn
		essayExpBtn = (TextView)this.findViewById(R.id.dopro_dagang_essay_expBtn);
		//essayPointBtn
		essayPointBtn = (TextView)this.findViewById(R.id.dopro_dagang_essay_pointBtn);
		//essayAnsText
		essayAnsText = (TextView)this.findViewById(R.id.dopro_dagang_essay_ans);
		//pointGrid
		pointGrid = (GridView)this.findViewById(R.id.dopro_dagang_essay_pointGrid);
		
		this.singleSblock.setVisibility(View.GONE);
		this.multiSblock.setVisibility(View.GONE);
		this.essaySblock.setVisibility(View.VISIBLE);
		// The multiple-choice submit button is found here, and only here; refreshMulti checks it
		// for null because of that.
		this.multiSubmitBtn = (TextView)this.findViewById(R.id.dopro_dagang_multi_submitBtn);
		this.essayInfoGroup = (LinearLayout)this.findViewById(R.id.dopro_dagang_essay_infoviewGroup);
		this.essayProGroup = (LinearLayout)this.findViewById(R.id.dopro_dagang_essay_proviewGroup);
		this.essayExpGroup = (LinearLayout)this.findViewById(R.id.dopro_dagang_essay_expviewGroup);
	}
	
	/**
	 * Looks up the multiple-choice views and shows only the multiple-choice block; the ScrollView
	 * fields must already be bound.
	 */
	private void bindMultiViews()
	{
		//multiListView
		multiListView = (ListView)this.findViewById(R.id.dopro_dagang_multi_ansListView);
	    //multiDatikaBtn
		multiDatikaBtn = (TextView)this.findViewById(R.id.dopro_dagang_multi_datika);
		//multiCollectView
		multiCollectView = (TextView)this.findViewById(R.id.dopro_dagang_multi_collect);
		//multiErrorBtn
		multiErrorBtn = (TextView)this.findViewById(R.id.dopro_dagang_multi_error);
		//multiExpText
		multiExpText = (TextView)this.findViewById(R.id.dopro_dagang_multi_exp);
		//multiNextBtn
		multiNextBtn = (TextView)this.findViewById(R.id.dopro_dagang_multi_next);
		//multiNoteBtn
		multiNoteBtn = (TextView)this.findViewById(R.id.dopro_dagang_multi_noteBtn);
		//multiPaperName
		multiPaperName = (TextView)this.findViewById(R.id.dopro_dagang_multi_paperName);
		//multiPrevBtn
		multiPrevBtn = (TextView)this.findViewById(R.id.dopro_dagang_multi_prev);
		//multiProText
		multiProText = (TextView)this.findViewById(R.id.dopro_dagang_multi_pro);
		//multiBlock
		multiBlock = (LinearLayout)this.findViewById(R.id.dopro_dagang_multi_block);
		//multiNoteContent
		multiNoteContent = (TextView)this.findViewById(R.id.dopro_dagang_multi_noteContent);
		//multiNoteDownload
		multiNoteDownloadText = (TextView)this.findViewById(R.id.dopro_dagang_multi_noteContent_xiazai);
		
		this.singleSblock.setVisibility(View.GONE);
		this.essaySblock.setVisibility(View.GONE);
		this.multiSblock.setVisibility(View.VISIBLE);
		this.multiProGroup = (LinearLayout)this.findViewById(R.id.dopro_dagang_multi_proviewGroup);
		this.multiExpGroup = (LinearLayout)this.findViewById(R.id.dopro_dagang_multi_expviewGroup);
	}
	
	/**
	 * Looks up the single-choice views and shows only the single-choice block; the ScrollView
	 * fields must already be bound.
	 */
	private void bindSingleViews()
	{
		//singleAnsList
		singleAnsList = (ListView)this.findViewById(R.id.dopro_dagang_single_ansListView);
	    //singleDatikaBtn
		singleDatikaBtn = (TextView)this.findViewById(R.id.dopro_dagang_single_datika);
	    //singleCollectBtn
		singleCollectBtn = (TextView)this.findViewById(R.id.dopro_dagang_single_collect);
    	//singleErrorBtn
		singleErrorBtn = (TextView)this.findViewById(R.id.dopro_dagang_single_error);
    	//singleExpText
		singleExpText = (TextView)this.findViewById(R.id.dopro_dagang_single_exp);
    	//singleNextBtn
		singleNextBtn = (TextView)this.findViewById(R.id.dopro_dagang_single_next);
    	//singleNoteBtn
		singleNoteBtn = (TextView)this.findViewById(R.id.dopro_dagang_single_noteBtn);
    	//singlePaperName
		singlePaperName = (TextView)this.findViewById(R.id.dopro_dagang_single_paperName);
		//singlePrevBtn
		singlePrevBtn = (TextView)this.findViewById(R.id.dopro_dagang_single_prev);
		//singleProText
		singleProText = (TextView)this.findViewById(R.id.dopro_dagang_single_pro);
		//singleBlock
		singleBlock = (LinearLayout)this.findViewById(R.id.dopro_dagang_single_block);
		//singleNoteContent
		singleNoteContent = (TextView)this.findViewById(R.id.dopro_dagang_single_noteContent);
		//singleNoteDownload
		singleNoteDownload = (TextView)this.findViewById(R.id.dopro_dagang_single_noteContent_xiazai);
		
		this.singleSblock.setVisibility(View.VISIBLE);
		this.multiSblock.setVisibility(View.GONE);
		this.essaySblock.setVisibility(View.GONE);
		this.singleProGroup = (LinearLayout)this.findViewById(R.id.dopro_dagang_single_proviewGroup);
		this.singleExpGroup = (LinearLayout)this.findViewById(R.id.dopro_dagang_single_expviewGroup);
	}
	
	// Entry points for the load handler, which lives outside this class
	static void openSingle(DoproDagangEssayActivity activity, String xml)
	{
		// Package-visible static entry that reaches the private showSingle.
		activity.showSingle(xml);
	}
	
	/**
	 * Binds the views shared by all three sections; onCreate runs it before refreshView because
	 * the bind methods and refreshView use these fields.
	 */
	private void bindCommonViews()
	{
		//returnView
		this.returnView = (TextView)this.findViewById(R.id.dopro_dagang_return);
		//singleSblock
		this.singleSblock = (ScrollView)this.findViewById(R.id.dopro_dagang_single_sblock);
		//multiSblock
		this.multiSblock = (ScrollView)this.findViewById(R.id.dopro_dagang_multi_sblock);
		//essaySblock
		this.essaySblock = (ScrollView)this.findViewById(R.id.dopro_dagang_essay_sblock);
		//blankDrawable
		this.blankDrawable = this.getResources().getDrawable(R.drawable.blank);
		// A Drawable has empty bounds until setBounds is called, so this gives blankDrawable its
		// minimum size for use where no View sets its bounds.
		this.blankDrawable.setBounds(0, 0, this.blankDrawable.getMinimumWidth(), this.blankDrawable.getMinimumHeight());
	}
	
	/**
	 * Package-visible static entry that reaches the private showMulti.
	 */
	static void openMulti(DoproDagangEssayActivity activity, String xml)
	{
		activity.showMulti(xml);
	}
	
	/**
	 * Package-visible static entry that reaches the private showEssay.
	 */
	static void openEssay(DoproDagangEssayActivity activity, String xml)
	{
		activity.showEssay(xml);
	}
	
	/**
	 * Reads the first dagang element from an XML string with a pull parser and returns it; the
	 * field of the same name is not changed. Returns null when no dagang element appears, and on a
	 * parse error returns whatever was filled so far, after printing the exception.
	 */
	public Dagang parseDagang(String strXml)
	{
		XmlPullParser pull = Xml.newPullParser();
		   Dagang dagang = null;  
		    try 
		    {  
		        pull.setInput(toInputStream(strXml), "UTF-8");  
		        //获得事件类型  
		        int eventType = pull.getEventType();  
		        while (eventType != XmlPullParser.END_DOCUMENT) 
		        {  
		            String tagName = null;  
		            
		            switch (eventType) 
		            {  
		            case XmlPullParser.START_TAG:  
		                tagName = pull.getName();
		                // A dagang start tag creates the object; tags met before it are ignored,
		                // because the field checks below run only once the object exists.
		                if("dagang".equals(tagName))
	                	{
	                		dagang = new Dagang();
	                	}
		                // nextText reads the element text and moves the parser to that element's
		                // end tag, so the next() call below continues after it.
		                if (dagang != null) 
		                {  
		                	if("iddagang".equals(tagName))
		                	{
		                		dagang.setIdDagang(pull.nextText());
		                	}
		                	if("dagangName".equals(tagName))
		                	{
		                		dagang.setDagangName(pull.nextText());
		                	}
		                	if("code".equals(tagName))
		                	{
		                		dagang.setCode(pull.nextText());
		                	}
		                	if("pronum".equals(tagName))
		                	{
		                		dagang.setProNum(pull.nextText());
		                	}
		                	if("donum".equals(tagName))
		                	{
		                		dagang.setDoNum(pull.nextText());
		                	}
		                	if("wrongnum".equals(tagName))
		                	{
		                		dagang.setWrongNum(pull.nextText());
		                	}
		                    
		                }  
		                break;  
		                // 结束元素事件  
		            case XmlPullParser.END_TAG:  
		                tagName = pull.getName();
		                // Returning at the first closing dagang tag means any later dagang
		                // elements are never read.
		                if ("dagang".equals(tagName)) 
		                {  
		                	return dagang;
		                }  
		                break;  
		            default:
		                break;
		            }  

		            eventType = pull.next();  
		        }  
		        return dagang;
		    } 
		    catch (Exception e) 
		    {  
		        // An XmlPullParserException or IOException lands here, and so does a null stream
		        // from toInputStream when strXml was null.
		        e.printStackTrace();  
		    }  
		    
		    return dagang;
	}


	public ArrayList getAnswerList() {
		return answerList;
	}

	/**
	 * Loads one info image for the essay block: reads imageUrl, which refreshEssay sets just
	 * before the call, and adds the image to essayInfoGroup.
	 */
	protected void loadInfoImage(AnswerImage image) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + imageUrl);
			ImageView img = ExerciseUtils.addPlaceholderImage(this.essayInfoGroup, image, screenWidth,screenHeight,activity);
			client.post(this.imageUrl, params, new ScaledImageHandler(img, this.screenWidth,this.screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces all four ids and starts a new load through refreshView; with a user status of "1"
	 * that call finishes the activity instead.
	 */
	public void setDagangIds(String singlePro,String multiPro,String essayPro,String id1)
	{
		this.singleProDagangId = singlePro;
		this.multiProDagangId = multiPro;
		this.essayProDagangId = essayPro;
		this.dagangId = id1;
		System.out.println("Do dagang refreshUI idsingledagang:" + singlePro + "  idmultidagang:" + multiPro + "  idessaydagang:" + essayPro + "  iddagang1:" + id1);
		this.refreshView();
	}

	public void setAnswerList(ArrayList answerList) {
		this.answerList = answerList;
	}

	/**
	 * For the "Guangchangxiazai" type only a toast appears. Otherwise a confirm dialog asks
	 * whether to redo every question; its positive button uses DoproDagangDeleteClickListener and
	 * its negative button DoproDagangCancelClickListener.
	 */
	public void allRedo(View view)
	{
		if(this.activityType != null && this.activityType.equals("Guangchangxiazai"))
    	{
			ExerciseUtils.showToast("请先下载!", activity);
    	}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否全部重做所有题目?");
			builder.setPositiveButton("确定", new DoproDagangDeleteClickListener(this));
			builder.setNegativeButton("关闭", new DoproDagangCancelClickListener(this));
			builder.show();
		}
	}
	

	public TextView getSingleCollectBtn() {
		return singleCollectBtn;
	}
	
	
	/**
	 * Encodes the XML as UTF-8 bytes for the parser. A null strXml makes getBytes throw
	 * NullPointerException, which is printed, and null is returned.
	 */
	public InputStream toInputStream(String strXml){  
        ByteArrayInputStream is = null;  
        try {  
            is = new ByteArrayInputStream(strXml.getBytes("UTF-8"));  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return is;  
    }


	public void setSingleItems(ArrayList singleItems) {
		this.singleItems = singleItems;
	}


	public TextView getMultiCollectBtn() {
		return multiCollectView;
	}


	public void setMultiItems(ArrayList multiItems) {
		this.multiItems = multiItems;
	}


	public TextView getEssayCollectBtn() {
		return essayCollectBtn;
	}


	public void setEssayItems(ArrayList essayItems) {
		this.essayItems = essayItems;
	}


	/**
	 * Opens DatikaDoDagangActivity with the dagang id and name plus each non-blank per-type id,
	 * trimmed and written back to its field. Needs dagang to be set; the "Guangchangxiazai" type
	 * shows a toast instead.
	 */
	public void datikaBtn(View v) {
		if(this.activityType != null && this.activityType.equals("Guangchangxiazai"))
		{
			ExerciseUtils.showToast("请先下载，方可查看!", activity);
		}
		else
		{
			Intent intent = new Intent();
		   	Bundle bundle = new Bundle();
		   	bundle.putSerializable("iddagang", dagang.getIdDagang());
		   	bundle.putSerializable("dagangName", dagang.getDagangName());
		   	if(singleProDagangId != null)
		   	{
		   		singleProDagangId = singleProDagangId.trim();
		   		if(!singleProDagangId.equals(""))
		   		{
		   			bundle.putSerializable("idsingleprodagang",singleProDagangId);
		   		}
		   	}
		   	if(multiProDagangId != null)
		   	{
		   		multiProDagangId = multiProDagangId.trim();
		   		if(!multiProDagangId.equals(""))
		   		{
		   			bundle.putSerializable("idmultiprodagang",multiProDagangId);
		   		}
		   	}
		   	if(essayProDagangId != null)
		   	{
		   		essayProDagangId = essayProDagangId.trim();
		   		if(!essayProDagangId.equals(""))
		   		{
		   			bundle.putSerializable("idessayprodagang",essayProDagangId);
		   		}
		   	}
		   	intent.putExtras(bundle);
		   	intent.setClass(getApplicationContext(), DatikaDoDagangActivity.class);
		   	startActivity(intent);
		}
	}


	public ArrayList getSingleItems() {
		return singleItems;
	}

	/**
	 * The button's own text is the state: "我要评分" shows the grid and relabels it, and any other
	 * text hides the grid and puts that label back.
	 */
	public void essayPointBtn(View v)
	{
		String s = this.essayPointBtn.getText().toString();
		if(s.equals("我要评分"))
		{
			this.pointGrid.setVisibility(View.VISIBLE);
			this.essayPointBtn.setText("隐藏评分");
		}
		else
		{
			this.pointGrid.setVisibility(View.GONE);
			this.essayPointBtn.setText("我要评分");
		}
	}
	
	
	/**
	 * Opens EssayansActivity with the question text, note, ids and info text read from the current
	 * views. The "Guangchangxiazai" type shows a toast instead.
	 */
	public void essayansBtn(View v)
	{
		if(this.activityType != null && this.activityType.equals("Guangchangxiazai"))
		{
			ExerciseUtils.showToast("请先下载，方可做题!", activity);
		}
		else
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			String zjid = this.essayProText.getText().toString();
			bundle.putSerializable("pro",zjid);
			bundle.putSerializable("note", this.noteText);
			bundle.putSerializable("activityType", "doDagang");
			bundle.putSerializable("idessaydagang", this.essayProDagangId);
			bundle.putSerializable("iddagang", this.dagangId);
			zjid = this.essayInfoText.getText().toString();
			bundle.putSerializable("info", zjid);
			// myAnswer is set only when refreshEssay showed a stored answer, so a fresh question
			// sends no essayans extra.
			if(this.myAnswer != null)
				bundle.putSerializable("essayans", myAnswer);
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(), EssayansActivity.class);
			startActivity(intent);
		}
	}

	public ArrayList getMultiItems() {
		return multiItems;
	}

	/**
	 * Sends collect requests for the current question to the endpoint that matches each non-null
	 * question id, sharing one params object with the login fields and iduserpaper.
	 */
	public void fenleiBtn(View v) {
		
		if(this.essayProId != null)
		{
			categoryName = essayCollectBtn.getText().toString().trim();
		}
    	// These checks run in order, so when several ids are set the multiple-choice label wins
    	// over single-choice, and single-choice wins over essay.
    	if(singleProId != null)
    	{
    		categoryName = singleCollectBtn.getText().toString().trim();
    	}
    	if(multiProId != null)
    	{
    		categoryName = multiCollectView.getText().toString().trim();
    	}
		
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
    	RequestParams params = new RequestParams();
    	params.put("phonelogin", app.getUserInfo().getPhone());
    	params.put("pwdlogin",ExerciseUtils.md5(app.getUserInfo().getPassword()));
    	params.put("iduserpaper", this.userPaperId);
    	// Each non-null id adds its own parameter and starts its own POST with a
    	// DoproDagangCollectHandler.
    	if(singleProId != null)
    	{
    		params.put("idsinglepro", singleProId);
    		try {
				url = app.getBaseUrl() + "user_updateSingleCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new DoproDagangCollectHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	if(multiProId != null)
    	{
    		params.put("idmultipro", multiProId);
    		try {
				url = app.getBaseUrl() + "user_updateMultiCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new DoproDagangCollectHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	if(this.essayProId != null)
    	{
    		params.put("idessaypro", essayProId);
    		try {
				url = app.getBaseUrl() + "user_updateEssayCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new DoproDagangCollectHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		
	}

	/**
	 * Calls init on the registered SyDagangListActivity, if there is one, so the list can reload
	 * before this screen closes.
	 */
	public void finishActivity(View view)
	{
		SyDagangListActivity activity = (SyDagangListActivity)ActivityRegistry.getActivity(SyDagangListActivity.class);
		if(activity != null)
		{
			activity.init();
		}
		this.finish();
	}
	
	
	public ArrayList getEssayItems() {
		return essayItems;
	}

	public ArrayList getFenleiList() {
		return categories;
	}

	public void setFenleiList(ArrayList categories) {
		this.categories = categories;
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


	/**
	 * Opens JiucuoActivity with the paper, dagang and error text. The selectedtype and value keys
	 * are overwritten by each later matching block, so the essay id wins over multiple-choice, and
	 * multiple-choice over single-choice.
	 */
	public void jiucuoBtn(View v)
	{
		if(this.activityType != null && this.activityType.equals("Guangchangxiazai"))
		{
			ExerciseUtils.showToast("请先下载!", activity);
		}
		else
		{
			Intent intent = new Intent();
		   	Bundle bundle = new Bundle();
		   	bundle.putSerializable("iduserpaper",userPaperId);
		   	bundle.putSerializable("iddagang", dagang.getIdDagang());
		   	bundle.putSerializable("jiucuo", jiucuoText);
		   	bundle.putSerializable("activityType", "doDagang");
		   	if(singleProId != null)
		   	{
		   		bundle.putSerializable("selectedtype", "idsinglepro");
		   		bundle.putSerializable("value", singleProId);
		   		bundle.putSerializable("idsingleprodagang", singleProDagangId);
		   	}
		   	if(multiProId != null)
		   	{
		   		bundle.putSerializable("selectedtype", "idmultipro");
		   		bundle.putSerializable("value", multiProId);
		   		bundle.putSerializable("idmultiprodagang", multiProDagangId);
		   	}
		   	if(essayProId != null)
		   	{
		   		bundle.putSerializable("selectedtype", "idessaypro");
		   		bundle.putSerializable("value", essayProId);
		   		bundle.putSerializable("idessayprodagang", essayProDagangId);
		   	}
		   	intent.putExtras(bundle);
		   	intent.setClass(getApplicationContext(), JiucuoActivity.class);
		   	startActivity(intent);
		}
	}

	public String getUserPaperId() {
		return userPaperId;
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

	/**
	 * Loads the next question by posting the parameter held in nextLink, split at its first '=':
	 * "idmultipro=17" sends idmultipro with value 17, and "a=b=c" sends a with value b=c. A link
	 * with no '=' sends nothing. nextLink is read without a null check; the refresh methods hide
	 * the next button when it is null.
	 */
	public void next(View v)
	{
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
    	RequestParams params = new RequestParams();
    	params.put("phonelogin", app.getUserInfo().getPhone());
    	params.put("pwdlogin",ExerciseUtils.md5(app.getUserInfo().getPassword()));
    	params.put("iddagang",dagang.getIdDagang());
    	int index1 = this.nextLink.indexOf("=");
    	if(index1 != -1)
    	{
    		String s1 = this.nextLink.substring(0, index1);
    		String s2 = this.nextLink.substring(index1 + 1);
	    	params.put(s1, s2);
	    	System.out.println(s1 + ":" + s2);
	    	try {
				String s = app.getBaseUrl() + "user_doprodagangA.do";
				System.out.println("url:" + s);
				client.post(s, params, new DoproDagangLoadHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}
    
    /**
     * Opens NoteActivity with the note, the explanation and the ids for whichever types are set.
     * As in jiucuoBtn, later blocks overwrite selectedtype and value; the single-choice block runs
     * when singleProDagangId is set.
     */
    public void noteBtn(View v)
    {
    	Intent intent = new Intent();
	   	Bundle bundle = new Bundle();
	   	bundle.putSerializable("activityType", "doDagang");
	   	bundle.putSerializable("note", this.noteText);
	   	bundle.putSerializable("expcontent", expContent);
	   	bundle.putSerializable("iduserpaper", userPaperId);
	   	bundle.putSerializable("iddagang", dagang.getIdDagang());
	   	if(singleProDagangId != null)
	   	{
	   		bundle.putSerializable("selectedtype", "idsinglepro");
	   		bundle.putSerializable("value", singleProId);
	   		bundle.putSerializable("idsingleprodagang", singleProDagangId);
	   	}
	   	if(multiProId != null)
	   	{
	   		bundle.putSerializable("selectedtype", "idmultipro");
	   		bundle.putSerializable("value", multiProId);
	   		bundle.putSerializable("idmultiprodagang", multiProDagangId);
	   	}
	   	if(essayProId != null)
	   	{
	   		bundle.putSerializable("selectedtype", "idessaypro");
	   		bundle.putSerializable("value", essayProId);
	   		bundle.putSerializable("idessayprodagang", essayProDagangId);
	   	}
	   	intent.putExtras(bundle);
	   	intent.setClass(getApplicationContext(), NoteActivity.class);
	   	startActivity(intent);
    }
    
	/**
	 * Reads the ids and the activity type before layout, binds the shared views, then starts the
	 * first load through refreshView.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.dagangId = (String)this.getIntent().getSerializableExtra("iddagang");
        singleProDagangId = (String)this.getIntent().getSerializableExtra("idsingleprodagang");
        multiProDagangId = (String)this.getIntent().getSerializableExtra("idmultiprodagang");
        essayProDagangId = (String)this.getIntent().getSerializableExtra("idessayprodagang");
        activityType = (String)this.getIntent().getSerializableExtra("activityType");
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dopro_dagang);
        this.app = (MyApplication)this.getApplication();
        this.user = this.app.getUserInfo();
        // Must come before refreshView, which writes returnView.
        this.bindCommonViews();
        this.refreshView();
        
    }
	
	/**
	 * Same request as the other loaders, reading expUrl and adding the image to singleExpGroup.
	 */
	private void loadSingleExpImage(AnswerImage image) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try 
		{
			System.out.println("url:" + expUrl);
			ImageView img = ExerciseUtils.addPlaceholderImage(this.singleExpGroup, image, screenWidth,screenHeight,activity);
			client.post(this.expUrl, params, new ScaledImageHandler(img, screenWidth,screenHeight));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of next for the previous question: posts the parameter held in prevLink, split at its
	 * first '='. Nothing is sent when the link has no '='.
	 */
	public void prev(View v)
	{
		AsyncHttpClient client = new AsyncHttpClient();
    	client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
    	RequestParams params = new RequestParams();
    	params.put("phonelogin", app.getUserInfo().getPhone());
    	params.put("pwdlogin",ExerciseUtils.md5(app.getUserInfo().getPassword()));
    	params.put("iddagang",dagang.getIdDagang());
    	int index1 = this.prevLink.indexOf("=");
    	if(index1 != -1)
    	{
    		String s1 = this.prevLink.substring(0, index1);
    		String s2 = this.prevLink.substring(index1 + 1);
	    	params.put(s1, s2);
	    	try {
				String s = app.getBaseUrl() + "user_doprodagangA.do";
				System.out.println("url:" + s);
				client.post(s, params, new DoproDagangLoadHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}

	/**
	 * Toggles the essay explanation on its button label: "隐藏解析" hides the text and any other label
	 * shows it.
	 */
	public void showHideExpBtn(View v)
	{
		String s = this.essayExpBtn.getText().toString();
		if(s.equals("隐藏解析"))
		{
			this.essayExpText.setVisibility(View.GONE);
			this.essayExpBtn.setText("官方解析");
		}
		else
		{
			this.essayExpText.setVisibility(View.VISIBLE);
			this.essayExpBtn.setText("隐藏解析");
		}
	}
	
	
	/**
	 * Asks the server again for the current per-type ids through refreshView, so the screen
	 * redraws from a fresh response.
	 */
	public void submitBtn(View v)
	{
		this.refreshView();
	}
}
