/*
 * Complaint form about a person shown from intent extras, covering avatar, name and project name.
 * The form is tied to the programID extra. onCreate asks the server for complaint types and builds
 * one lettered, checkable row per type; each check box carries its type as a tag and is kept in
 * cbList. Tapping a row leaves only that row's box checked. submit() copies the typed text and the
 * first checked type's id into complaintAddBean and posts its JSON. Success returns RESULT_OK and
 * finishes; failure shows the server's message.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.ComplaintAddBean
import com.pelriren.xinjianggong.enterprise.bean.result.ComplaintTypeResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.ComplaitAddResultBean

/**
 * 投诉监理界面
 * @packageName com.pelriren.xinjianggong.enterprise.activity
 */
class ReportActivity : BaseActivity() {
    
    /**
     * Collects the request fields: programID in onCreate, then content and typeID in submit().
     */
    private var complaintAddBean = ComplaintAddBean()


    /**
     * Check boxes in row order, starting empty and filled when the type list arrives. The row
     * listener and submit() both read it.
     */
    private val cbList: MutableList<CheckBox> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        complaintAddBean.programID = intent.getLongExtra("programID" , 0)
        // The fetch is asynchronous, so initView and the listeners run before any rows exist.
        getRefuseReasons()
        initView()
        setListeners()
    }

    private fun initView() {
        // Loads the "avatar" extra into iv_monitor; if loading fails, the img_touxiang image is
        // shown instead.
        Glide.with(this)
                .load(intent.getStringExtra("avatar"))
                .error(R.mipmap.img_touxiang)
                .into(findViewById(R.id.iv_monitor))
        findViewById<TextView>(R.id.tv_monitor_name).text = intent.getStringExtra("name")
        // String templates turn a missing "projectName" extra into the text "null" after the
        // prefix.
        findViewById<TextView>(R.id.tv_project_name).text = "匹配项目:${intent.getStringExtra("projectName")}"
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
                "https://api.example:8082/api/company/front/complaintType/list",
                object : HttpCallBack<ComplaintTypeResultBean>() {
                    // Builds the rows once the type list arrives.
                    override fun onStatusOk4List(t: MutableList<ComplaintTypeResultBean>?) {
                        super.onStatusOk4List(t)
                        // Row i is labelled with list[i].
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
                        // Only as many types as there are letters to label them
                        var size = t!!.size
                        // With 40 types, rows A to Z cover the first 26 and the rest are not
                        // shown. With 2 types, the rows are A and B.
                        if (size > 26) {
                            size = 26
                        }
                        for (i in 0 until size) {
                            // attachToRoot is false, so the row only borrows the container's
                            // layout params until addView below adds it.
                            val inflate: View = LayoutInflater.from(this@ReportActivity)
                                    .inflate(
                                            R.layout.item_refuse_reason,
                                            findViewById<LinearLayout>(R.id.ll_refuse_reasons),
                                            false
                                    )
                            // For a first type named "y", the row reads "A.y".
                            inflate.findViewById<TextView>(R.id.tv_reason).text =
                                    list[i] + "." + t[i].name
                            // The first type is preselected, so typeID gets set even without a
                            // tap.
                            if (i == 0) {
                                inflate.findViewById<CheckBox>(R.id.cb_is_this_reason)
                                        .isChecked = true
                            }
                            // submit() casts this tag back to read the type id.
                            inflate.findViewById<CheckBox>(R.id.cb_is_this_reason).tag =
                                    t[i]
                            cbList.add(inflate.findViewById(R.id.cb_is_this_reason))
                            findViewById<LinearLayout>(R.id.ll_refuse_reasons).addView(
                                    inflate
                            )
                            // The whole row is clickable, and the listener finds the check box
                            // inside the clicked row.
                            inflate.setOnClickListener(reasonItemClickListener)
                        }
                    }
                })
    }

    /**
     * Set at construction, before onCreate, so it is available when rows are built.
     */
    private val reasonItemClickListener = object : CustomOnClickListener<Any>() {
        override fun onCustomClick(v: View?) {
            // Every box is cleared first, so exactly one box ends up checked by this listener.
            for (cb in cbList) {
                cb.isChecked = false
            }
            v?.findViewById<CheckBox>(R.id.cb_is_this_reason)?.isChecked = true
        }
    }

    private fun submit() {
        // Content is assigned before validation, so an empty entry still replaces the previous
        // value.
        complaintAddBean.content = findViewById<EditText>(R.id.et_custom_reason).text.toString()
        if (StringUtil.isEmpty(complaintAddBean.content)) {
            ToastUtil.showShort("填写原因后才能提交")
            return
        }
        // Only the id of the first checked type is sent. With no rows, typeID keeps its earlier
        // value.
        for (i in 0 until cbList.size) {
            if (cbList[i].isChecked) {
                complaintAddBean.typeID =
                        (cbList[i].tag as ComplaintTypeResultBean).id
                break
            }
        }
        HttpUtil.post(
                "https://api.example:8082/api/company/front/complaint/add",
                complaintAddBean.jsonString,
                object : HttpCallBack<ComplaitAddResultBean>() {
                    // On a success status: shows a toast, returns RESULT_OK and closes the screen,
                    // with no further navigation.
                    override fun onlyStatusOk() {
                        super.onlyStatusOk()
                        ToastUtil.showShort("投诉成功")
                        setResult(RESULT_OK)
                        finish()
                    }

                    // On a failure status the server's message is shown. If bean is null, null is
                    // passed to showShort.
                    override fun onStatusFailure(bean: ResultBaseBean?) {
                        super.onStatusFailure(bean)
                        ToastUtil.showShort(bean?.message)
                    }
                }
        )
    }

}
