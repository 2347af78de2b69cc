/*
 * Declares a two-method callback with no-argument confirm and cancel handlers.
 */
package com.pelriren.baselibrary.interfaces;

public interface CheckPostStatusListener {
    void onConfirm();

    void onCancel();
}
