/*
 * Shows enterprise verification as three steps: company documents (business licence, building
 * qualification and safety licence), then the responsible person, then the corporate bank account.
 * Each step opens its submit screen. onResume reloads the first company from the stored account
 * info and redraws the step views from its status flags ("c", "w", "y", "n"). Once the bank step
 * has passed ("y"), it shows all three cards together, with expiry warnings and update buttons.
 * The labels written onto the action TextViews also act as state: each click listener reads its
 * button's current text to choose a view-only, update or first-submit launch and its request code.
 * When a child screen returns, onActivityResult patches the views to a pending look and sets a
 * flag, so the next onResume keeps that patch instead of redrawing from stored data.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.gyf.immersionbar.ImmersionBar
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.activity.WebViewActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ConvertUtil
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.DensityUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.Company
import com.pelriren.xinjianggong.enterprise.util.AccountUtil

/**
 * @desc: 企业信息认证页面
 */

class EnterprisePaperActivity : BaseActivity() {

    /**
     * True when the stored bankFlag is "y"; it is reassigned on every full redraw in onResume. It
     * picks the all-cards layout there. In changeStatus it decides whether the responsible-person
     * button reads "修改负责人" or is hidden on "y"/"n". In onActivityResult it makes the waiting cards
     * stay hidden instead of shown.
     */
    private var showAll = false
    /**
     * Set by onActivityResult for each RESULT_OK request code it handles and for every non-OK
     * result. The next onResume reads and clears it, then skips its redraw if this instance has
     * already drawn once, so the pending look patched in after a child screen survives. A
     * RESULT_OK with any other request code, such as 122 or 123, leaves it false, and the screen
     * is redrawn from storage.
     */
    private var modifiedByActivityResult = false
    // False until this instance first draws the steps: a screen re-created while a child was open
    // gets the child's result before its first onResume, and must still draw them then.
    private var drawn = false
    /**
     * The first entry of the stored account's companyList; every flag, reason and date the screen
     * shows comes from it. It is replaced on each full redraw in onResume but not when
     * onActivityResult patches the views, so between those two it can differ from what is on
     * screen.
     */
    private lateinit var company: Company

