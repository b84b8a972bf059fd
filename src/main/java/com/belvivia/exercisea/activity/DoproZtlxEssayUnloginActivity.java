/*
 * Shows one past-paper question to a visitor who is not logged in, and lets them move between
 * questions until the registration wall. requestPaperData posts the paper id, plus an optional
 * single-question id, to the unlogin endpoint with the session cookie. The XML reply goes to an
 * UnloginPaperResponseHandler. showQuestion then binds the single-choice views and renderQuestion
 * fills them from that XML, marking each choice against rows in the local SQLite table
 * usersingleans. prevUrl, nextUrl, showExplain and seqCode carry state between replies, and prev
 * and next post one key=value pair to the same endpoint. Features that need an account only show a
 * toast.
 */
package com.belvivia.exercisea.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.DatabaseHelper;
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
 * Only the single-choice scroll block of the shared layout is used; the multi and essay blocks are
 * hidden on every render.
 */
public class DoproZtlxEssayUnloginActivity extends BaseActivity{

	private TextView nextBtn;
	private TextView prevBtn;
	/**
	 * Set in requestPaperData, so toasts and placeholder images that use it see null until the
	 * first request has been issued.
	 */
	DoproZtlxEssayUnloginActivity currentActivity;
	MyApplication app;
	/**
	 * Opened in onCreate and closed by finishActivity or onDestroy; markAnswerStates reads it on
	 * every render.
	 */
	SQLiteDatabase localDb;
	Drawable blankDrawable;
	ListView answerList;
	/**
	 * screenWidth and screenHeight are filled in requestPaperData and passed to each placeholder
	 * and ScaledImageHandler.
	 */
	int screenWidth;
    private TextView proText;
    
    private TextView returnBtn;
	private TextView collectBtn;
	private TextView datikaBtn;
	private TextView errorBtn;
	private TextView expText;
	private TextView noteBtnView;
	private TextView paperNameText;
	private LinearLayout singleBlock;
	private TextView noteContent;
	/**
	 * Choices of the current question; renderQuestion replaces the list and markAnswerStates sets
	 * each item's status.
	 */
	ArrayList<AnswerItem> questions;
	/**
	 * Text of the "seq" element of the last rendered reply; next() compares it with "10".
	 */
	String seqCode;
	String idPaper;
	/**
	 * Only the exact text "true" turns on explanation mode; any other value renders the question
	 * in answer mode.
	 */
	String showExplain="false";//是否显示答案解析
	/**
	 * prevUrl and nextUrl are "key=value" strings; null hides the matching button, and the text is
	 * split at its first '=' into one request parameter.
	 */
	String prevUrl;
	String nextUrl;
	String singleProId;
	/**
	 * Hold the URL of the image about to be loaded; the load methods read these fields, so each
	 * must be set just before its load call.
	 */
	private String proImageUrl;
	private String expImageUrl;
	private String requestUrl;
	private LinearLayout proImageGroup;
	private LinearLayout expImageGroup;
	private ScrollView singleScroll;
	private ScrollView multiScroll;
	private ScrollView essayScroll;
	String placeholderText;
	int screenHeight;
	
