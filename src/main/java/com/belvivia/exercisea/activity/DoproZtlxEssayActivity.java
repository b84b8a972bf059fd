/*
 * Shows one question of a practice paper at a time, as a single-choice, multiple-choice or essay
 * page, with navigation, notes, marking and essay self-scoring. reloadData, next and prev post the
 * session cookie, the phone, the MD5-hashed password and the paper and question ids to the server,
 * with a ZtlxLoadHandler bound to this activity. showSingle, showMulti and showEssay each take an
 * XML response string, show one of three scroll blocks, bind its views and fill them. Each image
 * the XML lists is fetched into its own placeholder view. The three question id fields decide
 * which id and which screen the button handlers use.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.JustifyTextView;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.ScaledImageHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Implements FenleiDialog.Host and passes itself as this to the adapters, listeners, dialogs and
 * response handlers it creates. The public getters and setters below expose its category lists,
 * question ids, collect ids and collect labels.
 */
public class DoproZtlxEssayActivity extends BaseActivity implements FenleiDialog.Host {
	private TextView returnBtn;
	MyApplication app;
	GridView pointGrid;
	Drawable blankDrawable;
	private ScrollView singleScroll;
	private ScrollView multiScroll;
	private ScrollView essayScroll;
	private LinearLayout singleProViewGroup;
	private LinearLayout singleExpViewGroup;
	private LinearLayout multiProViewGroup;
	private LinearLayout multiExpViewGroup;
	private LinearLayout infoViewGroup;
	private LinearLayout proViewGroup;
	private LinearLayout expViewGroup;
	/**
	 * Set by fenleiBtn from the trimmed text of the collect label for the current question type.
	 */
	private String category;
	UserInfo user;
	private String paperName;
	ListView singleAnsList;
	private ListView multiAnsList;
	TextView singleCollect;
	TextView multiCollect;
	TextView essayCollect;
	/**
	 * The plain paper id is sent only when userPaperId is null; otherwise reloadData sends
	 * iduserpaper instead.
	 */
	String paperId;
	String userPaperId;
	private TextView singlePro;
	private LinearLayout singleBlock;
	private TextView singlePaperName;
	private TextView singleNoteContent;
	private TextView multiPro;
	private TextView multiNoteContent;
	private TextView essayPro;
	private ArrayList singleList;
	private LinearLayout multiBlock;
	private TextView singleDatika;
	private TextView multiDatika;
	private TextView essayDatika;
	private TextView multiError;
	private TextView singleError;
	private TextView essayError;
	private TextView singleNext;
	private TextView multiNext;
	private TextView singleExp;
	private TextView multiExp;
	private TextView essayExp;
	private TextView singlePrev;
	private ArrayList multiList;
	private ArrayList essayList;
	private TextView multiPrev;
	private TextView multiPaperName;
	private TextView essayNext;
	private TextView essayNoteBtn;
	private TextView essayPaperName;
	private TextView essayPrev;
	private TextView singleNoteBtn;
	private TextView multiNoteBtn;
	private TextView multiSubmitBtn;
	private TextView essayNoteContent;

	/**
	 * Each of these holds the URL for the next image to fetch. The fill methods assign one just
	 * before each loader call, because the loaders read the field instead of taking the URL as a
	 * parameter.
	 */
	private String infoUrl;
	private String proUrl;
	/**
	 * Overwritten with whichever URL was built last by reloadData, fenleiBtn, or the single and
	 * multi image loops.
	 */
	String requestUrl;
	private String expUrl;
	private TextView essayAnsBtn;
	private TextView essayExpBtn;
	private TextView essayPointBtn;
	private TextView essayAns;
	private String myAnswer;
	private String proScore;
	private String myPoint;
	private TextView essayInfo;
	/**
	 * Integers from 0 up to the essay's full score, rebuilt by fillEssay. For proscore "5" it
	 * holds six entries, 0 through 5.
	 */
	ArrayList scoreList;
	String multiProId;
	String singleProId;
	ArrayList cachedList;
	/**
	 * Copied from the application in reloadData and passed to every image placeholder and
	 * ScaledImageHandler.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Set to this in reloadData and handed to ExerciseUtils.addPlaceholderImage by every image
	 * loader.
	 */
	DoproZtlxEssayActivity hostActivity;
	String essayProId;
	/**
	 * Answer options of the current single or multi question; fillSingle and fillMulti replace it
	 * before creating the ZtlxAnswerAdapter.
	 */
	ArrayList<AnswerItem> optionList;
	/**
	 * Navigation targets in "key=value" form. next and prev split them at the first '=', and the
	 * fill methods hide the matching button when one is null.
	 */
	String nextQuery;
	String prevQuery;
	String noteText;
	/**
	 * The essay's saved score parsed from mypoint, or 0 when the response carries no mypoint.
	 */
	Integer myPointValue;
	String expContent;
	String singleCollectId;
	String multiCollectId;
	String essayCollectId;
	String jiucuoText;
	String userEssayProId;
	/**
	 * Compared with the string "true". While it holds anything else, the fill methods hide
	 * explanations and keep the answer lists enabled.
	 */
	String showExpFlag = "false";

