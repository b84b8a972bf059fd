/*
 * Shows a product's reviews in a full-width dialog with tabs that filter by star rating.
 * onCreateDialog builds the dialog, binds its views and calls initData, which posts the user's
 * login data and the host's phone value to the server with ProductDetailResponseHandler as the
 * callback. The shared reviews list feeds PingjiaListAdapter. setupTabListeners snapshots that
 * list and hands the snapshot to four filter listeners, which rewrite reviews and refresh the
 * adapter. parseReviews turns XML text into Pingjia objects.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.Pingjia;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class ProductDetailActivity extends DialogFragment {
	ListView listView;
	TextView allTab, mediumTab, goodTab, badTab, goodRateTab;
	/**
	 * Rows currently shown. The adapter reads this list on every call and the filter listeners
	 * clear and refill it in place, while the unfiltered copy lives only in setupTabListeners'
	 * snapshot.
	 */
	ArrayList reviews;
	PingjiaListAdapter adapter;
	private MyApplication app;
	Activity activity;
	Dialog dialog;
	private TextView scoreTitleView, finishView;
	private UserInfo userInfo;
	TextView scoreView, star1View, star2View, star3View, star4View, star5View;
	TextView noResultView;
	Drawable selectedBackground;
	private Drawable normalBackground;
	private SyGuangchangActivity parentActivity;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		activity = getActivity();
		// The dialog is created before bindViews because every view lookup goes through
		// dialog.findViewById.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     	dialog.setContentView(R.layout.fragment_guangchang_pingjia);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		Display d = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);
		// Width is set to the display's full pixel width, so the dialog spans the screen
		// horizontally.
		params.width = displayMetrics.widthPixels;

		window.setAttributes(params);

		userInfo = app.getUserInfo();
		// bindViews must run before initData, which attaches a listener to finishView.
		bindViews();
		initData();

		return dialog;
	}

	private void bindViews() {
		allTab = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_all);
		badTab = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_chaping);
		goodTab = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_haoping);
		goodRateTab = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_haopinglv);
		listView = (ListView) dialog.findViewById(R.id.guangchang_sy_pingjia_listview);
		scoreView = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_score);
		scoreTitleView = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_scoretitle);
		mediumTab = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_yiban);
		noResultView = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_noresult);
		star1View = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_star1);
		star2View = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_star2);
		star3View = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_star3);
		star4View = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_star4);
		star5View = (TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_star5);
		finishView=(TextView) dialog.findViewById(R.id.guangchang_sy_pingjia_finish);
	}

	private void initData() {

		// The host activity must be a SyGuangchangActivity; any other host throws
		// ClassCastException here.
		parentActivity = (SyGuangchangActivity) getActivity();
	
		selectedBackground = getResources().getDrawable(R.drawable.shape_corner_orange);

		normalBackground = getResources().getDrawable(R.drawable.shape_corner);
		// The session id goes out as a JSESSIONID cookie. The phone and the password passed
		// through ExerciseUtils.md5 are sent along with the host's getPhone value under idfenlei.
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("idfenlei", parentActivity.getPhone());
		try {
			String url = app.getBaseUrl() + "user_starBlockA.do";
			System.out.println("url:" + url);
			// The loopj post is asynchronous, so the handler runs only after this method has
			// returned.
			client.post(url, params, new ProductDetailResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finishView.setOnClickListener(new DismissClickListener(this));

	}

	/**
	 * Must run once reviews holds the full set. It copies the current entries into one new list
	 * that all four tabs share as their source, so later filtering of reviews never touches it; an
	 * empty reviews list gives an empty snapshot for every tab.
	 */
	final void setupTabListeners() {
		final ArrayList pingjialist = new ArrayList();

		if (reviews.size() > 0) {
			for (int i = 0; i < reviews.size(); i++) {
				pingjialist.add(reviews.get(i));
				Pingjia pj = (Pingjia) reviews.get(i);
				System.out.println("pingjialist " + i + ":" + pj.getUserName());

			}
		}
		BadReviewFilterListener listener = new BadReviewFilterListener(this, pingjialist);
		badTab.setOnClickListener(listener);
		GoodReviewFilterListener listener2 = new GoodReviewFilterListener(this, pingjialist);
		goodTab.setOnClickListener(listener2);
		MediumReviewFilterListener listener3 = new MediumReviewFilterListener(this, pingjialist);
		mediumTab.setOnClickListener(listener3);
		AllReviewFilterListener listener4 = new AllReviewFilterListener(this, pingjialist);
		allTab.setOnClickListener(listener4);
	}

	/**
	 * Sets the normal background and gray text on the four filter tabs and leaves goodRateTab
	 * alone. Each filter listener calls this before highlighting its own tab, so only one tab
	 * looks selected.
	 */
	final void resetTabStyles() {
		allTab.setBackground(normalBackground);
		mediumTab.setBackground(normalBackground);
		goodTab.setBackground(normalBackground);
		badTab.setBackground(normalBackground);
		allTab.setTextColor(Color.parseColor("#666666"));
		mediumTab.setTextColor(Color.parseColor("#666666"));
		goodTab.setTextColor(Color.parseColor("#666666"));
		badTab.setTextColor(Color.parseColor("#666666"));
	}

	/**
	 * Encodes the string as UTF-8 bytes in memory; if encoding throws, the trace is printed and
	 * null is returned.
	 */
	public InputStream toInputStream(String string) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(string.getBytes("UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return is;
	}

	/**
	 * A list is created only at a pingjias start tag, and a Pingjia only at a later pingjia start
	 * tag, so records outside pingjias are ignored. Each pingjia end tag adds the current object,
	 * and the pingjias end tag returns at once. With no pingjias tag the result is null; on a
	 * parse error the list built so far is returned.
	 */
	public ArrayList parseReviews(String pingjialistString) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		ArrayList list = null;
		try {
			parser.setInput(toInputStream(pingjialistString), "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			Pingjia pingjia = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("pingjias".equals(parser.getName()))
						list = new ArrayList();
					if (list != null && parser.getName().equals("pingjia"))
						pingjia = new Pingjia();
					if (pingjia != null) {

						if ("pingjiaContentItemContent".equals(parser.getName())) {
							// nextText moves the parser to this child's end tag, so the loop's
							// next call continues after the child.
							pingjia.setContent(parser.nextText().trim());
						}
						if ("pingjiaContentItemTitleName".equals(parser.getName())) {
							pingjia.setUserName(parser.nextText().trim());
						}
						if ("pingjiaContentItemTitleStarNum".equals(parser.getName())) {
							pingjia.setStarNum(parser.nextText().trim());
						}
						if ("pingjiaContentItemTitleTime".equals(parser.getName())) {
							pingjia.setTime(parser.nextText().trim());
						}

					}

					break;

				case XmlPullParser.END_TAG:
					if (list != null && parser.getName().equals("pingjia")) {
						list.add(pingjia);
					}
					if ("pingjias".equals(parser.getName()))
						return list;
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}
}
