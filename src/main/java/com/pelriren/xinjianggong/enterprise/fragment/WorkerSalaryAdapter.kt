/*
 * Shows a read-only summary row for each worker category in the fragment's publishProjectBean,
 * reading every field from the bean again on each bind. The row count and each row's data come
 * from the same programWorkerString list. Both therefore need publishProjectBean and
 * programWorkerString to be non-null.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelriren.xinjianggong.enterprise.R

class WorkerSalaryAdapter(private val fragment: WorkerDetailFragment)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WorkerSalaryViewHolder(
            LayoutInflater.from(fragment.context).inflate(
                R.layout.item_worker_salary,
                parent,
                false
            )
        )       }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The salary block is shown only for recruitType 点工. INVISIBLE rather than GONE keeps its
        // space in the row.
        if(fragment.publishProjectBean?.recruitType=="点工")
        {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_salary).visibility = View.VISIBLE

        }else
        {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_salary).visibility = View.INVISIBLE

        }
                holder.itemView.findViewById<TextView>(R.id.tv_worker_catalog_name).text =
                    fragment.publishProjectBean!!.programWorkerString!!.data[position].workerCatalogName
                // For example, a workerNum of 3 is shown as 需3人.
                holder.itemView.findViewById<TextView>(R.id.tv_work_num).text = "需" + fragment.publishProjectBean!!.programWorkerString!!.data[position].workerNum + "人"
                // The cycles 面议 and 项目完成 are shown unchanged, and any other value gets 结 appended.
                if(fragment.myProjectInfo?.programPlan?.secycle=="面议"||fragment.myProjectInfo?.programPlan?.secycle=="项目完成")
                {
                    holder.itemView.findViewById<TextView>(R.id.tv_setime).text =
                        fragment.myProjectInfo?.programPlan?.secycle
                }else
                {
                    holder.itemView.findViewById<TextView>(R.id.tv_setime).text =
                        fragment.myProjectInfo?.programPlan?.secycle+"结"
                }

                // A salary of exactly 面议 is shown as it is. Otherwise the unit is appended, so 300
                // becomes 300元/人/日.
                if(fragment.publishProjectBean!!.programWorkerString!!.data[position].salary=="面议")
                {
                    holder.itemView.findViewById<TextView>(R.id.tv_salary).text = fragment.publishProjectBean!!.programWorkerString!!.data[position].salary
                }else
                {
                    holder.itemView.findViewById<TextView>(R.id.tv_salary).text = fragment.publishProjectBean!!.programWorkerString!!.data[position].salary+"元/人/日"
                }

    }

    override fun getItemCount(): Int {
        // The same list is indexed by position in onBindViewHolder, so every position below this
        // size has a matching entry.
        return fragment.publishProjectBean!!.programWorkerString!!.data!!.size
    }
}
