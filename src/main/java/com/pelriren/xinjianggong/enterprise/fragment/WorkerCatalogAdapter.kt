/*
 * RecyclerView adapter with one editable row per worker catalog selected in WorkerDetailFragment.
 * The row count comes from fragment.selectedCatalogs, but each row's data is read by the same
 * index from publishProjectBean.programWorkerString.data, so the two lists must stay aligned. Each
 * bind swaps the row's text watchers for ones built on that row's data, then fills the fields. It
 * also takes the salary mode from the fragment's cb_type checkbox and shows or hides the salary
 * and count fields by recruitType. Deleting a row goes through a confirmation dialog, then
 * rebuilds the root ids and names, drops the matching data entry and calls fragment.updateProject.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean

class WorkerCatalogAdapter(val fragment: WorkerDetailFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only the watcher made in the latest bind; each row keeps its own watcher in its
     * EditText's tag.
     */
    private var salaryChangeListener: TextWatcher? = null
    private var peopleCountChangeListener: TextWatcher? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(LayoutInflater.from(fragment.context).inflate(R.layout.item_item_worker_catalog, parent, false)) {

        }
    }

    override fun getItemCount(): Int {
        return fragment.selectedCatalogs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Indexed by the adapter position, so data must have at least as many entries as
        // selectedCatalogs, or this throws.
        val data = fragment.publishProjectBean.programWorkerString.data[position]
        // Detaches the watchers this row's fields had (kept in their tags), then attaches new ones
        // bound to this row's data.
        holder.itemView.findViewById<EditText>(R.id.et_salary).removeTextChangedListener(holder.itemView.findViewById<EditText>(R.id.et_salary).tag as TextWatcher?)
        holder.itemView.findViewById<EditText>(R.id.et_people_count).removeTextChangedListener(holder.itemView.findViewById<EditText>(R.id.et_people_count).tag as TextWatcher?)
        salaryChangeListener = SalaryTextWatcher(this, data, holder)
        holder.itemView.findViewById<EditText>(R.id.et_salary).tag = salaryChangeListener
        holder.itemView.findViewById<EditText>(R.id.et_salary)
            .addTextChangedListener(salaryChangeListener)
        peopleCountChangeListener = WorkerNumTextWatcher(this, data, holder)
        holder.itemView.findViewById<EditText>(R.id.et_people_count).tag = peopleCountChangeListener
        holder.itemView.findViewById<EditText>(R.id.et_people_count)
            .addTextChangedListener(peopleCountChangeListener)
        val tvWorkerCatalogName = holder.itemView.findViewById<TextView>(R.id.tv_worker_catalog_name)
        tvWorkerCatalogName.text = data.workerCatalogName
        // The new watchers are already attached, so these setText calls also reach them with the
        // row's own values.
        holder.itemView.findViewById<EditText>(R.id.et_people_count).setText(data.workerNum)
        holder.itemView.findViewById<EditText>(R.id.et_salary).setText(data.salary)
        // requireView throws if the fragment has no view; the checkbox lives in the fragment's
        // layout, not in the row.
        val type = fragment.requireView().findViewById<CheckBox>(R.id.cb_type).isChecked
        if (type) {
            // In negotiable mode the stored salary is overwritten, and TYPE_NULL stops keyboard
            // input into the field.
            data.salary = "面议"
            holder.itemView.findViewById<EditText>(R.id.et_salary).apply {
                inputType = InputType.TYPE_NULL
            }
        } else {
            // Leaving negotiable mode clears a salary holding either character, so the numeric
            // field starts empty instead of showing text.
            if (data.salary.contains("面") || data.salary.contains("议")) {
                data.salary = ""
            }
            holder.itemView.findViewById<EditText>(R.id.et_salary).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
        holder.itemView.findViewById<EditText>(R.id.et_salary).setText(data.salary)
        // For this recruit type the period, count and salary views are INVISIBLE, so they keep
        // their space in the row.
        if (fragment.publishProjectBean.recruitType == "包工") {
            //包工

            val tv_period = holder.itemView.findViewById<TextView>(R.id.tv_period)
            tv_period.visibility = View.INVISIBLE

            holder.itemView.findViewById<EditText>(R.id.et_people_count).visibility = View.INVISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_salary).visibility = View.INVISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_people_count).visibility =
                View.INVISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_period).apply {
                visibility = View.VISIBLE
                // The period label shows the project's secycle value.
                text = fragment.publishProjectBean.secycle
            }
            holder.itemView.findViewById<EditText>(R.id.et_people_count).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_salary).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_people_count).visibility =
                View.VISIBLE
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener(object :
            CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                DialogUtil.showDialog("确认删除" + data.workerCatalogName + "?", "", "取消", "确认", object :
                    CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View?) {
                        // The node tree is read before removal so the matching entry in data can
                        // be found afterwards.
                        val nodeTree = fragment.selectedCatalogs[position].nodeTree
                        fragment.selectedCatalogs.removeAt(position)
                        // The whole list is rebound, so every row rebinds against the shortened
                        // selectedCatalogs.
                        fragment.requireView().findViewById<RecyclerView>(R.id.rv_worker_catalog_container).adapter?.notifyDataSetChanged()

                        DialogUtil.dismiss()
                        // With no catalogs left, the title is hidden and the project's worker
                        // data is emptied, but the project is not updated.
                        if (fragment.selectedCatalogs.size == 0) {
                            fragment.requireView().findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
                            fragment.publishProjectBean.programWorkerString.data.clear()
                            fragment.publishProjectBean.programWorkerString.rootIDs = ""
                            fragment.publishProjectBean.programWorkerString.rootNames = ""
                        } else {
                            // rebuild the comma-separated root ids and names from the remaining catalogs
                            fragment.publishProjectBean.programWorkerString.rootIDs = ""
                            fragment.publishProjectBean.programWorkerString.rootNames = ""
                            // The names appended here are never read afterwards.
                            val buffer = StringBuffer()
                            // Builds both strings with a trailing comma after each entry; for root
                            // ids 3 and 7 this gives "3,7,".
                            for (i in fragment.selectedCatalogs.indices) {
                                buffer.append(fragment.selectedCatalogs[i].rootName).append(" ")
                                fragment.publishProjectBean.programWorkerString.rootIDs =
                                    fragment.publishProjectBean.programWorkerString.rootIDs + fragment.selectedCatalogs[i].rootID + ","

                                fragment.publishProjectBean.programWorkerString.rootNames =
                                    fragment.publishProjectBean.programWorkerString.rootNames + fragment.selectedCatalogs[i].rootName + ","
                            }
                            // Drops the final comma, so "3,7," becomes "3,7". This branch runs
                            // only when at least one catalog remains, so the string is never empty
                            // here.
                            fragment.publishProjectBean.programWorkerString.rootIDs =
                                fragment.publishProjectBean.programWorkerString.rootIDs.substring(
                                    0,
                                    fragment.publishProjectBean.programWorkerString.rootIDs.length - 1
                                )
                            fragment.publishProjectBean.programWorkerString.rootNames =
                                fragment.publishProjectBean.programWorkerString.rootNames.substring(
                                    0,
                                    fragment.publishProjectBean.programWorkerString.rootNames.length - 1
                                )
                            // Removes only the first entry whose nodeTree matches. The break stops
                            // the loop right after the list is changed.
                            for (data in fragment.publishProjectBean.programWorkerString.data) {
                                if (data.nodeTree == nodeTree) {
                                    fragment.publishProjectBean.programWorkerString.data.remove(data)
                                    break
                                }
                            }
                            // Any remaining entry with an empty salary or worker count is set to
                            // "0" before the project is sent.
                            fragment.publishProjectBean.programWorkerString.data.forEach {
                                if (StringUtil.isEmpty(it.salary)) {
                                    it.salary = "0"
                                }
                                if (StringUtil.isEmpty(it.workerNum)) {
                                    it.workerNum = "0"
                                }
                            }
                            // Reached only when catalogs remain.
                            fragment.updateProject()
                        }
                    }
                })
            }
        })
    }
}
