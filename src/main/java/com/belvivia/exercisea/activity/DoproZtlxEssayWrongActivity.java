/*
 * Shows a practice paper's wrongly answered questions one at a time, switching one shared layout
 * between a single-choice, a multiple-choice and an essay block. onCreate reads the paper and
 * question ids from the launching intent and calls refreshData. refreshData posts those ids, with
 * the session cookie and the user's phone and hashed password, to the wrong-answers endpoint and
 * hands the reply to a WrongDataHandler built on this activity. loadSingle, loadMulti and
 * loadEssay bind the views of one kind, make its scroll block the only visible one, fill it from
 * the reply's XML and start one asynchronous download per attached image. prev, next, submitBtn
 * and setIds all load another question through the same endpoint or through refreshData.
 */
package com.belvivia.exercisea.activity;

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

public class DoproZtlxEssayWrongActivity extends BaseActivity {

	/**
	 * Paper id from the intent. It is sent as idpaper only while userPaperId is null.
	 */
	private String paperId;

	// common
	private TextView returnBtn;

	// single choice
	private ScrollView singleScroll;
	private LinearLayout singleBlock;
	private TextView singleDatika;
	private TextView singleNoteBtn;
	ListView singleAnsList;
	private TextView singleExp;
	private TextView singlePro;
	private TextView singleError;
	private TextView singleNext;
	private TextView singlePrev;
	private TextView singlePaperName;
	TextView singleCollect;

	// multiple choice
	private ScrollView multiScroll;
	private LinearLayout multiBlock;
	private TextView multiDatika;
	private TextView multiNoteBtn;
	private ListView multiAnsList;
	private TextView multiExp;
	private TextView multiProText;
	private TextView multiError;
	private TextView multiNext;
	private TextView multiPrev;
	private TextView multiPaperName;
	TextView multiCollect;
	private TextView multiSubmitBtn;

	// essay
	private ScrollView essayScroll;
	private TextView essayInfo;
	private TextView essayDatika;
	private TextView essayExp;
	private TextView essayError;
	private TextView essayNext;
	private TextView essayPrev;
	private TextView essayPaperName;
	TextView essayCollect;
	private TextView essayPro;
	private TextView essayNoteBtn;
	private TextView essayNoteContent;
	private TextView multiNoteContent;
	private TextView singleNoteContent;

	private TextView essayAnsBtn;
	private TextView essayExpBtn;
	private TextView essayPointBtn;
	private TextView essayAns;

	GridView essayPointGrid;
	/**
	 * Holds the choosable scores 0 through the question's full score. fillEssay rebuilds it for
	 * the essay score grid.
	 */
	ArrayList scoreList;
	private String myPointText;
	private String proScore;
	/**
	 * Score already given to the essay, parsed from mypoint. fillEssay sets it to 0 when the reply
	 * has no mypoint element.
	 */
	Integer myPoint;

	/**
	 * Answer options of the question on screen. fillSingle and fillMulti replace it just before
	 * attaching a new WrongAnswerAdapter, so the list and this field change together.
	 */
	ArrayList<AnswerItem> options;
	ArrayList items;

	private ArrayList singleItems;
	private ArrayList multiItems;
	private ArrayList essayItems;

	/**
	 * Ids of the current question, one per kind. refreshData trims them and sends only the
	 * non-blank ones. noteBtn, jiucuoBtn and fenleiBtn only test them for null, so an id trimmed
	 * to "" still counts as set there.
	 */
	String singleProId;
	String multiProId;
	String essayProId;

	/**
	 * Set to this in refreshData. ExerciseUtils receives it when it adds placeholder images and
	 * shows toasts.
	 */
	DoproZtlxEssayWrongActivity activity;

	/**
	 * URL of the image that the matching loader is about to fetch. Each image loop writes it
	 * immediately before calling the loader, which reads it at once.
	 */
	private String infoImageUrl;
	private String expImageUrl;
	private String proImageUrl;
	MyApplication app;
	/**
	 * Holds the last request or image URL that was built. Each image loop writes it, then copies
	 * it into proImageUrl, expImageUrl or infoImageUrl.
	 */
	private String currentUrl;
	/**
	 * Screen size in pixels, read in refreshData. It is passed to every image placeholder and
	 * every ScaledImageHandler.
	 */
	int screenWidth;
	int screenHeight;
	String multiCollectId;
	String essayCollectId;
	String singleCollectId;
	/**
	 * The neighbouring question as one "key=value" pair, for example "idsinglepro=42". null hides
	 * the matching button, and prev and next turn the pair into a request parameter.
	 */
	String nextUrl;
	String prevUrl;
	/**
	 * Blank drawable sized to its own minimum width and height in findCommonViews.
	 */
	Drawable blankDrawable;
	UserInfo account;

	/**
	 * jiucuoValue, noteText and expContent are forwarded unchanged to JiucuoActivity and
	 * NoteActivity. The fill methods also trim noteText and show it in the note view.
	 */
	String jiucuoValue;
	String noteText;
	String expContent;
	/**
	 * Compared with "true". Any other value, including this initial "false", hides explanations
	 * and keeps the answer list clickable.
	 */
	String showAnswer = "false";

	/**
	 * When non-null, this id replaces idpaper in refreshData and goes into every navigation, note,
	 * answer-sheet and category request.
	 */
	String userPaperId;
	private LinearLayout singleProGroup;
	private LinearLayout singleExpGroup;

	private LinearLayout multiProGroup;
	private LinearLayout multiExpGroup;

	// essay
	private LinearLayout essayInfoGroup;
	private LinearLayout essayProGroup;
	private LinearLayout essayExpGroup;

	private String essayMyAns;
	private String collectName;
	/**
	 * Read from iduseressaypro. When the reply has none, fillEssay hides the score grid.
	 */
	String userEssayProId;