    /**
     * Runs at construction, before onCreate, so company is set even though onResume reads it
     * again. The cast and the [0] index need a stored AccountInfoResultBean with at least one
     * company; otherwise construction throws.
     */
    init {
        company = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0]
    }

    /**
     * Builds the layout and attaches the click listeners once. Drawing the step states is left to
     * onResume, which runs after this and again after every return from a child screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise_paper)

        // Transparent status bar not fitted to system windows, so the layout draws under it; the
        // dark status-bar font is turned off.
        ImmersionBar.with(this).transparentBar().fitsSystemWindows(false).fullScreen(false)
            .statusBarDarkFont(false)
            .init()


        DensityUtil.setOrientation(this, "width")
        // Listeners are attached once; each reads its button's text at click time, so later
        // redraws only need to change texts, not listeners.
        setListeners()
    }

    /**
     * Redraws the step views from the stored company, and the order matters. initView first sets
     * the five action texts through changeStatus. Then the showAll branch or the stepwise branch
     * overrides them. In the showAll case, the expiry pass at the end overrides both for documents
     * near or past their expiry.
     */
    override fun onResume() {
        super.onResume()
        // onActivityResult runs before onResume, so after a child screen returns the flag is
        // consumed here. If the steps were already drawn, the redraw is skipped, so the pending
        // state patched in by onActivityResult is not overwritten from the stored company, which
        // this class never writes.
        if (modifiedByActivityResult) {
            modifiedByActivityResult = false
            if (drawn) {
                return
            }
        }
        drawn = true

        // Re-read on every full redraw so that any change to the stored account info since the
        // last draw shows up.
        company = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).companyList[0]
        // Sets the base text, enabled state and arrows of the five action views; everything below
        // may override them, so this must come first. changeStatus reads showAll, which is only
        // updated on the next line. Here it still holds the previous draw's value, which is false
        // on the first draw.
        initView()
        // Only a bank status of exactly "y" selects the all-cards layout; any other value, null
        // included, gives the stepwise layout.
        showAll = "y" == company.bankFlag
        // All-cards layout: the second header and all three cards are shown at once. The protocol
        // row, tips, next buttons and waiting cards of the stepwise flow are hidden.
        if (showAll) {
            findViewById<ConstraintLayout>(R.id.cl_header_1).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_header_2).visibility = View.VISIBLE
            findViewById<View>(R.id.v_d1).visibility = View.VISIBLE
            findViewById<View>(R.id.v_d2).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cv_1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_protocol).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tip_1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
            findViewById<CardView>(R.id.cv_waiting_1).visibility = View.GONE
            // The arrows on the three document buttons are forced visible only when qualtsFlag is
            // "y"; other values leave them as initView set them.
            when (company.qualtsFlag) {
                "y" -> {
                    findViewById<ImageView>(R.id.iv_submit_enterprise_paper).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_qualts).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_safe_licence).visibility = View.VISIBLE
                }
            }

            findViewById<CardView>(R.id.cv_2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip_2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_next2).visibility = View.GONE
            findViewById<CardView>(R.id.cv_waiting_2).visibility = View.GONE
            // tv_status_2 is shown when the leader step has passed; the update-date check below
            // can also show it.
            when (company.leaderFlag) {
                "y" -> {
                    findViewById<TextView>(R.id.tv_status_2).visibility = View.VISIBLE
                }
            }

            // A non-empty leaderUpdateDate means a change of responsible person was submitted, and
            // leaderUpdateFlag then picks how that change is drawn. Without a date, the button
            // simply reflects leaderFlag.
            if (!(StringUtil.isEmpty(company.leaderUpdateDate))) {
                findViewById<TextView>(R.id.tv_status_2).visibility = View.VISIBLE
                when (company.leaderUpdateFlag) {
                    "n" -> {
                        // Redrawn now that showAll is current, so a leaderFlag of "y" or "n" shows
                        // the "修改负责人" button.
                        changeStatus(findViewById(R.id.tv_principal_info_verify), true, company.leaderFlag, 4)
                    }
                    "y" -> {
                        // The update date is reformatted with the "yyyy.M.d" pattern and followed
                        // by a success note in green.
                        findViewById<TextView>(R.id.tv_status_2).text = DateUtil.convertDate(company.leaderUpdateDate, "yyyy.M.d") + " 修改成功"
                        findViewById<TextView>(R.id.tv_status_2).setTextColor(resources.getColor(R.color.fontGreen))

                        changeStatus(findViewById(R.id.tv_principal_info_verify), true, company.leaderFlag, 4)
                    }
                    "w" -> {
                        findViewById<TextView>(R.id.tv_status_2).text = "修改审核中"
                        findViewById<TextView>(R.id.tv_status_2).setTextColor(resources.getColor(R.color.fontYellow))
                        // The waiting icon takes the bounds of the left drawable tv_status_2
                        // already carries, because setCompoundDrawables draws a drawable only at
                        // the bounds already set on it. The layout therefore has to give this view
                        // a left drawable.
                        val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_waiting_101)
                        val rect = findViewById<TextView>(R.id.tv_status_2).compoundDrawables[0]
                        drawableLeft.bounds = rect.bounds
                        findViewById<TextView>(R.id.tv_status_2).setCompoundDrawables(drawableLeft, null, null, null)

                        findViewById<TextView>(R.id.tv_principal_info_verify).visibility = View.VISIBLE
                        // Forces the pending look ("请耐心等待审核结果", disabled, grey) whatever
                        // leaderFlag says, because a change is under review.
                        changeStatus(findViewById(R.id.tv_principal_info_verify), false, "w", 4)
                    }
                }
            } else {
                // No change submitted: the button is shown and changeStatus draws it from
                // leaderFlag.
                findViewById<TextView>(R.id.tv_principal_info_verify).visibility = View.VISIBLE
                changeStatus(findViewById(R.id.tv_principal_info_verify), true, company.leaderFlag, 4)
            }

            findViewById<CardView>(R.id.cv_3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip_3).visibility = View.GONE
            findViewById<TextView>(R.id.tv_next3).visibility = View.GONE
            findViewById<CardView>(R.id.cv_waiting_3).visibility = View.GONE
            // This always matches, because this branch runs only when bankFlag is "y"; the bank
            // card shows its passed status.
            when (company.bankFlag) {
                "y" -> {
                    findViewById<TextView>(R.id.tv_status_3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_principal_y).visibility = View.VISIBLE
                }
            }
        } else {
            // Stepwise layout: one card at a time, chosen by how far the statuses have got.
            // qualtsFlag decides node 1, and only when it is "y" do leaderFlag and bankFlag decide
            // whether nodes 2 and 3 follow.
            findViewById<ConstraintLayout>(R.id.cl_header_2).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_header_1).visibility = View.VISIBLE

            //第1节点展示逻辑
            when (company.qualtsFlag) {
                "w" -> {//待审核
                    // Documents under review: the waiting card and tip replace the status texts
                    // and the next button, and the protocol row is hidden.
                    findViewById<TextView>(R.id.tv_status_1_error).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_status_1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_next).visibility = View.GONE
                    findViewById<CardView>(R.id.cv_waiting_1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_protocol).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_next).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_tip_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_enterprise_cause).visibility = View.GONE
                }
                "n" -> {//未通过 营业执照审核不通过原因
                    // The rejection note is hidden when none of the three documents has a reason.
                    // Otherwise it lists each non-empty reason with its document label.
                    if (StringUtil.isEmpty(company.licenseReason)
                        && StringUtil.isEmpty(company.buildQualtsReason)
                        && StringUtil.isEmpty(company.safeLicenceReason)
                    ) {
                        findViewById<TextView>(R.id.tv_enterprise_cause).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_enterprise_cause).visibility = View.VISIBLE
                        // Five slots: reason, separator, reason, separator, reason. A separator is
                        // blanked when the reason before it is empty, and labels are prefixed only
                        // to non-empty reasons.
                        val list = ArrayList<String?>()
                        list.add(company.licenseReason)
                        list.add("\n\n")
                        list.add(company.buildQualtsReason)
                        list.add("\n\n")
                        list.add(company.safeLicenceReason)
                        if (StringUtil.isEmpty(company.licenseReason)) {
                            list[1] = ""
                        }
                        if (StringUtil.isEmpty(company.buildQualtsReason)) {
                            list[3] = ""
                        }
                        if (!StringUtil.isEmpty(list[0])) {
                            list[0] = "营业执照审核:" + list[0]
                        }
                        if (!StringUtil.isEmpty(list[2])) {
                            list[2] = "建筑企业资质:" + list[2]
                        }
                        if (!StringUtil.isEmpty(list[4])) {
                            list[4] = "安全生产许可证:" + list[4]
                        }
                        // Example: licenseReason "", buildQualtsReason "A" and safeLicenceReason
                        // "B" give "" + "" + "建筑企业资质:A" + "\n\n" + "安全生产许可证:B", which is two
                        // labelled lines separated by a blank line.
                        findViewById<TextView>(R.id.tv_enterprise_cause).text = list[0] + list[1] + list[2] + list[3] + list[4]
                    }

                    // Rejected: the error status is shown, and the next button is enabled and
                    // relabelled "上传资质", which its listener turns into a request-121 upload.
                    findViewById<TextView>(R.id.tv_status_1_error).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_status_1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_next).isEnabled = true
                    findViewById<TextView>(R.id.tv_next).text = "上传资质"//重新上传营业执照
                    findViewById<TextView>(R.id.tv_tip_1).visibility = View.GONE
                    findViewById<CardView>(R.id.cv_waiting_1).visibility = View.GONE
                }
                "y" -> {//已通过
                    // Passed: node 1 shows its passed status and a "下一步" button whose click calls
                    // showNode2. The protocol row is made INVISIBLE, so it keeps its space.
                    findViewById<TextView>(R.id.tv_status_1_error).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_status_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_next).isEnabled = true
                    findViewById<TextView>(R.id.tv_next).text = "下一步"
                    findViewById<CardView>(R.id.cv_waiting_1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_protocol).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.iv_submit_enterprise_paper).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_qualts).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_safe_licence).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tip_1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_tip_2).visibility = View.INVISIBLE

                    //第2节点展示逻辑
                    if ("c" != company.leaderFlag && !StringUtil.isEmpty(company.leaderFlag)) {
                        // Swaps to card 2 first; the branches below only adjust views inside it.
                        showNode2()
                        when (company.leaderFlag) {
                            "w" -> {//待审核
                                // Leader data under review: the waiting card and tip replace
                                // tv_next2, and the inline button reads a grey "已上传" without an
                                // icon.
                                findViewById<TextView>(R.id.tv_status_2_error).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_tip_2).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.iv_triangle).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.iv_triangle2).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_next2).visibility = View.GONE
                                findViewById<CardView>(R.id.cv_waiting_2).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_principal_info_verify).text = "已上传"
                                findViewById<TextView>(R.id.tv_principal_info_verify).setCompoundDrawables(null, null, null, null)
                                findViewById<TextView>(R.id.tv_principal_info_verify).setTextColor(resources.getColor(R.color.fontGray))
                            }
                            "n" -> {//未通过
                                // Rejected authorisation: tv_next2 becomes "去授权", whose click
                                // opens the principal screen with request 124, and the rejection
                                // reason is shown.
                                findViewById<TextView>(R.id.tv_status_2_error).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_status_2).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_tip_2).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.iv_triangle).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.iv_triangle2).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_next2).text = "去授权"
                                findViewById<TextView>(R.id.tv_next2).isEnabled = true
                                findViewById<TextView>(R.id.tv_leader_cause).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_leader_cause).text = company.leaderReason//授权审核不通过原因，重新授权
                            }
                            "y" -> {//已通过
                                // Passed: the status line is shown. A pending change of
                                // responsible person (a leaderUpdateDate with leaderUpdateFlag
                                // "w") turns the button and waiting card into the pending look
                                // instead.
                                findViewById<TextView>(R.id.tv_status_2_error).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_status_2).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_tip_2).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.iv_triangle).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.iv_triangle2).visibility = View.VISIBLE
                                // Made visible even though changeStatus may have hidden it. It
                                // keeps the label changeStatus gave it unless the pending-change
                                // case below rewrites it.
                                findViewById<TextView>(R.id.tv_principal_info_verify).visibility = View.VISIBLE
                                if (!(StringUtil.isEmpty(company.leaderUpdateDate))) {
                                    findViewById<TextView>(R.id.tv_status_2).visibility = View.VISIBLE
                                    when (company.leaderUpdateFlag) {
                                        "y" -> {
                                            findViewById<TextView>(R.id.tv_status_2).text = DateUtil.convertDate(company.leaderUpdateDate, "yyyy.M.d") + " 修改成功"
                                            findViewById<TextView>(R.id.tv_status_2).setTextColor(resources.getColor(R.color.fontGreen))
                                        }
                                        "w" -> {
                                            findViewById<TextView>(R.id.tv_status_2).text = "修改审核中"
                                            findViewById<TextView>(R.id.tv_status_2).setTextColor(resources.getColor(R.color.fontYellow))
                                            val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_waiting_101)
                                            val rect = findViewById<TextView>(R.id.tv_status_2).compoundDrawables[0]
                                            drawableLeft.bounds = rect.bounds
                                            findViewById<TextView>(R.id.tv_status_2).setCompoundDrawables(drawableLeft, null, null, null)
                                            findViewById<TextView>(R.id.tv_principal_info_verify).text = "请耐心等待审核结果"
                                            findViewById<TextView>(R.id.tv_principal_info_verify).isEnabled = false
                                            findViewById<TextView>(R.id.tv_principal_info_verify).setTextColor(resources.getColor(R.color.fontGray))
                                            findViewById<TextView>(R.id.tv_principal_info_verify).setCompoundDrawables(null, null, null, null)
                                            findViewById<CardView>(R.id.cv_waiting_2).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tv_next2).visibility = View.GONE
                                        }
                                    }
                                }
                                // Set after the update-state block, so tv_next2 reads "下一步", which
                                // leads to showNode3, even when the "w" case above hid it.
                                findViewById<TextView>(R.id.tv_next2).text = "下一步"
                                findViewById<TextView>(R.id.tv_next2).isEnabled = true
                                //第3节点展示逻辑
                                when {
                                    "y" == company.bankFlag -> {//已通过
                                    }
                                    "c" == company.bankFlag || StringUtil.isEmpty(company.bankFlag) -> {//未提交、未认证
                                        // Bank step not yet submitted: card 2 stays the visible
                                        // card, and tv_next2 leads on to node 3.
                                        findViewById<TextView>(R.id.tv_status_3_error).visibility = View.GONE
                                    }
                                    "w" == company.bankFlag -> {//待审核
                                        // Bank transfer under review: card 3 becomes visible with
                                        // its waiting card and no next button.
                                        showNode3()
                                        findViewById<TextView>(R.id.tv_tip_3).visibility = View.INVISIBLE
                                        findViewById<TextView>(R.id.tv_next3).visibility = View.GONE
                                        findViewById<CardView>(R.id.cv_waiting_3).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_status_3_error).visibility = View.GONE
                                    }
                                    "n" == company.bankFlag -> {//未通过,汇款认证审核不通过原因，重新打款认证
                                        // Bank check rejected: card 3 shows the reason and the
                                        // error status, and tv_next3 reopens the account screen
                                        // with request 125.
                                        showNode3()
                                        findViewById<TextView>(R.id.tv_tip_3).visibility = View.INVISIBLE
                                        findViewById<TextView>(R.id.tv_next3).visibility = View.VISIBLE
                                        findViewById<CardView>(R.id.cv_waiting_3).visibility = View.GONE
                                        findViewById<TextView>(R.id.tv_bank_fail_cause).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_bank_fail_cause).text = company.bankReason
                                        findViewById<TextView>(R.id.tv_status_3_error).visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    } else {//未授权
                        // Documents passed, but no responsible person submitted yet.
                        noAuthorize()
                    }
                }
                else -> {//未上传
                    // Any other qualtsFlag, including "c", null or empty, means nothing was
                    // uploaded. The next button offers "上传资质", which its listener turns into a
                    // request-121 upload.
                    findViewById<TextView>(R.id.tv_tip_1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_status_1_error).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_status_1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_next).isEnabled = true
                    findViewById<TextView>(R.id.tv_next).text = "上传资质"
                    findViewById<CardView>(R.id.cv_waiting_1).visibility = View.GONE
                }
            }
        }

        // Expiry checks on the three documents with no lead time. The code treats Long.MAX_VALUE
        // from AccountUtil.isValidDate and getMinInvalidDate as "nothing falls in the window", so
        // lt stays Long.MAX_VALUE only if no document qualifies.
        val isLicenseValidDate = AccountUtil.isValidDate(company.licenseInvalidDate, company.licenseInvalidFlag,0)
        val isQualtsValidDate = AccountUtil.isValidDate(company.qualtsInvalidDate, company.qualtsInvalidFlag,0)
        val isSafeLicenceValidDate = AccountUtil.isValidDate(company.safeLicenceInvalidDate, company.safeLicenceInvalidFlag,0)
        val lt = AccountUtil.getMinInvalidDate(isLicenseValidDate, isQualtsValidDate, isSafeLicenceValidDate)
        // Expiry warnings are drawn only in the all-cards layout; the stepwise layout ignores
        // these results.
        if (showAll) {
            // With nothing expired, the same checks are repeated with AccountUtil.LEAD_DAYS of
            // lead time, to warn about documents close to expiry.
            if (lt == Long.MAX_VALUE) {
                //没有已过期的资质
                val isLicenseValidDateInLead = AccountUtil.isValidDate(company.licenseInvalidDate, company.licenseInvalidFlag,AccountUtil.LEAD_DAYS)
                val isQualtsValidDateInLead = AccountUtil.isValidDate(company.qualtsInvalidDate, company.qualtsInvalidFlag,AccountUtil.LEAD_DAYS)
                val isSafeLicenceValidDateInLead = AccountUtil.isValidDate(company.safeLicenceInvalidDate, company.safeLicenceInvalidFlag,AccountUtil.LEAD_DAYS)
                val ltInLead = AccountUtil.getMinInvalidDate(isLicenseValidDateInLead, isQualtsValidDateInLead, isSafeLicenceValidDateInLead)
                // At least one document falls within the lead window: the status texts give way to
                // the near-expiry warning.
                if (ltInLead != Long.MAX_VALUE) {
                    findViewById<TextView>(R.id.tv_status_1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_status_1_error).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_enterprise_out_date_tip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_enterprise_out_date_tip).text = "资质即将过期，过期后不能发布项目"
                }
            } else {
                // At least one document is caught with zero lead: the expired warning replaces the
                // status texts. This takes precedence over the lead-window check, which is not run
                // in this case.
                findViewById<TextView>(R.id.tv_status_1).visibility = View.GONE
                findViewById<TextView>(R.id.tv_status_1_error).visibility = View.GONE
                findViewById<TextView>(R.id.tv_enterprise_out_date_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_enterprise_out_date_tip).text = "资质已过期，您暂时无法发布项目"
            }
            // Per-document pass: the business-licence row shows its expiry date and an update
            // button unless both the lead-window check and the zero-lead check return
            // Long.MAX_VALUE.
            if (AccountUtil.isValidDate(company.licenseInvalidDate, company.licenseInvalidFlag,AccountUtil.LEAD_DAYS) == Long.MAX_VALUE
                && AccountUtil.isValidDate(company.licenseInvalidDate, company.licenseInvalidFlag,0) == Long.MAX_VALUE) {
                findViewById<TextView>(R.id.tv_out_date_1).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_out_date_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_out_date_1).text = DateUtil.convertDate(company.licenseInvalidDate, "yyyy.M.d") + "到期"
                // Setting the text to "更新资质" is what routes the next click on this button to the
                // update flow, request 1211 with a title, in its listener.
                findViewById<TextView>(R.id.tv_submit_enterprise_paper).text = "更新资质"
                findViewById<TextView>(R.id.tv_submit_enterprise_paper).isEnabled = true
                findViewById<TextView>(R.id.tv_submit_enterprise_paper).setTextColor(resources.getColor(R.color.fontBlue))
                findViewById<ImageView>(R.id.iv_submit_enterprise_paper).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_submit_enterprise_paper).setImageResource(R.mipmap.icon_choose_blue)
                // If the licence itself is under review, the row switches to the pending look: a
                // yellow "修改审核中" status, the warning and date hidden, and the button disabled with
                // grey text.
                when (company.licenseFlag) {
                    "w" -> {
                        findViewById<TextView>(R.id.tv_status_1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_status_1).text = "修改审核中"
                        findViewById<TextView>(R.id.tv_status_1).setTextColor(resources.getColor(R.color.fontYellow))
                        val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_waiting_101)
                        val rect = findViewById<TextView>(R.id.tv_status_1).compoundDrawables[0]
                        drawableLeft.bounds = rect.bounds
                        findViewById<TextView>(R.id.tv_status_1).setCompoundDrawables(drawableLeft, null, null, null)

                        findViewById<TextView>(R.id.tv_enterprise_out_date_tip).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_out_date_1).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_submit_enterprise_paper).text = "请耐心等待审核结果"
                        findViewById<TextView>(R.id.tv_submit_enterprise_paper).isEnabled = false
                        findViewById<TextView>(R.id.tv_submit_enterprise_paper).setTextColor(resources.getColor(R.color.fontGray))
                        findViewById<ImageView>(R.id.iv_submit_enterprise_paper).visibility = View.GONE
                    }
                }
            }

            // Same pass for the building qualification; its update button leads to request 1221.
            if (AccountUtil.isValidDate(company.qualtsInvalidDate, company.qualtsInvalidFlag,AccountUtil.LEAD_DAYS) == Long.MAX_VALUE
                && AccountUtil.isValidDate(company.qualtsInvalidDate, company.qualtsInvalidFlag,0) == Long.MAX_VALUE) {
                findViewById<TextView>(R.id.tv_out_date_2).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_out_date_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_out_date_2).text = DateUtil.convertDate(company.qualtsInvalidDate, "yyyy.M.d") + "到期"
                findViewById<TextView>(R.id.tv_qualts).text = "更新资质"
                findViewById<TextView>(R.id.tv_qualts).isEnabled = true
                findViewById<TextView>(R.id.tv_qualts).setTextColor(resources.getColor(R.color.fontBlue))
                findViewById<ImageView>(R.id.iv_qualts).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_qualts).setImageResource(R.mipmap.icon_choose_blue)
                // The outer check reads qualtsFlag and the inner one reads buildQualtsFlag.
                // qualtsFlag "w" alone already shows the yellow status and hides the warning, but
                // both must be "w" for the button to turn pending.
                when (company.qualtsFlag) {
                    "w" -> {
                        findViewById<TextView>(R.id.tv_status_1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_status_1).text = "修改审核中"
                        findViewById<TextView>(R.id.tv_status_1).setTextColor(resources.getColor(R.color.fontYellow))
                        val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_waiting_101)
                        val rect = findViewById<TextView>(R.id.tv_status_1).compoundDrawables[0]
                        drawableLeft.bounds = rect.bounds
                        findViewById<TextView>(R.id.tv_status_1).setCompoundDrawables(drawableLeft, null, null, null)

                        findViewById<TextView>(R.id.tv_enterprise_out_date_tip).visibility = View.GONE
                        when (company.buildQualtsFlag) {
                            "w" -> {
                                findViewById<TextView>(R.id.tv_out_date_2).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_qualts).text = "请耐心等待审核结果"
                                findViewById<TextView>(R.id.tv_qualts).isEnabled = false
                                findViewById<TextView>(R.id.tv_qualts).setTextColor(resources.getColor(R.color.fontGray))
                                findViewById<ImageView>(R.id.iv_qualts).visibility = View.GONE
                            }
                        }
                    }
                }
            }

            // Same pass for the safety licence; its update button leads to request 1231, and
            // safeLicenceFlag "w" gives the pending look.
            if (AccountUtil.isValidDate(company.safeLicenceInvalidDate, company.safeLicenceInvalidFlag,AccountUtil.LEAD_DAYS) == Long.MAX_VALUE
                && AccountUtil.isValidDate(company.safeLicenceInvalidDate, company.safeLicenceInvalidFlag,0) == Long.MAX_VALUE) {
                findViewById<TextView>(R.id.tv_out_date_3).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_out_date_3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_out_date_3).text = DateUtil.convertDate(company.safeLicenceInvalidDate, "yyyy.M.d") + "到期"
                findViewById<TextView>(R.id.tv_safe_licence).text = "更新资质"
                findViewById<TextView>(R.id.tv_safe_licence).isEnabled = true
                findViewById<TextView>(R.id.tv_safe_licence).setTextColor(resources.getColor(R.color.fontBlue))
                findViewById<ImageView>(R.id.iv_safe_licence).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_safe_licence).setImageResource(R.mipmap.icon_choose_blue)
                when (company.safeLicenceFlag) {
                    "w" -> {
                        findViewById<TextView>(R.id.tv_status_1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_status_1).text = "修改审核中"
                        findViewById<TextView>(R.id.tv_status_1).setTextColor(resources.getColor(R.color.fontYellow))
                        val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_waiting_101)
                        val rect = findViewById<TextView>(R.id.tv_status_1).compoundDrawables[0]
                        drawableLeft.bounds = rect.bounds
                        findViewById<TextView>(R.id.tv_status_1).setCompoundDrawables(drawableLeft, null, null, null)

                        findViewById<TextView>(R.id.tv_enterprise_out_date_tip).visibility = View.GONE

                        findViewById<TextView>(R.id.tv_out_date_3).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_safe_licence).text = "请耐心等待审核结果"
                        findViewById<TextView>(R.id.tv_safe_licence).isEnabled = false
                        findViewById<TextView>(R.id.tv_safe_licence).setTextColor(resources.getColor(R.color.fontGray))
                        findViewById<ImageView>(R.id.iv_safe_licence).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 展示企业资质信息
     */
    private fun initView() {
        // The document buttons get their text from each document's own flag via changeStatus. The
        // !! requires these three flags to be non-null in the stored company.
        changeStatus(findViewById(R.id.tv_submit_enterprise_paper), StringUtil.isEmpty(company.licenseImg), company.licenseFlag!!, 1)
        changeStatus(findViewById(R.id.tv_qualts), StringUtil.isEmpty(company.qualtsImg), company.buildQualtsFlag!!, 2)
        changeStatus(findViewById(R.id.tv_safe_licence), StringUtil.isEmpty(company.safeLicenceImg), company.safeLicenceFlag!!, 3)
        // The responsible-person and bank buttons take leaderFlag and bankFlag; changeStatus gives
        // these two views extra per-status handling.
        changeStatus(findViewById(R.id.tv_principal_info_verify), "c" == company.leaderFlag || "n" == company.leaderFlag, company.leaderFlag, 4)
        changeStatus(findViewById(R.id.tv_public_account_verify), "c" == company.bankFlag || "n" == company.bankFlag, company.bankFlag, 5)
    }

    /**
     * Node 2 before any responsible person is submitted. The inline button reads "未授权" in grey
     * with no arrow, and tv_next2 reads "去授权", so its listener opens the principal screen with
     * request 124.
     */
    private fun noAuthorize() {
        findViewById<TextView>(R.id.tv_principal_info_verify).text = "未授权"
        findViewById<TextView>(R.id.tv_principal_info_verify).setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.tv_principal_info_verify).setTextColor(resources.getColor(R.color.fontGray))
        findViewById<TextView>(R.id.tv_next2).isEnabled = true
        findViewById<TextView>(R.id.tv_next2).text = "去授权"
        findViewById<CardView>(R.id.cv_waiting_2).visibility = View.GONE
    }

    /**
     * Moves the stepwise layout to node 2: hides card 1, shows card 2 and moves the pointer from
     * the first triangle to the second. Called from onResume and from the "下一步" click on tv_next.
     */
    private fun showNode2() {
        findViewById<CardView>(R.id.cv_1).visibility = View.GONE
        findViewById<CardView>(R.id.cv_2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_triangle).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_triangle2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_node_2).setImageResource(R.mipmap.icon_publish_node_2_white)
        // Posted so the card has been laid out before its position and height are read; read
        // synchronously, right after the visibility change, they could still be zero.
        findViewById<CardView>(R.id.cv_2).post {
            val location = intArrayOf(0, 0)
            findViewById<CardView>(R.id.cv_2).getLocationOnScreen(location)
            // Space left below the card: container height minus the card's screen top, its
            // measured height and a 10dp margin. Example: container 1920px, card top 500px, height
            // 900px and margin 30px give 490px, which becomes the divider's height. A zero or
            // negative result leaves the divider as it is.
            val divider = (findViewById<ConstraintLayout>(R.id.cl_authentication).height - (location[1] + findViewById<CardView>(R.id.cv_2).measuredHeight + ConvertUtil.dp2px(10)))
            if (divider > 0) {
                val layoutParams = findViewById<View>(R.id.v_divider_02).layoutParams
                layoutParams.height = divider
                findViewById<View>(R.id.v_divider_02).layoutParams = layoutParams
            }
        }
    }

    /**
     * Node 3 counterpart of showNode2: hides cards 1 and 2, shows card 3, points the third
     * triangle at it and stretches v_divider_03. Reached from onResume and from the "下一步" click on
     * tv_next2.
     */
    private fun showNode3() {

        findViewById<CardView>(R.id.cv_1).visibility = View.GONE
        findViewById<CardView>(R.id.cv_2).visibility = View.GONE
        findViewById<CardView>(R.id.cv_3).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_triangle).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_triangle2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_triangle3).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_node_3).setImageResource(R.mipmap.icon_publish_node_3_white)
        findViewById<CardView>(R.id.cv_3).post {
            val location = intArrayOf(0, 0)
            findViewById<CardView>(R.id.cv_3).getLocationOnScreen(location)
            val divider = (findViewById<ConstraintLayout>(R.id.cl_authentication).height - (location[1] + findViewById<CardView>(R.id.cv_3).measuredHeight + ConvertUtil.dp2px(10)))
            if (divider > 0) {
                val layoutParams = findViewById<View>(R.id.v_divider_03).layoutParams
                layoutParams.height = divider
                findViewById<View>(R.id.v_divider_03).layoutParams = layoutParams
            }
        }
    }

    /**
     * Sets an action TextView from a status code: the text comes from getStatusString, and the
     * view is disabled except on "y". The view is identified by reference against findViewById
     * results, so callers must pass one of this layout's views. The principal and bank views get
     * extra per-status texts, icons and visibility.
     */
    private fun changeStatus(textView: TextView, activeTemp: Boolean, status: String, position: Int) {

        textView.text = getStatusString(status)
        textView.isEnabled = false
        // Only "y" leaves the view enabled and, for the three document buttons, shows the matching
        // arrow; this method never hides those arrows.
        when (status) {
            "y" -> {
                textView.isEnabled = true
                if (textView === findViewById<TextView>(R.id.tv_submit_enterprise_paper)) {
                    findViewById<ImageView>(R.id.iv_submit_enterprise_paper).visibility = View.VISIBLE
                } else if (textView === findViewById<TextView>(R.id.tv_qualts)) {
                    findViewById<ImageView>(R.id.iv_qualts).visibility = View.VISIBLE
                } else if (textView === findViewById<TextView>(R.id.tv_safe_licence)) {
                    findViewById<ImageView>(R.id.iv_safe_licence).visibility = View.VISIBLE
                }
            }
        }

        // Principal view: both arrow icons reuse the bounds of the right drawable from the layout
        // when it has one, because setCompoundDrawables draws at the bounds already set on the
        // drawable.
        if (findViewById<TextView>(R.id.tv_principal_info_verify) === textView) {
            val drawable = resources.getDrawable(R.mipmap.icon_choose)
            val blueDrawable = resources.getDrawable(R.mipmap.icon_choose_blue)
            val rect = textView.compoundDrawables[2]
            if (rect?.bounds != null) {
                drawable.bounds = rect.bounds
            }
            if (rect?.bounds != null) {
                blueDrawable.bounds = rect.bounds
            }
            // This label drives the listener: "修改负责人" opens request 1242, "查看" opens view-only,
            // and any other label opens request 124 when the view is enabled.
            when (status) {
                "c" -> {
                    textView.visibility = View.VISIBLE
                    textView.isEnabled = true
                    textView.text = "去上传"
                    textView.setCompoundDrawables(null, null, drawable, null)
                }
                "w" -> {
                    textView.visibility = View.VISIBLE
                    textView.text = "请耐心等待审核结果"
                    textView.isEnabled = false
                    textView.setTextColor(resources.getColor(R.color.fontGray))
                    textView.setCompoundDrawables(null, null, null, null)
                }
                "y" -> {
                    // With showAll, a passed or rejected leader step offers a change of
                    // responsible person. In the stepwise layout the inline button is hidden, and
                    // tv_next2 handles the step.
                    if (showAll) {
                        textView.visibility = View.VISIBLE
                        textView.text = "修改负责人"
                        textView.setTextColor(resources.getColor(R.color.fontBlue))
                        textView.setCompoundDrawables(null, null, blueDrawable, null)
                    } else {
                        textView.visibility = View.GONE
                    }
                }
                "n" -> {
                    if (showAll) {
                        textView.visibility = View.VISIBLE
                        textView.text = "修改负责人"
                        textView.setTextColor(resources.getColor(R.color.fontBlue))
                        textView.setCompoundDrawables(null, null, blueDrawable, null)
                    } else {
                        textView.visibility = View.GONE
                    }
                }
                else -> {
                    // Any other status keeps the view visible with the text getStatusString gave
                    // it.
                    textView.visibility = View.VISIBLE
                }
            }
        }
        // Bank view: "c" and unknown codes read "未认证". "w" reads "已汇款" and also shows the bank
        // tip. "n" and "y" hide the view, though "y" still sets "查看".
        if (findViewById<TextView>(R.id.tv_public_account_verify) === textView) {
            when (status) {
                "c" -> {
                    textView.setCompoundDrawables(null, null, null, null)
                    textView.text = "未认证"
                    findViewById<TextView>(R.id.tv_public_account_verify).visibility = View.VISIBLE
                }
                "w" -> {
                    textView.setCompoundDrawables(null, null, null, null)
                    textView.text = "已汇款"
                    findViewById<TextView>(R.id.tv_tip_bank).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_public_account_verify).visibility = View.VISIBLE
                }
                "n" -> {
                    findViewById<TextView>(R.id.tv_public_account_verify).visibility = View.GONE
                }
                "y" -> {
                    textView.text = "查看"
                    findViewById<TextView>(R.id.tv_public_account_verify).visibility = View.GONE
                }
                else -> {
                    textView.setCompoundDrawables(null, null, null, null)
                    textView.text = "未认证"
                    findViewById<TextView>(R.id.tv_public_account_verify).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Default labels for the status codes; unknown codes fall through to "已完成". The "查看" label for
     * "y" matters, because the click listeners open a view-only screen when a button reads "查看".
     */
    private fun getStatusString(status: String): String {
        return when (status) {
            "c" -> "未上传"
            "w" -> "已上传"
            "y" -> "查看"
            "n" -> "未通过"
            "更新资质" -> "更新资质"
            else -> "已完成"
        }
    }

    /**
     * Wires every click handler. The agreement checkbox gates the three document buttons, the two
     * inline verify buttons and tv_next; tv_next2, tv_next3 and the agreement link are not gated.
     */
    private fun setListeners() {
        // A CheckBox toggles before its click listener runs, so this toast appears right after the
        // user unticks the box.
        findViewById<CheckBox>(R.id.cb_agree).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(view: View) {
                val cb = findViewById<CheckBox>(R.id.cb_agree)
                if (!(cb.isChecked)) {
                    ToastUtil.showLongMiddleToast("您需要阅读并同意下方《企业信息认证协议》")
                }
            }
        })
        // Business-licence button, step 1 of EnterprisePaperSubmitActivity.
        findViewById<TextView>(R.id.tv_submit_enterprise_paper).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(view: View) {
                val cb = findViewById<CheckBox>(R.id.cb_agree)
                if (!(cb.isChecked)) {
                    ToastUtil.showShort("同意协议后方可继续操作")
                    return
                }
                val intent = Intent(this@EnterprisePaperActivity, EnterprisePaperSubmitActivity::class.java)
                intent.putExtra("step", 1)
                // Dispatches on the label set by changeStatus or the expiry pass. "查看" opens
                // view-only without a result. "更新资质" opens an update with a title and request
                // 1211. Anything else is a first upload with request 121.
                if ("查看" == findViewById<TextView>(R.id.tv_submit_enterprise_paper).text) {
                    intent.putExtra("onlySee", true)
                    startActivity(intent)
                } else if ("更新资质" == findViewById<TextView>(R.id.tv_submit_enterprise_paper).text) {
                    intent.putExtra("onlySee", false)
                    intent.putExtra("title", "更新营业执照")
                    startActivityForResult(intent, 1211)
                } else {//上传资质
                    intent.putExtra("onlySee", false)
                    startActivityForResult(intent, 121)
                }
            }
        })
        // Building qualification, step 2: request 1221 for an update and 122 otherwise.
        // onActivityResult has no case for 122, so a successful upload here is followed by a full
        // redraw in onResume.
        findViewById<TextView>(R.id.tv_qualts).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(view: View) {
                val cb = findViewById<CheckBox>(R.id.cb_agree)
                if (!(cb.isChecked)) {
                    ToastUtil.showShort("同意协议后方可继续操作")
                    return
                }
                val intent = Intent(this@EnterprisePaperActivity, EnterprisePaperSubmitActivity::class.java)
                intent.putExtra("step", 2)

                if ("查看" == findViewById<TextView>(R.id.tv_qualts).text) {
                    intent.putExtra("onlySee", true)
                    startActivity(intent)
                } else if ("更新资质" == findViewById<TextView>(R.id.tv_qualts).text) {
                    intent.putExtra("onlySee", false)
                    intent.putExtra("title", "更新建筑企业资质")
                    startActivityForResult(intent, 1221)
                } else {//上传资质
                    intent.putExtra("onlySee", false)
                    startActivityForResult(intent, 122)
                }
            }
        })
        // Safety licence, step 3: request 1231 for an update and 123 otherwise. As with 122, a
        // successful 123 result is followed by a full redraw.
        findViewById<TextView>(R.id.tv_safe_licence).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(view: View) {
                val cb = findViewById<CheckBox>(R.id.cb_agree)
                if (!(cb.isChecked)) {
                    ToastUtil.showShort("同意协议后方可继续操作")
                    return
                }
                val intent = Intent(this@EnterprisePaperActivity, EnterprisePaperSubmitActivity::class.java)
                intent.putExtra("step", 3)

                if ("查看" == findViewById<TextView>(R.id.tv_safe_licence).text) {
                    intent.putExtra("onlySee", true)
                    startActivity(intent)
                } else if ("更新资质" == findViewById<TextView>(R.id.tv_safe_licence).text) {
                    intent.putExtra("onlySee", false)
                    intent.putExtra("title", "更新安全生产许可证")
                    startActivityForResult(intent, 1231)
                } else {
                    intent.putExtra("onlySee", false)
                    startActivityForResult(intent, 123)
                }
            }
        })
        // Responsible-person button: "查看" opens view-only, "修改负责人" opens the change flow with
        // request 1242, and any other label opens a fresh submission with request 124 and no
        // onlySee extra.
        findViewById<TextView>(R.id.tv_principal_info_verify).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(view: View) {
                val cb = findViewById<CheckBox>(R.id.cb_agree)
                if (!(cb.isChecked)) {
                    ToastUtil.showShort("同意协议后方可继续操作")
                    return
                }
                val intent = Intent(this@EnterprisePaperActivity, PrincipalInfoSubmitActivity::class.java)
                if ("查看" == findViewById<TextView>(R.id.tv_principal_info_verify).text) {
                    intent.putExtra("onlySee", true)
                    startActivity(intent)
                } else if ("修改负责人" == findViewById<TextView>(R.id.tv_principal_info_verify).text) {
                    intent.putExtra("onlySee", false)
                    intent.putExtra("title", "修改负责人信息")
                    startActivityForResult(intent, 1242)
                } else {
                    startActivityForResult(intent, 124)
                }
            }
        })
        // Bank account button: "查看" opens view-only; any other label starts a submission with
        // request 125.
        findViewById<TextView>(R.id.tv_public_account_verify).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                val cb = findViewById<CheckBox>(R.id.cb_agree)
                if (!(cb.isChecked)) {
                    ToastUtil.showShort("同意协议后方可继续操作")
                    return
                }
                val intent = Intent(this@EnterprisePaperActivity, PublicAccountVerifyActivity::class.java)
                if ("查看" == findViewById<TextView>(R.id.tv_public_account_verify).text) {
                    intent.putExtra("onlySee", true)
                    startActivity(intent)
                } else {
                    startActivityForResult(intent, 125)
                }
            }
        })
        // Opens the agreement text in the shared WebView screen. It is not gated by the checkbox,
        // so the agreement can be read before agreeing.
        findViewById<TextView>(R.id.tv_xieyi).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(view: View) {
                WebViewActivity.load(this@EnterprisePaperActivity, "https://capi.example:8082/api/company/front/public/article/detail/companyauthagree")
            }
        })

        // Node 1 next button; its label was set in onResume.
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(view: View) {
                val cb = findViewById<CheckBox>(R.id.cb_agree)
                if (!(cb.isChecked)) {
                    ToastUtil.showShort("上传资质前请同意《企业信息认证协议》")
                    return
                }
                // Labels other than these two do nothing on click.
                when (findViewById<TextView>(R.id.tv_next).text.toString()) {
                    "上传资质" -> {
                        val intent = Intent(this@EnterprisePaperActivity, EnterprisePaperSubmitActivity::class.java)
                        intent.putExtra("step", 1)
                        intent.putExtra("onlySee", false)
                        startActivityForResult(intent, 121)
                    }
                    "下一步" -> {
                        showNode2()
                    }
                }
            }
        })

        // Node 2 next button, not gated by the checkbox: "去授权" opens the principal screen with
        // request 124, and "下一步" shows node 3.
        findViewById<TextView>(R.id.tv_next2).setOnClickListener(object : CustomOnClickListener<Any?>() {
            override fun onCustomClick(view: View) {
                when (findViewById<TextView>(R.id.tv_next2).text.toString()) {
                    "去授权" -> {
                        val intent = Intent(this@EnterprisePaperActivity, PrincipalInfoSubmitActivity::class.java)
                        startActivityForResult(intent, 124)
                    }
                    "下一步" -> {
                        showNode3()
                    }
                }
            }
        })

        // Node 3 button: opens the bank account screen with request 125 on every click.
        findViewById<TextView>(R.id.tv_next3).setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                val intent = Intent(this@EnterprisePaperActivity, PublicAccountVerifyActivity::class.java)
                startActivityForResult(intent, 125)
            }
        })
    }

    /**
     * Runs before the onResume that follows a child screen. Each handled RESULT_OK patches the
     * matching views into a pending state directly, without touching company or storage, and sets
     * modifiedByActivityResult so that onResume keeps the patch. Any non-OK result also sets the
     * flag, so a cancelled child leaves an already drawn screen as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // First upload of documents: all three document buttons go to "w" (text "已上传",
                // disabled), and the node-1 tip replaces the next button and status texts.
                121 -> {
                    changeStatus(findViewById(R.id.tv_submit_enterprise_paper), false, "w", 1)
                    changeStatus(findViewById(R.id.tv_qualts), false, "w", 2)
                    changeStatus(findViewById(R.id.tv_safe_licence), false, "w", 3)

                    findViewById<LinearLayout>(R.id.ll_protocol).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_next).visibility = View.GONE
                    // The waiting card belongs to the stepwise layout; the all-cards layout keeps
                    // it hidden. The same rule holds in the branches below.
                    if (showAll) {
                        findViewById<CardView>(R.id.cv_waiting_1).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.cv_waiting_1).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_tip_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_status_1).visibility = View.GONE
                    modifiedByActivityResult = true
                    findViewById<TextView>(R.id.tv_status_1_error).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_enterprise_cause).visibility = View.GONE
                }
                //修改营业执照
                1211 -> {
                    // Business-licence update submitted: the same pending look the expiry pass
                    // gives for licenseFlag "w", including the yellow status that borrows the
                    // left-drawable bounds of tv_status_1.
                    findViewById<TextView>(R.id.tv_status_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_status_1).text = "修改审核中"
                    findViewById<TextView>(R.id.tv_status_1).setTextColor(resources.getColor(R.color.fontYellow))
                    val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_waiting_101)
                    val rect = findViewById<TextView>(R.id.tv_status_1).compoundDrawables[0]
                    drawableLeft.bounds = rect.bounds
                    findViewById<TextView>(R.id.tv_status_1).setCompoundDrawables(drawableLeft, null, null, null)

                    findViewById<TextView>(R.id.tv_next).visibility = View.GONE
                    if (showAll) {
                        findViewById<CardView>(R.id.cv_waiting_1).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.cv_waiting_1).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_status_1_error).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_enterprise_out_date_tip).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_out_date_1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_submit_enterprise_paper).text = "请耐心等待审核结果"
                    findViewById<TextView>(R.id.tv_submit_enterprise_paper).isEnabled = false
                    findViewById<TextView>(R.id.tv_submit_enterprise_paper).setTextColor(resources.getColor(R.color.fontGray))
                    findViewById<ImageView>(R.id.iv_submit_enterprise_paper).visibility = View.GONE
                    modifiedByActivityResult = true
                }
                //修改建筑企业资质
                1221 -> {
                    // Building-qualification update submitted: as for 1211, but on the
                    // qualification row.
                    findViewById<TextView>(R.id.tv_status_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_status_1).text = "修改审核中"
                    findViewById<TextView>(R.id.tv_status_1).setTextColor(resources.getColor(R.color.fontYellow))
                    val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_waiting_101)
                    val rect = findViewById<TextView>(R.id.tv_status_1).compoundDrawables[0]
                    drawableLeft.bounds = rect.bounds
                    findViewById<TextView>(R.id.tv_status_1).setCompoundDrawables(drawableLeft, null, null, null)

                    findViewById<TextView>(R.id.tv_next).visibility = View.GONE
                    if (showAll) {
                        findViewById<CardView>(R.id.cv_waiting_1).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.cv_waiting_1).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_status_1_error).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_enterprise_out_date_tip).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_out_date_2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_qualts).text = "请耐心等待审核结果"
                    findViewById<TextView>(R.id.tv_qualts).isEnabled = false
                    findViewById<TextView>(R.id.tv_qualts).setTextColor(resources.getColor(R.color.fontGray))
                    findViewById<ImageView>(R.id.iv_qualts).visibility = View.GONE
                    modifiedByActivityResult = true
                }
                //修改安全生产许可证
                1231 -> {
                    // Safety-licence update submitted: as for 1211, but on the safety-licence row.
                    findViewById<TextView>(R.id.tv_status_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_status_1).text = "修改审核中"
                    findViewById<TextView>(R.id.tv_status_1).setTextColor(resources.getColor(R.color.fontYellow))
                    val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_waiting_101)
                    val rect = findViewById<TextView>(R.id.tv_status_1).compoundDrawables[0]
                    drawableLeft.bounds = rect.bounds
                    findViewById<TextView>(R.id.tv_status_1).setCompoundDrawables(drawableLeft, null, null, null)

                    findViewById<TextView>(R.id.tv_next).visibility = View.GONE
                    if (showAll) {
                        findViewById<CardView>(R.id.cv_waiting_1).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.cv_waiting_1).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_status_1_error).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_enterprise_out_date_tip).visibility = View.GONE

                    findViewById<TextView>(R.id.tv_out_date_3).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_safe_licence).text = "请耐心等待审核结果"
                    findViewById<TextView>(R.id.tv_safe_licence).isEnabled = false
                    findViewById<TextView>(R.id.tv_safe_licence).setTextColor(resources.getColor(R.color.fontGray))
                    findViewById<ImageView>(R.id.iv_safe_licence).visibility = View.GONE
                    modifiedByActivityResult = true
                }
                // Responsible person submitted: the inline button becomes a disabled grey "已上传",
                // the rejection reason and error status are hidden, and tv_next2 is removed in
                // favour of the tip.
                124 -> {//上传负责人信息
                    findViewById<TextView>(R.id.tv_principal_info_verify).isEnabled = false
                    findViewById<TextView>(R.id.tv_principal_info_verify).text = "已上传"
                    findViewById<TextView>(R.id.tv_principal_info_verify).setCompoundDrawables(null, null, null, null)
                    findViewById<TextView>(R.id.tv_principal_info_verify).setTextColor(resources.getColor(R.color.fontGray))
                    if (showAll) {
                        findViewById<CardView>(R.id.cv_waiting_2).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.cv_waiting_2).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_tip_2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_status_2_error).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_next2).visibility = View.GONE
                    modifiedByActivityResult = true
                    findViewById<TextView>(R.id.tv_leader_cause).visibility = View.GONE
                }
                // Change of responsible person submitted: mirrors the leaderUpdateFlag "w" drawing
                // in onResume, but leaves cv_waiting_2 and tv_next2 as they are.
                1242 -> {//修改负责人
                    findViewById<TextView>(R.id.tv_status_2).text = "修改审核中"
                    findViewById<TextView>(R.id.tv_status_2).setTextColor(resources.getColor(R.color.fontYellow))
                    val drawableLeft: Drawable = resources.getDrawable(R.mipmap.icon_waiting_101)
                    val rect = findViewById<TextView>(R.id.tv_status_2).compoundDrawables[0]
                    drawableLeft.bounds = rect.bounds
                    findViewById<TextView>(R.id.tv_status_2).setCompoundDrawables(drawableLeft, null, null, null)
                    findViewById<TextView>(R.id.tv_principal_info_verify).text = "请耐心等待审核结果"
                    findViewById<TextView>(R.id.tv_principal_info_verify).isEnabled = false
                    findViewById<TextView>(R.id.tv_principal_info_verify).setTextColor(resources.getColor(R.color.fontGray))
                    findViewById<TextView>(R.id.tv_principal_info_verify).setCompoundDrawables(null, null, null, null)
                    modifiedByActivityResult = true
                }
                // Bank transfer submitted: changeStatus with "w" gives "已汇款" and shows the bank
                // tip; node 3 switches to its waiting state, and the failure texts are hidden.
                125 -> {//上传对公账户信息
                    changeStatus(findViewById(R.id.tv_public_account_verify), false, "w", 5)
                    findViewById<TextView>(R.id.tv_tip_3).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_next3).visibility = View.GONE
                    if (showAll) {
                        findViewById<CardView>(R.id.cv_waiting_3).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.cv_waiting_3).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_tip_bank).visibility = View.VISIBLE
                    modifiedByActivityResult = true
                    findViewById<TextView>(R.id.tv_bank_fail_cause).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_status_3_error).visibility = View.GONE
                }
            }
        } else {
            // Cancelled or failed child: setting the flag lets onResume skip the redraw, so the
            // screen stays as it was.
            modifiedByActivityResult = true
        }
    }
}
