/*
 * Shows a list of messages in a pull-to-refresh list, marks a tapped message as read in the local
 * database and opens its content in a detail screen. The fragment keeps its own list of messages
 * in data; the adapter reads it by position, and refreshList replaces its contents. Views and
 * listeners are wired on the first onResume, so refreshList, finishRefresh and finishLoadMore need
 * the fragment's view to exist. Pull-to-refresh and load-more gestures call back into the host
 * activity, which must be a MessageActivity.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.MessageActivity
import com.pelriren.xinjianggong.enterprise.activity.MessageDetailActivity
import com.pelriren.xinjianggong.enterprise.dao.MessageInfoBeanDao
import com.pelriren.xinjianggong.enterprise.greendao.bean.MessageInfoBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_message_readding.view.*
import kotlinx.android.synthetic.main.item_message.view.*

class MessageReadingFragment(_data: ArrayList<MessageInfoBean> = ArrayList()) : BaseFragment() {

    // Views and listeners are set up on the first resume only
    private var excOnce: Boolean = true
    // Backing list for the adapter; it is only ever cleared and refilled, never reassigned, so the
    // adapter always reads this same instance.
    val data = ArrayList<MessageInfoBean>()

    // Copies the constructor list, so later changes to the caller's list do not reach the adapter.
    init {
        data.addAll(_data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_message_readding, container, false)
    }

    // Setup waits for onResume because view!! in initView and setListeners needs the inflated
    // view.
    override fun onResume() {
        super.onResume()
        if (excOnce) {
            initView()
            setListeners()
            excOnce = false
        }
    }

    private fun initView() {
        view!!.recyclerView.addItemDecoration(
            RecyclerViewDivider(
                context,
                RecyclerView.VERTICAL,
                ConvertUtil.dp2px(1),
                resources.getColor(R.color.divider)
            )
        )
        // Uses a plain holder; every bind reads data[position] directly, so the list must not
        // change without a notify call.
        view!!.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.tv_title.text = data[position].title
                holder.itemView.tv_time.text = DateUtil.getDateStringFromMillisecondsString(data[position].createDate)
                // The listener keeps the position it was bound with and uses it when the item is
                // tapped.
                holder.itemView.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View) {
                        // The in-memory flag is set even if the database update below does not
                        // happen.
                        data[position].readed = true
                        val daoSession = MyApplication.getDaoSession()
                        // Looks up stored rows with the same Id; only when exactly one matches is
                        // its uniqueId copied over, so update() writes to that row. With zero or
                        // several matches, only a message is logged.
                        val list =
                            daoSession.messageInfoBeanDao.queryBuilder().where(MessageInfoBeanDao.Properties.Id.eq(data[position].id)).list()
                        if (list != null && list.size == 1) {
                            data[position].uniqueId = list[0].uniqueId
                            daoSession.messageInfoBeanDao.update(data[position])
                            LogUtil.i("标记为已读")
                        } else {
                            LogUtil.i("标记为已读失败")
                        }
                        // Hides the unread dot directly instead of rebinding the row.
                        holder.itemView.v_dot.visibility = View.INVISIBLE
                        val intent = Intent(context, MessageDetailActivity::class.java)
                        intent.putExtra("content", data[position].content)
                        startActivity(intent)
                    }
                })
                // Both branches are needed because recycled rows keep the dot state from the item
                // they showed before.
                if (data[position].readed) {
                    holder.itemView.v_dot.visibility = View.INVISIBLE
                } else {
                    holder.itemView.v_dot.visibility = View.VISIBLE
                }
            }

            override fun getItemCount(): Int {
                return data.size
            }
        }
    }

    private fun setListeners() {
        // The cast throws if the host activity is not a MessageActivity.
        view!!.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                (activity as MessageActivity).refresh()
            }
        })
        view!!.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                (activity as MessageActivity).getMessageList()
            }
        })
    }

    // Replaces the whole list. With an empty list it shows the no-message view and hides the
    // refresh layout; otherwise it does the reverse.
    fun refreshList(_data: List<MessageInfoBean>) {
        data.clear()
        data.addAll(_data)
        view!!.recyclerView.adapter?.notifyDataSetChanged()
        if (data.size == 0) {
            view!!.ll_no_msg.visibility = View.VISIBLE
            view!!.refreshLayout.visibility = View.INVISIBLE
        } else {
            view!!.ll_no_msg.visibility = View.INVISIBLE
            view!!.refreshLayout.visibility = View.VISIBLE
        }
    }

    // Stops the pull-to-refresh animation started by the gesture.
    fun finishRefresh() {
        view!!.refreshLayout.finishRefresh()
    }

    // Stops the load-more animation started by the gesture.
    fun finishLoadMore() {
        view!!.refreshLayout.finishLoadMore()
    }
}
