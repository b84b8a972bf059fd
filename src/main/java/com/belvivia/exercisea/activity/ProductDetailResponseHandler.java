/*
 * Fills a ProductDetailActivity with review data from a server reply. A 200 body is decoded,
 * HTML-unescaped and passed through ExerciseUtils.convertBrToNewline. The review list is then
 * parsed into activity.reviews, and either the list or the no-result view is shown. Several header
 * and tab texts are copied in by element name, a five-star rating is drawn, and the tab listeners
 * are wired. Login failures, non-200 replies and transport failures show a toast instead.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class ProductDetailResponseHandler extends AsyncHttpResponseHandler {
	final ProductDetailActivity activity;

	public ProductDetailResponseHandler(ProductDetailActivity productDetaiActivity) {
		this.activity = productDetaiActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			String json;
			try {
				json = new String(responseBody, "utf-8").trim();
				json = StringEscapeUtils.unescapeHtml(json);
				json = ExerciseUtils.convertBrToNewline(json);
				if (json.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					System.out.println(json);
					// reviews and adapter are replaced on every reply. The adapter is created
					// after reviews is assigned, but only attached in the non-empty branch.
					activity.reviews=activity.parseReviews(json);
					activity.adapter=new PingjiaListAdapter(activity);
					// Exactly one of listView and noResultView ends up visible; a size of 0 hides
					// the list and shows noResultView.
					if(activity.reviews.size()>0){
						activity.noResultView.setVisibility(View.GONE);
						activity.listView.setVisibility(View.VISIBLE);
						activity.listView.setAdapter(activity.adapter);
						
					}
					else{
						activity.listView.setVisibility(View.GONE);
						activity.noResultView.setVisibility(View.VISIBLE);
						
					}
					
					// Each text comes from ExerciseUtils.getElementText on the same decoded body,
					// keyed by the element names given here.
					activity.allTab.setText(ExerciseUtils.getElementText(json, "qb"));
					activity.badTab.setText(ExerciseUtils.getElementText(json, "cp"));
					activity.goodTab.setText(ExerciseUtils.getElementText(json, "hp"));
					activity.goodRateTab.setText(ExerciseUtils.getElementText(json, "pingjiaTitleTxtHpl"));
					activity.scoreView.setText(ExerciseUtils.getElementText(json, "pingjiaTitleTxtNum"));
					activity.mediumTab.setText(ExerciseUtils.getElementText(json, "yb"));
					
					// Light as many stars as the rating, the rest stay gray
					String starNum=ExerciseUtils.getElementText(json, "starnum");
					Drawable drawable1 = activity.getResources().getDrawable(R.drawable.star22);
					Drawable drawable1gray = activity.getResources().getDrawable(R.drawable.star22gray);
			        // setCompoundDrawables draws nothing for a drawable without bounds, so both
			        // are sized to their minimum width and height first. The same two Drawable
			        // instances are shared by all five star views.
			        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			        drawable1gray.setBounds(0, 0, drawable1gray.getMinimumWidth(), drawable1gray.getMinimumHeight());
					// starNum is matched as text. For example, "3" lights stars one to three and
					// grays four and five.
					if(starNum.equals("1")){
				        activity.star1View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star2View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star3View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star4View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star5View.setCompoundDrawables(drawable1gray, null, null, null);
					}else if(starNum.equals("2")){
				        activity.star1View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star2View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star3View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star4View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star5View.setCompoundDrawables(drawable1gray, null, null, null);
					}else if(starNum.equals("3")){
				        activity.star1View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star2View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star3View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star4View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star5View.setCompoundDrawables(drawable1gray, null, null, null);
					}else if(starNum.equals("4")){
				        activity.star1View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star2View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star3View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star4View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star5View.setCompoundDrawables(drawable1gray, null, null, null);
					}else if(starNum.equals("5")){
				        activity.star1View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star2View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star3View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star4View.setCompoundDrawables(drawable1, null, null, null);
				        activity.star5View.setCompoundDrawables(drawable1, null, null, null);
					}else{
				        // Any value other than "1" to "5", such as "0" or "4.5", leaves all five
				        // stars gray.
				        activity.star1View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star2View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star3View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star4View.setCompoundDrawables(drawable1gray, null, null, null);
				        activity.star5View.setCompoundDrawables(drawable1gray, null, null, null);
					}


					// Tab listeners are set only after the steps above have all completed; if any
					// of them throws, the listeners stay unset.
					activity.setupTabListeners();
				}
			} catch (Exception e) {
				// An exception is only printed. Views updated before it keep their new values, and
				// no toast is shown.
				e.printStackTrace();
			}

		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
			Throwable e) {
		// Transport errors and error statuses get the same network toast as a non-200 success
		// reply.
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
	
	
}
