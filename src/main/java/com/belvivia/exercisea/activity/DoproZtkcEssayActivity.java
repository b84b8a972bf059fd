/*
 * Runs a timed exam screen that shows one question at a time, either single-choice,
 * multiple-choice or essay, each fetched from the server as XML. onCreate reads the intent extras,
 * binds the shared views and calls requestPaper, which posts the credentials, the paper id and any
 * non-empty question ids, and hands the reply to LoadPaperResponseHandler. showSingle, showMulti
 * and showEssay each bind that type's views, show its scroll block while hiding the other two,
 * fill text, options, score grid and images from the XML, and store the category links that
 * FenleiDialog reads and writes through the public accessors. prevId, nextId, noteContent,
 * jiucuoValue and expContent are never assigned in this class, so other code must set them before
 * the show methods and button handlers read them. The clock starts in onResume, and onStop saves
 * its elapsed seconds so the next resume continues from that point.
 */
package com.belvivia.exercisea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.belvivia.exercisea.utils.ClockDigitView;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.JustifyTextView;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 专题考场论述题页面类
 */
public class DoproZtkcEssayActivity extends BaseActivity implements FenleiDialog.Host {
	// 屏幕宽度
	int screenWidth = 0;
	// 屏幕高度
	int screenHeight = 0;
	/**
	 * Label at the top of the screen; requestPaper sets its text to the user's subject name
	 * followed by a suffix.
	 */
	private TextView returnBtn;
	/**
	 * The three question ids tell which question type is current. The dialog, note, error-report
	 * and collect handlers test them in the order single, multi, essay, so when several are
	 * non-null the last one tested wins.
	 */
	String singleProId;
	String multiProId;
	String essayProId;
	/**
	 * prevId and nextId hold one "key=value" pair that prev and next split at the first '=' into a
	 * request parameter; a null value hides the matching button in the show methods.
	 */
	String prevId;
	String nextId;
	String paperId;
	/**
	 * Passed unchanged to the error-report screen; this class only reads it.
	 */
	String jiucuoValue;
	UserInfo user;
	// 试卷id
	String userPaperId;
	/**
	 * Exam clock: onResume configures and starts it, onStop stops it and reads back the elapsed
	 * seconds.
	 */
	private ClockDigitView clockView;
	/**
	 * Elapsed seconds as a string: null means start from 0, blank leaves the clock's own value,
	 * and anything else must parse as an int.
	 */
	private String continueSecondTime;
	/**
	 * Exam length in minutes from the intent; when it is null, onResume falls back to 120 or 180
	 * depending on the subject.
	 */
	private String minuteTime;
	// 笔记内容
	String noteContent;
	// 收藏时分类的名称
	String fenleiText;
	/**
	 * String flag: explanation images are loaded only when it equals "true" exactly.
	 */
	String showExp = "false";
	private TextView timeText;
	/**
	 * Option list for single-choice questions; showSingleContent enables it again for every new
	 * question.
	 */
	ListView singleAnsList;
	private TextView singleDatika;
	TextView singleCollect;
	private TextView singleError;
	private TextView singleExp;
	private TextView singleNext;
	private TextView singlePrev;
	private TextView singleNoteBtn;
	private TextView singlePaperName;
	private TextView singlePro;
	private TextView singleNoteContent;
	/**
	 * Collect-record id read from the idsinglecollect element of the latest single-choice XML.
	 */
	String singleCollectId;

	private TextView multiDatika;
	TextView multiCollect;
	private TextView multiError;
	private TextView multiNext;
	private TextView multiPrev;
	private TextView multiNoteBtn;
	private TextView multiPaperName;
	private TextView multiNoteContent;
	private ScrollView multiScroll;
	private ScrollView singleScroll;
	String multiCollectId;

	/**
	 * Essay background text; showEssayContent appends a type suffix, and essayansBtn reads the
	 * text back with that suffix included.
	 */
	private TextView essayInfo;
	private TextView essayDatika;
	TextView essayCollect;
	private TextView essayError;
	private TextView essayExp;
	private TextView essayNext;
	private TextView essayPrev;
	private TextView essayNoteBtn;
	private TextView essayPaperName;
	private TextView essayPro;
	private TextView essayNoteContent;
	private TextView essayExpBtn;
	private TextView essayPointBtn;
	String essayCollectId;

	// 当前题目的选项集合
	ArrayList<AnswerItem> optionList;
	private TextView multiSubmitBtn;
	/**
	 * Scratch field that every request builder and image loop overwrites, so its value only means
	 * something right after it is assigned.
	 */
	String url;

	private ListView multiAnsList;
	private TextView multiExp;
	private TextView multiPro;
	private LinearLayout multiBlock;
	private ScrollView essayScroll;

	private TextView essayJiaojuanBtn;
	private TextView singleJiaojuanBtn;
	private TextView multiJiaojuanBtn;
	private TextView essayAnsBtn;
	private TextView essayAns;
	/**
	 * The user's saved essay answer from the myans element; it is forwarded to the answer screen
	 * only when non-null.
	 */
	private String myAns;
	MyApplication app;
	/**
	 * Forwarded to the note screen; this class only reads it.
	 */
	String expContent;
	private LinearLayout essayProGroup;
	private LinearLayout essayExpGroup;
	private LinearLayout multiProGroup;
	private LinearLayout multiExpGroup;
	private LinearLayout singleProGroup;
	private LinearLayout singleExpGroup;
	/**
	 * proUrl and expUrl are set right before each loadXxxImage call because those loaders read the
	 * field, not a parameter; client.post receives the string at call time, so overwriting it in
	 * the next loop pass does not change requests already queued.
	 */
	private String proUrl;
	private String expUrl;

