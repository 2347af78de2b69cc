/*
 * Shows read messages in a pull-to-refresh list that has no unread markers. The fragment keeps its
 * own list of message beans, seeded from the constructor and extended by refreshList, and the
 * anonymous adapter reads that list directly. Pull-down and load-more gestures call back into the
 * host MessageActivity. The host can push new items with refreshList and stop the spinners with
 * finishRefresh or finishLoadMore. When the list is empty, the refresh layout gives way to a
 * no-message placeholder.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MessageActivity
import com.pelriren.xinjianggong.enterprise.greendao.bean.MessageInfoBean
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MessageReadedFragment(_data:ArrayList<MessageInfoBean> = ArrayList()):BaseFragment() {

    /**
     * Items are only appended to this list; nothing in this class removes them.
     */
    private val data = ArrayList<MessageInfoBean>()

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var rvReaded: RecyclerView

    init {
        data.addAll(_data)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_message_readed, container, false)

        initView(view)

        setListeners()

        return view
    }

    private fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
        // Both listeners cast the host to MessageActivity, so attaching the fragment to any other
        // activity throws a ClassCastException on the first gesture.
        refreshLayout.setOnRefreshListener {
            (activity as MessageActivity).refresh()
        }
        refreshLayout.setOnLoadMoreListener {
            (activity as MessageActivity).getMessageList()
        }

        rvReaded = view.findViewById(R.id.rv_readed)
        rvReaded.adapter = object : RecyclerView.Adapter<MyViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                val view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)
                return MyViewHolder(view)
            }

            override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                holder.tvTitle.text = data[position].title
                holder.tvTime.text = DateUtil.getDateStringFromMillisecondsString(data[position].createDate)
                // Every bind sets the dot to GONE, so a recycled holder never shows the unread dot
                // here.
                holder.vDot.visibility = View.GONE
            }

            override fun getItemCount(): Int {
                return data.size
            }

        }
    }

    private fun setListeners() {

    }

    override fun onResume() {
        super.onResume()
        // Passing null adds nothing and only re-applies the empty-state visibility to the current
        // list.
        refreshList(null)
    }

    fun refreshList(_data:List<MessageInfoBean>?) {
        if (_data!=null) {
            data.addAll(_data)
            // Items can arrive before onCreateView has set the RecyclerView; this check skips the
            // notify, and the adapter later reads the already-filled list.
            if (this::rvReaded.isInitialized) {
                rvReaded.adapter?.notifyDataSetChanged()
            }
        }
        // With zero items the placeholder shows, and the refresh layout becomes INVISIBLE, which
        // keeps its space in the layout rather than collapsing it.
        if (data.size==0) {
            requireView().findViewById<LinearLayout>(R.id.ll_no_msg).visibility = View.VISIBLE
            refreshLayout.visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_no_msg).visibility = View.INVISIBLE
            refreshLayout.visibility = View.VISIBLE
        }
    }

    fun finishRefresh() {
        // The check makes this call a no-op until initView has run.
        if (this::refreshLayout.isInitialized) {
            refreshLayout.finishRefresh()
        }
    }

    fun finishLoadMore() {
        if (this::refreshLayout.isInitialized) {
            refreshLayout.finishLoadMore()
        }
    }

    private class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var vDot: View = itemView.findViewById(R.id.v_dot)
    }
}
