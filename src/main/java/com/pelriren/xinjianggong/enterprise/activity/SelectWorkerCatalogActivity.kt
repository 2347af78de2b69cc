/*
 * Lets the user pick worker catalogs from a grid and returns them, with an updated project bean,
 * to the calling activity. onCreate takes the caller's bean and earlier picks, wipes the bean's
 * worker data and root fields, then fetches the catalog tree. The tree is flattened into
 * allCatalog, with each node's root and dash-joined id path filled in. The grid shows
 * optionCatalogs, the search-filtered part of allCatalog, and each cell's view tag holds its
 * selected state. Every toggle changes selectedCatalogs and the bean's data list together so the
 * two stay aligned by index, and confirm builds the comma-separated root ids and names before
 * setting the result.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.GridSpacingItemDecoration
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.PublishProjectBean
import com.pelriren.xinjianggong.enterprise.bean.result.WorkerCatalogListResultBean
import kotlinx.android.synthetic.main.activity_select_worker_catalog.*
import kotlinx.android.synthetic.main.item_child_catalog.view.*

class SelectWorkerCatalogActivity : BaseActivity() {
    // Bean received from the caller and sent back on confirm; its programWorkerString.data gets
    // one entry per selected catalog.
    private var publishProjectBean = PublishProjectBean()
    // Flattened catalog list filled by getWorkerCatalogList: after flattening it holds the nodes
    // that have a null child list, not their parents.
    private val allCatalog = mutableListOf<WorkerCatalogListResultBean>()
    // The rows the grid currently shows; a search rebuilds it from allCatalog, and the adapter's
    // item count and positions index into it.
    internal val optionCatalogs = mutableListOf<WorkerCatalogListResultBean>()
    // Current picks in selection order; entry i matches entry i of
    // publishProjectBean.programWorkerString.data.
    internal val selectedCatalogs = mutableListOf<WorkerCatalogListResultBean>()
    // Picks passed in by the caller that no bound row has claimed yet; they are matched to
    // catalogs by nodeTree, not by identity, since they arrive as separate parcelled objects.
    internal val selectedCatalogsCopy = mutableListOf<WorkerCatalogListResultBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_worker_catalog)
        val parcelableExtra = intent.getParcelableExtra<PublishProjectBean>("publishProjectBean")
        if (parcelableExtra != null) {
            this.publishProjectBean = parcelableExtra
            // Data and root fields are emptied so they can be rebuilt from this screen's picks
            // alone; earlier picks come back through selectedCatalogsCopy instead.
            this.publishProjectBean.programWorkerString.data.clear()
            this.publishProjectBean.programWorkerString.rootIDs = ""
            this.publishProjectBean.programWorkerString.rootNames = ""
        }
        intent.getParcelableArrayListExtra<WorkerCatalogListResultBean>("selectedCatalogs")?.also {
            selectedCatalogsCopy.addAll(it)
        }
        initView()
        setListeners()
        getWorkerCatalogList()
    }

    private fun initView() {
        // Three columns with 10dp spacing; the final true argument is passed to
        // GridSpacingItemDecoration as-is.
        rv_worker_catalog_list_container.layoutManager = GridLayoutManager(this, 3)
        rv_worker_catalog_list_container.addItemDecoration(GridSpacingItemDecoration(3, ConvertUtil.dp2px(10), true))
        rv_worker_catalog_list_container.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val gray = Color.parseColor("#999999")
            private val blue = Color.parseColor("#0F73FF")

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(
                    LayoutInflater.from(this@SelectWorkerCatalogActivity).inflate(
                        R.layout.item_child_catalog,
                        parent,
                        false
                    )
                ) {}
            }

            override fun getItemCount(): Int {
                return optionCatalogs.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.tv_child_catalog.text = optionCatalogs[position].name
                // The tag starts as unselected on every bind, because recycled views still carry
                // the tag from their previous row.
                holder.itemView.tv_child_catalog.setTag(false)
                // Items passed in from the caller are taken over as selected the first time they are bound
                for (index in selectedCatalogsCopy.indices) {
                    if (selectedCatalogsCopy[index].nodeTree == optionCatalogs[position].nodeTree) {
                        holder.itemView.tv_child_catalog.setTag(true)
                        // Each entry passed in is claimed once and dropped from the copy. From
                        // then on, the row is found through the identity check below. An entry
                        // passed in is claimed when its row is first bound, or at confirm if it
                        // never was.
                        selectedCatalogsCopy.removeAt(index)
                        selectedCatalogs.add(optionCatalogs[position])
                        this@SelectWorkerCatalogActivity.publishProjectBean?.programWorkerString?.data?.add(
                            PublishProjectBean.ProgramWorker.Data().apply {
                                nodeTree = optionCatalogs[position].nodeTree
                                rootID = optionCatalogs[position].rootID.toString()
                                workerCatalogID = optionCatalogs[position].id.toString()
                                workerCatalogName = optionCatalogs[position].name
                            }
                        )
                        break
                    }
                }
                // Rows picked earlier in this session are matched by reference, so the same bean
                // object must stay in both allCatalog and selectedCatalogs.
                selectedCatalogs.forEach {
                    if (it === optionCatalogs[position]) {
                        holder.itemView.tv_child_catalog.setTag(true)
                        return@forEach
                    }
                }
                // The tag decided above drives the colours; the click handler reads the same tag,
                // so tag and colours never disagree for a bound row.
                changStatus(holder.itemView.tv_child_catalog.tag as Boolean, holder.itemView.tv_child_catalog)
                holder.itemView.tv_child_catalog.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View) {
                        // The tag, not a lookup in selectedCatalogs, decides whether this click
                        // selects or deselects.
                        val isSelected: Boolean = view.tag as Boolean
                        if (isSelected) {
                            view.setTag(false)
                            // The index is read before removing so the matching bean data entry at
                            // the same position can be dropped; this relies on both lists having
                            // been appended in step.
                            val indexOf = selectedCatalogs.indexOf(optionCatalogs[position])
                            selectedCatalogs.remove(optionCatalogs[position])
                            this@SelectWorkerCatalogActivity.publishProjectBean?.programWorkerString?.data?.removeAt(
                                indexOf
                            )
                        } else {
                            // Selecting appends to both lists in the same order, which keeps the
                            // index pairing that deselection depends on.
                            view.setTag(true)
                            selectedCatalogs.add(optionCatalogs[position])
                            this@SelectWorkerCatalogActivity.publishProjectBean?.programWorkerString?.data?.add(
                                PublishProjectBean.ProgramWorker.Data().apply {
                                    nodeTree = optionCatalogs[position].nodeTree
                                    rootID = optionCatalogs[position].rootID.toString()
                                    workerCatalogID = optionCatalogs[position].id.toString()
                                    workerCatalogName = optionCatalogs[position].name
                                }
                            )
                        }
                        changStatus(view.tag as Boolean, view)
                    }
                })
            }

            // Blue background and text mark a selected cell and gray marks an unselected one; the
            // view must be a TextView or the cast throws.
            fun changStatus(selected: Boolean, view: View) {
                if (selected) {
                    view.setBackgroundResource(R.drawable.rectangle_blue_02_bg)
                    (view as TextView).setTextColor(blue)
                } else {
                    view.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
                    (view as TextView).setTextColor(gray)
                }
            }
        }
    }

    private fun setListeners() {
        tv_ensure.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                // Entries passed in whose rows were never bound (off screen, or hidden by a search)
                // are still selected.
                allCatalog.filter { c -> selectedCatalogsCopy.any { it.nodeTree == c.nodeTree } }.forEach { c ->
                    selectedCatalogs.add(c)
                    // Each late pick gets a bean data entry too, keeping the two lists aligned
                    // before root ids are collected.
                    publishProjectBean.programWorkerString.data.add(PublishProjectBean.ProgramWorker.Data().apply {
                        nodeTree = c.nodeTree
                        rootID = c.rootID.toString()
                        workerCatalogID = c.id.toString()
                        workerCatalogName = c.name
                    })
                }
                // Emptied so a later bind cannot claim the same passed-in picks a second time.
                selectedCatalogsCopy.clear()
                // With nothing picked the activity closes without calling setResult, so the caller
                // receives the default cancelled result and no data.
                if (selectedCatalogs.size == 0) {
                    finish()
                    return
                }
                // Space-separated root names for display, returned as catalogString.
                val result = StringBuffer()
                // Collect each root catalog only once
                selectedCatalogs.forEachIndexed { index, workerCatalogListResultBean ->
                    if (publishProjectBean?.programWorkerString?.rootIDs?.length ?: 0 <= 0
                        || (!publishProjectBean?.programWorkerString?.rootIDs!!.startsWith("${selectedCatalogs[index].rootID},")
                                && !publishProjectBean?.programWorkerString?.rootIDs!!.contains(",${selectedCatalogs[index].rootID},"))
                    ) {
                        // The check above matches a whole comma-bounded id: with rootIDs "3,15," a
                        // root id 15 matches ",15," and is skipped, while a root id 5 matches
                        // neither "5," at the start nor ",5," and is appended, giving "3,15,5,".
                        result.append(selectedCatalogs[index].rootName)
                        result.append(" ")
                        publishProjectBean?.programWorkerString?.rootIDs =
                            publishProjectBean?.programWorkerString?.rootIDs + "${selectedCatalogs[index].rootID},"
                        publishProjectBean?.programWorkerString?.rootNames =
                            publishProjectBean?.programWorkerString?.rootNames + "${selectedCatalogs[index].rootName},"
                    }
                }
                // Drops the trailing comma left by the loop, so "3,15,5," becomes "3,15,5"; when
                // rootIDs starts empty, at least one pick means at least one "id," was appended
                // before this cut.
                publishProjectBean?.programWorkerString?.rootIDs =
                    publishProjectBean?.programWorkerString?.rootIDs!!.substring(
                        0,
                        publishProjectBean?.programWorkerString?.rootIDs!!.length - 1
                    )
                publishProjectBean?.programWorkerString?.rootNames =
                    publishProjectBean?.programWorkerString?.rootNames!!.substring(
                        0,
                        publishProjectBean?.programWorkerString?.rootNames!!.length - 1
                    )
                val intent = Intent()
                intent.putExtra("catalogString", result.toString())
                intent.putExtra("publishProjectBean", publishProjectBean as Parcelable)
                // mutableListOf is backed by ArrayList, so the cast holds; the caller can pass
                // this list back in as selectedCatalogs on its next launch.
                intent.putParcelableArrayListExtra("selectedCatalogs", selectedCatalogs as ArrayList<out Parcelable>)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        tv_search.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                val keyword = et_search.text!!.toString()
                optionCatalogs.clear()
                // String.contains with an empty keyword matches every name, so an empty search
                // shows the full flattened list again.
                for (i in allCatalog.indices) {
                    if (allCatalog[i].name.contains(keyword)) {
                        optionCatalogs.add(allCatalog[i])
                    }
                }
                // An empty result still refreshes the grid, leaving it blank while the toast
                // shows.
                if (optionCatalogs.size == 0) {
                    ToastUtil.showLongMiddleToast("未搜索到该工种 平台将尽快完善\n您也可以联系客服提供您宝贵的意见")
                }
                rv_worker_catalog_list_container.adapter?.notifyDataSetChanged()
            }
        })
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the box re-runs the search, which restores every catalog; other edits
                // wait for the search button.
                if (s?.length == 0) {
                    tv_search.callOnClick()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun getWorkerCatalogList() {
        val url = "https://api.example:8082/api/company/front/programoptions/workercatalog/list"
        HttpUtil.get(url, object : HttpCallBack<WorkerCatalogListResultBean>() {
            override fun onStatusOk4List(t: MutableList<WorkerCatalogListResultBean>) {
                super.onStatusOk4List(t)
                // An empty response leaves allCatalog and the grid untouched.
                if (t.size != 0) {
                    allCatalog.addAll(t)
                    for (i in t.indices) {
                        // Top-level nodes are their own root, and their path is just their id; for
                        // example a root with id 3 gets nodeTree "3", rootID 3 and rootName equal
                        // to its name.
                        t[i].parentName = t[i].name
                        t[i].rootID = t[i].id
                        t[i].rootName = t[i].name
                        t[i].nodeTree = t[i].id.toString()
                        // The recursive overload removes this node from allCatalog and appends its
                        // children, so the flattening must finish before optionCatalogs is copied
                        // below.
                        getWorkerCatalogList(t[i])
                    }
                    // The grid first shows the whole flattened list; searches later replace it
                    // with subsets.
                    optionCatalogs.addAll(allCatalog)
                    rv_worker_catalog_list_container.adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Replaces a catalog with its children in the flat list, recursively,
     * passing the root and node path down to each child.
     */
    private fun getWorkerCatalogList(workerCatalogListResultBean: WorkerCatalogListResultBean) {
        // A null child list marks a leaf that stays in allCatalog; a non-null but empty list still
        // removes the node and adds nothing, so that catalog is not offered at all.
        if (workerCatalogListResultBean.childCatalog != null) {
            // Children are appended at the end, so after flattening the list order follows
            // processing order rather than the tree's visual order.
            allCatalog.remove(workerCatalogListResultBean)
            allCatalog.addAll(workerCatalogListResultBean.childCatalog)
            for (i in workerCatalogListResultBean.childCatalog.indices) {
                workerCatalogListResultBean.childCatalog[i].parentName = workerCatalogListResultBean.name
                workerCatalogListResultBean.childCatalog[i].rootID = workerCatalogListResultBean.rootID
                workerCatalogListResultBean.childCatalog[i].rootName = workerCatalogListResultBean.rootName
                // The path grows by one dash-joined id per level: a child with id 7 under root "3"
                // gets "3-7", and its child with id 12 gets "3-7-12"; these paths are what
                // passed-in picks are matched on.
                workerCatalogListResultBean.childCatalog[i].nodeTree =
                    workerCatalogListResultBean.nodeTree + "-" + workerCatalogListResultBean.childCatalog[i].id
                getWorkerCatalogList(workerCatalogListResultBean.childCatalog[i])
            }
        }
    }
}
