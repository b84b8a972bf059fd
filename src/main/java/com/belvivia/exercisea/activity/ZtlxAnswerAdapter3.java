/*
 * Binds ImageFragmentDialog.options to answer rows. Each row shows the answer text, its select
 * status and its id, and when expImageShown is "true" it colours and marks the text by status. For
 * each non-null attached image, it posts the user's phone and MD5-hashed password with the session
 * cookie to a URL under the app base URL. An AnswerImageResponseHandler then appends the decoded
 * picture to the row's image container when the response arrives.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

class ZtlxAnswerAdapter3 extends BaseAdapter
{
	/**
	 * Rebuilt for each image just before its request; it only carries the URL into the post call
	 * and the log line.
	 */
	private String imageUrl;
	final ImageFragmentDialog fragment;
	ZtlxAnswerAdapter3(ImageFragmentDialog fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public int getCount()
	{
		return fragment.options.size();
	}

	@Override
	public Object getItem(int position)
	{
		return fragment.options.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is ignored, so image requests start
		// again whenever a row is bound.
		contentView = View
			.inflate(
				fragment
				.getActivity()
				.getApplicationContext(),
				R.layout.fragment_dopro_ztlx_listview_item,
				null);
		TextView ansTxt = (TextView) contentView
			.findViewById(R.id.fragment_dopro_ztlx_ans);// 答案
		TextView idansTxt = (TextView) contentView
			.findViewById(R.id.fragment_dopro_ztlx_idans);// ansid
		TextView idselectStatusTxt = (TextView) contentView
			.findViewById(R.id.fragment_dopro_ztlx_selectstatus);// 该答案的状态
		TextView ansImgNum = (TextView) contentView
			.findViewById(R.id.fragment_dopro_ztlx_imgNum);// 图片数量
		final LinearLayout ansImg = (LinearLayout) contentView
			.findViewById(R.id.fragment_dopro_ztlx_ansviewGroup);// 图片容器

		// Starts hidden and empty; the container is made visible only when the answer has at least
		// one image.
		ansImg.removeAllViews();
		ansImg.setVisibility(View.GONE);
		ansTxt.setText(fragment.options.get(position)
				.getAnsContent());// 设置答案
		idselectStatusTxt.setText(fragment.options.get(position)
			.getSelectStatus());//设置状态
		if (fragment.options.get(position)
			.getIdSingleAns() != null)
		{
			idansTxt.setText(fragment.options.get(
					position)
				.getIdSingleAns());

		}
		// If both ids are set, the multi-answer id wins because it is written last.
		if (fragment.options.get(position)
			.getIdMultiAns() != null)
		{
			idansTxt.setText(fragment.options.get(
					position)
				.getIdMultiAns());

		}
		// The blank drawable is the default left icon; it is replaced below for statuses 1 and 2.
		ansTxt.setCompoundDrawables(
			fragment.blankDrawable,
			null,
			null,
			null);

		// expImageShown and getSelectStatus() must be non-null here. Status "1" gets green text
		// and the right icon, "2" red text and the wrong icon, "3" green text with the blank icon,
		// and any other status keeps the default colour.
		if (fragment.expImageShown.equals("true"))
		{
			// 显示答案对错

			if (fragment.options.get(position)
				.getSelectStatus()
				.equals(String.valueOf(1)))
			{
				// 选择题,对
				ansTxt.setTextColor(Color.parseColor(
						"#017549"));
				// 设置左边
				Drawable rigihtImage = fragment
					.getResources().getDrawable(
						R.drawable.right);
				// 必须设置图片大小，否则不显示
				rigihtImage.setBounds(
					0,
					0,
					rigihtImage
					.getMinimumWidth(),
					rigihtImage
					.getMinimumHeight());

				ansTxt.setCompoundDrawables(
					rigihtImage,
					null,
					null,
					null);
			}
			if (fragment.options.get(position)
				.getSelectStatus()
				.equals(String.valueOf(2)))
			{
				ansTxt.setTextColor(Color.parseColor(
						"#E22018"));
				// 选择题,错
				// 设置左边

				Drawable errorImage = fragment
					.getResources()
					.getDrawable(
						R.drawable.wrong);
				// 必须设置图片大小，否则不显示
				errorImage.setBounds(
					0,
					0,
					errorImage
					.getMinimumWidth(),
					errorImage
					.getMinimumHeight());
				ansTxt.setCompoundDrawables(
					errorImage,
					null,
					null,
					null);
			}
			if (fragment.options.get(position)
				.getSelectStatus()
				.equals(String.valueOf(3)))
			{
				ansTxt.setTextColor(Color.parseColor(
						"#017549"));
				ansTxt.setCompoundDrawables(
					fragment.blankDrawable,
					null,
					null,
					null);

			}
		}

		if (fragment.options.get(position)
			.getAnsImages() != null)
		{// 如果图片不为空，

			final ArrayList < AnswerImage > ansimgs = fragment.options
				.get(position)
				.getAnsImages();

			System.out.println("ansList.get(position).getAnsImages().size():"
					+ ansimgs.size());

			// 判断是否有图片
			if (ansimgs.size() > 0)
			{

				// The count is written only when there are images; otherwise the view keeps its
				// layout text.
				ansImgNum.setText(String.valueOf(ansimgs
						.size()));

				// 有图片，显示图片

				for (int j = 0; j < ansimgs.size(); j++)
				{
					// 根据路径获取图片，并显示图片

					if (ansimgs.get(j) != null)
					{

						// The file name is appended to the base URL plus the uploadluFiles/ path
						// segment.
						imageUrl = fragment.app.getBaseUrl()
								+ "uploadluFiles/"
								+ ansimgs.get(j)
								.getImgFileName();
						// 设置请求图片的cookie
						AsyncHttpClient ansImageClient = new AsyncHttpClient();
						// The current session id goes out as the JSESSIONID cookie, with the phone
						// and hashed password in the post body.
						ansImageClient.addHeader(
							"Cookie",
							"JSESSIONID="
							+ fragment.app.getSessionId());
						RequestParams params = new RequestParams();
						params.put(
							"phonelogin",
							fragment.user
							.getPhone());
						params.put(
							"pwdlogin",
							ExerciseUtils
							.md5(fragment.user
								.getPassword()));
						try
						{
							System.out.println(
								"ansImgUrl:"
								+ imageUrl);
							// Each request gets its own client and a handler bound to this row's
							// container, so several images can load at once and are added in
							// arrival order.
							ansImageClient
								.post(
									imageUrl,
									params,
									new AnswerImageResponseHandler(
										ZtlxAnswerAdapter3.this,
										ansImg));
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
						}

					}
					else
					{

						// 路径为null，不显示

						System.out.println("ansimg=null");
					}

				}

				// Shown as soon as the requests are started; the images appear in it as their
				// responses come back.
				ansImg.setVisibility(View.VISIBLE);

			}


		}

		return contentView;
	}
}
