/*
 * Shows one searched exam question in a dialog. onCreateDialog builds the centered window, caches
 * the screen size and binds the shared views. loadSearchData then reads question ids from the
 * hosting SyDagangContentActivity and posts a request for each non-empty one to
 * ExerciseResponseHandler2. showSingle, showMulti and showEssay each take response text, make
 * their own scroll block the only visible one, bind its views and fill them from tagged elements.
 * Each image named in the text gets its own POST into a placeholder; its URL passes through a
 * shared field set just before the loader call.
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

public class ExerciseDetailDialog extends DialogFragment
{

	private SyDagangContentActivity contentActivity;
	private ListView multiAnswerList;
	
	private TextView multiExpText;
	private TextView multiProText;
	private LinearLayout multiBlock;
	private TextView multiNoteText;
	private LinearLayout multiProImageGroup;
	
	private LinearLayout multiExpImageGroup;
	
	private TextView singleExpText;
	private TextView singleProText;
	private LinearLayout singleBlock;
	private TextView singleNoteText;
	private LinearLayout singleProImageGroup;
	private LinearLayout singleExpImageGroup;
	
	private TextView essayInfoText;
	private TextView essayExpText;
	private TextView essayProText;
	private TextView essayNoteText;
	private TextView essayAnsText;
	
	private LinearLayout essayInfoImageGroup;
	private LinearLayout essayProImageGroup;
	private LinearLayout essayExpImageGroup;
	private String essayMyAnswer;
	private String essayProUserId;
	private String currentImageUrl;
	private String paperId;
	/**
	 * Created in onCreateDialog; every findViewById in this class goes through it, and
	 * DismissClickListener2 dismisses it directly.
	 */
	Dialog dialog;
	MyApplication app;
	private TextView closeButton;
	private ScrollView singleScroll;
	private ScrollView multiScroll;
	private ScrollView essayScroll;
	private ListView singleAnswerList;
	/**
	 * Screen width and height from the application, passed to every placeholder and
	 * ScaledImageHandler as the size bounds for loaded images.
	 */
	int imageWidth;
	int imageHeight;
	/**
	 * Question ids read from the hosting activity in loadSearchData; after trimming, each
	 * non-empty one triggers its own request.
	 */
	String singleProId,multiProId,essayProId;
	/**
	 * Not assigned in this class; the fill methods read noteContent for the note text and
	 * showExpFlag to decide whether explanation images become visible.
	 */
	String noteContent,showExpFlag;
	/**
	 * Answer items parsed from the latest single or multi response, replaced right before a new
	 * AnswerListAdapter3 is built from this dialog.
	 */
	ArrayList<AnswerItem> options;
	private String proImageUrl;
	private String expImageUrl;
	
	/**
	 * Binds the essay block's views and makes it the only visible block; it needs bindCommonViews
	 * to have run, since it uses all three scroll views.
	 */
	private void bindEssayViews()
	{
		essayInfoText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_essay_info);
		essayExpText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_essay_exp);
		essayProText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_essay_pro);
		essayNoteText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_essay_noteContent);
		essayAnsText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_essay_ans);
		
		singleScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.VISIBLE);
		
		essayInfoImageGroup = (LinearLayout)dialog.findViewById(R.id.fragment_dopro_ztlx_essay_infoviewGroup);
		essayProImageGroup = (LinearLayout)dialog.findViewById(R.id.fragment_dopro_ztlx_essay_proviewGroup);
		essayExpImageGroup = (LinearLayout)dialog.findViewById(R.id.fragment_dopro_ztlx_essay_expviewGroup);
	}
	
	UserInfo userAccount;
	Drawable blankDrawable;
	/**
	 * Order matters: the application and dialog come first, then the shared views, and the request
	 * comes last because loadSearchData uses closeButton.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		app = (MyApplication) getActivity().getApplication();

		dialog = new Dialog(getActivity());
		// The title feature has to be requested before setContentView, since window features can't
		// be requested once content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dopro_ztlx);
        // Centers the dialog on screen by editing its window layout attributes and applying them
        // back.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
		// The same user whose phone and MD5 password every image request sends.
		userAccount = app.getUserInfo();
		
		imageWidth = app.getScreenWidth();
		imageHeight = app.getScreenHeight();
		bindCommonViews();
		loadSearchData();
		return dialog;
	}
	
	/**
	 * Entry point for an essay response: binds the essay block, then fills it from the raw
	 * response text.
	 */
	void showEssay(String content)
	{
		bindEssayViews();
		fillEssay(content);
	}
	
	private void bindMultiViews()
	{
		multiAnswerList = (ListView)dialog.findViewById(R.id.fragment_dopro_ztlx_multi_ansListView);
		multiExpText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_multi_exp);
		multiProText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_multi_pro);
		multiBlock = (LinearLayout)dialog.findViewById(R.id.fragment_dopro_ztlx_multi_block);
		multiNoteText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_multi_noteContent);
		
		singleScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		multiScroll.setVisibility(View.VISIBLE);
		
		multiProImageGroup = (LinearLayout)dialog.findViewById(R.id.fragment_dopro_ztlx_multi_proviewGroup);
		multiExpImageGroup = (LinearLayout)dialog.findViewById(R.id.fragment_dopro_ztlx_multi_expviewGroup);
	}
	
	/**
	 * Adds a placeholder to the essay info group and posts for the picture at currentImageUrl,
	 * which fillEssay sets just before each call, handing the view and the screen-size bounds to
	 * ScaledImageHandler.
	 */
	protected void loadEssayInfoImage(AnswerImage img)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", userAccount.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(userAccount.getPassword()));

		try
		{
			System.out.println("url:"+currentImageUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(essayInfoImageGroup,img,imageWidth,imageHeight,activity);
			client.post(currentImageUrl, params, new ScaledImageHandler(view,imageWidth,imageHeight));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	private String currentExpUrl;
	/**
	 * Like the info loader, but for the essay explanation group and expImageUrl.
	 */
	private void loadEssayExpImage(AnswerImage img)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", userAccount.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(userAccount.getPassword()));

		try
		{
			System.out.println("url:"+expImageUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(essayExpImageGroup,img,imageWidth,imageHeight,activity);
			client.post(expImageUrl, params, new ScaledImageHandler(view,imageWidth,imageHeight));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	String pendingText;
	String unusedText;
	/**
	 * Fills the essay block from tagged elements of the response: note, info with an
	 * essay-question suffix, explanation, the user's answer, question text and its user id, then
	 * the info, question and explanation image groups.
	 */
	private void fillEssay(String textResult)
	{
		// A null or whitespace-only note clears the text; otherwise the trimmed note is shown.
		if (noteContent!=null)
		{
			noteContent = noteContent.trim();
			if (!noteContent.equals(""))
			{
				essayNoteText.setText(noteContent);
			}else{
				essayNoteText.setText("");
			}
		}else{
			essayNoteText.setText("");
		}
		String essayinfoString = ExerciseUtils.getElementText(textResult, "essayinfo");
		essayInfoText.setText(essayinfoString + "(论述题)");
		String expString = ExerciseUtils.getElementText(textResult, "expcontent");
		// The explanation prefix is added even when the element is empty.
		expString = "解析:" + expString;
		essayExpText.setText(expString);
		essayExpText.setVisibility(View.VISIBLE);
		
		String ansString = ExerciseUtils.getElementText(textResult, "myans");
		// An empty answer leaves the answer view's visibility unchanged, yet its text is still set
		// to the prefix alone.
		if (!ansString.equals(""))
		{
			essayAnsText.setVisibility(View.VISIBLE);
			
		}
		essayMyAnswer = ExerciseUtils.getElementText(textResult, "myans");
		ansString = "我的答案:" + essayMyAnswer;
		essayAnsText.setText(ansString);
		String essayProString = ExerciseUtils.getElementText(textResult, "essaypro");
		essayProText.setText(essayProString);
		essayProUserId = ExerciseUtils.getElementText(textResult, "iduseressaypro");
		// Old images are removed first so a refill does not stack pictures from an earlier
		// response.
		essayInfoImageGroup.removeAllViews();
		ArrayList imgs = ExerciseUtils.parseImages(textResult, "infoimg");
		// A null list leaves the group's visibility as it was; an empty list hides it.
		if (imgs != null)
		{
			if (imgs.size() > 0)
			{
				for (int i = 0; i < imgs.size(); i++)
				{
					System.out.println("infoimgs size:"+imgs.size() + "  imgfilename:"+((AnswerImage) imgs.get(i)).getImgFileName());
					// The URL is upload base + "uploadluFiles/" + file name, e.g. p1.jpg gives
					// base + "uploadluFiles/p1.jpg"; the loader reads it from this field, so it
					// must be set before the call.
					currentImageUrl = app.getUploadBaseUrl() + "uploadluFiles/"+((AnswerImage) imgs.get(i)).getImgFileName();
					currentExpUrl = currentImageUrl;
					loadEssayInfoImage((AnswerImage) imgs.get(i));
				}
				essayInfoImageGroup.setVisibility(View.VISIBLE);
			}else{
				System.out.println("infoimgs size:0");
				essayInfoImageGroup.setVisibility(View.GONE);
			}
		}
		
		essayProImageGroup.removeAllViews();
		ArrayList proImgs = ExerciseUtils.parseImages(textResult, "proimg");
		if (proImgs != null)
		{
			if (proImgs.size() > 0)
			{
				for (int i = 0; i < proImgs.size(); i++)
				{
					System.out.println("proimgs size:"+proImgs.size() + "  imgfilename:"+((AnswerImage) proImgs.get(i)).getImgFileName());
					proImageUrl = app.getUploadBaseUrl() + "uploadluFiles/"+((AnswerImage) proImgs.get(i)).getImgFileName();
					currentExpUrl = proImageUrl;
					loadEssayProImage((AnswerImage) proImgs.get(i));
				}
				essayProImageGroup.setVisibility(View.VISIBLE);
			}else{
				System.out.println("proimgs size:0");
				essayProImageGroup.setVisibility(View.GONE);
			}
		}
		
		essayExpImageGroup.removeAllViews();
		ArrayList expImgs = ExerciseUtils.parseImages(textResult, "expImage");
		if (expImgs != null)
		{
			if (expImgs.size() > 0)
			{
				for (int i = 0; i < expImgs.size(); i++)
				{
					System.out.println("expimgs size:"+expImgs.size() + "  imgfilename:"+((AnswerImage) expImgs.get(i)).getImgFileName());
					expImageUrl = app.getUploadBaseUrl() + "uploadluFiles/"+((AnswerImage) expImgs.get(i)).getImgFileName();
					currentExpUrl = expImageUrl;
					loadEssayExpImage((AnswerImage) expImgs.get(i));
				}
				// Explanation images load in every case but the group is made visible only when
				// showExpFlag is exactly "true"; any other value leaves its visibility untouched.
				if (showExpFlag.equals("true"))
				{
					essayExpImageGroup.setVisibility(View.VISIBLE);
				}
			}else{
				System.out.println("expimgs size:0");
				essayExpImageGroup.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Hosting activity, used as the context for image placeholders; assigned at the end of
	 * loadSearchData.
	 */
	Activity activity;

	
	/**
	 * Binds the single-choice block and makes it the only visible one; like the other binders it
	 * relies on the scroll views from bindCommonViews.
	 */
	private void bindSingleViews()
	{
		singleAnswerList = (ListView)dialog.findViewById(R.id.fragment_dopro_ztlx_single_ansListView);
		singleExpText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_single_exp);
		singleProText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_single_pro);
		singleBlock = (LinearLayout)dialog.findViewById(R.id.fragment_dopro_ztlx_single_block);
		
		singleNoteText = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_single_noteContent);
		singleScroll.setVisibility(View.VISIBLE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		
		singleProImageGroup = (LinearLayout)dialog.findViewById(R.id.fragment_dopro_ztlx_single_proviewGroup);
		singleExpImageGroup = (LinearLayout)dialog.findViewById(R.id.fragment_dopro_ztlx_single_expviewGroup);
	}
	
	/**
	 * Adds a placeholder to the essay question image group and posts for proImageUrl, which
	 * fillEssay sets immediately before.
	 */
	private void loadEssayProImage(AnswerImage img)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", userAccount.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(userAccount.getPassword()));

		try
		{
			System.out.println("url:"+proImageUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(essayProImageGroup,img,imageWidth,imageHeight,activity);
			
			client.post(proImageUrl, params, new ScaledImageHandler(view,imageWidth,imageHeight));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Entry point for a multi-choice response: binds the multi block, then fills it.
	 */
	void showMulti(String contentString)
	{
		bindMultiViews();
		fillMulti(contentString);
	}

	// Requests the searched question; every non-empty id sends its own request
	private void loadSearchData()
	{
		// The cast ties this dialog to SyDagangContentActivity; shown from any other activity it
		// throws ClassCastException.
		contentActivity = (SyDagangContentActivity) getActivity();
		paperId =	contentActivity.getName();
		singleProId = contentActivity.getCode();
		multiProId = contentActivity.getProNum();
		essayProId = contentActivity.getDoNum();
		// One client and one params object serve all three requests; each carries the login fields
		// and, when present, idpaper.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));

		if (paperId!=null)
		{
			params.put("idpaper", paperId);
		}
		if (singleProId!=null)
		{
			singleProId = singleProId.trim();
			if (!singleProId.equals(""))
			{
				params.put("idsinglepro", singleProId);
				try
				{
					String url = app.getBaseUrl() + "user_getSousuoSingleproA.do";
					System.out.println("url:"+url);
					client.post(url, params, new ExerciseResponseHandler2(this));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		if (multiProId!=null)
		{
			multiProId = multiProId.trim();
			if (!multiProId.equals(""))
			{
				// The earlier id key is removed so this request carries only its own question id.
				params.remove("idsinglepro");
				params.put("idmultipro", multiProId);
				try
				{
					String url = app.getBaseUrl() + "user_getSousuoMultiproA.do";
					System.out.println("url:"+url);
					client.post(url, params, new ExerciseResponseHandler2(this));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		if (essayProId!=null)
		{
			essayProId = essayProId.trim();
			if (!essayProId.equals(""))
			{
				// Drops both earlier ids; with all three ids set, this third request carries
				// idpaper and idessaypro but neither single nor multi id.
				params.remove("idsinglepro");
				params.remove("idmultipro");
				params.put("idessaypro", essayProId);
				try
				{
					String url = app.getBaseUrl() + "user_getSousuoEssayproA.do";
					System.out.println("url:"+url);
					client.post(url, params, new ExerciseResponseHandler2(this));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		// Set after the requests are posted; the image loaders pass it to addPlaceholderImage.
		ExerciseDetailDialog.this.activity = getActivity();
		closeButton.setOnClickListener(new DismissClickListener2(this));
	}
	
	/**
	 * Multi-choice explanation images: a placeholder in multiExpImageGroup, with the picture
	 * posted for from expImageUrl.
	 */
	private void loadMultiExpImage(AnswerImage img)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", userAccount.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(userAccount.getPassword()));

		try
		{
			System.out.println("url:"+expImageUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(multiExpImageGroup,img,imageWidth,imageHeight,activity);
			client.post(expImageUrl, params, new ScaledImageHandler(view,imageWidth,imageHeight));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Fills the multi-choice block: note, explanation, question text with its type suffix, the
	 * answer list, then question and explanation images.
	 */
	private void fillMulti(String contentString)
	{
		if (noteContent!=null)
		{
			noteContent = noteContent.trim();
			if (!noteContent.equals(""))
			{
				multiNoteText.setText(noteContent);
			}else{
				multiNoteText.setText("");
			}
		}else{
			multiNoteText.setText("");
		}
		String expContent = ExerciseUtils.getElementText(contentString, "expcontent");
		expContent = "解析:" + expContent;
		multiExpText.setText(expContent);
		multiExpText.setVisibility(View.VISIBLE);
		// Disabled so the answers can't be tapped; the single-choice list is left enabled.
		multiAnswerList.setEnabled(false);
		String proContent = ExerciseUtils.getElementText(contentString, "procontent");

		multiProText.setText(proContent+"(多项选择题)");
		// Multi answers use the same parser as single ones, and options must be replaced before
		// the adapter is created from this dialog.
		options = ExerciseUtils.parseSingleAnswers(contentString);
		multiAnswerList.setAdapter(new AnswerListAdapter3(this));
		// Runs after setAdapter so there are rows to measure; the list sits inside a scroll block.
		ExerciseUtils.setListViewHeightToContent(multiAnswerList);
		multiProImageGroup.removeAllViews();
		ArrayList imgs = ExerciseUtils.parseImages(contentString, "proimg");
		if (imgs != null)
		{
			if (imgs.size() > 0)
 			{
				for (int i = 0; i < imgs.size(); i++)
				{
					System.out.println("proimgs size:"+imgs.size() + "  imgfilename:"+((AnswerImage) imgs.get(i)).getImgFileName());
					proImageUrl = app.getUploadBaseUrl() + "uploadluFiles/"+((AnswerImage) imgs.get(i)).getImgFileName();
					currentExpUrl = proImageUrl;
					loadMultiProImage((AnswerImage) imgs.get(i));
				}
				multiProImageGroup.setVisibility(View.VISIBLE);
			}else{
				System.out.println("proimgs size:0");
				multiProImageGroup.setVisibility(View.GONE);
			}
		}
		multiExpImageGroup.removeAllViews();
		ArrayList expImgs = ExerciseUtils.parseImages(contentString, "expImage");
		if (expImgs != null)
		{
			if (expImgs.size() > 0)
			{
				for (int i = 0; i < expImgs.size(); i++)
				{
					System.out.println("expimgs size:"+expImgs.size() + "  imgfilename:"+((AnswerImage) expImgs.get(i)).getImgFileName());
					expImageUrl = app.getUploadBaseUrl() + "uploadluFiles/"+((AnswerImage) expImgs.get(i)).getImgFileName();
					currentExpUrl = expImageUrl;
					loadMultiExpImage((AnswerImage) expImgs.get(i));
				}
				// Same showExpFlag rule as the essay block.
				if (showExpFlag.equals("true"))
				{
					multiExpImageGroup.setVisibility(View.VISIBLE);
				}
				
			}else{
				System.out.println("expimgs size:0");
				multiExpImageGroup.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Binds the close button and the three scroll blocks every binder toggles, and loads the blank
	 * drawable; it must run before any bind method or loadSearchData.
	 */
	private void bindCommonViews()
	{
		closeButton = (TextView)dialog.findViewById(R.id.fragment_dopro_ztlx_close);
		
		singleScroll = (ScrollView)dialog.findViewById(R.id.fragment_dopro_ztlx_single_sblock);
		multiScroll = (ScrollView)dialog.findViewById(R.id.fragment_dopro_ztlx_multi_sblock);
		essayScroll = (ScrollView)dialog.findViewById(R.id.fragment_dopro_ztlx_essay_sblock);
		
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		// A Drawable starts with empty bounds, so they are set here to its minimum width and
		// height from the origin before any use.
		blankDrawable.setBounds(0,0,blankDrawable.getMinimumWidth(), blankDrawable.getMinimumHeight());
	}

	/**
	 * Adds a placeholder to the multi question image group and posts for proImageUrl, which
	 * fillMulti sets just before.
	 */
	private void loadMultiProImage(AnswerImage img)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", userAccount.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(userAccount.getPassword()));

		try
		{
			System.out.println("url:"+proImageUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(multiProImageGroup,img,imageWidth,imageHeight,activity);
			client.post(proImageUrl, params, new ScaledImageHandler(view,imageWidth,imageHeight));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Entry point for a single-choice response: binds the single block, then fills it.
	 */
	void showSingle(String contentString)
	{
		bindSingleViews();
		fillSingle(contentString);
	}
	/**
	 * Single-choice explanation images: a placeholder in singleExpImageGroup, with the picture
	 * posted for from expImageUrl.
	 */
	private void loadSingleExpImage(AnswerImage img)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", userAccount.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(userAccount.getPassword()));

		try
		{
			System.out.println("url:"+expImageUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(singleExpImageGroup,img,imageWidth,imageHeight,activity);
			client.post(expImageUrl, params, new ScaledImageHandler(view,imageWidth,imageHeight));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Fills the single-choice block in the same order as fillMulti, with the single-choice suffix
	 * and the list left enabled.
	 */
	private void fillSingle(String contentString)
	{
		if (noteContent!=null)
		{
			noteContent = noteContent.trim();
			if (!noteContent.equals(""))
			{
				singleNoteText.setText(noteContent);
			}else{
				singleNoteText.setText("");
			}
		}else{
			singleNoteText.setText("");
		}
		String expContent = ExerciseUtils.getElementText(contentString, "expcontent");
		expContent = "解析:" + expContent;
		singleExpText.setText(expContent);
		singleExpText.setVisibility(View.VISIBLE);
		String proContent = ExerciseUtils.getElementText(contentString, "procontent");
		singleProText.setText(proContent+"(单项选择题)");
		options = ExerciseUtils.parseSingleAnswers(contentString);
		// A new adapter per response, built only after options has been replaced.
		singleAnswerList.setAdapter(new AnswerListAdapter3(this));
		ExerciseUtils.setListViewHeightToContent(singleAnswerList);
		
		singleProImageGroup.removeAllViews();
		ArrayList imgs = ExerciseUtils.parseImages(contentString, "proimg");
		
		if (imgs != null)
		{
			if (imgs.size() > 0)
			{
				for (int i = 0; i < imgs.size(); i++)
				{
					System.out.println("proimgs size:"+imgs.size() + "  imgfilename:"+((AnswerImage) imgs.get(i)).getImgFileName());
					proImageUrl = app.getUploadBaseUrl() + "uploadluFiles/"+((AnswerImage) imgs.get(i)).getImgFileName();
					currentExpUrl = proImageUrl;
					loadSingleProImage((AnswerImage) imgs.get(i));
				}
				singleProImageGroup.setVisibility(View.VISIBLE);
			}else{
				System.out.println("proimgs size:0");
				singleProImageGroup.setVisibility(View.GONE);
			}
		}
		
		singleExpImageGroup.removeAllViews();
		ArrayList expImgs = ExerciseUtils.parseImages(contentString, "expImage");
		if (expImgs != null)
		{
			if (expImgs.size() > 0)
			{
				for (int i = 0; i < expImgs.size(); i++)
				{
					System.out.println("expimgs size:"+expImgs.size() + "  imgfilename:"+((AnswerImage) expImgs.get(i)).getImgFileName());
					expImageUrl = app.getUploadBaseUrl() + "uploadluFiles/"+((AnswerImage) expImgs.get(i)).getImgFileName();
					currentExpUrl = expImageUrl;
					loadSingleExpImage((AnswerImage) expImgs.get(i));
				}
				// Same showExpFlag rule as the other blocks.
				if (showExpFlag.equals("true"))
				{
					singleExpImageGroup.setVisibility(View.VISIBLE);
				}
			}else{
				System.out.println("expimgs size:0");
				singleExpImageGroup.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Adds a placeholder to the single question image group and posts for proImageUrl, which
	 * fillSingle sets just before.
	 */
	private void loadSingleProImage(AnswerImage img)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", userAccount.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(userAccount.getPassword()));
		try
		{
			System.out.println("url:"+proImageUrl);
			ImageView view = ExerciseUtils.addPlaceholderImage(singleProImageGroup,img,imageWidth,imageHeight,activity);
			client.post(proImageUrl, params, new ScaledImageHandler(view,imageWidth,imageHeight));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
