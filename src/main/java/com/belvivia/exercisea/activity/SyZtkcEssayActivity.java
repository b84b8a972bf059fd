/*
 * Lists exam papers. loadPapers posts the user's session cookie and credentials to sy_ztkcA.do,
 * and ZtkcEssayResponseHandler gets the reply later. parsePapers turns paper XML into PaperItem
 * objects. bindViews must run before loadPapers, which sets the item listener on paperList, and
 * reloadPapers repeats the request.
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
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SyZtkcEssayActivity extends BaseActivity {
	ListView paperList;
	MyApplication app;
	ArrayList paperItems;
	Activity activity;

	/**
	 * Sends the request and returns before the reply, which ZtkcEssayResponseHandler handles. The
	 * click listener is set right away, before any items exist.
	 */
	private void loadPapers() {

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams paramsa = new RequestParams();
		paramsa.put("phonelogin", app.getUserInfo().getPhone());
		paramsa.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		try {
			String url = app.getBaseUrl() + "sy_ztkcA.do";
			System.out.println("url:" + url);

			asyncHttpClient.post(url, paramsa, new ZtkcEssayResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		paperList.setOnItemClickListener(new ZtkcEssayItemClickListener(this));
	}

	private void bindViews() {
		paperList = (ListView) this.findViewById(R.id.sy_ztlx_listview);
		((TextView) this.findViewById(R.id.sy_ztlx_return)).setText("真题考场");
	}

	/**
	 * Builds one PaperItem per paperItem element, filled from its trimmed idpaper, paperName,
	 * userPaperInfo, continuesecondtime and minutetime children. The list is created at
	 * START_DOCUMENT (event 0), so it is empty rather than null when no papers appear. It is null
	 * only when setup fails before that first event. The loop ends at END_DOCUMENT (1); 2 and 3
	 * are START_TAG and END_TAG.
	 */
	public ArrayList parsePapers(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		PaperItem paper = null;
		ArrayList list = null;

		try {
			InputStream inputStream = this.toInputStream(xml);
			parser.setInput(inputStream, "UTF-8");

			int eventType;
			for (eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
				switch (eventType) {
				case 0:
					list = new ArrayList();
					break;
				case 2:
					if ("paperItem".equals(parser.getName())) {
						paper = new PaperItem();
					}

					// Fields are read only once a paperItem has started, so field tags before the
					// first paperItem are ignored.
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
					if ("paperItem".equals(parser.getName())) {
						// The paper is added on its end tag; a new object is made at each start,
						// so entries stay separate.
						list.add(paper);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Sends a fresh request and sets a new item listener on each call.
	 */
	public void reloadPapers() {
		this.loadPapers();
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
		this.loadPapers();
	}
}
