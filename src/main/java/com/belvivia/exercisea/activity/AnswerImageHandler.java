/*
 * Receives one answer image's bytes and decodes them in two passes: first the bounds, to pick a
 * downsampling factor against the activity's screen size, then the pixels. The result is appended
 * as an ImageView to the row container that AnswerAdapter3 passed in. Non-200 statuses and
 * failures show a network toast, while decode exceptions are only logged.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

class AnswerImageHandler extends AsyncHttpResponseHandler {
    final AnswerAdapter3 adapter;
    /**
     * The row's image container, to which images are appended and never replaced.
     */
    private final LinearLayout container;

    AnswerImageHandler(AnswerAdapter3 adapter, LinearLayout container) {
        this.adapter = adapter;
        this.container = container;
    }

    @SuppressLint("NewApi")
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (statusCode == 200) {
            try {
                // The bounds pass consumes this stream, so the pixel pass builds a second stream
                // over the same bytes.
                ByteArrayInputStream stream = new ByteArrayInputStream(response);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 只读取图片尺寸以计算缩放比例
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream, null, options);
                int width = options.outWidth;
                int height = options.outHeight;
                // A scale of 0 means no sampling; only an image larger than the screen in either
                // dimension gets a factor.
                int scale = 0;
                if (width > adapter.activity.screenWidth
                        || height > adapter.activity.screenHeight) {
                    int widthScale = Math.round(((float) width)
                            / adapter.activity.screenWidth);
                    int heightScale = Math.round(((float) height)
                            / adapter.activity.screenHeight);
                    // The larger factor is used so that both dimensions shrink. For example,
                    // 2160x1440 on a 1080x1920 screen gives round(2.0)=2 and round(0.75)=1, so
                    // scale 2 decodes it at 1080x720. A ratio of 1.4 rounds to 1, so that image
                    // stays full size.
                    scale = Math.max(widthScale, heightScale);
                }

                ByteArrayInputStream stream2 = new ByteArrayInputStream(response);
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                if (scale != 0) {
                    options2.inSampleSize = scale;
                }
                System.out.println("infoImgscale:" + scale);
                options2.inJustDecodeBounds = false;
                // decodeStream returns null for bytes it cannot decode, and such a null bitmap is
                // still added as an empty view.
                Bitmap infoimage = BitmapFactory.decodeStream(stream2, null,
                        options2);
                ImageView thisView = new ImageView(adapter.activity.activity);
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
                    lp = new ViewGroup.MarginLayoutParams(lp);
                }
                // Zero margins and padding make the images stack flush inside the container.
                lp.setMargins(0, 0, 0, 0);
                thisView.setImageBitmap(infoimage);
                thisView.setPadding(0, 0, 0, 0);
                // The handler was created on the UI thread in getView, and the library delivers
                // callbacks there, so adding views here is allowed.
                container.addView(thisView, lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ExerciseUtils
                    .showToast("请检查网络!", adapter.activity.activity);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                  Throwable error) {
        ExerciseUtils.showToast("请检查网络!", adapter.activity.activity);
    }

}
