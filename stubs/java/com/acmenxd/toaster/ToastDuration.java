// Stand-in for Toaster (com.acmenxd.toaster): how long a toast stays, in milliseconds.
package com.acmenxd.toaster;

public final class ToastDuration {
    public final int millis;

    private ToastDuration(int millis) {
        this.millis = millis;
    }

    public static ToastDuration mk(int millis) {
        return new ToastDuration(millis);
    }
}