	/**
	 * Reads every id as a String extra and requests a title-less window before setContentView, as
	 * Android requires. findCommonViews must run before refreshData because refreshData writes
	 * into returnBtn.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		paperId = (String) intent.getSerializableExtra("idpaper");
		singleProId = (String) intent.getSerializableExtra("idsinglepro");
		multiProId = (String) intent.getSerializableExtra("idmultipro");
		essayProId = (String) intent.getSerializableExtra("idessaypro");
		userPaperId = (String) intent.getSerializableExtra("iduserpaper");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dopro_ztlx);

		app = (MyApplication) getApplication();
		account = app.getUserInfo();

		// 共同
		findCommonViews();

		refreshData();
	}

	/**
	 * Loads the current question, or leaves the screen when the user's status is "1". The request
	 * carries the credentials plus either iduserpaper or idpaper, followed by whichever question
	 * ids are non-blank. WrongDataHandler receives the reply.
	 */
	private void refreshData() {

		// In this branch no request is made. The home fragment of a registered MainActivity is
		// refreshed, and this activity finishes.
		if (account.getStatus().equals("1")) {
			MainActivity mactivity = (MainActivity) ActivityRegistry
					.getActivity(MainActivity.class);
			if (mactivity != null) {
				mactivity.getHomeFragment().refresh();
			}
			finish();
		} else {
			AsyncHttpClient singleclient = new AsyncHttpClient();
			singleclient.addHeader("Cookie",
					"JSESSIONID=" + app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", app.getUserInfo()
					.getPhone());
			params.put("pwdlogin",
					ExerciseUtils.md5(app.getUserInfo().getPassword()));
			// iduserpaper takes precedence: when both ids exist, only iduserpaper is sent.
			if (userPaperId != null) {
				params.put("iduserpaper", userPaperId);
			} else {
				params.put("idpaper", paperId);
			}
			// Each id is trimmed in place before the blank check. " 12 " is stored and sent as
			// "12"; "  " becomes "", is kept in the field and is left out of the request.
			if (singleProId != null) {
				singleProId = singleProId.trim();
				if (!singleProId.equals("")) {
					params.put("idsinglepro", singleProId);
				}
			}
			if (multiProId != null) {
				multiProId = multiProId.trim();
				if (!multiProId.equals("")) {
					params.put("idmultipro", multiProId);
				}
			}
			if (essayProId != null) {
				essayProId = essayProId.trim();
				if (!essayProId.equals("")) {
					params.put("idessaypro", essayProId);
				}
			}

			// Only exceptions thrown while the request is being sent are caught and printed. The
			// reply is handled asynchronously by WrongDataHandler.
			try {
				currentUrl = app.getBaseUrl() + "user_doproztlxessayOnlywrongA.do";
				System.out.println("refresh url:" + currentUrl);
				singleclient.post(currentUrl, params, new WrongDataHandler(
						DoproZtlxEssayWrongActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 屏幕长度和高度
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;

			activity = this;

			// The title shows the subject name from the user info followed by the suffix "(只看错题)".
			returnBtn.setText(account.getKemuName()
					+ "(只看错题)");
		}
	}

	/**
	 * Binds the views shared by all three kinds and the three kind blocks. The three redo-all
	 * buttons are hidden, so they are never shown on this screen.
	 */
	private void findCommonViews() {

		returnBtn = (TextView) findViewById(R.id.dopro_ztlx_return);
		singleScroll = (ScrollView) findViewById(R.id.dopro_ztlx_single_sblock);
		multiScroll = (ScrollView) findViewById(R.id.dopro_ztlx_multi_sblock);
		essayScroll = (ScrollView) findViewById(R.id.dopro_ztlx_essay_sblock);

		// setBounds is needed because a Drawable with no bounds draws nothing when it is used as a
		// compound drawable.
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
				blankDrawable.getMinimumHeight());

		TextView allRedoSingle = (TextView) findViewById(R.id.dopro_ztlx_single_allRedo);
		TextView allRedoMulti = (TextView) findViewById(R.id.dopro_ztlx_multi_allRedo);
		TextView allRedoEssay = (TextView) findViewById(R.id.dopro_ztlx_essay_allRedo);
		allRedoSingle.setVisibility(TextView.GONE);
		allRedoMulti.setVisibility(TextView.GONE);
		allRedoEssay.setVisibility(TextView.GONE);

	}

	/**
	 * Binds the single-choice views and makes the single-choice block the only visible one.
	 * loadSingle calls it before fillSingle, which writes to these fields.
	 */
	private void findSingleViews() {
		singleAnsList = (ListView) findViewById(R.id.dopro_ztlx_single_ansListView);
		singleCollect = (TextView) findViewById(R.id.dopro_ztlx_single_collect);
		singleDatika = (TextView) findViewById(R.id.dopro_ztlx_single_datika);
		singleError = (TextView) findViewById(R.id.dopro_ztlx_single_error);
		singleExp = (JustifyTextView) findViewById(R.id.dopro_ztlx_single_exp);
		singleNext = (TextView) findViewById(R.id.dopro_ztlx_single_next);
		singleNoteBtn = (TextView) findViewById(R.id.dopro_ztlx_single_noteBtn);
		singlePaperName = (TextView) findViewById(R.id.dopro_ztlx_single_paperName);
		singlePrev = (TextView) findViewById(R.id.dopro_ztlx_single_prev);
		singlePro = (JustifyTextView) findViewById(R.id.dopro_ztlx_single_pro);
		singleBlock = (LinearLayout) findViewById(R.id.dopro_ztlx_single_block);
		singleNoteContent = (JustifyTextView) findViewById(R.id.dopro_ztlx_single_noteContent);

		singleScroll.setVisibility(View.VISIBLE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);

		singleProGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_proviewGroup);
		singleExpGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_expviewGroup);

	}

	/**
	 * Binds the multiple-choice views and shows only that block. It must run before fillMulti.
	 */
	private void findMultiViews() {
		multiAnsList = (ListView) findViewById(R.id.dopro_ztlx_multi_ansListView);
		multiCollect = (TextView) findViewById(R.id.dopro_ztlx_multi_collect);
		multiDatika = (TextView) findViewById(R.id.dopro_ztlx_multi_datika);
		multiError = (TextView) findViewById(R.id.dopro_ztlx_multi_error);
		multiExp = (JustifyTextView) findViewById(R.id.dopro_ztlx_multi_exp);
		multiNext = (TextView) findViewById(R.id.dopro_ztlx_multi_next);
		multiNoteBtn = (TextView) findViewById(R.id.dopro_ztlx_multi_noteBtn);
		multiPaperName = (TextView) findViewById(R.id.dopro_ztlx_multi_paperName);
		multiPrev = (TextView) findViewById(R.id.dopro_ztlx_multi_prev);
		multiProText = (JustifyTextView) findViewById(R.id.dopro_ztlx_multi_pro);
		multiBlock = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_block);
		multiNoteContent = (JustifyTextView) findViewById(R.id.dopro_ztlx_multi_noteContent);

		singleScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.VISIBLE);

		multiProGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_proviewGroup);
		multiExpGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_expviewGroup);
		multiSubmitBtn = (TextView) findViewById(R.id.dopro_ztlx_multi_submitBtn);
	}

	/**
	 * Binds the essay views, including the answer, explanation and score controls, and shows only
	 * the essay block. It must run before fillEssay.
	 */
	private void findEssayViews() {
		essayInfo = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_info);
		essayCollect = (TextView) findViewById(R.id.dopro_ztlx_essay_collect);
		essayDatika = (TextView) findViewById(R.id.dopro_ztlx_essay_datika);
		essayError = (TextView) findViewById(R.id.dopro_ztlx_essay_error);
		essayExp = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_exp);
		essayNext = (TextView) findViewById(R.id.dopro_ztlx_essay_next);
		essayNoteBtn = (TextView) findViewById(R.id.dopro_ztlx_essay_noteBtn);
		essayPaperName = (TextView) findViewById(R.id.dopro_ztlx_essay_paperName);
		essayPrev = (TextView) findViewById(R.id.dopro_ztlx_essay_prev);
		essayPro = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_pro);
		essayNoteContent = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_noteContent);

		essayAnsBtn = (TextView) findViewById(R.id.dopro_ztlx_essay_ansBtn);
		essayExpBtn = (TextView) findViewById(R.id.dopro_ztlx_essay_expBtn);
		essayPointBtn = (TextView) findViewById(R.id.dopro_ztlx_essay_pointBtn);
		essayAns = (JustifyTextView) findViewById(R.id.dopro_ztlx_essay_ans);
		essayPointGrid = (GridView) findViewById(R.id.dopro_ztlx_essay_pointGrid);

		singleScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.VISIBLE);

		// The multiple-choice submit button is also looked up here and in findMultiViews.
		// fillMulti still checks it for null.
		multiSubmitBtn = (TextView) findViewById(R.id.dopro_ztlx_multi_submitBtn);

		essayInfoGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_infoviewGroup);
		essayProGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_proviewGroup);
		essayExpGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_expviewGroup);

	}

	/**
	 * Entry point for a single-choice reply: views are bound first, then filled from the XML text
	 * res.
	 */
	void loadSingle(String res) {
		findSingleViews();

		fillSingle(res);
	}

	/**
	 * Entry point for a multiple-choice reply; it follows the same bind-then-fill order.
	 */
	void loadMulti(String res) {
		findMultiViews();

		fillMulti(res);
	}

	/**
	 * Entry point for an essay reply; it follows the same bind-then-fill order.
	 */
	void loadEssay(String res) {
		findEssayViews();

		fillEssay(res);
	}

	/**
	 * Fills the single-choice block from the reply XML. The steps are the note text, the prev and
	 * next buttons, the category links, the labels, the explanation when showAnswer is "true", the
	 * answer list, then the question and explanation images. Each image group is cleared before it
	 * is refilled, so returning to this kind never stacks old images.
	 */
	private void fillSingle(String res) {

		// A null or blank note both clear the note view, so the previous question's note never
		// remains on screen.
		if (noteText != null) {
			noteText = noteText.trim();
			if (!noteText.equals("")) {
				singleNoteContent.setText(noteText);
			} else {
				singleNoteContent.setText("");
			}
		} else {
			singleNoteContent.setText("");
		}

		if (prevUrl == null) {
			singlePrev.setVisibility(TextView.INVISIBLE);
		} else {
			singlePrev.setVisibility(TextView.VISIBLE);
		}

		// Next is hidden when nextUrl is null, and also when it is exactly "idmultipro=0", that
		// is, when the next key is idmultipro with value "0".
		if (nextUrl == null) {
			singleNext.setVisibility(TextView.INVISIBLE);
		} else if (nextUrl.equals("idmultipro=0")) {
			singleNext.setVisibility(TextView.INVISIBLE);
		} else {
			singleNext.setVisibility(TextView.VISIBLE);
		}

		singleItems = ExerciseUtils.parseSingleCategoryLinks(res);

		singleCollect.setText(ExerciseUtils.getElementText(res, "collect"));
		singleError.setText(ExerciseUtils.getElementText(res, "errormodify"));

		// When answers are shown, the explanation is prefixed with "解析:" and the list is disabled
		// so no option can be picked. Otherwise the explanation and note button are hidden and the
		// list accepts clicks.
		if (showAnswer.equals("true")) {
			singleExp.setText("解析:"
					+ ExerciseUtils.getElementText(res, "expcontent"));
			singleExp.setVisibility(TextView.VISIBLE);
			singleNoteBtn.setVisibility(TextView.VISIBLE);
			singleAnsList.setEnabled(false);
		} else {
			singleExp.setVisibility(TextView.GONE);
			singleNoteBtn.setVisibility(TextView.GONE);
			singleAnsList.setEnabled(true);
		}

		singlePaperName.setText(ExerciseUtils.getElementText(res, "paperName"));
		singleCollectId = ExerciseUtils.getElementText(res, "idsinglecollect");
		singlePro.setText(ExerciseUtils.getElementText(res, "procontent") + "(单项选择题)");

		// options must be replaced before the new adapter is set. The list height is then set to
		// fit its content, because the list sits inside a ScrollView.
		options = ExerciseUtils.parseSingleAnswers(res);
		singleAnsList.setAdapter(new WrongAnswerAdapter(this));
		ExerciseUtils.setListViewHeightToContent(singleAnsList);

		singleAnsList
				.setOnItemClickListener(new WrongSingleAnswerClickListener(this));

		singleProGroup.removeAllViews();
		// If parseImages returns null, the group stays cleared, but its visibility is left as it
		// was.
		ArrayList proimgs = ExerciseUtils.parseImages(res, "proimg");

		if (proimgs != null) {
			if (proimgs.size() > 0) {
				for (int i = 0; i < proimgs.size(); i++) {
					AnswerImage pimg = (AnswerImage) proimgs.get(i);
					System.out.println("proimgs size:" + proimgs.size()
							+ "  imgfilename:" + pimg.getImgFileName());

					// Each file name is appended to the upload base URL plus "uploadluFiles/". For
					// the name "a.png" that gives base + "uploadluFiles/a.png". The loader reads
					// proImageUrl immediately, so every iteration fetches its own image.
					String url = app.getUploadBaseUrl()
							+ "uploadluFiles/";
					currentUrl = url + pimg.getImgFileName();
					proImageUrl = currentUrl;
					loadSingleProImage(pimg);

				}
				singleProGroup.setVisibility(TextView.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				singleProGroup.setVisibility(View.GONE);
			}
		}

		// Explanation images are looked up under the tag "expImage" and are only requested when
		// answers are shown.
		singleExpGroup.removeAllViews();
		if (showAnswer.equals("true")) {

			ArrayList expimgs = ExerciseUtils.parseImages(
					res, "expImage");

			if (expimgs != null) {
				if (expimgs.size() > 0) {
					for (int i = 0; i < expimgs.size(); i++) {
						AnswerImage expimg = (AnswerImage) expimgs.get(i);
						System.out.println("expimgs size:" + expimgs.size()
								+ "  imgfilename:" + expimg.getImgFileName());

						String url = app.getUploadBaseUrl()
								+ "uploadluFiles/";
						currentUrl = url + expimg.getImgFileName();
						expImageUrl = currentUrl;
						loadSingleExpImage(expimg);

					}
					singleExpGroup.setVisibility(TextView.VISIBLE);
				} else {
					System.out.println("expimgs size:0");
					singleExpGroup.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Fills the multiple-choice block in the same order as fillSingle. The differences are that
	 * Next is hidden when nextUrl is "idessaypro=0", the submit button's visibility follows
	 * showAnswer, and explanation images are read from the tag "expimg" rather than "expImage".
	 */
	private void fillMulti(String res) {

		if (noteText != null) {
			noteText = noteText.trim();
			if (!noteText.equals("")) {
				multiNoteContent.setText(noteText);
			} else {
				multiNoteContent.setText("");
			}
		} else {
			multiNoteContent.setText("");
		}

		if (prevUrl == null) {
			multiPrev.setVisibility(TextView.INVISIBLE);
		} else {
			multiPrev.setVisibility(TextView.VISIBLE);
		}

		// Next is first made visible, then hidden again when the next key is idessaypro with value
		// "0".
		if (nextUrl == null) {
			multiNext.setVisibility(TextView.INVISIBLE);
		} else {
			multiNext.setVisibility(TextView.VISIBLE);
			if (nextUrl.equals("idessaypro=0")) {
				multiNext.setVisibility(TextView.INVISIBLE);
			}
		}

		multiItems = ExerciseUtils.parseMultiCategoryLinks(res);

		multiCollect.setText(ExerciseUtils.getElementText(res, "collect"));
		multiError.setText(ExerciseUtils.getElementText(res, "errormodify"));

		// With answers shown, the list is disabled and the submit button is made invisible.
		// Otherwise both can be used again.
		if (showAnswer.equals("true")) {
			multiExp.setText("解析:"
					+ ExerciseUtils.getElementText(res, "expcontent"));
			multiExp.setVisibility(TextView.VISIBLE);
			multiNoteBtn.setVisibility(TextView.VISIBLE);
			multiAnsList.setEnabled(false);
			// multiSubmitBtn is null if the layout has no such view.
			if (multiSubmitBtn != null) {
				multiSubmitBtn.setVisibility(TextView.INVISIBLE);
			}
		} else {
			multiExp.setVisibility(TextView.GONE);
			multiNoteBtn.setVisibility(TextView.GONE);
			multiAnsList.setEnabled(true);
			if (multiSubmitBtn != null) {
				multiSubmitBtn.setVisibility(TextView.VISIBLE);
			}
		}

		multiPaperName.setText(ExerciseUtils.getElementText(res, "paperName"));
		multiCollectId = ExerciseUtils.getElementText(res, "idmulticollect");
		multiProText.setText(ExerciseUtils.getElementText(res, "procontent") + "(多项选择题)");

		// Replaces the shared options field before the new adapter is attached, the same as in
		// fillSingle.
		options = ExerciseUtils.parseMultiAnswers(res);
		multiAnsList.setAdapter(new WrongAnswerAdapter(this));
		ExerciseUtils.setListViewHeightToContent(multiAnsList);

		multiAnsList
				.setOnItemClickListener(new WrongMultiChoiceClickListener(this));

		// The question image group is cleared on every fill, so images from an earlier
		// multiple-choice question never remain.
		multiProGroup.removeAllViews();
		ArrayList proimgs = ExerciseUtils.parseImages(res, "proimg");

		if (proimgs != null) {
			if (proimgs.size() > 0) {
				for (int i = 0; i < proimgs.size(); i++) {
					AnswerImage pimg = (AnswerImage) proimgs.get(i);
					System.out.println("proimgs size:" + proimgs.size()
							+ "  imgfilename:" + pimg.getImgFileName());

					String url = app.getUploadBaseUrl()
							+ "uploadluFiles/";
					currentUrl = url + pimg.getImgFileName();
					proImageUrl = currentUrl;
					loadMultiProImage(pimg);
				}
				multiProGroup.setVisibility(TextView.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				multiProGroup.setVisibility(View.GONE);
			}
		}

		// Explanation images are only fetched while showAnswer is "true"; otherwise the cleared
		// group stays empty.
		multiExpGroup.removeAllViews();
		if (showAnswer.equals("true")) {

			ArrayList expimgs = ExerciseUtils.parseImages(
					res, "expimg");

			if (expimgs != null) {
				if (expimgs.size() > 0) {
					for (int i = 0; i < expimgs.size(); i++) {
						AnswerImage expimg = (AnswerImage) expimgs.get(i);
						System.out.println("expimgs size:" + expimgs.size()
								+ "  imgfilename:" + expimg.getImgFileName());

						String url = app.getUploadBaseUrl()
								+ "uploadluFiles/";
						currentUrl = url + expimg.getImgFileName();
						expImageUrl = currentUrl;
						loadMultiExpImage(expimg);
					}
					multiExpGroup.setVisibility(TextView.VISIBLE);
				} else {
					System.out.println("expimgs size:0");
					multiExpGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Fills the essay block. It shows the question info with the suffix "(论述题)", then the user's
	 * own answer and the explanation when answers are shown and the answer is long enough. It
	 * builds a score grid when the reply names a user essay record, and loads info, question and
	 * explanation images into their cleared groups. Unlike the choice kinds, Next is hidden only
	 * when nextUrl is null.
	 */
	private void fillEssay(String res) {

		if (noteText != null) {
			noteText = noteText.trim();
			if (!noteText.equals("")) {
				essayNoteContent.setText(noteText);
			} else {
				essayNoteContent.setText("");
			}
		} else {
			essayNoteContent.setText("");
		}

		if (prevUrl == null) {
			essayPrev.setVisibility(TextView.INVISIBLE);
		} else {
			essayPrev.setVisibility(TextView.VISIBLE);
		}

		if (nextUrl == null) {
			essayNext.setVisibility(TextView.INVISIBLE);
		} else {
			essayNext.setVisibility(TextView.VISIBLE);
		}
		essayItems = ExerciseUtils.parseEssayCategoryLinks(res);

		essayCollect.setText(ExerciseUtils.getElementText(res, "collect"));
		essayError.setText(ExerciseUtils.getElementText(res, "errormodify"));
		essayInfo.setText(ExerciseUtils.getElementText(res, "essayinfo") + "(论述题)");

		// The answer button is shown by default; the answered branch below hides it again.
		essayAnsBtn.setVisibility(TextView.VISIBLE);

		// Both the answer and the explanation need a myans longer than 5 characters. "abcdef" (6)
		// qualifies; "abcde" (5) does not. If showAnswer is "true" but myans is shorter, none of
		// these views is changed, so they keep their previous state.
		if (showAnswer.equals("true")) {
			String myans = ExerciseUtils.getElementText(res, "myans");
			if (myans != null && myans.length() > 5) {
				essayExp.setText("解析:"
						+ ExerciseUtils.getElementText(res, "expcontent"));
				essayExp.setVisibility(TextView.VISIBLE);
				essayNoteBtn.setVisibility(TextView.VISIBLE);
				essayExpBtn.setVisibility(TextView.GONE);
				essayPointBtn.setVisibility(TextView.GONE);
				essayAnsBtn.setVisibility(TextView.GONE);
				essayAns.setVisibility(TextView.VISIBLE);
				essayMyAns = ExerciseUtils.getElementText(res, "myans");
				essayAns.setText("我的答案:" + essayMyAns);
			}
		} else {
			essayExp.setVisibility(TextView.GONE);
			essayNoteBtn.setVisibility(TextView.GONE);
			essayExpBtn.setVisibility(TextView.GONE);
			essayPointBtn.setVisibility(TextView.GONE);
			essayAns.setVisibility(TextView.GONE);
			essayAns.setText(null);
			essayMyAns = null;
		}

		essayPaperName.setText(ExerciseUtils.getElementText(res, "paperName"));
		essayCollectId = ExerciseUtils.getElementText(res, "idessaycollect");
		essayPro.setText(ExerciseUtils.getElementText(res, "essaypro"));

		// Resetting the label keeps essayPointBtn's toggle in step: the next tap shows the grid.
		essayPointBtn.setText("我要评分");
		userEssayProId = ExerciseUtils.getElementText(res, "iduseressaypro");

		// The grid is built only when iduseressaypro is present. In that case its visibility is
		// left unchanged, and essayPointBtn shows or hides it.
		if (userEssayProId != null) {
			proScore = ExerciseUtils.getElementText(res, "proscore");

			myPointText = ExerciseUtils.getElementText(res,
					"mypoint");
			// Both values default to 0. A proscore or mypoint that is present but not a whole
			// number makes Integer.parseInt throw NumberFormatException, which this method does
			// not catch.
			Integer tscore = 0;
			myPoint = 0;
			if (proScore != null) {
				tscore = Integer.parseInt(proScore);
			}

			if (myPointText != null) {
				myPoint = Integer.parseInt(myPointText);
			}

			// one selectable score per point from 0 up to the full score
			scoreList = new ArrayList();
			// The loop is inclusive: proscore "5" gives the six entries 0, 1, 2, 3, 4, 5, and a
			// missing proscore gives only 0.
			for (int i = 0; i <= tscore; i++) {
				scoreList.add(i);
			}

			essayPointGrid.setAdapter(new PointGridAdapter(this));
			essayPointGrid
					.setOnItemClickListener(new WrongScoreClickListener(this));

		} else {
			essayPointGrid.setVisibility(TextView.GONE);
		}

		// Info images are cleared and reloaded on every fill. A null result leaves the group empty
		// with its visibility unchanged.
		essayInfoGroup.removeAllViews();
		ArrayList infoimgs = ExerciseUtils.parseImages(res,
				"infoimg");

		if (infoimgs != null) {
			if (infoimgs.size() > 0) {
				for (int i = 0; i < infoimgs.size(); i++) {
					AnswerImage infoimg = (AnswerImage) infoimgs.get(i);
					System.out.println("infoimgs size:" + infoimgs.size()
							+ "  imgfilename:" + infoimg.getImgFileName());

					String url = app.getUploadBaseUrl()
							+ "uploadluFiles/";
					currentUrl = url + infoimg.getImgFileName();
					infoImageUrl = currentUrl;
					loadEssayInfoImage(infoimg);
				}
				essayInfoGroup.setVisibility(TextView.VISIBLE);
			} else {
				System.out.println("infoimgs size:0");
				essayInfoGroup.setVisibility(View.GONE);

			}
		}

		// Question images follow the same pattern: the URL is built, proImageUrl is set, and the
		// loader is called in each iteration.
		essayProGroup.removeAllViews();
		ArrayList proimgs = ExerciseUtils.parseImages(res, "proimg");

		if (proimgs != null) {
			if (proimgs.size() > 0) {
				for (int i = 0; i < proimgs.size(); i++) {
					AnswerImage proimg = (AnswerImage) proimgs.get(i);
					System.out.println("proimgs size:" + proimgs.size()
							+ "  imgfilename:" + proimg.getImgFileName());

					String url = app.getUploadBaseUrl()
							+ "uploadluFiles/";
					currentUrl = url + proimg.getImgFileName();
					proImageUrl = currentUrl;
					loadEssayProImage(proimg);
				}
				essayProGroup.setVisibility(TextView.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				essayProGroup.setVisibility(View.GONE);

			}
		}

		essayExpGroup.removeAllViews();
		// Explanation images use the same myans length test as the explanation text, so both
		// appear together or not at all.
		if (showAnswer.equals("true")) {
			String myans = ExerciseUtils.getElementText(res, "myans");
			if (myans != null && myans.length() > 5) {
				ArrayList expimgs = ExerciseUtils.parseImages(res,
						"expImage");

				if (expimgs != null) {
					if (expimgs.size() > 0) {
						for (int i = 0; i < expimgs.size(); i++) {
							AnswerImage expimg = (AnswerImage) expimgs.get(i);
							System.out.println("expimgs size:" + expimgs.size()
									+ "  imgfilename:" + expimg.getImgFileName());

							String url = app.getUploadBaseUrl()
									+ "uploadluFiles/";
							currentUrl = url + expimg.getImgFileName();
							expImageUrl = currentUrl;

							loadEssayExpImage(expimg);

						}
						essayExpGroup.setVisibility(TextView.VISIBLE);
					} else {
						System.out.println("expimgs size:0");
						essayExpGroup.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Adds a placeholder ImageView to essayProGroup and posts to proImageUrl with the session
	 * cookie and credentials. A ScaledImageHandler bound to that placeholder and the screen size
	 * receives the image. The placeholder is added before the request, so images keep their list
	 * order even if replies arrive out of order.
	 */
	private void loadEssayProImage(AnswerImage image) {
		AsyncHttpClient ccclient = new AsyncHttpClient();
		ccclient.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", account.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(account.getPassword()));

		try {
			System.out.println("url:" + proImageUrl);
			ImageView proImageView = ExerciseUtils.addPlaceholderImage(essayProGroup, image, screenWidth, screenHeight, activity);
			ccclient.post(proImageUrl, params, new ScaledImageHandler(
					proImageView, screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as loadEssayProImage, but it fetches expImageUrl into a placeholder in
	 * essayExpGroup.
	 */
	private void loadEssayExpImage(AnswerImage image) {
		AsyncHttpClient expclient = new AsyncHttpClient();
		expclient.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", account.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(account.getPassword()));

		try {
			System.out.println("url:" + expImageUrl);
			ImageView expImageView = ExerciseUtils.addPlaceholderImage(essayExpGroup, image, screenWidth, screenHeight, activity);
			expclient.post(expImageUrl, params, new ScaledImageHandler(
					expImageView, screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow, fetching expImageUrl into a placeholder in multiExpGroup.
	 */
	private void loadMultiExpImage(AnswerImage image) {
		AsyncHttpClient expclient = new AsyncHttpClient();
		expclient.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", account.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(account.getPassword()));

		try {
			System.out.println("url:" + expImageUrl);
			ImageView expImageView = ExerciseUtils.addPlaceholderImage(multiExpGroup, image, screenWidth, screenHeight, activity);
			expclient.post(expImageUrl, params, new ScaledImageHandler(
					expImageView, screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow, fetching proImageUrl into a placeholder in multiProGroup.
	 */
	private void loadMultiProImage(AnswerImage image) {
		AsyncHttpClient proclient = new AsyncHttpClient();
		proclient.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", account.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(account.getPassword()));
		try {
			System.out.println("url:" + proImageUrl);
			ImageView proImageView = ExerciseUtils.addPlaceholderImage(multiProGroup, image, screenWidth, screenHeight, activity);
			proclient.post(proImageUrl, params, new ScaledImageHandler(
					proImageView, screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow, fetching expImageUrl into a placeholder in singleExpGroup.
	 */
	private void loadSingleExpImage(AnswerImage image) {
		AsyncHttpClient expclient = new AsyncHttpClient();
		expclient.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", account.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(account.getPassword()));

		try {
			System.out.println("url:" + expImageUrl);
			ImageView expImageView = ExerciseUtils.addPlaceholderImage(singleExpGroup, image, screenWidth, screenHeight, activity);
			expclient.post(expImageUrl, params, new ScaledImageHandler(
					expImageView, screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow, fetching proImageUrl into a placeholder in singleProGroup.
	 */
	private void loadSingleProImage(AnswerImage image) {
		AsyncHttpClient proclient = new AsyncHttpClient();
		proclient.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", account.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(account.getPassword()));
		try {
			System.out.println("url:" + proImageUrl);
			ImageView proImageView = ExerciseUtils.addPlaceholderImage(singleProGroup, image, screenWidth, screenHeight, activity);
			proclient.post(proImageUrl, params, new ScaledImageHandler(
					proImageView, screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the trimmed text of the first idsinglepro element in the XML v. For example,
	 * "<r><idsinglepro> 7 </idsinglepro></r>" gives "7". It returns null when the element is
	 * absent or when parsing throws, because the exception is only printed.
	 */
	final String parseSingleProId(String v) {
		String s = null;
		XmlPullParser xmlpullparser = Xml.newPullParser();
		try {
			InputStream is = toInputStream(v);
			xmlpullparser.setInput(is, "UTF-8");

			int eventType = xmlpullparser.getEventType();

			// The loop ends at the end of the document or right after the first match, because s
			// becomes non-null there. Later elements with the same tag are never read.
			do {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					if ("idsinglepro".equals(xmlpullparser.getName())) {
						s = xmlpullparser.nextText().trim();
						System.out.println("idsinglepro:" + s);
					}
					break;
				}
				}
				eventType = xmlpullparser.next();

				if (s != null) {
					break;
				}

			} while (true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Same scan as parseSingleProId, but it returns the trimmed text of the first idessaypro
	 * element, or null.
	 */
	final String parseEssayProId(String v) {
		String s = null;
		XmlPullParser xmlpullparser = Xml.newPullParser();
		try {
			InputStream is = toInputStream(v);
			xmlpullparser.setInput(is, "UTF-8");

			int eventType = xmlpullparser.getEventType();

			do {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					if ("idessaypro".equals(xmlpullparser.getName())) {
						s = xmlpullparser.nextText().trim();
						System.out.println("idessaypro:" + s);
					}
					break;
				}
				}
				eventType = xmlpullparser.next();

				if (s != null) {
					break;
				}

			} while (true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Same scan as parseSingleProId, but it returns the trimmed text of the first idmultipro
	 * element, or null.
	 */
	final String parseMultiProId(String v) {
		String s = null;
		XmlPullParser xmlpullparser = Xml.newPullParser();
		try {
			InputStream is = toInputStream(v);
			xmlpullparser.setInput(is, "UTF-8");

			int eventType = xmlpullparser.getEventType();

			do {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					if ("idmultipro".equals(xmlpullparser.getName())) {
						s = xmlpullparser.nextText().trim();
						System.out.println("idmultipro:" + s);
					}
					break;
				}
				}
				eventType = xmlpullparser.next();

				if (s != null) {
					break;
				}

			} while (true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Returns the single-choice collect label, which stays null until findSingleViews has run.
	 */
	public TextView getSingleCollect() {
		return singleCollect;
	}

	public TextView getMultiCollect() {
		return multiCollect;
	}

	public TextView getEssayCollect() {
		return essayCollect;
	}

	/**
	 * Click handler that closes this screen.
	 */
	public void finishActivity(View v) {
		finish();
	}

	/**
	 * The button's current label is its state. While it reads "隐藏解析", a tap hides the explanation
	 * and changes the label to "官方解析". Any other label shows the explanation and switches the
	 * label back.
	 */
	public void showHideExpBtn(View view) {
		String btnText = essayExpBtn.getText().toString();

		if (btnText.equals("隐藏解析")) {
			essayExp.setVisibility(TextView.GONE);

			essayExpBtn.setText("官方解析");
		} else {

			essayExp.setVisibility(TextView.VISIBLE);

			essayExpBtn.setText("隐藏解析");
		}

	}

	/**
	 * This toggle also keeps its state in the label. "我要评分" shows the grid and changes the label
	 * to "隐藏评分"; any other label hides the grid and restores "我要评分".
	 */
	public void essayPointBtn(View view) {
		String btnText = essayPointBtn.getText().toString();

		if (btnText.equals("我要评分")) {
			essayPointGrid.setVisibility(GridView.VISIBLE);
			essayPointBtn.setText("隐藏评分");
		} else {
			essayPointGrid.setVisibility(GridView.GONE);
			essayPointBtn.setText("我要评分");
		}

	}

	/**
	 * The answer button only shows a toast here; nothing can be edited on this screen.
	 */
	public void essayansBtn(View view) {
		ExerciseUtils.showToast("仅供查看,不能修改答案!", activity);
	}

	/**
	 * Requests the previous question. The prevUrl pair is added to the credentials and
	 * iduserpaper, and the reply goes to a new WrongDataHandler. Prev is made invisible whenever
	 * prevUrl is null, and this method relies on prevUrl being non-null.
	 */
	public void prev(View view) {
		AsyncHttpClient asyncclient = new AsyncHttpClient();
		asyncclient.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo()
				.getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iduserpaper", userPaperId);

		// prevUrl has the form "key=value"
		int equalIndex = prevUrl.indexOf("=");
		// The split is at the first '=': "idsinglepro=42" gives key "idsinglepro" and value "42".
		// A pair without '=' sends nothing.
		if (equalIndex != -1) {
			String key = prevUrl.substring(0, equalIndex);
			String value = prevUrl.substring(equalIndex + 1);

			params.put(key, value);

			try {
				String url = app.getBaseUrl()
						+ "user_doproztlxessayOnlywrongA.do";
				System.out.println("url:" + url);
				asyncclient.post(url, params, new WrongDataHandler(
						DoproZtlxEssayWrongActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Mirror of prev for nextUrl. The fill methods also hide Next for the "=0" pairs, so a tap
	 * only happens while a real next question exists.
	 */
	public void next(View view) {
		AsyncHttpClient asyncclient = new AsyncHttpClient();
		asyncclient.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo()
				.getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iduserpaper", userPaperId);

		// nextUrl has the form "key=value"
		int equalIndex = nextUrl.indexOf("=");
		// "idessaypro=9" is sent as idessaypro=9. Any later '=' stays inside the value.
		if (equalIndex != -1) {
			String key = nextUrl.substring(0, equalIndex);
			String value = nextUrl.substring(equalIndex + 1);

			params.put(key, value);

			try {
				String url = app.getBaseUrl()
						+ "user_doproztlxessayOnlywrongA.do";
				System.out.println("url:" + url);
				asyncclient.post(url, params, new WrongDataHandler(
						DoproZtlxEssayWrongActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Opens NoteActivity with the note, explanation, iduserpaper and the current question. The
	 * checks run in order single, multi, essay, and each one overwrites selectedtype and value. If
	 * more than one id is non-null, the essay id wins over the multi id, and the multi id over the
	 * single id.
	 */
	public void noteBtn(View v) {
		Intent intent = new Intent();

		// 创建Bundle对象
		Bundle bundle = new Bundle();
		bundle.putSerializable("activityType", "checkWrong");
		// 装入数据
		bundle.putSerializable("note", noteText);
		bundle.putSerializable("expcontent", expContent);
		bundle.putSerializable("iduserpaper", userPaperId);

		if (singleProId != null) {
			bundle.putSerializable("selectedtype", "idsinglepro");
			bundle.putSerializable("value", singleProId);
		}

		if (multiProId != null) {
			bundle.putSerializable("selectedtype", "idmultipro");
			bundle.putSerializable("value", multiProId);
		}

		if (essayProId != null) {
			bundle.putSerializable("selectedtype", "idessaypro");
			bundle.putSerializable("value", essayProId);
		}

		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), NoteActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the answer sheet for wrong answers and passes only iduserpaper.
	 */
	public void datikaBtn(View view) {
		Intent intent = new Intent();

		// 创建Bundle对象
		Bundle bundle = new Bundle();
		// 装入数据
		bundle.putSerializable("iduserpaper", userPaperId);

		intent.putExtras(bundle);

		// 设置Intent对象要启动的Activity
		intent.setClass(getApplicationContext(), DatikaOnlyWrongActivity.class);
		// 启动Activity
		startActivity(intent);
	}

	/**
	 * Opens JiucuoActivity with jiucuoValue and the current question. The same single, multi,
	 * essay overwrite order as in noteBtn decides selectedtype and value.
	 */
	public void jiucuoBtn(View view) {
		Intent intent = new Intent();

		// 创建Bundle对象
		Bundle bundle = new Bundle();
		// 装入数据
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("jiucuo", jiucuoValue);
		bundle.putSerializable("activityType", "checkWrong");

		if (singleProId != null) {
			bundle.putSerializable("selectedtype", "idsinglepro");
			bundle.putSerializable("value", singleProId);
		}

		if (multiProId != null) {
			bundle.putSerializable("selectedtype", "idmultipro");
			bundle.putSerializable("value", multiProId);
		}

		if (essayProId != null) {
			bundle.putSerializable("selectedtype", "idessaypro");
			bundle.putSerializable("value", essayProId);
		}

		intent.putExtras(bundle);

		// 设置Intent对象要启动的Activity
		intent.setClass(getApplicationContext(), JiucuoActivity.class);
		// 启动Activity
		startActivity(intent);
	}

	/**
	 * Sends the current question's collect label to the endpoint of its kind. Here the checks run
	 * essay, single, multi, so collectName follows the opposite precedence to noteBtn: multi wins,
	 * then single.
	 */
	public void fenleiBtn(View view) {

		if (essayProId != null) {
			collectName = essayCollect.getText().toString().trim();
		}

		if (singleProId != null) {
			collectName = singleCollect.getText().toString().trim();
		}

		if (multiProId != null) {
			collectName = multiCollect.getText().toString().trim();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo()
				.getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iduserpaper", userPaperId);

		// All three blocks share one params object and one client. If two ids are non-null, two
		// posts go out, and the second also carries the first id. For example, with single and
		// multi ids set, the multi request contains both idsinglepro and idmultipro.
		if (singleProId != null) {
			params.put("idsinglepro", singleProId);
			try {
				currentUrl = app.getBaseUrl()
						+ "user_updateSingleCollectA.do";
				System.out.println("url:" + currentUrl);
				client.post(currentUrl, params, new WrongFenleiHandler(
						DoproZtlxEssayWrongActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (multiProId != null) {
			params.put("idmultipro", multiProId);
			try {
				currentUrl = app.getBaseUrl()
						+ "user_updateMultiCollectA.do";
				System.out.println("url:" + currentUrl);
				client.post(currentUrl, params, new WrongFenleiHandler(
						DoproZtlxEssayWrongActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (essayProId != null) {
			params.put("idessaypro", essayProId);
			try {
				currentUrl = app.getBaseUrl()
						+ "user_updateEssayCollectA.do";
				System.out.println("url:" + currentUrl);
				client.post(currentUrl, params, new WrongFenleiHandler(
						DoproZtlxEssayWrongActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reloads the current question through refreshData with the ids as they now stand.
	 */
	public void submitBtn(View view) {

		refreshData();
	}

	public ArrayList getSingleItems() {
		return singleItems;
	}

	/**
	 * Builds FenleiItem objects from <fenleiItem> elements that carry idfenlei and fenleiName
	 * children. The list is created at the start of the document, each item is appended at its end
	 * tag, and the list is returned as soon as </fenleiItems> is reached. On a parse error the
	 * list built so far is returned, or null if parsing failed before the document started.
	 */
	public ArrayList parseCategories(String rawXML) {
		FenleiItem fenleiItem = null;
		ArrayList fenleiItems = null;
		XmlPullParser xmlpullparser = Xml.newPullParser();
		try {
			InputStream is = toInputStream(rawXML);
			xmlpullparser.setInput(is, "UTF-8");

			int eventType = xmlpullparser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					fenleiItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG: {

					if ("fenleiItem".equals(xmlpullparser.getName())) {
						fenleiItem = new FenleiItem();
					}

					// Once any item has started, idfenlei and fenleiName tags outside an item
					// still write into the most recent one, because fenleiItem is never reset.
					if (fenleiItem != null) {
						if ("idfenlei".equals(xmlpullparser.getName())) {
							fenleiItem.setIdFenlei(xmlpullparser.nextText()
									.trim());
						}
						if ("fenleiName".equals(xmlpullparser.getName())) {
							fenleiItem.setFenleiName(xmlpullparser.nextText()
									.trim());
						}
					}

					break;
				}
				case XmlPullParser.END_TAG:
					if ("fenleiItem".equals(xmlpullparser.getName())) {
						fenleiItems.add(fenleiItem);
					}
					if ("fenleiItems".equals(xmlpullparser.getName())) {
						return fenleiItems;
					}

				}
				eventType = xmlpullparser.next();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return fenleiItems;
	}

	/**
	 * Encodes the XML as UTF-8 bytes, matching the "UTF-8" the parsers pass to setInput. A null
	 * xml raises a NullPointerException, which is caught, so the method returns null.
	 */
	public InputStream toInputStream(String xml) {
		ByteArrayInputStream bais = null;
		try {
			bais = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bais;
	}

	public void setSingleItems(ArrayList items) {
		this.singleItems = items;
	}

	public ArrayList getEssayItems() {
		return essayItems;
	}

	public void setEssayItems(ArrayList items) {
		this.essayItems = items;
	}

	public void setMultiItems(ArrayList items) {
		this.multiItems = items;
	}

	public ArrayList getMultiItems() {
		return multiItems;
	}

	/**
	 * Replaces all four ids, null ones included, and reloads at once through refreshData.
	 * refreshData trims the ids and sends iduserpaper instead of idpaper whenever userpaperid is
	 * non-null.
	 */
	public void setIds(String singleproid, String multiproid,
			String essayproid, String userpaperid) {
		this.singleProId = singleproid;
		this.multiProId = multiproid;
		this.essayProId = essayproid;
		this.userPaperId = userpaperid;
		System.out.println("wrong refreshUI idsinglepro:" + singleProId
				+ "  idmultipro:" + multiProId + "  idessaypro:" + essayProId
				+ "  iduserpaper:" + userPaperId);
		refreshData();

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
	 * Same flow as the other image loaders, fetching infoImageUrl into a placeholder appended to
	 * essayInfoGroup.
	 */
	protected void loadEssayInfoImage(AnswerImage image) {
		AsyncHttpClient infoclient = new AsyncHttpClient();
		infoclient.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", account.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(account.getPassword()));

		try {
			System.out.println("url:" + infoImageUrl);
			ImageView infoImageView = ExerciseUtils.addPlaceholderImage(essayInfoGroup, image, screenWidth, screenHeight, activity);
			infoclient.post(infoImageUrl, params, new ScaledImageHandler(
					infoImageView, screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
