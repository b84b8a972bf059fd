/*
 * Shows one searched question (single choice, multiple choice or essay) in a centered dialog with
 * no title bar, built from one layout that holds a scroll block for each kind. onCreateDialog
 * reads the user, screen size and session from the app and looks up the shared views.
 * loadSearchData then posts one request for each non-blank question id that the host search
 * activity supplies. showSingle, showMulti and showEssay each look up that kind's views, show only
 * its scroll block, fill text from the given markup, and start one image request per parsed
 * picture.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.util.ArrayList;

/**
 * Several fields are package-private so that helpers in this package, such as CloseClickListener2
 * and ZtlxAnswerAdapter3, which receive this dialog, can reach them.
 */
public class ImageFragmentDialog extends DialogFragment {


    /**
     * Width and height come from the app's screen size in onCreateDialog and are passed with every
     * placeholder and ScaledImageHandler.
     */
    int imageWidth;                     // 显示图片的宽度
    int imageHeight;                    // 显示图片的高度

    /**
     * Every view lookup goes through this dialog, so it must be created before any init method
     * runs; CloseClickListener2 dismisses it.
     */
    Dialog dialog;                      // 对话框

    private TextView closeView;    //关闭

    /**
     * 单选
     **/

    // 问题信息
    private String proImageUrl;
    /**
     * Each picture loop rewrites these URL fields just before calling the matching load method,
     * which reads the field rather than a parameter, so the assignment must come first.
     */
    private String expImageUrl;
    private TextView singleProText;        // 题干
    private TextView singleExpText;        // 解析
    private TextView singleNoteText;        // 备注
    private LinearLayout singleBlock;
    // 问题的选项
    private LinearLayout singleProGroup;
    private LinearLayout singleExpGroup;
    /**
     * Replaced by each choice-question fill just before a new adapter is built around this dialog.
     */
    ArrayList<AnswerItem> options;                                    // 选项列表
    private ListView singleAnsListView;     // 单选-答案选项(A,B,C,D)

    /**
     * 多选
     **/

    private TextView multiProText;        // 题干
    private TextView multiExpText;        // 解析
    private TextView multiNoteText;        // 备注
    private LinearLayout multiBlock;

    private ListView multiAnsListView;     // 多选-答案选项(A,B,C,D)
    private LinearLayout multiProGroup;
    private LinearLayout multiExpGroup;

    /**
     * 论述题
     **/

    private TextView essayInfoText;
    private TextView essayExpText;
    private TextView essayProText;
    private TextView essayNoteText;
    private TextView essayAnsText;

    private LinearLayout essayInfoGroup;
    private LinearLayout essayProGroup;
    private LinearLayout essayExpGroup;

    /**
     * Each init method for a question kind makes exactly one of these visible and hides the other
     * two.
     */
    private ScrollView singleScroll;        // 单选滚动容器
    private ScrollView multiScroll;        // 多选滚动容器
    private ScrollView essayScroll;        // 论述题滚动容器

    /**
     * Given bounds equal to its minimum width and height in initCommonViews, because a Drawable
     * needs bounds to be drawn.
     */
    Drawable blankDrawable;            // 空白的图片

    /**
     * Set in onCreateDialog; every image loader sends its phone and hashed password as POST
     * parameters.
     */
    UserInfo user;                // 登录用户信息

    Activity activity;                        // 宿主 Activity
    private String infoImageUrl;
    private String essayProUserId;
    private String myAnswer;

    /**
     * Holds the last picture URL built by any fill method, whichever question kind it belongs to.
     */
    private String currentImageUrl;
    //搜索页面传的值
    private String paperId;
    /**
     * Copied from the host search activity in loadSearchData and stored trimmed; each non-blank
     * one starts its own request.
     */
    String singleProId;
    String multiProId;
    String essayProId;
    private SySousuoActivity searchActivity;
    /**
     * Each fill method compares this with "true" when explanation pictures exist, and only that
     * value makes the explanation picture group visible.
     */
    String expImageShown;
    /**
     * Trimmed in place by each fill method; null or blank leaves the note view empty.
     */
    String noteContent;
    String unusedTextOne, unusedTextTwo;
    MyApplication app;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Read first because the user, screen size, session id and base URLs used by later steps
        // all come from it.
        app = (MyApplication) getActivity().getApplication();