	// 空白图标
	Drawable blankDrawable;
	/**
	 * List cached for the collect-category dialog through getCachedList and setCachedList; this
	 * class only stores it.
	 */
	ArrayList items;
	// 当前题目所在的收藏分类（收藏分类对话框读写）
	ArrayList singleList;
	/**
	 * Category links of the current multi-choice and essay questions, filled by showMulti and
	 * showEssay and replaceable through setMultiList and setEssayList.
	 */
	ArrayList multiList;
	ArrayList essayList;
	/**
	 * Maximum score from the proscore element; the score grid offers every integer from 0 up to
	 * this value.
	 */
	private String proScore;
	/**
	 * Score the user already gave, parsed from mypoint; it is 0 when that element is null.
	 */
	Integer myPoint;
	private String myPointText;
	String userEssayProId;
	/**
	 * Score cells for the essay grid, rebuilt for each essay; for example proScore "10" gives
	 * eleven entries, 0 through 10.
	 */
	ArrayList scoreList;
	GridView essayPointGrid;
	private LinearLayout essayInfoGroup;
	private LinearLayout singleBlock;

	/**
	 * Image URL read by loadInfoImage and set just before each call, like proUrl.
	 */
	private String infoUrl;
	/**
	 * Self reference passed to the placeholder-image helper; it is assigned in requestPaper's
	 * network branch, after the request is queued.
	 */
	DoproZtkcEssayActivity activity;

