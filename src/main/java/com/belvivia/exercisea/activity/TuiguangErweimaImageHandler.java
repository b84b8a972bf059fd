/*
 * Decodes a downloaded image for TuiguangErweimaActivity in two passes. The first pass reads only
 * the image size, and the second decodes with a sample size chosen from the screen width. When no
 * subsampling was applied, the image is scaled to the screen width. The result is shown in the
 * given ImageView and saved through activity.saveBitmap, and the saved file is recorded as
 * activity.imageFile. onFailure does nothing, and exceptions are only printed.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

class TuiguangErweimaImageHandler extends AsyncHttpResponseHandler {
	/**
	 * The limits are copied from the activity's screen size at construction and are not updated
	 * afterwards.
	 */
	private Integer maxWidth = 0;
	private Integer maxHeight = 0;
	private ImageView imageView;
	private String imagePath;
	final TuiguangErweimaActivity activity;
	
	public TuiguangErweimaImageHandler(TuiguangErweimaActivity activity, ImageView imageView, String imagePath) {
		super();
		this.activity = activity;
		this.imageView = imageView;
		maxWidth = activity.screenWidth;
		maxHeight = activity.screenHeight;
		this.imagePath = imagePath;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try{
			if (statusCode == 200){
				
					//inJustDecodeBounds，可以在decode的时候避免内存的分配，它会返回一个null的Bitmap,
					//inSampleSource，缩放的倍数，如果等于2，那么出来的图片的宽和高都会是原来的1/2
					
					ByteArrayInputStream inputStream = new ByteArrayInputStream(responseBody);
					
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					// With inJustDecodeBounds set, this call only fills outWidth and outHeight. It
					// consumes the stream, so a new stream is opened for the real decode.
					BitmapFactory.decodeStream(inputStream, null, opt);
					int imageScale = 0;
					//获得图片宽、高原始值
					int w = opt.outWidth;
					int h = opt.outHeight;
					if (w > maxWidth || h > maxHeight) {
						// The sample size uses only the width ratio, rounded, even when the height
						// is what exceeded the limit. For example, on a 1080-wide screen a
						// 2160-wide image gives 2, a 1500-wide image gives round(1.39)=1, and a
						// 400-wide but overly tall image gives round(0.37)=0.
						imageScale = Math.round(((float) w / maxWidth));
					}		
					
					inputStream = new ByteArrayInputStream(responseBody);
					opt = new BitmapFactory.Options();
					new BitmapFactory.Options().inSampleSize = 1; 
					// A scale of 0 means the image is decoded at full size.
					if (imageScale != 0) {
						opt.inSampleSize = imageScale;
					} else {
						opt.inSampleSize = 1;
					}
					System.out.println("infoImgscale:" + imageScale);
					
					//将其设置回false
					opt.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
					w = bitmap.getWidth();
					h = bitmap.getHeight();					
					// Without subsampling, the bitmap is resized to exactly the screen width, with
					// equal factors on both axes to keep the aspect ratio. For example, a 540x540
					// image on a 1080-wide screen gets factor 2.0 and becomes 1080x1080.
					if (imageScale == 0 || imageScale == 1)
					{
						float scaleWidth = ((float) maxWidth / w);
						float scaleHeight = scaleWidth;
						
						Matrix matrix = new Matrix();						
						matrix.setScale((float)(1.0 * scaleWidth), (float)(1.0 * scaleHeight));
						
						//生成缩放后的Bitmap对象
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
					}
					imageView.setImageBitmap(bitmap);
					//保存图片
					URI imageUri = activity.saveBitmap(bitmap);
					System.out.println("uri:"+imageUri.toString());
					activity.imageFile = new File(imageUri);
					System.out.println("TuiguangErweimaActivity uri:"+Uri.fromFile(activity.imageFile));	
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
