/*
 * Handles the server's reply to a content request and fills the exercise screen from it. A 200
 * body is decoded as UTF-8, HTML-unescaped, passed through ExerciseUtils.convertBrToNewline and
 * trimmed. If the body has the login-failed marker, only a toast is shown. Otherwise a non-"0"
 * session id is stored on the application and up to three independent branches run, keyed on which
 * of proType, examType and midEssayPro are non-null. The first two put the parsed answers into an
 * AnswerAdapter3 on listView and load question images. All three can load explanation text and
 * images. Other statuses and transport failures only show a network toast.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.image.SmartImageView;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.util.ArrayList;

import org.apache.http.Header;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * One instance serves one request; the views and flags passed to the constructor decide which
 * parts of the response are rendered.
 */
public class ContentLoadHandler extends AsyncHttpResponseHandler {
	final BeitiContentActivity activity;
	/**
	 * Passed straight to every AnswerAdapter3 this handler creates.
	 */
	private Boolean showDetails=false;

	/**
	 * Any of these three being non-null enables its branch in onSuccess; they are not exclusive,
	 * so several branches can run on the same response.
	 */
	private  String proType;
	private  String examType;
	private  String midEssayPro;
	/**
	 * Gates the explanation text and images only in the proType and examType branches; the
	 * midEssayPro branch shows them regardless.
	 */
	private  Boolean showExpContent=false;
	private ListView listView;
	private TextView textView;
	/**
	 * Overwritten by whichever list branch runs last, so with both proType and examType set it
	 * holds the multi-answer list.
	 */
	private ArrayList items;
	private LinearLayout expImageLayout;
	private LinearLayout proImageLayout;
	public ContentLoadHandler(BeitiContentActivity activity, String proType,
			String examType, String midEssayPro,
			boolean showDetails,boolean showExpContent,ListView listView,TextView textView,LinearLayout expImageLayout, LinearLayout proImageLayout) {

		this.activity = activity;
		this.proType = proType;
		this.examType = examType;
		this.midEssayPro = midEssayPro;
		this.showDetails = showDetails;
		this.showExpContent = showExpContent;
		this.listView = listView;
		this.textView = textView;
		this.expImageLayout = expImageLayout;
		this.proImageLayout = proImageLayout;
	}

