/*
 * Builds the home screen. It inflates the layout, binds its views, fills the two icon grids and
 * hands every tap to small listener classes. Those listeners read this fragment's package-private
 * fields (app, user, activity, title and icon arrays) and call back into its dialog methods. On
 * start, it either logs in with the account that MainActivity saved or, for a guest with no saved
 * phone, requests the guest page from the server; the response handlers are given this fragment.
 * The parse methods turn XML strings into model objects with a pull parser. A broadcast receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerRecord;
import com.belvivia.exercisea.model.Kemu;
import com.belvivia.exercisea.model.LishiItem;
import com.belvivia.exercisea.model.Major;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.UpdateReceiver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class SyFragment extends Fragment {

	/**
	 * Ids of the chosen major and kemu as read from the "majorkemu" preferences. "0" means none is
	 * chosen, which is the test isKemuSelected and isMajorSelected apply.
	 */
	private String idMajor = "0";
	private String idKemu = "0";
	/**
	 * Assigned only in onCreateView when no user is logged in. isKemuSelected and isMajorSelected
	 * read it, so they depend on that guest path having run.
	 */
	private SharedPreferences prefs;
	private View rootView;

	/**
	 * Titles and icons are parallel by index. Block1ItemClickListener's positions 0 to 3 follow
	 * the same order.
	 */
	String[] block1Titles;
	int[] block1Icons;
	private GridView block1Grid;

	/**
	 * Five titles with five matching icons, in the order of Block2ItemClickListener's positions 0
	 * to 4.
	 */
	String[] block2Titles;
	int[] block2Icons;
	private GridView block2Grid;

	/**
	 * The account last used for login. refresh() logs in again with these values, and parseUser
	 * copies them into each new UserInfo.
	 */
	String phone, password;
	private EditText searchEdit;

	private ImageView historyButton;
	SyLoginDialogFragment loginDialog;

	private ExpiredMemberDialog expiredDialog;

	private UpdateReceiver updateReceiver;
	private IntentFilter updateFilter;
	MyApplication app;
	/**
	 * The listeners read the expired flag from this object, so it must be set before a signed-in
	 * tap reaches that check.
	 */
	UserInfo user;
	private TextView historyTitle;
	/**
	 * parseHistoryList and parseMistakeList fill these lists. Each parse starts a new list rather
	 * than adding to the old one.
	 */
	ArrayList historyList;
	ArrayList mistakeList;
	private ListView block3List;
	private ListView block4List;
	TextView historyTime;
	TextView mistakeTime;
	private ImageView loginButton;
	private MainActivity mainActivity;
	private ImageView menuButton;
	/**
	 * The host activity, captured in onCreateView. Block2ItemClickListener uses it as the context
	 * for its toast.
	 */
	Activity activity;

	/**
	 * Wires every grid, button and listener, then starts network work. It must run after
	 * bindViews, because it calls methods on the bound views. It also needs app and mainActivity,
	 * which onCreateView sets first.
	 */
	private void setupContent() {
		block1Titles = new String[] { "真题练习", "真题考场", "我的错题", "我的收藏" };
		block1Icons = new int[] { R.drawable.ztlx, R.drawable.ztkc,
				R.drawable.mistake, R.drawable.favorite };

		searchEdit.setOnClickListener(new SearchClickListener(this));

		historyTitle.setOnClickListener(new HistoryTitleClickListener(this));
		historyButton.setOnClickListener(new HistoryButtonClickListener(this));

		block1Grid.setAdapter(new ExerciseTypeAdapter(this));
		block1Grid.setOnItemClickListener(new Block1ItemClickListener(this));

		Drawable menuDrawable;
		// The menu icon is chosen once here from the login state: one drawable when logged in,
		// another for guests.
		if (app.getLoggedIn()){
			menuDrawable = getResources().getDrawable(R.drawable.gongneng);
		}else{
			menuDrawable = getResources().getDrawable(R.drawable.gongnengold);
		}
		menuButton.setBackground(menuDrawable);
		menuButton.setOnClickListener(new MenuClickListener(this));
		loginButton.setOnClickListener(new AccountClickListener(this));
		
		block2Titles = new String[] { "我的笔记", "收藏夹广场", "我要背题", "我的纠错", "我的积分" };
		block2Icons = new int[] { R.drawable.note, R.drawable.square,
				R.drawable.beiti, R.drawable.jiucuo, R.drawable.score };

		block2Grid.setAdapter(new TypeIconAdapter(this));
		block2Grid.setOnItemClickListener(new Block2ItemClickListener(this));
		phone = mainActivity.getPhoneName();
		password = mainActivity.getPassword();
		// A non-empty saved phone starts a login at once. An empty one leaves the fragment as a
		// guest.
		if (!phone.equals("")) {
			login(phone, password);
		}
		// Not logged in and no stored account: load the guest home page data
		if (!app.getLoggedIn() && phone.equals("")) {
			// The phone check above matters because login() is asynchronous. Right after the
			// request starts, getLoggedIn() may still be false, and without the check a saved
			// account would also load the guest page. Any exception here is printed, and setup
			// goes on without the guest data.
			AsyncHttpClient client = new AsyncHttpClient();
			try{
				String baseUrl = app.getBaseUrl();
				String tailUrl = "sy_unloginA.do";
				String url = baseUrl+tailUrl;
				System.out.println("url:"+url);
				client.get(url, new ConfigResponseHandler(this));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Looks up every view this fragment uses from rootView. setupContent calls methods on these
	 * views, so each id must be found in fragment_sy.
	 */
	private void bindViews() {
		searchEdit = (EditText) rootView.findViewById(R.id.sy_sousuoedit);
		historyButton = (ImageView) rootView.findViewById(R.id.history);
		historyTitle = (TextView) rootView.findViewById(R.id.history_title);
		loginButton = (ImageView) rootView.findViewById(R.id.login);
		block1Grid = (GridView) rootView.findViewById(R.id.sy_block1);
		block2Grid = (GridView) rootView.findViewById(R.id.sy_block2);
		block3List = (ListView) rootView.findViewById(R.id.sy_block3_listview);
		block4List = (ListView) rootView.findViewById(R.id.sy_block4_listview);
		historyTime = (TextView) rootView
				.findViewById(R.id.historydetail_time);
		mistakeTime = (TextView) rootView
				.findViewById(R.id.cuotidetail_time);
		menuButton = (ImageView) rootView.findViewById(R.id.menu);
	}

	/**
	 * The order matters: activity, app and mainActivity are set first, then prefs for a guest,
	 * then the views are bound, and setupContent uses all of them last.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		// Because the parent is null, no container supplies layout params for the layout's root.
		rootView = inflater.inflate(R.layout.fragment_sy, null);
		app = (MyApplication) getActivity().getApplication();
		mainActivity = (MainActivity) getActivity();
		// For a signed-in user, prefs stays unset and both ids keep their "0" defaults. In the
		// listeners shown, isKemuSelected is reached only on the guest path.
		if (!app.getLoggedIn()) {
			prefs = getActivity().getSharedPreferences("majorkemu",
					0);
			idMajor = prefs.getString("idmajor", "0");
			idKemu = prefs.getString("idkemu", "0");
		}
		bindViews();
		setupContent();
		return rootView;
	}

	/**
	 * Stores the account before logging in, so that refresh() and parseUser see the new phone and
	 * password.
	 */
	public void loginWithAccount(String phone, String password) {
		this.phone = phone;
		this.password = password;
		login(phone, password);
	}

	/**
	 * Sends a new login request with the phone and password last stored. It does not check that
	 * they were ever set.
	 */
	public void refresh() {
		login(phone, password);
	}

	/**
	 * Puts a new adapter over the given items on the first record list. It attaches
	 * PaperItemClickListener, which reads the type and id from each row.
	 */
	public void showBlock3List(ArrayList list) {
		PracticeRecordAdapter adapter = new PracticeRecordAdapter(
				this, list);
		block3List.setAdapter(adapter);
		block3List.setOnItemClickListener(new PaperItemClickListener(this));
	}

	/**
	 * Listens for the "andoumiao_update" broadcast from onCreate until onDestroy, where
	 * unregisterUpdateReceiver removes it.
	 */
	private void registerUpdateReceiver() {
		updateReceiver = new UpdateReceiver(false);
		updateFilter = new IntentFilter("andoumiao_update");
		getActivity().registerReceiver(updateReceiver, updateFilter);
	}

	private void unregisterUpdateReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Any such error is printed and ignored.
		try {
			getActivity().unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerUpdateReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterUpdateReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dismisses the last expired dialog, if one was ever shown, each time the fragment
		// resumes.
		if (expiredDialog != null) {
			expiredDialog.dismiss();
		}
	}

	/**
	 * Rereads idkemu from preferences on every call instead of trusting the field, so a choice
	 * saved by a dialog is seen at once. Returns false for the "0" default.
	 */
	public boolean isKemuSelected() {
		idKemu = prefs.getString("idkemu", "0");
		System.out.println("syfragment idkemu:" + idKemu);
		return !idKemu.equals("0");
	}

	/**
	 * Each show method builds a fresh dialog and shows it under its own tag. The unlogin variants
	 * use different dialog classes from the signed-in ones.
	 */
	final void showKemuUnloginDialog() {
		DialogFragment newFragment = new KemuPickDialogFragment();
		newFragment.show(getFragmentManager(), "kemuUnloginDialog");
	}

	final void showKemuDialog() {
		DialogFragment newFragment = new KemuDialogFragment();
		newFragment.show(getFragmentManager(), "kemuDialog");
	}

	final void showMajorUnloginDialog() {
		DialogFragment newFragment = new MajorDialogFragment2();
		newFragment.show(getFragmentManager(), "majorUnloginDialog");
	}

	final void showMajorDialog() {
		DialogFragment newFragment = new MajorDialogFragment();
		newFragment.show(getFragmentManager(), "majorDialog");
	}

	/**
	 * Keeps the new login dialog in the package-private field, replacing any earlier one.
	 */
	public void showLoginDialog() {
		loginDialog = new SyLoginDialogFragment();
		loginDialog.show(getFragmentManager(), "loginDialogSyFragment");
	}

	/**
	 * The dialog is kept in a field so that onResume can dismiss it later.
	 */
	public void showExpiredDialog() {
		expiredDialog = new ExpiredMemberDialog();
		expiredDialog.show(getFragmentManager(), "expiredDialogSyFragment");
	}

	/**
	 * Posts the phone, URL-encoded as UTF-8, and the password passed through ExerciseUtils.md5 to
	 * user_loginA.do under the app's base URL. LoginResponseHandler receives the reply along with
	 * this fragment. If building the request throws, the error is printed and no request is sent.
	 */
	private void login(String phonelogin, String pwdlogin) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams tParams = new RequestParams();
		try {
			tParams.put("phonelogin", URLEncoder.encode(phonelogin,
					"utf-8"));
			tParams.put("pwdlogin", ExerciseUtils.md5(pwdlogin));
			String baseUrl = app.getBaseUrl();
			String tailUrl = "user_loginA.do";
			String url = baseUrl + tailUrl;
			System.out.println("url:" + url);
			client.post(url, tParams,
					new LoginResponseHandler(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns the XML string into UTF-8 bytes for the pull parser. A null string or an encoding
	 * error is caught and yields null.
	 */
	public InputStream toInputStream(String xml) {
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return is;
	}

	/**
	 * Walks the XML one event at a time. A user start tag creates a UserInfo seeded with the
	 * stored phone and password. Each known child tag after it is read with nextText and copied to
	 * the matching setter, without trimming. The closing user tag returns the object at once. For
	 * example, <user><iduser>7</iduser></user> gives iduser "7" along with the stored phone. With
	 * no user tag the method returns null, and on a parse error it returns whatever was filled so
	 * far.
	 */
	public UserInfo parseUser(String data) {
		XmlPullParser parser = Xml.newPullParser();
		UserInfo user = null;
		try {
			InputStream is = toInputStream(data);
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("user".equals(parser.getName())) {
						user = new UserInfo();
						user.setPhone(phone);
						user.setPassword(password);
					}
					if (user != null) {
						if ("iduser".equals(parser.getName())) {
							// nextText leaves the parser on this element's end tag, so the next()
							// at the bottom of the loop continues after the element.
							String text = parser.nextText();
							user.setIdUser(text);
						}
						if ("kemuName".equals(parser.getName())) {
							String kemuName = parser.nextText();
							user.setKemuName(kemuName);
						}
						if ("nickName".equals(parser.getName())) {
							String name = parser.nextText();
							user.setNickName(name);
						}

						if ("phonename".equals(parser.getName())) {
							String name = parser.nextText();
							// A phonename tag overrides the phone seeded from the stored account.
							user.setPhone(name);
						}

						if ("point".equals(parser.getName())) {
							String point = parser.nextText();
							user.setPoint(point);
						}

						if ("validDate".equals(parser.getName())) {
							String validDate = parser.nextText();
							user.setValidDate(validDate);
						}

						if ("kemuIfEssay".equals(parser.getName())) {
							String kemuIfEssay = parser.nextText();
							user.setKemuIfEssay(kemuIfEssay);
						}

						if ("idkemu".equals(parser.getName())) {
							String idKemu = parser.nextText();
							user.setIdKemu(idKemu);
						}

						if ("idmajor".equals(parser.getName())) {
							String idMajor = parser.nextText();
							user.setIdMajor(idMajor);
						}

						if ("expiredflag".equals(parser.getName())) {
							String expiredflag = parser.nextText();
							user.setExpiredFlag(expiredflag);
						}
						if ("tuijianphone".equals(parser.getName())) {
							String tuijianphone = parser.nextText();
							user.setTuijianPhone(tuijianphone);
						}
						if ("invitecode".equals(parser.getName())) {
							String invitecode = parser.nextText();
							user.setReferralCode(invitecode);
						}
						if ("imgpathBarcode".equals(parser.getName())) {
							String imgpathBarcode = parser.nextText();
							user.setImgPathBarcode(imgpathBarcode);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("user".equals(parser.getName())) {
						return user;
					}
					break;
				case XmlPullParser.TEXT:
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Collects each lishi element into a LishiItem, with trimmed child values, and adds it at the
	 * closing tag. The result is also kept in historyList. Tags before the first lishi are skipped
	 * because item is still null. For example, two lishi elements give two items in document
	 * order.
	 */
	public ArrayList parseHistoryList(String data) {
		XmlPullParser parser = Xml.newPullParser();
		LishiItem item = null;
		try {
			InputStream is = toInputStream(data);
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so the list exists before any item is
					// added. If setInput fails before this event, the field is not reset and its
					// previous contents are returned.
					historyList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("lishi".equals(parser.getName())) {
						item = new LishiItem();
					}
					if (item != null) {
						if ("iduserpaper".equals(parser.getName())) {
							String text = parser.nextText().trim();
							item.setIdUserPaper(text);
						}
						if ("updatetime".equals(parser.getName())) {
							String updatetime = parser.nextText().trim();
							item.setUpdateTime(updatetime);
						}
						if ("userpapertype".equals(parser.getName())) {
							String userpapertype = parser.nextText().trim();
							item.setUserPaperType(userpapertype);
						}
						if ("papername".equals(parser.getName())) {
							String papername = parser.nextText().trim();
							item.setPaperName(papername);
						}
						if ("idpaper".equals(parser.getName())) {
							String idpaper = parser.nextText().trim();
							item.setIdPaper(idpaper);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("lishi".equals(parser.getName())) {
						// Each lishi start tag creates a new item, so every added entry is a
						// distinct object.
						historyList.add(item);
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyList;
	}

	/**
	 * Uses the same walk as parseHistoryList, but reads cuoti elements and keeps the result in
	 * mistakeList. If setInput fails before the first event, the previous list is returned.
	 */
	public ArrayList parseMistakeList(String data) {
		XmlPullParser parser = Xml.newPullParser();
		LishiItem item = null;
		try {
			InputStream is = toInputStream(data);
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mistakeList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("cuoti".equals(parser.getName())) {
						item = new LishiItem();
					}
					if (item != null) {
						if ("iduserpaper".equals(parser.getName())) {
							String text = parser.nextText().trim();
							item.setIdUserPaper(text);
						}
						if ("updatetime".equals(parser.getName())) {
							String updatetime = parser.nextText().trim();
							item.setUpdateTime(updatetime);
						}
						if ("userpapertype".equals(parser.getName())) {
							String userpapertype = parser.nextText().trim();
							item.setUserPaperType(userpapertype);
						}
						if ("papername".equals(parser.getName())) {
							String papername = parser.nextText().trim();
							item.setPaperName(papername);
						}
						if ("idpaper".equals(parser.getName())) {
							String idpaper = parser.nextText().trim();
							item.setIdPaper(idpaper);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("cuoti".equals(parser.getName())) {
						mistakeList.add(item);
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mistakeList;
	}

	/**
	 * Shows the second list with ExamPaperAdapter and routes its taps to PaperItemClickListener2.
	 */
	public void showBlock4List(ArrayList list) {
		ExamPaperAdapter adapter = new ExamPaperAdapter(
				this, list);
		block4List.setAdapter(adapter);
		block4List
				.setOnItemClickListener(new PaperItemClickListener2(this));

	}

	/**
	 * Applies the same rule as isKemuSelected to the idmajor key. It also needs prefs to have been
	 * set on the guest path.
	 */
	public boolean isMajorSelected() {
		idMajor = prefs.getString("idmajor", "0");
		System.out.println("syfragment idmajor:" + idMajor);
		return !idMajor.equals("0");
	}

	/**
	 * Builds a fresh list of Major objects, one per major element, each with a trimmed idmajor and
	 * majorName. It returns null if parsing fails before the first event, since the list is local.
	 */
	public ArrayList parseMajorList(String data) {
		XmlPullParser parser = Xml.newPullParser();
		Major item = null;
		ArrayList majorList = null;

		try {
			InputStream is = toInputStream(data);
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					majorList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("major".equals(parser.getName())) {
						item = new Major();
					}
					if (item != null) {
						if ("idmajor".equals(parser.getName())) {
							String idmajor = parser.nextText().trim();
							item.setMajorId(idmajor);
						}
						if ("majorName".equals(parser.getName())) {
							String majorName = parser.nextText().trim();
							item.setMajorName(majorName);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("major".equals(parser.getName())) {
						majorList.add(item);
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return majorList;
	}

	/**
	 * Uses the same walk as parseMajorList for kemu elements with idkemu and kemuName. The local
	 * is named majorList, but it holds Kemu items.
	 */
	public ArrayList parseKemuList(String data) {
		XmlPullParser parser = Xml.newPullParser();
		Kemu item = null;
		ArrayList majorList = null;

		try {
			InputStream is = toInputStream(data);
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					majorList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("kemu".equals(parser.getName())) {
						item = new Kemu();
					}
					if (item != null) {
						if ("idkemu".equals(parser.getName())) {
							String idkemu = parser.nextText().trim();
							item.setKemuId(idkemu);
						}
						if ("kemuName".equals(parser.getName())) {
							String kemuName = parser.nextText().trim();
							item.setKemuName(kemuName);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("kemu".equals(parser.getName())) {
						majorList.add(item);
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return majorList;
	}

	/**
	 * Reads the lastUserpaper element into an AnswerRecord with its paper id and type, and returns
	 * at its closing tag. The values are not trimmed. If the XML has no such element, the result
	 * is null.
	 */
	public AnswerRecord parseLastPaper(String data) {
		XmlPullParser parser = Xml.newPullParser();
		AnswerRecord lastPaper = null;
		try {
			InputStream is = toInputStream(data);
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("lastUserpaper".equals(parser.getName())) {
						lastPaper = new AnswerRecord();
					}
					if (lastPaper != null) {
						if ("lastUserpaperIdpaper".equals(parser.getName())) {
							String text = parser.nextText();
							lastPaper.setPaperId(text);
						}
						if ("lastUserpaperType".equals(parser.getName())) {
							String lastUserpaperType = parser.nextText();
							lastPaper.setUserPaperType(lastUserpaperType);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("lastUserpaper".equals(parser.getName())) {
						return lastPaper;
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return lastPaper;
	}

}
