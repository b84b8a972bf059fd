/*
 * Opens a specific share screen inside one of two messaging clients, named by package and
 * activity, with an image file as the stream extra. Each method first asks ExerciseUtils whether
 * that package is installed and otherwise shows a toast on the given activity.
 */
package com.belvivia.exercisea.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 分享辅助类
 */
public class ShareHelper {

    //微信客户端包名
    public static String WECHAT_PACKAGE = "com.tencent.mm";

    //QQ客户端包名
    public static String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * 分享图片到微信
     * @param picFile 图片文件
     */
    public static void shareImageToWechat(Context context,File picFile,Activity activity){
        if(ExerciseUtils.isPackageInstalled(context, ShareHelper.WECHAT_PACKAGE)){
            Intent intent=new Intent();
            // An explicit component sends the intent straight to that activity instead of showing
            // a chooser.
            intent.setComponent(new ComponentName(WECHAT_PACKAGE,"com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction(intent.ACTION_SEND);
            intent.setType("image/*");
            // The image is attached only when it is an existing regular file; otherwise the intent
            // is sent without a stream.
            if(picFile != null && picFile.isFile() && picFile.exists()){
                //参数二：图片的地址
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFile));
                System.out.println("Uri.fromFile(picFile):" +Uri.fromFile(picFile));
            }
            // The new-task flag lets a context that is not an Activity start the share screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            ExerciseUtils.showToast("请先安装微信客户端",activity);
        }
    }

    /**
     * 分享到QQ
     */
    public static void shareImageToQQ(Context context,File picFile,Activity activity){
        if(ExerciseUtils.isPackageInstalled(context, ShareHelper.QQ_PACKAGE)){
            Intent intent=new Intent();
            intent.setComponent(new ComponentName(QQ_PACKAGE,"com.tencent.mobileqq.activity.JumpActivity"));
            intent.setAction(intent.ACTION_SEND);
            intent.setType("image/*");
            // Unlike the first method, the file is attached here without checking that it exists.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFile));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            ExerciseUtils.showToast("请先安装QQ客户端", activity);
        }
    }
}
