/*
 * Single-method callback interface with a no-argument onSuccess notification.
 */
package com.pelriren.baselibrary.interfaces;

public interface videoDownLoadSuccess {
    void onSuccess();
}
