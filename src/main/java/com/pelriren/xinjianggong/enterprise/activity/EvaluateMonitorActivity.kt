/*
 * Lets the user rate a team leader on one project with five star bars and a text comment, or shows
 * an earlier rating read-only. onCreate reads the project bean and the detail flag from the
 * intent, then initView fills the header and sets up the chosen mode, and setListeners wires the
 * bars, the text box and the submit button. In detail mode getInfo posts the project id and
 * dealInfo copies matching server values into the same bars and the comment view. In edit mode
 * each star change refreshes the average score, and submitRate posts the five scores with the
 * comment, then closes the screen with RESULT_OK.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.widget.CustomAnimRatingBar
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.EvaluateMonitorBean
import com.pelriren.xinjianggong.enterprise.bean.MonitorRateBean
import com.pelriren.xinjianggong.enterprise.bean.result.MonitorRateResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean

class EvaluateMonitorActivity : BaseActivity() {

    /**
     * Set in onCreate before initView and listeners run, because every later method reads it.
     */
    private lateinit var myProjectInfo: MyProjectListResultBean.ProjectInfoBean
    /**
     * When true the screen only displays an existing rating; it also decides whether getInfo runs.
     */
    var isDetail: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate_monitor)

        // The !! makes onCreate throw if the caller passed no "myProjectInfo" extra.
        myProjectInfo = intent.getParcelableExtra<MyProjectListResultBean.ProjectInfoBean>("myProjectInfo")!!
        isDetail = intent.getBooleanExtra("isDetail", false)

        initView()
        setListeners()

        // Loading runs after initView so the read-only layout is already in place when dealInfo
        // fills it.
        if (isDetail) getInfo()
    }

    private fun initView() {
        // 监理头像，姓名
        Glide.with(this)
            .load(myProjectInfo.workerAvatar)
            .error(R.mipmap.img_touxiang)
            .into(findViewById<ImageView>(R.id.iv_monitor_touxiang))
        // The label is built from a fixed prefix plus the worker name from the project bean.
        findViewById<TextView>(R.id.tv_name).text = "合作班组长 ${myProjectInfo.workerName}"

        // 项目名称，起止时间
        findViewById<TextView>(R.id.tv_project_name).text = myProjectInfo.name
        // Start and finish dates are both formatted as "M.d", so a project from 3 March to 15 June
        // shows "name(3.5 - 6.15)"-style text, e.g. "(3.3 - 6.15)".
        findViewById<TextView>(R.id.tv_project_title).text =
            "${myProjectInfo.name}(${DateUtil.convertDate(myProjectInfo.createDate, "M.d")} - ${
                DateUtil.convertDate(
                    myProjectInfo.finishDate, "M.d"
                )
            })"

        // Detail mode swaps the input block for the read-only block and locks all five bars so
        // loaded scores cannot be changed by touch.
        if (isDetail) {
            findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.ll_evaluate).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.ll_my_evaluate).visibility = View.VISIBLE

            findViewById<CustomAnimRatingBar>(R.id.carb_01).setTouchAble(false)
            findViewById<CustomAnimRatingBar>(R.id.carb_02).setTouchAble(false)
            findViewById<CustomAnimRatingBar>(R.id.carb_03).setTouchAble(false)
            findViewById<CustomAnimRatingBar>(R.id.carb_04).setTouchAble(false)
            findViewById<CustomAnimRatingBar>(R.id.carb_05).setTouchAble(false)
        }
    }

    private fun getInfo() {
        val rateBean = MonitorRateBean()
        rateBean.programID = myProjectInfo.id
        // The request body carries only the project id from myProjectInfo.
        HttpUtil.post("https://androidcapi.example:8082/api/company/front/rate/program/list", rateBean.jsonString, object : HttpCallBack<MonitorRateResultBean>() {
            override fun onStatusOk4List(t: MutableList<MonitorRateResultBean>) {
                super.onStatusOk4List(t)
                // Every entry whose rateType is "c" is passed to dealInfo; if several match, the
                // last one overwrites the views.
                for (bean in t) {
                    // 只显示类型为 c 的评价
                    if (bean.rateType == "c") {
                        dealInfo(bean)
                    }
                }
            }
        })

    }

    /**
     * Maps the five server scores onto the bars in a fixed order: leader, execution, cooperation,
     * service, construction.
     */
    private fun dealInfo(info: MonitorRateResultBean) {
        // 评语
        findViewById<TextView>(R.id.tv_appraise_content).text = info.content

        // 第一项
        findViewById<CustomAnimRatingBar>(R.id.carb_01).rating = info.leaderValue.toFloat()
        findViewById<CustomAnimRatingBar>(R.id.carb_02).rating = info.executValue.toFloat()
        findViewById<CustomAnimRatingBar>(R.id.carb_03).rating = info.cooperateValue.toFloat()
        findViewById<CustomAnimRatingBar>(R.id.carb_04).rating = info.serviceValue.toFloat()
        findViewById<CustomAnimRatingBar>(R.id.carb_05).rating = info.construcValue.toFloat()
    }

    private fun setListeners() {
        // One listener is shared by all five bars; it ignores newRating and recomputes the total
        // from all bars.
        val carbListener = object : CustomAnimRatingBar.onStarChangedListener {
            override fun onStarChange(ratingBar: CustomAnimRatingBar?, newRating: Float) {
                changeSumScore()
            }
        }
        findViewById<CustomAnimRatingBar>(R.id.carb_01).setmOnStarChangeListener(carbListener)
        findViewById<CustomAnimRatingBar>(R.id.carb_02).setmOnStarChangeListener(carbListener)
        findViewById<CustomAnimRatingBar>(R.id.carb_03).setmOnStarChangeListener(carbListener)
        findViewById<CustomAnimRatingBar>(R.id.carb_04).setmOnStarChangeListener(carbListener)
        findViewById<CustomAnimRatingBar>(R.id.carb_05).setmOnStarChangeListener(carbListener)

        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                submitRate()
            }
        })

        findViewById<EditText>(R.id.et_appraise_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against a limit of 100.
                findViewById<TextView>(R.id.tv_word_count).text = "${s?.length}/100"

                // Submit is enabled only while StringUtil.isEmpty reports the comment as
                // non-empty.
                findViewById<TextView>(R.id.tv_submit).isEnabled = !StringUtil.isEmpty(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun changeSumScore() {
        val a01 = findViewById<CustomAnimRatingBar>(R.id.carb_01).rating.toInt()
        val a02 = findViewById<CustomAnimRatingBar>(R.id.carb_02).rating.toInt()
        val a03 = findViewById<CustomAnimRatingBar>(R.id.carb_03).rating.toInt()
        val a04 = findViewById<CustomAnimRatingBar>(R.id.carb_04).rating.toInt()
        val a05 = findViewById<CustomAnimRatingBar>(R.id.carb_05).rating.toInt()
        // Each rating is truncated to an int, summed and multiplied by 0.2, which is the mean of
        // the five; ratings 5, 4, 3, 4, 5 sum to 21 and show "4.2分".
        val scoreStr = String.format("%.1f", (a01+a02+a03+a04+a05).toDouble() * 0.2)
        findViewById<TextView>(R.id.tv_sum_score).text = "${scoreStr}分"
    }

    /**
     * Sends the current bar values and comment; the bars must keep the same order as in dealInfo
     * so stored scores read back into the right rows.
     */
    private fun submitRate() {
        val bean = EvaluateMonitorBean().apply {
            companyID = myProjectInfo.companyID
            programID = myProjectInfo.id

            // toInt truncates, so a fractional rating such as 3.5 is sent as 3.
            leaderValue = findViewById<CustomAnimRatingBar>(R.id.carb_01).rating.toInt()
            executValue = findViewById<CustomAnimRatingBar>(R.id.carb_02).rating.toInt()
            cooperateValue = findViewById<CustomAnimRatingBar>(R.id.carb_03).rating.toInt()
            serviceValue = findViewById<CustomAnimRatingBar>(R.id.carb_04).rating.toInt()
            construcValue = findViewById<CustomAnimRatingBar>(R.id.carb_05).rating.toInt()

            content = findViewById<EditText>(R.id.et_appraise_content).text.toString()
        }

        // Only a success status shows the dialog; other outcomes are left to HttpCallBack.
        HttpUtil.post("https://androidcapi.example:8082/api/company/front/rate/add", bean.jsonString, object : HttpCallBack<Any>() {
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                DialogUtil.showAutoDialog("评价完成", object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(v: View?) {
                        // The check skips setResult and finish once the activity is already
                        // finishing.
                        if (!isFinishing) {
                            // RESULT_OK tells the caller that a rating was added.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                })
            }
        })
    }
}
