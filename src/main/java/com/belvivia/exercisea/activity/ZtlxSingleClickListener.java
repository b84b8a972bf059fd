/*
 * Marks a tapped single-choice option and submits it. Every visible row loses its icon first, and
 * then the tapped row gets the right icon. A POST to user_updateDoProztlxSingleansA.do carries the
 * option id and the user paper id. The reply goes to ZtlxLoadHandler, so a successful submit runs
 * the full question-load path and shows the question again from the reply.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class ZtlxSingleClickListener  implements
		AdapterView.OnItemClickListener {
	
	final DoproZtlxEssayActivity activity;

	ZtlxSingleClickListener(DoproZtlxEssayActivity activity) {
		this.activity=activity;
	}
	
	/**
	 * getChildCount covers only the rows currently attached to the list view, so rows scrolled out
	 * of view are not touched here.
	 */
	private void resetIcons() {
		for (int i = 0; i < activity.singleAnsList.getChildCount(); i++) {
			LinearLayout ansParentView = (LinearLayout) activity.singleAnsList
					.getChildAt(i);
			TextView ans = (TextView) ansParentView
					.findViewById(R.id.dopro_ztlx_ans);
			Drawable drawable = activity.getResources().getDrawable(R.drawable.right);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			ans.setCompoundDrawables(activity.blankDrawable, null, null, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 单选时先清除所有选项的选中图标
		resetIcons();
		LinearLayout ansParentView = (LinearLayout) view;
		TextView ans = (TextView) ansParentView.findViewById(R.id.dopro_ztlx_ans);
		Drawable drawable = activity.getResources().getDrawable(R.drawable.right);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		ans.setCompoundDrawables(drawable, null, null, null);
			
		// The option id is read from the row's dopro_ztlx_idans view, the same view that
		// ZtlxAnswerAdapter fills with the single-answer id when one is present.
		TextView idAnsView = (TextView) view
				.findViewById(R.id.dopro_ztlx_idans);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone());
		params.put("pwdlogin",ExerciseUtils.md5(activity.app.getUserInfo().getPassword()));
		params.put("idsingleans", idAnsView.getText().toString());
		params.put("iduserpaper", activity.userPaperId);
		try {
			String singleAnsReqUrl = activity.app.getBaseUrl()
					+ "user_updateDoProztlxSingleansA.do";
			System.out.println("url:" + singleAnsReqUrl);
			// Unlike the multiple-choice path, this reply goes to ZtlxLoadHandler, which parses
			// the whole reply again and calls the show methods.
			client.post(singleAnsReqUrl, params, new ZtlxLoadHandler(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
