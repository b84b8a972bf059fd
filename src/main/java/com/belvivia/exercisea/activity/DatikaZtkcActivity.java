/*
 * Shows the answer sheet of a logged-in user's paper as a grid. onCreate reads the user paper id
 * and a key/value pair from the intent and takes the user from MyApplication. It then binds the
 * views and posts the user's phone, the MD5 of the password, the paper id and the key/value pair,
 * passing the reply to DatikaZtkcResponseHandler. parseItems turns an XML reply into DatikaItem
 * objects, and showPaper fills the grid from the shared items and detail fields, so both must be
 * set first. The two wrong-answer handlers open other activities for the same user paper.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.DatikaItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class DatikaZtkcActivity extends Activity {

	private GridView grid;
	private TextView welcome, dopro_detail;
	private TextView check_wrong_btn, do_wrong_btn;
	MyApplication application;
	String userPaperId;
	ArrayList<DatikaItem> items;
	private UserInfo user;
	Activity activity;
	private String key, value;
	String detail;
	ArrayList wrongItems, rightItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userPaperId = (String) getIntent().getSerializableExtra("iduserpaper");
		activity = this;
		key = (String) getIntent().getSerializableExtra("selectedtype");
		value = (String) getIntent().getSerializableExtra("value");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_datika);
		application = (MyApplication) getApplication();
		// The user is read once here; requestPaper and showPaper dereference it, so it must be
		// non-null.
		user = application.getUserInfo();
		bindViews();
		requestPaper();
	}

	private void requestPaper() {

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + application.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", user.getPhone());
		// Only the MD5 digest of the stored password is sent, together with the JSESSIONID cookie.
		params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
		params.put("iduserpaper", userPaperId);
		// The parameter name comes from the selectedtype extra and its value from the value extra,
		// so the caller chooses which extra field is posted.
		params.put(key, value);
		try {

			String url = application.getBaseUrl() + "user_datikaA.do";
			System.out.println("url:" + url);
			client.post(url, params,
					new DatikaZtkcResponseHandler(this));
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	private void bindViews() {
		grid = (GridView) findViewById(R.id.datika_grid);
		welcome = (TextView) findViewById(R.id.datika_welcome);
		dopro_detail = (TextView) findViewById(R.id.datika_dopro_detail);
		check_wrong_btn = (TextView) findViewById(R.id.datika_check_wrong_btn);
		do_wrong_btn = (TextView) findViewById(R.id.datika_do_wrong_btn);
		// Both wrong-answer buttons start hidden in this activity.
		check_wrong_btn.setVisibility(View.GONE);
		do_wrong_btn.setVisibility(View.GONE);
	}

	// Returns the trimmed text of the first element named tag, or null.
	final String findTagText(String str, String tag) {
		XmlPullParser xp = Xml.newPullParser();
		String text = null;
		try {

			xp.setInput(toInputStream(str), "UTF-8");
			int eventType = xp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tag.equals(xp.getName())) {
						text = xp.nextText().trim();
						System.out.println("ret:" + text);
					}
					break;
				}
				eventType = xp.next();
				// The check comes after next(), so the first matching element ends the loop. For
				// "<a><b> x </b></a>" and tag "b" the result is "x".
				if (text != null) {

					break;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Builds one DatikaItem per datikaitem element, taking the mark flag from the selected child.
	 * The list appears on START_DOCUMENT, so a document without items gives an empty list. After a
	 * parse error, the items gathered so far are returned, or null if the parser failed before its
	 * first event.
	 */
	public ArrayList parseItems(String result) {

		ArrayList paperlist = null;
		XmlPullParser parser = Xml.newPullParser();
		DatikaItem ij = null;
		try {
			parser.setInput(toInputStream(result), "UTF-8");

			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					paperlist = new ArrayList();
					break;

				case XmlPullParser.START_TAG:
					if ("datikaitem".equals(parser.getName()))
						ij = new DatikaItem();

					// Tags before the first datikaitem are skipped because ij is still null.
					if (ij != null) {

						// nextText stops on the matching end tag, so the later name checks fail
						// and next() moves on.
						if ("status".equals(parser.getName()))
							ij.setStatus(parser.nextText().trim());
						if ("seq".equals(parser.getName()))
							ij.setSeq(parser.nextText().trim());
						if ("selected".equals(parser.getName()))
							ij.setMarkFlag(parser.nextText().trim());
						if ("idsinglepro".equals(parser.getName()))
							ij.setIdSinglePro(parser.nextText().trim());
						if ("idmultipro".equals(parser.getName()))
							ij.setIdMultiPro(parser.nextText().trim());
						if ("idessaypro".equals(parser.getName()))
							ij.setIdEssayPro(parser.nextText().trim());
					}
					break;

				case XmlPullParser.END_TAG:
					// Items are added at their closing tag, once every child value has been read.
					if ("datikaitem".equals(parser.getName()))
						paperlist.add(ij);
					break;
				}
				event = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return paperlist;
	}

	/**
	 * Turns the string into UTF-8 bytes for the parsers; a null string is caught and null is
	 * returned.
	 */
	public InputStream toInputStream(String str) {

		InputStream is = null;
		try {

			is = new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return is;
	}

	/**
	 * Needs detail and items to be set before it runs. The welcome line greets the user with the
	 * phone number masked by ExerciseUtils.
	 */
	public void showPaper() {
		dopro_detail.setText(detail);
		welcome.setText("欢迎   " + ExerciseUtils.maskPhoneNumber(user.getPhone()));
		grid.setAdapter(new DatikaZtkcAdapter(this));
		grid.setOnItemClickListener(new DatikaZtkcItemClickListener(this));
	}

	/**
	 * Passes the user paper id under the same iduserpaper key it arrived with; datika_do_wrong
	 * does the same for DatikaDoWrongActivity.
	 */
	public void datika_check_wrong(View v) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iduserpaper", userPaperId);
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), DatikaOnlyWrongActivity.class);
		startActivity(intent);

	}

	public void datika_do_wrong(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("iduserpaper", userPaperId);
		intent.putExtras(bundle);
		intent.setClass(getApplicationContext(), DatikaDoWrongActivity.class);
		startActivity(intent);
	}

	public void finishActivity(View v) {
		finish();
	}

}
