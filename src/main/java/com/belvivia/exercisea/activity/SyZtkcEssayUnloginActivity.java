/*
 * Shows the same paper list as the logged-in screen, but for a guest. loadPapers posts fixed guest
 * credentials with the app's session cookie to sy_ztkcA.do, and SyZtkcEssayUnloginResponseHandler
 * gets the reply. parsePapers builds PaperItem objects from the reply XML, and item clicks go to
 * UnloginItemClickListener.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.PaperItem;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SyZtkcEssayUnloginActivity extends BaseActivity {
	ListView paperList;
	MyApplication app;
	/**
	 * Typed here, while the logged-in screen keeps a raw ArrayList.
	 */
	ArrayList<PaperItem> paperItems;
	Activity activity;

	private void loadPapers() {

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams paramsa = new RequestParams();
		// fixed guest account used when no user is logged in
		paramsa.put("phonelogin", "13800000000");
		paramsa.put("pwdlogin", "PASSWORD_PLACEHOLDER");
		try {
			String url = app.getBaseUrl() + "sy_ztkcA.do";
			System.out.println("url:" + url);

			asyncHttpClient.post(url, paramsa, new SyZtkcEssayUnloginResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set right after the asynchronous post, before any reply arrives.
		paperList.setOnItemClickListener(new UnloginItemClickListener(this));
	}

	private void bindViews() {
		paperList = (ListView) this.findViewById(R.id.sy_ztlx_listview);
		((TextView) this.findViewById(R.id.sy_ztlx_return)).setText("真题考场");
	}

	/**
	 * Gives the same result as the logged-in parsePapers, written as a while loop. Event 0 creates
	 * the list and falls into the break shared with END_DOCUMENT and other events, so only start
	 * and end tags do further work.
	 */
	public ArrayList parsePapers(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		PaperItem paper = null;
		ArrayList list = null;

		try {
			InputStream inputStream = this.toInputStream(xml);
			parser.setInput(inputStream, "UTF-8");

			int eventType = parser.getEventType();

			while (eventType != 1) {
				switch (eventType) {
				case 0:
					list = new ArrayList();
				case 1:
				default:
					break;
				case 2:
					if ("paperItem".equals(parser.getName())) {
						paper = new PaperItem();
					}

					if (paper != null) {
						if ("idpaper".equals(parser.getName())) {
							paper.setIdPaper(parser.nextText().trim());
						}

						if ("paperName".equals(parser.getName())) {
							paper.setPaperName(parser.nextText().trim());
						}

						if ("userPaperInfo".equals(parser.getName())) {
							paper.setUserPaperInfo(parser.nextText().trim());
						}

						if ("continuesecondtime".equals(parser.getName())) {
							paper.setContinueSecondTime(parser.nextText().trim());
						}

						if ("minutetime".equals(parser.getName())) {
							paper.setMinuteTime(parser.nextText().trim());
						}
					}
					break;
				case 3:
					// Each paperItem end tag adds the current paper; tags outside any paperItem
					// leave paper unchanged.
					if ("paperItem".equals(parser.getName())) {
						list.add(paper);
					}
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns null when text is null or the UTF-8 encoding throws.
	 */
	public InputStream toInputStream(String text) {
		ByteArrayInputStream inputStream = null;

		try {
			inputStream = new ByteArrayInputStream(text.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	public void finishActivity(View view) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(1);
		this.activity = this;
		this.setContentView(R.layout.activity_sy_ztlx);
		this.app = (MyApplication) this.getApplication();
		this.bindViews();
		// Needs bindViews above, because loadPapers sets the listener on paperList.
		this.loadPapers();
	}
}
