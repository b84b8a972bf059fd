/*
 * Shows a read-only preview of one exam question in a dialog. The question is fetched from the
 * server for whichever single-choice, multi-choice or essay id the host FenleiTianjiaActivity
 * supplies. onCreateDialog builds the window, reads the user and screen size from MyApplication,
 * binds the shared views, then posts one request per non-blank id with an AnswerResponseHandler as
 * the callback. The load*Question methods take response text, switch the layout so only that
 * question type's scroll view is visible, and fill text, answer options, note and images from it.
 * Each image gets its own authenticated POST whose reply goes to a ScaledImageHandler holding a
 * placeholder view.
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

public class QuestionPreviewDialog extends DialogFragment {
	/**
	 * Package-visible so DismissClickListener5 can dismiss it. Every view lookup goes through it,
	 * so it must exist before initViews or any show*Layout call.
	 */
	Dialog dialog;
	private TextView closeButton;

	private ScrollView singleScrollView;
	private ScrollView multiScrollView;
	private ScrollView essayScrollView;

	private TextView singleProText;
	private TextView multiProText;
	private TextView essayProText;
	private TextView essayInfoText;

	private TextView singleExpText;
	private TextView multiExpText;
	private TextView essayExpText;
	private TextView essayAnsText;
	private TextView singleNoteText;
	private TextView multiNoteText;
	private TextView essayNoteText;

	/**
	 * Host activity, stored at the end of requestQuestionData; each load*Image method passes it to
	 * the placeholder image it creates.
	 */
	Activity activity;
	UserInfo user;

	/**
	 * 单选题布局
	 */
	private LinearLayout singleBlock;

	/**
	 * 多选题布局
	 */
	private LinearLayout multiBlock;

	/**
	 * 单选题答案列表框
	 */
	private ListView singleAnsListView;

	/**
	 * 多选题答案列表框
	 */
	private ListView multiAnsListView;

	private LinearLayout singleProImageGroup;
	private LinearLayout multiProImageGroup;
	private LinearLayout essayInfoImageGroup;

	private LinearLayout singleExpImageGroup;
	private LinearLayout multiExpImageGroup;
	private LinearLayout essayProImageGroup;
	private LinearLayout essayExpImageGroup;

	
	MyApplication app;
	Drawable blankDrawable;
	/**
	 * Question ids copied from the host activity and trimmed in requestQuestionData; a null or
	 * blank id means that question type is not requested.
	 */
	String singleProId;
	String multiProId;
	String essayProId;
	/**
	 * Explanation image groups are made visible only when this equals "true"; any other value
	 * leaves their visibility as it was.
	 */
	String expImageVisible;

	/**
	 * Scratch URL built per image; the load methods read proImageUrl, expImageUrl or infoImageUrl
	 * instead, and each loop sets that field just before calling them.
	 */
	private String imageUrl;
	private FenleiTianjiaActivity categoryActivity;
	String paperId ;
	private String proImageUrl;
	private String expImageUrl;
	/**
	 * Answer choices parsed from the latest single or multi response; replaced before each
	 * AnswerListAdapter6 is built from this dialog.
	 */
	ArrayList<AnswerItem> options ;
	private String infoImageUrl;
	private String essayProUserId;
	String noteContent;
	private String myAnswer;
	String proText;
	/**
	 * Screen size from MyApplication, passed as the target size to every placeholder and
	 * ScaledImageHandler.
	 */
	int imageWidth ;
	int imageHeight;

	/**
	 * Builds a title-less dialog centered in its window, in a fixed order. app comes first because
	 * every later step reads it. setContentView runs before initViews so its lookups find the
	 * views. initViews runs before requestQuestionData because the latter attaches the close
	 * listener to closeButton.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		app = (MyApplication) getActivity().getApplication();

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.fragment_dopro_ztlx);
				
		Window window=dialog.getWindow();        
		WindowManager.LayoutParams lp=window.getAttributes();        
		lp.gravity=Gravity.CENTER;        
		window.setAttributes(lp);       
		
		// user supplies the credentials for every image request, and the screen size bounds each
		// image.
		user=app.getUserInfo();
		imageWidth=app.getScreenWidth();
		imageHeight=app.getScreenHeight();
		
		initViews();
		
		requestQuestionData();
		
		return dialog;
	}

	/**
	 * Expects the text of a single-choice response; showSingleLayout runs first because
	 * fillSingleContent writes into the views it looks up.
	 */
	@SuppressWarnings("unchecked")
	void loadSingleQuestion(String result) {

		showSingleLayout();
		fillSingleContent(result);

	}

	/**
	 * 显示论述题页面
	 */
	private void showEssayLayout() {
		// Binds the essay views and hides the other two scroll views so only one question type is
		// visible; needs initViews to have bound the scroll views.
		this.essayInfoText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_info);
		this.essayExpText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_exp);
		this.essayProText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_pro);
		this.essayNoteText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_noteContent);
		this.essayAnsText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_ans);
		this.singleScrollView.setVisibility(View.GONE);
		this.multiScrollView.setVisibility(View.GONE);
		this.essayScrollView.setVisibility(View.VISIBLE);
		this.essayInfoImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_infoviewGroup);
		this.essayProImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_proviewGroup);
		this.essayExpImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_expviewGroup);
	}

	/**
	 * Same order as loadSingleQuestion: bind the essay views, then fill them from the response
	 * text.
	 */
	void loadEssayQuestion(String result) {
		showEssayLayout();
		fillEssayContent(result);
	}

	/**
	 * 显示多选题页面
	 */
	private void showMultiLayout() {
		// Binds the multi-choice views and leaves the multi scroll view as the only visible one.
		this.multiAnsListView = (ListView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_ansListView);
		this.multiExpText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_exp);
		this.multiProText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_pro);
		this.multiBlock = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_block);
		this.multiNoteText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_noteContent);

		this.singleScrollView.setVisibility(View.GONE);
		this.essayScrollView.setVisibility(View.GONE);
		this.multiScrollView.setVisibility(View.VISIBLE);

		this.multiProImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_proviewGroup);
		this.multiExpImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_expviewGroup);

	}

	/**
	 * Binds the multi-choice views first, since fillMultiContent writes into them.
	 */
	void loadMultiQuestion(String result) {

		showMultiLayout();
		fillMultiContent(result);

	}



	/**
	 * 请求题目数据
	 */
	private void requestQuestionData() {
		// Throws ClassCastException unless the host activity is a FenleiTianjiaActivity, which
		// supplies the paper id and the three question ids.
		categoryActivity=(FenleiTianjiaActivity)getActivity();
		paperId=categoryActivity.getPaperId();
		singleProId=categoryActivity.getSingleProId();
		multiProId=categoryActivity.getMultiProId();
		essayProId=categoryActivity.getEssayProId();
		
		
		
		AsyncHttpClient client = new AsyncHttpClient();
		// Every request carries the app's session cookie, plus the phone and the password passed
		// through ExerciseUtils.md5 as form fields.
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		
		final RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));

		// idpaper is sent only when present, and it stays in params for every request below.
		if (paperId != null) {
			params.put("idpaper", paperId);
		}

		// Ids are trimmed, so " 12 " is sent as "12" and a whitespace-only id counts as absent.
		// params is shared and only grows, so a later request also carries id fields put for
		// earlier ones: with a single and an essay id, the essay post includes idsinglepro too.
		if (singleProId != null) {
			singleProId = singleProId.trim();

			if (!singleProId.equals("")) {
				params.put("idsinglepro", singleProId);

				try {
					// 单选题提取接口
					String url = app.getBaseUrl()
							+ "user_getSousuoSingleproA.do";
					System.out.println("url:" + url);

					// The post is asynchronous, and a new AnswerResponseHandler for this dialog
					// receives the reply. Any exception is printed, and the remaining question
					// types are still tried.
					client.post(url, params, new AnswerResponseHandler(this));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// Same steps as the single-choice branch, against the multi-choice endpoint.
		if (multiProId != null) {
			multiProId = multiProId.trim();

			if (!multiProId.equals("")) {
				params.put("idmultipro", multiProId);

				try {
					// 多选题提取接口
					String url = app.getBaseUrl()
							+ "user_getSousuoMultiproA.do";
					System.out.println("url:" + url);

					client.post(url, params, new AnswerResponseHandler(this));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// Same steps for the essay endpoint; each non-blank id produces its own request, so up to
		// three can be outstanding at once.
		if (essayProId != null) {
			essayProId = essayProId.trim();

			if (!essayProId.equals("")) {

				params.put("idessaypro", essayProId);

				try {
					// 论述题提取接口
					String url = app.getBaseUrl()
							+ "user_getSousuoEssayproA.do";
					System.out.println("url:" + url);

					client.post(url, params, new AnswerResponseHandler(this));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// Stored for the load*Image methods, which hand it to each placeholder image.
		activity=getActivity();

		// closeButton was bound in initViews; tapping it dismisses the dialog through
		// DismissClickListener5.
		closeButton.setOnClickListener(new DismissClickListener5(this));
		
	}

	private void fillMultiContent(String html) {

		
		
		// A null or whitespace-only note clears the note view; otherwise the trimmed note is shown
		// and also kept in noteContent.
		if(noteContent!=null){
			noteContent=noteContent.trim();
			if(!noteContent.equals("")){
				multiNoteText.setText(noteContent);
			}else{
				multiNoteText.setText("");
			}
		}else{
			multiNoteText.setText("");
		}

		// 显示解析内容
		this.multiExpText.setText("解析:"
				+ ExerciseUtils.getElementText(html, "expcontent"));
		this.multiExpText.setVisibility(View.VISIBLE);

		// Disables the list, so its choice rows cannot be clicked in this preview.
		this.multiAnsListView.setEnabled(false);

		// 获取题目内容
		this.multiProText.setText(ExerciseUtils.getElementText(html,
				"procontent")+"(多项选择题)");

		// 获取多选题题目和答案选项,并加到多选框内
		options = ExerciseUtils
				.parseMultiAnswers(html);

		// Built after options is replaced, and given this dialog rather than the list itself.
		AnswerListAdapter6 adapter = new AnswerListAdapter6(this);

		this.multiAnsListView.setAdapter(adapter);

		// Runs after setAdapter, so it works on the adapter just installed.
		ExerciseUtils.setListViewHeightToContent(multiAnsListView);

		// 题目
		this.multiProImageGroup.removeAllViews();
		// Old images were removed first so a refill does not stack them. A null list leaves the
		// group empty with its visibility unchanged; an empty list hides it; otherwise one image
		// is loaded per entry and the group is shown.
		ArrayList proImageList = ExerciseUtils.parseImages(
				html, "proimg");
		if (proImageList != null) {
			if (proImageList.size() > 0) {
				// 题目图片
				for (int i = 0; i < proImageList.size(); i++) {
					System.out.println("proimgs size:"
							+ proImageList.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proImageList.get(i))
									.getImgFileName());
					// URL is the upload base URL + "uploadluFiles/" + the file name: base "B/" and
					// file "a.png" give "B/uploadluFiles/a.png". It goes into proImageUrl because
					// loadMultiProImage reads that field rather than taking a parameter.
					imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) proImageList.get(i))
									.getImgFileName();
					proImageUrl = imageUrl;

					loadMultiProImage((AnswerImage) proImageList
							.get(i));
				}
				this.multiProImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				this.multiProImageGroup.setVisibility(View.GONE);
			}
		}

		// 解析图
		this.multiExpImageGroup.removeAllViews();
		ArrayList expImageList = ExerciseUtils.parseImages(
				html, "expImage");
		if (expImageList != null) {
			if (expImageList.size() > 0) {
				// 解析图片
				for (int i = 0; i < expImageList.size(); i++) {
					System.out.println("expimgs size:"
							+ expImageList.size()
							+ "  imgfilename:"
							+ ((AnswerImage) expImageList.get(i))
									.getImgFileName());
					imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) expImageList.get(i))
									.getImgFileName();
					expImageUrl = imageUrl;

					loadMultiExpImage((AnswerImage) expImageList
							.get(i));
				}
				// With images present, the group is shown only when expImageVisible is "true";
				// otherwise its visibility is left as it was.
				if (expImageVisible.equals("true")) {
					this.multiExpImageGroup.setVisibility(View.VISIBLE);
				}
			} else {
				System.out.println("expimgs size:0");
				this.multiExpImageGroup.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Each image uses its own client with the same cookie and credential fields as the question
	 * request. ExerciseUtils.addPlaceholderImage gets the group, image info, screen size and
	 * activity, and returns the ImageView that ScaledImageHandler receives along with imageWidth
	 * and imageHeight.
	 */
	private void loadMultiProImage(AnswerImage info) {
		// 将图片显示出来

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + proImageUrl);

			ImageView img = ExerciseUtils.addPlaceholderImage(
					this.multiProImageGroup, info, imageWidth,
					imageHeight, activity);

			// Reads proImageUrl, so the caller must set it just before each call.
			client.post(proImageUrl, params,
					new ScaledImageHandler(img, imageWidth,
							imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadMultiProImage, but for explanation images: it reads expImageUrl and uses
	 * multiExpImageGroup.
	 */
	private void loadMultiExpImage(AnswerImage info) {
		// 将图片显示出来

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + expImageUrl);

			ImageView img = ExerciseUtils.addPlaceholderImage(
					this.multiExpImageGroup, info, imageWidth,
					imageHeight, activity);

			client.post(expImageUrl, params,
					new ScaledImageHandler(img, imageWidth,
							imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Mirrors fillMultiContent for the single-choice views, with the "(单项选择题)" suffix and
	 * parseSingleAnswers; the single list is not disabled the way the multi list is.
	 */
	private void fillSingleContent(String html) {
		
		if(noteContent!=null){
			noteContent=noteContent.trim();
			if(!noteContent.equals("")){
				singleNoteText.setText(noteContent);
			}else{
				singleNoteText.setText("");
			}
		}else{
			singleNoteText.setText("");
		}

		// 显示解析内容
		this.singleExpText.setText("解析:"
				+ ExerciseUtils.getElementText(html, "expcontent"));
		this.singleExpText.setVisibility(View.VISIBLE);

		// 获取题目内容
		this.singleProText.setText(ExerciseUtils.getElementText(
				html, "procontent")+"(单项选择题)");

		// 获取单选题题目和答案选项,并加到单选框内
		options = ExerciseUtils
				.parseSingleAnswers(html);

		
		// Built only after options has been replaced with the single-choice answers above.
		AnswerListAdapter6 adapter = new AnswerListAdapter6(this);

		this.singleAnsListView.setAdapter(adapter);

		ExerciseUtils.setListViewHeightToContent(singleAnsListView);

		// 题目图
		this.singleProImageGroup.removeAllViews();
		// Same image rules as fillMultiContent: clear the group, then a null list keeps
		// visibility, an empty list hides it, and a non-empty list shows it.
		ArrayList proImageList = ExerciseUtils.parseImages(
				html, "proimg");
		if (proImageList != null) {
			if (proImageList.size() > 0) {
				// 题目图片
				for (int i = 0; i < proImageList.size(); i++) {
					System.out.println("proimgs size:"
							+ proImageList.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proImageList.get(i))
									.getImgFileName());
					// proImageUrl must be set here because loadSingleProImage reads the field.
					imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) proImageList.get(i))
									.getImgFileName();
					proImageUrl = imageUrl;

					loadSingleProImage((AnswerImage) proImageList
							.get(i));
				}
				this.singleProImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				this.singleProImageGroup.setVisibility(View.GONE);
			}
		}

		// 解析图
		this.singleExpImageGroup.removeAllViews();
		ArrayList expImageList = ExerciseUtils.parseImages(
				html, "expImage");
		if (expImageList != null) {
			if (expImageList.size() > 0) {
				// 解析图片
				for (int i = 0; i < expImageList.size(); i++) {
					System.out.println("expimgs size:"
							+ expImageList.size()
							+ "  imgfilename:"
							+ ((AnswerImage) expImageList.get(i))
									.getImgFileName());
					imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) expImageList.get(i))
									.getImgFileName();
					expImageUrl = imageUrl;

					loadSingleExpImage((AnswerImage) expImageList
							.get(i));
				}
				
				// Shown only when expImageVisible is "true"; otherwise visibility stays as it was.
				if (expImageVisible.equals("true")) {
					this.singleExpImageGroup.setVisibility(View.VISIBLE);
				}
			} else {
				System.out.println("expimgs size:0");
				this.singleExpImageGroup.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Explanation image request for the single-choice view; reads expImageUrl.
	 */
	private void loadSingleExpImage(AnswerImage info) {
		// 将图片显示出来

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + expImageUrl);

			ImageView img = ExerciseUtils.addPlaceholderImage(
					this.singleExpImageGroup, info, imageWidth,
					imageHeight, activity);

			client.post(expImageUrl, params,
					new ScaledImageHandler(img, imageWidth,
							imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Question image request for the single-choice view; reads proImageUrl.
	 */
	private void loadSingleProImage(AnswerImage info) {
		// 将图片显示出来

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + proImageUrl);

			ImageView img = ExerciseUtils.addPlaceholderImage(
					this.singleProImageGroup, info, imageWidth,
					imageHeight, activity);

			client.post(proImageUrl, params,
					new ScaledImageHandler(img, imageWidth,
							imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void fillEssayContent(String html) {

	
		
		if(noteContent!=null){
			noteContent=noteContent.trim();
			if(!noteContent.equals("")){
				essayNoteText.setText(noteContent);
			}else{
				essayNoteText.setText("");
			}
		}else{
			essayNoteText.setText("");
		}
		
		// 获取题目内容
		this.essayInfoText.setText(ExerciseUtils.getElementText(html,
				"essayinfo")+"(论述题)");

		// 显示解析内容
		this.essayExpText.setText("解析:"
				+ ExerciseUtils.getElementText(html, "expcontent"));
		this.essayExpText.setVisibility(View.VISIBLE);

		// The answer view is made visible only for a non-empty saved answer. With none it keeps
		// its layout visibility, but its text is still set below to the bare label.
		if (!ExerciseUtils.getElementText(html, "myans").equals("")) {
			// 如果用户有已输入过的答案
			this.essayAnsText.setVisibility(View.VISIBLE);
		}
		
		// 获取已有答案
		myAnswer = ExerciseUtils.getElementText(html, "myans");
		this.essayAnsText.setText("我的答案:" + myAnswer);

		// 题目
		this.essayProText.setText(ExerciseUtils.getElementText(html,
				"essaypro"));

		String proId = ExerciseUtils
				.getElementText(html, "iduseressaypro");
		essayProUserId = proId;

		// 题目信息图
		this.essayInfoImageGroup.removeAllViews();
		// Essay responses carry three image kinds, infoimg, proimg and expImage. Each has its own
		// group, URL field and load method, with the same null, empty and non-empty rules as
		// above.
		ArrayList infoImageList = ExerciseUtils
				.parseImages(html, "infoimg");
		if (infoImageList != null) {
			if (infoImageList.size() > 0) {
				// 题目图片
				for (int i = 0; i < infoImageList.size(); i++) {
					System.out.println("infoimgs size:"
							+ infoImageList.size()
							+ "  imgfilename:"
							+ ((AnswerImage) infoImageList.get(i))
									.getImgFileName());
					imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) infoImageList.get(i))
									.getImgFileName();
					// loadEssayInfoImage reads infoImageUrl, so it is set first.
					infoImageUrl = imageUrl;

					loadEssayInfoImage((AnswerImage) infoImageList
							.get(i));
				}
				this.essayInfoImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("infoimgs size:0");
				this.essayInfoImageGroup.setVisibility(View.GONE);
			}
		}

		// 论述题题目图
		this.essayProImageGroup.removeAllViews();
		ArrayList proImageList = ExerciseUtils
				.parseImages(html, "proimg");
		if (proImageList != null) {
			if (proImageList.size() > 0) {
				// 题目图片
				for (int i = 0; i < proImageList.size(); i++) {
					System.out.println("proimgs size:"
							+ proImageList.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proImageList.get(i))
									.getImgFileName());
					imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) proImageList.get(i))
									.getImgFileName();
					proImageUrl = imageUrl;

					loadEssayProImage((AnswerImage) proImageList
							.get(i));
				}
				this.essayProImageGroup.setVisibility(View.VISIBLE);
			} else {
				System.out.println("proimgs size:0");
				this.essayProImageGroup.setVisibility(View.GONE);
			}
		}

		// 论述题解析图
		this.essayExpImageGroup.removeAllViews();
		ArrayList expImageList = ExerciseUtils
				.parseImages(html, "expImage");

		if (expImageList != null) {
			if (expImageList.size() > 0) {
				// 解析图片
				for (int i = 0; i < expImageList.size(); i++) {
					System.out.println("expimgs size:"
							+ expImageList.size()
							+ "  imgfilename:"
							+ ((AnswerImage) expImageList.get(i))
									.getImgFileName());
					imageUrl = app
							.getUploadBaseUrl()
							+ "uploadluFiles/"
							+ ((AnswerImage) expImageList.get(i))
									.getImgFileName();
					expImageUrl = imageUrl;

					loadEssayExpImage((AnswerImage) expImageList
							.get(i));
				}
				
				// As for the other types, explanation images are shown only when expImageVisible
				// is "true".
				if (expImageVisible.equals("true")) {
					this.essayExpImageGroup.setVisibility(View.VISIBLE);
				}
			} else {
				System.out.println("expimgs size:0");
				this.essayExpImageGroup.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Explanation image for the essay view; reads expImageUrl.
	 */
	private void loadEssayExpImage(AnswerImage info) {
		// 将图片显示出来

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + expImageUrl);

			ImageView img = ExerciseUtils.addPlaceholderImage(
					this.essayExpImageGroup, info, imageWidth,
					imageHeight, activity);

			client.post(expImageUrl, params,
					new ScaledImageHandler(img, imageWidth,
							imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lead-text image for the essay view; reads infoImageUrl. Unlike the other load methods this
	 * one is protected, so subclasses may call or override it.
	 */
	protected void loadEssayInfoImage(AnswerImage info) {
		// 将图片显示出来

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + infoImageUrl);

			ImageView img = ExerciseUtils.addPlaceholderImage(
					this.essayInfoImageGroup, info, imageWidth,
					imageHeight, activity);

			client.post(infoImageUrl, params,
					new ScaledImageHandler(img, imageWidth,
							imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Question image for the essay view; reads proImageUrl.
	 */
	private void loadEssayProImage(AnswerImage info) {
		// 将图片显示出来

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));

		try {
			System.out.println("url:" + proImageUrl);

			ImageView img = ExerciseUtils.addPlaceholderImage(
					this.essayProImageGroup, info, imageWidth,
					imageHeight, activity);

			client.post(proImageUrl, params,
					new ScaledImageHandler(img, imageWidth,
							imageHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds only the close button and the three scroll views; each show*Layout method binds the
	 * rest for its own type.
	 */
	private void initViews() {
		this.closeButton = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_close);
		this.singleScrollView = (ScrollView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_sblock);
		this.multiScrollView = (ScrollView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_multi_sblock);
		this.essayScrollView = (ScrollView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_essay_sblock);

		// A Drawable starts with empty bounds, so they are set here to its minimum width and
		// height.
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
				blankDrawable.getMinimumHeight());
	}

	/**
	 * Binds the single-choice views and makes its scroll view the only visible one; initViews must
	 * have run so the three scroll views are bound.
	 */
	private void showSingleLayout() {
		this.singleAnsListView = (ListView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_ansListView);
		this.singleExpText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_exp);
		this.singleProText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_pro);
		this.singleBlock = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_block);
		this.singleNoteText = (TextView) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_noteContent);

		this.singleScrollView.setVisibility(View.VISIBLE);
		this.multiScrollView.setVisibility(View.GONE);
		this.essayScrollView.setVisibility(View.GONE);

		this.singleProImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_proviewGroup);
		this.singleExpImageGroup = (LinearLayout) dialog
				.findViewById(R.id.fragment_dopro_ztlx_single_expviewGroup);

	}

}
