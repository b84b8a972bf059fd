/*
 * Shows the user's points records as a list that loads more pages when scrolled to the end.
 * onCreate requests the first page from one endpoint. When the list stops scrolling with its last
 * item visible and no load is pending, a footer is added and the next page is requested from a
 * second endpoint with an increasing pageIndex. onLoadComplete hides and removes the footer and
 * clears the loading flag, so another page can be requested. parseJifenItems turns jifenItem XML
 * into TuiguangRecord objects.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.TuiguangRecord;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ZhanghuJifenActivity extends Activity implements
		AbsListView.OnScrollListener {
	MyApplication app;
	ArrayList<TuiguangRecord> items;
	ZhanghuJifenActivity activity;
	ZhanghuJifenAdapter adapter;

	TextView firstView;
	TextView secondView;
	TextView thirdView;
	TextView fourthView;
	ListView listView;
	
	/**
	 * onScroll writes these two fields and onScrollStateChanged reads them to decide whether the
	 * end of the list is showing.
	 */
	private int lastVisibleItem;
	private int totalItemCount;
	/**
	 * True from the moment a next-page request starts until onLoadComplete runs; it blocks
	 * overlapping requests.
	 */
	private boolean loading;
	private View footerView;
	/**
	 * The last page number requested. It is 1 after onCreate, so the first next-page request sends
	 * 2.
	 */
	int pageIndex;
	int lastPageIndex;
	int startPage=1;

	private void loadFirstPage() {
		// The activity reference is assigned here rather than in onCreate, so it is only set once
		// the first page is requested.
		activity = this;
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		try {
			String url = app.getBaseUrl() + "sy_jifenSplitpageA.do";
			System.out.println("url:" + url);
			httpClient.post(url, params, new ZhanghuJifenFirstPageHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void findViews() {
		listView = (ListView) findViewById(R.id.zhanghu_jifen_listview);
	}
	private void loadNextPage() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		// Incremented before it is sent, so each call asks for the page after the previous
		// request.
		pageIndex++;
		params.put("pageIndex", pageIndex);
		try {
			String url = app.getBaseUrl() + "splitpage_jifenA.do";
			System.out.println("url:" + url);
			httpClient.post(url, params, new ZhanghuJifenNextPageHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Resets the state set in onScrollStateChanged. Removing the footer and clearing loading lets
	 * the next scroll to the end trigger another page.
	 */
	final void onLoadComplete(){
		System.out.println("loadComplete");
		footerView.setVisibility(View.GONE);
		loading = false;
		invalidateOptionsMenu();
		listView.removeFooterView(footerView);
	}
	/**
	 * Same pull-parser walk as the paper lists, filling four fields per jifenItem. Unlike those,
	 * an exception here returns a new empty list, dropping any items already parsed, so the caller
	 * never gets null from a parse error.
	 */
	public ArrayList parseJifenItems(String xml) {
		ArrayList jifenItems = null;
		TuiguangRecord item = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(toInputStream(xml), "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					jifenItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("jifenItem".equals(parser.getName()))
						item = new TuiguangRecord();

					if (item != null) {
						if ("jifenNum".equals(parser.getName()))
							item.setJifenNum(parser.nextText().trim());
						if ("jifenAct".equals(parser.getName()))
							item.setJifenAct(parser.nextText().trim());
						if ("jifenTime".equals(parser.getName()))
							item.setJifenTime(parser.nextText().trim());
						if ("jifenWeek".equals(parser.getName()))
							item.setJifenWeek(parser.nextText().trim());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("jifenItem".equals(parser.getName())){
						jifenItems.add(item);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			jifenItems = new ArrayList();
		}
		return jifenItems;
	}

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
		setContentView(R.layout.activity_zhanghu_jifen);
		app = (MyApplication) getApplication();
		footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		footerView.setVisibility(View.GONE);
		findViews();
		loadFirstPage();
		// Page 1 is the one loadFirstPage requests. Setting pageIndex here, after that
		// asynchronous request starts, makes the first loadNextPage ask for page 2.
		pageIndex = 1;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts include header and footer views. For example, firstVisibleItem 10 with 8 visible
		// gives lastVisibleItem 18, and a total of 18 means the bottom row is on screen.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both conditions must hold: the bottom row is visible and scrolling has stopped, so a
		// fling does not trigger a load mid-motion.
		if (lastVisibleItem == totalItemCount
				&& scrollState == SCROLL_STATE_IDLE) {
			if (!loading) {
				loading = true;
				footerView.setVisibility(View.VISIBLE);
				// false makes the footer non-selectable, so taps on the "load more" row are not
				// treated as list items.
				listView.addFooterView(footerView, null, false);
				loadNextPage();
			}
		}
	}

}
