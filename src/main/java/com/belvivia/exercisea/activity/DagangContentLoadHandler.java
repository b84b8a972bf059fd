/*
 * Fills SyDagangContentActivity from the server reply. After decoding, unescaping and the
 * login-failure check, it stores the session id, parses the single-choice, multiple-choice and
 * essay items and the dagang header into activity fields, and writes the per-type and total counts
 * into the header TextViews. It then attaches an adapter to each of the three list views and sizes
 * each one by hand to the summed height of its rows, so a nested list shows every row. Parse or
 * layout errors show a load-failure toast, a non-200 status shows the network toast, and onFailure
 * does nothing.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.model.Dagang;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.commons.lang.StringEscapeUtils;

import org.apache.http.Header;

public class DagangContentLoadHandler extends AsyncHttpResponseHandler
{
	final SyDagangContentActivity activity;
	public DagangContentLoadHandler(SyDagangContentActivity activity) 
	{
		this.activity=activity;
	}

	@Override
	public void onSuccess(
		int statusCode,
		Header[] headers,
		byte[] responseBody)
	{
		if (statusCode == 200)
		{
			try
			{
				String userInfo = new String(
					responseBody,
					"utf-8").trim();
				String result = "";

					
					// 解析
					result = StringEscapeUtils
						.unescapeHtml(userInfo);
				String info = ExerciseUtils
					.convertBrToNewline(result);
				// The marker is looked for after unescaping, so an entity-encoded form of it is
				// also caught.
				if (info
					.contains("\u767b\u5f55\u5931\u8d25"))
				{
					// 显示提示信息
					ExerciseUtils
						.showToast(
							"\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef!",
							activity.activity);
					return;

				}
				System.out.println(info);
				// 获取本次登录的sessionid
				String sessionId = ExerciseUtils
					.parseSessionId(info);

				// sessionid不为"0"时更新
				if (!sessionId.equals("0"))
				{
					// 设置新的sessionid到全局变量中
					activity.app.setSessionId(sessionId);

				}
				// 解析单选题
				activity.singleItems = activity.parseSingleItems(info);
				// 解析多选题
				activity.multiItems = activity.parseMultiItems(info);
				// 解析简答题
				activity.essayItems = activity.parseEssayItems(info);
				// 解析title
				activity.dagang = activity.parseDagang(info);
				
				
				// 各类题目数量
				int singleCount = 0;
				// A null list counts as zero here, and the matching list setup below is skipped.
				if (activity.singleItems != null)
				{
					singleCount = activity.singleItems
							.size();
				}
				int multiCount = 0;
				if (activity.multiItems != null)
				{
					multiCount = activity.multiItems
							.size();
				}
				int essayCount = 0;
				if (activity.essayItems != null)
				{
					essayCount = activity.essayItems
							.size();
				}
				//总题目数量
				int totalCount=singleCount+multiCount+essayCount;
				Dagang dagang = activity.parseDagang(info);
				//显示
				activity.titleView.setText(dagang.getDagangName());
				// Each count is wrapped in the same prefix and suffix characters. Example: 3
				// single, 2 multiple and 1 essay item give a total of 6.
				activity.titleNumInfo.setText("(\u5171"
						+ totalCount + "\u9898)");
				activity.singleTitleNumInfo
						.setText("(\u5171" + singleCount
								+ "\u9898)");
				activity.multiTitleNumInfo
				.setText("(\u5171" + multiCount
						+ "\u9898)");
				activity.essayTitleNumInfo
				.setText("(\u5171" + essayCount
						+ "\u9898)");
				// 设置单选题

				if (activity.singleItems != null)
				{
					DagangContentAdapter adapter = new DagangContentAdapter(
							activity);
					activity.singleListView
							.setAdapter(adapter);
					activity.singleListView
							.setVisibility(View.VISIBLE);
					// 此处动态计算大小，适应嵌套listview情况
					// 获取listview中adapter的数量
					int count = adapter.getCount();
					// Sums the heights of freshly built rows. measure(0, 0) passes UNSPECIFIED
					// specs, so each row reports its natural height.
					int totalHeight = 0;
					for (int j = 0; j < count; j++)
					{
						View temp = adapter
								.getView(j, null,
										activity.singleListView);
						temp.measure(0, 0);
						totalHeight += temp
								.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = activity.singleListView
							.getLayoutParams();

					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					// The height becomes the sum plus a fixed pad of 23. Example: rows of 80, 80
					// and 120 px give 303.
					params.height = totalHeight + 23;
					activity.singleListView
							.setLayoutParams(params);
				}
				// 设置多选题

				if (activity.multiItems != null)
				{
					DagangContentMultiAdapter multiAdapter = new DagangContentMultiAdapter(
							activity);
					activity.multiListView
							.setAdapter(multiAdapter);
					activity.multiListView
							.setVisibility(View.VISIBLE);
					// 此处动态计算大小，适应嵌套listview情况
					// 获取listview中adapter的数量
					int count = multiAdapter
							.getCount();
					// Same sizing for the multiple-choice list, padded by 3. Example: two 90 px
					// rows give 183.
					int totalHeight = 0;
					for (int j = 0; j < count; j++)
					{
						View temp = multiAdapter
								.getView(
										j,
										null,
										activity.multiListView);
						temp.measure(0, 0);
						totalHeight += temp
								.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = activity.multiListView
							.getLayoutParams();

					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = totalHeight + 3;
					activity.multiListView
							.setLayoutParams(params);
				}
				// 设置简答题

				if (activity.essayItems != null)
				{
					DagangEssayAdapter adapter = new DagangEssayAdapter(
							activity);
					activity.essayListView
							.setAdapter(adapter);
					activity.essayListView
							.setVisibility(View.VISIBLE);
					// 此处动态计算大小，适应嵌套listview情况
					// 获取listview中adapter的数量
					int count = adapter.getCount();
					// Essay rows come from DagangEssayAdapter, which also wires each row's
					// show-answer button; this list is padded by 4.
					int totalHeight = 0;
					for (int j = 0; j < count; j++)
					{
						View temp = adapter
								.getView(j, null,
										activity.essayListView);
						temp.measure(0, 0);
						totalHeight += temp
								.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = activity.essayListView
							.getLayoutParams();

					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = totalHeight + 4;
					activity.essayListView
							.setLayoutParams(params);
				}	
				
				
			}
			catch (Exception e)
			{
				// A failure part-way leaves earlier fields and views already updated, for example
				// counts set but a list not yet sized.
				e.printStackTrace();
				// 显示加载失败信息
				ExerciseUtils.showToast("加载失败!",
						activity.activity);
			}
		}
		else
		{
			// 显示网络错误信息
			ExerciseUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc!",
					activity.activity);
		}

	}

	@Override
	public void onFailure(
		int statusCode,
		Header[] headers,
		byte[] responseBody,
		Throwable error)
	{

	}

}
