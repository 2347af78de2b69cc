// Stand-in for Toaster (com.acmenxd.toaster): shows a real Toast with the given view, gravity and
// duration (a long toast cut off after the duration).
package com.acmenxd.toaster;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

public final class Toaster {
    private static final int LONG_MILLIS = 3500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;
    private static long currentEnds;

    private Toaster() {
    }

    public static void show(ToastNW needWait, final ToastDuration duration, final int gravity, final View view) {
        long now = SystemClock.uptimeMillis();
        if (needWait == ToastNW.NEED_WAIT && current != null && currentEnds > now) {
            MAIN.postAtTime(new Runnable() {
                @Override
                public void run() {
                    show(ToastNW.No_NEED_WAIT, duration, gravity, view);
                }
            }, currentEnds);
            return;
        }
        if (current != null) {
            current.cancel();
        }
        final Toast toast = new Toast(view.getContext().getApplicationContext());
        toast.setView(view);
        toast.setGravity(gravity, 0, 0);
        int millis = Math.min(duration.millis, LONG_MILLIS);
        toast.setDuration(millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        current = toast;
        currentEnds = now + millis;
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
                if (current == toast) {
                    current = null;
                }
            }
        }, millis);
    }
}
