/*
 * Runs a question search screen. onCreate binds the views, and loadInitialData wires the search
 * box and posts a search request whose reply goes to SearchResponseHandler2. The public parse
 * methods turn reply XML into lists; each makes its own pass over the whole string and returns
 * null when its wrapping tag is missing. showResults merges three question lists into resultItems
 * for SearchResultAdapter and swaps the result list in for the history and dajia panels, while
 * showDefaultPanels and sousuoclearBtn switch back. lishiclearBtn posts a history-clear request in
 * the same way.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.ProItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public class SySousuoActivity extends BaseActivity {
	Activity activity;
	private ListView resultList;
	MyApplication app;
	private UserInfo userInfo;
	private LinearLayout dajiaBlock;
	private GridView dajiaGrid;
	private LinearLayout historyBlock;
	EditText searchInput;
	private TextView searchButton;
	GridView historyGrid;
	/**
	 * Set from the "sousuotype" intent extra in onCreate, then replaced by "q" in loadInitialData,
	 * which runs right after.
	 */
	String searchType;
	/**
	 * Read from the "idfenlei" intent extra in onCreate.
	 */
	String classId;
	ArrayList<String> dajiaItems;
	ArrayList<String> historyItems;
	private TextView returnButton;
	ImageView clearIcon;
	String pageType;
	private TextView noResultView;
	String pendingKeyword;
	/**
	 * Flat list built by showResults: for each section tag present, a header ProItem ("ss", "ms"
	 * or "es") followed by that section's entries tagged "si", "mi" or "ep".
	 */
	ArrayList resultItems;
	String extraA;
	String extraB;
	String extraC;
	/**
	 * Entry counts from the last showResults call; a section whose tag is absent counts 0.
	 */
	int singleCount;
	int multiCount;
	int essayCount;

	/**
	 * Needs bindViews first, because it attaches listeners to searchButton and searchInput, which
	 * stay null until then.
	 */
	private void loadInitialData() {
		searchType = "q";
		searchButton.setOnClickListener(new SousuoSearchClickListener(this));
		searchInput.addTextChangedListener(new SousuoTextWatcher(this));
		searchInput.setOnClickListener(new SousuoClearToggleListener(this));
		// A new client is made per call, so the cookie header below applies only to this request.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// The session id from app.getSessionId() is sent as the JSESSIONID cookie, with the stored
		// phone and encoded password as form fields.
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams paramsa = new RequestParams();
		paramsa.put("phonelogin", app.getUserInfo().getPhone());
		paramsa.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		// The request always asks for type "q", matching the searchType set at the top of this
		// method.
		paramsa.put("sousuotype", "q");
		try {
			String url = app.getBaseUrl() + "sy_sousuosyA.do";
			System.out.println("url:" + url);

			// The request is asynchronous. This method returns at once and SearchResponseHandler2
			// gets the response later.
			asyncHttpClient.post(url, paramsa, new SearchResponseHandler2(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the result list and shows the history and dajia panels. Both lists are created empty
	 * when still null, so they exist before the grids get new adapters.
	 */
	final void showDefaultPanels() {
		resultList.setVisibility(View.GONE);
		if (historyItems == null) {
			historyItems = new ArrayList();
		}
		if (dajiaItems == null) {
			dajiaItems = new ArrayList();
		}
		historyBlock.setVisibility(View.VISIBLE);
		historyGrid.setAdapter(new SousuoGridAdapter(this));
		dajiaBlock.setVisibility(View.VISIBLE);
		dajiaGrid.setAdapter(new SousuoHistoryAdapter(this));
	}

	private void bindViews() {
		resultList = (ListView) findViewById(R.id.sy_sousuo_listview);
		dajiaBlock = (LinearLayout) findViewById(R.id.sy_sousuo_dajia_block);
		dajiaGrid = (GridView) findViewById(R.id.sy_sousuo_dajia_grid);
		historyBlock = (LinearLayout) findViewById(R.id.sy_sousuo_lishi_block);
		searchInput = (EditText) findViewById(R.id.sy_sousuo_input);
		searchButton = (TextView) findViewById(R.id.sy_sousuo_btn);
		historyGrid = (GridView) findViewById(R.id.sy_sousuo_lishi_grid);
		returnButton = (TextView) findViewById(R.id.sy_sousuo_return);
		clearIcon = (ImageView) findViewById(R.id.sy_sousuo_clear);
		noResultView = (TextView) findViewById(R.id.sy_sousuo_noresult);
	}

	public String getPageType() {
		return pageType;
	}

	/**
	 * Parses the same xml three times, once per question kind, then rebuilds resultItems in the
	 * fixed order single, multi, essay. Example: two singleitems entries, no multiitems tag and
	 * one essayitems entry give counts 2, 0, 1 and the five items ss, si, si, es, ep.
	 */
	public void showResults(String xml) {
		resultItems = new ArrayList();

		ArrayList pros0 = this.parseSingleItems(xml);
		ArrayList pros1 = this.parseMultiItems(xml);
		ArrayList pros2 = this.parseEssayItems(xml);

		// Reset first, so counts from an earlier call do not survive when a section is absent now.
		singleCount = 0;
		multiCount = 0;
		essayCount = 0;
		if (pros0 != null) {
			singleCount = pros0.size();
		}
		if (pros1 != null) {
			multiCount = pros1.size();
		}
		if (pros2 != null) {
			essayCount = 0;
			essayCount += pros2.size();
		}

		int tidalItemCount = singleCount + multiCount + essayCount;
		ProItem mp;
		// each section starts with a header item, followed by its entries
		if (pros0 != null) {
			mp = new ProItem();
			mp.setItemType("ss");
			resultItems.add(mp);
			Iterator proIterator0 = pros0.iterator();
			while (proIterator0.hasNext()) {
				ProItem pro = (ProItem) proIterator0.next();
				pro.setItemType("si");
				resultItems.add(pro);
			}
		}
		if (pros1 != null) {
			mp = new ProItem();
			mp.setItemType("ms");
			resultItems.add(mp);
			Iterator proIterator1 = pros1.iterator();
			while (proIterator1.hasNext()) {
				ProItem pro = (ProItem) proIterator1.next();
				pro.setItemType("mi");
				resultItems.add(pro);
			}
		}
		if (pros2 != null) {
			mp = new ProItem();
			mp.setItemType("es");
			resultItems.add(mp);
			Iterator proIterator2 = pros2.iterator();
			while (proIterator2.hasNext()) {
				ProItem pro = (ProItem) proIterator2.next();
				pro.setItemType("ep");
				resultItems.add(pro);
			}
		}
		// A section tag that is present but empty still adds its header, so the no-result text
		// shows only when none of the three section tags appears.
		if (!resultItems.isEmpty()) {
			System.out.println("pros size:" + resultItems.size());
			resultList.setAdapter(new SearchResultAdapter(this));
			resultList.setVisibility(View.VISIBLE);
			noResultView.setVisibility(View.GONE);
		} else {
			System.out.println("pros:null");
			resultList.setVisibility(View.GONE);
			noResultView.setVisibility(View.VISIBLE);
		}

		// Hidden on both branches, so after a search only the results or the no-result text remain
		// visible.
		historyBlock.setVisibility(View.GONE);
		dajiaBlock.setVisibility(View.GONE);
	}

	/**
	 * Returns null when text is null or the UTF-8 encoding throws; the callers use the stream
	 * inside their own try blocks.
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

	public String getExtraA() {
		return extraA;
	}

	public String getExtraB() {
		return extraB;
	}

	/**
	 * Collects essay entries inside essayitems. The list is created on that open tag, proItem tags
	 * start a new ProItem only after it, and a proItem's child tags fill its fields. The method
	 * returns at the closing essayitems tag, returns null when that tag never appears, and returns
	 * whatever was built so far if parsing throws.
	 */
	public ArrayList parseEssayItems(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList pros = null;
		try {
			InputStream inputStream = toInputStream(xml);
			parser.setInput(inputStream, "UTF-8");

			ProItem pro = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("essayitems".equals(parser.getName())) {
						pros = new ArrayList();
					}
					if (pros != null) {
						if ("proItem".equals(parser.getName())) {
							pro = new ProItem();
						}
					}
					if (pro != null) {
						if ("proName".equals(parser.getName())) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the following parser.next() moves past the field.
							pro.setProName(parser.nextText().trim());
						}
						if ("idpaper".equals(parser.getName())) {
							pro.setIdPaper(parser.nextText().trim());
						}
						if ("idessaypro".equals(parser.getName())) {
							pro.setIdEssayPro(parser.nextText().trim());
						}
						if ("collect".equals(parser.getName())) {
							pro.setCollect(parser.nextText().trim());
						}
						if ("proInfo".equals(parser.getName())) {
							pro.setProInfo(parser.nextText().trim());
						}
					}

					break;
				case XmlPullParser.END_TAG:
					if (pros != null) {
						if ("proItem".equals(parser.getName())) {
							// The current ProItem is added on each proItem end tag; a new object
							// is made at each proItem start, so entries do not share fields.
							pros.add(pro);
						}
					}
					if ("essayitems".equals(parser.getName())) {
						// Stopping at the section end keeps proItem tags of later sections, which
						// use the same names, out of this list.
						return pros;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pros;
	}

	public String getExtraC() {
		return extraC;
	}

	/**
	 * Same walk as parseEssayItems but over multiitems. It reads idmultipro instead of idessaypro
	 * and does not read proInfo.
	 */
	public ArrayList parseMultiItems(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList pros = null;
		try {
			InputStream inputStream = toInputStream(xml);
			parser.setInput(inputStream, "UTF-8");

			ProItem pro = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("multiitems".equals(parser.getName())) {
						pros = new ArrayList();
					}
					if (pros != null) {
						if ("proItem".equals(parser.getName())) {
							pro = new ProItem();
						}
					}
					if (pro != null) {
						if ("proName".equals(parser.getName())) {
							pro.setProName(parser.nextText().trim());
						}
						if ("idpaper".equals(parser.getName())) {
							pro.setIdPaper(parser.nextText().trim());
						}
						if ("idmultipro".equals(parser.getName())) {
							pro.setIdMultiPro(parser.nextText().trim());
						}
						if ("collect".equals(parser.getName())) {
							pro.setCollect(parser.nextText().trim());
						}
					}

					break;
				case XmlPullParser.END_TAG:
					if (pros != null) {
						if ("proItem".equals(parser.getName())) {
							pros.add(pro);
						}
					}
					if ("multiitems".equals(parser.getName())) {
						return pros;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pros;
	}

	/**
	 * Same walk over singleitems. It reads idsinglepro and does not read proInfo.
	 */
	public ArrayList parseSingleItems(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList pros = null;
		try {
			InputStream inputStream = toInputStream(xml);
			parser.setInput(inputStream, "UTF-8");

			ProItem pro = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("singleitems".equals(parser.getName())) {
						pros = new ArrayList();
					}
					if (pros != null) {
						if ("proItem".equals(parser.getName())) {
							pro = new ProItem();
						}
					}
					if (pro != null) {
						if ("proName".equals(parser.getName())) {
							pro.setProName(parser.nextText().trim());
						}
						if ("idpaper".equals(parser.getName())) {
							pro.setIdPaper(parser.nextText().trim());
						}
						if ("idsinglepro".equals(parser.getName())) {
							pro.setIdSinglePro(parser.nextText().trim());
						}
						if ("collect".equals(parser.getName())) {
							pro.setCollect(parser.nextText().trim());
						}
					}

					break;
				case XmlPullParser.END_TAG:
					if (pros != null) {
						if ("proItem".equals(parser.getName())) {
							pros.add(pro);
						}
					}
					if ("singleitems".equals(parser.getName())) {
						return pros;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pros;
	}

	/**
	 * Returns the text of the content element in each dajiasouItem inside dajiasou, in order. An
	 * item with no content child adds an empty string, because content is set to a new empty
	 * string at the item's start. The event codes are XmlPullParser constants: 1 END_DOCUMENT, 2
	 * START_TAG, 3 END_TAG.
	 */
	public ArrayList parseDajiaSearch(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList list = null;

		try {
			InputStream inputStream = this.toInputStream(xml);
			parser.setInput(inputStream, "UTF-8");
			String content = null;
			int eventType = parser.getEventType();

			// The outer loop body always returns, so it runs once. The list comes back at the
			// closing dajiasou tag, at document end, or on an exception.
			while (true) {
				while (eventType != 1) {
					switch (eventType) {
					case 2:
						if ("dajiasou".equals(parser.getName())) {
							list = new ArrayList();
						}

						if ("dajiasouItem".equals(parser.getName())) {
							content = new String();
						}

						if (content != null && "content".equals(parser.getName())) {
							content = parser.nextText();
						}
						break;
					case 3:
						if ("dajiasouItem".equals(parser.getName())) {
							list.add(content);
						}

						if ("dajiasou".equals(parser.getName())) {
							return list;
						}
					case 0:
					default:
						break;
					}

					eventType = parser.next();
				}

				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}
	}

	public void finishActivity(View view) {
		this.finish();
	}

	/**
	 * Same as parseDajiaSearch, for lishisou and lishisouItem elements.
	 */
	public ArrayList parseLishiSearch(String xml) {
		XmlPullParser parser = Xml.newPullParser();
		ArrayList list = null;

		try {
			InputStream inputStream = this.toInputStream(xml);
			parser.setInput(inputStream, "UTF-8");
			String content = null;
			int eventType = parser.getEventType();

			while (true) {
				while (eventType != 1) {
					switch (eventType) {
					case 2:
						if ("lishisou".equals(parser.getName())) {
							list = new ArrayList();
						}

						if ("lishisouItem".equals(parser.getName())) {
							content = new String();
						}

						if (content != null && "content".equals(parser.getName())) {
							content = parser.nextText();
						}
						break;
					case 3:
						if ("lishisouItem".equals(parser.getName())) {
							list.add(content);
						}

						if ("lishisou".equals(parser.getName())) {
							return list;
						}
					case 0:
					default:
						break;
					}

					eventType = parser.next();
				}

				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}
	}

	/**
	 * Sends the clear-history request with the session cookie and stored credentials.
	 * SousuoResponseHandler handles the reply asynchronously.
	 */
	public void lishiclearBtn(View view) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.addHeader("Cookie", "JSESSIONID=" + this.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", this.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(this.app.getUserInfo().getPassword()));

		try {
			String url = this.app.getBaseUrl() + "user_lishiclearSySousuoA.do";
			System.out.println("url:" + url);
			asyncHttpClient.post(url, params, new SousuoResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, and this order keeps that.
		this.requestWindowFeature(1);
		this.activity = this;
		this.setContentView(R.layout.activity_sy_sousuo);
		this.app = (MyApplication) this.getApplication();
		this.userInfo = this.app.getUserInfo();
		this.classId = (String) this.getIntent().getSerializableExtra("idfenlei");
		this.searchType = (String) this.getIntent().getSerializableExtra("sousuotype");
		// bindViews must come before loadInitialData, which sets listeners on the bound views.
		this.bindViews();
		this.loadInitialData();
	}

	/**
	 * Returns to the default panels without rebuilding their adapters, unlike showDefaultPanels,
	 * and also hides the clear icon.
	 */
	public void sousuoclearBtn(View view) {
		this.clearIcon.setVisibility(View.GONE);
		this.searchInput.setText("");
		this.resultList.setVisibility(View.GONE);
		this.dajiaBlock.setVisibility(View.VISIBLE);
		this.historyBlock.setVisibility(View.VISIBLE);
	}
}
