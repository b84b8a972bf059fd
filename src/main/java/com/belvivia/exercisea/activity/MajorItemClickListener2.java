/*
 * Sends the major chosen by a user who is not logged in to the server. It reads the major id from
 * the clicked row, records it on the fragment, and posts it with the stored session cookie;
 * MajorUnloginResponseHandler handles the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;

class MajorItemClickListener2 implements OnItemClickListener {
    final MajorDialogFragment2 fragment;
    
    MajorItemClickListener2(MajorDialogFragment2 majordialogfragment2) {
        this.fragment = majordialogfragment2;
    }
    
    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long arg3) {
        // MajorAdapter built these row views, so the id comes from the displayed text rather than
        // from the majors list.
        TextView idMajorTxt = (TextView)view.findViewById(R.id.majorlistview_idmajor);
        TextView majorNotxt = (TextView)view.findViewById(R.id.majorlistview_majorName);
        String majorNo = majorNotxt.getText().toString();
        AsyncHttpClient client = new AsyncHttpClient();
        // The stored session id is sent as a JSESSIONID cookie so the request joins the current
        // server session.
        client.addHeader("Cookie", (new StringBuilder("JSESSIONID=")).append(fragment.app.getSessionId()).toString());
        RequestParams params = new RequestParams();
        // The id is stored on the fragment before posting, because the response handler reads it
        // from there.
        fragment.idMajor = idMajorTxt.getText().toString();
        params.put("major", fragment.idMajor);
        try {
            String url = (new StringBuilder(String.valueOf(fragment.app.getBaseUrl()))).append("sy_editmajorUnloginA.do").toString();
            System.out.println((new StringBuilder("url:")).append(url).toString());
            // The post is asynchronous, so this method returns at once and the reply arrives later
            // in the handler.
            client.post(url, params, new MajorUnloginResponseHandler(fragment));
            return;
        }
        catch(Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
