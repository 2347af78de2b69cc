/*
 * Copies the typed worker count into its category bean and shows the unit label only while the
 * field is non-empty. It then asks the fragment whether all categories are complete, to enable or
 * disable publishing.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean

class WorkerNumTextWatcher(
    private val owner: WorkerCatalogAdapter,
    private val bean: PublishProjectBean.ProgramWorker.Data,
    private val holder: RecyclerView.ViewHolder
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * The bean is updated before the completeness check so the check reads the current text. The
     * fragment's view must exist, or view!! throws.
     */
    override fun afterTextChanged(s: Editable) {
        bean.workerNum = s.toString()

        if (s.length > 0) {

            holder.itemView.findViewById<TextView>(R.id.tv_unit).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_unit).visibility =
                View.GONE

        }
        // The button state is recomputed for empty and non-empty text alike, so clearing the field
        // can disable publishing.
        owner.fragment.view!!.findViewById<Button>(R.id.btn_publish).isEnabled =  owner.fragment.categoriesIsComplete()


    }


}
