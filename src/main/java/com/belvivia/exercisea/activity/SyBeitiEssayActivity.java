/*
 * Loads a paper list for the current subject. onCreate binds the list and header views and calls
 * loadPapers. loadPapers sets the header from the user's subject name, posts the stored login to
 * sy_beitiA.do with BeitiLoadHandler, and attaches BeitiItemClickListener to the list. parsePapers
 * turns an XML reply into PaperItem objects, reading idpaper and paperName inside each paperItem
 * element. toInputStream supplies the UTF-8 stream the parser reads.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.PaperItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SyBeitiEssayActivity extends BaseActivity {
	private UserInfo userInfo;
	MyApplication app;
	ListView listView;
	ArrayList<PaperItem> paperList;
	Activity activity;
	private TextView returnButton;

	private void loadPapers() {
		// Needs userInfo and returnButton already set, which onCreate does before calling this.
		returnButton.setText(userInfo.getKemuName()+"(背题列表)");
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		try {
			String url = app.getBaseUrl() + "sy_beitiA.do";
			System.out.println("url:" + url);
			client.post(url, params, new BeitiLoadHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The item listener is attached whether or not the request could be started.
		this.listView.setOnItemClickListener(new BeitiItemClickListener(this));
	}
	
	private void findViews() {
		listView = (ListView) findViewById(R.id.sy_beiti_listview);
		returnButton=(TextView) findViewById(R.id.sy_beiti_return);
	}
	
	/**
	 * Makes a PaperItem at each paperItem start tag and adds it at the matching end tag, with both
	 * fields trimmed. For example <l><paperItem><idpaper> 3
	 * </idpaper><paperName>A</paperName></paperItem></l> yields one item with id "3" and name "A".
	 * A failure after the start keeps the items added so far.
	 */
	public ArrayList parsePapers(String xml) {
		ArrayList papers = null;
		PaperItem pip = null;
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(toInputStream(xml), "UTF-8");
			int eventCode = pullParser.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					papers = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("paperItem".equals(pullParser.getName())) {
						pip = new PaperItem();
					}
					// idpaper and paperName are read only after a paperItem has begun; before that
					// pip is null and those tags are skipped.
					if (pip != null) {
						if ("idpaper".equals(pullParser.getName())) {
							pip.setIdPaper(pullParser.nextText().trim());
						}
						if ("paperName".equals(pullParser.getName())) {
							pip.setPaperName(pullParser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("paperItem".equals(pullParser.getName())) {
						// A paperItem without children still adds an item, with its fields left
						// unset.
						papers.add(pip);
					}
					break;
				}
				eventCode = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return papers;
	}
	
	public InputStream toInputStream(String in) {
		ByteArrayInputStream is = null;
		// Encodes as UTF-8 to match setInput's encoding; on failure or a null argument the
		// exception is caught and null is returned.
		try {
			is = new ByteArrayInputStream(in.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	
	public void finishActivity(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Requested before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sy_beiti);
		app = (MyApplication) getApplication();
		userInfo = app.getUserInfo();
		findViews();
		loadPapers();
	}
}
