/*
 * Lets the user search one type of question inside one category and shows either the results or
 * two suggestion panels. onCreate reads the category id and the one-letter type code from the
 * intent. bindViews must run before setupSearch, because setupSearch uses the views it finds.
 * setupSearch then sets the input hint, attaches listeners and posts the user's credentials to the
 * server. The parse methods turn the XML replies into the searchResults, dajiaItems and lishiItems
 * fields. showResults and showDefaultPanels display those fields through adapters that are given
 * this activity.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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

import org.xmlpull.v1.XmlPullParser;

/**
 * 添加题目到分类收藏夹
 */
public class FenleiTianjiaActivity extends BaseActivity {

    private ListView resultList;//搜索结果列表
    private LinearLayout dajiaBlock;//大家搜索列表
    private GridView dajiaGrid;//大家搜索列表
    private LinearLayout lishiBlock;//历史搜索列表
    GridView lishiGrid;//历史搜索列表

    /**
     * Category id taken from the "idfenlei" extra and posted as the idfenlei parameter on both the
     * search request and the history-clear request.
     */
    String fenleiId;
    String searchType;//搜索类型 s 单选题 m 多选题 e 论述题
    String searchKeyword;
    String singleProId;
    String multiProId;
    String essayProId;
    String paperId;
    ArrayList<ShoucangItem> searchResults;//搜索结果 mutli single essay的item
    ArrayList<String> dajiaItems;//大家搜索 string
    ArrayList<String> lishiItems;//历史搜索 string
    FenleiItem fenlei;

    private UserInfo user;
    MyApplication app;
    EditText searchInput;//搜索框
    ImageView clearButton;//搜索框内的清除按钮

    private TextView searchButton;//搜索按钮

    TextView returnButton;//返回

    Activity activity;
    TextView noteView;

