/*
 * Compound view that inflates clock_digit_view into itself and keeps a TextView for the time, plus
 * two counters. start posts the ClockTicker runnable to a Handler and stop removes it; the ticker
 * gets this view. The counters are plain fields with getters and setters.
 */
package com.belvivia.exercisea.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;

public class ClockDigitView extends LinearLayout {

    Integer continueSecondTime =0;
    /**
     * Defaults to 60*2 = 120.
     */
    Integer minuteTime =60*2;

    TextView timeView;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the view,
     * normally the UI thread.
     */
    final Handler handler = new Handler();
    /**
     * A single final instance is required so that stop's removeCallbacks matches exactly what
     * start posted.
     */
    private final Runnable tick = new ClockTicker(this);
    public ClockDigitView(Context context) {
        super(context);
        initView(context);
    }

    public ClockDigitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public ClockDigitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        View v = LayoutInflater.from(context).inflate(R.layout.clock_digit_view, this);
        timeView = (TextView) v.findViewById(R.id.clock_digit_view_clock_time);
    }

    /**
     * Starts the ticker on the view.
     */
    public void start() {
        // Each call posts another run; calling start twice without stop queues the ticker twice.
        handler.post(tick);
    }

    /**
     * Stops the ticker on the view.
     */
    public void stop() {
        handler.removeCallbacks(tick);
    }
    public Integer getContinuesecondtime() {
        return continueSecondTime;
    }
    public Integer getMinutetime() {
        return minuteTime;
    }
    public void setContinuesecondtime(Integer second) {
        continueSecondTime  = second;
    }
    public void setMinutetime(Integer minute) {
        minuteTime  = minute;
    }
}
