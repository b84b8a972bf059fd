/*
 * Turns downloaded image bytes into a bitmap for an ImageView. On status 200 it reads only the
 * image's dimensions, derives a sample size from the constructor's limits, decodes again with it,
 * and when no real downsampling happened rescales the bitmap to maxWidth minus 30 pixels wide.
 * Exceptions are printed and leave the view unchanged; other statuses and failures do nothing.
 */
package com.belvivia.exercisea.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 实现网络图片的加载显示(内存占用较少)
 */
public class ScaledImageHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    //显示的图片控件
    private ImageView imageView;
    private Integer maxWidth = 0;
    private Integer maxHeight = 0;

    public ScaledImageHandler(ImageView imageView,Integer maxWidth,Integer maxHeight) {
        this.imageView = imageView;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        //返回200表示下载成功
        try{
            if(statusCode == 200){
                //先获取图片的尺寸大小
                ByteArrayInputStream bis = new ByteArrayInputStream(binaryData);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Fills outWidth and outHeight without allocating pixel memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bis,null,options);
                int w = options.outWidth; //原图片的宽度
                int h = options.outHeight; //原图片的高度
                //计算压缩比率
                int scale = 0;
                if(w > maxWidth || h>maxHeight){
                    // A 2000x1000 image with limits 500x500 gives round(4.0)=4 and round(2.0)=2,
                    // so every fourth pixel is kept; images within both limits keep scale 0.
                    scale = Math.max(Math.round(((float) w) / maxWidth),Math.round(((float) h) / maxHeight));
                }
                //图片加载到内存中，并对图片进行缩放
                ByteArrayInputStream bis2 = new ByteArrayInputStream(binaryData);
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                if(scale != 0){
                    options2.inSampleSize = scale; //1表示不缩放，大于1时，则按比例缩小
                }else{
                    options2.inSampleSize = 1;
                }
                System.out.println("infoImgscale:" +scale);
                options2.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeStream(bis2, null, options2);
                //如果图片未被压缩，则按控件宽度(减去30)缩放图片
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Scale 1 occurs when a ratio rounds down, e.g. width 600 against 500.
                if(scale == 0 || scale == 1){
                   // With maxWidth 500 and a 300-pixel bitmap the factor is 470/300, about 1.57,
                   // applied to both axes to keep the aspect ratio.
                   double maxScale = (float)(maxWidth - 30) / bitmapWidth;
                    Matrix matrix = new Matrix();
                    matrix.setScale((float)(1 * maxScale),(float)(1 * maxScale));
                    Bitmap bitmapResult  = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
                    imageView.setImageBitmap(bitmapResult);
                }else{
                    imageView.setImageBitmap(bitmap);
                }
            }
        }catch (Exception e){
            //抓获异常，并输出
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

    }
}