	/**
	 * Encodes the string as UTF-8 bytes; on any exception, including a NullPointerException from a
	 * null value, it prints the trace and returns null.
	 */
	public InputStream toInputStream(String value) {//将字符串转化为输入流
	    ByteArrayInputStream ret = null;
	    try {
	        ret = new ByteArrayInputStream(value.getBytes("UTF-8"));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return ret;
	}

	/**
	 * Builds a fresh client with the session cookie for each call and sends idpaper, plus
	 * idsinglepro when one is known.
	 */
	private void requestPaperData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("idpaper", idPaper);
		// The id is trimmed and written back to the field; a blank id is left out, so the server
		// gets only idpaper.
		if(singleProId!=null){
			singleProId=singleProId.trim();
			if(!singleProId.equals("")){
				params.put("idsinglepro", singleProId);
			}
		}
		String url;
		try {
			url = app.getBaseUrl()+ "user_doproztlxessayUnloginA.do";
			requestUrl=url;
			System.out.println("url:" + url);
			client.post(url, params,
					new UnloginPaperResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//计算屏幕分辨率
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
		currentActivity=DoproZtlxEssayUnloginActivity.this;
		// returnBtn must already be bound, which is why onCreate runs bindCommonViews first.
		returnBtn.setText("真题练习");
	}

	/**
	 * allRedo, fenleiBtn, jiucuoBtn and noteBtn only show a registration prompt.
	 */
	public void allRedo(View view) {
		ExerciseUtils.showToast("该功能需注册后方可使用!", currentActivity);
	}

	/**
	 * Opens DatikaUnloginActivity, passing only the paper id as the serializable extra "idpaper".
	 */
	public void datikaBtn(View view) {
		Intent intent = new Intent();
		Bundle mybundle = new Bundle();
		mybundle.putSerializable("idpaper", idPaper);
		intent.putExtras(mybundle);
		intent.setClass(getApplicationContext(), DatikaUnloginActivity.class);
		startActivity(intent);
	}

	public void fenleiBtn(View view) {
		ExerciseUtils.showToast("该功能需注册后方可使用!", currentActivity);
	}

	/**
	 * Closes the database before finishing; onDestroy checks isOpen, so the database is not closed
	 * a second time.
	 */
	public void finishActivity(View view) {
		localDb.close();
		finish();
	}

	/**
	 * Rebinds all single-choice views on every showQuestion; several are JustifyTextView instances
	 * held in TextView fields.
	 */
	private void bindQuestionViews() {
		singleScroll.setVisibility(View.VISIBLE);
		multiScroll.setVisibility(View.GONE);
		essayScroll.setVisibility(View.GONE);
		
		answerList = (ListView) findViewById(R.id.dopro_ztlx_single_ansListView);
		collectBtn = (TextView) findViewById(R.id.dopro_ztlx_single_collect);
		datikaBtn = (TextView) findViewById(R.id.dopro_ztlx_single_datika);
		errorBtn = (TextView) findViewById(R.id.dopro_ztlx_single_error);
		expText = (JustifyTextView) findViewById(R.id.dopro_ztlx_single_exp);
		nextBtn = (TextView) findViewById(R.id.dopro_ztlx_single_next);
		noteBtnView = (TextView) findViewById(R.id.dopro_ztlx_single_noteBtn);
		paperNameText = (TextView) findViewById(R.id.dopro_ztlx_single_paperName);
		prevBtn = (TextView) findViewById(R.id.dopro_ztlx_single_prev);
		proText = (JustifyTextView) findViewById(R.id.dopro_ztlx_single_pro);
		singleBlock = (LinearLayout) findViewById(R.id.dopro_ztlx_single_block);
		noteContent = (JustifyTextView) findViewById(R.id.dopro_ztlx_single_noteContent);
		proImageGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_proviewGroup);
		expImageGroup = (LinearLayout) findViewById(R.id.dopro_ztlx_single_expviewGroup);
	}
	
	/**
	 * Adds a placeholder ImageView to the question image group at once, then posts to proImageUrl
	 * with empty parameters; ScaledImageHandler fills that view when the bytes arrive.
	 */
	private void loadProImage(AnswerImage imageInfo) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		try {
				System.out.println("url:" + proImageUrl);
				ImageView imageView = ExerciseUtils.addPlaceholderImage(proImageGroup,imageInfo,screenWidth,screenHeight,currentActivity);
				client.post(proImageUrl, params, new ScaledImageHandler(imageView,screenWidth,screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Same flow as loadProImage, but it uses expImageUrl and appends to the explanation image
	 * group.
	 */
	private void loadExpImage(AnswerImage imageInfo) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		try {
				System.out.println("url:" + expImageUrl);
				ImageView imageView = ExerciseUtils.addPlaceholderImage(expImageGroup,imageInfo,screenWidth,screenHeight,currentActivity);
				client.post(expImageUrl, params, new ScaledImageHandler(imageView,screenWidth,screenHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Views must be bound before renderQuestion, because it writes to those fields.
	 */
	void showQuestion(String allText) {
		bindQuestionViews();
		renderQuestion(allText);
	}
	
	/**
	 * For each choice, one query on usersingleans by the choice's idsingleans decides "answered".
	 * Answered and right gives "1", answered and wrong "2", unanswered and right "3", unanswered
	 * and wrong "4". For example, a correct choice with no row becomes "3". Only isRight equal to
	 * "true" counts as right.
	 */
	private ArrayList markAnswerStates() {
		if (questions != null) {
			for (int i = 0; i < questions.size(); i++) {
				Cursor localDbCr;
				String answerId = ((AnswerItem) questions.get(i)).getIdSingleAns();
				Boolean beenAnswered = false;
                localDbCr = localDb.rawQuery("select * from usersingleans where idsingleans=?", new String[] { answerId });
                // Only whether any row exists matters, so the loop stops at the first row.
                while (localDbCr.moveToNext()) {
                	beenAnswered=true;
                	break;
                }
                // Each cursor is closed before the next choice is queried.
                localDbCr.close();
				if (((AnswerItem) questions.get(i)).getIsRight().equals("true")
						&& beenAnswered) {
					((AnswerItem) questions.get(i)).setSelectStatus("1");// 1 answered ans right,2
														// answered ans wrong,
														// 3 not answered
														// correct ans,
														// 4 not
														// answered
														// incorrect ans
				} else if (!((AnswerItem) questions.get(i)).getIsRight().equals("true")
						&& beenAnswered) {
					((AnswerItem) questions.get(i)).setSelectStatus("2");
				} else if (((AnswerItem) questions.get(i)).getIsRight().equals("true")
						&& !beenAnswered) {
					((AnswerItem) questions.get(i)).setSelectStatus("3");
				} else if (!((AnswerItem) questions.get(i)).getIsRight().equals("true")
						&& !beenAnswered) {
					((AnswerItem) questions.get(i)).setSelectStatus("4");
				}
			}
			// Results live in the items' select status; null is returned on both paths.
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Order matters: parse the choices, mark their states, then build the adapter, so the adapter
	 * sees the final statuses.
	 */
	final void renderQuestion(String allText) {
		seqCode = ExerciseUtils.getElementText(allText, "seq");
		// Clears any note text left from the previous question.
		noteContent.setText("");
		
		if (prevUrl == null) {
			prevBtn.setVisibility(View.INVISIBLE);
		} else {
			prevBtn.setVisibility(View.VISIBLE);
		}
		if (nextUrl == null) {
			nextBtn.setVisibility(View.INVISIBLE);
		} else {
			nextBtn.setVisibility(View.VISIBLE);
		}
		if (showExplain.equals("true")) {
			System.out.println("before dopro_ztlx_single_exp.setVisibility");
			expText.setVisibility(View.VISIBLE);
			expText.setText("解析:"+ExerciseUtils.getElementText(allText, "expcontent"));
			noteBtnView.setVisibility(View.VISIBLE);
			// In explanation mode the choice list is disabled, so it cannot be clicked.
			answerList.setEnabled(false);
		} else {
			expText.setVisibility(View.GONE);
			noteBtnView.setVisibility(View.GONE);
			answerList.setEnabled(true);
		}
		
		paperNameText.setText(ExerciseUtils.getElementText(allText, "paperName"));
		proText.setText(ExerciseUtils.getElementText(allText, "procontent") + "(单项选择题)");
		questions = ExerciseUtils.parseSingleAnswers(allText);
		markAnswerStates();
		UnloginAnswerAdapter answerAdapter = new UnloginAnswerAdapter(this);
		answerList.setAdapter(answerAdapter);
		answerAdapter.notifyDataSetChanged();
		ExerciseUtils.setListViewHeightToContent(answerList);
		// The listener gets the full reply text along with the activity.
		answerList.setOnItemClickListener(new UnloginAnswerClickListener(this,allText));
		//显示或隐藏题干图片
		proImageGroup.removeAllViews();
		ArrayList proimgs=ExerciseUtils.parseImages(allText,"proimg");
		if (proimgs != null) {
			if (proimgs.size() > 0) {
				for (int i = 0; i < proimgs.size(); i++) {
					System.out.println("proimgs size:" + proimgs.size()
							+ "  imgfilename:"
							+ ((AnswerImage) proimgs.get(i)).getImgFileName());
					// For example, two proimg entries add two placeholders, start two posts to
					// uploadBaseUrl + "uploadluFiles/" + file name, and make the group visible.
					String url = app.getUploadBaseUrl() + "uploadluFiles/"
							+ ((AnswerImage) proimgs.get(i)).getImgFileName();
					requestUrl = url;
					// Must be set before loadProImage, which reads the field rather than a
					// parameter.
					proImageUrl=requestUrl;
					loadProImage((AnswerImage) proimgs.get(i));
				}
				proImageGroup.setVisibility(View.VISIBLE); 																						
			} else {
				System.out.println("proimgs size:0");
				proImageGroup.setVisibility(View.GONE);
			}
		}
		//显示或隐藏答案解析图片
		expImageGroup.removeAllViews();
		if (showExplain.equals("true")) {
			ArrayList expimgs=ExerciseUtils.parseImages(allText,"expImage");
			System.out.println("expimgs size:" + expimgs.size());
			if (expimgs != null) {
				if (expimgs.size() > 0) {
					for (int i = 0; i < expimgs.size(); i++) {
						System.out.println("expimgs size:" + expimgs.size()
								+ "  imgfilename:"
								+ ((AnswerImage) expimgs.get(i)).getImgFileName());
						String url = app.getUploadBaseUrl() + "uploadluFiles/"
								+ ((AnswerImage) expimgs.get(i)).getImgFileName();
						requestUrl = url;
						expImageUrl=requestUrl;
						loadExpImage((AnswerImage) expimgs.get(i));
					}
					expImageGroup.setVisibility(View.VISIBLE);
				} else {
					System.out.println("expimgs size:0");
					expImageGroup.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Returns the trimmed text of the first idsinglepro element, or null if there is none or
	 * parsing fails. The check after next() stops the loop right after the first match.
	 */
	final String extractSingleProId(String xmlString) {
		XmlPullParser parser = Xml.newPullParser();
		String ret = null;
		try {
			parser.setInput(toInputStream(xmlString), "UTF-8");
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("idsinglepro".equals(parser.getName())) {
						ret = parser.nextText().trim();
						System.out.println("idsinglepro:" + ret);
					}
					break;
				}
				eventType = parser.next();
				if (ret != null) {// find content
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Binds the return button and the three scroll blocks, and sizes the blank drawable to its
	 * minimum width and height.
	 */
	private void bindCommonViews() {
		returnBtn = (TextView) findViewById(R.id.dopro_ztlx_return);
		singleScroll = (ScrollView) findViewById(R.id.dopro_ztlx_single_sblock);
		multiScroll = (ScrollView) findViewById(R.id.dopro_ztlx_multi_sblock);
		essayScroll = (ScrollView) findViewById(R.id.dopro_ztlx_essay_sblock);
		
		blankDrawable = getResources().getDrawable(R.drawable.blank);
		blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
				blankDrawable.getMinimumHeight());
	}

	public void jiucuoBtn(View view) {
		ExerciseUtils.showToast("该功能需注册后方可使用!", currentActivity);
	}

	/**
	 * When seq is "10", or nextUrl is null, only a prompt is shown. For nextUrl "idsinglepro=123",
	 * the post carries idsinglepro=123 and nothing else. Text without '=' sends nothing.
	 */
	public void next(View view) {
		if(seqCode.equals("10")){
			ExerciseUtils.showToast("需先进行用户注册!", currentActivity);
		}else{
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		
		if(nextUrl==null){
			ExerciseUtils.showToast("需先注册方可继续做题!", currentActivity);
		}else{
			int pos = nextUrl.indexOf("=");
	        if (pos != -1) {
	        	String key = nextUrl.substring(0, pos);
	        	String value = nextUrl.substring(pos + 1);
	        	params.put(key, value);
	        	try {
	    			String url = app.getBaseUrl() + "user_doproztlxessayUnloginA.do";
					System.out.println("url:" + url);
					client.post(url, params,new UnloginPaperResponseHandler(this));
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	        }
		}
		}
	}

	public void noteBtn(View view) {
		ExerciseUtils.showToast("该功能需注册用户后方可使用!", currentActivity);
	}
	
	/**
	 * Stores the new question id and requests the paper again, so requestPaperData adds
	 * idsinglepro.
	 */
	public void onSingleIdReceived(String singleProId,String singleProText,String userPaperId,String proIdBig) {
		this.singleProId=singleProId;
		requestPaperData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		idPaper = (String) intent.getSerializableExtra("idpaper");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dopro_ztlx);
		app = (MyApplication) getApplication();
		DatabaseHelper open=new DatabaseHelper(this, "exerciselocal.db", 1);
        localDb=open.getWritableDatabase();
		bindCommonViews();
		requestPaperData();
	}

	/**
	 * Same request as next() but from prevUrl, with no seq check.
	 */
	public void prev(View view) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+app.getSessionId());
		RequestParams params = new RequestParams();
		
		int pos = prevUrl.indexOf("=");
        if (pos != -1) {
        	String key = prevUrl.substring(0, pos);
        	String value = prevUrl.substring(pos + 1);
        	params.put(key, value);
        	try {
    			String url = app.getBaseUrl() + "user_doproztlxessayUnloginA.do";
				System.out.println("url:" + url);
				client.post(url, params,new UnloginPaperResponseHandler(this));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        }
	}

	@Override
	protected void onDestroy() {
		if (localDb != null && localDb.isOpen()) {
			localDb.close();
		}
		super.onDestroy();
	}

}
