/*
 * Copies the salary field into its worker category's data as the user types. It then sets the
 * keyboard type and the money labels, and re-checks whether the fragment's publish button may be
 * enabled. Each instance is tied to one bean and one row holder.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean

class SalaryTextWatcher(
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
     * Runs after each edit. The bean is written first so that categoriesIsComplete sees the new
     * value. The owning fragment must have a view, or view!! throws.
     */
    override fun afterTextChanged(s: Editable) {
        bean.salary = s.toString()
        // Numeric input is reset on every edit and is switched off below only when the text holds
        // 面 or 议.
        holder.itemView.findViewById<EditText>(R.id.et_salary).setInputType(InputType.TYPE_CLASS_NUMBER)
        // Non-empty text without 面 or 议 counts as a number, so the unit label is shown. Empty text
        // falls to the else branch, which hides both labels but keeps numeric input.
        if(s.length > 0&&!bean.salary!!.contains("面")&&!bean.salary!!.contains("议")) {
            holder.itemView.findViewById<TextView>(R.id.tv_money_unit).visibility = View.VISIBLE

            owner.fragment.view!!.findViewById<Button>(R.id.btn_publish).isEnabled =  owner.fragment.categoriesIsComplete()

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_money_type).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_money_unit).visibility =
                View.GONE
            // negotiable salary text: stop numeric keyboard input
            if(bean.salary!!.contains("面")||bean.salary!!.contains("议"))
            {
                holder.itemView.findViewById<EditText>(R.id.et_salary).setInputType(
                    InputType.TYPE_NULL)

            }

            owner.fragment.view!!.findViewById<Button>(R.id.btn_publish).isEnabled =  owner.fragment.categoriesIsComplete()
        }
    }

}
