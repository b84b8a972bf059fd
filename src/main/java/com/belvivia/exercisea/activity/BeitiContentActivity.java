/*
 * Shows a paper's recitation content: it loads the user and the "idpaper" extra, binds the header
 * views, then either closes at once for a user whose status is "1" or posts a content request to
 * the server. The two header buttons send the same request again with a quanbuFlag of "1" or "0"
 * and store the choice in showAll. Each request is handed to a LoadContentResponseHandler built
 * with this activity. The XML reply is read by pull-parser helpers that each feed a UTF-8 string
 * through stringToStream, print any exception and return whatever they built so far.
 * setListViewHeight sizes a list to its rows plus space for their images.
 */
package com.belvivia.exercisea.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.model.Beiti;
import com.belvivia.exercisea.model.EssayPro;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MTextView;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BeitiContentActivity extends BaseActivity {

	/**
	 * Screen size in pixels, filled by loadData from the default display before the first request
	 * is sent.
	 */
	int screenHeight;
	int screenWidth;
	Beiti beiti;
	ArrayList<Beiti> items;
	/**
	 * Self-reference passed to each LoadContentResponseHandler.
	 */
	BeitiContentActivity activity;
	MyApplication app;
	UserInfo user;
	ListView listView;
	TextView titleView;
	BeitiContentAdapter helper;
	String beitiTitle;
	int pageSize;
	int pageIndex;
	int pageCount;
	TextView titleNumInfo;
	/**
	 * Reset to 0 by loadData before the request goes out, together with loading set to false.
	 */
	private Integer loadState;
	private boolean loading;
	/**
	 * Loaded in loadData with bounds equal to its minimum size, because a drawable has no size to
	 * draw at until its bounds are set.
	 */
	Drawable blankDrawable;

	String paperId;
	private TextView unmemoButton;
	private TextView quanbuButton;
	/**
	 * 1 after quanbuBtn and 0 after unmemoBtn, matching the quanbuFlag of the last request sent.
	 */
	int showAll = 0;
	/**
	 * Set to "beitiContent" on every request path in this class.
	 */
	private String contentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_beiticontentessay);
		app = (MyApplication) getApplication();
		user = app.getUserInfo();
		// The extra is read as a Serializable and cast, so a non-String value throws here; a
		// missing extra leaves paperId null, and null is then sent as idpaper.
		paperId = (String) getIntent().getSerializableExtra("idpaper");
		// Views must be bound before loadData, because the response handler may update them.
		initViews();
		loadData();
	}

	private void loadData() {
		// Status "1" means no request is made: the home fragment of a registered MainActivity is
		// refreshed and this screen closes.
		if (user.getStatus().equals("1")) {
			MainActivity mainActivity = (MainActivity) ActivityRegistry
					.getActivity(MainActivity.class);
			if (mainActivity != null) {
				mainActivity.getHomeFragment().refresh();
			}
			// The else branch is skipped in this case, so the drawable and screen metrics are
			// never set up.
			this.finish();
		} else {
			loading = false;
			loadState = 0;
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			// The metrics are copied into screenWidth and screenHeight, which stay at 0 until this
			// runs.
			wm.getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			contentType = "beitiContent";
			AsyncHttpClient client = new AsyncHttpClient();
			// The session id goes in the cookie, and the phone and credentials go in the form
			// body, so the server gets both.
			client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", app.getUserInfo().getPhone());
			// The password is passed through ExerciseUtils.md5 rather than sent as stored.
			params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
			params.put("idpaper", paperId);
			try {
				String url = app.getBaseUrl() + "user_beiticontentessayA.do";
				System.out.println("url:" + url);
				// The post is asynchronous: this returns at once, and the lines below run before
				// any reply arrives.
				client.post(url, params,
						new LoadContentResponseHandler(activity));
			} catch (Exception e) {
				e.printStackTrace();
			}

			blankDrawable = getResources().getDrawable(R.drawable.blank);
			blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(),
					blankDrawable.getMinimumHeight());
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.beiticontentessay_listview);
		titleView = (TextView) findViewById(R.id.beiticontentessay_title);
		titleNumInfo = (TextView) findViewById(R.id.beiticontentessay_title_num_info);
		unmemoButton = (TextView) findViewById(R.id.beiticontentessay_title_unmemoBtn);
		quanbuButton = (TextView) findViewById(R.id.beiticontentessay_title_quanbuBtn);
	}

	/**
	 * Builds one AnswerItem for each multians element, setting its content, id and selectStatus
	 * from trimmed child text. An ansImages child opens a list, each ansImage inside it starts an
	 * AnswerImage, and imgfilename names that image. A closing multians tag adds the record only
	 * if its content is not empty. For example, two records whose contents are "A" and "" give a
	 * list of one. The list is created on START_DOCUMENT, so after a parse error it holds the
	 * records finished before the error.
	 */
	final ArrayList parseMultiAnswers(String input) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList result = null;
		try {
			parser.setInput(stringToStream(input), "UTF-8");
			int eventType = parser.getEventType();
			AnswerItem record = null;
			ArrayList imgList = null;
			AnswerImage img = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new ArrayList<AnswerItem>();
					break;
				case XmlPullParser.START_TAG:
					// The record check runs on the same tag, so a multians tag passes the record
					// != null test at once and is checked against the child names too.
					if ("multians".equals(parser.getName())) {
						record = new AnswerItem();
					}
					if (record != null) {
						if ("anscontent".equals(parser.getName())) {
							// nextText reads up to this element's end tag, so the next() at the
							// bottom of the loop moves past it.
							record.setAnsContent(parser.nextText().trim());
						}
						if ("idmultians".equals(parser.getName())) {
							record.setIdMultiAns(parser.nextText().trim());
						}
						if ("selectStatus".equals(parser.getName())) {
							record.setSelectStatus(parser.nextText().trim());
						}
						if ("ansImages".equals(parser.getName())) {
							imgList = new ArrayList<AnswerImage>();
						}
						if (imgList != null) {
							if ("ansImage".equals(parser.getName())) {
								img = new AnswerImage();
							}
						}
						if (img != null) {
							if ("imgfilename".equals(parser.getName())) {
								img.setImgFileName(parser.nextText().trim());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("multians".equals(parser.getName())) {
						if (!record.getAnsContent().equals("")) {
							result.add(record);
						}
					}
					if ("ansImage".equals(parser.getName())) {
						imgList.add(img);
					}
					if ("ansImages".equals(parser.getName())) {
						// The image list is attached only when ansImages closes, so the images are
						// on the record before it is added.
						record.setAnsImages(imgList);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same walk as parseMultiAnswers for singleans elements, storing idsingleans through
	 * setIdSingleAns in place of the multi-answer id.
	 */
	final ArrayList parseSingleAnswers(String input) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList result = null;
		try {
			parser.setInput(stringToStream(input), "UTF-8");
			int eventType = parser.getEventType();
			AnswerItem record = null;
			ArrayList imgList = null;
			AnswerImage img = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new ArrayList<AnswerItem>();
					break;
				case XmlPullParser.START_TAG:
					if ("singleans".equals(parser.getName())) {
						record = new AnswerItem();
					}
					if (record != null) {
						if ("anscontent".equals(parser.getName())) {
							record.setAnsContent(parser.nextText().trim());
						}
						if ("idsingleans".equals(parser.getName())) {
							record.setIdSingleAns(parser.nextText().trim());
						}
						if ("selectStatus".equals(parser.getName())) {
							record.setSelectStatus(parser.nextText().trim());
						}
						if ("ansImages".equals(parser.getName())) {
							imgList = new ArrayList<AnswerImage>();
						}
						if (imgList != null) {
							if ("ansImage".equals(parser.getName())) {
								img = new AnswerImage();
							}
						}
						if (img != null) {
							if ("imgfilename".equals(parser.getName())) {
								img.setImgFileName(parser.nextText().trim());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("singleans".equals(parser.getName())) {
						if (!record.getAnsContent().equals("")) {
							result.add(record);
						}
					}
					if ("ansImage".equals(parser.getName())) {
						imgList.add(img);
					}
					if ("ansImages".equals(parser.getName())) {
						record.setAnsImages(imgList);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Wraps the string's UTF-8 bytes in an in-memory stream for XmlPullParser.setInput; if
	 * encoding fails, the error is printed and null is returned.
	 */
	public InputStream stringToStream(String in) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(in.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Returns one entry for each closing tagname element: the trimmed text of the last imgfilename
	 * read since a tagname element opened. result is not cleared when an element closes, so it
	 * carries into the next element.
	 */
	public ArrayList parseTagValues(String input, String tagname) {
		String result = null;
		XmlPullParser parser = Xml.newPullParser();
		ArrayList arrayList = null;
		try {
			parser.setInput(stringToStream(input), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					arrayList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if (tagname.equals(parser.getName())) {
						// Makes result non-null, which turns on imgfilename capture for this
						// element and the rest of the parse.
						result = new String();
					}
					if (result != null) {
						if ("imgfilename".equals(parser.getName())) {
							result = parser.nextText().trim();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equals(parser.getName())) {
						arrayList.add(result);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Fixes the ListView height to the sum of its rows, so it can show every row without scrolling
	 * on its own. Every row must contain a dopro_ztlx_ans MTextView and a dopro_ztlx_imgNum
	 * TextView holding an integer. With 3 rows of 100 px, one of them with imgNum "2", and a 1 px
	 * divider: 300 + 2*50 + 1*2 = 402.
	 */
	public void setListViewHeight(ListView lv) {
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter != null) {
			System.out.println("screenHeight:" + screenHeight);
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// Each row view is built fresh through getView with no recycled view, only to be
				// measured.
				View listItem = listAdapter.getView(i, null, lv);
				MTextView anscontentText = (MTextView) listItem
						.findViewById(R.id.dopro_ztlx_ans);
				
				anscontentText.measure(0,0); //计算子组件
				
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports the height its
				// content wants, whatever the list's width.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
				// 图片长度
				TextView imgNumView = (TextView) listItem
						.findViewById(R.id.dopro_ztlx_imgNum);
				// Rows whose count text is "0" add nothing; other rows add 50 px for each image.
				if (!imgNumView.getText().toString().equals("0")) {
					int imgNum = Integer.parseInt(imgNumView.getText()
							.toString().trim());
					totalHeight += Integer.valueOf(imgNum * 50);
				}
			}
			ViewGroup.LayoutParams params = lv.getLayoutParams();
			// Divider space counts the gaps between rows, one fewer than the rows; with an empty
			// adapter that term is minus one divider height.
			params.height = totalHeight
					+ (lv.getDividerHeight() * (listAdapter.getCount() - 1));

			lv.setLayoutParams(params);
		}
	}

	/**
	 * Reads the first Beiti element and returns it as soon as it closes, ignoring the rest of the
	 * input. Field text is stored untrimmed. With no Beiti element the result is null.
	 */
	public Beiti parseBeiti(String input) {
		XmlPullParser parser = Xml.newPullParser();
		Beiti item = null;
		try {
			parser.setInput(stringToStream(input), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("Beiti".equals(parser.getName())) {
						item = new Beiti();
					}
					if (item != null) {
						if ("beitiName".equals(parser.getName())) {
							item.setBeitiName(parser.nextText());// beitiname
						}
						if ("collect".equals(parser.getName())) {
							item.setCollect(parser.nextText());// collect
						}
						if ("huibeiflag".equals(parser.getName())) {
							item.setHuibeiFlag(parser.nextText());// huibeiflag
						}
						if ("idmultipro".equals(parser.getName())) {
							item.setIdMultiPro(parser.nextText());// idmultipro
						}
						if ("idsinglepro".equals(parser.getName())) {
							item.setIdSinglePro(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("Beiti".equals(parser.getName())) {
						return item;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Returns the beitiItem entries inside singleitems, each a Beiti with name, collect,
	 * huibeiflag and idsinglepro stored untrimmed. A beitiItem seen before singleitems opens is
	 * not started. The method returns when singleitems closes, so anything after that is ignored.
	 * With no singleitems element it returns null.
	 */
	public ArrayList parseSingleItems(String input) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList arrayList = null;
		try {
			parser.setInput(stringToStream(input), "UTF-8");
			int eventType = parser.getEventType();
			Beiti item = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("singleitems".equals(parser.getName())) {
						arrayList = new ArrayList();
					}
					if (arrayList != null) {
						if ("beitiItem".equals(parser.getName())) {
							item = new Beiti();
						}
					}
					if (item != null) {
						if ("beitiName".equals(parser.getName())) {
							item.setBeitiName(parser.nextText());// beitiname
						}
						if ("collect".equals(parser.getName())) {
							item.setCollect(parser.nextText());// collect
						}
						if ("huibeiflag".equals(parser.getName())) {
							item.setHuibeiFlag(parser.nextText());// huibeiflag
						}
						if ("idsinglepro".equals(parser.getName())) {
							item.setIdSinglePro(parser.nextText());// idsinglepro
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// The item is added when beitiItem closes, after all of its child tags have
					// been read.
					if (arrayList != null) {
						if ("beitiItem".equals(parser.getName())) {
							arrayList.add(item);
						}
					}
					if ("singleitems".equals(parser.getName())) {
						return arrayList;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Same as parseSingleItems for a multiitems wrapper, storing idmultipro in place of
	 * idsinglepro.
	 */
	public ArrayList parseMultiItems(String input) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList arrayList = null;
		try {
			parser.setInput(stringToStream(input), "UTF-8");
			int eventType = parser.getEventType();
			Beiti item = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("multiitems".equals(parser.getName())) {
						arrayList = new ArrayList();
					}
					if (arrayList != null) {
						if ("beitiItem".equals(parser.getName())) {
							item = new Beiti();
						}
					}
					if (item != null) {
						if ("beitiName".equals(parser.getName())) {
							item.setBeitiName(parser.nextText());// beitiname
						}
						if ("collect".equals(parser.getName())) {
							item.setCollect(parser.nextText());// collect
						}
						if ("huibeiflag".equals(parser.getName())) {
							item.setHuibeiFlag(parser.nextText());// huibeiflag
						}
						if ("idmultipro".equals(parser.getName())) {
							item.setIdMultiPro(parser.nextText());// idmultipro
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (arrayList != null) {
						if ("beitiItem".equals(parser.getName())) {
							arrayList.add(item);
						}
					}
					if ("multiitems".equals(parser.getName())) {
						return arrayList;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Returns the beitiItem entries inside essayitems. Each Beiti gets its name and idessay, plus
	 * an essaypros list of EssayPro objects (collect, name, huibeiflag, idessaypro) and a proimgs
	 * list of image file names stored through setEssayInfos. Lists are attached when their closing
	 * tag is seen, and the method returns when essayitems closes.
	 */
	public ArrayList parseEssayItems(String input) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList arrayList = null;
		try {
			parser.setInput(stringToStream(input), "UTF-8");
			int eventType = parser.getEventType();
			Beiti item = null;
			EssayPro essayPro = null;
			String proimg = null;
			ArrayList essayProList = null;
			ArrayList proimgsList = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("essayitems".equals(parser.getName())) {
						arrayList = new ArrayList();
					}
					if (arrayList != null) {
						if ("beitiItem".equals(parser.getName())) {
							item = new Beiti();
						}
					}
					if (item != null) {
						if ("beitiName".equals(parser.getName())) {
							item.setBeitiName(parser.nextText());// beitiname
						}
						if ("idessay".equals(parser.getName())) {
							item.setIdEssay(parser.nextText());// idessay
						}
						if ("essaypros".equals(parser.getName())) {
							essayProList = new ArrayList();
						}
						if (essayProList != null) {
							if ("essayproItem".equals(parser.getName())) {
								essayPro = new EssayPro();
							}
						}
						if (essayPro != null) {
							// collect and huibeiflag are stored on the current EssayPro, not on
							// the Beiti; before the first essayproItem they are not read.
							if ("collect".equals(parser.getName())) {
								essayPro.setCollect(parser.nextText());// collect
							}
							if ("essayproName".equals(parser.getName())) {
								essayPro.setEssayProName(parser.nextText());// essayproname
							}
							if ("huibeiflag".equals(parser.getName())) {
								essayPro.setHuibeiFlag(parser.nextText());// huibeiflag
							}
							if ("idessaypro".equals(parser.getName())) {
								essayPro.setIdEssayPro(parser.nextText());// idessaypro
							}
						}

						if ("proimgs".equals(parser.getName())) {
							proimgsList = new ArrayList();
						}
						if (proimgsList != null) {
							if ("proimg".equals(parser.getName())) {
								// Marks an image as open, so the imgfilename that follows replaces
								// it with the trimmed file name.
								proimg = new String();
							}
						}
						if (proimg != null) {
							if ("imgfilename".equals(parser.getName())) {
								proimg = parser.nextText().trim();
							}
						}

					}
					break;
				case XmlPullParser.END_TAG:
					if (arrayList != null) {
						if ("beitiItem".equals(parser.getName())) {
							arrayList.add(item);
						}
						if (item != null) {
							if ("essayproItem".equals(parser.getName())) {
								essayProList.add(essayPro);
							}
							if ("essaypros".equals(parser.getName())) {
								item.setEssayPros(essayProList);
							}
						}
						// proimg entries are added only once a proimg has been read, which also
						// ensures proimgsList exists for this add.
						if (proimg != null) {
							if ("proimg".equals(parser.getName())) {
								proimgsList.add(proimg);
							}
							if ("proimgs".equals(parser.getName())) {
								item.setEssayInfos(proimgsList);
							}
						}
					}
					if ("essayitems".equals(parser.getName())) {
						return arrayList;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Its signature takes a View and returns void, the form Android calls for an onClick handler
	 * named in a layout.
	 */
	public void finishActivity(View view) {
		this.finish();
	}

	/**
	 * Shows all items: it marks this button yellow and the other white, sets showAll to 1 before
	 * the reply arrives, and posts the content request with quanbuFlag "1".
	 */
	public void quanbuBtn(View view) {
		quanbuButton.setTextColor(Color.parseColor("#FFFF00"));
		unmemoButton.setTextColor(Color.parseColor("#FFFFFF"));
		contentType = "beitiContent";
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("idpaper", paperId);
		params.put("quanbuFlag", "1");
		showAll = 1;
		try {
			String url = app.getBaseUrl() + "user_beiticontentessayA.do";
			System.out.println("url:" + url);
			client.post(url, params, new LoadContentResponseHandler(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows items not yet memorised: it marks this button yellow, sets showAll to 0 and posts the
	 * same request with quanbuFlag "0".
	 */
	public void unmemoBtn(View view) {
		quanbuButton.setTextColor(Color.parseColor("#FFFFFF"));
		unmemoButton.setTextColor(Color.parseColor("#FFFF00"));
		contentType = "beitiContent";
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("idpaper", paperId);
		params.put("quanbuFlag", "0");
		showAll = 0;
		try {
			String url = app.getBaseUrl() + "user_beiticontentessayA.do";
			System.out.println("url:" + url);
			client.post(url, params, new LoadContentResponseHandler(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
