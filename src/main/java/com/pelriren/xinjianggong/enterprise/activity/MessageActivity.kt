/*
 * Message centre with unread and read lists in two fragments that share one container and are
 * shown one at a time. Pages fetched from the server are merged with a local database, whose read
 * flag wins, and appended to an in-memory list that is then split. The unread fragment gets the
 * whole unread list each time. The read fragment gets only messages it has not been given before.
 * A request counter discards answers that arrive after a newer request, and finished loads stop
 * the fragments' refresh and load-more indicators.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.URLs
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.MessageListBean
import com.pelriren.xinjianggong.enterprise.bean.result.MessageListResultBean
import com.pelriren.xinjianggong.enterprise.dao.MessageInfoBeanDao
import com.pelriren.xinjianggong.enterprise.fragment.MessageReadedFragment
import com.pelriren.xinjianggong.enterprise.fragment.MessageReadingFragment
import com.pelriren.xinjianggong.enterprise.greendao.bean.MessageInfoBean

/**
 * 消息中心：未读、已读两个列表
 * 服务器的消息存入本地数据库，已读状态以本地数据库为准
 */
class MessageActivity : BaseActivity() {

    /**
     * Request body that carries paging; pageNum advances only after a full page arrives.
     */
    private val messageListBean = MessageListBean()
    /**
     * Turned off when a page comes back shorter than pageSize; refresh turns it back on.
     */
    private var canLoadMore = true
    // Counts the list requests sent; only the answer to the latest one is shown.
    private var requests = 0
    //已加载的消息
    private val messages = ArrayList<MessageInfoBean>()
    //已交给已读列表的消息id（已读列表只追加）
    private val readedIds = HashSet<Long>()
    /**
     * Created with empty lists and owned by this activity; its contents arrive only through
     * refreshList.
     */
    private val readingFragment = MessageReadingFragment(ArrayList())
    /**
     * Append-only read list: each message is handed over once, tracked by readedIds.
     */
    private val readedFragment = MessageReadedFragment(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //重建时系统恢复的旧页面不是本页持有、填充消息的页面：移除，initView 加入本页的
        supportFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach {
            // commitNow removes each fragment synchronously, before setContentView and initView
            // add the new pair to the container.
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        setContentView(R.layout.activity_message)
        initView()
        setListeners()
        getMessageList()
    }

    private fun initView() {
        // A single synchronous transaction, so both fragments exist, with the read list hidden,
        // before the first request is sent.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_message, readingFragment)
            .add(R.id.fl_message, readedFragment)
            .hide(readedFragment)
            .commitNow()
    }

    private fun setListeners() {
        findViewById<TextView>(R.id.tv_tab_unread).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                showTab(true)
            }
        })
        findViewById<TextView>(R.id.tv_tab_read).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View?) {
                showTab(false)
            }
        })
    }

    /**
     * Switches visibility only, so both fragments keep their views and state.
     */
    private fun showTab(unread: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (unread) {
            transaction.show(readingFragment).hide(readedFragment)
        } else {
            transaction.show(readedFragment).hide(readingFragment)
        }
        transaction.commitNow()
        // The selected tab's label uses fontBlue and the other uses fontGray.
        findViewById<TextView>(R.id.tv_tab_unread).setTextColor(resources.getColor(if (unread) R.color.fontBlue else R.color.fontGray))
        findViewById<TextView>(R.id.tv_tab_read).setTextColor(resources.getColor(if (unread) R.color.fontGray else R.color.fontBlue))
    }

    /**
     * 下拉刷新：从第一页重新加载
     */
    fun refresh() {
        // Clearing the in-memory list leaves readedIds untouched, so read messages already given
        // to the read list are not appended again after a refresh.
        messages.clear()
        messageListBean.pageNum = 1
        canLoadMore = true
        // Increments requests, so an older page still in flight is discarded when it returns.
        getMessageList()
    }

    /**
     * 加载下一页
     */
    fun getMessageList() {
        // Nothing more to load, so only the indicators the caller started are stopped.
        if (!canLoadMore) {
            loadFinish()
            return
        }
        // This call's number, compared in the callback to detect that a newer request was sent
        // meanwhile.
        val request = ++requests
        HttpUtil.post(URLs.MESSAGE_LIST, messageListBean.jsonString, object : HttpCallBack<MessageListResultBean>() {
            override fun onStatusOk(t: MessageListResultBean) {
                super.onStatusOk(t)
                // A later request (a refresh) was sent meanwhile: these rows are stale.
                if (request != requests) {
                    return
                }
                // Saving first lets each row take its local uniqueId and read flag before it joins
                // messages.
                saveMessages(t.rows)
                messages.addAll(t.rows)
                // With pageSize 10, 10 rows move on to the next page, while 7 rows or an empty
                // page end paging.
                if (t.rows.size >= messageListBean.pageSize) {
                    messageListBean.pageNum++
                } else {
                    canLoadMore = false
                }
                showMessages()
            }

            // Indicators are stopped here rather than in onStatusOk, so the stale-answer return
            // above does not bypass loadFinish.
            override fun alwaysPerform() {
                super.alwaysPerform()
                loadFinish()
            }
        })
    }

    /**
     * 新消息存入本地数据库；已有的消息取本地的主键和已读状态
     */
    private fun saveMessages(rows: List<MessageInfoBean>) {
        // One query per row by server id. An unknown id is inserted as unread. A known id takes
        // the stored primary key and read flag, which replace whatever the server sent, and the
        // stored row itself is not updated.
        val dao = MyApplication.getDaoSession().messageInfoBeanDao
        for (item in rows) {
            val list = dao.queryBuilder().where(MessageInfoBeanDao.Properties.Id.eq(item.id)).list()
            if (list.isEmpty()) {
                item.readed = false
                dao.insert(item)
            } else {
                item.uniqueId = list[0].uniqueId
                item.readed = list[0].readed
            }
        }
    }

    private fun showMessages() {
        // Skipped while the fragment has no view.
        if (readingFragment.view != null) {
            // Replaced with every unread message loaded so far, in load order.
            readingFragment.refreshList(messages.filter { !it.readed })
        }
        if (readedFragment.view != null) {
            // readedIds.add returns false for ids already seen, so only read messages not yet
            // passed on survive the filter. Example: ids 5 and 7 are read on page 1; after a
            // refresh 5, 7 and 9 are read, and only 9 is passed.
            val newReaded = messages.filter { it.readed && readedIds.add(it.id) }
            if (newReaded.isNotEmpty()) {
                readedFragment.refreshList(newReaded)
            }
        }
    }

    private fun loadFinish() {
        if (readingFragment.view != null) {
            readingFragment.finishRefresh()
            readingFragment.finishLoadMore()
        }
        readedFragment.finishRefresh()
        readedFragment.finishLoadMore()
    }
}
