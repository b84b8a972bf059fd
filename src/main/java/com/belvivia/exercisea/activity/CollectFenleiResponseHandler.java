/*
 * Processes the server reply after a category row is tapped in FenleiDialogFragment2. A 200 reply
 * is decoded as UTF-8 and checked for the login-failure marker. It is then used to refresh the
 * session id, the categorized or uncategorized wording in the activity's title, and the check icon
 * on the row held in fragment.itemView. FenleiItemClickListener4 sets that row before it sends the
 * request. Non-200 replies and transport failures both show the check-network toast.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.EssayCategoryLink;
import com.belvivia.exercisea.model.EssayCollectItem;
import com.belvivia.exercisea.model.MultiCollectItem;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

import java.util.ArrayList;

public class CollectFenleiResponseHandler extends AsyncHttpResponseHandler {
	
	/**
	 * Source of the host activity, the application object and the last tapped row; the listener
	 * that sent the request shares it.
	 */
	final FenleiDialogFragment2 fragment;

	public CollectFenleiResponseHandler(final FenleiDialogFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if(statusCode == 200){
			try {
				String responseString = new String(responseBody, "utf-8").trim();
				// When the server rejects the credentials, the reply carries this marker; then
				// only the wrong-credentials toast is shown and nothing else changes.
				if(responseString.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!", fragment.activity);
				}else{
					System.out.println(responseString);
					String sessionId = ExerciseUtils.parseSessionId(responseString);
					// A parsed id of "0" leaves the stored session as it is; any other value
					// replaces it, so later requests send the new JSESSIONID cookie.
					if(sessionId.equals("0")){
					}else{
						fragment.app.setSessionId(sessionId);
					}
					
					// Becomes true when a parser for an item kind the activity holds (single,
					// multi or essay) returns a non-null list; several parsers may run when
					// several pro ids are set.
					Boolean collected = false;
					if(fragment.essayActivity.getSingleProId()!=null){
						ArrayList<EssayCollectItem> lishiItems = ExerciseUtils.parseSingleCategoryLinks(responseString);
						if(lishiItems!=null){
							collected = true;
						}
					}
					
					if(fragment.essayActivity.getMultiProId()!=null){
						ArrayList<MultiCollectItem> lishiItems = ExerciseUtils.parseMultiCategoryLinks(responseString);
						if(lishiItems!=null){
							collected = true;
						}
					}
					
					if(fragment.essayActivity.getEssayProId()!=null){
						ArrayList<EssayCategoryLink> lishiItems = ExerciseUtils.parseEssayCategoryLinks(responseString);
						if(lishiItems!=null){
							collected = true;
						}
					}
					
					
					// Brings the title wording in line with collected: for example, a title
					// containing 未分类 becomes 已分类 after a non-null parse, and the reverse when no
					// parse succeeds. Titles without the expected word are left unchanged.
					if(fragment.essayActivity.getTitleView().getText()!=null){
						String oldTitle = fragment.essayActivity.getTitleView().getText().toString();
					if(collected){
						if(oldTitle.contains("未分类")){
							String newTitle = oldTitle.replace("未分类", "已分类");
							fragment.essayActivity.getTitleView().setText(newTitle);
						}
					}else{
						if(oldTitle.contains("已分类")){
							String newTitle = oldTitle.replace("已分类", "未分类");
							fragment.essayActivity.getTitleView().setText(newTitle);
						}
						
						}
					}
					
					
					
					
					
					// The updateCollectFenleiFlag element picks the row icon: "0" gives the
					// unchecked drawable and any other value the checked one.
					String updateCollect = ExerciseUtils.getElementText(responseString, "updateCollectFenleiFlag");
					TextView tv = (TextView) fragment.itemView.findViewById(R.id.fenleilistview_fenleiName);
					Drawable uncheckedDrawable = fragment.getResources().getDrawable(R.drawable.unchecked_grey);
					Drawable checkedDrawable = fragment.getResources().getDrawable(R.drawable.checked_grey);
					if(updateCollect.equals("0")){
					  // setCompoundDrawables draws with the bounds as they are set, so each
					  // drawable is first sized to its own minimum width and height.
					  uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
					  tv.setCompoundDrawables(uncheckedDrawable, null, null, null);
					}else{
					  checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
					  tv.setCompoundDrawables(checkedDrawable, null, null, null);
					  
				}
				}
				
			} catch (Exception e) {
				// Encoding and parse errors are only printed, so the title and row icon keep their
				// previous state.
				e.printStackTrace();
			}
		}else{
			ExerciseUtils.showToast("请检查网络!", fragment.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", fragment.activity);
	}
}
