/*
 * Handles the HTTP reply for one fenlei's content. A 200 reply is decoded as UTF-8 and then either
 * reported as a login failure, or cleaned, searched for a session id and parsed into the
 * activity's single, multi and essay lists plus its fenlei record. It then fills the title and the
 * per-type question counts. For each list that parsed as non-null, it attaches an adapter, makes
 * the ListView visible and fixes the ListView's height to the sum of its rows. Any other status,
 * or a failed request, shows the network-check toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class FenleiContentResponseHandler extends AsyncHttpResponseHandler{

	final SyFenleiContentActivity activity;

	public FenleiContentResponseHandler(SyFenleiContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if(statusCode == 200){
			String sessionId;
			String responseString;
			try {
				responseString = new String(responseBody,"utf-8");
				responseString = responseString.trim();
				
				if(responseString.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!",activity.activity);
				}else{
					responseString=ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(responseString.trim()));
					System.out.println(responseString);
					sessionId = ExerciseUtils.parseSessionId(responseString);
					// A session id of "0" keeps the application's current session id.
					if(!sessionId.equals("0")){
						activity.app.setSessionId(sessionId); 
					}					
					activity.singleItems = activity.parseSingleItems(responseString);					
					activity.multiItems = activity.parseMultiItems(responseString);
					activity.essayItems = activity.parseEssayItems(responseString);
					
					activity.fenlei = activity.parseFenlei(responseString);
					
					// A null list counts as zero, e.g. 4 single items, a null multi list and 2
					// essay items give a total of 6 in the title.
					int singleCount = 0;
					if(activity.singleItems!=null)
						singleCount=activity.singleItems.size();
					
					int multiCount = 0;
					if(activity.multiItems!=null)
						multiCount=activity.multiItems.size();
					
					int essayCount = 0;
					if(activity.essayItems!=null)
						essayCount=activity.essayItems.size();
					
					int allCount = singleCount+multiCount+essayCount;
					
					FenleiItem fenlei = activity.parseFenlei(responseString);
					
					activity.titleText.setText(fenlei.getFenleiName());
					activity.titleNumInfo.setText("(共"+allCount+"题)");
					activity.singleTitleNumInfo.setText("(共"+singleCount+"题)");
					activity.multiTitleNumInfo.setText("(共"+multiCount+"题)");
					activity.essayTitleNumInfo.setText("(共"+essayCount+"题)");

					// A null list leaves its ListView's adapter and visibility untouched.
					if(activity.singleItems!=null)
					{
						FenleiContentAdapter fenleiListadapter = new FenleiContentAdapter(activity);
						activity.singleListView.setAdapter(fenleiListadapter);
						activity.singleListView.setVisibility(View.VISIBLE);
						// Every row is built with getView(i, null, ...) and measured with
						// measure(0, 0), an unspecified spec in both dimensions, so each row
						// reports its natural height.
						int numItems = fenleiListadapter.getCount(); 
						int totalHeight = 0; 
						for (int i = 0; i < numItems; i++) { 
							View item = fenleiListadapter.getView(i, null, activity.singleListView); 
							item.measure(0, 0);  
							totalHeight += item.getMeasuredHeight();  
						} 
					
						ViewGroup.LayoutParams params = activity.singleListView.getLayoutParams();
						params.width=ViewGroup.LayoutParams.MATCH_PARENT;
						// The height is the row sum plus 3 pixels, e.g. three rows of 40 pixels
						// give 123.
						params.height = totalHeight+3;  
						activity.singleListView.setLayoutParams(params);
					}
					
					if(activity.multiItems!=null)
					{
						FenleiContentMultiAdapter multiAdapter = new FenleiContentMultiAdapter(activity);
						activity.multiListView.setAdapter(multiAdapter);
						activity.multiListView.setVisibility(View.VISIBLE);
						// The multi list is sized the same way, with the same 3-pixel addition.
						int numItems = multiAdapter.getCount(); 
						int totalHeight = 0; 
						for (int i = 0; i < numItems; i++) { 
							View item = multiAdapter.getView(i, null, activity.multiListView); 
							item.measure(0, 0);  
							totalHeight += item.getMeasuredHeight();  
						} 
					
						ViewGroup.LayoutParams params = activity.multiListView.getLayoutParams();
						params.width=ViewGroup.LayoutParams.MATCH_PARENT;
						params.height = totalHeight+3;  
						activity.multiListView.setLayoutParams(params);
					}
					
					if(activity.essayItems!=null)
					{
						FenleiContentEssayAdapter essayListadapter = new FenleiContentEssayAdapter(activity);
						activity.essayListView.setAdapter(essayListadapter);
						activity.essayListView.setVisibility(View.VISIBLE);
						int numItems = essayListadapter.getCount(); 
						int totalHeight = 0; 
						for (int i = 0; i < numItems; i++) { 
							View item = essayListadapter.getView(i, null, activity.essayListView); 
							item.measure(0, 0);  
							totalHeight += item.getMeasuredHeight();  
						} 
					
						ViewGroup.LayoutParams params = activity.essayListView.getLayoutParams();
						params.width=ViewGroup.LayoutParams.MATCH_PARENT;
						// The essay list gets 4 pixels on top of its row sum rather than 3.
						params.height = totalHeight+4;  
						activity.essayListView.setLayoutParams(params);
					}
					
				}
				
			} catch (Exception e) {
				// An exception anywhere in this block, such as from parsing, only prints its stack
				// trace and skips every UI update that had not yet run.
				e.printStackTrace();
			}

		}else{
			ExerciseUtils.showToast("请检查网络!",activity.activity);
		}
	
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