    private TextView noResultView;//没有搜索结果提示信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been set.
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fenlei_tianjia);

        app = (MyApplication) getApplication();
        activity = this;
        user = app.getUserInfo();

        // Both extras are read as Serializable and cast to String. searchType is later tested with
        // equals in setupSearch and showResults, so the "sousuotype" extra must be present when
        // this screen opens.
        fenleiId = (String) getIntent().getSerializableExtra("idfenlei");
        searchType = (String) getIntent().getSerializableExtra("sousuotype");

        //初始化界面元素
        bindViews();

        //绑定搜索栏事件和数据
        setupSearch();

    }

    /**
     * 显示大家搜索和历史搜索，隐藏搜索结果
     */
    final void showDefaultPanels() {
        // Null lists are replaced with empty ones before the adapters are built, so both fields
        // are non-null by the time the grid adapters are created with this activity.
        resultList.setVisibility(View.GONE);
        if (dajiaItems == null) {
            dajiaItems = new ArrayList();
        }
        if (lishiItems == null) {
            lishiItems = new ArrayList();
        }
        //显示历史搜索
        lishiBlock.setVisibility(View.VISIBLE);
        // A new adapter is built on every call instead of reusing the old one, so calling this
        // method again rebuilds both grids from the current list fields.
        lishiGrid.setAdapter(new HistoryGridAdapter(this));
        //显示大家搜索
        dajiaBlock.setVisibility(View.VISIBLE);
        dajiaGrid.setAdapter(new SearchResultGridAdapter(this));
    }

    public void finishActivity(View view) {
        // Gets the registered SyFenleiContentActivity from ActivityRegistry and calls reload on it
        // before this screen finishes. That screen must be registered, because a null result here
        // would throw when reload is called.
        SyFenleiContentActivity shoucangNoteActivity = (SyFenleiContentActivity) ActivityRegistry.getActivity(SyFenleiContentActivity.class);
        shoucangNoteActivity.reload();
        finish();
    }

    /**
     * 清除历史记录
     */
    public void lishiclearBtn(View view) {
        // Sends the same parameters as the opening search: phone, the password passed through
        // ExerciseUtils.md5, category id and type. They go to user_lishiclearA.do, and the reply
        // is handled by HistoryResponseHandler, which is given this activity.
        AsyncHttpClient client = new AsyncHttpClient();
        // The JSESSIONID cookie carries the application's stored session id, so the server can tie
        // this request to the current login session.
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", app.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
        params.put("idfenlei", fenleiId);
        params.put("sousuotype", searchType);

        // AsyncHttpClient.post queues the request and returns at once, and the reply arrives later
        // through the handler. This catch therefore covers only building the URL and queuing the
        // call, not a failed server response.
        try {
            String url = app.getBaseUrl() + "user_lishiclearA.do";
            System.out.println("url:" + url);
            client.post(url, params, new HistoryResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除搜索框内容
     */
    public void sousuoclearBtn(View view) {
        // Returns the screen to its default layout by changing visibility only. The existing grid
        // adapters are kept as they are, and searchResults keeps its last value until showResults
        // runs again.
        clearButton.setVisibility(View.GONE);
        searchInput.setText("");
        resultList.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
        dajiaBlock.setVisibility(View.VISIBLE);
        lishiBlock.setVisibility(View.VISIBLE);
    }

    public String getEssayProId() {
        return essayProId;
    }

    public String getSingleProId() {
        return singleProId;
    }

    public String getMultiProId() {
        return multiProId;
    }

    private void bindViews() {
        resultList = (ListView) findViewById(R.id.fenlei_tianjia_listview);

        dajiaBlock = (LinearLayout) findViewById(R.id.fenlei_tianjia_dajia_block);
        dajiaGrid = (GridView) findViewById(R.id.fenlei_tianjia_dajia_grid);

        lishiBlock = (LinearLayout) findViewById(R.id.fenlei_tianjia_lishi_block);
        searchInput = (EditText) findViewById(R.id.fenlei_tianjia_sousuo_input);
        searchButton = (TextView) findViewById(R.id.fenlei_tianjia_sousuo_btn);
        lishiGrid = (GridView) findViewById(R.id.fenlei_tianjia_lishi_grid);

        returnButton = (TextView) findViewById(R.id.fenlei_tianjia_return);

        clearButton = (ImageView) findViewById(R.id.fenlei_tianjia_sousuo_clear);

        noResultView = (TextView) findViewById(R.id.fenlei_tianjia_noresult);
    }

    private void setupSearch() {
        // These are three separate checks on the one-letter code ("s" single choice, "m" multiple
        // choice, "e" essay). Any other code leaves the hint from the layout unchanged.
        if (searchType.equals("s")) {
            searchInput.setHint("搜索单项选择题");
        }
        if (searchType.equals("m")) {
            searchInput.setHint("搜索多项选择题");
        }
        if (searchType.equals("e")) {
            searchInput.setHint("搜索论述题");
        }
        // The button, text watcher and click listener are each built with this activity. The
        // searchInput click listener is a separate object from the clear icon's handler,
        // sousuoclearBtn.
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        searchInput.addTextChangedListener(new SearchInputWatcher(this));

        searchInput.setOnClickListener(new SearchClearClickListener(this));

        // This request is sent as soon as the screen opens and has no keyword, only user, category
        // and type. SearchResponseHandler is given this activity to handle the reply.
        AsyncHttpClient client = new AsyncHttpClient();

        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", app.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
        params.put("idfenlei", fenleiId);
        params.put("sousuotype", searchType);

        try {
            String url = app.getBaseUrl() + "user_sousuoA.do";
            System.out.println("url:" + url);
            client.post(url, params, new SearchResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPaperId() {
        return paperId;
    }

    /**
     * 显示搜索结果
     */
    public void showResults(String response) {
        // The parser is chosen by searchType. Each parser returns null when its root tag
        // (singleitems, multiitems or essayitems) is missing, and that leads to the no-result
        // branch below. With an unknown type, searchResults keeps its previous value.
        if (searchType.equals("s")) {
            searchResults = parseSingleItems(response);
        }
        if (searchType.equals("m")) {
            searchResults = parseMultiItems(response);
        }
        if (searchType.equals("e")) {
            searchResults = parseEssayItems(response);
        }
        // An empty list that is not null still takes this branch. A reply of
        // "<singleitems></singleitems>" therefore shows an empty list view, not noResultView.
        if (searchResults != null) {
            System.out.println("shoucangs size:" + searchResults.size());

            resultList.setAdapter(new ProtypeListAdapter(this));
            resultList.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
        } else {
            System.out.println("shoucangs:null");
            resultList.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
        }
        //隐藏大家搜索和搜索历史布局
        lishiBlock.setVisibility(View.GONE);
        dajiaBlock.setVisibility(View.GONE);
    }

    /**
     * Reads the "everyone searched" XML into a list of strings. The list is created at the
     * dajiasou start tag, and each dajiasouItem begins a new entry. The entry takes its text from
     * the nested content tag and is appended at the dajiasouItem end tag. For example,
     * "<dajiasou><dajiasouItem><content>abc</content></dajiasouItem></dajiasou>" gives ["abc"]. If
     * parsing fails, the list collected so far is returned, or null if the root was never seen.
     */
    public ArrayList parseDajiaSearch(String arg0) {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ArrayList list = null;
        try {
            xmlPullParser.setInput(toInputStream(arg0), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            String item = null;
            while (eventType != xmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("dajiasou".equals(xmlPullParser.getName())) {
                            list = new ArrayList();
                        }
                        if ("dajiasouItem".equals(xmlPullParser.getName())) {
                            item = new String();
                        }
                        if (item != null) {
                            if ("content".equals(xmlPullParser.getName())) {
                                // nextText returns the element text and leaves the parser on the
                                // content end tag. The value is not trimmed here, unlike in the
                                // question parsers.
                                item = xmlPullParser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("dajiasouItem".equals(xmlPullParser
                                .getName())) {
                            list.add(item);
                        }
                        if ("dajiasou".equals(xmlPullParser.getName())) {
                            // The method returns at the root end tag, so anything after dajiasou
                            // in the reply is never read.
                            return list;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Works the same way as parseDajiaSearch, but uses the lishisou, lishisouItem and content
     * tags. A lishisouItem with no content tag is added as an empty string, because the entry
     * starts as new String().
     */
    public ArrayList parseLishiSearch(String arg0) {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ArrayList list = null;
        try {
            xmlPullParser.setInput(toInputStream(arg0), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            String item = null;
            while (eventType != xmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("lishisou".equals(xmlPullParser.getName())) {
                            list = new ArrayList();
                        }
                        if ("lishisouItem".equals(xmlPullParser.getName())) {
                            item = new String();
                        }
                        if (item != null) {
                            if ("content".equals(xmlPullParser.getName())) {
                                item = xmlPullParser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("lishisouItem".equals(xmlPullParser
                                .getName())) {
                            list.add(item);
                        }
                        if ("lishisou".equals(xmlPullParser.getName())) {
                            return list;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reads single-choice results into ShoucangItem objects. The list is created at singleitems,
     * and each shoucangItem starts a new item. The shoucangName, idpaper, idsinglepro and tianjia
     * values are copied in trimmed, and the item is appended at the shoucangItem end tag. For
     * example, "<singleitems><shoucangItem><shoucangName> A
     * </shoucangName><idsinglepro>7</idsinglepro></shoucangItem></singleitems>" gives one item
     * named "A" with idSinglePro "7".
     */
    public ArrayList parseSingleItems(String arg0) {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ArrayList list = null;
        try {
            xmlPullParser.setInput(toInputStream(arg0), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            ShoucangItem item = null;
            while (eventType != xmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("singleitems"
                                .equals(xmlPullParser.getName())) {
                            list = new ArrayList();
                        }
                        // A shoucangItem tag starts a new item only after the singleitems root has
                        // been seen, so item tags that appear before the root are ignored.
                        if (list != null) {
                            if ("shoucangItem".equals(xmlPullParser
                                    .getName())) {
                                item = new ShoucangItem();
                            }
                        }
                        if (item != null) {
                            if ("shoucangName".equals(xmlPullParser
                                    .getName())) {
                                // Trimming removes the whitespace and line breaks around element
                                // text, so they do not end up in the displayed name or in the ids.
                                item.setShoucangName(xmlPullParser.nextText().trim());
                            }
                            if ("idpaper".equals(xmlPullParser.getName())) {
                                item.setIdPaper(xmlPullParser.nextText().trim());
                            }
                            if ("idsinglepro"
                                    .equals(xmlPullParser.getName())) {
                                item.setIdSinglePro(xmlPullParser.nextText().trim());
                            }
                            if ("tianjia".equals(xmlPullParser.getName())) {
                                item.setTianjia(xmlPullParser.nextText().trim());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("shoucangItem".equals(xmlPullParser
                                .getName())) {
                            list.add(item);
                        }
                        if ("singleitems"
                                .equals(xmlPullParser.getName())) {
                            // The method returns at the root end tag. With no singleitems root, it
                            // falls through and returns null, and showResults shows the no-result
                            // text.
                            return list;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same scheme as parseSingleItems, but the root is multiitems and the question id is read from
     * idmultipro into setIdMultiPro.
     */
    public ArrayList parseMultiItems(String arg0) {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ArrayList list = null;
        try {
            xmlPullParser.setInput(toInputStream(arg0), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            ShoucangItem item = null;
            while (eventType != xmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("multiitems".equals(xmlPullParser
                                .getName())) {
                            list = new ArrayList();
                        }
                        if (list != null) {
                            if ("shoucangItem".equals(xmlPullParser
                                    .getName())) {
                                item = new ShoucangItem();
                            }
                        }
                        if (item != null) {
                            if ("shoucangName".equals(xmlPullParser
                                    .getName())) {
                                item.setShoucangName(xmlPullParser.nextText().trim());
                            }
                            if ("idpaper".equals(xmlPullParser.getName())) {
                                item.setIdPaper(xmlPullParser.nextText().trim());
                            }
                            // This is the only tag that differs from the single-choice parser. Any
                            // idsinglepro or idessaypro tags in the reply are ignored here.
                            if ("idmultipro".equals(xmlPullParser
                                    .getName())) {
                                item.setIdMultiPro(xmlPullParser.nextText().trim());
                            }
                            if ("tianjia".equals(xmlPullParser.getName())) {
                                item.setTianjia(xmlPullParser.nextText().trim());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("shoucangItem".equals(xmlPullParser
                                .getName())) {
                            list.add(item);
                        }
                        if ("multiitems".equals(xmlPullParser
                                .getName())) {
                            return list;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same scheme as parseSingleItems, but the root is essayitems and the question id is read from
     * idessaypro into setIdEssayPro.
     */
    public ArrayList parseEssayItems(String arg0) {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ArrayList list = null;
        try {
            xmlPullParser.setInput(toInputStream(arg0), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            ShoucangItem item = null;
            while (eventType != xmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("essayitems".equals(xmlPullParser
                                .getName())) {
                            list = new ArrayList();
                        }
                        if (list != null) {
                            if ("shoucangItem".equals(xmlPullParser
                                    .getName())) {
                                item = new ShoucangItem();
                            }
                        }
                        if (item != null) {
                            if ("shoucangName".equals(xmlPullParser
                                    .getName())) {
                                item.setShoucangName(xmlPullParser.nextText().trim());
                            }
                            if ("idpaper".equals(xmlPullParser.getName())) {
                                item.setIdPaper(xmlPullParser.nextText().trim());
                            }
                            // This is the only tag that differs from the other two question
                            // parsers. The paper id, name and tianjia flag are read the same way.
                            if ("idessaypro".equals(xmlPullParser
                                    .getName())) {
                                item.setIdEssayPro(xmlPullParser.nextText().trim());
                            }
                            if ("tianjia".equals(xmlPullParser.getName())) {
                                item.setTianjia(xmlPullParser.nextText().trim());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("shoucangItem".equals(xmlPullParser
                                .getName())) {
                            list.add(item);
                        }
                        if ("essayitems".equals(xmlPullParser
                                .getName())) {
                            return list;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    //解析收藏夹信息
    public FenleiItem parseFenlei(String arg0) {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        FenleiItem fenleiItem = null;
        try {
            xmlPullParser.setInput(toInputStream(arg0), "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != xmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("Fenlei".equals(xmlPullParser.getName())) {
                            fenleiItem = new FenleiItem();
                        }
                        if (fenleiItem != null) {
                            if ("idfenlei".equals(xmlPullParser.getName())) {
                                fenleiItem.setIdFenlei(xmlPullParser.nextText());
                            }
                            if ("fenleiName".equals(xmlPullParser.getName())) {
                                fenleiItem.setFenleiName(xmlPullParser.nextText());
                            }
                            if ("fenleiexplain"
                                    .equals(xmlPullParser.getName())) {
                                fenleiItem.setFenleiExplain(xmlPullParser.nextText());
                            }
                            if ("jifen".equals(xmlPullParser.getName())) {
                                fenleiItem.setJifen(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("Fenlei".equals(xmlPullParser.getName())) {
                            // The first Fenlei element ends the parse, so if the reply holds
                            // several categories, only the first is returned.
                            return fenleiItem;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fenleiItem;
    }

    //转换为数据流
    public InputStream toInputStream(String arg) {
        // Encodes the string as UTF-8 bytes to match the "UTF-8" encoding every parser passes to
        // setInput. If encoding fails, the exception is printed and null is returned.
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(arg.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }
}
