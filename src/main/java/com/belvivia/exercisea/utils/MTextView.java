/*
 * TextView that, after the normal measure pass, replaces its measured height with an estimate. The
 * estimate is the number of wrapped lines plus the number of newline breaks, times the font
 * height, plus compound top and bottom padding. The width used for wrapping depends on the height
 * measure mode, and the parent must be a LinearLayout because its padding is read through a cast.
 */
package com.belvivia.exercisea.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MTextView extends TextView {
    private Context context;


    public MTextView(Context context) {
        super(context);
        this.context = context;

    }

    public MTextView(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context =context;
    }
    public MTextView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context =context;

    }
    private float measureTextHeight(String textContent,int heightSpecsMode){

        float measuredWidth = getMeasuredWidth();
        //获取屏幕宽度
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        // Throws ClassCastException if the parent is not a LinearLayout.
        float parentPaddingLeft = ((LinearLayout) getParent()).getPaddingLeft();
        float parentPaddingRight = ((LinearLayout) getParent()).getPaddingRight();


        int spaceNum=0;
        if(textContent.contains("\n")){
            // Example: "a\nb" splits into two parts, giving one extra line; trailing empty parts
            // are dropped by split, so "a\nb\n" also gives one.
            spaceNum = textContent.split("\n").length-1;

        }
        int textLineNum;
        if(heightSpecsMode == MeasureSpec.UNSPECIFIED){

            // Example: text 500px wide on a 1080px screen with no padding gives ceil(500/1080) = 1
            // line.
            textLineNum = (int)Math.ceil(getPaint().measureText(textContent)/(screenWidth - getPaddingLeft() - parentPaddingLeft - parentPaddingRight - getPaddingRight()));
        }else {
            textLineNum = (int)Math.ceil(getPaint().measureText(textContent)/(measuredWidth - getPaddingLeft() - getPaddingRight()));

        }

        // Each line counts as descent minus ascent, with no line spacing added.
        float textHeight = (textLineNum+spaceNum) *(getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent);
        return textHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //内容的高度重新设置
        int heightSpecsMode = MeasureSpec.getMode(heightMeasureSpec);

        // Until a layout exists the height from super.onMeasure is kept.
        if (getLayout() != null) {

            float textHeight = measureTextHeight(getText().toString(),heightSpecsMode);
            int measuredHeight = (int) Math.ceil(textHeight) + getCompoundPaddingTop() + getCompoundPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        }
    }
}
