/*
 * Drives a category-based practice screen that shows one question at a time as a single-choice,
 * multiple-choice or essay page, with answer options, explanation, notes and images. onCreate
 * reads the category and question ids from the Intent, binds the shared views and calls refresh,
 * which posts those ids with the user's credentials to the exercise endpoint;
 * FenleiLoadResponseHandler receives the reply. The showSingle, showMulti and showEssay entry
 * points each bind one page's views, make only that page's scroll view visible, and fill it from
 * the XML response text. The fill methods depend on shared fields being set beforehand:
 * fenleiInfo, prevUrl, nextUrl, note, downloadNote and answeredFlag. Button handlers then page
 * through questions, open the note, correction, answer-sheet and essay-answer screens, or toggle
 * the explanation and scoring panels.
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

public class DoproFenleiEssayActivity extends BaseActivity {
	/**
	 * Holds the most recently built request URL: the page URL in refresh, then each image URL as
	 * the fill methods build them, so it is overwritten many times per page.
	 */
	String currentImageUrl;

	private TextView singleNoteDownloadText;
	private TextView multiNoteDownloadText;
	private TextView essayNoteDownloadText;

	private TextView essayAnsBtn;
	private TextView essayExpBtn;
	private TextView essayPointBtn;
	private TextView essayAnsText;
	private String myEssayAns;
	/**
	 * Raw text of the essay's maximum score and the user's own score, read from the response only
	 * when the question is answered; either stays null if its element is absent.
	 */
	private String proScore;
	private String myPoint;
	/**
	 * Candidate scores 0 through proScore inclusive, rebuilt on each answered essay fill; raw type
	 * but it only ever holds Integer values here.
	 */
	ArrayList pointList;
	/**
	 * Parsed form of myPoint, reset to 0 before parsing so an absent element reads as zero.
	 */
	Integer myPointValue;
	private String userEssayProId;

	GridView essayPointGrid;

	private LinearLayout essayInfoImageGroup;

	/**
	 * Screen size in pixels, captured in refresh and passed to every placeholder and
	 * ScaledImageHandler, so it must be set before any image loader runs.
	 */
	int screenWidth;
	int screenHeight;
	private String infoImageUrl;
	/**
	 * Set to this activity in refresh; the image loaders and toasts use it, so it is null until
	 * refresh has taken its non-finishing branch.
	 */
	DoproFenleiEssayActivity activityContext;
	private LinearLayout essayProImageGroup;
	private LinearLayout essayExpImageGroup;
	/**
	 * Image URLs handed to the loaders through fields rather than parameters: each fill loop
	 * assigns the URL immediately before calling the matching loader, which reads it
	 * synchronously.
	 */
	private String proImageUrl;
	private String expImageUrl;
	private LinearLayout multiProImageGroup;
	private LinearLayout multiExpImageGroup;
	private LinearLayout singleProImageGroup;
	private LinearLayout singleExpImageGroup;
	/**
	 * Drawable from R.drawable.blank, given bounds equal to its minimum size in bindCommonViews.
	 */
	Drawable blankDrawable;
	private TextView multiSubmitBtn;
	UserInfo currentUser;
	private ListView multiAnsListView;
	ListView singleAnsListView;
	private TextView singleDatikaText;
	private TextView singleErrorText;
	private TextView singleExpText;
	private TextView singleNextText;
	private TextView singleNoteBtn;
	private TextView singlePaperNameText;
	private TextView singlePrevText;
	private TextView singleProText;
	private ScrollView multiScrollView;
	private ScrollView singleScrollView;
	/**
	 * Answer options of the current single- or multiple-choice question, replaced before each new
	 * adapter is attached.
	 */
	ArrayList<AnswerItem> optionList;
	private TextView returnText;

	private LinearLayout multiBlockLayout;
	private TextView multiDatikaText;
	private TextView multiErrorText;
	private TextView multiExpText;
	private TextView multiNextText;
	private TextView multiNoteBtn;
	private TextView multiPaperNameText;
	private TextView multiPrevText;
	private TextView multiProText;

	private TextView essayInfoText;
	private TextView essayDatikaText;
	private TextView essayErrorText;
	private TextView essayExpText;
	private TextView essayNextText;
	private TextView essayNoteBtn;
	private TextView essayPaperNameText;
	private TextView essayPrevText;
	private TextView essayProText;
	private ScrollView essayScrollView;

	MyApplication app;
	private String singleCollectId;
	private String essayCollectId;
	private String essayDoErrorId;
	/**
	 * Launch mode from the Intent; the value "Guangchangxiazai" blocks redo, correction, essay
	 * answering and the answer sheet with a toast.
	 */
	String activityType;

	String userPaperId;
	/**
	 * Paging links in the form key=value, split at the first '=' by next and prev; null hides the
	 * corresponding button.
	 */
	String prevUrl;
	String nextUrl;
	/**
	 * Compared with the string "true" in every fill method; any other value, including the default
	 * "false", takes the unanswered branch.
	 */
	String answeredFlag = "false";
	private LinearLayout singleBlockLayout;
	/**
	 * Selected-question values forwarded by noteBtn and jiucuoBtn; when more than one is non-null,
	 * the later checks overwrite the earlier bundle entries.
	 */
	String singleValue;
	String multiValue;
	String essayValue;
	String jiucuoText;
	/**
	 * Note text shown on each page after trimming and passed to the note and essay-answer screens.
	 */
	String note;

	private TextView singleNoteContentText;
	private TextView multiNoteContentText;
	private TextView essayNoteContentText;

	String expContent;

	/**
	 * Category details; the fill methods and several buttons call its getters, so it must be set
	 * before any page is shown.
	 */
	FenleiItem fenleiInfo;

	/**
	 * Per-type question ids sent to the server and to other screens; blank values are treated like
	 * null when building requests and bundles.
	 */
	String singleProFenleiId;
	String multiProFenleiId;
	String essayProFenleiId;
	String fenleiId;
	String downloadNote;

	/**
	 * Either closes the screen or requests the current question. When the user's status is "1",
	 * the registered MainActivity's home fragment is refreshed if one exists, and this activity
	 * finishes without any network call. Otherwise it posts credentials and ids to
	 * user_doprofenleiessayA.do and records screen metrics and the nickname. It is called from
	 * onCreate, submitBtn and setFenleiIds.
	 */
	final void refresh() {
		if (currentUser.getStatus().equals("1")) {
			MainActivity mainActivity = (MainActivity) ActivityRegistry
					.getActivity(MainActivity.class);
			if (mainActivity != null) {
				mainActivity.getHomeFragment().refresh();
			}
			finish();
		} else {
			// A fresh client per request carries the session cookie and the phone with an MD5 hash
			// of the password, the same credential set every request in this class sends.
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.addHeader("Cookie",
					"JSESSIONID=" + app.getSessionId());
			RequestParams parameter = new RequestParams();
			parameter.put("phonelogin", app.getUserInfo().getPhone());
			parameter.put("pwdlogin",
					ExerciseUtils.md5(app.getUserInfo().getPassword()));
			parameter.put("idfenlei", fenleiId);
			// Each id is trimmed in place and sent only when non-empty; for example " 17 " becomes
			// "17" and is sent, while "  " is trimmed to "" and omitted.
			if (singleProFenleiId != null) {
				singleProFenleiId = singleProFenleiId.trim();
				if (!singleProFenleiId.equals("")) {
					parameter.put("idsingleprofenlei", singleProFenleiId);
				}
			}
			if (multiProFenleiId != null) {
				multiProFenleiId = multiProFenleiId.trim();
				if (!multiProFenleiId.equals("")) {
					parameter.put("idmultiprofenlei", multiProFenleiId);
				}
			}
			if (essayProFenleiId != null) {
				essayProFenleiId = essayProFenleiId.trim();
				if (!essayProFenleiId.equals("")) {
					parameter.put("idessayprofenlei", essayProFenleiId);
				}
			}
			try {
				// The request URL is stored in currentImageUrl, which image URLs built later on
				// the same page overwrite.
				currentImageUrl = app.getBaseUrl() + "user_doprofenleiessayA.do";

				System.out.println("refresh url:" + currentImageUrl);
				asyncHttpClient.post(currentImageUrl, parameter,
						new FenleiLoadResponseHandler(DoproFenleiEssayActivity.this));
			} catch (Exception e) {
				// Any exception while posting is only printed; the screen then stays as it was and
				// no page is shown.
				e.printStackTrace();
			}
			// These run after the post is issued but in the same call, so the values are in place
			// before the response handler can show a page.
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// 得到屏幕宽度
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			activityContext = this;
			returnText.setText(currentUser.getNickName());
		}
	}

	/**
	 * Looks up the essay page's views and switches the visible scroll view to the essay one; it
	 * must run before fillEssayData, which dereferences every field set here.
	 */
	private void bindEssayViews() {
		// These ids must be JustifyTextView in the layout, otherwise the cast throws
		// ClassCastException.
		essayInfoText = (JustifyTextView) findViewById(R.id.dopro_fenlei_essay_info);
		essayDatikaText = (TextView) findViewById(R.id.dopro_fenlei_essay_datika);
		essayErrorText = (TextView) findViewById(R.id.dopro_fenlei_essay_error);
		essayExpText = (JustifyTextView) findViewById(R.id.dopro_fenlei_essay_exp);
		essayNextText = (TextView) findViewById(R.id.dopro_fenlei_essay_next);
		essayNoteBtn = (TextView) findViewById(R.id.dopro_fenlei_essay_noteBtn);
		essayPaperNameText = (TextView) findViewById(R.id.dopro_fenlei_essay_paperName);
		essayPrevText = (TextView) findViewById(R.id.dopro_fenlei_essay_prev);
		essayProText = (JustifyTextView) findViewById(R.id.dopro_fenlei_essay_pro);
		essayNoteContentText = (JustifyTextView) findViewById(R.id.dopro_fenlei_essay_noteContent);
		essayNoteDownloadText = (TextView) findViewById(R.id.dopro_fenlei_essay_noteContent_xiazai);
		essayAnsBtn = (TextView) findViewById(R.id.dopro_fenlei_essay_ansBtn);
		essayExpBtn = (TextView) findViewById(R.id.dopro_fenlei_essay_expBtn);
		essayPointBtn = (TextView) findViewById(R.id.dopro_fenlei_essay_pointBtn);
		essayAnsText = (JustifyTextView) findViewById(R.id.dopro_fenlei_essay_ans);
		essayPointGrid = (GridView) findViewById(R.id.dopro_fenlei_essay_pointGrid);

		// The three scroll views come from bindCommonViews, which must have run first; exactly one
		// is left visible.
		singleScrollView.setVisibility(View.GONE);
		multiScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.VISIBLE);

		// Also binds the multiple-choice submit button, which fillMultiData hides or shows after a
		// null check.
		multiSubmitBtn = (TextView) findViewById(R.id.dopro_fenlei_multi_submitBtn);
		essayInfoImageGroup = (LinearLayout) findViewById(R.id.dopro_fenlei_essay_infoviewGroup);
		essayProImageGroup = (LinearLayout) findViewById(R.id.dopro_fenlei_essay_proviewGroup);
		essayExpImageGroup = (LinearLayout) findViewById(R.id.dopro_fenlei_essay_expviewGroup);
	}

	/**
	 * Adds a placeholder image for one explanation image to the essay explanation group, then
	 * fetches expImageUrl into it. The URL is read from the field at call time, so the caller must
	 * assign it just before calling.
	 */
	private void loadEssayExpImage(AnswerImage answerImage) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams parameter = new RequestParams();
		parameter.put("phonelogin", currentUser.getPhone());

		parameter.put("pwdlogin", ExerciseUtils.md5(currentUser.getPassword()));

		try {
			System.out.println("url:" + expImageUrl);

			// The placeholder is added to the group synchronously, so image order in the group
			// follows the loop order even if downloads finish out of order.
			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					essayExpImageGroup, answerImage, screenWidth, screenHeight,
					activityContext);

			// ScaledImageHandler receives the response for this specific ImageView and the screen
			// size captured in refresh.
			asyncHttpClient.post(expImageUrl, parameter,
					new ScaledImageHandler(imageView, screenWidth, screenHeight));

		} catch (Exception e) {
			// On failure the placeholder may already be in the group; the exception is only
			// printed.
			e.printStackTrace();
		}

	}

	/**
	 * Binds the multiple-choice page's views and makes only its scroll view visible; it is called
	 * before fillMultiData.
	 */
	private void bindMultiViews() {
		multiAnsListView = (ListView) findViewById(R.id.dopro_fenlei_multi_ansListView);
		multiDatikaText = (TextView) findViewById(R.id.dopro_fenlei_multi_datika);
		multiErrorText = (TextView) findViewById(R.id.dopro_fenlei_multi_error);
		multiExpText = (JustifyTextView) findViewById(R.id.dopro_fenlei_multi_exp);
		multiNextText = (TextView) findViewById(R.id.dopro_fenlei_multi_next);
		multiNoteBtn = (TextView) findViewById(R.id.dopro_fenlei_multi_noteBtn);
		multiPaperNameText = (TextView) findViewById(R.id.dopro_fenlei_multi_paperName);
		multiPrevText = (TextView) findViewById(R.id.dopro_fenlei_multi_prev);
		multiProText = (JustifyTextView) findViewById(R.id.dopro_fenlei_multi_pro);
		multiBlockLayout = (LinearLayout) findViewById(R.id.dopro_fenlei_multi_block);

		multiNoteContentText = (JustifyTextView) findViewById(R.id.dopro_fenlei_multi_noteContent);
		multiNoteDownloadText = (TextView) findViewById(R.id.dopro_fenlei_multi_noteContent_xiazai);

		singleScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.GONE);
		multiScrollView.setVisibility(View.VISIBLE);
		multiProImageGroup = (LinearLayout) findViewById(R.id.dopro_fenlei_multi_proviewGroup);

		multiExpImageGroup = (LinearLayout) findViewById(R.id.dopro_fenlei_multi_expviewGroup);
		multiSubmitBtn = (TextView) findViewById(R.id.dopro_fenlei_multi_submitBtn);

	}

	/**
	 * Same flow as loadEssayExpImage, but reads proImageUrl and places the image in the essay
	 * question image group.
	 */
	private void loadEssayProImage(AnswerImage answerImage) {

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams parameter = new RequestParams();
		parameter.put("phonelogin", currentUser.getPhone());

		parameter.put("pwdlogin", ExerciseUtils.md5(currentUser.getPassword()));

		try {
			System.out.println("url:" + proImageUrl);

			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					essayProImageGroup, answerImage, screenWidth, screenHeight,
					activityContext);

			asyncHttpClient.post(proImageUrl, parameter,
					new ScaledImageHandler(imageView, screenWidth, screenHeight));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for an essay response: binding must come before filling because the fill method
	 * uses the freshly bound views.
	 */
	void showEssay(String responseText) {
		bindEssayViews();
		fillEssayData(responseText);
	}

	/**
	 * Binds the single-choice page's views and shows only its scroll view; it is called before
	 * fillSingleData.
	 */
	private void bindSingleViews() {
		singleAnsListView = (ListView) findViewById(R.id.dopro_fenlei_single_ansListView);
		singleDatikaText = (TextView) findViewById(R.id.dopro_fenlei_single_datika);
		singleErrorText = (TextView) findViewById(R.id.dopro_fenlei_single_error);
		singleExpText = (JustifyTextView) findViewById(R.id.dopro_fenlei_single_exp);

		singleNextText = (TextView) findViewById(R.id.dopro_fenlei_single_next);
		singleNoteBtn = (TextView) findViewById(R.id.dopro_fenlei_single_noteBtn);
		singlePaperNameText = (TextView) findViewById(R.id.dopro_fenlei_single_paperName);
		singlePrevText = (TextView) findViewById(R.id.dopro_fenlei_single_prev);
		singleProText = (JustifyTextView) findViewById(R.id.dopro_fenlei_single_pro);
		singleBlockLayout = (LinearLayout) findViewById(R.id.dopro_fenlei_single_block);

		singleNoteContentText = (JustifyTextView) findViewById(R.id.dopro_fenlei_single_noteContent);
		singleNoteDownloadText = (TextView) findViewById(R.id.dopro_fenlei_single_noteContent_xiazai);

		singleScrollView.setVisibility(View.VISIBLE);
		multiScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.GONE);
		singleProImageGroup = (LinearLayout) findViewById(R.id.dopro_fenlei_single_proviewGroup);
		singleExpImageGroup = (LinearLayout) findViewById(R.id.dopro_fenlei_single_expviewGroup);

	}

	/**
	 * Loads one explanation image into the multiple-choice explanation group using the expImageUrl
	 * field set by the caller.
	 */
	private void loadMultiExpImage(AnswerImage answerImage) {

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams parameter = new RequestParams();
		parameter.put("phonelogin", currentUser.getPhone());

		parameter.put("pwdlogin", ExerciseUtils.md5(currentUser.getPassword()));

		try {
			System.out.println("url:" + expImageUrl);

			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					multiExpImageGroup, answerImage, screenWidth, screenHeight,
					activityContext);

			asyncHttpClient.post(expImageUrl, parameter,
					new ScaledImageHandler(imageView, screenWidth, screenHeight));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the essay page from the response XML using ExerciseUtils.getElementText for each
	 * element. The explanation, note, answer and scoring controls appear only when answeredFlag is
	 * "true" and the stored answer is longer than five characters. When the question is answered
	 * but that answer is missing or short, those controls keep their previous visibility. The
	 * info, question and explanation images are re-fetched on each call.
	 */
	private void fillEssayData(String responseText) {
		essayDoErrorId = ExerciseUtils.getElementText(responseText,
				"idessaydoerror");
		// A note that is null or blank after trimming clears the text instead of leaving the
		// previous question's note.
		if (note != null) {
			note = note.trim();
			if (!note.equals("")) {
				essayNoteContentText.setText(note);
			} else {
				essayNoteContentText.setText("");
			}
		} else {
			essayNoteContentText.setText("");
		}
		if (downloadNote != null) {
			downloadNote = downloadNote.trim();
			if (!downloadNote.equals("")) {
				essayNoteDownloadText.setText(downloadNote);
			} else {
				essayNoteDownloadText.setText("");
			}
		} else {
			essayNoteDownloadText.setText("");
		}
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
		// between the first, middle and last questions.
		if (prevUrl == null) {
			essayPrevText.setVisibility(View.INVISIBLE);
		} else {
			essayPrevText.setVisibility(View.VISIBLE);
		}
		if (nextUrl == null) {
			essayNextText.setVisibility(View.INVISIBLE);
		} else {
			essayNextText.setVisibility(View.VISIBLE);
		}
		essayErrorText.setText(ExerciseUtils.getElementText(responseText,
				"errormodify"));
		// The "(论述题)" suffix labels the text as an essay question; a missing element makes the
		// text begin with "null".
		essayInfoText.setText(ExerciseUtils.getElementText(responseText,
				"essayinfo") + "(论述题)");
		essayAnsBtn.setVisibility(View.VISIBLE);
		essayProFenleiId = ExerciseUtils.getElementText(responseText,
				"idessayprofenlei");
		// getElementText is called twice for "myans"; both the null check and the length check
		// must pass. For example "abcdef" (6 chars) qualifies, while "abc" does not.
		if (answeredFlag.equals("true")) {
			if (ExerciseUtils.getElementText(responseText, "myans") != null
					&& ExerciseUtils.getElementText(responseText, "myans")
							.length() > 5) {
				essayExpText.setText("解析:"
						+ ExerciseUtils.getElementText(responseText,
								"expcontent"));
				essayExpText.setVisibility(View.VISIBLE);
				essayExpImageGroup.setVisibility(View.VISIBLE);
				essayNoteBtn.setVisibility(View.VISIBLE);

				essayExpBtn.setVisibility(View.VISIBLE);
				essayPointBtn.setVisibility(View.VISIBLE);
				essayAnsText.setVisibility(View.VISIBLE);
				myEssayAns = ExerciseUtils.getElementText(responseText, "myans");
				essayAnsText.setText("我的答案:" + myEssayAns);
				essayNoteContentText.setVisibility(View.VISIBLE);
				essayNoteDownloadText.setVisibility(View.VISIBLE);
			}
		} else {
			// Unanswered: every answer-dependent control is hidden, and the stored essay answer is
			// cleared so essayansBtn does not forward a stale one.
			essayNoteContentText.setVisibility(View.GONE);
			essayNoteDownloadText.setVisibility(View.GONE);
			essayExpText.setVisibility(View.GONE);
			essayExpImageGroup.setVisibility(View.GONE);
			essayNoteBtn.setVisibility(View.GONE);
			essayExpBtn.setVisibility(View.GONE);
			essayPointBtn.setVisibility(View.GONE);
			essayAnsText.setVisibility(View.GONE);
			essayAnsText.setText(null);
			essayPointGrid.setVisibility(View.GONE);
			myEssayAns = null;
		}
		// Dereferences fenleiInfo, which must be non-null here.
		essayPaperNameText.setText(fenleiInfo.getFenleiName());
		essayCollectId = ExerciseUtils.getElementText(responseText,
				"idessaycollect");
		essayProText.setText(ExerciseUtils.getElementText(responseText,
				"essaypro"));
		// Resets the scoring toggle label so essayPointBtn's text-based toggle starts from the
		// "show" state on every new question.
		essayPointBtn.setText("我要评分");
		userEssayProId = ExerciseUtils.getElementText(responseText,
				"iduseressaypro");
		// The score grid is rebuilt only for answered essays; unanswered ones hide it.
		if (answeredFlag.equals("true")) {
			proScore = ExerciseUtils.getElementText(responseText, "proscore");
			myPoint = ExerciseUtils.getElementText(responseText, "mypoint");
			Integer score = 0;
			myPointValue = 0;
			if (proScore != null) {
				// parseInt throws NumberFormatException on non-numeric or padded text, and nothing
				// here catches it.
				score = Integer.parseInt(proScore);
			}
			if (myPoint != null) {
				myPointValue = Integer.parseInt(myPoint);
			}
			pointList = new ArrayList<Integer>();

			// The range includes both ends: proscore "5" gives the six entries 0, 1, 2, 3, 4, 5.
			for (int i = 0; i <= score; i++) {
				pointList.add(i);
			}

			// The adapter and click listener receive this activity; pointList and myPointValue are
			// assigned before they are attached.
			FenleiPointAdapter adapter = new FenleiPointAdapter(this);
			essayPointGrid.setAdapter(adapter);
			essayPointGrid
					.setOnItemClickListener(new DoproFenleiPointClickListener(
							this));
		} else {
			essayPointGrid.setVisibility(View.GONE);
		}

		// The group is emptied first so images from the previous question do not accumulate; if
		// parseImages returns null, the group stays empty with unchanged visibility.
		essayInfoImageGroup.removeAllViews();
		ArrayList pp = ExerciseUtils.parseImages(responseText, "infoimg");
		if (pp != null) {
			if (pp.size() > 0) {
				for (int i = 0; i < pp.size(); i++) {
					System.out.println("infoimgs size:" + pp.size()
							+ "  imgfilename:"
							+ ((AnswerImage) pp.get(i)).getImgFileName());
					// The URL is built from the upload base plus "uploadluFiles/" and the file
					// name, assigned to the shared field, and read by loadInfoImage on the next
					// line; swapping these two steps would load the previous image's URL.
					infoImageUrl = currentImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) pp.get(i)).getImgFileName();

					loadInfoImage((AnswerImage) pp.get(i));
				}
				essayInfoImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("infoimgs size:0");
				essayInfoImageGroup.setVisibility(View.GONE);
			}
		}

		essayProImageGroup.removeAllViews();
		pp = ExerciseUtils.parseImages(responseText, "proimg");
		if (pp != null) {
			if (pp.size() > 0) {
				for (int i = 0; i < pp.size(); i++) {
					System.out.println("proimgs size:" + pp.size()
							+ "  imgfilename:"
							+ ((AnswerImage) pp.get(i)).getImgFileName());
					proImageUrl = currentImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) pp.get(i)).getImgFileName();
					loadEssayProImage((AnswerImage) pp.get(i));
				}
				essayProImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				essayProImageGroup.setVisibility(View.GONE);
			}
		}
		essayExpImageGroup.removeAllViews();
		// Essay explanation images use the element name "expImage" and load only when the stored
		// answer passes the same more-than-five-characters test; after loading, the group is shown
		// only if answeredFlag is "true".
		pp = ExerciseUtils.parseImages(responseText, "expImage");
		if (pp != null) {
			if (ExerciseUtils.getElementText(responseText, "myans") != null
					&& ExerciseUtils.getElementText(responseText, "myans")
							.length() > 5) {
				if (pp.size() > 0) {
					for (int i = 0; i < pp.size(); i++) {
						System.out.println("expimgs size:" + pp.size()
								+ "  imgfilename:"
								+ ((AnswerImage) pp.get(i)).getImgFileName());
						expImageUrl = currentImageUrl = app.getUploadBaseUrl()
								+ "uploadluFiles/"
								+ ((AnswerImage) pp.get(i)).getImgFileName();

						loadEssayExpImage((AnswerImage) pp.get(i));
					}
					if (answeredFlag.equals("true"))
						essayExpImageGroup.setVisibility(View.VISIBLE);
					else
						essayExpImageGroup.setVisibility(View.GONE);
				} else {
					System.out.println("expimgs size:0");
					essayExpImageGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Binds the return label and the three per-type scroll views, and sizes the blank drawable.
	 * onCreate calls it before refresh because every bind*Views method toggles those scroll views.
	 */
	private void bindCommonViews() {
		returnText = (TextView) findViewById(R.id.dopro_fenlei_return);
		singleScrollView = (ScrollView) findViewById(R.id.dopro_fenlei_single_sblock);
		multiScrollView = (ScrollView) findViewById(R.id.dopro_fenlei_multi_sblock);
		essayScrollView = (ScrollView) findViewById(R.id.dopro_fenlei_essay_sblock);

		// Sets bounds to the drawable's minimum size, so it has a non-empty drawing area wherever
		// it is used with explicit bounds.
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
				blankDrawable.getMinimumHeight());
	}

	/**
	 * Asks for confirmation before redoing all questions; the confirm and cancel actions are
	 * handled by the listeners given this activity.
	 */
	public void allRedo(View view) {
		// In the "Guangchangxiazai" mode only a toast appears; activityContext must already be set
		// by refresh.
		if (activityType != null && activityType.equals("Guangchangxiazai")) {
			ExerciseUtils.showToast("请先下载!", activityContext);
		} else {
			AlertDialog.Builder messageBox = new AlertDialog.Builder(
					DoproFenleiEssayActivity.this);
			messageBox.setMessage("是否全部重做所有题目?");
			messageBox.setPositiveButton("确定", new DoproFenleiDeleteAllListener(
					this));
			messageBox.setNegativeButton("关闭", new DoproFenleiCancelListener(
					this));
			messageBox.show();
		}
	}

	/**
	 * Loads one question image into the multiple-choice question group from the proImageUrl field
	 * assigned just before the call.
	 */
	private void loadMultiProImage(AnswerImage answerImage) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams parameter = new RequestParams();
		parameter.put("phonelogin", currentUser.getPhone());

		parameter.put("pwdlogin", ExerciseUtils.md5(currentUser.getPassword()));

		try {
			System.out.println("url:" + proImageUrl);

			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					multiProImageGroup, answerImage, screenWidth, screenHeight,
					activityContext);

			asyncHttpClient.post(proImageUrl, parameter,
					new ScaledImageHandler(imageView, screenWidth, screenHeight));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for a multiple-choice response: bind, then fill.
	 */
	void showMulti(String responseText) {
		bindMultiViews();
		fillMultiData(responseText);
	}

	/**
	 * Loads one explanation image into the single-choice explanation group from the expImageUrl
	 * field assigned by the caller.
	 */
	private void loadSingleExpImage(AnswerImage answerImage) {

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams parameter = new RequestParams();
		parameter.put("phonelogin", currentUser.getPhone());

		parameter.put("pwdlogin", ExerciseUtils.md5(currentUser.getPassword()));

		try {
			System.out.println("url:" + expImageUrl);

			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					singleExpImageGroup, answerImage, screenWidth,
					screenHeight, activityContext);

			asyncHttpClient.post(expImageUrl, parameter,
					new ScaledImageHandler(imageView, screenWidth, screenHeight));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the multiple-choice page. Answered state shows the explanation and note, disables the
	 * option list and hides the submit button; unanswered state reverses each of these. Options
	 * are parsed with parseMultiAnswers and handled by DoproFenleiMultiClickListener. Question
	 * images always load, and explanation images (element "expimg") load only when answered.
	 */
	private void fillMultiData(String responseText) {
		if (note != null) {
			note = note.trim();
			if (!note.equals("")) {
				multiNoteContentText.setText(note);
			} else {
				multiNoteContentText.setText("");
			}
		} else {
			multiNoteContentText.setText("");
		}
		if (downloadNote != null) {
			downloadNote = downloadNote.trim();
			if (!downloadNote.equals("")) {
				multiNoteDownloadText.setText(downloadNote);
			} else {
				multiNoteDownloadText.setText("");
			}
		} else {
			multiNoteDownloadText.setText("");
		}
		if (prevUrl == null) {
			multiPrevText.setVisibility(View.INVISIBLE);
		} else {
			multiPrevText.setVisibility(View.VISIBLE);
		}
		if (nextUrl == null) {
			multiNextText.setVisibility(View.INVISIBLE);
		} else {
			multiNextText.setVisibility(View.VISIBLE);
			// A next link of exactly "idessaypro=0" also hides the button, even though nextUrl is
			// non-null.
			if (nextUrl.equals("idessaypro=0")) {
				multiNextText.setVisibility(View.INVISIBLE);
			}
		}
		multiErrorText.setText(ExerciseUtils.getElementText(responseText,
				"errormodify"));
		// The explanation text is prefixed with "解析:" and shown along with the note controls.
		if (answeredFlag.equals("true")) {
			multiExpText.setText("解析:"
					+ ExerciseUtils.getElementText(responseText, "expcontent"));
			multiExpText.setVisibility(View.VISIBLE);
			multiNoteBtn.setVisibility(View.VISIBLE);
			// Disabling the list stops item clicks, so an answered question cannot be re-answered
			// from this page.
			multiAnsListView.setEnabled(false);
			multiNoteContentText.setVisibility(View.VISIBLE);
			multiNoteDownloadText.setVisibility(View.VISIBLE);
			// multiSubmitBtn is null until bindMultiViews or bindEssayViews has looked it up,
			// hence the check.
			if (multiSubmitBtn != null)
				multiSubmitBtn.setVisibility(View.INVISIBLE);
		} else {
			multiExpText.setVisibility(View.GONE);
			multiNoteBtn.setVisibility(View.GONE);
			multiAnsListView.setEnabled(true);
			if (multiSubmitBtn != null)
				multiSubmitBtn.setVisibility(View.VISIBLE);
			multiNoteContentText.setVisibility(View.GONE);
			multiNoteDownloadText.setVisibility(View.GONE);
		}
		multiProFenleiId = ExerciseUtils.getElementText(responseText,
				"idmultiprofenlei");
		multiPaperNameText.setText(fenleiInfo.getFenleiName());
		multiProText.setText(ExerciseUtils.getElementText(responseText,
				"procontent") + "(多项选择题)");
		// Options are re-parsed and a new adapter is attached for every question; the "(多项选择题)"
		// suffix above marks the text as multiple-choice.
		optionList = ExerciseUtils.parseMultiAnswers(responseText);
		FenleiEssayAnswerAdapter adapter = new FenleiEssayAnswerAdapter(this);
		multiAnsListView.setAdapter(adapter);

		// ExerciseUtils.setListViewHeightToContent is applied to the list, which sits inside the
		// multi scroll view.
		ExerciseUtils.setListViewHeightToContent(multiAnsListView);

		multiAnsListView
				.setOnItemClickListener(new DoproFenleiMultiClickListener(this));
		multiProImageGroup.removeAllViews();
		ArrayList pp = ExerciseUtils.parseImages(responseText, "proimg");
		if (pp != null) {
			if (pp.size() > 0) {
				for (int i = 0; i < pp.size(); i++) {
					System.out.println("proimgs size:" + pp.size()
							+ "  imgfilename:"
							+ ((AnswerImage) pp.get(i)).getImgFileName());
					proImageUrl = currentImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) pp.get(i)).getImgFileName();

					loadMultiProImage((AnswerImage) pp.get(i));
				}
				multiProImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				multiProImageGroup.setVisibility(View.GONE);
			}
		}

		multiExpImageGroup.removeAllViews();
		// The inner check of answeredFlag repeats this one and is always true inside this branch,
		// so non-empty groups end up visible.
		if (answeredFlag.equals("true")) {
			pp = ExerciseUtils.parseImages(responseText, "expimg");
			if (pp != null) {
				if (pp.size() > 0) {
					for (int i = 0; i < pp.size(); i++) {
						System.out.println("expimgs size:" + pp.size()
								+ "  imgfilename:"
								+ ((AnswerImage) pp.get(i)).getImgFileName());
						expImageUrl = currentImageUrl = app.getUploadBaseUrl()
								+ "uploadluFiles/"
								+ ((AnswerImage) pp.get(i)).getImgFileName();

						loadMultiExpImage((AnswerImage) pp.get(i));
					}
					if (answeredFlag.equals("true"))
						multiExpImageGroup.setVisibility(View.VISIBLE);
					else
						multiExpImageGroup.setVisibility(View.GONE);
				} else {
					System.out.println("expimgs size:0");
					multiExpImageGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	private void loadSingleProImage(AnswerImage answerImage) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams parameter = new RequestParams();
		parameter.put("phonelogin", currentUser.getPhone());

		parameter.put("pwdlogin", ExerciseUtils.md5(currentUser.getPassword()));

		try {
			System.out.println("url:" + proImageUrl);

			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					singleProImageGroup, answerImage, screenWidth,
					screenHeight, activityContext);

			asyncHttpClient.post(proImageUrl, parameter,
					new ScaledImageHandler(imageView, screenWidth, screenHeight));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for a single-choice response: bind, then fill.
	 */
	void showSingle(String responseText) {
		bindSingleViews();
		fillSingleData(responseText);
	}

	/**
	 * Fills the single-choice page in the same pattern as fillMultiData. Options come from
	 * parseSingleAnswers and clicks go to FenleiEssayAnswerClickListener. It also records the
	 * collect id, and explanation images use the element name "expImage".
	 */
	private void fillSingleData(String responseText) {
		if (note != null) {
			note = note.trim();
			if (!note.equals("")) {
				singleNoteContentText.setText(note);
			} else {
				singleNoteContentText.setText("");
			}
		} else {
			singleNoteContentText.setText("");
		}
		if (downloadNote != null) {
			downloadNote = downloadNote.trim();
			if (!downloadNote.equals("")) {
				singleNoteDownloadText.setText(downloadNote);
			} else {
				singleNoteDownloadText.setText("");
			}
		} else {
			singleNoteDownloadText.setText("");
		}
		if (prevUrl == null) {
			singlePrevText.setVisibility(View.INVISIBLE);
		} else {
			singlePrevText.setVisibility(View.VISIBLE);
		}
		if (nextUrl == null) {
			singleNextText.setVisibility(View.INVISIBLE);
		} else {
			// A next link of exactly "idmultipro=0" hides the button; any other non-null link
			// shows it.
			if (!nextUrl.equals("idmultipro=0")) {
				singleNextText.setVisibility(View.VISIBLE);
			} else {
				singleNextText.setVisibility(View.INVISIBLE);
			}
		}
		singleProFenleiId = ExerciseUtils.getElementText(responseText,
				"idsingleprofenlei");
		singleErrorText.setText(ExerciseUtils.getElementText(responseText,
				"errormodify"));
		if (answeredFlag.equals("true")) {
			singleExpText.setText("解析:"
					+ ExerciseUtils.getElementText(responseText, "expcontent"));
			singleExpText.setVisibility(View.VISIBLE);
			singleNoteBtn.setVisibility(View.VISIBLE);
			// Answered single-choice lists are disabled so the chosen option cannot change.
			singleAnsListView.setEnabled(false);
			singleNoteContentText.setVisibility(View.VISIBLE);
			singleNoteDownloadText.setVisibility(View.VISIBLE);
		} else {
			singleExpText.setVisibility(View.GONE);
			singleNoteBtn.setVisibility(View.GONE);
			singleAnsListView.setEnabled(true);
			singleNoteContentText.setVisibility(View.GONE);
			singleNoteDownloadText.setVisibility(View.GONE);
		}
		singlePaperNameText.setText(fenleiInfo.getFenleiName());
		singleCollectId = ExerciseUtils.getElementText(responseText,
				"idsinglecollect");
		singleProText.setText(ExerciseUtils.getElementText(responseText,
				"procontent") + "(单项选择题)");
		// The "(单项选择题)" suffix above marks single-choice; the options are replaced before the new
		// adapter is attached.
		optionList = ExerciseUtils.parseSingleAnswers(responseText);
		FenleiEssayAnswerAdapter adapter = new FenleiEssayAnswerAdapter(this);
		singleAnsListView.setAdapter(adapter);
		ExerciseUtils.setListViewHeightToContent(singleAnsListView);
		singleAnsListView
				.setOnItemClickListener(new FenleiEssayAnswerClickListener(this));
		singleProImageGroup.removeAllViews();
		ArrayList pp = ExerciseUtils.parseImages(responseText, "proimg");
		if (pp != null) {
			if (pp.size() > 0) {
				for (int i = 0; i < pp.size(); i++) {
					System.out.println("proimgs size:" + pp.size()
							+ "  imgfilename:"
							+ ((AnswerImage) pp.get(i)).getImgFileName());
					proImageUrl = currentImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) pp.get(i)).getImgFileName();

					loadSingleProImage((AnswerImage) pp.get(i));
				}
				singleProImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				singleProImageGroup.setVisibility(View.GONE);
			}
		}

		singleExpImageGroup.removeAllViews();
		if (answeredFlag.equals("true")) {
			// Explanation images load only for answered questions; the element name here is
			// "expImage", unlike "expimg" on the multiple-choice page.
			pp = ExerciseUtils.parseImages(responseText, "expImage");
			if (pp != null) {
				if (pp.size() > 0) {
					for (int i = 0; i < pp.size(); i++) {
						System.out.println("expimgs size:" + pp.size()
								+ "  imgfilename:"
								+ ((AnswerImage) pp.get(i)).getImgFileName());
						expImageUrl = currentImageUrl = app.getUploadBaseUrl()
								+ "uploadluFiles/"
								+ ((AnswerImage) pp.get(i)).getImgFileName();

						loadSingleExpImage((AnswerImage) pp.get(i));
					}
					if (answeredFlag.equals("true"))
						singleExpImageGroup.setVisibility(View.VISIBLE);
					else
						singleExpImageGroup.setVisibility(View.GONE);
				} else {
					System.out.println("expimgs size:0");
					singleExpImageGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Streams the XML and builds one FenleiItem from the first "Fenlei" element, returning at its
	 * end tag. The child fields are read only after a "Fenlei" start tag has been seen. It returns
	 * null when no such tag exists, and the partially filled item when parsing throws part-way.
	 */
	public FenleiItem parseFenlei(String responseText) {
		XmlPullParser xmlPullParser = Xml.newPullParser();

		FenleiItem currentFenlei = null;
		try {
			// The string is re-encoded as UTF-8 bytes and parsed with the same declared encoding,
			// so non-ASCII category names survive.
			xmlPullParser.setInput(toUtf8Stream(responseText), "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					// A second "Fenlei" start before an end tag would replace the item, but the
					// end-tag return below normally ends parsing first.
					if ("Fenlei".equals(xmlPullParser.getName())) {
						currentFenlei = new FenleiItem();
					}
					if (currentFenlei != null) {
						if ("idfenlei".equals(xmlPullParser.getName())) {
							// nextText consumes the element's text and leaves the parser on its
							// end tag, so the later name checks in this block see the same name
							// and do not match.
							currentFenlei.setIdFenlei(xmlPullParser.nextText());
						}
						if ("fenleiName".equals(xmlPullParser.getName())) {
							currentFenlei.setFenleiName(xmlPullParser.nextText());
						}
						if ("fenleiexplain".equals(xmlPullParser.getName())) {
							currentFenlei.setFenleiExplain(xmlPullParser.nextText());
						}

						if ("jifen".equals(xmlPullParser.getName())) {
							currentFenlei.setJifen(xmlPullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Returning here ignores any later "Fenlei" elements in the document.
					if ("Fenlei".equals(xmlPullParser.getName())) {
						return currentFenlei;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return currentFenlei;
	}

	/**
	 * Reads the ids and launch mode from the Intent, sets up the window and layout, then binds and
	 * loads. The order matters: the window feature must precede setContentView, and views must be
	 * bound before refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are read as Serializable and cast to String; an absent extra yields null, which
		// refresh then omits from the request.
		fenleiId = (String) getIntent().getSerializableExtra("idfenlei");
		singleProFenleiId = (String) getIntent().getSerializableExtra(
				"idsingleprofenlei");
		multiProFenleiId = (String) getIntent().getSerializableExtra(
				"idmultiprofenlei");
		essayProFenleiId = (String) getIntent().getSerializableExtra(
				"idessayprofenlei");
		activityType = (String) getIntent().getSerializableExtra("activityType"); 
		// Android requires requestWindowFeature before setContentView, otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dopro_fenlei);

		app = (MyApplication) getApplication();
		currentUser = app.getUserInfo();

		// bindCommonViews must precede refresh, which sets returnText and leads to show* methods
		// that toggle the scroll views.
		bindCommonViews();
		refresh();
	}

	/**
	 * Loads one essay info image into the essay info group from the infoImageUrl field assigned by
	 * fillEssayData just before the call.
	 */
	protected void loadInfoImage(AnswerImage answerImage) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams parameter = new RequestParams();
		parameter.put("phonelogin", currentUser.getPhone());

		parameter.put("pwdlogin", ExerciseUtils.md5(currentUser.getPassword()));

		try {
			System.out.println("url:" + infoImageUrl);

			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					essayInfoImageGroup, answerImage, screenWidth,
					screenHeight, activityContext);

			asyncHttpClient.post(infoImageUrl, parameter,
					new ScaledImageHandler(imageView, screenWidth, screenHeight));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requests the next question by posting the category id plus the key and value parsed from
	 * nextUrl. The fill methods hide this button when nextUrl is null.
	 */
	public void next(View view) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams parameter = new RequestParams();
		parameter.put("phonelogin", app.getUserInfo().getPhone());
		parameter.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));
		parameter.put("idfenlei", fenleiInfo.getIdFenlei());
		// The link is split at the first '=': "idsinglepro=42" sends idsinglepro=42. Without an
		// '=', no request is sent at all.
		int posEqual = nextUrl.indexOf("=");
		if (posEqual != -1) {
			parameter.put(nextUrl.substring(0, posEqual),
					nextUrl.substring(posEqual + 1));
			try {
				String url = app.getBaseUrl() + "user_doprofenleiessayA.do";

				System.out.println("url:" + url);
				asyncHttpClient.post(url, parameter,
						new FenleiLoadResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Wraps the string as a UTF-8 byte stream for the pull parser; it returns null if encoding
	 * throws, for example for a null input.
	 */
	public InputStream toUtf8Stream(String in) {
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(in.getBytes("UTF-8"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Reloads the current question through refresh, so a user with status "1" closes the screen
	 * instead.
	 */
	public void submitBtn(View view) {
		refresh();
	}

	/**
	 * Opens NoteActivity with the note, explanation and ids. selectedtype and value come from
	 * whichever of singleValue, multiValue and essayValue is set, with later checks taking
	 * precedence.
	 */
	public void noteBtn(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("activityType", "doFenlei");
		bundle.putSerializable("note", note);
		bundle.putSerializable("expcontent", expContent);
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("idfenlei", fenleiInfo.getIdFenlei());

		if (singleValue != null) {
			bundle.putSerializable("selectedtype", "idsinglepro");
			bundle.putSerializable("value", singleValue);
			bundle.putSerializable("idsingleprofenlei", singleProFenleiId);
		}
		if (multiValue != null) {
			bundle.putSerializable("selectedtype", "idmultipro");
			bundle.putSerializable("value", multiValue);
			bundle.putSerializable("idmultiprofenlei", multiProFenleiId);
		}
		// Checked last, so essayValue wins over multiValue, which wins over singleValue, when
		// several are non-null.
		if (essayValue != null) {
			bundle.putSerializable("selectedtype", "idessaypro");
			bundle.putSerializable("value", essayValue);
			bundle.putSerializable("idessayprofenlei", essayProFenleiId);
		}
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), NoteActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens JiucuoActivity with the correction text, ids and selected question. It uses the same
	 * single-multi-essay precedence as noteBtn and is blocked in the "Guangchangxiazai" mode.
	 */
	public void jiucuoBtn(View view) {
		if (activityType != null
				&& activityType.equals("Guangchangxiazai")) {
			ExerciseUtils.showToast("请先下载!", activityContext);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("iduserpaper", userPaperId);
			bundle.putSerializable("idfenlei", fenleiInfo.getIdFenlei());
			bundle.putSerializable("jiucuo", jiucuoText);
			bundle.putSerializable("activityType", "doFenlei");
			if (singleValue != null) {
				bundle.putSerializable("selectedtype", "idsinglepro");
				bundle.putSerializable("value", singleValue);
				bundle.putSerializable("idsingleprofenlei", singleProFenleiId);
			}
			if (multiValue != null) {
				bundle.putSerializable("selectedtype", "idmultipro");
				bundle.putSerializable("value", multiValue);
				bundle.putSerializable("idmultiprofenlei", multiProFenleiId);
			}
			if (essayValue != null) {
				bundle.putSerializable("selectedtype", "idessaypro");
				bundle.putSerializable("value", essayValue);
				bundle.putSerializable("idessayprofenlei", essayProFenleiId);
			}
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(), JiucuoActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Click handler that closes the screen.
	 */
	public void finishActivity(View view) {
		finish();
	}

	/**
	 * Mirror of next using prevUrl: it splits at the first '=' and posts that key and value with
	 * the category id. Nothing is sent when the link has no '='.
	 */
	public void prev(View view) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams parameter = new RequestParams();
		parameter.put("phonelogin", app.getUserInfo().getPhone());
		parameter.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));
		parameter.put("idfenlei", fenleiInfo.getIdFenlei());
		int posEqual = prevUrl.indexOf("=");
		if (posEqual != -1) {
			parameter.put(prevUrl.substring(0, posEqual),
					prevUrl.substring(posEqual + 1));
			try {
				String url = app.getBaseUrl() + "user_doprofenleiessayA.do";

				System.out.println("url:" + url);
				asyncHttpClient.post(url, parameter,
						new FenleiLoadResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The button's own label holds the toggle state: "隐藏解析" means the explanation is showing, and
	 * any other label shows it and switches the label.
	 */
	public void showHideExpBtn(View view) {
		if (essayExpBtn.getText().toString().equals("隐藏解析")) {
			essayExpText.setVisibility(View.GONE);
			essayExpBtn.setText("官方解析");
		} else {
			essayExpText.setVisibility(View.VISIBLE);
			essayExpBtn.setText("隐藏解析");
		}
	}

	/**
	 * Toggles the score grid using the label as state; fillEssayData resets the label to "我要评分"
	 * for each new question.
	 */
	public void essayPointBtn(View view) {
		if (essayPointBtn.getText().toString().equals("我要评分")) {
			essayPointGrid.setVisibility(View.VISIBLE);
			essayPointBtn.setText("隐藏评分");
		} else {
			essayPointGrid.setVisibility(View.GONE);
			essayPointBtn.setText("我要评分");
		}
	}

	/**
	 * Opens EssayansActivity with the question, info text, note and ids, adding the previous
	 * answer when one was loaded. It is blocked with a toast in the "Guangchangxiazai" mode.
	 */
	public void essayansBtn(View view) {
		if (activityType != null
				&& activityType.equals("Guangchangxiazai")) {
			ExerciseUtils.showToast("请先下载，方可做题!", activityContext);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("pro", essayProText.getText().toString());
			bundle.putSerializable("note", note);
			bundle.putSerializable("activityType", "doFenlei");
			bundle.putSerializable("idessayprofenlei", essayProFenleiId);
			// fenleiId must be non-null here, or trim throws NullPointerException.
			bundle.putSerializable("idfenlei", fenleiId.trim());
			bundle.putSerializable("info", essayInfoText.getText().toString());

			// myEssayAns is non-null only after an answered essay with a stored answer longer than
			// five characters.
			if (myEssayAns != null)
				bundle.putSerializable("essayans", myEssayAns);

			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(), EssayansActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens DatikaDoFenleiActivity with the category name and id plus each per-type question id
	 * that is non-blank after trimming; it is blocked in the "Guangchangxiazai" mode.
	 */
	public void datikaBtn(View view) {
		if (activityType != null
				&& activityType.equals("Guangchangxiazai")) {
			ExerciseUtils.showToast("请先下载，方可查看!", activityContext);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("idfenlei", fenleiInfo.getIdFenlei());
			bundle.putSerializable("fenleiName", fenleiInfo.getFenleiName());

			// Trims the stored ids in place, the same way refresh does, so blank ids are left out
			// of the bundle.
			if (singleProFenleiId != null) {
				singleProFenleiId = singleProFenleiId.trim();
				if (!singleProFenleiId.equals("")) {
					bundle.putSerializable("idsingleprofenlei",
							singleProFenleiId);
				}
			}
			if (multiProFenleiId != null) {
				multiProFenleiId = multiProFenleiId.trim();
				if (!multiProFenleiId.equals("")) {
					bundle.putSerializable("idmultiprofenlei", multiProFenleiId);
				}
			}
			if (essayProFenleiId != null) {
				essayProFenleiId = essayProFenleiId.trim();
				if (!essayProFenleiId.equals("")) {
					bundle.putSerializable("idessayprofenlei", essayProFenleiId);
				}
			}

			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(),
					DatikaDoFenleiActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Replaces the category and per-type question ids, then reloads the screen through refresh.
	 * Null or blank ids are omitted from the new request.
	 */
	public void setFenleiIds(String idsingleprofenlei,
			String idmultiprofenlei, String idessayprofenlei,
			String idfenlei1) {

		singleProFenleiId = idsingleprofenlei;
		multiProFenleiId = idmultiprofenlei;
		essayProFenleiId = idessayprofenlei;
		fenleiId = idfenlei1;

		System.out.println("Do fenlei refreshUI idsinglefenlei:"
				+ idsingleprofenlei + "  idmultifenlei:" + idmultiprofenlei + "  idessayfenlei:"
				+ idessayprofenlei + "  idfenlei1:" + idfenlei1);

		// Because refresh checks the user's status first, this can close the activity instead of
		// loading.
		refresh();
	}
}
