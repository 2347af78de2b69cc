/*
 * Walks a company through three paperwork steps (business licence, construction qualification,
 * safety production licence) and posts the collected data to the server as one application. The
 * first company in the stored account info is copied into qualtApplyBean. The step number chosen
 * from the intent then decides which card refreshView shows. goNext checks the current step and
 * either advances step or, when the button reads "提交审核", sends qualtApplyBean. The
 * changeStep*Button methods recompute whether the submit button is enabled after each edit, upload
 * or deletion. An "更新…" title turns the screen into a single-document update that clears that
 * document. onlySee turns it into a read-only view.
 */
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
    /**
     * Current step, 1 to 3 once onCreate has run. It is read by refreshView and goNext and
     * incremented only by goNext.
     */
    var step: Int = 0
    /**
     * Set true only when the screen opens directly at step 2.
     */
    var ocr = false

    /**
     * Read-only mode: it hides submit and delete, locks both text fields, makes image taps preview
     * pictures and lets the back key close without a prompt.
     */
    @JvmField
    var onlySee = false
    private var title: String? = null
    /**
     * Request body that collects images, name, credit code, company id and applyTypeItem across
     * all steps.
     */
    val qualtApplyBean: QualtApplyBean = QualtApplyBean()
    /**
     * Read once when the activity is constructed and read again in onResume. It always takes the
     * first entry of companyList.
     */
    private var company: Company = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0]

    /**
     * Safety licence image list handed to SafeLicenceImageAdapter. It is built from the
     * comma-joined URL string plus one empty entry while fewer than three images exist.
     */
    @JvmField
    var safeList: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise_paper_submit)
        // A missing extra defaults to step 1.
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
        // Only company is refreshed here. The copies that initView already placed in
        // qualtApplyBean and the text fields stay as they were.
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
            // Update titles skip preloading the old pictures, because the update branch below
            // blanks the document being replaced.
            if (!title!!.contains("更新")) {
                Glide.with(this)
                    .load(company.licenseImg)
                    .error(R.mipmap.img_add_picture)
                    .into(findViewById<ImageView>(R.id.iv_business_license))
                Glide.with(this)
                    .load(company.qualtsImg)
                    .error(R.mipmap.img_add_picture)
                    .into(findViewById<ImageView>(R.id.iv_architecture))
            }
        } else {
            Glide.with(this)
                .load(company.licenseImg)
                .error(R.mipmap.img_add_picture)
                .into(findViewById<ImageView>(R.id.iv_business_license))
            Glide.with(this)
                .load(company.qualtsImg)
                .error(R.mipmap.img_add_picture)
                .into(findViewById<ImageView>(R.id.iv_architecture))
        }
        // Cleared first so that calling initView again cannot duplicate entries.
        safeList.clear()
        if (!StringUtil.isEmpty(qualtApplyBean.safeLicenceImg)) {
            // Example: "a.jpg,b.jpg" becomes ["a.jpg","b.jpg"] here, and the check below then adds
            // "" to give three slots. "a,b,c" gets no extra entry.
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
        findViewById<RecyclerView>(R.id.rec_upload).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rec_upload).adapter = SafeLicenceImageAdapter(this)
        if (!StringUtil.isEmpty(title)) {
            findViewById<CustomActionBar>(R.id.custom_action_bar).setTitle(title)
            // Update mode submits straight away and hides the progress header. The matching
            // document is cleared in both company and qualtApplyBean, so the user must upload a
            // new one before the button is enabled.
            if (title == "更新营业执照" || title == "更新建筑企业资质" || title == "更新安全生产许可证") {
                findViewById<TextView>(R.id.tv_submit).text = "提交审核"
                findViewById<ConstraintLayout>(R.id.cl_progress).visibility = View.GONE
                when (title) {
                    "更新营业执照" -> {
                        // Replacing the business licence also blanks name and credit code, so
                        // setText below leaves both fields empty for re-entry.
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

        // Filled only after the update branch so that any cleared values show as empty fields.
        findViewById<EditText>(R.id.et_enterprise_name).setText(company.name)
        findViewById<EditText>(R.id.et_credit_code).setText(company.creditNumber)
        // An existing licence image switches the licence card from "upload" state to "uploaded"
        // state with a delete option.
        if (!TextUtils.isEmpty(company.licenseImg)) {
            findViewById<ImageView>(R.id.iv_tip).visibility = View.GONE
            findViewById<CardView>(R.id.cv_enterprise_upload).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_upload_tip_01).visibility = View.GONE
        }
        if (!StringUtil.isEmpty(company.qualtsImg)) {
            findViewById<TextView>(R.id.tv_delete_arc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_upload_tip_02).visibility = View.GONE
        }

        // Runs after the visibility changes above, so read-only mode always wins over the
        // "uploaded" state.
        if (onlySee) {
            findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
            findViewById<TextView>(R.id.tv_upload_tip_01).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            findViewById<EditText>(R.id.et_enterprise_name).isFocusableInTouchMode = false
            findViewById<EditText>(R.id.et_enterprise_name).isFocusable = false
            findViewById<EditText>(R.id.et_credit_code).isFocusableInTouchMode = false
            findViewById<EditText>(R.id.et_credit_code).isFocusable = false
            findViewById<TextView>(R.id.tv_delete_arc).visibility = View.GONE
            findViewById<TextView>(R.id.tv_upload_tip_02).visibility = View.INVISIBLE
        }
        // refreshView sets the button text to "下一步" for steps 1 and 2, so the update-mode text and
        // hidden progress are applied again afterwards.
        refreshView()
        if (!StringUtil.isEmpty(title)) {
            if (title == "更新营业执照" || title == "更新建筑企业资质" || title == "更新安全生产许可证") {
                findViewById<TextView>(R.id.tv_submit).text = "提交审核"
                findViewById<ConstraintLayout>(R.id.cl_progress).visibility = View.GONE
            }
        }
    }

    /**
     * Maps the one-letter review codes c, w, y and n to display labels. Any other code gives an
     * empty string.
     */
    private fun getStatusString(status: String): String {
        return when (status) {
            "c" -> "未提交"
            "w" -> "等待审核"
            "y" -> "通过"
            "n" -> "未通过"
            else -> ""
        }
    }

    /**
     * Name and credit code are checked at every step. Only the block for the current step runs,
     * because step changes only at the end. The step that finally posts decides applyTypeItem.
     */
    fun goNext(view: View?) {
        if (StringUtil.isEmpty(
                findViewById<EditText>(R.id.et_enterprise_name).getText().toString()
            )
        ) {
            ToastUtil.showShort("企业名称不能为空")
            return
        }
        if (StringUtil.isEmpty(
                findViewById<EditText>(R.id.et_credit_code).getText().toString()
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
            // Records which document type this application covers; step 3 uses it to decide
            // between "all" and "aqxk".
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
            // Example: going through 1 → 2 → 3 leaves "jzzz" from step 2, which becomes "all"
            // here. Opening directly at step 3 leaves the field empty, so it becomes "aqxk". A
            // value already equal to "all" also becomes "aqxk".
            if ("all" != qualtApplyBean.applyTypeItem
                && !StringUtil.isEmpty(qualtApplyBean.applyTypeItem)
            ) {
                qualtApplyBean.applyTypeItem = "all"
            } else {
                qualtApplyBean.applyTypeItem = "aqxk"
            }
        }
        // The choice is made on the button text rather than on step. This is why update mode,
        // which sets the text to "提交审核" at any step, posts immediately instead of advancing.
        if ("提交审核" == (view as TextView).text) {
            qualtApplyBean.creditNumber =
                findViewById<EditText>(R.id.et_credit_code).getText().toString()
            qualtApplyBean.name =
                findViewById<EditText>(R.id.et_enterprise_name).getText().toString()
            // The company id is read fresh from preferences instead of from the cached company
            // field.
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
            // Advancing happens only after the current step's checks pass. refreshView then shows
            // the next card and re-evaluates the button.
            step++
            refreshView()
        }
    }

    /**
     * Picture taps preview in read-only mode and go to customOnClickListener otherwise. The
     * back-arrow listener is installed only when editing is allowed.
     */
    private fun setListeners() {
        if (onlySee) {
            findViewById<ImageView>(R.id.iv_business_license).setOnClickListener {
                previewPic(
                    company.licenseImg
                )
            }
            findViewById<ImageView>(R.id.iv_architecture).setOnClickListener {
                previewPic(
                    company.qualtsImg
                )
            }
        } else {
            findViewById<ImageView>(R.id.iv_business_license).setOnClickListener(
                customOnClickListener
            )
            findViewById<ImageView>(R.id.iv_architecture).setOnClickListener(
                customOnClickListener
            )
            findViewById<CustomActionBar>(R.id.custom_action_bar).setBackOnClickListener(
                DiscardClickListener(this)
            )
        }
        // Removing the licence clears only qualtApplyBean.licenseImg and restores the placeholder
        // picture. Rechecking the button then disables submit until a new image is set.
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            findViewById<TextView>(R.id.tv_upload_tip_01).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            qualtApplyBean.licenseImg = ""
            Glide.with(baseContext).load(R.mipmap.img_add_picture).error(R.mipmap.img_add_picture)
                .into(findViewById<ImageView>(R.id.iv_business_license))
            findViewById<CardView>(R.id.cv_enterprise_upload).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_tip).visibility = View.VISIBLE
            changeStepOneButton()
        }
        // The same pattern applies to the qualification image, which then disables step 2's
        // button.
        findViewById<TextView>(R.id.tv_delete_arc).setOnClickListener {
            findViewById<TextView>(R.id.tv_upload_tip_02).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delete_arc).visibility = View.GONE
            qualtApplyBean.qualtsImg = ""
            Glide.with(baseContext).load(R.mipmap.img_add_picture).error(R.mipmap.img_add_picture)
                .into(findViewById<ImageView>(R.id.iv_architecture))
            changeStepTwoButton()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(SubmitClickListener(this))
        // One watcher is shared by both fields, so any edit to either field rechecks the step-one
        // button.
        findViewById<EditText>(R.id.et_enterprise_name).addTextChangedListener(
            stepOneWatcher
        )
        findViewById<EditText>(R.id.et_credit_code).addTextChangedListener(stepOneWatcher)
    }

    /**
     * Any step other than 1 or 2 is shown as step 3. Each branch colours the progress line and
     * icons up to the current step and then applies that step's button rule.
     */
    private fun refreshView() {
        when (step) {
            1 -> {
                findViewById<CardView>(R.id.cv_1).visibility = View.VISIBLE
                findViewById<CardView>(R.id.cv_2).visibility = View.GONE
                findViewById<CardView>(R.id.cv_3).visibility = View.GONE
                findViewById<TextView>(R.id.tv_submit).text = "下一步"
                changeStepOneButton()
            }

            2 -> {
                findViewById<View>(R.id.v_line01).setBackgroundColor(
                    resources.getColor(R.color.bgBlue)
                )
                findViewById<ImageView>(R.id.iv_2).setImageResource(R.mipmap.icon_number_2_blue)
                findViewById<CardView>(R.id.cv_1).visibility = View.GONE
                findViewById<CardView>(R.id.cv_2).visibility = View.VISIBLE
                findViewById<CardView>(R.id.cv_3).visibility = View.GONE
                findViewById<TextView>(R.id.tv_2).setTextColor(Color.parseColor("#FF333333"))
                findViewById<TextView>(R.id.tv_submit).setText("下一步")
                changeStepTwoButton()
            }

            else -> {
                findViewById<View>(R.id.v_line01).setBackgroundColor(
                    resources.getColor(R.color.bgBlue)
                )
                findViewById<View>(R.id.v_line02).setBackgroundColor(
                    resources.getColor(R.color.bgBlue)
                )
                findViewById<ImageView>(R.id.iv_2).setImageResource(R.mipmap.icon_number_2_blue)
                findViewById<ImageView>(R.id.iv_3).setImageResource(R.mipmap.icon_number_3_blue)
                findViewById<CardView>(R.id.cv_1).visibility = View.GONE
                findViewById<CardView>(R.id.cv_2).visibility = View.GONE
                findViewById<CardView>(R.id.cv_3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_2).setTextColor(Color.parseColor("#FF333333"))
                findViewById<TextView>(R.id.tv_3).setTextColor(Color.parseColor("#FF333333"))
                findViewById<TextView>(R.id.tv_submit).setText("提交审核")
                changeStepThreeButton()
            }
        }
    }

    /**
     * matchOnceAtLeast receives null and "" as the values to look for, and the button is enabled
     * only when that call returns false. The checks after it also disable the button whenever the
     * name or credit code field is empty.
     */
    fun changeStepOneButton() {
        findViewById<TextView>(R.id.tv_submit).isEnabled =
            !(StringUtil.matchOnceAtLeast(
                arrayOf<String?>(null, ""),
                qualtApplyBean.licenseImg,
                findViewById<EditText>(R.id.et_enterprise_name).getText().toString(),
                findViewById<EditText>(R.id.et_credit_code).getText().toString()
            ))
        if (!StringUtil.isEmpty(findViewById<EditText>(R.id.et_enterprise_name).text.toString()) &&
            StringUtil.isEmpty(findViewById<EditText>(R.id.et_credit_code).text.toString())
        ) {
            findViewById<TextView>(R.id.tv_submit).isEnabled = false
        } else if (StringUtil.isEmpty(findViewById<EditText>(R.id.et_enterprise_name).text.toString())) {
            findViewById<TextView>(R.id.tv_submit).isEnabled = false
        }
        // The ll_isExist row is hidden every time this runs.
        findViewById<LinearLayout>(R.id.ll_isExist).visibility = View.GONE
    }


    /**
     * Step 2 depends only on the qualification image being present.
     */
    fun changeStepTwoButton() {
        findViewById<TextView>(R.id.tv_submit).isEnabled =
            !(StringUtil.matchOnceAtLeast(arrayOf<String?>(null, ""), qualtApplyBean.qualtsImg))
    }

    /**
     * Step 3 depends only on the safety licence image string being present.
     */
    fun changeStepThreeButton() {
        findViewById<TextView>(R.id.tv_submit).isEnabled =
            !(StringUtil.matchOnceAtLeast(
                arrayOf<String?>(null, ""),
                qualtApplyBean.safeLicenceImg
            ))
    }

    /**
     * Created when the activity is constructed. setListeners attaches it to both picture views
     * when not in read-only mode.
     */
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

    /**
     * In edit mode the back key is consumed and opens a confirmation dialog. The activity finishes
     * only through the dialog's listener. In read-only mode the key falls through to the default
     * handling.
     */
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
