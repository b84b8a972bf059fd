/*
 * Toggles the collect state of one search-result row on the server. SearchResultAdapter builds the
 * listener with the row's position and its id views. On click it gathers the login fields,
 * category id and paper id, and picks the update endpoint from the row's item type.
 * CollectToggleHandler then receives the reply along with the button, so the button can be updated
 * once the server answers.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.model.ProItem;
import com.belvivia.exercisea.utils.ExerciseUtils;

class CollectClickListener2 implements OnClickListener {
	final SearchResultAdapter adapter;
	private final TextView paperView;
	private final TextView collectButton;
	private final int position;
	private final TextView singleProView;
	private final TextView multiProView;
	private final TextView essayProView;

	CollectClickListener2(SearchResultAdapter adapter, TextView papers,
			TextView collectBtn, int position, TextView singlepro,
			TextView multipro, TextView essaypro) {
		this.adapter = adapter;
		this.paperView = papers;
		this.collectButton = collectBtn;
		this.position = position;
		this.singleProView = singlepro;
		this.multiProView = multipro;
		this.essayProView = essaypro;
	}

	public void onClick(View v) {
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="
				+ this.adapter.activity.app.getSessionId());
		com.loopj.android.http.RequestParams rp = new com.loopj.android.http.RequestParams();
		rp.put("phonelogin", adapter.activity.app.getUserInfo()
				.getPhone());
		rp.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo()
				.getPassword()));
		rp.put("idfenlei", this.adapter.activity.classId);
		rp.put("idpaper", this.paperView.getText());
		// The button's current caption decides the request. When it reads 收藏 the flag is "1", and
		// any other caption sends "0", so the same button both adds and removes.
		String flag = this.collectButton.getText().toString().equals("收藏") ? "1"
				: "0";
		// At most one of the three type checks can match, since each compares the same type
		// string. A row of any other type, such as "ss", sends no request.
		if (((ProItem) adapter.activity.resultItems
				.get(this.position)).getItemType()
				.equals("si")) {
			try {
				rp.put("updateflag", flag);
				rp.put("idsinglepro", this.singleProView.getText());
				String urlString = new StringBuilder(
						String.valueOf(this.adapter.activity.app
								.getBaseUrl()))
						.append("user_updateSingleCollectA.do")
						.toString();
				System.out.println("url:" + urlString);
				// The handler gets the button itself so it can change the caption after the reply.
				// The client and params are built once and reused by whichever branch matches.
				client.post(urlString, rp, new CollectToggleHandler(this.adapter.activity, collectButton));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (((ProItem) adapter.activity.resultItems.get(
				this.position)).getItemType().equals("mi")) {
			try {
				rp.put("updateflag", flag);
				rp.put("idmultipro", this.multiProView.getText());
				String urlString = new StringBuilder(
						String.valueOf(this.adapter.activity.app
								.getBaseUrl()))
						.append("user_updateMultiCollectA.do")
						.toString();
				System.out.println("url:" + urlString);
				client.post(urlString, rp, new CollectToggleHandler(this.adapter.activity, collectButton));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (((ProItem) adapter.activity.resultItems.get(
				this.position)).getItemType().equals("ep")) {
			try {
				rp.put("updateflag", flag);
				// "ep" rows send the essay id read from the row's essay view, in the same way the
				// other branches send the single and multi ids.
				rp.put("idessaypro", this.essayProView.getText());
				String urlString = new StringBuilder(
						String.valueOf(this.adapter.activity.app
								.getBaseUrl()))
						.append("user_updateEssayCollectA.do")
						.toString();
				System.out.println("url:" + urlString);
				client.post(urlString, rp, new CollectToggleHandler(this.adapter.activity, collectButton));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
