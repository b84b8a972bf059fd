/*
 * Shows the paper list without a login. The request sends only a subject id, read from the
 * "majorkemu" preferences, plus the session cookie. Before loading, onCreate makes sure two local
 * SQLite tables exist in exerciselocal.db. The reply then goes to a separate handler, and
 * parseEssays turns paperItem XML into PaperItem objects. onCreate runs findViews before
 * loadEssays, because loadEssays sets the list's click listener.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.PaperItem;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.DatabaseHelper;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SyZtlxEssayUnloginActivity extends BaseActivity {
	MyApplication app;
	Activity activity;
	ArrayList<PaperItem> essays;
	
	ListView listView;
    private  SharedPreferences prefs;

	private void loadEssays() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		// The preference is read on every call, so a subject id stored since the last load is
		// used. A missing "idkemu" key sends "0".
		prefs = this.getSharedPreferences("majorkemu", 0);
		String idKemu = prefs.getString("idkemu", "0");
		params.put("idkemu", idKemu);
		System.out.println("idkemu:"+idKemu);
		try {
			String url = app.getBaseUrl() + "sy_ztlxessayUnloginA.do";
			System.out.println("url:" + url);
			// Asynchronous: the list fills only when the handler receives the reply, after this
			// method has returned.
			httpClient.post(url, params, new SyZtlxEssayUnloginResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// listView must already be set by findViews, or this call throws.
		listView.setOnItemClickListener(new SyZtlxEssayUnloginItemClickListener(this));
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.sy_ztlx_listview);
	}

	/**
	 * Same event walk as the logged-in list: a paperItem start tag begins an item, its idpaper,
	 * paperName and userPaperInfo texts are trimmed into it, and the end tag appends it. If an
	 * exception occurs, the list built so far is returned after the trace is printed.
	 */
	public ArrayList parseEssays(String xml) {
		ArrayList papers = null;
		PaperItem item = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(xml), "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					papers = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					// item is replaced at each paperItem start tag, so field tags that appear
					// before the first paperItem are skipped.
					if ("paperItem".equals(parser.getName()))
						item = new PaperItem();

					if (item != null) {
						if ("idpaper".equals(parser.getName()))
							item.setIdPaper(parser.nextText().trim());

						if ("paperName".equals(parser.getName()))
							item.setPaperName(parser.nextText().trim());
						if ("userPaperInfo".equals(parser.getName()))
							item.setUserPaperInfo(parser.nextText().trim());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("paperItem".equals(parser.getName()))
						papers.add(item);
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return papers;
	}
	/**
	 * UTF-8 bytes here match the "UTF-8" encoding passed to setInput; if encoding fails, the
	 * result is null.
	 */
	public InputStream toInputStream(String str) {
		ByteArrayInputStream ins = null;
		try {
			ins = new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ins;
	}
	public void finishActivity(View v) {
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		setContentView(R.layout.activity_sy_ztlx);
		app = (MyApplication) getApplication();
		
		// Opens the local database through DatabaseHelper at version 1 in writable mode, and
		// closes it once the statements below have run.
		SQLiteDatabase db=new DatabaseHelper(this, "exerciselocal.db", 1).getWritableDatabase();	
		// IF NOT EXISTS lets these statements run on every launch without failing once the tables
		// exist. Both tables carry an idpaper column alongside their own id, correctness and time
		// columns.
		String sqlSingleCorrect = "CREATE TABLE IF NOT EXISTS usersinglepro (id INTEGER PRIMARY KEY  NOT NULL,"
				+ "idsinglepro INT,correct INT,seq INT,updatetime datetime,idpaper INT);";		
		String sqlSingleAns="CREATE TABLE IF NOT EXISTS usersingleans (id INTEGER PRIMARY KEY  NOT NULL,"
				+ "idsingleans INT,correct INT,score INT,dotime datetime,idpaper INT);";
		db.execSQL(sqlSingleCorrect);
		db.execSQL(sqlSingleAns);
		// Closing here is safe for later users, because the tables persist in the file.
		db.close();
		
		// The tables are created synchronously on the main thread before the list request is sent.
		findViews();
		loadEssays();
	}

}
