/*
 * A dialog fragment where the signed-in user enters a referrer phone number or referral code.
 * onCreateDialog builds an untitled, centered dialog almost as wide as the screen, then binds
 * views and attaches a key listener (a live existence check through CheckPhoneResponseHandler2)
 * and a click listener (submission through AddTuijianResponseHandler). Its package-private fields
 * are the state those helpers read and write: app, activity, current user, parent activity, the
 * dialog itself, the input, the hint view and the phoneValid flag. parseUser turns the server's
 * XML reply into a UserInfo that the submit handler installs as the app-wide user.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class AddTuijianPhoneDialog extends DialogFragment {

    MyApplication app;
    Activity activity;
    UserInfo currentUser;
    /**
     * Set in bindListeners by casting the host activity, so the dialog must be shown from a
     * SyZhanghuActivity or the cast throws ClassCastException.
     */
    SyZhanghuActivity parentActivity;

    Dialog dialog;
    /**
     * Written by CheckPhoneResponseHandler2: true after a reply reporting the entry exists, false
     * after a negative reply while the input is non-empty.
     */
    boolean phoneValid;
    EditText phoneInput;
    private TextView addButton;
    TextView hintView;

    /**
     * Must run after setContentView in onCreateDialog, since findViewById on the dialog looks
     * inside that layout.
     */
    private void bindViews() {
        phoneInput = (EditText) dialog.findViewById(R.id.addtuijianphone_input);
        addButton = (TextView) dialog.findViewById(R.id.addtuijianphone_addBtn);
        hintView = (TextView) dialog.findViewById(R.id.addtuijianphone_register_hint);
    }

    /**
     * Must run after bindViews, because it attaches listeners to the button and input that
     * bindViews looks up.
     */
    private void bindListeners() {
        parentActivity = (SyZhanghuActivity) getActivity();
        addButton.setOnClickListener(new AddTuijianClickListener(this));
        //输入事件
        phoneInput.setOnKeyListener(new PhoneKeyListener(this));
    }

    /**
     * Wraps the reply text as UTF-8 bytes for the pull parser. If getBytes throws, including on a
     * null string, the exception is logged and null is returned.
     */
    public InputStream toInputStream(String result) {
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Walks the pull events. A start tag named user creates a fresh UserInfo, each later event
     * whose name matches a known field reads its text with nextText, and the user end tag returns
     * the result. With no user element, or when parsing throws, it returns what was built so far,
     * which can be null.
     */
    public UserInfo parseUser(String responseXML) {
        int eventType;
        XmlPullParser parser = Xml.newPullParser();
        InputStream inputStream = toInputStream(responseXML);
        UserInfo user = null;
        try {
            parser.setInput(inputStream, "UTF-8");
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("user".equals(parser.getName())) {
                            user = new UserInfo();
                            user.setPhone(user.getPhone());
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if ("user".equals(parser.getName())) {
                            return user;
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Field checks run only once a user element has opened. After nextText the parser
                // sits on that field's end tag, which has the same name, so no other check in this
                // block matches it.
                if (user != null) {
                    if ("iduser".equals(parser.getName())) {
                        user.setIdUser(parser.nextText());
                    }
                    if ("kemuName".equals(parser.getName())) {
                        user.setKemuName(parser.nextText());
                    }
                    if ("nickName".equals(parser.getName())) {
                        user.setNickName(parser.nextText());
                    }
                    // The user's phone is taken from the phonename element.
                    if ("phonename".equals(parser.getName())) {
                        user.setPhone(parser.nextText());
                    }
                    if ("point".equals(parser.getName())) {
                        user.setPoint(parser.nextText());
                    }
                    if ("validDate".equals(parser.getName())) {
                        user.setValidDate(parser.nextText());
                    }
                    if ("kemuIfEssay".equals(parser.getName())) {
                        user.setKemuIfEssay(parser.nextText());
                    }
                    if ("idkemu".equals(parser.getName())) {
                        user.setIdKemu(parser.nextText());
                    }
                    if ("idmajor".equals(parser.getName())) {
                        user.setIdMajor(parser.nextText());
                    }
                    if ("expiredflag".equals(parser.getName())) {
                        user.setExpiredFlag(parser.nextText());
                    }
                    if ("tuijianphone".equals(parser.getName())) {
                        user.setTuijianPhone(parser.nextText());
                    }
                    if ("invitecode".equals(parser.getName())) {
                        user.setReferralCode(parser.nextText());
                    }
                    if ("imgpathBarcode".equals(parser.getName())) {
                        user.setImgPathBarcode(parser.nextText());
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields that listeners and handlers read are filled here, so both depend on
        // onCreateDialog having run first.
        app = (MyApplication) getActivity().getApplication();
        activity = getActivity();
        currentUser = app.getUserInfo();
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_addtuijianphone_dialog);
        // 设置对话框的大小
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        Display display = getActivity().getWindow().getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 为获取屏幕宽、高
        display.getMetrics(displayMetrics);
        // 设置对话框大小
        lp.width = displayMetrics.widthPixels - 30;
        dialogWindow.setAttributes(lp);
        // 初始化视图
        bindViews();
        //设置监听事件
        bindListeners();

        return dialog;
    }
}
