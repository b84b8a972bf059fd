/*
 * Lists items fetched from a server as XML pages, and lets the user search, sort and filter them.
 * Each request builds an AsyncHttpClient post with the session cookie, phone and hashed password.
 * The current orderType and the three filter values are sent too. The result goes to a handler
 * constructed with this activity. The parse methods turn response XML into item or string lists.
 * Scroll callbacks request the next page through loadMore, and onLoadComplete must run afterwards
 * to clear isLoading and remove the footer. Sort, filter and search state lives in fields shared
 * by every request method.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.GuangchangItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as its own scroll listener: onScroll records where the visible window ends, and
 * onScrollStateChanged uses that to decide when to append the next page.
 */
public class SyGuangchangActivity extends BaseActivity implements AbsListView.OnScrollListener{

    //当前页数
    int pageIndex;
    //列表的adapter
    GuangchangAdapter listAdapter;
    /**
     * The main result list; loadMoreView is attached to it as a footer only while a page request
     * is in flight.
     */
    ListView listView;
    MyApplication app;
    ArrayList<GuangchangItem> resultList;   //列表项目容器
    /**
     * Shown again together with dajiaBlock when cancelBtn hides the list.
     */
    LinearLayout historyBlock; //历史搜索块标
    LinearLayout dajiaBlock;   //大家正在搜块标
    private GridView dajiaGrid;    //大家正在搜索说标题栏标签容器,添加GuangchangTagAdapter并且显示
    private GridView historyGrid;  //历史搜索标题栏标签容器,添加GuangchangFilterAdapter, 并且显示
    /**
     * Raw lists, created on demand by initAdapters when still null.
     */
    ArrayList historyList;   //历史搜索内容
    ArrayList dajiaList;    //大家正在搜内容
    private EditText searchInput;   //搜索输入框
    private LinearLayout titleBlock;   //主打标签包含的父框
    TextView noResultView;     //没有数据时显示
    UserInfo currentUser;   //当前用户
    String phone;           //电话号码
    String password;         //密码
    String baseUrl;          //根网址
    String sortKey;          //排列方式
    /**
     * These three tabs, together with keyword, sortKey, phone, password and baseUrl, are only read
     * through getters here; the requests take phone, password and base URL from app instead.
     */
    TextView firstTab, secondTab, thirdTab;
    String keyword;
    TextView zongheView,  xiazailiangView,filterView;
    /**
     * One past the index of the last visible row, as computed in onScroll; compared with
     * totalItemCount to detect that the list bottom is on screen.
     */
    private int lastVisibleEdge;
    private int totalItemCount;
    /**
     * Footer row inflated once in onCreate and reused for every page load.
     */
    private View loadMoreView;

    /**
     * Guards against starting a second page request before onLoadComplete clears it.
     */
    public boolean isLoading = false;

    //***排序时候需要的参数
    String orderType = "s";
    //****筛选时候需要的项目（默认为0代表不筛选）
    int filterProType = 0;
    /**
     * Each filter value is sent on every list request; updateFilterColor treats the filter as
     * active when any of the three is non-zero.
     */
    int filterProNum = 0;
    int filterBiji = 0;
    Integer pageSize = 0;

    //存在输入栏中的输入内容
    String  inputText;

    /**
     * Text last submitted, reused by loadMore so that later pages stay within the same search;
     * null after xiazailiang copies a null inputText.
     */
    String searchText = "";

    /**
     * Once true, onScrollStateChanged stops requesting further pages.
     */
    Boolean reachedEnd = false;

    /**
     * Reference to this activity itself, assigned in onCreate.
     */
    SyGuangchangActivity instance;

