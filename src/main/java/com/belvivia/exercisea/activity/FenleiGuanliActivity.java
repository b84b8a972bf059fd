/*
 * Shows the saved single-choice, multiple-choice and, for some users, essay questions of one
 * category in three lists, and lets the user check items and delete them on the server. onCreate
 * reads the category id and manage type from the intent, binds the views, then posts the list
 * request; FenleiGuanliSuccessHandler receives the response, and the parse methods turn XML
 * fragments into FenleiItem and ShoucangItem objects. The select-all methods and the delete
 * methods share the three item lists: the first flip the checked flags, the second send the ids of
 * checked items. reload re-sends the list request, and finishActivity reloads the registered
 * SyFenleiContentActivity before closing.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.model.ShoucangItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class FenleiGuanliActivity extends BaseActivity {

	LinearLayout singleTitleBlock, multiTitleBlock, essayTitleBlock;
	ListView singleListView, multiListView, essayListView;
	TextView singleCountText, multiCountText, essayCountText;

	TextView singleTitle, multiTitle, essayTitle;
	FenleiItem category;

	Activity activity;
	MyApplication app;
	String fenleiId;
	private UserInfo userInfo;
	String manageType;

	/**
	 * Item lists read and changed by the select-all and delete methods; a checked flag set here
	 * only shows on screen if the matching adapter holds these same item objects.
	 */
	ArrayList<ShoucangItem> singleItems, multiItems, essayItems;

	String fenleiName;
	String fenleiExplain;

	String fenleiScore;
	String scoreText;
	String fenleiKind;
	String updateTime;
	String fenleiNote;
	/**
	 * The select-all labels also hold the toggle state: the text "全选" means the next tap checks
	 * every item, and any other text means it unchecks them.
	 */
	private TextView singleAllCheckedBtn;
	private TextView multiAllCheckedBtn;
	private TextView essayAllCheckedBtn;

	private String pageTag;
	/**
	 * initViews gives these icons bounds from their minimum size, because a Drawable with no
	 * bounds has zero size when drawn.
	 */
	Drawable blankIcon, rightIcon;

	SingleAdapter singleAdapter;
	MultiAdapter multiAdapter;
	EssayAdapter essayAdapter;

	/**
	 * Posts the session cookie, login phone, MD5 of the password, category id and manage type to
	 * the base URL plus "user_fenleiguanliA.do". The call is asynchronous and returns at once, and
	 * the response goes to FenleiGuanliSuccessHandler with this activity. It needs app, fenleiId
	 * and manageType, which onCreate sets first.
	 */
	private void requestManageList() {
		pageTag = "fenleiGuanli";
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("idfenlei", fenleiId);
		params.put("guanlitype", manageType);

		// Only errors raised while building the URL or queuing the post land in this catch;
		// network failures come later through the handler's callbacks.
		try {
			String url = app.getBaseUrl() + "user_fenleiguanliA.do";
			System.out.println("url:" + url);
			client.post(url, params,
					new FenleiGuanliSuccessHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Must run after setContentView, or findViewById returns null, and after userInfo is set,
	 * because the essay block's visibility depends on it.
	 */
	private void initViews() {
		singleTitleBlock = (LinearLayout) findViewById(R.id.fenlei_guanli_single_title_block);
		multiTitleBlock = (LinearLayout) findViewById(R.id.fenlei_guanli_multi_title_block);
		essayTitleBlock = (LinearLayout) findViewById(R.id.fenlei_guanli_essay_title_block);

		singleListView = (ListView) findViewById(R.id.fenlei_guanli_single_listview);
		multiListView = (ListView) findViewById(R.id.fenlei_guanli_multi_listview);
		essayListView = (ListView) findViewById(R.id.fenlei_guanli_essay_listview);

		singleCountText = (TextView) findViewById(R.id.fenlei_guanli_single_title_num_info);
		multiCountText = (TextView) findViewById(R.id.fenlei_guanli_multi_title_num_info);
		essayCountText = (TextView) findViewById(R.id.fenlei_guanli_essay_title_num_info);
		singleAllCheckedBtn = (TextView) findViewById(R.id.fenlei_guanli_single_title_allcheckedBtn);
		multiAllCheckedBtn = (TextView) findViewById(R.id.fenlei_guanli_multi_title_allcheckedBtn);
		essayAllCheckedBtn = (TextView) findViewById(R.id.fenlei_guanli_essay_title_allcheckedBtn);

		singleTitle = (TextView) findViewById(R.id.fenlei_guanli_single_title);
		multiTitle = (TextView) findViewById(R.id.fenlei_guanli_multi_title);
		essayTitle = (TextView) findViewById(R.id.fenlei_guanli_essay_title);

		// 只有“实务”类用户显示论述题区域
		LinearLayout essayTitleBlock = (LinearLayout) findViewById(R.id.fenlei_guanli_essay_title_block);
		// A subject name containing "实务" shows the essay block; any other name hides it with GONE,
		// so it takes no layout space.
		if (userInfo.getKemuName().contains("实务")) {
			essayTitleBlock.setVisibility(View.VISIBLE);
		} else {
			essayTitleBlock.setVisibility(View.GONE);
		}

		blankIcon = getResources().getDrawable(R.drawable.blank);
		// 调用setBounds设置图片边界
		blankIcon.setBounds(0, 0, blankIcon.getMinimumWidth(),
				blankIcon.getMinimumHeight());
		rightIcon = getResources().getDrawable(R.drawable.right);
		// 调用setBounds设置图片边界
		rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(),
				rightIcon.getMinimumHeight());
	}

	/**
	 * Wraps the string's UTF-8 bytes for XmlPullParser.setInput. A null str throws inside the try
	 * and is caught, so the method returns null in that case.
	 */
	public InputStream stringToStream(String str) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	public String getFenleiName() {
		return fenleiName;
	}


	/**
	 * Toggles every essay item. With three unchecked items, a tap on "全选" checks all three and
	 * relabels the button "取消", and a second tap unchecks all three and restores "全选". If
	 * essayItems is null the label stays as it is, but the adapter is still notified.
	 */
	public void allCheckedEssayBtn(View v) {
		if (essayAllCheckedBtn.getText().toString().equals("全选")) {
			if (essayItems != null) {
				essayAllCheckedBtn.setText("取消");
				for (int i = 0; i < essayItems.size(); i++) {
					((ShoucangItem) essayItems.get(i)).setChecked(true);
				}
			}
		} else {
			if (essayItems != null) {
				essayAllCheckedBtn.setText("全选");
				for (int i = 0; i < essayItems.size(); i++) {
					((ShoucangItem) essayItems.get(i)).setChecked(false);
				}
			}
		}
		essayAdapter.notifyDataSetChanged();
	}

	/**
	 * Same toggle as allCheckedEssayBtn, applied to the multiple-choice list, its button and its
	 * adapter.
	 */
	public void allCheckedMultiBtn(View v) {
		if (multiAllCheckedBtn.getText().toString().equals("全选")) {
			if (multiItems != null) {
				multiAllCheckedBtn.setText("取消");
				for (int i = 0; i < multiItems.size(); i++) {
					((ShoucangItem) multiItems.get(i)).setChecked(true);
				}
			}
		} else {
			if (multiItems != null) {
				multiAllCheckedBtn.setText("全选");
				for (int i = 0; i < multiItems.size(); i++) {
					((ShoucangItem) multiItems.get(i)).setChecked(false);
				}
			}
		}
		multiAdapter.notifyDataSetChanged();
	}

	/**
	 * Same toggle as allCheckedEssayBtn, applied to the single-choice list, its button and its
	 * adapter.
	 */
	public void allCheckedSingleBtn(View v) {
		if (singleAllCheckedBtn.getText().toString().equals("全选")) {
			if (singleItems != null) {
				singleAllCheckedBtn.setText("取消");
				for (int i = 0; i < singleItems.size(); i++) {
					((ShoucangItem) singleItems.get(i)).setChecked(true);
				}
			}
		} else {
			if (singleItems != null) {
				singleAllCheckedBtn.setText("全选");
				for (int i = 0; i < singleItems.size(); i++) {
					((ShoucangItem) singleItems.get(i)).setChecked(false);
				}
			}
		}
		singleAdapter.notifyDataSetChanged();
	}

	// 解析分类信息
	public FenleiItem parseCategory(String singleStrAll) {
		// Walks the parse events. A FenleiItem is created at the Fenlei start tag, and its
		// idfenlei, fenleiName, fenleiexplain and jifen children fill it. Child tags that come
		// before any Fenlei tag are ignored because fenleiItem is still null. If parsing fails,
		// the partly filled item, or null, is returned.
		XmlPullParser parser = Xml.newPullParser();
		FenleiItem fenleiItem = null;
		try {
			parser.setInput(stringToStream(singleStrAll), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("Fenlei".equals(parser.getName())) {
						fenleiItem = new FenleiItem();
					}
					if (fenleiItem != null) {
						if ("idfenlei".equals(parser.getName())) {
							// nextText leaves the parser on this element's end tag, so the
							// following next() moves past the child element rather than into its
							// text.
							fenleiItem.setIdFenlei(parser.nextText());
						}
						if ("fenleiName".equals(parser.getName())) {
							fenleiItem.setFenleiName(parser.nextText());
						}
						if ("fenleiexplain".equals(parser.getName())) {
							fenleiItem.setFenleiExplain(parser.nextText());
						}
						if ("jifen".equals(parser.getName())) {
							fenleiItem.setJifen(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("Fenlei".equals(parser.getName())) {
						// Returns at the first closing Fenlei, so any later Fenlei elements are
						// never read.
						return fenleiItem;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fenleiItem;
	}

	public String getFenleiExplain() {
		return fenleiExplain;
	}

	public String getScoreText() {
		return scoreText;
	}

	// 解析单选题收藏
	public ArrayList parseSingleItems(String singleStrAll) {
		// Builds the single-choice list. The list is created at singleitems, each shoucangItem
		// start creates a fresh item whose child texts are trimmed, and the item is added at its
		// end tag. For example, <singleitems><shoucangItem><shoucangName> a
		// </shoucangName></shoucangItem></singleitems> yields one item named "a". Without a
		// singleitems tag the result is null; after a parse error it is whatever was collected so
		// far.
		XmlPullParser parser = Xml.newPullParser();
		ArrayList singleItems = null;
		ShoucangItem singleItem = null;
		try {
			parser.setInput(stringToStream(singleStrAll), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("singleitems".equals(parser.getName())) {
						singleItems = new ArrayList();
					}
					if (singleItems != null) {
						if ("shoucangItem".equals(parser.getName())) {
							singleItem = new ShoucangItem();
						}
						if (singleItem != null) {
							if ("shoucangName".equals(parser.getName())) {
								singleItem.setShoucangName(parser.nextText().trim());
							}
							if ("idsinglepro".equals(parser.getName())) {
								singleItem.setIdSinglePro(parser.nextText().trim());
							}
							if ("iduserpaper".equals(parser.getName())) {
								singleItem.setIdUserPaper(parser.nextText().trim());
							}
							if ("shoucangInfo".equals(parser.getName())) {
								singleItem.setShoucangInfo(parser.nextText().trim());
							}
							if ("idsingleprofenlei".equals(parser.getName())) {
								singleItem.setIdSingleProFenlei(parser.nextText().trim());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (singleItems != null) {
						if ("shoucangItem".equals(parser.getName())) {
							// Adding at the closing tag puts each item in the list once, after all
							// its children have been read.
							singleItems.add(singleItem);
						}
					}
					if ("singleitems".equals(parser.getName())) {
						// Returns at the closing singleitems, so elements after that tag are
						// ignored.
						return singleItems;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return singleItems;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	// 解析多选题收藏
	public ArrayList parseMultiItems(String multiStrAll) {
		// Same scheme as parseSingleItems, keyed on multiitems and reading idmultipro and
		// idmultiprofenlei instead of the single-choice ids.
		XmlPullParser parser = Xml.newPullParser();
		ArrayList multiItems = null;
		ShoucangItem multiItem = null;
		try {
			parser.setInput(stringToStream(multiStrAll), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("multiitems".equals(parser.getName())) {
						multiItems = new ArrayList();
					}
					if (multiItems != null) {
						if ("shoucangItem".equals(parser.getName())) {
							multiItem = new ShoucangItem();
						}
						if (multiItem != null) {
							if ("shoucangName".equals(parser.getName())) {
								multiItem.setShoucangName(parser.nextText().trim());
							}
							if ("idmultipro".equals(parser.getName())) {
								multiItem.setIdMultiPro(parser.nextText().trim());
							}
							if ("iduserpaper".equals(parser.getName())) {
								multiItem.setIdUserPaper(parser.nextText().trim());
							}
							if ("shoucangInfo".equals(parser.getName())) {
								multiItem.setShoucangInfo(parser.nextText().trim());
							}
							if ("idmultiprofenlei".equals(parser.getName())) {
								multiItem.setIdMultiProFenlei(parser.nextText().trim());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (multiItems != null) {
						if ("shoucangItem".equals(parser.getName())) {
							multiItems.add(multiItem);
						}
					}
					if ("multiitems".equals(parser.getName())) {
						return multiItems;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return multiItems;
	}

	// 论述题删除
	public void delEssayBtn(View v) {
		// Sends the same login fields and category id as the list request, plus the
		// idEssayProFenlei of every checked essay item, to "user_delFenleiguanliA.do".
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("idfenlei", fenleiId);

		// A HashSet keeps one copy of each id, so two checked items sharing an id send it once.
		Set<String> idssSet = new HashSet<String>();
		for (ShoucangItem shoucangItem : (ArrayList<ShoucangItem>) essayItems) {
			if (shoucangItem.getChecked()) {
				idssSet.add(shoucangItem.getIdEssayProFenlei());
			}
		}
		// Posts only when at least one id was collected; otherwise nothing is sent and a toast
		// asks the user to choose items.
		if (idssSet.size() > 0) {
			params.put("delIdessayProfenleis", idssSet);
			try {
				String url = app.getBaseUrl() + "user_delFenleiguanliA.do";
				System.out.println("url:" + url);
				// The outcome is left to FenleiGuanliUpdateResponseHandler, which receives this
				// activity.
				client.post(url, params,
						new FenleiGuanliUpdateResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("需选择要删除的项目!", this.activity);
		}

	}

	// 多选删除
	public void delMultiBtn(View v) {
		// Multiple-choice deletion. It sends the checked items' idMultiProFenlei values under
		// delIdmultiProfenleis, to the same URL and handler as the essay deletion.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("idfenlei", fenleiId);

		Set<String> idmsSet = new HashSet<String>();
		// A null multiItems is treated as an empty list, so the loop collects nothing and the
		// toast is shown instead of a request.
		for (ShoucangItem shoucangItem : multiItems == null ? new ArrayList<ShoucangItem>() : (ArrayList<ShoucangItem>) multiItems) {
			if (shoucangItem.getChecked()) {
				idmsSet.add(shoucangItem.getIdMultiProFenlei());
			}
		}
		if (idmsSet.size() > 0) {
			params.put("delIdmultiProfenleis", idmsSet);
			try {
				String url = app.getBaseUrl()
						+ "user_delFenleiguanliA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new FenleiGuanliUpdateResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("需选择要删除的项目!", this.activity);
		}

	}

	// 单选删除
	public void delSingleBtn(View v) {
		// Single-choice deletion. It sends the checked items' idSingleProFenlei values under
		// delIdsingleProfenleis, and a null list likewise leads to the toast.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(app.getUserInfo().getPassword()));
		params.put("idfenlei", fenleiId);

		Set<String> idssSet = new HashSet<String>();
		for (ShoucangItem shoucangItem : singleItems == null ? new ArrayList<ShoucangItem>() : (ArrayList<ShoucangItem>) singleItems) {
			if (shoucangItem.getChecked()) {
				idssSet.add(shoucangItem.getIdSingleProFenlei());
				System.out.println("Idsingleprofenlei:" + shoucangItem.getIdSingleProFenlei());
			}
		}
		if (idssSet.size() > 0) {
			params.put("delIdsingleProfenleis", idssSet);
			try {
				String url = app.getBaseUrl() + "user_delFenleiguanliA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new FenleiGuanliUpdateResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("需选择要删除的项目!", this.activity);
		}
	}

	// 解析论述题收藏
	public ArrayList parseEssayItems(String multiStrAll) {
		// Same scheme as parseSingleItems, keyed on essayitems and reading idessaypro and
		// idessayprofenlei.
		XmlPullParser parser = Xml.newPullParser();
		ArrayList essayItems = null;
		ShoucangItem essayItem = null;
		try {
			parser.setInput(stringToStream(multiStrAll), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("essayitems".equals(parser.getName())) {
						essayItems = new ArrayList();
					}
					if (essayItems != null) {
						if ("shoucangItem".equals(parser.getName())) {
							essayItem = new ShoucangItem();
						}
						if (essayItem != null) {
							if ("shoucangName".equals(parser.getName())) {
								essayItem.setShoucangName(parser.nextText().trim());
							}
							if ("idessaypro".equals(parser.getName())) {
								essayItem.setIdEssayPro(parser.nextText().trim());
							}
							if ("iduserpaper".equals(parser.getName())) {
								essayItem.setIdUserPaper(parser.nextText().trim());
							}
							if ("shoucangInfo".equals(parser.getName())) {
								essayItem.setShoucangInfo(parser.nextText().trim());
							}
							if ("idessayprofenlei".equals(parser.getName())) {
								essayItem.setIdEssayProFenlei(parser.nextText().trim());
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (essayItems != null) {
						if ("shoucangItem".equals(parser.getName())) {
							essayItems.add(essayItem);
						}
					}
					if ("essayitems".equals(parser.getName())) {
						return essayItems;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return essayItems;
	}

	/**
	 * Public entry point for re-fetching the lists. It simply re-sends the list request with the
	 * current fenleiId and manageType.
	 */
	public void reload() {
		requestManageList();
	}

	/**
	 * Calls reload on the SyFenleiContentActivity instance held by ActivityRegistry before
	 * finishing, so that screen re-fetches its content while this one closes.
	 */
	public void finishActivity(View v) {
		((SyFenleiContentActivity) ActivityRegistry
				.getActivity(SyFenleiContentActivity.class)).reload();
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it later
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fenlei_guanli);

		app = (MyApplication) this.getApplication();
		activity = this;
		// userInfo must be assigned here, before initViews reads its subject name.
		userInfo = app.getUserInfo();
		// The "idfenlei" and "guanlitype" extras are sent unchanged, under the same parameter
		// names, by requestManageList.
		fenleiId = (String) this.getIntent().getSerializableExtra("idfenlei");
		manageType = (String) this.getIntent().getSerializableExtra("guanlitype");

		// Views are bound before the request is sent, so they exist by the time the asynchronous
		// response arrives.
		initViews();
		requestManageList();
	}
}
