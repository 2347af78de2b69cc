/*
 * Screen where the user picks one of the server's refusal reasons, writes an explanation and sends
 * an updated project status. onCreate takes an UpdateProjectStatusBean from the intent, then asks
 * the server for reason types. Each type becomes a lettered row whose check box carries that type
 * as its tag and is kept in cbList. Row clicks and submit() both read cbList. submit() fills the
 * bean from the text and the first checked box, posts its JSON and, on success, returns RESULT_OK,
 * opens MainActivity and finishes.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.UpdateProjectStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.RefuseReasonResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.UpdateProjectStatusResultBean

/**
 * 拒绝监理填写拒绝理由界面
 * @packageName com.pelriren.xinjianggong.enterprise.activity
 */
class RefuseMonitorActivity : BaseActivity() {

    /**
     * Comes from the "updateProjectStatusBean" extra. It is null when that extra is absent, and
     * then submit() returns without doing anything.
     */
    private var updateProjectStatusBean: UpdateProjectStatusBean? = null

    /**
     * Holds the check boxes in row order, starting empty until the reason list arrives. Row clicks
     * use it to uncheck every box, and submit() scans it for the chosen type.
     */
    private val cbList: MutableList<CheckBox> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refuse_monitor)
        updateProjectStatusBean = intent.getParcelableExtra("updateProjectStatusBean")
        // The request is asynchronous, so the submit listener is in place before any rows exist;
        // submit() reads cbList only at click time.
        getRefuseReasons()
        setListeners()
    }

    private fun initView() {

    }

    private fun setListeners() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                submit()
            }
        })
    }

    private fun getRefuseReasons() {
        HttpUtil.get(
                "https://api.example:8082/api/company/front/program/cancelagreetype/list",
                object : HttpCallBack<RefuseReasonResultBean>() {
                    // Runs when the reason list arrives and appends one row per reason to
                    // ll_refuse_reasons.
                    override fun onStatusOk4List(t: MutableList<RefuseReasonResultBean>?) {
                        super.onStatusOk4List(t)
                        // Letter labels: row i is prefixed with list[i].
                        val list =
                                mutableListOf(
                                        "A",
                                        "B",
                                        "C",
                                        "D",
                                        "E",
                                        "F",
                                        "G",
                                        "H",
                                        "I",
                                        "J",
                                        "K",
                                        "L",
                                        "M",
                                        "N",
                                        "O",
                                        "P",
                                        "Q",
                                        "R",
                                        "S",
                                        "T",
                                        "U",
                                        "V",
                                        "W",
                                        "X",
                                        "Y",
                                        "Z"
                                )
                        // Only as many reasons as there are letters to label them
                        var size = t!!.size
                        // With 30 reasons, only the first 26 get rows, labelled A to Z. With 3
                        // reasons, the rows are A, B and C.
                        if (size > 26) {
                            size = 26
                        }
                        for (i in 0 until size) {
                            // Passing the container with attachToRoot false gives the row its
                            // layout params without adding it; addView below adds it.
                            val inflate: View = LayoutInflater.from(this@RefuseMonitorActivity)
                                    .inflate(
                                            R.layout.item_refuse_reason,
                                            findViewById<LinearLayout>(R.id.ll_refuse_reasons),
                                            false
                                    )
                            // For a second reason named "x", the row reads "B.x".
                            inflate.findViewById<TextView>(R.id.tv_reason).text =
                                    list[i] + "." + t[i].name
                            // The first row starts checked, so submit() finds a type even if the
                            // user never taps a row.
                            if (i == 0) {
                                inflate.findViewById<CheckBox>(R.id.cb_is_this_reason)
                                        .isChecked = true
                            }
                            // The tag carries the whole reason bean; submit() casts it back to
                            // read id and name.
                            inflate.findViewById<CheckBox>(R.id.cb_is_this_reason).tag =
                                    t[i]
                            cbList.add(inflate.findViewById(R.id.cb_is_this_reason))
                            findViewById<LinearLayout>(R.id.ll_refuse_reasons).addView(
                                    inflate
                            )
                            // The listener sits on the whole row, and the clicked row is what it
                            // looks inside.
                            inflate.setOnClickListener(reasonItemClickListener)
                        }
                    }
                })
    }

    /**
     * This property is initialised when the object is constructed, before onCreate, so it is
     * already set when the rows attach it.
     */
    private val reasonItemClickListener = object : CustomOnClickListener<Any>() {
        override fun onCustomClick(v: View?) {
            // Clearing every box first leaves the tapped row's box as the only one this listener
            // checks.
            for (cb in cbList) {
                cb.isChecked = false
            }
            v?.findViewById<CheckBox>(R.id.cb_is_this_reason)?.isChecked = true
        }
    }

    private fun submit() {
        updateProjectStatusBean ?: return
        // The text is stored before it is checked, so even a rejected empty entry overwrites the
        // bean's cause.
        updateProjectStatusBean!!.cause =
                findViewById<EditText>(R.id.et_custom_reason).text.toString()
        if (StringUtil.isEmpty(updateProjectStatusBean?.cause)) {
            ToastUtil.showShort("填写原因后才能提交")
            return
        }
        // The first checked box wins. If cbList is empty, causeTypeID and causeTypeName keep
        // whatever the intent's bean already held.
        for (i in 0 until cbList.size) {
            if (cbList[i].isChecked) {
                updateProjectStatusBean!!.causeTypeID =
                        (cbList[i].tag as RefuseReasonResultBean).id
                updateProjectStatusBean!!.causeTypeName =
                        (cbList[i].tag as RefuseReasonResultBean).name
                break
            }
        }
        // The request body is the bean's jsonString.
        HttpUtil.post(
                "https://api.example:8082/api/company/front/program/update/status",
                updateProjectStatusBean!!.jsonString,
                object : HttpCallBack<UpdateProjectStatusResultBean>() {
                    // Runs only on a success status: it sets the result for the caller, shows a
                    // toast, starts MainActivity and closes this screen.
                    override fun onlyStatusOk() {
                        super.onlyStatusOk()
                        setResult(RESULT_OK)
                        ToastUtil.showShort("将为您重新匹配")
                        startActivity(
                                Intent(
                                        this@RefuseMonitorActivity,
                                        MainActivity::class.java
                                )
                        )
                        finish()
                    }
                }
        )
    }

}