    /**
     * Sets up the screen and fires the first list request; the list request runs asynchronously,
     * so the calls after it are not delayed by the network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this before setContentView, otherwise the title feature cannot be
        // changed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guangchang);
        app = (MyApplication) getApplication();
        currentUser = app.getUserInfo();

        // Inflated before bindViews and the first request, so the footer exists by the time any
        // scroll callback can run.
        loadMoreView = LayoutInflater.from(this).inflate(
                R.layout.load_more, null);
        loadMoreView.setVisibility(View.GONE);

        instance = this;
        //绑定所有需要的view
        bindViews();

        //请求网络
        loadGuangchang();



        // Page counter starts at 1 for the first page; loadMore pre-increments it, so the first
        // extra page requested is 2.
        pageIndex = 1;
        // Keeps the keyboard closed when the screen opens even though searchInput can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Only records positions; the decision to load happens when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalCount) {
        // Example: first visible 10, 5 visible rows, 15 total gives an edge of 15, equal to the
        // total, meaning the last row is on screen.
        this.lastVisibleEdge= firstVisibleItem + visibleItemCount;
        this.totalItemCount=totalCount;
    }

    /**
     * Triggers a page load only when scrolling has come to rest with the last row visible, no load
     * is running and the end has not been reached.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(!reachedEnd){
            // Requiring SCROLL_STATE_IDLE means a fling past the bottom fires one request when it
            // stops, not one per frame.
            if (lastVisibleEdge == totalItemCount && scrollState == SCROLL_STATE_IDLE && !isLoading) {
                isLoading = true;
                loadMoreView.setVisibility(View.VISIBLE);
                // The footer is added with isSelectable false so the loading row cannot be
                // clicked; onLoadComplete removes it again.
                listView.addFooterView(loadMoreView, null, false);
                loadMore();
            }
        }
    }



    //绑定所有的view
    private void bindViews()
    {
        //最后列表加入到这个listView
        listView = (ListView) findViewById(R.id.guangchang_listview);
        //历史搜索块标 里面包括历史搜索标签
        historyBlock = (LinearLayout) findViewById(R.id.guangchang_lishi_block);
        //大家正在搜块标包括大家正在搜标签
        dajiaBlock = (LinearLayout) findViewById(R.id.guangchang_dajia_block);
        //大家正在搜索说标题栏标签容器,添加GuangchangTagAdapter并且显示
        dajiaGrid = (GridView) findViewById(R.id.guangchang_dajia_grid);
        //历史搜索标题栏标签容器,添加GuangchangFilterAdapter, 并且显示
        historyGrid = (GridView) findViewById(R.id.guangchang_lishi_grid);
        //搜索输入框
        searchInput = (EditText) findViewById(R.id.guangchang_input);
        //主打标签包含的父框
        titleBlock = (LinearLayout) findViewById(R.id.guangchang_title_block);
        //没有数据时显示
        noResultView = (TextView) findViewById(R.id.guangchang_noresult);

        // zongheView, xiazailiangView and filterView are the three condition tabs whose colors and
        // drawables resetFilterColors and updateFilterColor rewrite.
        zongheView = (TextView) findViewById(R.id.guangchang_condition_zonghe);

        xiazailiangView = (TextView) findViewById(R.id.guangchang_condition_xiazailiang);

        filterView = (TextView) findViewById(R.id.guangchang_condition_filter);
    }

    //点击搜索按钮
    public void searchBtn(View view)
    {
        // search repeats this call itself, so the color update happens twice on a button press
        // with the same result.
        updateFilterColor();
        search();
    }

    /**
     * Reads the input, remembers it in searchText for paging, and then either reloads the
     * unfiltered-by-text list or posts the text as inputstr.
     */
    public void search()
    {
        updateFilterColor();
        //读取输入栏中的输入
        inputText = "";
        // Example: input "  abc " becomes "abc"; input of only spaces becomes "" and takes the
        // no-text branch.
        if(searchInput.getText() != null)
        {
            inputText = searchInput.getText().toString().trim();
        }
        // Stored before the request so a following loadMore sends the same text.
        searchText = inputText;

        // Empty input falls back to loadGuangchang, which sends order and filters but no inputstr.
        if(inputText.equals(""))
        {
            //没有输入时加载全部列表
            loadGuangchang();
        }
        else
        {
            //如果有输入的关键字
            //搜索字符向服务器发送搜索请求

            AsyncHttpClient client = new AsyncHttpClient();
            // Same session cookie and credential parameters as the other list requests; the server
            // URL is the same one loadGuangchang and xiazailiang use.
            client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
            RequestParams params =new RequestParams();


            // app.getUserInfo() is read fresh on each call rather than from currentUser.
            params.put("phonelogin", app.getUserInfo().getPhone());
            params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
            params.put("inputstr", inputText);
            params.put("orderType", orderType);
            params.put("filterblockprotype", filterProType);
            params.put("filterblockpronum", filterProNum);
            params.put("filterblockbiji", filterBiji);

            String url = null;
            try {
                url = app.getBaseUrl()+ "sy_guangchangA.do";
                System.out.println("url:"+url);
                // Asynchronous; the handler receives this activity and any response is processed
                // later, off this call.
                client.post(url, params, new GuangchangLoadHandler(this));
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }


    }

    //***初始化历史搜索和大家正在搜索的Adapter
    final void initAdapters()
    {
        // Lists are created only when null, so calling this again keeps existing contents.
        if(dajiaList == null)
        {
            dajiaList = new ArrayList();
        }

        if(historyList == null)
        {
            historyList = new ArrayList();
        }

        //***历史搜索的适配器
        GuangchangFilterAdapter filterAdapter = new GuangchangFilterAdapter(this);
        // New adapter instances replace any set by an earlier call.
        historyGrid.setAdapter(filterAdapter);

        //*****大家正在搜的适配器
        GuangchangTagAdapter tagAdapter = new GuangchangTagAdapter(this);
        dajiaGrid.setAdapter(tagAdapter);
    }


    //点击进入筛选界面
    public void filter(View view)
    {

        // The tag passed to show lets the fragment manager identify this dialog.
        FilterDialogFragment dialog = new FilterDialogFragment();
        dialog.show(getFragmentManager(), "guangchangFilterDialog");
    }
    //回退时候调用的方法
    public void finishActivity(View view)
    {
        finish();
    }

    /**
     * Reloads the first page with the current orderType and filters; no search text is sent.
     */
    public void refresh() {
        loadGuangchang();
    }
    //加载光场列表
    private void loadGuangchang() {

        // Refreshes the filter tab's look first so it matches the filter values about to be sent.
        updateFilterColor();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie","JSESSIONID=" + app.getSessionId());
        RequestParams params =new RequestParams();
        params.put("phonelogin", app.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
        //记录光场列表类型
        params.put("orderType", orderType);
        params.put("filterblockprotype", filterProType);
        params.put("filterblockpronum", filterProNum);
        params.put("filterblockbiji", filterBiji);

        String url = null;
        try {
            url = app.getBaseUrl()+ "sy_guangchangA.do";
            System.out.println("url:"+url);
            client.post(url, params, new GuangchangLoadHandler(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Requests the next page from the split-page endpoint, carrying the same order, filters and
     * saved search text as the list being extended.
     */
    private void loadMore() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie","JSESSIONID=" + app.getSessionId());
        RequestParams params =new RequestParams();
        params.put("phonelogin", app.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
        // Pre-increment: the counter advances before sending, so it always holds the last page
        // requested, even if that request fails.
        params.put("pageIndex", ++pageIndex);
        params.put("orderType", orderType);
        params.put("filterblockprotype", filterProType);
        params.put("filterblockpronum", filterProNum);
        params.put("filterblockbiji", filterBiji);
        // Text is only sent when non-blank; a null or all-space searchText requests unfiltered
        // pages.
        if (searchText != null && !searchText.trim().equals("")) {
            params.put("inputstr", searchText);
        }
        String url = null;
        try {
            url = app.getBaseUrl()+ "splitpage_guangchangA.do";
            System.out.println("url:" + url);
            // GuangchangMoreHandler is given this activity; onLoadComplete is the method here that
            // undoes the loading state set by onScrollStateChanged.
            client.post(url, params, new GuangchangMoreHandler(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Reverses what onScrollStateChanged set up: hides and detaches the footer and clears
     * isLoading so the next bottom scroll can load again.
     */
    final void onLoadComplete() {
        System.out.println("loadComplete");
        loadMoreView.setVisibility(View.GONE);
        isLoading = false;
        invalidateOptionsMenu();
        listView.removeFooterView(loadMoreView);
    }

    // 解析xml文件中存放的数据
    public ArrayList parseGuangchangItems(String response){
        XmlPullParser parser = Xml.newPullParser();
        // Stays null until the guangchangItems start tag appears, so a response without it returns
        // null.
        ArrayList<GuangchangItem> results = null;
        GuangchangItem item = null;
        try {

            parser.setInput(toInputStream(response), "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("guangchangItems".equals(parser.getName())) {
                            results = new ArrayList<GuangchangItem>();
                        }
                        // Items are only created once the root list exists; guangchangItem tags
                        // before it are ignored.
                        if (results != null) {
                            if ("guangchangItem".equals(parser.getName())) {
                                item = new GuangchangItem();
                            }
                        }
                        // Child tags are matched by name; each value is read with nextText and
                        // trimmed, and unknown tags are skipped without error.
                        if (item != null) {
                            if ("downflag".equals(parser.getName())) {
                                // nextText leaves the parser on the child's end tag, so the next
                                // parser.next() moves past it.
                                item.setDownloadFlag(parser.nextText().trim());
                            }
                            if ("guangchangExplain".equals(parser.getName())) {
                                item.setExplain(parser.nextText().trim());
                            }
                            if ("guangchangInfo".equals(parser.getName())) {
                                item.setInfo(parser.nextText().trim());
                            }
                            if ("guangchangInfo2".equals(parser.getName())) {
                                item.setInfo2(parser.nextText().trim());
                            }
                            if ("guangchangName".equals(parser.getName())) {
                                item.setName(parser.nextText().trim());
                            }
                            if ("guangchangName1".equals(parser.getName())) {
                                item.setName1(parser.nextText().trim());
                            }
                            if ("guangchangName2".equals(parser.getName())) {
                                item.setName2(parser.nextText().trim());
                            }
                            if ("guangchangName3".equals(parser.getName())) {
                                item.setName3(parser.nextText().trim());
                            }
                            if ("idfenlei".equals(parser.getName())) {
                                item.setIdFenlei(parser.nextText().trim());
                            }
                            if ("idfenleidownto".equals(parser.getName())) {
                                item.setIdFenleiDownto(parser.nextText().trim());
                            }
                            if ("mypoint".equals(parser.getName())) {
                                item.setMyPoint(parser.nextText().trim());
                            }
                            if ("ownpoint".equals(parser.getName())) {
                                item.setOwnPoint(parser.nextText().trim());
                            }
                            if ("pingjiaflag".equals(parser.getName())) {
                                item.setPingjiaFlag(parser.nextText().trim());
                            }
                            if ("starnum".equals(parser.getName())) {
                                item.setStarNum(parser.nextText().trim());
                            }
                            if ("owniduser".equals(parser.getName())) {
                                item.setOwnIdUser(parser.nextText().trim());
                            }
                            if ("ownusername".equals(parser.getName())) {
                                item.setOwnUserName(parser.nextText().trim());
                            }
                            if ("releasetime".equals(parser.getName())) {
                                item.setReleaseTime(parser.nextText().trim());
                            }
                            if ("numdown".equals(parser.getName())) {
                                item.setDownloadCount(parser.nextText().trim());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // An item is added when its end tag is reached, after all its children
                        // have been set.
                        if (results != null && "guangchangItem".equals(parser.getName())) {
                            results.add(item);
                        }
                        // Returns as soon as the root closes, so anything after it in the response
                        // is not read.
                        if ("guangchangItems".equals(parser.getName())) {
                            return results;
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return results;
    }

    /**
     * Collects the content text of each lishisouItem inside a lishisou element into a list of
     * strings.
     */
    public ArrayList parseHistorySearch(String response){
        XmlPullParser parser = Xml.newPullParser();
        ArrayList<String> results = null;
        String item = null;
        try {

            parser.setInput(toInputStream(response), "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("lishisou".equals(parser.getName())) {
                            results = new ArrayList<String>();
                        }
                        if ("lishisouItem".equals(parser.getName())) {
                            // Reset to an empty string at each item start, so an item without a
                            // content tag is added as "".
                            item = new String();
                        }
                        if (item != null) {
                            if ("content".equals(parser.getName())) {
                                // Unlike parseGuangchangItems, the text is not trimmed here.
                                item = parser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("lishisouItem".equals(parser.getName())) {
                            results.add(item);
                        }
                        // Returns on the closing root tag; without a lishisou root the method
                        // returns null.
                        if ("lishisou".equals(parser.getName())) {
                            return results;
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return results;
    }

    /**
     * Same walk as parseHistorySearch, but for dajiasou and dajiasouItem tags.
     */
    public ArrayList parseDajiaSearch(String response){
        XmlPullParser parser = Xml.newPullParser();
        ArrayList<String> results = null;
        String item = null;
        try {

            parser.setInput(toInputStream(response), "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("dajiasou".equals(parser.getName())) {
                            results = new ArrayList<String>();
                        }
                        if ("dajiasouItem".equals(parser.getName())) {
                            // Reset at each item start; an item with no content child contributes
                            // an empty string.
                            item = new String();
                        }
                        if (item != null) {
                            if ("content".equals(parser.getName())) {
                                item = parser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("dajiasouItem".equals(parser.getName())) {
                            results.add(item);
                        }
                        // Returns on the closing root tag; without a dajiasou root the method
                        // returns null.
                        if ("dajiasou".equals(parser.getName())) {
                            return results;
                        }
                        break;

                }
                event = parser.next();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return results;
    }

    /**
     * Switches ordering to "n", highlights this tab and reloads the first page with the current
     * filters and last input text.
     */
    public void xiazailiang(View view){
        resetFilterColors();
        xiazailiangView.setTextColor(Color.parseColor("#FB4F00"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie","JSESSIONID=" + app.getSessionId());
        RequestParams params =new RequestParams();
        params.put("phonelogin", app.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
        // Stored in the field, so later loadMore and loadGuangchang calls keep this ordering until
        // it is changed again.
        orderType = "n";
        params.put("orderType", orderType);
        params.put("filterblockprotype", filterProType);
        params.put("filterblockpronum", filterProNum);
        params.put("filterblockbiji", filterBiji);
        // Copies the last search input into searchText so paging after this reload keeps the same
        // text; a null from myReleaseBtn is handled by the check below.
        searchText = inputText;
        if (searchText != null && !searchText.trim().equals("")) {
            params.put("inputstr", searchText);
        }
        String url = null;
        try {
            url = app.getBaseUrl()+ "sy_guangchangA.do";
            System.out.println("url:" + url);
            client.post(url, params, new GuangchangLoadHandler(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Highlights this tab with the red down-triangle and opens the sort dialog; ordering itself
     * can be changed through setOrderType.
     */
    public void zonghe(View view){
        resetFilterColors();
        zongheView.setTextColor(Color.parseColor("#FB4F00"));
        Drawable sortRed = getResources().getDrawable(R.drawable.trianglereddown);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
        // minimum size is set first.
        sortRed.setBounds(0, 0, sortRed.getMinimumWidth(), sortRed.getMinimumHeight());
        zongheView.setCompoundDrawables(null, null, sortRed, null);
        SortDialogFragment dialog = new SortDialogFragment();
        dialog.show(getFragmentManager(), "guangchangConditionDialog");
    }

    /**
     * Puts all three condition tabs back to the same text color and grey drawables before one of
     * them is highlighted.
     */
    public void resetFilterColors() {
        zongheView.setTextColor(Color.parseColor("#404548"));
        xiazailiangView.setTextColor(Color.parseColor("#404548"));
        filterView.setTextColor(Color.parseColor("#404548"));
        Drawable sortGrey = getResources().getDrawable(R.drawable.trianglegreydown);
        sortGrey.setBounds(0, 0, sortGrey.getMinimumWidth(), sortGrey.getMinimumHeight());
        zongheView.setCompoundDrawables(null, null, sortGrey, null);
        Drawable filterGrey = getResources().getDrawable(R.drawable.filtergrey30);
        filterGrey.setBounds(0, 0, filterGrey.getMinimumWidth(), filterGrey.getMinimumHeight());
        filterView.setCompoundDrawables(null, null, filterGrey, null);
    }

    /**
     * Shows the filter tab as active, with a red icon, when any filter value is non-zero, and grey
     * otherwise; for example, filterBiji 1 with the others 0 gives the red icon.
     */
    public void updateFilterColor() {
        if (filterBiji == 0 && filterProNum == 0 && filterProType == 0) {
            filterView.setTextColor(Color.parseColor("#3E3E3E"));
            Drawable filterGrey = getResources().getDrawable(R.drawable.filtergrey30);
            filterGrey.setBounds(0, 0, filterGrey.getMinimumWidth(), filterGrey.getMinimumHeight());
            filterView.setCompoundDrawables(null, null, filterGrey, null);
        } else {
            filterView.setTextColor(Color.parseColor("#FB4F00"));
            Drawable filterRed = getResources().getDrawable(R.drawable.filterred30);
            filterRed.setBounds(0, 0, filterRed.getMinimumWidth(), filterRed.getMinimumHeight());
            filterView.setCompoundDrawables(null, null, filterRed, null);
        }
    }

    public TextView getZongheView() {
        return zongheView;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Clears the input and returns to the history and dajia blocks by hiding the list; no request
     * is made.
     */
    public void cancelBtn(View view) {
        searchInput.setText("");
        inputText = "";
        listView.setVisibility(View.GONE);
        dajiaBlock.setVisibility(View.VISIBLE);
        historyBlock.setVisibility(View.VISIBLE);
    }

    /**
     * Posts a myRelease request with credentials only, no order, filter or text, handled by
     * GuangchangResponseHandler.
     */
    public void myReleaseBtn(View view) {
        // Set to null, not "", so a following xiazailiang sends no inputstr.
        inputText = null;
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie","JSESSIONID=" + app.getSessionId());
        RequestParams params =new RequestParams();
        params.put("phonelogin", app.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
        params.put("myRelease", "1");
        String url = null;
        try {
            url = app.getBaseUrl()+ "sy_guangchangA.do";
            System.out.println("url:" + url);
            client.post(url, params, new GuangchangResponseHandler(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The three filter setters only store values; the next list request sends them and
     * updateFilterColor shows them.
     */
    public void setFilterProType(int filterProType) {
        this.filterProType = filterProType;
    }

    public void setFilterProNum(int filterProNum) {
        this.filterProNum = filterProNum;
    }

    public void setFilterBiji(int filterBiji) {
        this.filterBiji = filterBiji;
    }

    public int getFilterProType() {
        return filterProType;
    }

    public int getFilterProNum() {
        return filterProNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getFilterBiji() {
        return filterBiji;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSortKey() {
        return sortKey;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Encodes the response as UTF-8 bytes to match the encoding passed to parser.setInput in the
     * parse methods; returns null if encoding fails.
     */
    public InputStream toInputStream(String response){
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

}
