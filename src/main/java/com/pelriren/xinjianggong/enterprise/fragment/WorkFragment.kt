/*
 * Shows the company's projects as a paged, filterable list with pull-to-refresh, and turns each
 * project's status string into row text, colours, buttons and click actions. The company ID comes
 * from the account object stored in shared preferences. It goes into one shared request bean that
 * also holds the filter status and page number. getMyProject posts that bean, adds the returned
 * rows to data and moves to the next page, while refreshData resets the page and empties the list
 * before loading again. Binding a row goes through getStatusString, which chooses the texts for
 * each status and passes them to setUI. setUI wires the re-match and evaluation buttons, and
 * matchAgain posts a status change to the server.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.IntentUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.baselibrary.widget.RecyclerViewDivider
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EvaluateMonitorActivity
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity
import com.pelriren.xinjianggong.enterprise.activity.WorkProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.bean.MyProjectListBean
import com.pelriren.xinjianggong.enterprise.bean.UpdateProjectStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.CardInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.TelephoneResultBean
import com.pelriren.xinjianggong.enterprise.util.AccountUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_work.*

class WorkFragment() :
    BaseFragment() {

    // isFin 放在 arguments 里，系统重建本页时（无参构造）一并恢复
    constructor(isFin: Boolean) : this() {
        arguments = Bundle().apply { putBoolean("isFin", isFin) }
    }

    // requireArguments throws if the fragment was built with the no-arg constructor and arguments
    // were never set; a missing key inside existing arguments reads as false.
    private val isFin: Boolean
        get() = requireArguments().getBoolean("isFin")

    // Rows the adapter shows, read by index on every bind. The list is changed in place and
    // followed by notifyDataSetChanged, so the adapter and this list must not be swapped for
    // another instance.
    val data: MutableList<MyProjectListResultBean.ProjectInfoBean> = mutableListOf()

    // One request bean is shared by every list load. onCreateView and onResume set its company ID,
    // filter taps set proStatus, and successful loads advance pageNum, so each request carries the
    // latest filter and page.
    private val myProjectListBean = MyProjectListBean()
    // Becomes false after a page returns fewer rows than pageSize. After that, getMyProject only
    // stops the refresh and footer animations until refreshData sets it back to true.
    private var canLoadMore = true
    // Stays true until the first onResume has built the adapter and listeners. Later resumes
    // refresh the list instead of attaching a second set of listeners and decorations.
    private var excOnce = true
    // Written only by getWorkerPhoneNumber just before dialling.
    private var monitorPhoneNumber: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The cast throws if no AccountInfoResultBean is stored under ACCOUNT_INFO, and
        // companyList[0] throws on an empty list; only the first company is ever used.
        myProjectListBean.companyID =
            (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0].id
        // Filter value used until the user taps another filter item; it is sent as-is in the list
        // request.
        myProjectListBean.proStatus = 22

        return inflater.inflate(R.layout.fragment_work, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so a company change stored elsewhere is in the bean before
        // the first load or refreshData below sends the request.
        myProjectListBean.companyID =
            (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0].id
        // The first resume must set up the adapter and listeners before the first load, so that
        // the success callback has an adapter to notify.
        if (excOnce) {
            initView()
            setListeners()
            getMyProject()
            excOnce = false
        } else {
            // Later resumes reload from page 1, so changes made in detail or evaluation screens
            // show up when the user returns.
            refreshData()
        }
    }

    private fun initView() {
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
        // Pulling down restarts at page 1. Pulling up asks for whatever pageNum the last full page
        // left in the bean.
        refreshLayout.setOnRefreshListener {

            refreshData()
        }
        refreshLayout.setOnLoadMoreListener {

            getMyProject()
        }

        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Adds a 10dp vertical gap in the divider colour between rows.
        recyclerView.addItemDecoration(
            RecyclerViewDivider(
                context,
                LinearLayout.VERTICAL,
                ConvertUtil.dp2px(10),
                resources.getColor(R.color.divider)
            )
        )

        // Anonymous adapter that reads data directly. Each holder is a plain ViewHolder, and every
        // child view is looked up by id on each bind.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_work_my_project_info, parent, false)
                return object : RecyclerView.ViewHolder(inflate) {}
            }

            override fun getItemCount() = data.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

                holder.itemView.findViewById<TextView>(R.id.tv_project_name).text =
                    data[position].name

                holder.itemView.run {
                    findViewById<TextView>(R.id.tv_address).text =
                        "${data[position].province} ${data[position].city}"

                    // needCom is true when locked is "y". needEva is true only when the project is
                    // "finish" and companyRateFlag is not "y". For example, status "finish" with
                    // flag "n" gives needEva true, and the row offers to rate the team; with flag
                    // "y" the row offers to view the rating.
                    val needCom = data[position].locked == "y"
                    val needEva = data[position].companyRateFlag != "y" &&
                            data[position].status == "finish"
                    // Passes the row's nine status-related views, so that one call sets progress
                    // text, error note, both buttons, detail button style and both markers.
                    getStatusString(
                        this@WorkFragment.data[position].status,
                        data[position].agreeImgUrl,
                        findViewById(R.id.tv_progress),
                        findViewById(R.id.tv_error),
                        findViewById(R.id.tv_left),
                        findViewById(R.id.tv_right),
                        findViewById(R.id.tv_detail),
                        findViewById(R.id.iv_error),
                        findViewById(R.id.iv_invite_eva),
                        needCom,
                        needEva,
                        data[position]
                    )

                    // Both dates use a year-month-day pattern with Chinese unit characters.
                    findViewById<TextView>(R.id.tv_into_date).text =
                        DateUtil.convertDate(data[position]?.intoDate, "yyyy年MM月dd日")
                    findViewById<TextView>(R.id.tv_finish_date).text =
                        DateUtil.convertDate(data[position]?.finishDate, "yyyy年MM月dd日")
                    // Only the exact recruitType "包工" gets the first icon; any other value,
                    // including null, gets the second.
                    if (data[position].recruitType == "包工") {
                        findViewById<ImageView>(R.id.iv_work_style).setImageResource(R.mipmap.icon_work_style_baogong)
                    } else {
                        findViewById<ImageView>(R.id.iv_work_style).setImageResource(R.mipmap.icon_work_style_diangong)
                    }
                    findViewById<TextView>(R.id.tv_cop_monitor).text =
                        "合作班组长 ${data[position].workerName}"
                }

                // Set again on every bind, so a recycled row's detail button always acts on the
                // position it was last bound to.
                holder.itemView.findViewById<TextView>(R.id.tv_detail).setOnClickListener(object :
                    CustomOnClickListener<Any>() {
                    override fun onCustomClick(v: View?) {
                        val intent =
                            Intent(context, WorkProjectDetailActivity::class.java)


                        // Opens a progress dialog with an empty message while the worker card
                        // request runs.
                        MyProgressDialog.showMessage("")

                        // The request path ends with the row's workerID and matchID joined by a
                        // hyphen.
                        HttpUtil.get("https://api.enterprise.example:8082/api/company/front/program/workercard/${data[position].workerID}-${data[position].matchID}",
                            object : HttpCallBack<CardInfoResultBean>() {
                                override fun onStatusOk(t: CardInfoResultBean) {
                                    super.onStatusOk(t)
                                    // inviteStatus "ba" always marks the detail screen as opened
                                    // fromMonitor. "c" or "e" does so only when the row's own
                                    // status is "cancelagree"; any other value leaves the extra
                                    // out.
                                    if (t.inviteStatus == "ba") {
                                        intent.putExtra("fromMonitor", true)
                                    } else if (t.inviteStatus == "c" || t.inviteStatus == "e") {
                                        if (this@WorkFragment.data[position].status == "cancelagree") {
                                            intent.putExtra("fromMonitor", true)
                                        }
                                    }
                                    // The detail screen always gets the server's inviteStatus and
                                    // the row bean. The Parcelable cast throws if ProjectInfoBean
                                    // does not implement Parcelable.
                                    intent.putExtra("inviteStatus", t.inviteStatus)
                                    intent.putExtra(
                                        "myProjectInfo",
                                        this@WorkFragment.data[position] as Parcelable
                                    )
                                    startActivity(intent)
                                }

                                override fun onStatusFailure(resultBaseBean: ResultBaseBean?) {
                                    super.onStatusFailure(resultBaseBean)
                                    // On a failed status the detail screen is not opened; only a
                                    // short toast is shown.
                                    ToastUtil.showShort("数据异常")
                                }
                            })
                    }
                })
            }

        }
    }

    // Maps a project status to the setUI arguments. The colour code is 0 for most statuses, 1
    // (red) for problem states and 2 for "finish". Only "cancelagree" and "refuse" fill the left
    // button. Only "finish" fills the right button. isCom is true only for intoed, building,
    // beinspect, noinspect, inspected, besettle and matchsuc, which are the statuses where a
    // complaint overlay may apply.
    fun getStatusString(
        programStatus: String,
        agreeImgUrl: String,
        progress: TextView,
        error: TextView,
        left: TextView,
        right: TextView,
        detail: TextView,
        iv_error: ImageView,
        iv_eva: ImageView,
        needCom: Boolean,
        needEva: Boolean,
        data: MyProjectListResultBean.ProjectInfoBean
    ) {

        // Logs each bound status at error level.
        LogUtil.e("列表状态:", programStatus)
        when (programStatus) {
            "beupload" -> {
                // For "beupload", an empty agreeImgUrl keeps the yellow text with no note. A
                // non-empty URL turns the text red and shows the note saying the team leader has
                // reported a contract error.
                if (StringUtil.isEmpty(agreeImgUrl)) {
                    setUI(
                        "班组长已接受，请完成合同确认",
                        progress,
                        0,
                        "",
                        error,
                        needEva,
                        detail,
                        "",
                        left,
                        "",
                        right,
                        false,
                        iv_error,
                        iv_eva,
                        needCom,
                        data
                    )
                } else {
                    setUI(
                        "班组长已接受，请完成合同确认",
                        progress,
                        1,
                        "班组长已反馈合同有误\n请尽快重新上传确认",
                        error,
                        needEva,
                        detail,
                        "",
                        left,
                        "",
                        right,
                        false,
                        iv_error,
                        iv_eva,
                        needCom,
                        data
                    )
                }
            }
            "agree" -> {
                setUI(
                    "班组长已接受，请完成合同确认",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "beconfirm" -> {
                setUI(
                    "班组长已接受，待完成合同确认",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "cancelagree" -> {
                // The progress text here must stay exactly as it is, because setUI matches this
                // string to wire the re-match button.
                setUI(
                    "班组长已取消本次合作",
                    progress,
                    1,
                    "请重新匹配",
                    error,
                    needEva,
                    detail,
                    "重新匹配",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "cancel" -> {
                setUI(
                    "项目取消",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "created" -> {
                setUI(
                    "待匹配",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "matching" -> {
                setUI(
                    "匹配中",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "inviting" -> {
                setUI(
                    "等待班组长接受",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "refuse" -> {
                // This text is also matched word for word in setUI; the left button label set here
                // is set again there before the re-match click is attached.
                setUI(
                    "班组长已拒绝应工邀请",
                    progress,
                    1,
                    "请重新匹配",
                    error,
                    needEva,
                    detail,
                    "重新匹配",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "intoed" -> {
                // isCom is true from this status on, so a locked project with status "intoed" gets
                // the red complaint overlay.
                setUI(
                    "确认入场",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    true,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "building" -> {
                setUI(
                    "施工中",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    true,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "matched" -> {
                setUI(
                    "匹配完成",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "beinspect" -> {
                setUI(
                    "班组长已提交验工",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    true,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "noinspect" -> {
                // "noinspect" shows the same progress text as "building", and it also allows the
                // complaint overlay.
                setUI(
                    "施工中",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    true,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )

            }
            "inspected" -> {
                setUI(
                    "施工完成，请处理结算事宜",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    true,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "besettle" -> {
                setUI(
                    "请等待班组长确认结算事宜",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    true,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "close" -> {
                setUI(
                    "违规关闭",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "matchsuc" -> {
                setUI(
                    "施工中",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    true,
                    iv_error,
                    iv_eva,
                    needCom ,
                    data
                )
            }
            "finish" -> {
                // The right button text is only a default here: setUI keeps it when an evaluation
                // is still owed and replaces it with "查看评价" otherwise.
                setUI(
                    "已完成",
                    progress,
                    2,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "评价班组",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            "settleconfirm" -> {
                setUI(
                    "尾款结算已确认",
                    progress,
                    0,
                    "",
                    error,
                    needEva,
                    detail,
                    "",
                    left,
                    "",
                    right,
                    false,
                    iv_error,
                    iv_eva,
                    needCom,
                    data
                )
            }
            else -> {
                // An unknown status only shows a toast. The row's status views keep whatever an
                // earlier bind of this recycled holder left in them.
                ToastUtil.showMiddleToast("不存在的状态")
            }
        }
    }

    // Applies the texts in three passes. First it sets the colour, error note and button
    // visibility from the arguments. Next it picks styling and click actions by matching the
    // content string, not the status, so changing a label in getStatusString also changes which
    // branch runs here. Last, it may overlay the complaint notice, which takes priority over any
    // error note.
    private fun setUI(
        content: String,
        contentTv: TextView,
        color: Int,//颜色 0黄色 1红色 2黑色
        errText: String,
        error: TextView,
        needEva: Boolean,
        detailTv: TextView,
        buttonLeftText: String,
        leftTv: TextView,
        buttonRightText: String,
        rightTv: TextView,
        isCom: Boolean,
        ivError: ImageView,
        ivEva: ImageView,
        needCom:Boolean,
        data: MyProjectListResultBean.ProjectInfoBean
    ) {

        contentTv.text = content
        // Any colour code other than 0, 1 or 2 leaves the previous text colour in place.
        when (color) {
            0 -> contentTv.setTextColor(resources.getColor(R.color.fontYellowDeep))
            1 -> contentTv.setTextColor(resources.getColor(R.color.fontRed2))
            2 -> contentTv.setTextColor(resources.getColor(R.color.fontBlack))
        }
        // The error text and its icon are always shown or hidden together.
        if (!StringUtil.isEmpty(errText)) {
            error.visibility = View.VISIBLE
            error.text = errText
            ivError.visibility = View.VISIBLE
        } else {
            error.visibility = View.GONE
            ivError.visibility = View.GONE
        }
        // An empty button label hides the button entirely rather than showing a blank one.
        if (!StringUtil.isEmpty(buttonLeftText)) {
            leftTv.visibility = View.VISIBLE
            leftTv.text = buttonLeftText
        } else {
            leftTv.visibility = View.GONE
        }
        if (!StringUtil.isEmpty(buttonRightText)) {
            rightTv.visibility = View.VISIBLE
            rightTv.text = buttonRightText
        } else {
            rightTv.visibility = View.GONE
        }
        when (content) {
            "已完成" -> {
                // Finished rows get a blue outlined detail button; all other branches use the
                // filled dot background with white text.
                detailTv.background = resources.getDrawable(R.drawable.stroke_blue_bg2)
                detailTv.setTextColor(resources.getColor(R.color.fontBlue))
                // While an evaluation is owed, the marker is shown and the right button opens the
                // evaluation screen with only the row bean.
                if (needEva) {
                    ivEva.visibility = View.VISIBLE
                    rightTv.setOnClickListener(object : CustomOnClickListener<Any>() {
                        override fun onCustomClick(v: View?) {
                            val intent =
                                Intent(context, EvaluateMonitorActivity::class.java)
                            intent.putExtra("myProjectInfo", data as Parcelable)
                            startActivity(intent)
                        }
                    })
                }else{
                    // With no evaluation owed, the same screen opens with isDetail true, to show
                    // the existing rating rather than create a new one.
                    ivEva.visibility = View.GONE
                    rightTv.text = "查看评价"
                    rightTv.setOnClickListener(object : CustomOnClickListener<Any>() {
                        override fun onCustomClick(v: View?) {
                            val intent =
                                Intent(context, EvaluateMonitorActivity::class.java)
                            intent.putExtra("myProjectInfo", data as Parcelable)
                            intent.putExtra("isDetail",true)
                            startActivity(intent)
                        }
                    })
                }
            }

            "班组长已拒绝应工邀请"->{
                // A team leader's refusal and a cancelled cooperation both send the row's id,
                // companyID and matchID to matchAgain, which moves the project back to "created".
                leftTv.text = "重新匹配"
                ivEva.visibility = View.GONE
                detailTv.background = resources.getDrawable(R.drawable.guide_dot)
                detailTv.setTextColor(resources.getColor(R.color.white))
                leftTv.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(v: View?) {
                        matchAgain(data.id,data.companyID,data.matchID)
                    }
                })
            }
            "班组长已取消本次合作"->{
                leftTv.text = "重新匹配"
                ivEva.visibility = View.GONE
                detailTv.background = resources.getDrawable(R.drawable.guide_dot)
                detailTv.setTextColor(resources.getColor(R.color.white))
                leftTv.setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(v: View?) {
                        matchAgain(data.id,data.companyID,data.matchID)
                    }
                })
            }
            else -> {
                // Every other status gets the default detail button style, and its evaluation
                // marker is hidden.
                detailTv.background = resources.getDrawable(R.drawable.guide_dot)
                detailTv.setTextColor(resources.getColor(R.color.white))
                ivEva.visibility = View.GONE
            }
        }
        // The complaint overlay needs both flags. For example, "building" with locked "y" turns
        // the text red and replaces the error note with the complaint message. "created" with
        // locked "y" shows nothing extra, because isCom is false for that status.
        if(needCom){
            LogUtil.e("need",needCom.toString())
            if(isCom){
                contentTv.setTextColor(resources.getColor(R.color.fontRed2))
                error.visibility = View.VISIBLE
                error.text = "有投诉待解决\n当前项目已暂停"
                ivError.visibility = View.VISIBLE
            }
        }
    }

    // Posts status "created" for the given program, company and match. After a success it
    // refreshes the stored account info and shows a dialog. The dialog button closes it and
    // switches MainActivity's pager to page 0 on the UI thread. activity!! throws if the fragment
    // is detached when the button is pressed, and the cast assumes the host is MainActivity.
    private fun matchAgain(programID:Long,companyID: Long,matchID:Long){
        val updateProjectStatusBean = UpdateProjectStatusBean()
        updateProjectStatusBean.status = "created"
        updateProjectStatusBean.programID = programID
        updateProjectStatusBean.companyID = companyID
        updateProjectStatusBean.matchID = matchID
        HttpUtil.post("https://api.enterprise.example:8082/api/company/front/program/update/status",updateProjectStatusBean.jsonString,object: HttpCallBack<Any>(){
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                MyApplication.updateAccountInfo()
                DialogUtil.showAutoDialog("本项目已进入重新匹配阶段\n请留意匹配班组长变化",object: CustomOnClickListener<Any>(){
                    override fun onCustomClick(v: View?) {
                        DialogUtil.dismiss()
                        activity!!.runOnUiThread {
                            (activity as MainActivity).changeViewPager(0)
                        }
                    }
                })
            }
        })
    }

    private fun setListeners() {
        // Filter taps only stage proStatus; the list reloads only when submit collapses the panel
        // and calls refreshData.
        tv_submit.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                ll_select_items.visibility = View.GONE
                tv_show_select_items.setTextColor(resources.getColor(R.color.fontGray))
                val drawable = resources.getDrawable(R.mipmap.icon_arrow_down)
                // A fresh drawable has empty bounds, and setCompoundDrawables draws with the
                // bounds it is given, so the new arrow copies the current end drawable's bounds.
                // This throws if no end drawable is set.
                drawable.bounds = tv_show_select_items.compoundDrawables[2].bounds
                tv_show_select_items.setCompoundDrawables(null, null, drawable, null)
                refreshData()
            }
        })
        tv_show_select_items.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                ll_select_items.visibility = View.VISIBLE
                tv_show_select_items.setTextColor(resources.getColor(R.color.fontBlue))
                val drawable = resources.getDrawable(R.mipmap.icon_arrow_up_blue)
                drawable.bounds = tv_show_select_items.compoundDrawables[2].bounds
                tv_show_select_items.setCompoundDrawables(null, null, drawable, null)
            }
        })

        // All eight filter items share one listener, which reads the status value from the tapped
        // view's tag.
        tv_item_01.setOnClickListener(itemOnClickListener)
        tv_item_02.setOnClickListener(itemOnClickListener)
        tv_item_03.setOnClickListener(itemOnClickListener)
        tv_item_04.setOnClickListener(itemOnClickListener)
        tv_item_05.setOnClickListener(itemOnClickListener)
        tv_item_06.setOnClickListener(itemOnClickListener)
        tv_item_07.setOnClickListener(itemOnClickListener)
        tv_item_08.setOnClickListener(itemOnClickListener)

        btn_publish.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                // Opens the publish screen when StringUtil.matchOnceAtLeast matches the first
                // company's bankFlag against "", null or "c". A missing account or company list
                // makes the safe-call chain yield null, which is in that set. Every other flag is
                // handed to AccountUtil.publish.
                if(StringUtil.matchOnceAtLeast(arrayOf("",null,"c"),
                        *arrayOf(MyApplication.getAccountInfoResultBean()?.companyList?.get(0)?.bankFlag))){
                    startActivity(Intent(context, PublishProjectActivity::class.java))
                }else{
                    AccountUtil.publish(context!!)
                }
            }
        })
    }

    // Initialised when the fragment is constructed, so it already exists when setListeners runs,
    // even though it is declared below it.
    private val itemOnClickListener = object : CustomOnClickListener<Any>() {
        override fun onCustomClick(v: View?) {
            // The tag must parse as an Int. A missing tag becomes "null" through toString and
            // throws NumberFormatException.
            myProjectListBean.proStatus = v?.tag.toString().toInt()

            val colorBlue = resources.getColor(R.color.fontBlue)
            val colorGray = Color.parseColor("#FF999999")
            // The tapped view must be a TextView; its label becomes the text of the collapsed
            // filter header.
            tv_show_select_items.text = (v as TextView).text
            // All eight items are reset to gray before the tapped one is highlighted, so only one
            // filter ever looks selected.
            tv_item_01.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            tv_item_02.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            tv_item_03.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            tv_item_04.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            tv_item_05.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            tv_item_06.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            tv_item_07.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            tv_item_08.setBackgroundResource(R.drawable.rectangle_gray_02_bg)
            tv_item_01.setTextColor(colorGray)
            tv_item_02.setTextColor(colorGray)
            tv_item_03.setTextColor(colorGray)
            tv_item_04.setTextColor(colorGray)
            tv_item_05.setTextColor(colorGray)
            tv_item_06.setTextColor(colorGray)
            tv_item_07.setTextColor(colorGray)
            tv_item_08.setTextColor(colorGray)

            v.setBackgroundResource(R.drawable.rectangle_blue_02_bg)
            v.setTextColor(colorBlue)
            tv_show_select_items.setTextColor(resources.getColor(R.color.fontBlue))
        }
    }

    private fun getMyProject() {
        // With isFin true, proStatus is forced to 7 on every load, which overrides anything a
        // filter tap set.
        if (isFin) {
            myProjectListBean.proStatus = 7
        }
        if (canLoadMore) {
            HttpUtil.post(
                "https://api.enterprise.example:8082/api/company/front/program/list",
                myProjectListBean.jsonString,
                object : HttpCallBack<MyProjectListResultBean>() {
                    override fun onStatusOk(t: MyProjectListResultBean) {
                        super.onStatusOk(t)
                        // 页面已关闭时不再更新列表
                        if (view == null) return
                        // Paging is based on the raw row count. If pageSize were 10, a page of 10
                        // rows would move pageNum from 1 to 2 and keep loading enabled, while 4
                        // rows would stop further loads and leave pageNum unchanged.
                        if (t.rows.size < myProjectListBean.pageSize) {
                            canLoadMore = false
                        } else {
                            canLoadMore = true
                            myProjectListBean.pageNum += 1
                        }
                        // Outside isFin, rows with status "finish" are dropped. A full page of 10
                        // that includes 3 finished rows adds 7 rows but still advances the page.
                        if (!isFin) {
                            for (bean in t.rows) {
                                if (bean.status != "finish") {
                                    data.add(bean)
                                }
                            }
                        } else {
                            data.addAll(t.rows)
                        }
                        recyclerView.adapter?.notifyDataSetChanged()
                        // The publish prompt appears only when, after filtering, no rows are kept
                        // at all.
                        if (data.size == 0) {
                            ll_publish.visibility = View.VISIBLE
                        } else {
                            ll_publish.visibility = View.INVISIBLE
                        }
                    }

                    override fun alwaysPerform() {
                        super.alwaysPerform()
                        // Stops both the refresh and the load-more animation, since either gesture
                        // may have started this request.
                        if (view == null) return
                        refreshLayout.finishLoadMore()
                        refreshLayout.finishRefresh()
                    }
                })
        } else {
            // With no further pages, the spinner that started this call still has to be closed.
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
        }
    }

    // Resets paging and empties the list, then notifies the adapter before the request goes out.
    // The list clears at once, and stays empty if the request fails.
    private fun refreshData() {
        canLoadMore = true
        myProjectListBean.pageNum = 1
        data.clear()
        recyclerView.adapter?.notifyDataSetChanged()
        getMyProject()
    }

    // Looks up the team leader's phone number for a match, keeps it in monitorPhoneNumber and
    // hands it straight to IntentUtil.call.
    private fun getWorkerPhoneNumber(matchId: Long) {
        HttpUtil.get("https://api.enterprise.example:8082/api/company/front/program/worker/telphone/$matchId",
            object : HttpCallBack<TelephoneResultBean>() {
                override fun onStatusOk(t: TelephoneResultBean) {
                    super.onStatusOk(t)
                    monitorPhoneNumber = t.telphone
                    IntentUtil.call(context, monitorPhoneNumber)
                }
            })
    }
}
