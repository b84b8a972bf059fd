/*
 * Advances a ClockDigitView's elapsed-second counter and rewrites its status text, then reposts
 * itself on the view's handler, so once posted it repeats every second until removed from that
 * handler.
 */
package com.belvivia.exercisea.utils;

/**
 * 计时类,每秒触发事件，更新时钟的显示情况
 */
class ClockTicker implements Runnable {
    final ClockDigitView view;
    ClockTicker(ClockDigitView sender) {
        view = sender;
    }
    public void run() {
        Integer minuteTime = 0;
        Integer secondTime = 0;

        //计数秒
        view.continueSecondTime++;

        //更新显示内容
        secondTime = view.continueSecondTime % 60;
        // Integer division already truncates, so 125 seconds gives 2 minutes and 5 seconds.
        minuteTime = (int)Math.floor(view.continueSecondTime / 60);

        String timeInfo;
        Integer leftTimeInfo =  view.minuteTime - minuteTime;
        timeInfo = "已进行" +String.format("%02d:%02d" , minuteTime, secondTime) + ",还剩下" + leftTimeInfo + "分钟";
        view.timeView.setText(timeInfo);

        //每隔1秒，触发里面内容
        view.handler.postDelayed(this, 1000);
    }
}
