package com.pelriren.xinjianggong.enterprise.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.activity.ShowImageActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.CustomActionBar
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.QualtApplyBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.Company

class EnterprisePaperSubmitActivity : BaseActivity() {
    lateinit var context: Context
    var step: Int = 0
    var ocr = false

    @JvmField
    var onlySee = false
    private var title: String? = null
    val qualtApplyBean: QualtApplyBean = QualtApplyBean()
    private var company: Company = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0]

    @JvmField
    var safeList: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise_paper_submit)
        step = intent.getIntExtra("step", 1)
        onlySee = intent.getBooleanExtra("onlySee", false)
        title = intent.getStringExtra("title")
        if (step == 2) {
            ocr = true
        }
        context = this
        initView()
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        company = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0]
    }

    fun previewPic(url: String?) {
        ShowImageActivity.showImage(url, context)
    }

    private fun initView() {
        //获取有效时期
        qualtApplyBean.licensevDate = company.licenseInvalidDate
        //获取图片
        qualtApplyBean.licenseImg = company.licenseImg + ""
        qualtApplyBean.qualtsImg = company.qualtsImg + ""
        qualtApplyBean.safeLicenceImg = company.safeLicenceImg + ""
        if (!StringUtil.isEmpty(title)) {
            if (!title!!.contains("更新")) {
                Glide.with(this)
                    .load(company.licenseImg)
                    .error(R.mipmap.img_add_picture)
                    .into(findViewById<View>(R.id.iv_business_license) as ImageView)
                Glide.with(this)
                    .load(company.qualtsImg)
                    .error(R.mipmap.img_add_picture)
                    .into(findViewById<View>(R.id.iv_architecture) as ImageView)
            }
        } else {
            Glide.with(this)
                .load(company.licenseImg)
                .error(R.mipmap.img_add_picture)
                .into(findViewById<View>(R.id.iv_business_license) as ImageView)
            Glide.with(this)
                .load(company.qualtsImg)
                .error(R.mipmap.img_add_picture)
                .into(findViewById<View>(R.id.iv_architecture) as ImageView)
        }
        safeList.clear()
        if (!StringUtil.isEmpty(qualtApplyBean.safeLicenceImg)) {
            val split = qualtApplyBean.safeLicenceImg.split(",").toTypedArray()
            if (split.size > 0) {
                for (img in split) {
                    safeList.add(img)
                }
            }
            if (safeList.size < 3) {
                safeList.add("")
            }
        } else {
            safeList.add("")
        }
        (findViewById<View>(R.id.rec_upload) as RecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewById<View>(R.id.rec_upload) as RecyclerView).adapter = SafeLicenceImageAdapter(this)
        if (!StringUtil.isEmpty(title)) {
            (findViewById<View>(R.id.custom_action_bar) as CustomActionBar).setTitle(title)
            if (title == "更新营业执照" || title == "更新建筑企业资质" || title == "更新安全生产许可证") {
                (findViewById<View>(R.id.tv_submit) as TextView).text = "提交审核"
                (findViewById<View>(R.id.cl_progress) as ConstraintLayout).visibility = View.GONE
                when (title) {
                    "更新营业执照" -> {
                        company.name = ""
                        company.creditNumber = ""
                        company.licenseImg = ""
                        qualtApplyBean.licenseImg = ""
                    }

                    "更新建筑企业资质" -> {
                        company.qualtsImg = ""
                        qualtApplyBean.qualtsImg = ""
                    }

                    "更新安全生产许可证" -> {
                        company.safeLicenceImg = ""
                        qualtApplyBean.safeLicenceImg = ""
                    }
                }
            }
        }

        (findViewById<View>(R.id.et_enterprise_name) as EditText).setText(company.name)
        (findViewById<View>(R.id.et_credit_code) as EditText).setText(company.creditNumber)
        if (!TextUtils.isEmpty(company.licenseImg)) {
            (findViewById<View>(R.id.iv_tip) as ImageView).visibility = View.GONE
            (findViewById<View>(R.id.cv_enterprise_upload) as CardView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_delete) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_upload_tip_01) as TextView).visibility = View.GONE
        }
        if (!StringUtil.isEmpty(company.qualtsImg)) {
            (findViewById<View>(R.id.tv_delete_arc) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_upload_tip_02) as TextView).visibility = View.GONE
        }

        if (onlySee) {
            (findViewById<View>(R.id.tv_submit) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.tv_upload_tip_01) as TextView).visibility = View.INVISIBLE
            (findViewById<View>(R.id.tv_delete) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.et_enterprise_name) as EditText).isFocusableInTouchMode = false
            (findViewById<View>(R.id.et_enterprise_name) as EditText).isFocusable = false
            (findViewById<View>(R.id.et_credit_code) as EditText).isFocusableInTouchMode = false
            (findViewById<View>(R.id.et_credit_code) as EditText).isFocusable = false
            (findViewById<View>(R.id.tv_delete_arc) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.tv_upload_tip_02) as TextView).visibility = View.INVISIBLE
        }
        refreshView()
        if (!StringUtil.isEmpty(title)) {
            if (title == "更新营业执照" || title == "更新建筑企业资质" || title == "更新安全生产许可证") {
                (findViewById<View>(R.id.tv_submit) as TextView).text = "提交审核"
                (findViewById<View>(R.id.cl_progress) as ConstraintLayout).visibility = View.GONE
            }
        }
    }

    private fun getStatusString(status: String): String {
        return when (status) {
            "c" -> "未提交"
            "w" -> "等待审核"
            "y" -> "通过"
            "n" -> "未通过"
            else -> ""
        }
    }

    fun goNext(view: View?) {
        if (StringUtil.isEmpty(
                (findViewById<View>(R.id.et_enterprise_name) as EditText).getText().toString()
            )
        ) {
            ToastUtil.showShort("企业名称不能为空")
            return
        }
        if (StringUtil.isEmpty(
                (findViewById<View>(R.id.et_credit_code) as EditText).getText().toString()
            )
        ) {
            ToastUtil.showShort("统一社会信用代码不能为空")
            return
        }
        if (step == 1) {
            if (StringUtil.isEmpty(qualtApplyBean.licenseImg)) {
                ToastUtil.showShort("营业执照不能为空")
                return
            }
            qualtApplyBean.applyTypeItem = "yxzz"
            changeStepTwoButton()
        }
        if (step == 2) {
            if (StringUtil.isEmpty(qualtApplyBean.qualtsImg)) {
                ToastUtil.showShort("建筑企业资质不能为空")
                return
            }
            qualtApplyBean.applyTypeItem = "jzzz"
            changeStepThreeButton()
        }
        if (step == 3) {
            if (StringUtil.isEmpty(qualtApplyBean.safeLicenceImg)) {
                ToastUtil.showShort("安全生产许可证不能为空")
                return
            }
            if ("all" != qualtApplyBean.applyTypeItem
                && !StringUtil.isEmpty(qualtApplyBean.applyTypeItem)
            ) {
                qualtApplyBean.applyTypeItem = "all"
            } else {
                qualtApplyBean.applyTypeItem = "aqxk"
            }
        }
        if ("提交审核" == (view as TextView).text) {
            qualtApplyBean.creditNumber =
                (findViewById<View>(R.id.et_credit_code) as EditText).getText().toString()
            qualtApplyBean.name =
                (findViewById<View>(R.id.et_enterprise_name) as EditText).getText().toString()
            qualtApplyBean.id =
                (SharePreferenceUtil.readObject(
                    SharePreferenceKeys.ACCOUNT_INFO
                ) as AccountInfoResultBean).companyList[0].id
            HttpUtil.post(
                "https://app-api.example:8082/api/company/front/company/apply/qualtsapply",
                qualtApplyBean.getJsonString(),
                GoNextCallBack(this@EnterprisePaperSubmitActivity)
            )
        } else {
            step++
            refreshView()
        }
    }

    private fun setListeners() {
        if (onlySee) {
            (findViewById<View>(R.id.iv_business_license) as ImageView).setOnClickListener {
                previewPic(
                    company.licenseImg
                )
            }
            (findViewById<View>(R.id.iv_architecture) as ImageView).setOnClickListener {
                previewPic(
                    company.qualtsImg
                )
            }
        } else {
            (findViewById<View>(R.id.iv_business_license) as ImageView).setOnClickListener(
                customOnClickListener
            )
            (findViewById<View>(R.id.iv_architecture) as ImageView).setOnClickListener(
                customOnClickListener
            )
            (findViewById<View>(R.id.custom_action_bar) as CustomActionBar).setBackOnClickListener(
                DiscardClickListener(this)
            )
        }
        (findViewById<View>(R.id.tv_delete) as TextView).setOnClickListener {
            val title = (findViewById<View>(R.id.tv_upload_tip_01) as TextView)
            title.visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_delete) as TextView).visibility = View.GONE
            qualtApplyBean.licenseImg = ""
            Glide.with(baseContext).load(R.mipmap.img_add_picture).error(R.mipmap.img_add_picture)
                .into(findViewById<View>(R.id.iv_business_license) as ImageView)
            val cardView = (findViewById<View>(R.id.cv_enterprise_upload) as CardView)
            cardView.visibility = View.GONE
            val view1 = findViewById<View>(R.id.iv_tip) as ImageView
            view1.visibility = View.VISIBLE
            changeStepOneButton()
        }
        (findViewById<View>(R.id.tv_delete_arc) as TextView).setOnClickListener {
            (findViewById<View>(R.id.tv_upload_tip_02) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_delete_arc) as TextView).visibility = View.GONE
            qualtApplyBean.qualtsImg = ""
            Glide.with(baseContext).load(R.mipmap.img_add_picture).error(R.mipmap.img_add_picture)
                .into(findViewById<View>(R.id.iv_architecture) as ImageView)
            changeStepTwoButton()
        }
        (findViewById<View>(R.id.tv_submit) as TextView).setOnClickListener(SubmitClickListener(this))
        (findViewById<View>(R.id.et_enterprise_name) as EditText).addTextChangedListener(
            stepOneWatcher
        )
        (findViewById<View>(R.id.et_credit_code) as EditText).addTextChangedListener(stepOneWatcher)
    }

    private fun refreshView() {
        when (step) {
            1 -> {
                (findViewById<View>(R.id.cv_1) as CardView).visibility = View.VISIBLE
                (findViewById<View>(R.id.cv_2) as CardView).visibility = View.GONE
                (findViewById<View>(R.id.cv_3) as CardView).visibility = View.GONE
                (findViewById<View>(R.id.tv_submit) as TextView).text = "下一步"
                changeStepOneButton()
            }

            2 -> {
                (findViewById<View>(R.id.v_line01) as View).setBackgroundColor(
                    resources.getColor(R.color.bgBlue)
                )
                (findViewById<View>(R.id.iv_2) as ImageView).setImageResource(R.mipmap.icon_number_2_blue)
                (findViewById<View>(R.id.cv_1) as CardView).visibility = View.GONE
                (findViewById<View>(R.id.cv_2) as CardView).visibility = View.VISIBLE
                (findViewById<View>(R.id.cv_3) as CardView).visibility = View.GONE
                (findViewById<View>(R.id.tv_2) as TextView).setTextColor(Color.parseColor("#FF333333"))
                (findViewById<View>(R.id.tv_submit) as TextView).setText("下一步")
                changeStepTwoButton()
            }

            else -> {
                (findViewById<View>(R.id.v_line01) as View).setBackgroundColor(
                    resources.getColor(R.color.bgBlue)
                )
                (findViewById<View>(R.id.v_line02) as View).setBackgroundColor(
                    resources.getColor(R.color.bgBlue)
                )
                (findViewById<View>(R.id.iv_2) as ImageView).setImageResource(R.mipmap.icon_number_2_blue)
                (findViewById<View>(R.id.iv_3) as ImageView).setImageResource(R.mipmap.icon_number_3_blue)
                (findViewById<View>(R.id.cv_1) as CardView).visibility = View.GONE
                (findViewById<View>(R.id.cv_2) as CardView).visibility = View.GONE
                (findViewById<View>(R.id.cv_3) as CardView).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_2) as TextView).setTextColor(Color.parseColor("#FF333333"))
                (findViewById<View>(R.id.tv_3) as TextView).setTextColor(Color.parseColor("#FF333333"))
                (findViewById<View>(R.id.tv_submit) as TextView).setText("提交审核")
                changeStepThreeButton()
            }
        }
    }

    fun changeStepOneButton() {
        (findViewById<View>(R.id.tv_submit) as TextView).isEnabled =
            !(StringUtil.matchOnceAtLeast(
                arrayOf<String?>(null, ""),
                qualtApplyBean.licenseImg,
                (findViewById<View>(R.id.et_enterprise_name) as EditText).getText().toString(),
                (findViewById<View>(R.id.et_credit_code) as EditText).getText().toString()
            ))
        if (!StringUtil.isEmpty((findViewById<View>(R.id.et_enterprise_name) as EditText).text.toString()) &&
            StringUtil.isEmpty((findViewById<View>(R.id.et_credit_code) as EditText).text.toString())
        ) {
            (findViewById<View>(R.id.tv_submit) as TextView).isEnabled = false
        } else if (StringUtil.isEmpty((findViewById<View>(R.id.et_enterprise_name) as EditText).text.toString())) {
            (findViewById<View>(R.id.tv_submit) as TextView).isEnabled = false
        }
        (findViewById<View>(R.id.ll_isExist) as LinearLayout).visibility = View.GONE
    }


    fun changeStepTwoButton() {
        (findViewById<View>(R.id.tv_submit) as TextView).isEnabled =
            !(StringUtil.matchOnceAtLeast(arrayOf<String?>(null, ""), qualtApplyBean.qualtsImg))
    }

    fun changeStepThreeButton() {
        (findViewById<View>(R.id.tv_submit) as TextView).isEnabled =
            !(StringUtil.matchOnceAtLeast(
                arrayOf<String?>(null, ""),
                qualtApplyBean.safeLicenceImg
            ))
    }

    internal val customOnClickListener: PaperClickListener = PaperClickListener(this)
    private val stepOneWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            changeStepOneButton()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && !onlySee) {
            DialogUtil.showDialog(
                "内容尚未保存，确定放弃认证？", "",
                "取消", "确定",
                false, object : CustomOnClickListener<Any?>() {
                    override fun onCustomClick(view: View?) {
                        finish()
                    }
                })
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
}
