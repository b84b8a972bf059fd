/*
 * Shows a saved single-choice, multiple-choice or essay question with its analysis, images and the
 * user's note in a centered dialog with no title. onCreateDialog reads the user and screen size
 * from the application and binds the fixed views. loadNoteData then takes the paper and question
 * ids from the hosting SyNoteEssayActivity and posts one request for each non-blank id, each with
 * its own PaperLoadHandler. showSingle, showMulti and showEssay take a response text, make their
 * own scroll view the only visible one, and fill text from its elements. They also start one image
 * download for each parsed image; each fill loop writes an image URL field just before the
 * matching load method reads it, so those two steps must stay together.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.util.ArrayList;

public class ShowAnsNoteDialog extends DialogFragment {
	/**
	 * Screen size from MyApplication, read once in onCreateDialog and passed to every placeholder
	 * and ScaledImageHandler so downloaded images are sized against the display.
	 */
	int screenWidth, screenHeight;
	/**
	 * Assigned at the end of loadNoteData; every image loader passes it to addPlaceholderImage, so
	 * image loading depends on loadNoteData having reached that point.
	 */
	Activity hostActivity;
	MyApplication app;
	com.belvivia.exercisea.model.UserInfo loginUser;
	/**
	 * Package-visible so DismissClickListener7 can dismiss it; every bind method looks its views
	 * up in this dialog, so it must exist before any of them runs.
	 */
	Dialog dialog;
	/**
	 * The question ids are copied from the host in loadNoteData and trimmed in place there, and a
	 * null or blank id sends no request. noteContent is trimmed in place by each fill method, and
	 * only the exact string "true" in showExpImage makes an analysis image group visible.
	 */
	String userPaperId, singleProId, multiProId,
			essayProId, noteContent, showExpImage, extraText;

	/**
	 * The URL fields pass a value from the fill loops to the load methods: a loop writes one
	 * image's URL, then calls the loader, which reads the field at once. myAnswer and
	 * userEssayProId hold the essay's parsed answer and id.
	 */
	private String expImageUrl, proImageUrl, tempImageUrl, infoImageUrl, userEssayProId, myAnswer;

	private SyNoteEssayActivity noteActivity;

	private TextView closeView;// 关闭Dialog窗口
	private ScrollView singleScrollView, multiScrollView, essayScrollView;

	// 单选题的相关变量
	private LinearLayout singleBlockLayout;
	private ListView singleAnsListView;
	private TextView singleNoteText, singleProText, singleExpText;
	/**
	 * Replaced by fillSingleContent or fillMultiContent with the latest parsed options before
	 * AnswerListAdapter7 is built with this fragment.
	 */
	ArrayList<AnswerItem> options;
	private LinearLayout singleProImageGroup, singleExpImageGroup;

	// 多选题的相关变量
	private LinearLayout multiBlockLayout;
	private ListView multiAnsListView;
	private TextView multiNoteText, multiProText, multiExpText;
	private LinearLayout multiProImageGroup, multiExpImageGroup;

	// 论述题的相关变量
	private LinearLayout essayInfoImageGroup, essayProImageGroup,
			essayExpImageGroup;
	private TextView essayInfoText, essayProText, essayExpText, essayAnsText,
			essayNoteText;

	Drawable blankDrawable;

	// 显示收藏题的答案Dialog界面
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// app supplies the session id, user, base URLs and screen size to every later step, so it
		// is read first.
		app = (MyApplication) getActivity().getApplication();

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_dopro_ztlx);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 17 is Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1), so the dialog window
		// sits in the middle of the screen.
		lp.gravity = 17;
		dialogWindow.setAttributes(lp);

		// loginUser must be set before any image loads, because those methods read its phone and
		// password.
		loginUser = app.getUserInfo();

		screenWidth = app.getScreenWidth();

		screenHeight = app.getScreenHeight();

		// 绑定dialog中不变的视图和对象
		bindCommonViews();

		// 请求收藏题数据
		loadNoteData();

		// The requests from loadNoteData are asynchronous, so the dialog is returned before any
		// question data has arrived.
		return dialog;
	}

	// 绑定dialog中不变的视图和对象
	private void bindCommonViews() {
		// Looked up once here; closeView gets its listener only at the end of loadNoteData, and
		// each bind method later switches the three scroll views.
		closeView = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_close);
		singleScrollView = (ScrollView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_sblock);
		multiScrollView = (ScrollView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_sblock);
		essayScrollView = (ScrollView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_sblock);

		// setBounds gives the drawable its minimum width and height; a Drawable's bounds are empty
		// until they are set.
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
				blankDrawable.getMinimumHeight());
	}

	// 填充收藏单选题的信息
	void showSingle(String txt) {
		// Binding must come first because fillSingleContent writes into the views that
		// bindSingleViews looks up; txt is the response text from which ExerciseUtils pulls
		// elements by tag name.
		bindSingleViews();
		fillSingleContent(txt);
	}

	private void bindSingleViews() {
		singleAnsListView = (ListView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_ansListView);
		singleExpText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_exp);
		singleProText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_pro);
		singleBlockLayout = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_block);
		singleNoteText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_noteContent);
		// Exactly one of the three scroll views stays visible, so the dialog shows only the
		// question type handled last.
		singleScrollView.setVisibility(View.VISIBLE);
		multiScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.GONE);

		singleProImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_proviewGroup);
		singleExpImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_expviewGroup);
	}

	private void fillSingleContent(String txt) {
		// The trimmed note is written back to the field. A non-empty note is shown and made
		// visible; a null or blank note only clears the text and leaves its visibility as it was.
		if (noteContent != null)
		{
			noteContent=noteContent.trim();
			if (!noteContent.equals("")) {
				singleNoteText.setText(noteContent);
				singleNoteText.setVisibility(View.VISIBLE);
			} else {
				singleNoteText.setText("");
			}
		}
		else{
			singleNoteText.setText("");
		}
		// The analysis comes from the expcontent element behind a label and is made visible even
		// when that element is empty.
		singleExpText.setText("解析:" + ExerciseUtils.getElementText(txt, "expcontent"));
		singleExpText.setVisibility(View.VISIBLE);

		// 显示单选题题干
		singleProText.setText(ExerciseUtils.getElementText(txt, "procontent")
				+ "(单项选择题)");

		// 显示备选答案内容
		options = ExerciseUtils.parseSingleAnswers(txt);

		// 填充并显示答案选项
		AnswerListAdapter7 adapter = new AnswerListAdapter7(this);
		// The list is sized right after this, once the new adapter is attached.
		singleAnsListView.setAdapter(adapter);

		// 根据答案内容长度，设定备选答案列表高度
		ExerciseUtils.setListViewHeightToContent(singleAnsListView);

		// 获取并显示单选题题干部分图片
		this.singleProImageGroup.removeAllViews();
		// The old images were removed just above, so repeated calls don't pile up placeholders. If
		// parseImages returns null, the group keeps its previous visibility.
		ArrayList proImages = ExerciseUtils.parseImages(txt, "proimg");
		if (proImages != null) {
			if (proImages.size() > 0) {
				for (int j = 0; j < proImages.size(); j++) {
					System.out.println("proimgs size:" + proImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proImages.get(j)).getImgFileName());
					// URL = upload base + "uploadluFiles/" + file name; for example, base B and
					// file x.png give B + "uploadluFiles/x.png". It must be stored before
					// loadSingleProImage runs, because that method reads the field instead of
					// taking a parameter.
					this.proImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) proImages.get(j)).getImgFileName();
					this.tempImageUrl = this.proImageUrl;
					loadSingleProImage((AnswerImage) proImages.get(j));
				}
				// Made visible as soon as images exist, while their bitmaps are still downloading
				// into the placeholders.
				this.singleProImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				this.singleProImageGroup.setVisibility(View.GONE);
			}
		}
		// 获取并显示单选题解析部分图片
		this.singleExpImageGroup.removeAllViews();
		ArrayList expImages = ExerciseUtils.parseImages(txt, "expImage");
		if (expImages != null) {
			if (expImages.size() > 0) {
				for (int j = 0; j < expImages.size(); j++) {
					System.out.println("expimgs size:" + expImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) expImages.get(j)).getImgFileName());
					this.expImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) expImages.get(j)).getImgFileName();

					this.tempImageUrl = this.expImageUrl;
					loadSingleExpImage((AnswerImage) expImages.get(j));
				}
				// Unlike question images, analysis images are shown only when showExpImage equals
				// "true"; otherwise their placeholders are still added, but the group keeps its
				// current visibility.
				if (this.showExpImage.equals("true"))
					this.singleExpImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("expimgs size:0");
				this.singleExpImageGroup.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Adds a placeholder ImageView to the question image group, then posts to proImageUrl with the
	 * ScaledImageHandler for that view. Because each placeholder is added before its post, images
	 * keep their parse order whatever order the responses come back in.
	 */
	private void loadSingleProImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Each image gets a new client that sends the session id as the JSESSIONID cookie, plus
		// the phone and the MD5 of the password as form fields.
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", loginUser.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(loginUser.getPassword()));
		try {
			System.out.println("url:" + proImageUrl);

			ImageView imgVshowp = ExerciseUtils.addPlaceholderImage(this.singleProImageGroup,
					answerImage , this.screenWidth, this.screenHeight,
					this.hostActivity);
			client.post(this.proImageUrl, params, new ScaledImageHandler(imgVshowp,
					screenWidth, screenHeight));
		} catch (Exception e) {
			// A failure is printed and swallowed, so the calling loop goes on to the next image.
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as loadSingleProImage, but it reads expImageUrl and adds the placeholder to the
	 * analysis image group.
	 */
	private void loadSingleExpImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", loginUser.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(loginUser.getPassword()));
		try {
			System.out.println("url:" + expImageUrl);

			ImageView imgVshowexp = ExerciseUtils.addPlaceholderImage(this.singleExpImageGroup,
					answerImage , this.screenWidth, this.screenHeight,
					this.hostActivity);
			client.post(this.expImageUrl, params, new ScaledImageHandler(imgVshowexp,
					screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 填充收藏多选题的信息
	void showMulti(String txt) {
		// As in showSingle, the views are bound before the content is filled.
		bindMultiViews();
		fillMultiContent(txt);
	}

	private void bindMultiViews() {
		multiAnsListView = (ListView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_ansListView);
		multiExpText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_exp);
		multiProText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_pro);
		multiBlockLayout = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_block);
		multiNoteText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_noteContent);
		// Hides the other two scroll views so only the multiple-choice block shows.
		singleScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.GONE);
		multiScrollView.setVisibility(View.VISIBLE);

		this.multiProImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_proviewGroup);
		this.multiExpImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_expviewGroup);
	}

	private void fillMultiContent(String txt) {
		// Note handling follows the same trimming and visibility rules as fillSingleContent.
		if (noteContent != null)
		{
			noteContent=noteContent.trim();

			if (!noteContent.equals("")) {
				multiNoteText.setText(noteContent);
				multiNoteText.setVisibility(View.VISIBLE);
			} else {
				multiNoteText.setText("");
			}
		}
		else{
			multiNoteText.setText("");
		}
		multiExpText.setText("解析:" + ExerciseUtils.getElementText(txt, "expcontent"));
		multiExpText.setVisibility(View.VISIBLE);

		// Only the multiple-choice list is disabled; the single-choice list stays enabled.
		multiAnsListView.setEnabled(false);

		// 显示多选题题干
		multiProText.setText(ExerciseUtils.getElementText(txt, "procontent")
				+ "(多项选择题)");

		// 显示备选答案内容
		options = ExerciseUtils.parseMultiAnswers(txt);
		// 填充并显示答案选项
		AnswerListAdapter7 adapter = new AnswerListAdapter7(this);
		multiAnsListView.setAdapter(adapter);
		// 根据答案内容长度，设定备选答案列表高度
		ExerciseUtils.setListViewHeightToContent(this.multiAnsListView);
		// 获取并显示多选题题干部分图片
		this.multiProImageGroup.removeAllViews();
		// Question images follow the same clear, parse, build-URL and load steps as in
		// fillSingleContent, but go into the multiple-choice groups.
		ArrayList proImages = ExerciseUtils.parseImages(txt, "proimg");
		if (proImages != null) {
			if (proImages.size() > 0) {
				for (int j = 0; j < proImages.size(); j++) {
					System.out.println("proimgs size:" + proImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proImages.get(j)).getImgFileName());
					this.proImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) proImages.get(j)).getImgFileName();

					this.tempImageUrl = proImageUrl;
					loadMultiProImage((AnswerImage) proImages.get(j));
				}
				this.multiProImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				this.multiProImageGroup.setVisibility(View.GONE);
			}
		}
		// 获取并显示多选题解析部分图片
		this.multiExpImageGroup.removeAllViews();
		ArrayList expImages = ExerciseUtils.parseImages(txt, "expImage");
		if (expImages != null) {
			if (expImages.size() > 0) {
				for (int j = 0; j < expImages.size(); j++) {
					System.out.println("expimgs size:" + expImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) expImages.get(j)).getImgFileName());
					this.expImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) expImages.get(j)).getImgFileName();

					this.tempImageUrl = expImageUrl;
					loadMultiExpImage((AnswerImage) expImages.get(j));
				}
				// The analysis image group is shown only when showExpImage is "true", as in the
				// single-choice case.
				if (this.showExpImage.equals("true"))
					this.multiExpImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("expimgs size:0");
				this.multiExpImageGroup.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Posts to proImageUrl, as written by fillMultiContent just before this call, and places the
	 * image in multiProImageGroup.
	 */
	private void loadMultiProImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", loginUser.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(loginUser.getPassword()));
		try {
			System.out.println("url:" + proImageUrl);

			ImageView imgVshowp = ExerciseUtils.addPlaceholderImage(this.multiProImageGroup,
					answerImage, this.screenWidth, this.screenHeight,
					this.hostActivity);
			client.post(this.proImageUrl, params, new ScaledImageHandler(imgVshowp,
					screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to expImageUrl and places the image in multiExpImageGroup; the flow matches the other
	 * loaders.
	 */
	private void loadMultiExpImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", loginUser.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(loginUser.getPassword()));
		try {
			System.out.println("url:" + expImageUrl);

			ImageView imgVshowexp = ExerciseUtils.addPlaceholderImage(this.multiExpImageGroup,
					answerImage, this.screenWidth, this.screenHeight,
					this.hostActivity);
			client.post(this.expImageUrl, params, new ScaledImageHandler(imgVshowexp,
					screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 填充收藏论述题的信息
	void showEssay(String txt) {
		// Binds the essay views, which also makes the essay scroll view the only visible one, then
		// fills them from txt.
		bindEssayViews();
		fillEssayContent(txt);
	}

	private void bindEssayViews() {
		essayInfoText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_info);
		essayExpText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_exp);
		essayProText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_pro);
		essayNoteText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_noteContent);
		essayAnsText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_ans);

		// Only the essay block stays visible.
		singleScrollView.setVisibility(View.GONE);
		multiScrollView.setVisibility(View.GONE);
		essayScrollView.setVisibility(View.VISIBLE);

		this.essayInfoImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_infoviewGroup);
		this.essayProImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_proviewGroup);
		this.essayExpImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_expviewGroup);
	}

	private void fillEssayContent(String txt) {
		// 若存在笔记则显示笔记内容
		if (noteContent != null)
		{
			// Same note rules as the other two question types.
			noteContent=noteContent.trim();

			if (!noteContent.equals("")) {
				essayNoteText.setText(noteContent);
				essayNoteText.setVisibility(View.VISIBLE);
			} else {
				essayNoteText.setText("");
			}
		}
		else{
			essayNoteText.setText("");
		}
		// 显示论述题信息
		essayInfoText.setText(ExerciseUtils.getElementText(txt, "essayinfo")
				+ "(论述题)");

		// 显示论述题解析
		essayExpText.setText("解析:" + ExerciseUtils.getElementText(txt, "expcontent"));
		essayExpText.setVisibility(View.VISIBLE);

		// 若有我的答案，则显示答案区域
		if (!ExerciseUtils.getElementText(txt, "myans").equals("")) {
			// The answer area is made visible only when myans is non-empty. Its text is set below
			// either way, so an empty answer still gets the label but keeps the visibility the
			// layout gave it.
			essayAnsText.setVisibility(View.VISIBLE);
		}

		// 显示我的论述题答案
		this.myAnswer = ExerciseUtils.getElementText(txt, "myans");
		// myans is read again here rather than reusing the value checked above.
		essayAnsText.setText("我的答案:" + this.myAnswer);
		// 显示论述题题干
		essayProText.setText(ExerciseUtils.getElementText(txt, "essaypro"));
		// Taken from the iduseressaypro element of the same response.
		this.userEssayProId = ExerciseUtils.getElementText(txt, "iduseressaypro");

		// 获取并显示论述题信息部分图片
		this.essayInfoImageGroup.removeAllViews();
		// Essays have a third image group, for infoimg elements, which loadEssayInfoImage fills
		// the same way as the question and analysis groups.
		ArrayList infoImages = ExerciseUtils.parseImages(txt, "infoimg");
		if (infoImages != null) {
			if (infoImages.size() > 0) {
				for (int j = 0; j < infoImages.size(); j++) {
					System.out.println("infoimgs size:" + infoImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) infoImages.get(j)).getImgFileName());
					this.infoImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) infoImages.get(j)).getImgFileName();

					this.tempImageUrl = this.infoImageUrl;
					loadEssayInfoImage((AnswerImage) infoImages.get(j));
				}
				this.essayInfoImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("infoimgs size:0");
				this.essayInfoImageGroup.setVisibility(View.GONE);
			}
		}
		// 获取并显示论述题题干部分图片
		this.essayProImageGroup.removeAllViews();
		ArrayList proImages = ExerciseUtils.parseImages(txt, "proimg");
		if (proImages != null) {
			if (proImages.size() > 0) {
				for (int j = 0; j < proImages.size(); j++) {
					System.out.println("proimgs size:" + proImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proImages.get(j)).getImgFileName());
					this.proImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) proImages.get(j)).getImgFileName();
					this.tempImageUrl = this.proImageUrl;
					loadEssayProImage((AnswerImage) proImages.get(j));
				}
				this.essayProImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				this.essayProImageGroup.setVisibility(View.GONE);
			}
		}
		// 获取并显示论述题解析部分图片
		this.essayExpImageGroup.removeAllViews();
		ArrayList expImages = ExerciseUtils.parseImages(txt, "expImage");
		if (expImages != null) {
			if (expImages.size() > 0) {
				for (int j = 0; j < expImages.size(); j++) {
					System.out.println("expimgs size:" + expImages.size()
							+ "  imgfilename:"
							+ ((AnswerImage) expImages.get(j)).getImgFileName());
					this.expImageUrl = app.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) expImages.get(j)).getImgFileName();
					this.tempImageUrl = this.expImageUrl;
					loadEssayExpImage((AnswerImage) expImages.get(j));
				}
				// Analysis images for essays are shown only when showExpImage is "true".
				if (this.showExpImage.equals("true"))
					this.essayExpImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("expimgs size:0");
				this.essayExpImageGroup.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Posts to expImageUrl and places the image in essayExpImageGroup.
	 */
	private void loadEssayExpImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", loginUser.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(loginUser.getPassword()));
		try {
			System.out.println("url:" + expImageUrl);

			ImageView imgVshowExp = ExerciseUtils.addPlaceholderImage(this.essayExpImageGroup,
					answerImage , this.screenWidth, this.screenHeight,
					this.hostActivity);
			client.post(this.expImageUrl, params, new ScaledImageHandler(imgVshowExp,
					screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to proImageUrl and places the image in essayProImageGroup.
	 */
	private void loadEssayProImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", loginUser.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(loginUser.getPassword()));
		try {
			System.out.println("url:" + proImageUrl);

			ImageView imgVshowp = ExerciseUtils.addPlaceholderImage(this.essayProImageGroup,
					answerImage, this.screenWidth, this.screenHeight,
					this.hostActivity);
			client.post(this.proImageUrl, params, new ScaledImageHandler(imgVshowp,
					screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The only protected loader; it reads infoImageUrl, which fillEssayContent sets just before
	 * each call.
	 */
	protected void loadEssayInfoImage(AnswerImage answerImage) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", loginUser.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(loginUser.getPassword()));
		try {
			System.out.println("url:" + this.infoImageUrl);

			ImageView imgVshowinfo = ExerciseUtils.addPlaceholderImage(this.essayInfoImageGroup,
					answerImage , this.screenWidth, this.screenHeight,
					this.hostActivity);
			client.post(this.infoImageUrl, params,
					new ScaledImageHandler(imgVshowinfo, screenWidth, screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadNoteData() {
		// The host must be a SyNoteEssayActivity, or this cast throws; all the ids come from its
		// getters.
		noteActivity = (SyNoteEssayActivity) getActivity();
		this.userPaperId = noteActivity.getUserPaperId();
		this.singleProId = noteActivity.getSingleProId();
		this.multiProId = noteActivity.getMultiProId();
		this.essayProId = noteActivity.getEssayProId();

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		// One params object is shared by all three requests, so a later request also carries the
		// ids put for earlier ones. For example, with both single and multi ids set, the multi
		// request sends idsinglepro as well.
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		// 传入当前试卷的id
		if (userPaperId != null)
			params.put("iduserpaper", userPaperId);
		// Both ids are logged before trimming, so surrounding spaces still show here.
		System.out.println("ShowAnsNoteDialog iduserpaper:" + this.userPaperId + "  idsinglepro:" + this.singleProId);
		// 若存在单选题id，则请求该收藏单选题的信息
		if (singleProId != null) {
			// Trimmed in place so that a whitespace-only id counts as absent and no request goes
			// out.
			this.singleProId=this.singleProId.trim();
			if (!this.singleProId.equals("")) {
				params.put("idsinglepro", this.singleProId);
				try {
					String url = app.getBaseUrl()
							+ "user_getShoucangSingleproA.do";
					System.out.println("url:" + url);
					client.post(url, params, new PaperLoadHandler(
							this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// 若存在多选题id，则请求该收藏多选题的信息
		if (multiProId != null) {
			// The multiple-choice id gets the same trim and blank check; its request may be in
			// flight at the same time as the single-choice one.
			this.multiProId=this.multiProId.trim();
			if (!this.multiProId.equals("")) {
				params.put("idmultipro", this.multiProId);
				try {
					String url = app.getBaseUrl()
							+ "user_getShoucangMultiproA.do";
					System.out.println("url:" + url);
					client.post(url, params, new PaperLoadHandler(
							this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// 若存在论述题id，则请求该收藏论述题的信息
		if (essayProId != null) {
			// The essay id gets the same trim and blank check; each posted request is given its
			// own PaperLoadHandler for this fragment.
			this.essayProId=this.essayProId.trim();
			if (!this.essayProId.equals("")) {
				params.put("idessaypro", this.essayProId);
				try {
					String url = app.getBaseUrl()
							+ "user_getShoucangEssayproA.do";
					System.out.println("url:" + url);
					client.post(url, params, new PaperLoadHandler(
							this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Set only after the posts have started; the image loaders pass it to addPlaceholderImage,
		// so they must run after this line.
		hostActivity = this.getActivity();
		// Tapping the close text dismisses the dialog through DismissClickListener7.
		closeView.setOnClickListener(new DismissClickListener7(this));
	}

}