        dialog = new Dialog(getActivity());
        // Must come before setContentView, since Android rejects window feature requests once the
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dopro_ztlx); // 设置fragment_dopro_ztlx布局
        Window dialogWindow = dialog.getWindow();
        // Only the gravity changes; all other window attributes are written back as they were
        // read.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        user = app.getUserInfo();                        // 登录用户信息

        imageWidth = app.getScreenWidth();
        imageHeight = app.getScreenHeight();

        // Must run before loadSearchData, which attaches the close listener to the closeView found
        // here.
        initCommonViews();

        loadSearchData();

        return dialog;
    }


    /**
     * Looks up the close button and the three scroll blocks, which every question kind needs, and
     * prepares the blank drawable.
     */
    private void initCommonViews() {
        closeView = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_close);

        singleScroll = (ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_sblock);
        multiScroll = (ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_sblock);
        essayScroll = (ScrollView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_sblock);

        blankDrawable = getResources().getDrawable(R.drawable.blank);
        blankDrawable.setBounds(0, 0, blankDrawable.getMinimumWidth(), blankDrawable.getMinimumHeight()); // 设置空白图片大小
    }

    /**
     * Reads the paper id and up to three question ids from the host activity and posts a request
     * for each non-blank id, then saves the activity and wires up the close button.
     */
    private void loadSearchData() {
        // Requires the dialog to be hosted by SySousuoActivity; any other host makes this cast
        // throw ClassCastException.
        searchActivity = (SySousuoActivity) getActivity();
        paperId = searchActivity.getPageType();
        singleProId = searchActivity.getExtraA();
        multiProId = searchActivity.getExtraB();
        essayProId = searchActivity.getExtraC();
        // One client and one params object serve all three requests, so parameters add up: with
        // all three ids set, the multiple choice request also carries idsinglepro, and the essay
        // request carries both earlier ids.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", app.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));
        // The paper id is sent only when non-null, and unlike the question ids it is neither
        // trimmed nor checked for being blank.
        if (paperId != null) {
            params.put("idpaper", paperId);
        }
        // A null, empty or all-whitespace id posts nothing; for example " 12 " is trimmed to "12",
        // stored back in the field and posted.
        if (singleProId != null) {
            singleProId = singleProId.trim();
            if (!singleProId.equals("")) {
                params.put("idsinglepro", singleProId);
                try {
                    String url = app.getBaseUrl() + "user_getSousuoSingleproA.do";
                    System.out.println("url:" + url);
                    // Each request gets its own PaperLoadHandler2 bound to this dialog, and the
                    // response is handled there; an exception while posting is only printed.
                    client.post(url, params, new PaperLoadHandler2(ImageFragmentDialog.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        if (multiProId != null) {
            multiProId = multiProId.trim();
            if (!multiProId.equals("")) {
                params.put("idmultipro", multiProId);
                try {
                    String url = app.getBaseUrl() + "user_getSousuoMultiproA.do";
                    System.out.println("url:" + url);
                    client.post(url, params, new PaperLoadHandler2(ImageFragmentDialog.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        if (essayProId != null) {
            essayProId = essayProId.trim();
            if (!essayProId.equals("")) {
                params.put("idessaypro", essayProId);
                try {
                    String url = app.getBaseUrl() + "user_getSousuoEssayproA.do";
                    System.out.println("url:" + url);
                    client.post(url, params, new PaperLoadHandler2(ImageFragmentDialog.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Saved here so the image loaders can pass it to addPlaceholderImage.
        activity = getActivity();


        closeView.setOnClickListener(new CloseClickListener2(this));

    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    protected void showEssay(String html) {
        // Views must be looked up first, because fillEssay writes to fields that initEssayViews
        // sets.
        initEssayViews();
        fillEssay(html);
    }

    /**
     * 填充论述题数据
     *
     * @param html
     */
    @SuppressWarnings("deprecation")
    private void fillEssay(String html) {
        // A note such as "  see p.3 " is shown as "see p.3"; null or blank clears the note view.
        if (noteContent != null) {
            noteContent = noteContent.trim();
            if (!noteContent.equals("")) {
                essayNoteText.setText(noteContent);
            } else {
                essayNoteText.setText("");
            }
        } else {
            essayNoteText.setText("");
        }

        // Each text piece is read from a named element of the markup by getElementText, and the
        // question kind label is appended to the material text.
        essayInfoText.setText(ExerciseUtils.getElementText(html, "essayinfo") + "(论述题)");            // 资料内容

        essayExpText.setText("解析:" + ExerciseUtils.getElementText(html, "expcontent"));    // 解析内容
        essayExpText.setVisibility(View.VISIBLE);

        // This only ever shows the answer view: an empty answer leaves its visibility as it was,
        // though the prefixed label text is still set.
        if (!ExerciseUtils.getElementText(html, "myans").equals("")) {    // 有答案时显示
            essayAnsText.setVisibility(View.VISIBLE);
        }
        myAnswer = ExerciseUtils.getElementText(html, "myans");
        essayAnsText.setText("我的答案:" + myAnswer); // 添加我的答案

        essayProText.setText(ExerciseUtils.getElementText(html, "essaypro"));            // 题干内容
        essayProUserId = ExerciseUtils.getElementText(html, "iduseressaypro");            // 用户论述题编号


        // Old pictures are removed first so a repeated fill does not stack them; if parseImages
        // returns null, the group stays empty and its visibility is unchanged.
        essayInfoGroup.removeAllViews();
        ArrayList infoimgs = ExerciseUtils.parseImages(html, "infoimg");    // 资料图片

        if (infoimgs != null) {
            if (infoimgs.size() > 0) {                // 如果存在图片
                for (int i = 0; i < infoimgs.size(); i++) {
                    System.out.println("infoimgs size:" + infoimgs.size() + "  imgfilename:" + ((AnswerImage) infoimgs.get(i)).getImgFileName());
                    // The shared URL field is set right before the load call reads it; the prefix
                    // is app.getUploadBaseUrl() plus a fixed folder, and the file name comes from
                    // the parsed image.
                    infoImageUrl = currentImageUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage) infoimgs.get(i)).getImgFileName(); // 获取图片地址
                    loadEssayInfoImage((AnswerImage) infoimgs.get(i)); // 请求显示图片
                }
                essayInfoGroup.setVisibility(View.VISIBLE);
            } else {
                System.out.println("infoimgs size:0");
                essayInfoGroup.setVisibility(View.GONE);                    // 不显示资料图片
            }
        }


        essayProGroup.removeAllViews();
        ArrayList proimgs = ExerciseUtils.parseImages(html, "proimg");    // 题干图片
        if (proimgs != null) {
            if (proimgs.size() > 0) {                // 如果存在图片
                for (int i = 0; i < proimgs.size(); i++) {
                    System.out.println("proimgs size:" + proimgs.size() + "  imgfilename:" + ((AnswerImage) proimgs.get(i)).getImgFileName());
                    proImageUrl = currentImageUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage) proimgs.get(i)).getImgFileName(); // 获取图片地址
                    loadEssayProImage((AnswerImage) proimgs.get(i)); // 请求显示图片
                }
                essayProGroup.setVisibility(View.VISIBLE);
            } else {
                System.out.println("proimgs size:0");
                essayProGroup.setVisibility(View.GONE);                    // 不显示题干图片
            }
        }

        // Explanation pictures are always requested when present, but the group becomes visible
        // only when expImageShown is "true"; otherwise it keeps its earlier visibility.
        essayExpGroup.removeAllViews();
        ArrayList expimgs = ExerciseUtils.parseImages(html, "expImage");    // 解析

        if (expimgs != null) {
            if (expimgs.size() > 0) {                // 如果存在图片
                for (int i = 0; i < expimgs.size(); i++) {
                    System.out.println("expimgs size:" + expimgs.size() + "  imgfilename:" + ((AnswerImage) expimgs.get(i)).getImgFileName());
                    expImageUrl = currentImageUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage) expimgs.get(i)).getImgFileName(); // 获取图片地址
                    loadEssayExpImage((AnswerImage) expimgs.get(i)); // 请求显示图片
                }
                if (expImageShown.equals("true")) {
                    essayExpGroup.setVisibility(View.VISIBLE);
                }
            } else {
                System.out.println("expimgs size:0");
                essayExpGroup.setVisibility(View.GONE);                    // 不显示解析图片
            }
        }
    }

    /**
     * 加载图片并显示
     *
     * @param answerImage
     */
    protected void loadEssayInfoImage(AnswerImage answerImage) {

        // Each picture gets its own client carrying the session cookie, with the login phone and
        // the MD5 of the password sent as POST parameters.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());        // 传递session-id
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:" + infoImageUrl);
            // The placeholder view is created before posting so the ScaledImageHandler has a
            // target when the response arrives; any exception is only printed and that picture is
            // skipped.
            ImageView view = ExerciseUtils.addPlaceholderImage(essayInfoGroup, answerImage, imageWidth, imageHeight, activity); // 自适应图片
            client.post(infoImageUrl, params, new ScaledImageHandler(view, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void loadEssayProImage(AnswerImage answerImage) {

        // Same steps as loadEssayInfoImage, but it reads proImageUrl and places the picture in
        // essayProGroup.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());        // 传递session-id
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:" + proImageUrl);
            ImageView view = ExerciseUtils.addPlaceholderImage(essayProGroup, answerImage, imageWidth, imageHeight, activity); // 自适应图片
            client.post(proImageUrl, params, new ScaledImageHandler(view, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void loadEssayExpImage(AnswerImage answerImage) {

        // Same steps as loadEssayInfoImage, but it reads expImageUrl and places the picture in
        // essayExpGroup.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());        // 传递session-id
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:" + expImageUrl);
            ImageView view = ExerciseUtils.addPlaceholderImage(essayExpGroup, answerImage, imageWidth, imageHeight, activity); // 自适应图片
            client.post(expImageUrl, params, new ScaledImageHandler(view, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the essay views and switches the dialog to the essay scroll block; it must run
     * before fillEssay.
     */
    @SuppressWarnings("deprecation")
    private void initEssayViews() {
        essayInfoText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_info);
        essayExpText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_exp);
        essayProText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_pro);
        essayNoteText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_noteContent);
        essayAnsText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_ans);

        singleScroll.setVisibility(View.GONE);        // 单选滚动容器
        multiScroll.setVisibility(View.GONE);        // 多选滚动容器
        essayScroll.setVisibility(View.VISIBLE);    // 论述题滚动容器

        essayInfoGroup = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_infoviewGroup);
        essayProGroup = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_proviewGroup);
        essayExpGroup = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_essay_expviewGroup);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    protected void showSingle(String html) {
        // Views must be looked up first, because fillSingle writes to fields that initSingleViews
        // sets.
        initSingleViews();
        fillSingle(html);
    }

    @SuppressWarnings("deprecation")
    private void fillSingle(String html) {
        // Same note rule as the essay form: trimmed text when present, otherwise empty.
        if (noteContent != null) {
            noteContent = noteContent.trim();
            if (!noteContent.equals("")) {
                singleNoteText.setText(noteContent);
            } else {
                singleNoteText.setText("");
            }
        } else {
            singleNoteText.setText("");
        }


        singleExpText.setText("解析:" + ExerciseUtils.getElementText(html, "expcontent"));    // 解析内容
        singleExpText.setVisibility(View.VISIBLE);

        singleProText.setText(ExerciseUtils.getElementText(html, "procontent")
                + "(单项选择题)");            // 题干内容

        // Assigned before the adapter is built around this dialog, so the new adapter sees this
        // question's options.
        options = ExerciseUtils.parseSingleAnswers(html);    // 选项内容
        singleAnsListView.setAdapter(new ZtlxAnswerAdapter3(ImageFragmentDialog.this));
        // Runs after setAdapter so the height is measured from the new rows; without it the list
        // would not show all options inside the scroll block.
        ExerciseUtils.setListViewHeightToContent(singleAnsListView);        // 动态调整ListView大小,使其显示所有选项

        // Same picture handling as the essay form: clear, parse, then set the URL field and load
        // each picture in list order.
        singleProGroup.removeAllViews();
        ArrayList proimgs = ExerciseUtils.parseImages(html, "proimg");    // 题干图片
        if (proimgs != null) {
            if (proimgs.size() > 0) {                // 如果存在图片
                for (int i = 0; i < proimgs.size(); i++) {
                    System.out.println("proimgs size:" + proimgs.size() + "  imgfilename:" + ((AnswerImage) proimgs.get(i)).getImgFileName());
                    proImageUrl = currentImageUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage) proimgs.get(i)).getImgFileName(); // 获取图片地址
                    loadSingleProImage((AnswerImage) proimgs.get(i)); // 请求显示图片
                }
                singleProGroup.setVisibility(View.VISIBLE);
            } else {
                System.out.println("proimgs size:0");
                singleProGroup.setVisibility(View.GONE);                    // 不显示题干图片
            }
        }

        // Explanation pictures load when present, but the group is shown only when expImageShown
        // is "true".
        singleExpGroup.removeAllViews();
        ArrayList expimgs = ExerciseUtils.parseImages(html, "expImage");    // 解析
        if (expimgs != null) {
            if (expimgs.size() > 0) {                // 如果存在图片
                for (int i = 0; i < expimgs.size(); i++) {
                    System.out.println("expimgs size:" + expimgs.size() + "  imgfilename:" + ((AnswerImage) expimgs.get(i)).getImgFileName());
                    expImageUrl = currentImageUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage) expimgs.get(i)).getImgFileName(); // 获取图片地址
                    loadSingleExpImage((AnswerImage) expimgs.get(i)); // 请求显示图片
                }
                if (expImageShown.equals("true")) {
                    singleExpGroup.setVisibility(View.VISIBLE);
                }
            } else {
                System.out.println("expimgs size:0");
                singleExpGroup.setVisibility(View.GONE);                    // 不显示解析图片
            }
        }
    }

    /**
     * Looks up the single choice views and shows only the single choice scroll block; it must run
     * before fillSingle.
     */
    @SuppressWarnings("deprecation")
    private void initSingleViews() {
        singleAnsListView = (ListView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_ansListView);
        singleExpText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_exp);
        singleProText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_pro);

        singleBlock = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_block);

        singleNoteText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_single_noteContent);

        singleScroll.setVisibility(View.VISIBLE);        // 单选滚动容器
        multiScroll.setVisibility(View.GONE);        // 多选滚动容器
        essayScroll.setVisibility(View.GONE);        // 论述题滚动容器

        singleProGroup = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_proviewGroup);
        singleExpGroup = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_single_expviewGroup);
    }

    /**
     * 加载图片并显示
     *
     * @param answerImage
     */
    private void loadSingleProImage(AnswerImage answerImage) {
        // Same request steps as the essay loaders, but it reads proImageUrl and places the picture
        // in singleProGroup.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());        // 传递session-id
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:" + proImageUrl);
            ImageView view = ExerciseUtils.addPlaceholderImage(singleProGroup, answerImage, imageWidth, imageHeight, activity); // 自适应图片
            client.post(proImageUrl, params, new ScaledImageHandler(view, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载图片并显示
     *
     * @param answerImage
     */
    private void loadSingleExpImage(AnswerImage answerImage) {
        // Same request steps, reading expImageUrl and placing the picture in singleExpGroup.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());        // 传递session-id
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:" + expImageUrl);
            ImageView view = ExerciseUtils.addPlaceholderImage(singleExpGroup, answerImage, imageWidth, imageHeight, activity); // 自适应图片
            client.post(expImageUrl, params, new ScaledImageHandler(view, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    protected void showMulti(String html) {
        // Views must be looked up first, because fillMulti writes to fields that initMultiViews
        // sets.
        initMultiViews();
        fillMulti(html);
    }

    @SuppressWarnings("deprecation")
    private void fillMulti(String html) {
        // Same note rule as the other forms: trimmed text when present, otherwise empty.
        if (noteContent != null) {
            noteContent = noteContent.trim();
            if (!noteContent.equals("")) {
                multiNoteText.setText(noteContent);
            } else {
                multiNoteText.setText("");
            }
        } else {
            multiNoteText.setText("");
        }

        multiExpText.setText("解析:" + ExerciseUtils.getElementText(html, "expcontent"));    // 解析内容
        multiExpText.setVisibility(View.VISIBLE);
        // Unlike the single choice list, the multiple choice list is disabled before its adapter
        // is set.
        multiAnsListView.setEnabled(false);

        multiProText.setText(ExerciseUtils.getElementText(html, "procontent")
                + "(多项选择题)");                            // 题干内容

        // Replaces options before the adapter is built, as in fillSingle, then the list height is
        // fitted to its rows.
        options = ExerciseUtils.parseMultiAnswers(html);            // 选项列表
        multiAnsListView.setAdapter(new ZtlxAnswerAdapter3(ImageFragmentDialog.this));    // 使用适配器填充Listview
        ExerciseUtils.setListViewHeightToContent(multiAnsListView);            // 动态调整ListView大小,使其显示所有选项


        // Same clear, parse and load sequence for question pictures as in the other forms.
        multiProGroup.removeAllViews();
        ArrayList proimgs = ExerciseUtils.parseImages(html, "proimg");    // 题干图片
        if (proimgs != null) {
            if (proimgs.size() > 0) {                // 如果存在图片
                for (int i = 0; i < proimgs.size(); i++) {
                    System.out.println("proimgs size:" + proimgs.size() + "  imgfilename:" + ((AnswerImage) proimgs.get(i)).getImgFileName());
                    proImageUrl = currentImageUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage) proimgs.get(i)).getImgFileName(); // 获取图片地址
                    loadMultiProImage((AnswerImage) proimgs.get(i)); // 请求显示图片
                }
                multiProGroup.setVisibility(View.VISIBLE);
            } else {
                System.out.println("proimgs size:0");
                multiProGroup.setVisibility(View.GONE);                    // 不显示题干图片
            }
        }

        // Explanation pictures load when present, and the group is shown only when expImageShown
        // is "true".
        multiExpGroup.removeAllViews();
        ArrayList expimgs = ExerciseUtils.parseImages(html, "expImage");    // 解析
        if (expimgs != null) {
            if (expimgs.size() > 0) {                // 如果存在图片
                for (int i = 0; i < expimgs.size(); i++) {
                    System.out.println("expimgs size:" + expimgs.size() + "  imgfilename:" + ((AnswerImage) expimgs.get(i)).getImgFileName());
                    expImageUrl = currentImageUrl = app.getUploadBaseUrl() + "uploadluFiles/" + ((AnswerImage) expimgs.get(i)).getImgFileName(); // 获取图片地址
                    loadMultiExpImage((AnswerImage) expimgs.get(i)); // 请求显示图片
                }
                if (expImageShown.equals("true")) {
                    multiExpGroup.setVisibility(View.VISIBLE);
                }
            } else {
                System.out.println("expimgs size:0");
                multiExpGroup.setVisibility(View.GONE);                    // 不显示解析图片
            }
        }

    }

    /**
     * Looks up the multiple choice views and shows only the multiple choice scroll block; it must
     * run before fillMulti.
     */
    @SuppressWarnings("deprecation")
    private void initMultiViews() {
        multiAnsListView = (ListView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_ansListView);
        multiExpText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_exp);
        multiProText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_pro);

        multiBlock = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_block);
        multiNoteText = (TextView) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_noteContent);

        singleScroll.setVisibility(View.GONE);        // 单选滚动容器
        essayScroll.setVisibility(View.GONE);        // 论述题滚动容器
        multiScroll.setVisibility(View.VISIBLE);    // 多选滚动容器

        multiProGroup = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_proviewGroup);
        multiExpGroup = (LinearLayout) dialog.findViewById(R.id.fragment_dopro_ztlx_multi_expviewGroup);
    }

    /**
     * 加载图片并显示
     *
     * @param answerImage
     */
    private void loadMultiProImage(AnswerImage answerImage) {
        // Same request steps, reading proImageUrl and placing the picture in multiProGroup.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());        // 传递session-id
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:" + proImageUrl);
            ImageView view = ExerciseUtils.addPlaceholderImage(multiProGroup, answerImage, imageWidth, imageHeight, activity);    // 自适应图片
            client.post(proImageUrl, params, new ScaledImageHandler(view, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载图片并显示
     *
     * @param answerImage
     */
    private void loadMultiExpImage(AnswerImage answerImage) {
        // Same request steps, reading expImageUrl and placing the picture in multiExpGroup.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());        // 传递session-id
        RequestParams params = new RequestParams();
        params.put("phonelogin", user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
        try {
            System.out.println("url:" + expImageUrl);
            ImageView view = ExerciseUtils.addPlaceholderImage(multiExpGroup, answerImage, imageWidth, imageHeight, activity);    // 自适应图片
            client.post(expImageUrl, params, new ScaledImageHandler(view, imageWidth, imageHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
