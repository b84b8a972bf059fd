/*
 * Shows a paper's answer sheet as a grid for a user who is not logged in. onCreate reads the paper
 * id from the intent, opens the local exerciselocal.db database, binds the views and posts the
 * paper id with the app's session cookie, handing the reply to DatikaUnloginResponseHandler. The
 * public methods parseItems, updateItemStatus and setupGrid turn an XML reply into DatikaItem
 * objects, set each item's status from stored answers and fill the grid. They share the fields
 * items, detail and database, so items must be set before updateItemStatus runs, and the database
 * stays open until onDestroy.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.DatikaItem;
import com.belvivia.exercisea.utils.DatabaseHelper;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class DatikaUnloginActivity extends Activity {

	private GridView grid;
	private TextView welcome, dopro_detail;
	private TextView check_wrong_btn, do_wrong_btn;
	MyApplication app;
	String idPaper;
	ArrayList<DatikaItem> items;
	private LayoutInflater inflater;
	Activity activity;
	private String gridKey, grideValue;
	SQLiteDatabase database;
	String detail;
	ArrayList wrongItems, rightItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		idPaper = (String) getIntent().getSerializableExtra("idpaper");
		activity = this;
		gridKey = (String) getIntent().getSerializableExtra("selectedtype");
		grideValue = (String) getIntent().getSerializableExtra("value");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_datika);
		app = (MyApplication) getApplication();
		// The connection is kept for the whole activity, is read by updateItemStatus and is closed
		// in onDestroy.
		database = new DatabaseHelper(this, "exerciselocal.db", 1)
				.getWritableDatabase();
		bindViews();
		requestPaper();
	}

	private void requestPaper() {

		AsyncHttpClient client = new AsyncHttpClient();
		// The session id from MyApplication goes out as the JSESSIONID cookie, and idpaper is the
		// only form parameter.
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("idpaper", idPaper);
		try {

			String url = app.getBaseUrl() + "user_datikaUnloginA.do";
			System.out.println("url:" + url);
			// The post returns at once; the reply is delivered later to the handler, which is
			// given this activity.
			client.post(url, params,
					new DatikaUnloginResponseHandler(this));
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
				// The parser advances before text is tested, so the loop stops right after the
				// first match: for "<a><b> x </b></a>" and tag "b" the result is "x". A parse
				// error is printed, and whatever text was found by then is returned.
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
	 * Builds one DatikaItem per datikaitem element from its child elements, with the text of
	 * selected stored as the mark flag. The list is created on START_DOCUMENT, so a document with
	 * no items gives an empty list. A parse error is printed and the items gathered so far are
	 * returned, or null if the parser failed before its first event.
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

					// Child tags that come before the first datikaitem are skipped because ij is
					// still null.
					if (ij != null) {

						// nextText leaves the parser on the matching end tag, so the later name
						// checks in this block fail and next() moves past that tag.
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
					// An item is added only at its closing tag, after all its child values have
					// been set.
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

	// Sets each item's status from the locally stored single-choice answers;
	// other items get status 8.
	public void updateItemStatus() {

		for (int i = 0; i < items.size(); i++) {

			// Items with no seq keep the status they were parsed with.
			if (((DatikaItem) items.get(i)).getSeq() != null) {
				// A hyphenated seq such as "3-1" gets 8. A plain seq of 10 or less with no
				// idmultipro, such as "5", is looked up below, while "12" gets 8. A seq that is
				// neither hyphenated nor an integer makes Integer.parseInt throw.
				if (((DatikaItem) items.get(i)).getSeq().contains("-"))
					((DatikaItem) items.get(i)).setStatus(String.valueOf(8));

				else if (Integer.parseInt(((DatikaItem) items.get(i)).getSeq()) <= 10
						&& ((DatikaItem) items.get(i)).getIdMultiPro() == null) {

					Cursor cursor = database
							.rawQuery(
									"select * from usersinglepro where idsinglepro=?  and idpaper=?",
									new String[] {
											String.valueOf(((DatikaItem) items.get(i)).getIdSinglePro()),
											String.valueOf(idPaper) });
					// No stored row gives 4; a row whose third column is 0 gives 7, and any other
					// value gives 3.
					if (!cursor.moveToNext())
						((DatikaItem) items.get(i)).setStatus(String.valueOf(4));
					else {
						if (cursor.getInt(2) == 0)
							((DatikaItem) items.get(i)).setStatus(String.valueOf(7));
						else
							((DatikaItem) items.get(i)).setStatus(String.valueOf(3));

					}
					// Closed on each pass, so no cursor stays open after its item is handled.
					cursor.close();
				} else
					((DatikaItem) items.get(i)).setStatus(String.valueOf(8));
			}

		}

	}

	/**
	 * Encodes the string as UTF-8 bytes for the parsers; a null string ends in the catch and null
	 * is returned.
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
	 * Needs detail and items to be set first. It clears the welcome text and attaches an adapter
	 * and a click listener that are both given this activity.
	 */
	public void setupGrid() {
		inflater = getLayoutInflater();
		dopro_detail.setText(detail);
		welcome.setText("");
		grid.setAdapter(new DatikaUnloginAdapter(this));
		grid.setOnItemClickListener(new DatikaUnloginItemClickListener(this));
	}

	/**
	 * Both wrong-answer buttons only show the same toast here.
	 */
	public void datika_check_wrong(View v) {
		ExerciseUtils.showToast("该功能用户注册后方可使用!", activity);

	}

	public void datika_do_wrong(View v) {
		ExerciseUtils.showToast("该功能用户注册后方可使用!", activity);
	}

	public void finishActivity(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// database is set only once onCreate reaches the open call, hence the null check.
		if (database != null)
			database.close();
		super.onDestroy();
	}

}
