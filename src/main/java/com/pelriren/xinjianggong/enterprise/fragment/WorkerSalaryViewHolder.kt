/*
 * Wraps an inflated worker-salary row without caching child views, so the adapter looks each one
 * up on bind.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class WorkerSalaryViewHolder(view: View) :
    RecyclerView.ViewHolder(
        view
    ) {

}