	/**
	 * Adds a placeholder ImageView for img to the essay explanation group, then posts to expUrl
	 * with a ScaledImageHandler tied to that view. The caller must set expUrl first. Any exception
	 * is printed, and that image gets no request.
	 */
	private void loadExpImage(AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("Exp  url:" + expUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(expViewGroup,
					img, screenWidth, screenHeight, hostActivity);
			ScaledImageHandler handler = new ScaledImageHandler(view,
					screenWidth, screenHeight);
			client.post(expUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The views must be bound by initEssayViews before fillEssay reads them. This also makes the
	 * essay block the only visible one.
	 */
	void showEssay(String essay) {
		initEssayViews();
		fillEssay(essay);
	}

	/**
	 * Same pattern as loadExpImage, but it reads proUrl and puts the placeholder into the essay
	 * question image group.
	 */
	private void loadProImage(AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("pro url:" + proUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(proViewGroup,
					img, screenWidth, screenHeight, hostActivity);
			ScaledImageHandler handler = new ScaledImageHandler(view,
					screenWidth, screenHeight);
			client.post(proUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the essay page from the XML text: note, navigation, collect and error labels,
	 * explanation, scoring grid, then the info, question and explanation images in that order.
	 */
	private void fillEssay(String essay) {
		// A null, empty or whitespace-only note clears the label; otherwise the trimmed text is
		// shown and noteText stays trimmed.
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
		// INVISIBLE rather than GONE, so the hidden button keeps its space in the layout.
		if (prevQuery == null) {
			essayPrev.setVisibility(View.INVISIBLE);
		} else {
			essayPrev.setVisibility(View.VISIBLE);
		}

		if (nextQuery == null) {
			essayNext.setVisibility(View.INVISIBLE);
		} else {
			essayNext.setVisibility(View.VISIBLE);
		}

		essayList = ExerciseUtils.parseEssayCategoryLinks(essay);
		essayCollect.setText(ExerciseUtils.getElementText(essay, "collect"));
		essayError
				.setText(ExerciseUtils.getElementText(essay, "errormodify"));
		essayInfo.setText(ExerciseUtils.getElementText(essay, "essayinfo")
				+ "(论述题)");
		essayAnsBtn.setVisibility(View.VISIBLE);
		// The explanation and answer controls appear only when the flag is "true" and the saved
		// answer is longer than five characters. A six-character answer qualifies. With the flag
		// "true" and a shorter answer, the controls keep whatever visibility they already had.
		if (showExpFlag.equals("true")) {
			if (ExerciseUtils.getElementText(essay, "myans") != null
					&& ExerciseUtils.getElementText(essay, "myans").length() > 5) {
				essayExp.setText("解析:"
						+ ExerciseUtils.getElementText(essay, "expcontent"));
				essayExp.setVisibility(View.VISIBLE);
				essayNoteBtn.setVisibility(View.VISIBLE);
				essayExpBtn.setVisibility(View.VISIBLE);
				essayPointBtn.setVisibility(View.VISIBLE);
				essayAns.setVisibility(View.VISIBLE);
				myAnswer = ExerciseUtils.getElementText(essay, "myans");
				essayAns.setText("我的答案:" + myAnswer);
			}
		} else {
			// Clearing myAnswer here means essayansBtn will not add an essayans extra.
			essayExp.setVisibility(View.GONE);
			essayNoteBtn.setVisibility(View.GONE);
			essayExpBtn.setVisibility(View.GONE);
			essayPointBtn.setVisibility(View.GONE);
			essayAns.setVisibility(View.GONE);
			essayAns.setText(null);
			myAnswer = null;
		}

		paperName = ExerciseUtils.getElementText(essay, "paperName");
		essayPaperName.setText(paperName);

		essayCollectId = ExerciseUtils.getElementText(essay, "idessaycollect");
		essayPro.setText(ExerciseUtils.getElementText(essay, "essaypro"));
		// Resetting the label keeps it in step with essayPointBtn, which toggles by comparing this
		// exact text.
		essayPointBtn.setText("我要评分");

		// Scoring is set up only when the response carries iduseressaypro; otherwise the grid is
		// hidden. A non-numeric proscore or mypoint makes Integer.parseInt throw
		// NumberFormatException out of this method.
		userEssayProId = ExerciseUtils.getElementText(essay, "iduseressaypro");
		if (userEssayProId != null) {
			proScore = ExerciseUtils.getElementText(essay, "proscore");
			myPoint = ExerciseUtils.getElementText(essay, "mypoint");
			Integer maxPoint = 0;
			myPointValue = 0;
			if (proScore != null) {
				maxPoint = Integer.parseInt(proScore);
			}
			if (myPoint != null) {
				myPointValue = Integer.parseInt(myPoint);
			}
			scoreList = new ArrayList();
			// One entry for each possible score, zero included. For example, proscore "3" gives 0,
			// 1, 2, 3.
			for (int i = 0; i <= maxPoint; i++) {
				scoreList.add(i);
			}
			pointGrid.setAdapter(new ZtlxScorePointAdapter(this));
			pointGrid.setOnItemClickListener(new ScorePointClickListener(this));
		} else {
			pointGrid.setVisibility(View.GONE);
		}

		// Each image group is emptied before refilling so images from the previous question do not
		// stay. A null image list leaves the group's visibility unchanged.
		infoViewGroup.removeAllViews();
		ArrayList imgList = ExerciseUtils.parseImages(essay, "infoimg");
		if (imgList != null) {
			if (imgList.size() > 0) {
				for (int i = 0; i < imgList.size(); i++) {
					System.out.println("infoimgs size:" + imgList.size()
							+ "  imgfilename:" + ((AnswerImage) imgList.get(i)).getImgFileName());
					// infoUrl must be assigned before loadInfoImage, which reads the field.
					// Placeholders are appended in list order.
					infoUrl = app.getUploadBaseUrl() + "uploadluFiles/"
							+ ((AnswerImage) imgList.get(i)).getImgFileName();
					loadInfoImage((AnswerImage) imgList.get(i));
				}
				infoViewGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("infoimgs size:0");
				infoViewGroup.setVisibility(View.GONE);
			}
		}

		proViewGroup.removeAllViews();
		imgList = ExerciseUtils.parseImages(essay, "proimg");
		if (imgList != null) {
			if (imgList.size() > 0) {
				for (int i = 0; i < imgList.size(); i++) {
					System.out.println("proimgs size:" + imgList.size()
							+ "  imgfilename:" + ((AnswerImage) imgList.get(i)).getImgFileName());
					proUrl = app.getUploadBaseUrl() + "uploadluFiles/"
							+ ((AnswerImage) imgList.get(i)).getImgFileName();
					loadProImage((AnswerImage) imgList.get(i));
				}
				proViewGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				proViewGroup.setVisibility(View.GONE);
			}
		}

		// Explanation images use the same condition as the explanation text above, so they appear
		// only when the flag is "true" and the saved answer is longer than five characters.
		expViewGroup.removeAllViews();
		if (showExpFlag.equals("true")
				&& ExerciseUtils.getElementText(essay, "myans") != null
				&& ExerciseUtils.getElementText(essay, "myans").length() > 5) {
			imgList = ExerciseUtils.parseImages(essay, "expImage");
			if (imgList != null) {
				if (imgList.size() > 0) {
					for (int i = 0; i < imgList.size(); i++) {
						System.out.println("expimgs size:" + imgList.size()
								+ "  imgfilename:" + ((AnswerImage) imgList.get(i)).getImgFileName());
						expUrl = app.getUploadBaseUrl() + "uploadluFiles/"
								+ ((AnswerImage) imgList.get(i)).getImgFileName();
						loadExpImage((AnswerImage) imgList.get(i));
					}
					expViewGroup.setVisibility(View.VISIBLE);
				} else {
					System.out.println("expimgs size:0");
					expViewGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Same pattern as loadExpImage, but the placeholder goes into the multi-choice explanation
	 * group.
	 */
	private void loadMultiExpImage(AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + expUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(multiExpViewGroup,
					img, screenWidth, screenHeight, hostActivity);
			ScaledImageHandler handler = new ScaledImageHandler(view,
					screenWidth, screenHeight);
			client.post(expUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the multi-choice views and shows their block before fillMulti uses them.
	 */
	void showMulti(String multi) {
		initMultiViews();
		fillMulti(multi);
	}

	/**
	 * Same pattern as loadProImage, but the placeholder goes into the multi-choice question image
	 * group.
	 */
	private void loadMultiProImage(AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + proUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(multiProViewGroup,
					img, screenWidth, screenHeight, hostActivity);
			ScaledImageHandler handler = new ScaledImageHandler(view,
					screenWidth, screenHeight);
			client.post(proUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the multi-choice page in the same order as fillEssay, adding the option list and the
	 * submit button.
	 */
	private void fillMulti(String multi) {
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
		if (prevQuery == null) {
			multiPrev.setVisibility(View.INVISIBLE);
		} else {
			multiPrev.setVisibility(View.VISIBLE);
		}

		if (nextQuery == null) {
			multiNext.setVisibility(View.INVISIBLE);
		} else {
			multiNext.setVisibility(View.VISIBLE);
			// A next query of exactly "idessaypro=0" also hides the next button, even though it is
			// non-null.
			if (nextQuery.equals("idessaypro=0")) {
				multiNext.setVisibility(View.INVISIBLE);
			}
		}

		multiList = ExerciseUtils.parseMultiCategoryLinks(multi);
		multiCollect.setText(ExerciseUtils.getElementText(multi, "collect"));
		multiError.setText(ExerciseUtils.getElementText(multi, "errormodify"));
		// With the flag "true", the options list is disabled and submit is hidden, so the shown
		// answers cannot be changed.
		if (showExpFlag.equals("true")) {
			multiExp.setText("解析:"
					+ ExerciseUtils.getElementText(multi, "expcontent"));
			multiExp.setVisibility(View.VISIBLE);
			multiNoteBtn.setVisibility(View.VISIBLE);
			multiAnsList.setEnabled(false);
			multiSubmitBtn.setVisibility(View.INVISIBLE);
		} else {
			multiExp.setVisibility(View.GONE);
			multiNoteBtn.setVisibility(View.GONE);
			multiAnsList.setEnabled(true);
			multiSubmitBtn.setVisibility(View.VISIBLE);
		}

		paperName = ExerciseUtils.getElementText(multi, "paperName");
		multiPaperName.setText(paperName);

		multiCollectId = ExerciseUtils.getElementText(multi, "idmulticollect");
		multiPro.setText(ExerciseUtils.getElementText(multi, "procontent")
				+ "(多项选择题)");
		// optionList must be replaced before the adapter is built from this activity.
		optionList = ExerciseUtils.parseMultiAnswers(multi);
		multiAnsList.setAdapter(new ZtlxAnswerAdapter(this));
		// Called after setAdapter, so the list already has its rows when its height is set.
		ExerciseUtils.setListViewHeightToContent(multiAnsList);
		multiAnsList.setOnItemClickListener(new ZtlxItemClickListener(this));

		multiProViewGroup.removeAllViews();
		ArrayList imgList = ExerciseUtils.parseImages(multi, "proimg");
		if (imgList != null) {
			if (imgList.size() > 0) {
				for (int i = 0; i < imgList.size(); i++) {
					System.out.println("proimgs size:" + imgList.size()
							+ "  imgfilename:" + ((AnswerImage) imgList.get(i)).getImgFileName());
					// The chained assignment sets proUrl for loadMultiProImage and also leaves
					// requestUrl holding the same URL.
					proUrl = requestUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/" + ((AnswerImage) imgList.get(i)).getImgFileName();
					loadMultiProImage((AnswerImage) imgList.get(i));
				}
				multiProViewGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				multiProViewGroup.setVisibility(View.GONE);
			}
		}
		
		multiExpViewGroup.removeAllViews();
		if (showExpFlag.equals("true")) {
			imgList = ExerciseUtils.parseImages(multi, "expImage");
			if (imgList != null) {
				if (imgList.size() > 0) {
					for (int i = 0; i < imgList.size(); i++) {
						System.out.println("expimgs size:" + imgList.size()
								+ "  imgfilename:" + ((AnswerImage) imgList.get(i)).getImgFileName());
						expUrl = requestUrl = app.getUploadBaseUrl()
								+ "uploadluFiles/" + ((AnswerImage) imgList.get(i)).getImgFileName();
						loadMultiExpImage((AnswerImage) imgList.get(i));
					}
					if (showExpFlag.equals("true")) {
						multiExpViewGroup.setVisibility(View.VISIBLE);
					}
				} else {
					System.out.println("expimgs size:0");
					multiExpViewGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Same pattern as loadExpImage, but the placeholder goes into the single-choice explanation
	 * group.
	 */
	private void loadSingleExpImage(AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("url:" + expUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(singleExpViewGroup,
					img, screenWidth, screenHeight, hostActivity);
			ScaledImageHandler handler = new ScaledImageHandler(view,
					screenWidth, screenHeight);
			client.post(expUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the single-choice views and shows their block before fillSingle uses them.
	 */
	void showSingle(String single) {
		initSingleViews();
		fillSingle(single);
	}

	/**
	 * Same pattern as loadProImage, but the placeholder goes into the single-choice question image
	 * group, and it also logs the image's width and height.
	 */
	private void loadSingleProImage(AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("width:" + img.getWidth() + "  height:"
					+ img.getHeight() + "  url:" + proUrl);

			ImageView view = ExerciseUtils.addPlaceholderImage(singleProViewGroup,
					img, screenWidth, screenHeight, hostActivity);
			ScaledImageHandler handler = new ScaledImageHandler(view,
					screenWidth, screenHeight);
			client.post(proUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the single-choice page like fillMulti, but with no submit button and with a
	 * ZtlxSingleClickListener on the options list.
	 */
	private void fillSingle(String single) {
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
		if (prevQuery == null) {
			singlePrev.setVisibility(View.INVISIBLE);
		} else {
			singlePrev.setVisibility(View.VISIBLE);
		}

		if (nextQuery == null) {
			singleNext.setVisibility(View.INVISIBLE);
		} else {
			singleNext.setVisibility(View.VISIBLE);
		}

		singleList = ExerciseUtils.parseSingleCategoryLinks(single);
		singleCollect.setText(ExerciseUtils.getElementText(single, "collect"));
		singleError.setText(ExerciseUtils
				.getElementText(single, "errormodify"));
		// With the flag "true", the options list is disabled so the answer shown next to the
		// explanation cannot be changed.
		if (showExpFlag.equals("true")) {
			System.out.println("before dopro_ztlx_single_exp.setVisibility");
			singleExp.setVisibility(View.VISIBLE);
			singleExp.setText("解析:"
					+ ExerciseUtils.getElementText(single, "expcontent"));
			singleNoteBtn.setVisibility(View.VISIBLE);
			singleAnsList.setEnabled(false);
		} else {
			singleExp.setVisibility(View.GONE);
			singleNoteBtn.setVisibility(View.GONE);
			singleAnsList.setEnabled(true);
		}

		paperName = ExerciseUtils.getElementText(single, "paperName");
		singlePaperName.setText(paperName);

		singleCollectId = ExerciseUtils
				.getElementText(single, "idsinglecollect");
		singlePro.setText(ExerciseUtils.getElementText(single, "procontent")
				+ "(单项选择题)");
		// As in fillMulti, the options are parsed before the adapter and the list height are set.
		optionList = ExerciseUtils.parseSingleAnswers(single);
		singleAnsList.setAdapter(new ZtlxAnswerAdapter(this));
		ExerciseUtils.setListViewHeightToContent(singleAnsList);

		singleAnsList
				.setOnItemClickListener(new ZtlxSingleClickListener(this));
		singleProViewGroup.removeAllViews();
		ArrayList imgList = ExerciseUtils.parseImages(single, "proimg");
		if (imgList != null) {
			if (imgList.size() > 0) {
				for (int i = 0; i < imgList.size(); i++) {
					System.out.println("proimgs size:" + imgList.size()
							+ "  imgfilename:" + ((AnswerImage) imgList.get(i)).getImgFileName());
					proUrl = requestUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/" + ((AnswerImage) imgList.get(i)).getImgFileName();
					loadSingleProImage((AnswerImage) imgList.get(i));
				}
				singleProViewGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				singleProViewGroup.setVisibility(View.GONE);
			}
		}

		singleExpViewGroup.removeAllViews();
		if (showExpFlag.equals("true")) {
			imgList = ExerciseUtils.parseImages(single, "expImage");
			if (imgList != null) {
				if (imgList.size() > 0) {
					for (int i = 0; i < imgList.size(); i++) {
						System.out.println("expimgs size:" + imgList.size()
								+ "  imgfilename:" + ((AnswerImage) imgList.get(i)).getImgFileName());
						expUrl = requestUrl = app.getUploadBaseUrl()
								+ "uploadluFiles/" + ((AnswerImage) imgList.get(i)).getImgFileName();
						loadSingleExpImage((AnswerImage) imgList.get(i));
					}
					if (showExpFlag.equals("true")) {
						singleExpViewGroup.setVisibility(View.VISIBLE);
					}
				} else {
					System.out.println("expimgs size:0");
					singleExpViewGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Returns the trimmed text of the first idessaypro element in the XML. It returns null when
	 * the tag is absent or parsing throws before the tag is reached.
	 */
	final String parseEssayProId(String responseStr) {
		String proId = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(responseStr), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("idessaypro".equals(parser.getName())) {
						proId = parser.nextText().trim();
						System.out.println("idessaypro:" + proId);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// The loop advances first and then breaks once proId is set, so nothing after the
				// first match is read.
				eventType = parser.next();
				if (proId != null) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return proId;
	}

	/**
	 * Same scan as parseEssayProId, but for the first idmultipro element.
	 */
	final String parseMultiProId(String responseStr) {
		String proId = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(responseStr), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("idmultipro".equals(parser.getName())) {
						proId = parser.nextText().trim();
						System.out.println("idmultipro:" + proId);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
				if (proId != null) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return proId;
	}

	/**
	 * Same scan as parseEssayProId, but for the first idsinglepro element.
	 */
	final String parseSingleProId(String responseStr) {
		String proId = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(responseStr), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("idsinglepro".equals(parser.getName())) {
						proId = parser.nextText().trim();
						System.out.println("idsinglepro:" + proId);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
				if (proId != null) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return proId;
	}

	/**
	 * Either closes this screen or requests the current question again. The request's response
	 * goes to a ZtlxLoadHandler bound to this activity.
	 */
	final void reloadData() {
		// login state "1": hand control back to the main screen and close
		if (user.getStatus().equals("1")) {
			// If MainActivity is in ActivityRegistry, its home fragment is refreshed before this
			// activity finishes. No request is sent in this branch.
			MainActivity mainActivity = (MainActivity) ActivityRegistry
					.getActivity(MainActivity.class);
			if (mainActivity != null) {
				mainActivity.getHomeFragment().refresh();
			}
			finish();
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", app.getUserInfo().getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));

			// iduserpaper takes precedence; idpaper is sent only when no user paper id is known.
			if (userPaperId != null) {
				params.put("iduserpaper", userPaperId);
			} else {
				params.put("idpaper", paperId);
			}
			// Each question id is trimmed and stored back trimmed. Null or blank ids are left out
			// of the request, so only non-empty ids reach the server.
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
				requestUrl = app.getBaseUrl() + "user_doproztlxessayA.do";
				System.out.println("url:" + requestUrl);
				client.post(requestUrl, params,
						new ZtlxLoadHandler(DoproZtlxEssayActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The screen size and hostActivity are assigned here, for the image loaders the fill
			// methods call later.
			screenWidth = app.getScreenWidth();
			screenHeight = app.getScreenHeight();
			hostActivity = this;
			returnBtn.setText(user.getKemuName() + "(真题练习)");
		}
	}

	/**
	 * Binds the essay views again on every call, then makes the essay scroll block the only
	 * visible one before binding its three image groups.
	 */
	private void initEssayViews() {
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
		pointGrid = (GridView) findViewById(R.id.dopro_ztlx_essay_pointGrid);

		singleScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.VISIBLE);

		infoViewGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_infoviewGroup);
		proViewGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_proviewGroup);
		expViewGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_essay_expviewGroup);

	}

	/**
	 * Binds the multi-choice views and makes the multi scroll block the only visible one.
	 */
	private void initMultiViews() {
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

		singleScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.VISIBLE);
		multiProViewGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_proviewGroup);
		multiExpViewGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_multi_expviewGroup);
	}

	/**
	 * Shows the single scroll block, hides the other two, then binds the single-choice views.
	 */
	private void initSingleViews() {
		singleScroll.setVisibility(View.VISIBLE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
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
		singleProViewGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_proviewGroup);
		singleExpViewGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_expviewGroup);	
	}

	/**
	 * Binds the views shared by all three question types. It must run before reloadData and before
	 * any init method, since those use returnBtn and the three scroll blocks.
	 */
	private void initCommonViews() {
		returnBtn = (TextView) findViewById(R.id.dopro_ztlx_return);
		singleScroll = (ScrollView) findViewById(R.id.dopro_ztlx_single_sblock);
		multiScroll = (ScrollView) findViewById(R.id.dopro_ztlx_multi_sblock);
		essayScroll = (ScrollView) findViewById(R.id.dopro_ztlx_essay_sblock);
		// Bounds are set to the drawable's minimum size, because a Drawable draws into whatever
		// bounds it has been given.
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
				blankDrawable.getMinimumHeight());
	}

	// toInputStream - 将一个字符串转换成输入流
	public InputStream toInputStream(String str) {
		ByteArrayInputStream is;
		try {
			is = new ByteArrayInputStream(str.getBytes("UTF-8"));
			return is;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public ArrayList getSingleList() {
		return singleList;
	}

	protected void loadInfoImage(AnswerImage img) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		try {
			System.out.println("Info url:" + infoUrl);
			ImageView view = ExerciseUtils
					.addPlaceholderImage(infoViewGroup, img, screenWidth,
							screenHeight, hostActivity);
			ScaledImageHandler handler = new ScaledImageHandler(view,
					screenWidth, screenHeight);
			client.post(infoUrl, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces all three question ids and the user paper id, then reloads. An id passed as null or
	 * blank is left out of the next request.
	 */
	public void refresh(String proIdSing, String proIdMulti,
			String proIdEssay, String userPaperId) {
		singleProId = proIdSing;
		multiProId = proIdMulti;
		essayProId = proIdEssay;
		this.userPaperId = userPaperId;
		System.out.println("refreshUI idsinglepro:" + singleProId
				+ "  idmultipro:" + multiProId + "  idessaypro:" + essayProId
				+ "  iduserpaper:" + this.userPaperId);

		reloadData();
	}

	public void setEssayList(ArrayList list) {
		essayList = list;

	}

	/**
	 * Asks for confirmation before redoing the whole paper. The positive button gets a
	 * DeleteAllClickListener and the negative one a CancelClickListener, both built with this
	 * activity.
	 */
	public void allRedo(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否全部重做本试卷所有题目?");
		builder.setPositiveButton("确定", new DeleteAllClickListener(this));
		builder.setNegativeButton("关闭", new CancelClickListener(this));
		builder.show();
	}

	public ArrayList getEssayList() {
		return essayList;
	}

	public void setMultiList(ArrayList list) {
		multiList = list;
	}

	public ArrayList getMultiList() {
		return multiList;
	}

	public void setSingleList(ArrayList list) {
		singleList = list;
	}

	public TextView getSingleCollect() {
		return singleCollect;
	}

	public void setCachedList(ArrayList list) {
		cachedList = list;
	}

	/**
	 * Opens DatikaActivity with the user paper id and paper name. When several ids are set, later
	 * checks overwrite selectedtype and value, so essay wins over multi and multi over single.
	 */
	public void datikaBtn(View view) {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("iduserpaper", userPaperId);
		data.putSerializable("paperName", paperName);
		if (singleProId != null) {
			data.putSerializable("selectedtype", "idsinglepro");
			data.putSerializable("value", singleProId);
		}
		if (multiProId != null) {
			data.putSerializable("selectedtype", "idmultipro");
			data.putSerializable("value", multiProId);
		}
		if (essayProId != null) {
			data.putSerializable("selectedtype", "idessaypro");
			data.putSerializable("value", essayProId);
		}
		intent.putExtras(data);
		intent.setClass(getApplicationContext(), DatikaActivity.class);
		startActivity(intent);

	}

	public TextView getMultiCollect() {
		return multiCollect;
	}

	/**
	 * The button's label is the toggle state: "我要评分" shows the score grid, any other text hides
	 * it.
	 */
	public void essayPointBtn(View view) {
		if (essayPointBtn.getText().toString().equals("我要评分")) {
			pointGrid.setVisibility(View.VISIBLE);
			essayPointBtn.setText("隐藏评分");
		} else {
			pointGrid.setVisibility(View.GONE);
			essayPointBtn.setText("我要评分");
		}
	}

	/**
	 * Opens EssayansActivity with the question text, note, ids and info label. essayans is added
	 * only when fillEssay has stored a saved answer.
	 */
	public void essayansBtn(View view) {	
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("pro", essayPro.getText().toString());
		data.putSerializable("note", noteText);
		data.putSerializable("iduserpaper", userPaperId);
		data.putSerializable("idessaypro", essayProId);
		data.putSerializable("activityType", "doproztlx");
		data.putSerializable("info", essayInfo.getText().toString());
		if (myAnswer != null) {
			data.putSerializable("essayans", myAnswer);
		}
		intent.putExtras(data);
		intent.setClass(getApplicationContext(), EssayansActivity.class);
		startActivity(intent);
	}

	public TextView getEssayCollect() {
		return essayCollect;
	}

	/**
	 * The category comes from the last non-null id checked, so multi wins over single and single
	 * over essay.
	 */
	public void fenleiBtn(View view) {
		if (essayProId != null) {
			category = essayCollect.getText().toString().trim();
		}
		if (singleProId != null) {
			category = singleCollect.getText().toString().trim();
		}
		if (multiProId != null) {
			category = multiCollect.getText().toString().trim();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iduserpaper", userPaperId);
		// All branches share one params object, so a request made in a later branch also carries
		// the ids added by earlier branches.
		if (singleProId != null) {
			params.put("idsinglepro", singleProId);
			try {
				requestUrl = app.getBaseUrl() + "user_updateSingleCollectA.do";
				System.out.println("url:" + requestUrl);
				client.post(requestUrl, params, new ZtlxCollectHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (multiProId != null) {
			params.put("idmultipro", multiProId);
			try {
				requestUrl = app.getBaseUrl() + "user_updateMultiCollectA.do";
				System.out.println("url:" + requestUrl);
				client.post(requestUrl, params, new ZtlxCollectHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (essayProId != null) {
			params.put("idessaypro", essayProId);
			try {
				requestUrl = app.getBaseUrl() + "user_updateEssayCollectA.do";
				System.out.println("url:" + requestUrl);
				client.post(requestUrl, params, new ZtlxCollectHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks a registered SyZtlxEssayActivity to reload before this screen closes. If none is
	 * registered, it only finishes.
	 */
	public void finishActivity(View view) {
		final SyZtlxEssayActivity activity = (SyZtlxEssayActivity) ActivityRegistry
				.getActivity(SyZtlxEssayActivity.class);
		if (activity != null) {
			activity.reload();
		}
		finish();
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
	 * Opens JiucuoActivity with jiucuoText. The selectedtype and value extras follow the same
	 * essay-over-multi-over-single order as datikaBtn.
	 */
	public void jiucuoBtn(View view) {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("iduserpaper", userPaperId);
		data.putSerializable("jiucuo", jiucuoText);
		data.putSerializable("activityType", "doproztlx");
		if (singleProId != null) {
			data.putSerializable("selectedtype", "idsinglepro");
			data.putSerializable("value", singleProId);
		}
		if (multiProId != null) {
			data.putSerializable("selectedtype", "idmultipro");
			data.putSerializable("value", multiProId);
		}
		if (essayProId != null) {
			data.putSerializable("selectedtype", "idessaypro");
			data.putSerializable("value", essayProId);
		}
		intent.putExtras(data);
		intent.setClass(getApplicationContext(), JiucuoActivity.class);
		startActivity(intent);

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

	public ArrayList getCachedList() {
		return cachedList;
	}

	/**
	 * Turns nextQuery into one request parameter by splitting at the first '='. For example,
	 * "idmultipro=42" posts idmultipro with the value 42, alongside iduserpaper.
	 */
	public void next(View view) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iduserpaper", userPaperId);
		// nextQuery must be non-null here; fillSingle, fillMulti and fillEssay hide this button
		// when it is null. A query with no '=' sends nothing.
		int i = nextQuery.indexOf("=");
		if (i != -1) {
			params.put(nextQuery.substring(0, i), nextQuery.substring(i + 1));
			try {
				String url = app.getBaseUrl() + "user_doproztlxessayA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new ZtlxLoadHandler(DoproZtlxEssayActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Opens NoteActivity with the note, explanation text and the current question's type and id,
	 * chosen in the same order as datikaBtn.
	 */
	public void noteBtn(View view) {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("note", noteText);
		data.putSerializable("expcontent", expContent);
		data.putSerializable("iduserpaper", userPaperId);
		data.putSerializable("activityType", "doproztlx");
		if (singleProId != null) {
			data.putSerializable("selectedtype", "idsinglepro");
			data.putSerializable("value", singleProId);
		}
		if (multiProId != null) {
			data.putSerializable("selectedtype", "idmultipro");
			data.putSerializable("value", multiProId);
		}
		if (essayProId != null) {
			data.putSerializable("selectedtype", "idessaypro");
			data.putSerializable("value", essayProId);
		}
		intent.putExtras(data);
		intent.setClass(getApplicationContext(), NoteActivity.class);
		startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ids come from the launching intent's extras and must be read before reloadData
		// builds the first request.
		paperId = (String) getIntent().getSerializableExtra("idpaper");
		singleProId = (String) getIntent().getSerializableExtra("idsinglepro");
		multiProId = (String) getIntent().getSerializableExtra("idmultipro");
		essayProId = (String) getIntent().getSerializableExtra("idessaypro");
		userPaperId = (String) getIntent().getSerializableExtra("iduserpaper");
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dopro_ztlx);
		app = (MyApplication) getApplication();
		user = app.getUserInfo();
		initCommonViews();
		reloadData();
	}

	/**
	 * Mirror of next that uses prevQuery. It has the same split at the first '=' and the same
	 * non-null requirement.
	 */
	public void prev(View view) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("iduserpaper", userPaperId);
		int i = prevQuery.indexOf("=");
		if (i != -1) {
			params.put(prevQuery.substring(0, i), prevQuery.substring(i + 1));
			try {
				String url = app.getBaseUrl() + "user_doproztlxessayA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new ZtlxLoadHandler(DoproZtlxEssayActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Toggles on the button's own label. "隐藏解析" hides the explanation; any other text shows it and
	 * switches the label to "隐藏解析".
	 */
	public void showHideExpBtn(View view) {
		if (essayExpBtn.getText().toString().equals("隐藏解析")) {
			essayExp.setVisibility(View.GONE);
			essayExpBtn.setText("官方解析");
		} else {
			essayExp.setVisibility(View.VISIBLE);
			essayExpBtn.setText("隐藏解析");
		}

	}

	/**
	 * Re-runs reloadData with the current ids. With user status "1", this closes the screen
	 * instead of posting.
	 */
	public void submitBtn(View view) {
		this.reloadData();
	}

}
