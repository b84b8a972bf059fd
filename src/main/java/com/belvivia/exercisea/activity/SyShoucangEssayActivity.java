/*
 * Collection screen with four tabs: single choice, multiple choice, essay (material) and category.
 * The selected tab is kept as the collect type in MyApplication; loadEssayData turns it into
 * selectedType, colours the tabs, and posts the login phone, the password hash and that type to
 * sy_shoucangessayA.do, handing the reply to ShoucangLoadHandler with this activity. The
 * package-private show methods each take an XML string, make one of the four lists visible, and
 * parse the XML with a matching pull-parser method into ShoucangItem or FenleiItem objects. The
 * adapters are built with this activity, and the public getters let other classes read the parsed
 * lists and IDs.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.model.ShoucangItem;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 收藏 实务(材料题)
 * 
 */
public class SyShoucangEssayActivity extends BaseActivity {
	MyApplication app;
	private ListView singleListView, multiListView, essayListView,
			fenleiListView;
	private TextView singleTabButton, multiTabButton, essayTabButton,
			fenleiTabButton;
	TextView titleView;

	String userPaperId, singleCollectId;
	String multiProId, singleProId;
	String essayCollectId, essayProId;

	/**
	 * The parse methods fill local lists of the same names and leave these fields alone;
	 * bindFenleiAdapter and setSingleItems are the methods shown that assign singleItems.
	 */
	ArrayList singleItems;
	ArrayList multiItems;
	ArrayList essayItems;
	ArrayList fenleiItems;
	/**
	 * currentItems holds the list parsed by the most recent single, multiple or essay bind;
	 * showing the category tab leaves it unchanged.
	 */
	ArrayList<ShoucangItem> currentItems=null;
	int currentIndex;
	ShoucangAdapter adapter;
	private TextView addFenleiButton;
	/**
	 * selectedType is the type sent to the server and used for the tab colours; loadEssayData
	 * overwrites it from the collect type on every call.
	 */
	String selectedType;
	private String requestTag;
	Activity activity;
	TextView singleTabView;
	String multiCollectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		// initViews must run before loadEssayData, because loading colours the tab views and reads
		// the collect type that initViews may change.
		setContentView(R.layout.activity_sy_shoucangessay);
		// 用来存储全局变量
		app = (MyApplication) this.getApplication();

		// 取得所有视图
		initViews();

