/*
 * A list adapter for BeitiContentActivity that renders answer options from a raw list of
 * AnswerItem. Each row shows the answer text, its id and its select status, optionally
 * highlighted. For answers with images, the row fires one authenticated POST per image, and each
 * AnswerImageHandler later decodes the bytes and appends an ImageView to that row's container.
 * Rows are inflated fresh on every getView call, so the image requests are sent again each time a
 * row is rebuilt.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

class AnswerAdapter3 extends BaseAdapter {
    /**
     * Raw list whose elements are cast to AnswerItem in getView, so any other element type throws
     * ClassCastException.
     */
    private ArrayList items;
    /**
     * When true, rows whose select status is "3" get green text.
     */
    private Boolean showHighlight = false;
    final BeitiContentActivity activity;

    public AnswerAdapter3(BeitiContentActivity activity, ArrayList items, Boolean showHighlight) {
        this.activity = activity;
        this.items = items;
        this.showHighlight = showHighlight;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so each call inflates and fills a brand-new row.
        View view = View
                .inflate(activity.getApplicationContext(),
                        R.layout.dopro_ztlx_listview_item, null);

        TextView textView = (TextView) view
                .findViewById(R.id.dopro_ztlx_ans);
        TextView idView = (TextView) view
                .findViewById(R.id.dopro_ztlx_idans);
        TextView statusView = (TextView) view
                .findViewById(R.id.dopro_ztlx_selectstatus);
        TextView imgNumView = (TextView) view
                .findViewById(R.id.dopro_ztlx_imgNum);
        final LinearLayout ansView = (LinearLayout) view.findViewById(R.id.dopro_ztlx_ansviewGroup);
        // The container starts empty and hidden, and is shown only when the answer has at least
        // one image.
        ansView.removeAllViews();
        ansView.setVisibility(View.GONE);
        textView.setText(((AnswerItem) items
                .get(position)).getAnsContent());
        statusView.setText(((AnswerItem) items
                .get(position)).getSelectStatus());
        // When both ids are present, the multi-answer id written next overwrites the single-answer
        // id.
        if (((AnswerItem) items.get(position)).getIdSingleAns() != null) {
            idView.setText(((AnswerItem) items.get(position)).getIdSingleAns());
        }
        if (((AnswerItem) items.get(position)).getIdMultiAns() != null) {
            idView.setText(((AnswerItem) items.get(position)).getIdMultiAns());
        }
        // Gives every row the activity's blank drawable on the left, whether or not it is
        // highlighted.
        textView.setCompoundDrawables(activity.blankDrawable, null, null, null);
        // 状态为3的答案高亮显示
        if (showHighlight
                && ((AnswerItem) items.get(position)).getSelectStatus().equals(
                String.valueOf(3))) {
            // The status is compared as the text "3"; with showHighlight false it is not inspected
            // at all.
            textView.setTextColor(Color.parseColor("#017549"));
            textView.setCompoundDrawables(activity.blankDrawable, null, null, null);
        }
        if (((AnswerItem) items.get(position)).getAnsImages() != null
                && (((AnswerItem) items.get(position)).getAnsImages()).size() > 0) {
            ArrayList ansimgs = ((AnswerItem) items.get(position)).getAnsImages();
            int len = ansimgs.size();
            // The count includes null entries, which the loop below skips without requesting
            // anything.
            imgNumView.setText(String.valueOf(len));
            for (int i = 0; i < ansimgs.size(); i++) {
                if (ansimgs.get(i) != null) {
                    // The URL is the upload base plus "uploadluFiles/" plus the file name. It is
                    // kept in a field that each image overwrites, and each post uses the value
                    // current at that moment.
                    imageUrl = activity.app.getUploadBaseUrl()
                            + "uploadluFiles/"
                            + ((AnswerImage) ansimgs.get(i)).getImgFileName();
                    // 权限：创建网络请求对象
                    AsyncHttpClient client = new AsyncHttpClient();
                    // The cookie and login parameters let the server authorize the image download.
                    client.addHeader("Cookie",
                            "JSESSIONID=" + activity.app.getSessionId());
                    // 权限：需要登录
                    RequestParams params = new RequestParams();
                    params.put("phonelogin",
                            activity.user.getPhone());
                    params.put("pwdlogin",
                            ExerciseUtils.md5(activity.user.getPassword()));

                    try {
                        System.out.println("ansImgUrl:" + imageUrl);
                        // Replies can complete in a different order from the list, and images are
                        // appended in completion order.
                        client.post(imageUrl, params, new AnswerImageHandler(this, ansView));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("ansimg=null");
                }
            }
            // The container is shown before any image has loaded; images appear as their handlers
            // add them.
            ansView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Shared by all rows and images, so it only ever holds the last URL built.
     */
    private String imageUrl;
}