	/**
	 * Binds the views that all three question types share. It must run before any bindXxxViews
	 * call, because those methods toggle the three scroll blocks bound here. The blank drawable
	 * gets bounds equal to its minimum size so it can be drawn without further layout.
	 */
	private void bindCommonViews() {
		returnBtn = (TextView) findViewById(R.id.dopro_ztlx_return);
		singleScroll = (ScrollView) findViewById(R.id.dopro_ztlx_single_sblock);
		multiScroll = (ScrollView) findViewById(R.id.dopro_ztlx_multi_sblock);
		essayScroll = (ScrollView) findViewById(R.id.dopro_ztlx_essay_sblock);
		RelativeLayout timeblock = (RelativeLayout) findViewById(R.id.dopro_ztlx_timeblock);
		timeblock.setVisibility(View.VISIBLE);
		timeText = (TextView) findViewById(R.id.dopro_ztlx_timeBtn);
		clockView = (ClockDigitView) findViewById(R.id.dopro_ztlx_clockdigitview);
		// getResources().getDrawable(int) without a theme argument is the older single-argument
		// API form.
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		// 设置图标的位置
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
				blankDrawable.getMinimumHeight());
	}

	/**
	 * Looks up the single-choice views again on every call, shows the single scroll block and
	 * hides the other two. The error and collect labels are set to GONE, so they take no space,
	 * and the paper-submit button is shown.
	 */
	private void bindSingleViews() {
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

		// Only one scroll block stays visible; this is the step that switches the screen to the
		// single-choice type.
		singleScroll.setVisibility(View.VISIBLE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		singleProGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_proviewGroup);
		singleExpGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_expviewGroup);

		singleError.setVisibility(View.GONE);
		singleCollect.setVisibility(View.GONE);
		singleJiaojuanBtn = (TextView) findViewById(R.id.dopro_ztlx_single_jiaojuanBtn);
		singleJiaojuanBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Multi-choice counterpart of bindSingleViews. It uses INVISIBLE, which keeps the layout
	 * space, for the collect, error and per-question submit buttons, and keeps the paper-submit
	 * button visible.
	 */
	private void bindMultiViews() {
		multiAnsList = (ListView) findViewById(R.id.dopro_ztlx_multi_ansListView);
		multiCollect = (TextView) findViewById(R.id.dopro_ztlx_multi_collect);
		multiDatika = (TextView) findViewById(R.id.dopro_ztlx_multi_datika);
		multiError = (TextView) findViewById(R.id.dopro_ztlx_multi_error);
		multiExp = (JustifyTextView) findViewById(R.id.dopro_ztlx_multi_exp);
		multiNext = (TextView) findViewById(R.id.dopro_ztlx_multi_next);
		multiNoteBtn = (TextView) findViewById(R.id.dopro_ztlx_multi_noteBtn);
		multiPaperName = (TextView) findViewById(R.id.dopro_ztlx_multi_paperName);
		multiPrev = (TextView) findViewById(R.id.dopro_ztlx_multi_prev);
		multiPro = (JustifyTextView) findViewById(R.id.dopro_ztlx_multi_pro);
		multiBlock = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_block);
		multiNoteContent = (JustifyTextView) findViewById(R.id.dopro_ztlx_multi_noteContent);
		multiSubmitBtn = (TextView) findViewById(R.id.dopro_ztlx_multi_submitBtn);

		essayScroll.setVisibility(View.GONE);
		singleScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.VISIBLE);

		multiProGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_proviewGroup);
		multiExpGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_expviewGroup);

		multiCollect.setVisibility(View.INVISIBLE);
		multiError.setVisibility(View.INVISIBLE);
		multiSubmitBtn.setVisibility(View.INVISIBLE);

		multiJiaojuanBtn = (TextView) findViewById(R.id.dopro_ztlx_multi_jiaojuanBtn);
		multiJiaojuanBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Essay counterpart of bindSingleViews. It binds the background, question, answer, explanation
	 * and score views and the three image groups, and shows only the essay scroll block.
	 */
	private void bindEssayViews() {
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
		essayJiaojuanBtn = (TextView) findViewById(R.id.dopro_ztlx_essay_jiaojuanBtn);

		singleScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.VISIBLE);
		essayInfoGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_infoviewGroup);
		essayProGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_proviewGroup);
		essayExpGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_expviewGroup);

		essayError.setVisibility(View.INVISIBLE);
		essayCollect.setVisibility(View.INVISIBLE);

		essayJiaojuanBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads one image into multiProGroup. A placeholder ImageView is added to the group at once,
	 * so images keep the order of the calls even though responses arrive asynchronously. The POST
	 * carries the session cookie, the phone and the MD5 of the password, and ScaledImageHandler
	 * receives the placeholder view. The URL comes from proUrl, so the caller sets it first.
	 */
	private void loadMultiProImage(AnswerImage ansImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + proUrl);
			// If anything after this step throws, the placeholder stays in the group and the stack
			// trace is only printed.
			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					multiProGroup, ansImage, screenWidth, screenHeight,
					activity);
			ScaledImageHandler imageHandler = new ScaledImageHandler(imageView,
					screenWidth, screenHeight);
			client.post(proUrl, params, imageHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadMultiProImage, but it adds the placeholder to multiExpGroup and reads expUrl.
	 */
	private void loadMultiExpImage(AnswerImage ansImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + expUrl);
			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					multiExpGroup, ansImage, screenWidth, screenHeight,
					activity);
			ScaledImageHandler imageHandler = new ScaledImageHandler(imageView,
					screenWidth, screenHeight);
			client.post(expUrl, params, imageHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadMultiProImage, but it adds the placeholder to singleProGroup; it also reads
	 * proUrl.
	 */
	private void loadSingleImage(AnswerImage ansImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + proUrl);
			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					singleProGroup, ansImage, screenWidth, screenHeight,
					activity);
			ScaledImageHandler imageHandler = new ScaledImageHandler(imageView,
					screenWidth, screenHeight);
			client.post(proUrl, params, imageHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadMultiProImage, but it adds the placeholder to essayProGroup; it also reads
	 * proUrl.
	 */
	private void loadEssayImage(AnswerImage ansImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + proUrl);
			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					essayProGroup, ansImage, screenWidth, screenHeight,
					activity);
			ScaledImageHandler imageHandler = new ScaledImageHandler(imageView,
					screenWidth, screenHeight);
			client.post(proUrl, params, imageHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pulls the XML and returns the trimmed text of the first idmultipro element, stopping as soon
	 * as one is found. For input containing <idmultipro> 42 </idmultipro> it returns "42". It
	 * returns null when the element is absent or the parser throws before reaching it.
	 */
	final String parseMultiProId(String exerciseValue) {
		XmlPullParser parser = Xml.newPullParser();
		String multiProId = null;
		try {
			parser.setInput(toInputStream(exerciseValue), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("idmultipro".equals(parser.getName())) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the following next() continues after the element.
						multiProId = parser.nextText().trim();
						System.out.println("idmultipro:" + multiProId);
					}
					break;
				}
				// Checked after each event so the rest of the document is never parsed once the id
				// is known.
				if (multiProId != null)
					return multiProId;
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return multiProId;
	}

	/**
	 * Same scan as parseMultiProId, for the first idsinglepro element.
	 */
	final String parseSingleProId(String exerciseValue) {
		XmlPullParser parser = Xml.newPullParser();
		String singleProId = null;
		try {
			parser.setInput(toInputStream(exerciseValue), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("idsinglepro".equals(parser.getName())) {
						singleProId = parser.nextText().trim();
						System.out.println("idsinglepro:" + singleProId);
					}
					break;
				}
				if (singleProId != null)
					return singleProId;
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return singleProId;
	}

	/**
	 * Same scan as parseMultiProId, for the first idessaypro element.
	 */
	final String parseEssayProId(String exerciseValue) {
		XmlPullParser parser = Xml.newPullParser();
		String essayProId = null;
		try {
			parser.setInput(toInputStream(exerciseValue), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("idessaypro".equals(parser.getName())) {
						essayProId = parser.nextText().trim();
						System.out.println("idessaypro:" + essayProId);
					}
					break;
				}
				if (essayProId != null)
					return essayProId;
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return essayProId;
	}

	/**
	 * 解析收藏分类列表
	 */
	public ArrayList parseFenleiList(String xmlcontent) {
		// A FenleiItem is created at each fenleiItem start tag, filled from its idfenlei and
		// fenleiName children, and appended at its end tag. idfenlei or fenleiName tags that
		// appear before the first fenleiItem are skipped because the item is still null. A parse
		// error stops the loop and returns whatever was collected up to that point.
		XmlPullParser parser = Xml.newPullParser();
		FenleiItem fenleiItem = null;
		ArrayList fenleiList = null;
		try {
			parser.setInput(toInputStream(xmlcontent), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The pull parser reports START_DOCUMENT first, so the list exists before any
					// item is added; null is returned only when setInput or getEventType throws.
					fenleiList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("fenleiItem".equals(parser.getName())) {
						fenleiItem = new FenleiItem();
					}

					// 解析分类id和分类名称
					if (fenleiItem != null) {
						if ("idfenlei".equals(parser.getName())) {
							String idFenlei = parser.nextText().trim();
							fenleiItem.setIdFenlei(idFenlei);
						}
						if ("fenleiName".equals(parser.getName())) {
							String fenleiName = parser.nextText().trim();
							fenleiItem.setFenleiName(fenleiName);
						}
					}

					break;

				case XmlPullParser.END_TAG:
					if ("fenleiItem".equals(parser.getName())) {
						// Each start tag creates a new FenleiItem, so every appended entry is a
						// separate object.
						fenleiList.add(fenleiItem);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fenleiList;

	}

	/**
	 * 转换为输入源
	 */
	public InputStream toInputStream(String exerciseValue) {
		// Encodes the string as UTF-8 bytes, matching the "UTF-8" that every caller passes to
		// setInput. A null string makes getBytes throw; the exception is caught and printed, and
		// null is returned.
		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream(exerciseValue.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Same as loadMultiProImage, but it adds the placeholder to essayInfoGroup and reads infoUrl.
	 */
	protected void loadInfoImage(AnswerImage ansImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + infoUrl);
			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					essayInfoGroup, ansImage, screenWidth, screenHeight,
					activity);
			ScaledImageHandler imageHandler = new ScaledImageHandler(imageView,
					screenWidth, screenHeight);
			client.post(infoUrl, params, imageHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置多选题内容
	 */
	private void showMultiContent(String exerciseValue) {
		// The note is trimmed and stored back into noteContent. Null and blank notes both clear
		// the view, so a note from the previous question never stays on screen.
		if (noteContent != null) {
			noteContent = noteContent.trim();
			if (!noteContent.equals("")) {
				multiNoteContent.setText(noteContent);
			} else {
				multiNoteContent.setText("");
			}
		} else {
			multiNoteContent.setText("");
		}
		if (prevId == null) {
			multiPrev.setVisibility(View.INVISIBLE);
		} else {
			multiPrev.setVisibility(View.VISIBLE);
		}
		// A null nextId hides Next. On this screen Next is also hidden when nextId is exactly the
		// literal "idessaypro=0".
		if (nextId == null) {
			multiNext.setVisibility(View.INVISIBLE);
		} else {
			multiNext.setVisibility(View.VISIBLE);
			if (nextId.equals("idessaypro=0"))
				multiNext.setVisibility(View.INVISIBLE);
		}

		// The collect and errormodify element texts become the labels of the collect and error
		// views, which bindMultiViews has made invisible.
		multiCollect.setText(ExerciseUtils.getElementText(exerciseValue,
				"collect"));
		multiError.setText(ExerciseUtils.getElementText(exerciseValue,
				"errormodify"));
		// Each new question starts with the explanation and note button hidden and the option list
		// clickable again.
		multiExp.setVisibility(View.GONE);
		multiNoteBtn.setVisibility(View.GONE);
		multiAnsList.setEnabled(true);
		multiPaperName.setText(ExerciseUtils.getElementText(exerciseValue,
				"paperName"));
		multiCollectId = ExerciseUtils.getElementText(exerciseValue,
				"idmulticollect");
		multiPro.setText(ExerciseUtils.getElementText(exerciseValue,
				"procontent")
				+ "(多项选择题)");

		// 设置选项列表
		optionList = ExerciseUtils.parseMultiAnswers(exerciseValue);
		// AnswerListAdapter is given this activity, and optionList was replaced just above. The
		// height helper runs after setAdapter so it sees the new adapter.
		AnswerListAdapter adapter = new AnswerListAdapter(this);
		multiAnsList.setAdapter(adapter);
		ExerciseUtils.setListViewHeightToContent(multiAnsList);
		multiAnsList.setOnItemClickListener(new ZtkcMultiAnsClickListener(
				this));

		// 显示多选题图片
		multiProGroup.removeAllViews();
		// The group was emptied just above, so images from the previous question never mix in. A
		// null list leaves the group's visibility as it was, and an empty list hides it.
		ArrayList proImages = ExerciseUtils.parseImages(exerciseValue,
				"proimg");
		if (proImages != null) {
			if (proImages.size() > 0) {
				for (int i = 0; i < proImages.size(); i++) {
					System.out.println("proimgs size:" + proImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proImages.get(i)).getImgFileName());
					// The image URL is the upload base, then "uploadluFiles/", then the file name;
					// for a file "a.png" that is base + "uploadluFiles/a.png". proUrl is set here
					// because loadMultiProImage reads the field.
					url = app.getUploadBaseUrl() + "uploadluFiles/"
							+ ((AnswerImage) proImages.get(i)).getImgFileName();
					proUrl = url;
					loadMultiProImage((AnswerImage) proImages.get(i));
				}
				multiProGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				multiProGroup.setVisibility(View.GONE);
			}
		}
		// 设置图片
		multiExpGroup.removeAllViews();
		// The explanation group is cleared for every question but refilled only when showExp is
		// "true"; otherwise it keeps its previous visibility with no children.
		if (showExp.equals("true")) {
			ArrayList expImages = ExerciseUtils.parseImages(exerciseValue,
					"expImage");
			if (expImages != null) {
				if (expImages.size() > 0) {
					for (int i = 0; i < expImages.size(); i++) {
						System.out.println("expimgs size:" + expImages.size()
								+ "  imgfilename:"
								+ ((AnswerImage) expImages.get(i)).getImgFileName());
						url = app.getUploadBaseUrl() + "uploadluFiles/"
								+ ((AnswerImage) expImages.get(i)).getImgFileName();
						expUrl = url;
						loadMultiExpImage((AnswerImage) expImages.get(i));
					}
					multiExpGroup.setVisibility(View.VISIBLE);
				} else {
					System.out.println("expimgs size:0");
					multiExpGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 设置论述题内容
	 */
	private void showEssayContent(String exerciseValue) {
		// Same note handling as the multi-choice screen. Here a non-null nextId always shows Next;
		// "idessaypro=0" is not checked.
		if (noteContent != null) {
			noteContent = noteContent.trim();
			if (!noteContent.equals("")) {
				essayNoteContent.setText(noteContent);
			} else {
				essayNoteContent.setText("");
			}
		} else {
			essayNoteContent.setText("");
		}
		if (prevId == null) {
			essayPrev.setVisibility(View.INVISIBLE);
		} else {
			essayPrev.setVisibility(View.VISIBLE);
		}
		if (nextId == null) {
			essayNext.setVisibility(View.INVISIBLE);
		} else {
			essayNext.setVisibility(View.VISIBLE);
		}

		// 收藏项设置
		essayCollect.setText(ExerciseUtils.getElementText(exerciseValue,
				"collect"));
		// 纠错项设置
		essayError.setText(ExerciseUtils.getElementText(exerciseValue,
				"errormodify"));

		// The essayinfo element plus the type suffix becomes the background text.
		String info = ExerciseUtils.getElementText(exerciseValue, "essayinfo");
		essayInfo.setText(info + "(论述题)");
		// 设置答案按钮
		essayAnsBtn.setVisibility(View.VISIBLE);
		// 设置解析栏
		essayExp.setVisibility(View.GONE);
		// Explanation, note button, explanation toggle and score button all start hidden; only the
		// answer button is shown.
		essayNoteBtn.setVisibility(View.GONE);
		essayExpBtn.setVisibility(View.GONE);
		essayPointBtn.setVisibility(View.GONE);
		myAns = ExerciseUtils.getElementText(exerciseValue, "myans");
		essayAns.setText("我的答案:" + myAns);
		// The saved answer is hidden when myans is empty, though its label has already been set
		// with the prefix.
		if (ExerciseUtils.getElementText(exerciseValue, "myans").equals(""))
			essayAns.setVisibility(View.GONE);
		else
			essayAns.setVisibility(View.VISIBLE);
		essayPaperName.setText(ExerciseUtils.getElementText(exerciseValue,
				"paperName"));
		essayCollectId = ExerciseUtils.getElementText(exerciseValue,
				"idessaycollect");
		essayPro.setText(ExerciseUtils
				.getElementText(exerciseValue, "essaypro"));
		// essayPointBtn toggles by comparing this exact label, so resetting it here makes the next
		// tap open the grid.
		essayPointBtn.setText("我要评分");
		userEssayProId = ExerciseUtils.getElementText(exerciseValue,
				"iduseressaypro");
		// The score grid is built only when the XML has a user essay record. A proscore or mypoint
		// text that is not an integer makes parseInt throw NumberFormatException, which is not
		// caught here.
		if (userEssayProId != null) {
			proScore = ExerciseUtils.getElementText(exerciseValue, "proscore");
			myPointText = ExerciseUtils.getElementText(exerciseValue, "mypoint");
			Integer scoreInt = 0;
			myPoint = 0;
			if (proScore != null) {
				scoreInt = Integer.parseInt(proScore);
			}
			if (myPointText != null) {
				myPoint = Integer.parseInt(myPointText);
			}
			// For proScore "3" the loop adds 0, 1, 2 and 3, because the bound is inclusive.
			scoreList = new ArrayList<>();
			for (int i = 0; i <= scoreInt; i++) {
				scoreList.add(i);
			}
			// ScorePointAdapter and ZtkcPointClickListener both receive this activity and read
			// scoreList and myPoint from it.
			essayPointGrid.setAdapter(new ScorePointAdapter(this));
			essayPointGrid
					.setOnItemClickListener(new ZtkcPointClickListener(this));
		} else {
			// With no user essay record there is no grid to score with, so it is hidden.
			essayPointGrid.setVisibility(View.GONE);
		}
		// 图片使用imgview加载图片
		essayInfoGroup.removeAllViews();
		// Background images go into essayInfoGroup through infoUrl, using the same clear,
		// build-URL and load pattern as the question images below.
		ArrayList infoImages = ExerciseUtils.parseImages(exerciseValue,
				"infoimg");
		if (infoImages != null) {
			if (infoImages.size() > 0) {
				for (int i = 0; i < infoImages.size(); i++) {
					System.out.println("infoimgs size:" + infoImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) infoImages.get(i)).getImgFileName());
					url = app.getUploadBaseUrl() + "uploadluFiles/"
							+ ((AnswerImage) infoImages.get(i)).getImgFileName();
					infoUrl = url;
					loadInfoImage((AnswerImage) infoImages.get(i));
				}
				essayInfoGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("infoimgs size:0");
				essayInfoGroup.setVisibility(View.GONE);
			}
		}

		// 图片使用imgview加载图片
		essayProGroup.removeAllViews();
		// Question images for the essay go into essayProGroup through proUrl and loadEssayImage.
		ArrayList proImages = ExerciseUtils.parseImages(exerciseValue,
				"proimg");
		if (proImages != null) {
			if (proImages.size() > 0) {
				for (int i = 0; i < proImages.size(); i++) {
					System.out.println("proimgs size:" + proImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proImages.get(i)).getImgFileName());
					url = app.getUploadBaseUrl() + "uploadluFiles/"
							+ ((AnswerImage) proImages.get(i)).getImgFileName();
					proUrl = url;
					loadEssayImage((AnswerImage) proImages.get(i));
				}
				essayProGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				essayProGroup.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置单选题内容
	 */
	private void showSingleContent(String exerciseValue) {
		// Single-choice counterpart of showMultiContent. A non-null nextId always shows Next,
		// SingleAnswerClickListener handles option taps, and the explanation images use
		// loadSingleExpImage.
		if (noteContent != null) {
			noteContent = noteContent.trim();
			if (!noteContent.equals("")) {
				singleNoteContent.setText(noteContent);
			} else {
				singleNoteContent.setText("");
			}
		} else {
			singleNoteContent.setText("");
		}
		if (prevId == null) {
			singlePrev.setVisibility(View.INVISIBLE);
		} else {
			singlePrev.setVisibility(View.VISIBLE);
		}
		if (nextId == null) {
			singleNext.setVisibility(View.INVISIBLE);
		} else {
			singleNext.setVisibility(View.VISIBLE);
		}

		// 收藏项设置
		singleCollect.setText(ExerciseUtils.getElementText(exerciseValue,
				"collect"));
		singleError.setText(ExerciseUtils.getElementText(exerciseValue,
				"errormodify"));
		singleExp.setVisibility(View.GONE);
		singleNoteBtn.setVisibility(View.GONE);
		singleAnsList.setEnabled(true);
		singlePaperName.setText(ExerciseUtils.getElementText(exerciseValue,
				"paperName"));

		// Collect-record id from idsinglecollect, returned by getSingleCollectId to the category
		// dialog.
		singleCollectId = ExerciseUtils.getElementText(exerciseValue,
				"idsinglecollect");
		singlePro.setText(ExerciseUtils.getElementText(exerciseValue,
				"procontent")
				+ "(单项选择题)");

		// 设置选项列表
		optionList = ExerciseUtils.parseSingleAnswers(exerciseValue);

		// A new adapter is attached for each question so that the list reflects the freshly parsed
		// optionList.
		AnswerListAdapter adapter = new AnswerListAdapter(
				DoproZtkcEssayActivity.this);
		singleAnsList.setAdapter(adapter);
		ExerciseUtils.setListViewHeightToContent(singleAnsList);
		singleAnsList
				.setOnItemClickListener(new SingleAnswerClickListener(this));

		// 显示单选题图片
		singleProGroup.removeAllViews();
		// Same image pattern as the other types: clear, build each URL from the upload base, set
		// proUrl, then load into singleProGroup.
		ArrayList proImages = ExerciseUtils.parseImages(exerciseValue,
				"proimg");
		if (proImages != null) {
			if (proImages.size() > 0) {
				for (int i = 0; i < proImages.size(); i++) {
					System.out.println("proimgs size:" + proImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proImages.get(i)).getImgFileName());
					url = app.getUploadBaseUrl() + "uploadluFiles/"
							+ ((AnswerImage) proImages.get(i)).getImgFileName();
					proUrl = url;
					loadSingleImage((AnswerImage) proImages.get(i));
				}
				singleProGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				singleProGroup.setVisibility(View.GONE);
			}
		}

		// 显示单选解析图片
		singleExpGroup.removeAllViews();
		// 解析默认是隐藏的
		if (showExp.equals("true")) {
			// Explanation images load only when showExp is "true", through expUrl and
			// loadSingleExpImage.
			ArrayList expImages = ExerciseUtils.parseImages(exerciseValue,
					"expImage");
			if (expImages != null) {
				if (expImages.size() > 0) {
					for (int i = 0; i < expImages.size(); i++) {
						System.out.println("expimgs size:" + expImages.size()
								+ "  imgfilename:"
								+ ((AnswerImage) expImages.get(i)).getImgFileName());
						url = app.getUploadBaseUrl() + "uploadluFiles/"
								+ ((AnswerImage) expImages.get(i)).getImgFileName();
						expUrl = url;
						loadSingleExpImage((AnswerImage) expImages.get(i));
					}
					singleExpGroup.setVisibility(View.VISIBLE);
				} else {
					System.out.println("expimgs size:0");
					singleExpGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Same as loadMultiProImage, but it adds the placeholder to singleExpGroup and reads expUrl.
	 */
	private void loadSingleExpImage(AnswerImage ansImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + expUrl);
			ImageView imageView = ExerciseUtils.addPlaceholderImage(
					singleExpGroup, ansImage, screenWidth, screenHeight,
					activity);
			ScaledImageHandler imageHandler = new ScaledImageHandler(imageView,
					screenWidth, screenHeight);
			client.post(expUrl, params, imageHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Views are bound first because the content step writes into them; the category links are
	 * stored last so the dialog reads those of the question now on screen.
	 */
	final void showSingle(String exerciseValue) {
		bindSingleViews();
		showSingleContent(exerciseValue);
		singleList = ExerciseUtils.parseSingleCategoryLinks(exerciseValue);
	}

	/**
	 * Multi-choice counterpart of showSingle, storing its links in multiList.
	 */
	void showMulti(String exerciseValue) {
		bindMultiViews();
		showMultiContent(exerciseValue);
		multiList = ExerciseUtils.parseMultiCategoryLinks(exerciseValue);
	}

	/**
	 * Essay counterpart of showSingle, storing its links in essayList.
	 */
	void showEssay(String exerciseValue) {
		bindEssayViews();
		showEssayContent(exerciseValue);
		essayList = ExerciseUtils.parseEssayCategoryLinks(exerciseValue);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All intent extras are read as Serializable strings; a missing extra leaves the field
		// null, and requestPaper and onResume treat null as absent.
		super.onCreate(savedInstanceState);
		paperId = (String) this.getIntent().getSerializableExtra("idpaper");
		singleProId = (String) this.getIntent().getSerializableExtra(
				"idsinglepro");
		multiProId = (String) this.getIntent().getSerializableExtra(
				"idmultipro");
		essayProId = (String) this.getIntent()
				.getSerializableExtra("idessaypro");
		userPaperId = (String) this.getIntent().getSerializableExtra(
				"iduserpaper");
		continueSecondTime = (String) this.getIntent().getSerializableExtra(
				"continuesecondtime");
		minuteTime = (String) this.getIntent()
				.getSerializableExtra("minutetime");
		// Android requires requestWindowFeature before setContentView. bindCommonViews runs before
		// requestPaper because requestPaper writes into returnBtn.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dopro_ztlx);
		app = (MyApplication) getApplication();
		user = app.getUserInfo();
		bindCommonViews();
		requestPaper();
	}

	final void requestPaper() {
		// A user status of "1" makes the screen refresh MainActivity's home fragment, when that
		// activity is registered, and close without any request. Otherwise the current question is
		// requested.
		if (user.getStatus().equals("1")) {
			MainActivity activity = (MainActivity) ActivityRegistry
					.getActivity(MainActivity.class);
			if (activity != null) {
				// 重新加载首页练习文件
				activity.getHomeFragment().refresh();
			}
			this.finish();
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			String session = app.getSessionId();
			client.addHeader("Cookie", "JSESSIONID=" + session);
			RequestParams params = new RequestParams();
			// This local user shadows the field but comes from the same app.getUserInfo().
			UserInfo user = app.getUserInfo();
			params.put("phonelogin", user.getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
			// userPaperId takes priority: when it is set, paperId is not sent.
			if (userPaperId != null) {
				params.put("iduserpaper", userPaperId);
			} else {
				params.put("idpaper", paperId);
			}
			// Each id is trimmed and written back into its field, then sent only when non-empty,
			// so "  " becomes "" and is omitted.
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

			try {
				// The same endpoint serves the first load, refresh, prev, next and submit; only
				// the parameters differ.
				url = app.getBaseUrl() + "user_doproztkcessayA.do";
				System.out.println("url:" + url);
				client.post(url, params, new LoadPaperResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Screen size and the self reference are set here, after the request is queued; the
			// image loaders use them.
			screenWidth = app.getScreenWidth();
			screenHeight = app.getScreenHeight();
			System.out.println("screenWidth:" + screenWidth + "  screenHeight:"
					+ screenHeight);
			activity = this;
			returnBtn.setText(this.user.getKemuName() + "(真题考场)");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 设置考试的标准时间
		if (this.minuteTime != null) {
			if (!this.minuteTime.trim().equals("")) {
				clockView.setMinutetime(Integer.parseInt(minuteTime));
			}
		} else {
			if (app.getUserInfo().getKemuIfEssay().equals("0")) {
				clockView.setMinutetime(120);
			} else {
				clockView.setMinutetime(180);
			}
		}
		// 设置开始计时的时间
		if (this.continueSecondTime != null) {
			if (!this.continueSecondTime.trim().equals("")) {
				clockView.setContinuesecondtime(Integer
						.parseInt(continueSecondTime));
			}
		} else {
			clockView.setContinuesecondtime(0);
		}

		clockView.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The elapsed seconds are saved as a string so the next onResume resumes from them; for
		// example 300 seconds stored here is passed back through setContinuesecondtime.
		clockView.stop();
		continueSecondTime = String.valueOf(clockView.getContinuesecondtime());
	}

	/**
	 * 刷新界面的方法
	 */
	public void refresh(String singleProId, String multiProId,
			String essayProId, String userPaperId) {
		// All four ids are overwritten, including nulls, so the caller passes null for the types
		// not being shown; later handlers choose the type by which id is non-null.
		this.singleProId = singleProId;
		this.multiProId = multiProId;
		this.essayProId = essayProId;
		this.userPaperId = userPaperId;
		System.out.println("refreshUI idsinglepro:" + this.singleProId
				+ "  idmultipro:" + this.multiProId + "  idessaypro:"
				+ this.essayProId + "  iduserpaper:" + this.userPaperId);
		requestPaper();
	}

	/**
	 * 切换到上一道题目
	 */
	public void prev(View view) {
		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		UserInfo user = app.getUserInfo();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		params.put("iduserpaper", userPaperId);
		// prevId is split at its first '='. For "idmultipro=42" the request gets idmultipro=42
		// together with iduserpaper. Without an '=', nothing is sent, and a null prevId throws;
		// the show methods hide Prev in that case.
		int indexEq = prevId.indexOf("=");
		if (indexEq != -1) {
			params.put(prevId.substring(0, indexEq),
					prevId.substring(indexEq + 1));
			try {
				String url = app.getBaseUrl() + "user_doproztkcessayA.do";
				System.out.println("url:" + url);
				client.post(url, params, new LoadPaperResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 切换到下一道题目
	 */
	public void next(View view) {
		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		UserInfo user = app.getUserInfo();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		params.put("iduserpaper", userPaperId);
		// Same as prev, using nextId: the key before the first '=' and the value after it become
		// one parameter.
		int indexEq = nextId.indexOf("=");
		if (indexEq != -1) {
			params.put(nextId.substring(0, indexEq),
					nextId.substring(indexEq + 1));
			try {
				String url = app.getBaseUrl() + "user_doproztkcessayA.do";
				System.out.println("url:" + url);
				client.post(url, params, new LoadPaperResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示答题页
	 */
	public void datikaBtn(View view) {
		// Opens the answer-sheet screen with the paper id and one selectedtype/value pair; the ids
		// are tested in the order single, multi, essay, so the essay pair overwrites the others
		// when several are set.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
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
		intent.setClass(getApplicationContext(), DatikaZtkcActivity.class);
		startActivity(intent);
	}

	/**
	 * 笔记按钮事件
	 */
	public void noteBtn(View view) {
		// Opens the note screen with the current note, explanation text and paper id, plus the
		// same selectedtype/value pair chosen as in datikaBtn.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("note", noteContent);
		bundle.putSerializable("expcontent", expContent);
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("activityType", "doproztlx");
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
	 * 我要评分按钮事件
	 */
	public void essayPointBtn(View view) {
		// The grid's state is read from the button label, so the label and the visibility must
		// always change together.
		if (essayPointBtn.getText().toString().equals("我要评分")) {
			essayPointGrid.setVisibility(View.VISIBLE);
			essayPointBtn.setText("隐藏评分");
		} else {
			essayPointGrid.setVisibility(View.GONE);
			essayPointBtn.setText("我要评分");
		}
	}

	/**
	 * 答案按钮事件 传递给答案页面:题目内容和答案内容
	 */
	public void essayansBtn(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The question and background are read back from their views; the background therefore
		// includes the type suffix appended in showEssayContent.
		bundle.putSerializable("pro", essayPro.getText().toString());
		bundle.putSerializable("note", noteContent);
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("idessaypro", essayProId);
		bundle.putSerializable("activityType", "doproztkc");
		bundle.putSerializable("info", essayInfo.getText().toString());
		if (myAns != null) {
			bundle.putSerializable("essayans", myAns);
		}
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), EssayansActivity.class);
		startActivity(intent);
	}

	/**
	 * 显示/隐藏解析按钮事件
	 */
	public void showHideExpBtn(View view) {
		// Toggles the explanation by label text: "隐藏解析" hides it, any other label shows it.
		if (essayExpBtn.getText().toString().equals("隐藏解析")) {
			essayExp.setVisibility(View.GONE);
			essayExpBtn.setText("官方解析");
		} else {
			essayExp.setVisibility(View.VISIBLE);
			essayExpBtn.setText("隐藏解析");
		}
	}

	/**
	 * 收藏按钮事件
	 */
	public void fenleiBtn(View view) {
		// The category name comes from the collect view of the current type; when several ids are
		// set, multi is tested last and wins.
		if (essayProId != null) {
			fenleiText = essayCollect.getText().toString().trim();
		}
		if (singleProId != null) {
			fenleiText = singleCollect.getText().toString().trim();
		}
		if (multiProId != null) {
			fenleiText = multiCollect.getText().toString().trim();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		UserInfo user = app.getUserInfo();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		params.put("iduserpaper", userPaperId);
		// One params object is shared by all three branches, so when more than one id is non-null
		// each later request also carries the ids added before it. Each branch posts to its type's
		// collect endpoint with CollectResponseHandler2.
		if (singleProId != null) {
			params.put("idsinglepro", singleProId);
			try {
				url = app.getBaseUrl() + "user_updateSingleCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new CollectResponseHandler2(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (multiProId != null) {
			params.put("idmultipro", multiProId);
			try {
				url = app.getBaseUrl() + "user_updateMultiCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new CollectResponseHandler2(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (essayProId != null) {
			params.put("idessaypro", essayProId);
			try {
				url = app.getBaseUrl() + "user_updateEssayCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new CollectResponseHandler2(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 纠错按钮事件
	 */
	public void jiucuoBtn(View view) {
		// Opens the error-report screen with jiucuoValue and the same selectedtype/value pair
		// chosen as in datikaBtn.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iduserpaper", userPaperId);
		bundle.putSerializable("jiucuo", jiucuoValue);
		bundle.putSerializable("activityType", "doproztlx");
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
		intent.setClass(getApplicationContext(), JiucuoActivity.class);
		startActivity(intent);
	}

	/**
	 * 交卷按钮点击事件
	 */
	public void jiaojuanBtn(View view) {
		// Submits the whole paper with iduserpaper and jiaojuan=jiaojuan; FinishResponseHandler
		// receives the reply.
		AsyncHttpClient client = new AsyncHttpClient();
		String session = app.getSessionId();
		client.addHeader("Cookie", "JSESSIONID=" + session);
		RequestParams params = new RequestParams();
		UserInfo user = app.getUserInfo();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		params.put("iduserpaper", userPaperId);
		params.put("jiaojuan", "jiaojuan");
		try {
			url = app.getBaseUrl() + "user_jiaojuanztkcessayA.do";
			System.out.println("url:" + url);
			client.post(url, params, new FinishResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 完成点击事件
	 */
	public void finishActivity(View view) {
		// Before closing, asks the registered SyZtkcEssayActivity, if there is one, to reload its
		// paper list.
		SyZtkcEssayActivity activity = (SyZtkcEssayActivity) ActivityRegistry
				.getActivity(SyZtkcEssayActivity.class);
		if (activity != null) {
			activity.reloadPapers();
		}
		this.finish();
	}

	/**
	 * 全部重做本试卷
	 */
	public void allRedo(View view) {
		// Asks for confirmation; ZtkcClearAllConfirmListener handles the positive button and
		// ZtkcCancelListener the negative one.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否全部重做本试卷所有题目?");
		builder.setPositiveButton("确定", new ZtkcClearAllConfirmListener(this));
		builder.setNegativeButton("关闭", new ZtkcCancelListener(this));
		builder.show();
	}

	/**
	 * 提交按钮事件
	 */
	public void submitBtn(View view) {
		// Posts the current ids again through requestPaper, so it reloads the question on screen.
		requestPaper();
	}

	/**
	 * 时间按钮点击事件
	 */
	public void timeBtn(View view) {
		// Toggles by label text and changes only the clock view's visibility; stop is not called
		// here.
		if (timeText.getText().toString().equals("隐藏时间")) {
			clockView.setVisibility(View.GONE);
			timeText.setText("显示时间");
		} else {
			clockView.setVisibility(View.VISIBLE);
			timeText.setText("隐藏时间");
		}
	}

	// 收藏分类对话框（FenleiDialog）读写的成员
	public ArrayList getCachedList() {
		return items;
	}

	public void setCachedList(ArrayList list) {
		items = list;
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

	/**
	 * The collect-record ids come from the latest show call of each type and stay null until a
	 * question of that type has been shown.
	 */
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
	 * The collect views are bound in bindXxxViews, so each getter returns null until its type has
	 * been shown once.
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
	 * The category lists are set by showXxx from the XML; the setters let the dialog replace them
	 * until the next showXxx call overwrites them again.
	 */
	public ArrayList getSingleList() {
		return singleList;
	}

	public ArrayList getMultiList() {
		return multiList;
	}

	public ArrayList getEssayList() {
		return essayList;
	}

	public void setSingleList(ArrayList list) {
		singleList = list;
	}

	public void setMultiList(ArrayList list) {
		multiList = list;
	}

	public void setEssayList(ArrayList list) {
		essayList = list;
	}

}
