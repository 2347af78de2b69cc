// Stand-in for Toaster (com.acmenxd.toaster): whether a toast waits for the one on screen.
package com.acmenxd.toaster;

public enum ToastNW {
    /** Replace the toast on screen at once. */
    No_NEED_WAIT,
    /** Show after the toast on screen has gone. */
    NEED_WAIT
}
