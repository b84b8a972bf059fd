/*
 * Turns the server's reply for a paper into the activity's list of questions. The body is decoded,
 * HTML-unescaped and passed through convertBrToNewline, then checked for a login failure. The
 * activity's parse methods then split it into single-choice, multiple-choice and essay groups. The
 * handler stores counts and the title on the activity and rebuilds activity.items as one flat list
 * tagged by type. Finally it installs a new BeitiContentAdapter, which every row listener reaches
 * through adapter.activity.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import java.util.ArrayList;

import android.view.View;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.Beiti;
import com.belvivia.exercisea.model.EssayPro;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class LoadContentResponseHandler extends AsyncHttpResponseHandler {

	final BeitiContentActivity activity;

	public LoadContentResponseHandler(BeitiContentActivity activity) {

		super();

		this.activity = activity;

	}

	// 当HTTP响应成功时调用

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		if (statusCode == 200) {

			try {

				// Entities are unescaped before convertBrToNewline runs, so that step and all
				// later parsing see the unescaped text.
				String responseString = StringEscapeUtils.unescapeHtml(new String(responseBody,
						"utf-8"));

				String jsonBody = ExerciseUtils.convertBrToNewline(responseString)
						.trim();

				// The login-failure check runs on the whole body; when it matches, nothing on the
				// activity is changed and the list stays as it was.
				if (jsonBody.contains("登录失败")) {

					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);

				} else {

					System.out.println(jsonBody);

					String session = ExerciseUtils
							.parseSessionId(jsonBody);

					if (!session.equals("0")) {

						activity.app.setSessionId(session);
					}

					// Each parser may return null, and a null group is left out of both the counts
					// and the list below.
					ArrayList<Beiti> singleItems = activity.parseSingleItems(jsonBody);
					ArrayList<Beiti> multiItems = activity.parseMultiItems(jsonBody);
					ArrayList<Beiti> essayItems = activity.parseEssayItems(jsonBody);

					activity.beiti = activity.parseBeiti(jsonBody);

					// beitiTitle becomes the iduserpaper that the collect and review-flag
					// listeners send, so those requests depend on this load.
					activity.beitiTitle = ExerciseUtils.getElementText(jsonBody,
							"iduserpaper");

					System.out.println("Myhandler iduserpaper:" + activity.beitiTitle);

					// The three fields are reused as counters: pageCount holds single choices,
					// pageSize multiple choices and pageIndex the total essay sub-items. Resetting
					// them first keeps counts from an earlier load from carrying over.
					activity.pageCount = 0;
					activity.pageSize = 0;
					activity.pageIndex = 0;

					if (singleItems != null)
						activity.pageCount = singleItems.size();
					if (multiItems != null)
						activity.pageSize = multiItems.size();

					if (essayItems != null) {

						activity.pageIndex = 0;

						for (Beiti essay : essayItems) {

							ArrayList<EssayPro> essayPros = essay.getEssayPros();

							// Only the EssayPro entries are counted, not the essay headers,
							// because each EssayPro becomes its own row below; a null
							// getEssayPros() throws and is caught by the outer catch.
							activity.pageIndex = activity.pageIndex
									+ essayPros.size();
						}
					}

					// Example: 3 single choices, 2 multiple choices and two essays with 4 and 1
					// sub-items give 3 + 2 + 5 = 10, shown as "(共10题)".
					int pageTotal = activity.pageCount + activity.pageSize
							+ activity.pageIndex;

					// 设置标题栏标题

					activity.titleView.setText(ExerciseUtils.getElementText(jsonBody,
							"titlebarTitle"));
					
					activity.titleNumInfo.setText("(" + "共" + pageTotal + "题"
							+ ")");

					// The list is rebuilt from scratch in a fixed order: an "ss" header, then the
					// "si" rows, an "ms" header, the "mi" rows, an "es" header, and then each
					// essay as an "ei" row followed by its "ep" rows. The row listeners branch on
					// these tags.
					activity.items = new ArrayList<Beiti>();

					// 将单选题加载进主列表
					if (singleItems != null) {

						Beiti singleTitleItem = new Beiti();
						singleTitleItem.setType("ss");
						activity.items.add(singleTitleItem);

						for (Beiti singleItem : singleItems) {

							// Setting the type overwrites whatever the parser set, so the tag
							// always matches the group the item came from.
							singleItem.setType("si");
							activity.items.add(singleItem);
						}
					}

					// 将多选题加载进主列表
					if (multiItems != null) {

						Beiti multiTitleItem = new Beiti();
						multiTitleItem.setType("ms");
						activity.items.add(multiTitleItem);

						for (Beiti multiItem : multiItems) {

							multiItem.setType("mi");
							activity.items.add(multiItem);
						}
					}

					// 将词条加载进主列表
					if (essayItems != null) {

						Beiti essayTitleItem = new Beiti();
						essayTitleItem.setType("es");
						activity.items.add(essayTitleItem);

						for (Beiti essay : essayItems) {

							essay.setType("ei");
							activity.items.add(essay);

							ArrayList<EssayPro> essayPros = essay.getEssayPros();

							for (EssayPro essayPro : essayPros) {

								// Each EssayPro is copied into a plain Beiti so the adapter can
								// show essay sub-items as ordinary rows with their own id, collect
								// and review-flag state.
								Beiti item = new Beiti();

								item.setBeitiName(essayPro.getEssayProName());
								item.setType("ep");
								item.setContent(essayPro.getContent());
								item.setAnswer(essayPro.getAnswer());
								item.setIdEssayPro(essayPro.getIdEssayPro());
								item.setCollect(essayPro.getCollect());
								item.setHuibeiFlag(essayPro.getHuibeiFlag());
								activity.items.add(item);
							}
						}
					}

					// A new adapter is made on every load and kept in activity.helper, which
					// MarkReviewResponseHandler later uses to refresh the list after removing a
					// row.
					activity.helper = new BeitiContentAdapter(activity);

					activity.listView.setAdapter(activity.helper);
					activity.listView.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				// Any exception here is only printed, and the list view is not made visible for
				// that load.
				e.printStackTrace();
			}

		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	// 当HTTP响应失败时调用

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
}
