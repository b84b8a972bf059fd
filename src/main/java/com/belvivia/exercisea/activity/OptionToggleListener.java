/*
 * Handles the show/hide options button on a choice-question row, using the button's own label as
 * the toggle state. When the label reads "显示选项", it posts login credentials, the paper id and the
 * question id to user_getBeitiExplainA.do. ContentLoadHandler receives the response together with
 * the row's answer list and its explanation and question groups. On any other label it hides those
 * views and restores "显示选项".
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.model.Beiti;
import com.belvivia.exercisea.utils.ExerciseUtils;

class OptionToggleListener implements View.OnClickListener {
	final BeitiContentAdapter adapter;
	private final TextView toggleButton;
	private final int position;
	private final TextView singleText;
	private final TextView multiText;
	private final ListView answerList;
	private final TextView expText;
	private final LinearLayout expGroup;
	private final LinearLayout proGroup;
	private final TextView ansButton;
	private final TextView explainButton;
	
	OptionToggleListener(BeitiContentAdapter adapter, TextView toggleButton, int position, TextView singleText, TextView multiText,ListView answerList, TextView expText, LinearLayout expGroup, LinearLayout proGroup,TextView ansButton, TextView explainButton) {
		this.adapter = adapter;
		this.toggleButton = toggleButton;
		this.position = position;
		this.singleText = singleText;
		this.multiText = multiText;
		this.answerList = answerList;
		this.expText = expText;
		this.expGroup = expGroup;
		this.proGroup = proGroup;
		this.ansButton = ansButton;
		this.explainButton = explainButton;
	}
	
	@Override
	public void onClick(View view) {
		//check button text, if it says "show option" then set appropriate ansListView based on type, with option fetched from server
		//if it already says "hide option", then simply hide it.
		if(toggleButton.getText().toString().trim().equals("显示选项")) {
			String idsinglepro = null;
			String idmultipro = null;
			AsyncHttpClient client = new AsyncHttpClient();
			// The session id from the application is sent as the JSESSIONID cookie.
			client.addHeader("Cookie", "JSESSIONID="+adapter.activity.app.getSessionId());
			
			//populate request param
			RequestParams args = new RequestParams();
			args.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
			// The password is sent hashed with ExerciseUtils.md5, not as plain text.
			args.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
			args.put("idpaper", adapter.activity.paperId);
			String beitiType = ((Beiti) adapter.activity.items.get(position)).getType();
			// The question id is read from the row's id text view, which the adapter filled. Only
			// "si" and "mi" add an id parameter.
			if(((Beiti) adapter.activity.items.get(position)).getType().equals("si")) {
				idsinglepro = singleText.getText().toString().trim();
				args.put("idsinglepro", idsinglepro);
			}else if(((Beiti) adapter.activity.items.get(position)).getType().equals("mi")) {
				idmultipro = multiText.getText().toString().trim();
				args.put("idmultipro", idmultipro);
			}
			//send post request
			try {
				String url = adapter.activity.app.getBaseUrl()+"user_getBeitiExplainA.do";
				System.out.println("url:"+url+"  idsinglepro:"+idsinglepro+"  idmultipro:"+idmultipro+"  beitiType:"+beitiType);
				// For any type other than "si" or "mi", no request is posted, but the labels below
				// still change.
				if(((Beiti) adapter.activity.items.get(position)).getType().equals("si")) {
					client.post(url, args, new ContentLoadHandler(adapter.activity, idsinglepro, null,null, false, false, answerList, expText, expGroup,proGroup));
				}else if(((Beiti) adapter.activity.items.get(position)).getType().equals("mi")) {
					client.post(url, args, new ContentLoadHandler(adapter.activity, null, idmultipro,null, false, false, answerList, expText, expGroup, proGroup));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//set self text accordingly
			toggleButton.setText("隐藏选项");
			//reset other buttons text
			ansButton.setText("显示答案");
			explainButton.setText("显示解析");
			//hide explain group
			expGroup.setVisibility(View.GONE);
		}else {
			// Hiding clears the answer list, the explanation and the question group together, so a
			// later show starts from an empty state.
			answerList.setVisibility(View.GONE);
			expText.setVisibility(View.GONE);
			expGroup.setVisibility(View.GONE);
			proGroup.setVisibility(View.GONE);
			toggleButton.setText("显示选项");
		}
	}
	
}
