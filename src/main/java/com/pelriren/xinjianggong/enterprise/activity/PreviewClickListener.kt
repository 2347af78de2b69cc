/*
 * Previews the safeList entry at the position fixed at construction, read through the adapter's
 * activity on each click.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.view.View

internal class PreviewClickListener(private val adapter: SafeLicenceImageAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = adapter.activity
        activity.previewPic(activity.safeList[position])
    }
}