		// 装载各种题目
		loadEssayData();
	}

	private void initViews() {
		singleTabButton = (TextView) findViewById(R.id.sy_shoucangessay_singleBtn);
		multiTabButton = (TextView) findViewById(R.id.sy_shoucangessay_multiBtn);
		essayTabButton = (TextView) findViewById(R.id.sy_shoucangessay_essayBtn);
		fenleiTabButton = (TextView) findViewById(R.id.sy_shoucangessay_fenleiBtn);
		singleListView = (ListView) findViewById(R.id.sy_shoucangessay_single_listview);
		multiListView = (ListView) findViewById(R.id.sy_shoucangessay_multi_listview);
		essayListView = (ListView) findViewById(R.id.sy_shoucangessay_essay_listview);
		fenleiListView = (ListView) findViewById(R.id.sy_shoucangessay_fenlei_listview);

		addFenleiButton = (TextView) findViewById(R.id.sy_shoucangessay_addfenleiBtn);

		// 判断是否有实务科目
		System.out.println("KemuIfEssay:" + app.getUserInfo().getKemuName());
		// If the subject name contains 实务 the essay tab is shown; otherwise it is hidden, and a
		// stored collect type of essay is changed to single, so the first load asks for single
		// instead of the hidden tab.
		if (app.getUserInfo().getKemuName().contains("实务")) {
			essayTabButton.setVisibility(View.VISIBLE);
		} else { // 当前科目中没有实务
			essayTabButton.setVisibility(View.GONE);
			if (app.getCollectType() != null
					&& app.getCollectType().equals("essay")) {
				// 将当前全局变量改为单选
				app.setCollectType("single");
			}
		}
	}

	public TextView getTitleView() {
		return this.titleView;
	}

	private void loadEssayData() {
		requestTag = "shoucangEssay";
		// A null collect type falls back to single; other values are used unchecked, so an unknown
		// type is sent as is and leaves the tab colours unchanged.
		if(app.getCollectType()==null){
			selectedType = "single";
		}else{
			selectedType=app.getCollectType();
		}
		updateTabColors(selectedType);
		
		AsyncHttpClient client = new AsyncHttpClient();
		// 加入SESSIONID
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();

		params.put("phonelogin", app.getUserInfo().getPhone());
		// Login details are sent with every load: the phone and the ExerciseUtils.md5 value of the
		// stored password, both taken from the user info held in MyApplication.
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
		// 设置题的类型
		params.put("shoucangItemselect", selectedType);
		try {
			// 访问路径
			String url = app.getBaseUrl() + "sy_shoucangessayA.do";
			System.out.println("url:" + url);

			// Exceptions while posting are printed and ignored, so the lists keep whatever they
			// showed before.
			client.post(url, params, new ShoucangLoadHandler(
					this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 重新加载当前类型的收藏
	public void reload() {
		// reload reads the collect type again, so it fetches whichever tab was last selected.
		loadEssayData();
	}

	// 单选按钮点击
	public void singleBtn(View view) {
		// Only the collect type is set here; loadEssayData copies it into selectedType, just as it
		// does for fenleiBtn.
		app.setCollectType("single");
		
		loadEssayData();
	}

	// 多选按钮点击
	public void multiBtn(View view) {
		app.setCollectType("multi");
		selectedType="multi";
		loadEssayData();
	}

	// 材料按钮点击
	public void essayBtn(View view) {
		app.setCollectType("essay");
		selectedType="essay";
		loadEssayData();
	}

	// 分类按钮点击
	public void fenleiBtn(View view) {
		app.setCollectType("fenlei");
		loadEssayData();
	}

	// 返回按钮点击
	public void finishActivity(View view) {
		this.finish();
	}

	// 从XML到InputStream
	public InputStream toInputStream(String ss) {
		// Returns null if getBytes throws, which includes a null ss, because the catch takes every
		// exception.
		ByteArrayInputStream stream = null;
		try {
			stream = new java.io.ByteArrayInputStream(ss.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}

	// 多选题ID
	public String getMultiProId() {
		return this.multiProId;
	}

	// 单选题ID
	public String getSingleProId() {
		return this.singleProId;
	}

	// 论述题收藏ID
	public String getEssayCollectId() {
		return this.essayCollectId;
	}

	// 论述题ID
	public String getEssayProId() {
		return this.essayProId;
	}

	// 用户试卷ID
	public String getUserPaperId() {
		return this.userPaperId;
	}

	// 单选题收藏ID
	public String getSingleCollectId() {
		return this.singleCollectId;
	}

	public String getMultiCollectId() {
		return this.multiCollectId;
	}

	// 根据标签文本调整文本颜色（选中标签用黄色，其它标签用白色）
	private void updateTabColors(String s) {

		// At most one of the four blocks matches; Color.parseColor accepts the colour names yellow
		// and white, and any other type leaves every tab's colour as it was.
		System.out.println("s:" + s);
		if (s.equals("single")) {
			singleTabButton.setTextColor(Color.parseColor("yellow"));
			multiTabButton.setTextColor(Color.parseColor("white"));
			essayTabButton.setTextColor(Color.parseColor("white"));
			fenleiTabButton.setTextColor(Color.parseColor("white"));
		}
		if (s.equals("multi")) {
			singleTabButton.setTextColor(Color.parseColor("white"));
			multiTabButton.setTextColor(Color.parseColor("yellow"));
			essayTabButton.setTextColor(Color.parseColor("white"));
			fenleiTabButton.setTextColor(Color.parseColor("white"));
		}
		if (s.equals("essay")) {
			singleTabButton.setTextColor(Color.parseColor("white"));
			multiTabButton.setTextColor(Color.parseColor("white"));
			essayTabButton.setTextColor(Color.parseColor("yellow"));
			fenleiTabButton.setTextColor(Color.parseColor("white"));
		}
		if (s.equals("fenlei")) {
			singleTabButton.setTextColor(Color.parseColor("white"));
			multiTabButton.setTextColor(Color.parseColor("white"));
			essayTabButton.setTextColor(Color.parseColor("white"));
			fenleiTabButton.setTextColor(Color.parseColor("yellow"));
		}
	}

	// 增加分类按钮点击
	public void addfenleiBtn(View v) {
		// The dialog is shown through the activity's fragment manager under the tag
		// AddFenleiShoucangDialog.
		DialogFragment dialog = new AddFenleiDialog();
		dialog.show(getFragmentManager(), "AddFenleiShoucangDialog");
	}

	// 显示单选题目
	final void showSingleItems(String xmlStr) {
		// The matching list is made visible before its adapter is bound, and the other three lists
		// are hidden.
		applySingleVisibility(xmlStr);
		bindSingleAdapter(xmlStr);
	}

	private void applySingleVisibility(String xmlStr) {
		singleListView.setVisibility(View.VISIBLE);
		multiListView.setVisibility(View.GONE);
		essayListView.setVisibility(View.GONE);
		fenleiListView.setVisibility(View.GONE);
		// Only the category view shows the add-category button; the single, multiple and essay
		// views all hide it.
		addFenleiButton.setVisibility(View.GONE);
	}

	private void bindSingleAdapter(String xmlStr) {
		// The list is parsed into currentItems, then a new ShoucangAdapter is created with this
		// activity on every load; of the four lists, only the single list is given an item click
		// listener.
		currentItems = parseSingleItems(xmlStr);
		adapter = new ShoucangAdapter(this);
		singleListView.setAdapter(adapter);
		singleListView
				.setOnItemClickListener(new ShoucangItemClickListener(this));
	}

	// 显示多选题目
	final void showMultiItems(String xmlStr) {
		applyMultiVisibility(xmlStr);
		bindMultiAdapter(xmlStr);
	}

	private void applyMultiVisibility(String xmlStr) {
		singleListView.setVisibility(View.GONE);
		multiListView.setVisibility(View.VISIBLE);
		essayListView.setVisibility(View.GONE);
		fenleiListView.setVisibility(View.GONE);
		addFenleiButton.setVisibility(View.GONE);
	}

	private void bindMultiAdapter(String xmlStr) {
		// Multiple-choice binding follows the single-choice steps but sets no item click listener.
		currentItems = parseMultiItems(xmlStr);
		adapter = new ShoucangAdapter(this);
		multiListView.setAdapter(adapter);
	}

	// 显示实务（材料）题目
	final void showEssayItems(String xmlStr) {
		applyEssayVisibility(xmlStr);
		bindEssayAdapter(xmlStr);
	}

	private void applyEssayVisibility(String xmlStr) {
		singleListView.setVisibility(View.GONE);
		multiListView.setVisibility(View.GONE);
		essayListView.setVisibility(View.VISIBLE);
		fenleiListView.setVisibility(View.GONE);
		addFenleiButton.setVisibility(View.GONE);
	}

	private void bindEssayAdapter(String xmlStr) {
		// The essay list is parsed into currentItems and shown through a new ShoucangAdapter, the
		// same way as the other question types.
		currentItems = parseEssayItems(xmlStr);
		adapter = new ShoucangAdapter(this);
		essayListView.setAdapter(adapter);
		
	}

	// 显示分类题目
	final void showFenleiItems(String xmlStr) {
		applyFenleiVisibility(xmlStr);
		bindFenleiAdapter(xmlStr);
	}

	private void applyFenleiVisibility(String xmlStr) {
		singleListView.setVisibility(View.GONE);
		multiListView.setVisibility(View.GONE);
		essayListView.setVisibility(View.GONE);
		fenleiListView.setVisibility(View.VISIBLE);
		addFenleiButton.setVisibility(View.VISIBLE);
	}

	private void bindFenleiAdapter(String xmlStr) {
		// The parsed category list is stored in the singleItems field, and FenleiAdapter is given
		// this activity rather than the list.
		singleItems = parseFenleiItems(xmlStr);
		fenleiListView.setAdapter(new FenleiAdapter(this));
	}

	
	
	public void setSingleItems(ArrayList items) {
		this.singleItems = items;
	}

	public ArrayList getSingleItems() {
		return this.singleItems;
	}

	// 解析单选题目XML
	public ArrayList parseSingleItems(String xml) {
		// This local list hides the singleItems field, so parsing never changes the field.
		ArrayList singleItems = null;
		ShoucangItem collectItem = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(toInputStream(xml), "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			// START_DOCUMENT creates the list, a shoucangItem start tag starts a new item, known
			// child tags fill it through nextText, and the shoucangItem end tag appends it; the
			// loop ends at END_DOCUMENT or returns early at the closing singleitems tag.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					singleItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("shoucangItem".equals(parser.getName())) {
						collectItem = new ShoucangItem();
					}
					// Field tags seen before the first shoucangItem are skipped because
					// collectItem is still null; collectItem is not cleared after it is added, so
					// a field tag between two items updates the item already in the list.
					if (collectItem != null) {
						if ("shoucangName".equals(parser.getName())) {
							collectItem.setShoucangName(parser.nextText().trim());
						}
						if ("shoucangInfo".equals(parser.getName())) {
							collectItem.setShoucangInfo(parser.nextText().trim());
						}
						if ("iduserpaper".equals(parser.getName())) {
							collectItem.setIdUserPaper(parser.nextText()
									.trim());
						}
						if ("userpapertype".equals(parser.getName())) {
							collectItem.setUserPaperType(parser
									.nextText().trim());
						}
						if ("idsinglepro".equals(parser.getName())) {
							collectItem.setIdSinglePro(parser.nextText()
									.trim());
						}
						if ("idsinglecollect".equals(parser.getName())) {
							collectItem.setIdSingleCollect(parser
									.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("shoucangItem".equals(parser.getName())) {
						// Example: two shoucangItem elements inside singleitems yield a list of
						// two items in document order.
						singleItems.add(collectItem);
					}
					if ("singleitems".equals(parser.getName())) {
						return singleItems;
					}
					break;
				}
				eventType = parser.next();

			}
		} catch (Exception e) {
			// On a parse error the exception is printed and the items collected so far are
			// returned; if setInput itself throws, the list was never created and null is
			// returned.
			e.printStackTrace();
		}
		return singleItems;
	}

	public ArrayList getMultiItems() {
		return this.multiItems;
	}
	
	// 解析多选题目XML
	public ArrayList parseMultiItems(String xml) {
		// Same event handling as parseSingleItems, but the item IDs come from idmultipro and
		// idmulticollect and the early return comes at the closing multiitems tag.
		ArrayList multiItems = null;
		ShoucangItem collectItem = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(toInputStream(xml), "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					multiItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("shoucangItem".equals(parser.getName())) {
						collectItem = new ShoucangItem();
					}
					if (collectItem != null) {
						if ("shoucangName".equals(parser.getName())) {
							collectItem.setShoucangName(parser.nextText().trim());
						}
						if ("shoucangInfo".equals(parser.getName())) {
							collectItem.setShoucangInfo(parser.nextText().trim());
						}
						if ("iduserpaper".equals(parser.getName())) {
							collectItem.setIdUserPaper(parser.nextText()
									.trim());
						}
						if ("userpapertype".equals(parser.getName())) {
							collectItem.setUserPaperType(parser
									.nextText().trim());
						}
						if ("idmultipro".equals(parser.getName())) {
							collectItem.setIdMultiPro(parser.nextText()
									.trim());
						}
						if ("idmulticollect".equals(parser.getName())) {
							collectItem.setIdMultiCollect(parser
									.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("shoucangItem".equals(parser.getName())) {
						multiItems.add(collectItem);
					}
					if ("multiitems".equals(parser.getName())) {
						return multiItems;
					}
					break;
				}
				eventType = parser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return multiItems;
	}
	
		public ArrayList getEssayItems() {
			return this.essayItems;
		}
	// 解析实务（材料）题目XML
	public ArrayList parseEssayItems(String xml) {
		// Same event handling as parseSingleItems, with the IDs read from idessaypro and
		// idessaycollect.
		ArrayList essayItems = null;
		ShoucangItem collectItem = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(toInputStream(xml), "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					essayItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("shoucangItem".equals(parser.getName())) {
						collectItem = new ShoucangItem();
					}
					if (collectItem != null) {
						if ("shoucangName".equals(parser.getName())) {
							collectItem.setShoucangName(parser.nextText().trim());
						}
						if ("shoucangInfo".equals(parser.getName())) {
							collectItem.setShoucangInfo(parser.nextText().trim());
						}
						if ("iduserpaper".equals(parser.getName())) {
							collectItem.setIdUserPaper(parser.nextText()
									.trim());
						}
						if ("userpapertype".equals(parser.getName())) {
							collectItem.setUserPaperType(parser
									.nextText().trim());
						}
						if ("idessaypro".equals(parser.getName())) {
							collectItem.setIdEssayPro(parser.nextText()
									.trim());
						}
						if ("idessaycollect".equals(parser.getName())) {
							collectItem.setIdEssayCollect(parser
									.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("shoucangItem".equals(parser.getName())) {
						essayItems.add(collectItem);
					}
					// The early return here is tied to the closing singleitems element; without
					// that element the loop runs to END_DOCUMENT and returns below.
					if ("singleitems".equals(parser.getName())) {
						return essayItems;
					}
					break;
				}
				eventType = parser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return essayItems;
	}

	public ArrayList getFenleiItems() {
		return this.fenleiItems;
	}
	
	// 解析分类题目XML
	public ArrayList parseFenleiItems(String xml) {
		// Categories are parsed with the same pattern over fenleiItem elements, ending early at
		// the closing fenleis tag; every value, including jifen and pronum, is stored as a trimmed
		// string.
		ArrayList fenleiItems = null;
		FenleiItem fenleiItem = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(toInputStream(xml), "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					fenleiItems = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("fenleiItem".equals(parser.getName())) {
						fenleiItem = new FenleiItem();
					}
					if (fenleiItem != null) {
						if ("fenleiName".equals(parser.getName())) {
							fenleiItem.setFenleiName(parser.nextText().trim());
						}
						if ("idfenlei".equals(parser.getName())) {
							fenleiItem.setIdFenlei(parser.nextText().trim());
						}
						if ("released".equals(parser.getName())) {
							fenleiItem.setReleased(parser.nextText().trim());
						}
						if ("userxiazaiName".equals(parser.getName())) {
							// The userxiazaiName element is stored through setNameSuffix.
							fenleiItem.setNameSuffix(parser
									.nextText().trim());
						}
						if ("jifen".equals(parser.getName())) {
							fenleiItem
							.setJifen(parser.nextText().trim());
						}
						if ("fenleiexplain".equals(parser.getName())) {
							fenleiItem
							.setFenleiExplain(parser.nextText().trim());
						}
						if ("pronum".equals(parser.getName())) {
							fenleiItem
							.setProNum(parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("fenleiItem".equals(parser.getName())) {
						fenleiItems.add(fenleiItem);
					}
					if ("fenleis".equals(parser.getName())) {
						return fenleiItems;
					}
					break;
				}
				eventType = parser.next();

			}
		} catch (Exception e) {
			// As in the other parsers, an error returns the categories read so far, or null if the
			// input could not be set.
			e.printStackTrace();
		}
		return fenleiItems;
	}

}
