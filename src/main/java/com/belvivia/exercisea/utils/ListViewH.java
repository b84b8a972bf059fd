/*
 * ListView that measures its height with AT_MOST and a very large limit, so it reports the full
 * height of all its rows instead of scrolling within a bounded height.
 */
package com.belvivia.exercisea.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewH extends ListView {
    public ListViewH(Context context) {
        super(context);
    }

    public ListViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewH(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        //宽度不变，高度强制以 at_most 模式测量，使列表完整展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so the size is Integer.MAX_VALUE >> 2
        // (536870911) to fit in the remaining bits.
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}