	@SuppressLint("WrongCall")
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] content) {
		// Only exactly 200 is rendered; any other status reaching onSuccess gets the same network
		// toast as a failure.
		if(statusCode ==200){
			try{
				String html = new String(content,"utf-8");
				html = StringEscapeUtils.unescapeHtml(html);

				html = ExerciseUtils.convertBrToNewline(html);
				html = html.trim();
				// On a failed login no view is touched and the session id is not updated.
				if(html.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				}else{
					System.out.println(html);

					String sessionId = ExerciseUtils.parseSessionId(html);
					// A parsed value of "0" leaves the previously stored session id in place.
					if (!sessionId.equals("0")) {
						activity.app.setSessionId(sessionId);
					}
					if(proType!=null){
						//获取所有question
						items = activity.parseSingleAnswers(html);
						// A fresh adapter per response replaces the previous list contents rather
						// than appending to them.
						AnswerAdapter3 adapter = new AnswerAdapter3(activity, items,showDetails);
						listView.setAdapter(adapter);
						// Called after setAdapter so the height is computed from the new items.
						activity.setListViewHeight(listView);
						listView.setVisibility(View.VISIBLE);
						//获取题目里的多张图片
						proImageLayout.removeAllViews();
						ArrayList proimgs = activity.parseTagValues(html, "proimg");
						// When the parser returns null the layout stays emptied but keeps its
						// previous visibility.
						if (proimgs != null) {
							if (proimgs.size() > 0) {
								for (int i = 0; i < proimgs.size(); i++) {
									// Example: a tag value "a.png" with the default upload base
									// becomes that base followed by "uploadluFiles/a.png".
									String imageUrl = activity.app.getUploadBaseUrl()+"uploadluFiles/" + (String) proimgs.get(i);
									System.out.println("proimg url:" + imageUrl);
									SmartImageView imageView = new SmartImageView(activity.activity);
									MarginLayoutParams mlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
									if (!(mlp instanceof MarginLayoutParams)) {

										mlp = new MarginLayoutParams(mlp);
									}
									// Zero margins and padding make consecutive images sit flush
									// against each other in the layout.
									mlp.setMargins(0, 0, 0, 0);
									imageView.setPadding(0, 0, 0, 0);
									imageView.setImageUrl(imageUrl);

									proImageLayout.addView(imageView, mlp);
									proImageLayout.setVisibility(View.VISIBLE);
								}
							} else {
								System.out.println("proimgs size:" + 0);
								proImageLayout.setVisibility(View.GONE);
							}

						}
						//查看答案内容
						textView.setVisibility(View.GONE);
						if(showExpContent ==true){
							textView.setText(ExerciseUtils.getElementText(html, "expcontent"));
							textView.setVisibility(View.VISIBLE);
							//动态显示答案上的多张图片
							expImageLayout.removeAllViews();
							ArrayList expimgs =activity.parseTagValues(html,"expImage");

							if(expimgs != null ){

								if(expimgs.size() >0){


									for(int i=0;i<expimgs.size();i++){
										String imageUrl =activity.app.getUploadBaseUrl()+"uploadluFiles/"+ (String)expimgs.get(i);
										SmartImageView imageView = new SmartImageView(activity.activity);
										MarginLayoutParams mlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT);
										if(!(mlp instanceof MarginLayoutParams)) {
											mlp = new MarginLayoutParams(mlp);
										}
										mlp.setMargins(0,0,0,0);
										imageView.setPadding(0, 0, 0, 0);
										imageView.setImageUrl(imageUrl);

										expImageLayout.addView(imageView,mlp);
										expImageLayout.setVisibility(View.VISIBLE);
									}
								}else{
									System.out.println("expimgs size:"+0);
									expImageLayout.setVisibility(View.GONE);
								}

							}




						}
					}
					// Same rendering as the proType branch except the answers come from
					// parseMultiAnswers; if both types are set, this adapter replaces the one set
					// above.
					if(examType!=null){
						//获取所有question
						items = activity.parseMultiAnswers(html);
						AnswerAdapter3 adapter = new AnswerAdapter3(activity, items,showDetails);
						listView.setAdapter(adapter);
						activity.setListViewHeight(listView);
						listView.setVisibility(View.VISIBLE);
						//获取题目里的多张图片
						proImageLayout.removeAllViews();
						ArrayList proimgs = activity.parseTagValues(html, "proimg");
						if (proimgs != null) {
							if (proimgs.size() > 0) {
								for (int i = 0; i < proimgs.size(); i++) {
									String imageUrl = activity.app.getUploadBaseUrl()+"uploadluFiles/" + (String) proimgs.get(i);
									System.out.println("proimg url:" + imageUrl);
									SmartImageView imageView = new SmartImageView(activity.activity);
									MarginLayoutParams mlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
									if (!(mlp instanceof MarginLayoutParams)) {

										mlp = new MarginLayoutParams(mlp);
									}
									mlp.setMargins(0, 0, 0, 0);
									imageView.setPadding(0, 0, 0, 0);
									imageView.setImageUrl(imageUrl);

									proImageLayout.addView(imageView, mlp);
									proImageLayout.setVisibility(View.VISIBLE);
								}
							} else {
								System.out.println("proimgs size:" + 0);
								proImageLayout.setVisibility(View.GONE);
							}

						}
						//查看答案内容
						textView.setVisibility(View.GONE);
						if(showExpContent ==true){
							textView.setText(ExerciseUtils.getElementText(html, "expcontent"));
							textView.setVisibility(View.VISIBLE);
							//动态显示答案上的多张图片
							expImageLayout.removeAllViews();
							ArrayList expimgs =activity.parseTagValues(html,"expImage");

							if(expimgs != null ){

								if(expimgs.size() >0){


									for(int i=0;i<expimgs.size();i++){
										String imageUrl =activity.app.getUploadBaseUrl()+"uploadluFiles/"+ (String)expimgs.get(i);
										SmartImageView imageView = new SmartImageView(activity.activity);
										MarginLayoutParams mlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT);
										if(!(mlp instanceof MarginLayoutParams)) {
											mlp = new MarginLayoutParams(mlp);
										}
										mlp.setMargins(0, 0, 0, 0);
										imageView.setPadding(0, 0, 0, 0);

										imageView.setImageUrl(imageUrl);

										expImageLayout.addView(imageView, mlp);
										expImageLayout.setVisibility(View.VISIBLE);
									}
								}else{
									System.out.println("expimgs size:"+0);
									expImageLayout.setVisibility(View.GONE);
								}

							}




						}
					}
					// Essay mode shows no answer list; it always shows the explanation text and
					// its images.
					if(midEssayPro!=null){
						System.out.println("midessaypro:"+midEssayPro);
						textView.setText(ExerciseUtils.getElementText(html, "expcontent"));
						textView.setVisibility(View.VISIBLE);
						//动态显示答案上的多张图片
						expImageLayout.removeAllViews();
						ArrayList expimgs =activity.parseTagValues(html,"expImage");

						if(expimgs != null ){

							if(expimgs.size() >0){


								for(int i=0;i<expimgs.size();i++){
									String imageUrl =activity.app.getUploadBaseUrl()+"uploadluFiles/"+ (String)expimgs.get(i);
									SmartImageView imageView = new SmartImageView(activity.activity);
									MarginLayoutParams mlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
									if(!(mlp instanceof MarginLayoutParams)) {
										mlp = new MarginLayoutParams(mlp);
									}
									mlp.setMargins(0,0,0,0);
									imageView.setPadding(0, 0, 0, 0);
									imageView.setImageUrl(imageUrl);

									expImageLayout.addView(imageView, mlp);
									expImageLayout.setVisibility(View.VISIBLE);
								}
							}else{
								System.out.println("expimgs size:"+0);
								expImageLayout.setVisibility(View.GONE);
							}

						}




					}


				}


			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			ExerciseUtils.showToast("请检查网络!", activity.activity);

		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
		// Shown for every failure regardless of status code or error.
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
