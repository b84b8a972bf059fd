/*
 * Receives the bytes of one answer image requested by ZtlxAnswerAdapter3, decodes them into a
 * Bitmap shrunk to fit the fragment's imageWidth and imageHeight, and appends an ImageView holding
 * it to the LinearLayout it was given. Each image request gets its own handler, so images land in
 * the container in the order their responses arrive. A non-200 status or a failed request only
 * shows a toast.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

class AnswerImageResponseHandler extends AsyncHttpResponseHandler
{
	/**
	 * The answer row's image container; each decoded image is added to the end of it.
	 */
	private final LinearLayout container;
	final ZtlxAnswerAdapter3 adapter;
	AnswerImageResponseHandler(ZtlxAnswerAdapter3 adapter,
			LinearLayout container)
	{
		this.adapter = adapter;
		this.container = container;
	}
	@SuppressLint("NewApi")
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
				// 先只读取图片尺寸，计算缩放比例
				int initscale=0;
				ByteArrayInputStream infoStream = new ByteArrayInputStream(
						responseBody);
				
				BitmapFactory.Options infoOpts = new BitmapFactory.Options();
				// Bounds-only pass: with inJustDecodeBounds set, decodeStream allocates no pixels
				// and only fills outWidth and outHeight.
				infoOpts.inJustDecodeBounds =true;
				BitmapFactory.decodeStream(infoStream,null,infoOpts);
				int infoWidth = infoOpts.outWidth;
				int infoHeight = infoOpts.outHeight;
				
				// Shrinks only when a side exceeds the target; each ratio is rounded and the
				// larger one wins. Example: 1000x600 into 400x300 gives round(2.5)=3 and
				// round(2.0)=2, so inSampleSize is 3. An image that fits keeps initscale at 0 and
				// the default sample size.
				if(infoWidth>adapter.fragment.imageWidth || infoHeight>adapter.fragment.imageHeight){
				    int widthRadio=Math.round(infoWidth*1.0f/adapter.fragment.imageWidth);
				    int heightRadio=Math.round(infoHeight*1.0f/adapter.fragment.imageHeight);
				    initscale=Math.max(widthRadio, heightRadio);
				
				}
				
				
				// A fresh stream over the same bytes is needed because the bounds pass has already
				// read the first one to its end.
				ByteArrayInputStream stream = new ByteArrayInputStream(
					responseBody);
				BitmapFactory.Options opts1 = new BitmapFactory.Options();
				
				if(initscale!=0){
					opts1.inSampleSize = initscale;
				}
				
				System.out.println("infoImgscale:"+initscale);

				opts1.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeStream(
					stream,
					null,
					opts1);

				ImageView imageView = new ImageView(adapter
					.fragment
					.activity);
				// 设置布局
				ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
				if (!(lp instanceof ViewGroup.MarginLayoutParams))
				{
					lp = new ViewGroup.MarginLayoutParams(
						lp);
				}
				ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) lp;
				lp2.setMargins(0, 0, 0, 0);

				// 设置图片
				imageView.setImageBitmap(bitmap);
				imageView.setPadding(
					0,
					0,
					0,
					0);
				// 添加视图
				container.addView(imageView, lp2);
			}
			catch (Exception e)
			{
				// Decode and view errors are only logged, and the row keeps any images that were
				// added before.
				e.printStackTrace();
			}


		}
		else
		{
			// 显示网络错误信息
			ExerciseUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc!", adapter
				.fragment.activity);
		}
	}
	@Override
	public void onFailure(
		int statusCode,
		Header[] headers,
		byte[] responseBody,
		Throwable error)
	{
		ExerciseUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc!", adapter.fragment.activity);
	}
}
