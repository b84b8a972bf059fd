/*
 * Puts a fixed string on the system clipboard: the constructor only stores the context and text,
 * and each copy() call fetches the clipboard service and sets a new plain-text clip labelled
 * "text".
 */
package com.belvivia.exercisea.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板操作辅助类
 */
public class ClipboardHelper {

    private Context context;

    private String text;

    //剪贴板管理者
    private ClipboardManager clipboardManager;

    //剪贴板内容
    private ClipData clipData;


    public ClipboardHelper(Context context,String text){
        this.context = context;
        this.text = text;
    }

    public void copy(){
        //获得剪贴板管理器
        clipboardManager=(ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);

        //创建一个剪贴文本
        clipData = ClipData.newPlainText("text", text);

        //设置剪贴板的内容
        clipboardManager.setPrimaryClip(clipData);
    }
}
