/*
 * Handles the collection-info reply requested by ViewAnswerClickListener. It refreshes the session
 * id, replaces the activity's category lists with ones parsed from the reply, and then shows
 * FenleiDialogFragment2 under the tag "FenleiShoucangDialog".
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.commons.lang.StringEscapeUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class ShoucangInfoHandler extends AsyncHttpResponseHandler {
	final SyShoucangEssayActivity activity;
	public ShoucangInfoHandler(SyShoucangEssayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data,
			Throwable exception) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		if(statusCode == 200){
			String result;
			try {
				result = ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(new String(data, "utf-8"))).trim();
				if(result.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				}else {
					//解析sessionID
					String sessionID = ExerciseUtils.parseSessionId(result);
					if(!sessionID.equals("0")){
						activity.app.setSessionId(sessionID);
					}
					//开始解析分类目录
					activity.singleItems = ExerciseUtils.parseCategories(result);
					// The three checks are separate if statements, not an else-if chain, so every
					// branch whose id field is non-null runs. ShoucangItemClickListener sets
					// singleProId and nulls multiProId, leaving essayProId as it was.
					if(activity.singleProId != null){
						activity.fenleiItems = ExerciseUtils.parseSingleCategoryLinks(result);
					}if(activity.multiProId != null){
						activity.essayItems = ExerciseUtils.parseMultiCategoryLinks(result);
					}if(activity.essayProId != null){
						activity.multiItems = ExerciseUtils.parseEssayCategoryLinks(result);
					}
					//跳出分类选择对话框
					new FenleiDialogFragment2().show(activity.getFragmentManager(),
							"FenleiShoucangDialog");
					
				} 
			} catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}
	

}
