/*
 * Simulates a tap by building a down and an up MotionEvent at the view's on-screen position and
 * passing both straight to the view's onTouchEvent.
 */
package com.pelriren.baselibrary.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class ClickUtil {

    /**
     * 模仿点击事件
     *
     * @param view 控件
     */
    public static void imitationClick(View view) {
        imitationClick(view, 200);
    }

    /**
     * 模仿点击事件
     *
     * @param view     控件
     * @param duration 时长
     */
    public static void imitationClick(View view, int duration) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int locX = location[0];
        int locY = location[1];
        long downTime = SystemClock.uptimeMillis();
        final MotionEvent downEvent = MotionEvent.obtain(
                downTime,
                downTime,
                MotionEvent.ACTION_DOWN, locX,
                locY , 0);
        // The up event's timestamp is the down time plus duration, 200 ms by default, though both
        // events are delivered at once.
        downTime += duration;
        final MotionEvent upEvent = MotionEvent.obtain(downTime,
                downTime,
                MotionEvent.ACTION_UP,
                locX,
                locY, 0);
        // Calling onTouchEvent directly skips dispatchTouchEvent, so any OnTouchListener on the
        // view is not invoked.
        view.onTouchEvent(downEvent);
        view.onTouchEvent(upEvent);
        downEvent.recycle();
        upEvent.recycle();
    }
}
