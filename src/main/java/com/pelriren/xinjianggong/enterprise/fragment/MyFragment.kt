/*
 * Builds the enterprise account page: on each resume it reloads the stored AccountInfoResultBean
 * and fills in the name, avatar, counters and one status line for the enterprise papers. Several
 * blocks write that status line in turn: review flags first, then the leader-change state, then
 * document expiry. The last block that matches decides what the user sees. Two POST requests
 * refresh the violation count and the remaining publish count, and the publish-count reply is
 * saved back to preferences. Click listeners are attached once per fragment instance, and the
 * avatar listener runs a chain of steps: pick a photo, compress it, upload it, then update the
 * logo.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.FileUtil
import com.pelriren.baselibrary.utils.GlideEngine
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.LubanUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.AllComplaintActivity
import com.pelriren.xinjianggong.enterprise.activity.AppraiseActivity
import com.pelriren.xinjianggong.enterprise.activity.CreditActivity
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.activity.IllegalRecordActivity
import com.pelriren.xinjianggong.enterprise.activity.InvoiceActivity
import com.pelriren.xinjianggong.enterprise.activity.MarginHandBackApplyActivity
import com.pelriren.xinjianggong.enterprise.activity.MessageActivity
import com.pelriren.xinjianggong.enterprise.activity.MyJobDescriptionActivity
import com.pelriren.xinjianggong.enterprise.activity.OurContactInfoActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishTimesActivity
import com.pelriren.xinjianggong.enterprise.activity.SettingActivity
import com.pelriren.xinjianggong.enterprise.bean.AgainstCountBean
import com.pelriren.xinjianggong.enterprise.bean.PublishTimesBean
import com.pelriren.xinjianggong.enterprise.bean.UpdateLogoBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.AgainstCountResultResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.PublishTimesResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.UpdateLogoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.UploadFileResultBean
import com.pelriren.xinjianggong.enterprise.util.AccountUtil

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class MyFragment : BaseFragment() {

    /**
     * True until the first onResume has attached the click listeners. The flag belongs to the
     * fragment instance, not to the view, so listeners are set up once however often the page
     * resumes.
     */
    private var excOnce: Boolean = true

    /**
     * Read from preferences when the fragment is constructed and read again in onResume. The
     * non-null cast throws if nothing is stored under ACCOUNT_INFO or the stored object has
     * another type. Every method below reads companyList[0], so an empty company list throws as
     * soon as a view is filled.
     */
    private var accountInfoResultBean: AccountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class result is ignored, and the layout is inflated without attaching it to the
        // container, as fragments need.
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_my, container, false)

        return root
    }

    override fun onResume() {
        super.onResume()

        // Read again so that values saved while the page was hidden are picked up, such as the
        // publish count that getPublishTimes writes back.
        accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean

        initView()
        if (excOnce) {
            setListeners()
            excOnce = false
        }

        // If the deposit check fails, the credit row always shows the pending text and the red
        // dot. Only when the deposit check passes does the complaint state choose between the
        // clear text and the pending text.
        if (AccountUtil.depositStatusOK(accountInfoResultBean)) {
            if (!AccountUtil.hasComplaintWait(accountInfoResultBean)) {
                requireView().findViewById<TextView>(R.id.tv_credit_status).setText("无待处理问题")
                requireView().findViewById<ImageView>(R.id.iv_credit_dot).setVisibility(View.GONE)
            } else {
                requireView().findViewById<TextView>(R.id.tv_credit_status).setText("有问题待处理")
                requireView().findViewById<ImageView>(R.id.iv_credit_dot).setVisibility(View.VISIBLE)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_credit_status).setText("有问题待处理")
            requireView().findViewById<ImageView>(R.id.iv_credit_dot).setVisibility(View.VISIBLE)
        }

        // Both requests run asynchronously and finish after the synchronous view updates below.
        // The publish-count label set further down is therefore shown first and later replaced by
        // the server total.
        getAgainstCount()
        getPublishTimes()
        // Hidden by default. Only the final branch of this chain, where none of the pattern checks
        // match, shows the success mark, and later blocks may hide it again.
        requireView().findViewById<ImageView>(R.id.iv_success).setVisibility(View.GONE)
        // The branches are tested in order "w", "n", then null/"c". When the flags would match
        // more than one pattern, the earlier branch wins. For example, qualtsFlag "w" with
        // bankFlag "n" shows the under-review text, not the failed text.
        if (StringUtil.matchOnceAtLeast(arrayOf("w"), accountInfoResultBean.companyList[0].qualtsFlag, accountInfoResultBean.companyList[0].leaderFlag, accountInfoResultBean.companyList[0].bankFlag)) {
            requireView().findViewById<TextView>(R.id.tv_enterprise_paper).setText("审核中")
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("审核中")
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontYellow))
            requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontYellow))
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
            requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)
        } else if (StringUtil.matchOnceAtLeast(arrayOf("n"), accountInfoResultBean.companyList[0].qualtsFlag, accountInfoResultBean.companyList[0].leaderFlag, accountInfoResultBean.companyList[0].bankFlag)) {
            requireView().findViewById<TextView>(R.id.tv_enterprise_paper).setText("审核失败")
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("未通过")
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontRed))
            requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontRed))
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
            requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)
        } else if (StringUtil.matchOnceAtLeast(arrayOf(null, "c"), accountInfoResultBean.companyList[0].qualtsFlag, accountInfoResultBean.companyList[0].leaderFlag, accountInfoResultBean.companyList[0].bankFlag)) {
            requireView().findViewById<TextView>(R.id.tv_enterprise_paper).setText("待认证")
            if (StringUtil.matchOnceAtLeast(arrayOf("y"), accountInfoResultBean.companyList[0].qualtsFlag, accountInfoResultBean.companyList[0].leaderFlag, accountInfoResultBean.companyList[0].bankFlag)) {
                requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("部分资料审核已通过，请继续")
                requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontBlue))
                requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontBlue))
            } else {
                requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("待认证")
                requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontRed))
                requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontRed))
            }
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
            requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)

            showTipsDialog()
        } else {
            requireView().findViewById<TextView>(R.id.tv_enterprise_paper).setText("审核完成")
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("")
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.iv_success).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(Color.GREEN)
            requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.GONE)
        }
        // A negative publishNum is clamped to zero, so -3 shows as "剩余发布0次". When neither
        // AccountUtil check passes, the waiting text is shown instead of a count.
        if (AccountUtil.enterpriseInfoHasUpload() || AccountUtil.isOut()) {
            val i = accountInfoResultBean.companyList[0].publishNum.let { if (it < 0) 0 else it }
            requireView().findViewById<TextView>(R.id.tv_publish_num).setText("剩余发布" + i + "次")
        } else {
            requireView().findViewById<TextView>(R.id.tv_publish_num).setText("等待资质审核")
        }
        // When complaintWaitNum is 0, the row shows "无待处理投诉" and hides its dot. A value of 3 gives
        // "3条待处理投诉" with the dot visible.
        requireView().findViewById<TextView>(R.id.tv_complaint_num).setText(if (accountInfoResultBean.complaintWaitNum == 0) "无待处理投诉" else accountInfoResultBean.complaintWaitNum.toString() + "条待处理投诉").also {
            if (accountInfoResultBean.complaintWaitNum == 0) requireView().findViewById<ImageView>(R.id.iv_tousu_dot).setVisibility(View.GONE) else requireView().findViewById<ImageView>(R.id.iv_tousu_dot).setVisibility(
                View.VISIBLE
            )
        }
        // Skipped when leaderUpdateDate is empty. Otherwise this overwrites the status line chosen
        // above, according to leaderUpdateFlag.
        if (!StringUtil.isEmpty(accountInfoResultBean.companyList[0].leaderUpdateDate)) {
            // SHOW_LEADER_MODIFY_INFO decides whether the "n" and "y" results are shown. The "w"
            // and else branches set it back to true, and submitEnterprisePaper sets it to false.
            // Once the user has opened the papers screen, a finished or failed change stays hidden
            // until the flag passes through another state.
            when (accountInfoResultBean.companyList[0].leaderUpdateFlag) {
                "n" -> {
                    val needShow = SharePreferenceUtil.get(SharePreferenceKeys.SHOW_LEADER_MODIFY_INFO, true) as Boolean
                    if (needShow) {
                        requireView().findViewById<ImageView>(R.id.iv_success).setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText(" 负责人信息变更失败")
                        requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontRed))
                        requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontRed))
                        requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
                        requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)
                    }
                }

                "w" -> {
                    requireView().findViewById<ImageView>(R.id.iv_success).setVisibility(View.GONE)
                    SharePreferenceUtil.put(SharePreferenceKeys.SHOW_LEADER_MODIFY_INFO, true)
                    requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("负责人信息变更审核中")
                    requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontYellow))
                    requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontYellow))
                    requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
                    requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)
                }

                "y" -> {
                    val needShow = SharePreferenceUtil.get(SharePreferenceKeys.SHOW_LEADER_MODIFY_INFO, true) as Boolean
                    if (needShow) {
                        requireView().findViewById<ImageView>(R.id.iv_success).setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("负责人信息变更完成")
                        requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontBlue))
                        requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontBlue))
                        requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
                        requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)
                    }
                }

                else -> SharePreferenceUtil.put(SharePreferenceKeys.SHOW_LEADER_MODIFY_INFO, true)
            }
        }

        // When isOutDate is true, the expired message always replaces the status line. When it is
        // false, the expiring-soon check below applies, and it also requires bankFlag "y".
        if (!AccountUtil.isOutDate(accountInfoResultBean)) {
            //条件一：是否即将到期
            if (AccountUtil.getMinInvalidDate(
                    AccountUtil.isValidDate(accountInfoResultBean.companyList[0].licenseInvalidDate, accountInfoResultBean.companyList[0].licenseInvalidFlag, AccountUtil.LEAD_DAYS),
                    AccountUtil.isValidDate(accountInfoResultBean.companyList[0].qualtsInvalidDate, accountInfoResultBean.companyList[0].qualtsInvalidFlag, AccountUtil.LEAD_DAYS),
                    AccountUtil.isValidDate(accountInfoResultBean.companyList[0].safeLicenceInvalidDate, accountInfoResultBean.companyList[0].safeLicenceInvalidFlag, AccountUtil.LEAD_DAYS)
                ) != java.lang.Long.MAX_VALUE
            ) {
                //条件二：是否是银行通过
                if ("y" == accountInfoResultBean.companyList[0].bankFlag) {
                    requireView().findViewById<ImageView>(R.id.iv_success).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("部分资质即将到期，请更新")
                    requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontRed2))
                    requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontRed2))
                    requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
                    requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)
                    // May overwrite the expiring-soon text again with the state of a pending or
                    // rejected change.
                    doAfterValidAlert()
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_success).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("部分资质已过期，请更新")
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontRed2))
            requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontRed2))
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
            requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Runs only after the expiring-soon text has been written. Unlike onResume, it tests "n"
     * before "w", so a rejected change outranks one under review. When neither pattern matches,
     * the expiring text stays, and the visibility set by the caller is left as it is.
     */
    private fun doAfterValidAlert() {
        if (StringUtil.matchOnceAtLeast(arrayOf("n"), accountInfoResultBean.companyList[0].qualtsFlag, accountInfoResultBean.companyList[0].leaderFlag, accountInfoResultBean.companyList[0].bankFlag)) {
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("企业资质修改未通过")
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontRed2))
            requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontRed2))
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
            requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)
        } else if (StringUtil.matchOnceAtLeast(arrayOf("w"), accountInfoResultBean.companyList[0].qualtsFlag, accountInfoResultBean.companyList[0].leaderFlag, accountInfoResultBean.companyList[0].bankFlag)) {
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setText("企业资质修改审核中")
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setTextColor(resources.getColor(R.color.fontYellow))
            requireView().findViewById<CardView>(R.id.cv_dot).setCardBackgroundColor(resources.getColor(R.color.fontYellow))
            requireView().findViewById<TextView>(R.id.tv_enterprise_status).setVisibility(View.VISIBLE)
            requireView().findViewById<CardView>(R.id.cv_dot).setVisibility(View.VISIBLE)
        }
    }

    private fun showTipsDialog() {
    }

    private fun initView() {
        // Falls back to the account nickName when the company name is empty.
        requireView().findViewById<TextView>(R.id.tv_enterprise_name).setText(if (TextUtils.isEmpty(accountInfoResultBean.companyList[0].name)) accountInfoResultBean.nickName else accountInfoResultBean.companyList[0].name)
        // The proxy label needs both agent and agentPhone. Otherwise it is made INVISIBLE, which
        // keeps its space in the layout.
        if (!StringUtil.isEmpty(accountInfoResultBean.companyList[0].agent)
            && !StringUtil.isEmpty(accountInfoResultBean.companyList[0].agentPhone)
        ) requireView().findViewById<TextView>(R.id.tv_setproxy).visibility = View.VISIBLE
        else requireView().findViewById<TextView>(R.id.tv_setproxy).visibility = View.INVISIBLE

        // This local variable shadows the field, so the avatar URL comes from a fresh read of
        // preferences rather than the copy taken in onResume.
        val accountInfoResultBean = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        var logo = accountInfoResultBean.companyList!![0].avatar
        // Returns early when the fragment is detached. Using the current drawable as placeholder
        // keeps the old avatar on screen while the new one loads, and the mipmap image is used
        // when loading fails.
        Glide.with(context ?: return).load(logo)
            .placeholder(requireView().findViewById<ImageView>(R.id.iv_head_portrait).drawable)
            .skipMemoryCache(false).dontAnimate()
            .error(R.mipmap.img_enterprise_touxiang)
            .into(requireView().findViewById(R.id.iv_head_portrait))
    }

    private fun setListeners() {
        requireView().findViewById<ImageView>(R.id.iv_head_portrait).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                // The album is limited to one photo, so the callback only reads photos[0].
                EasyPhotos.createAlbum(this@MyFragment, true, GlideEngine.getInstance()).setCount(1)
                    .start(object : SelectCallback() {
                        override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>?, isOriginal: Boolean) {
                            LogUtil.i("选择的图片：$photos")
                            val photoPath = photos[0]?.path
                            // content:// 形式的路径需要先转换成真实文件路径
                            val oneFile = if (!TextUtils.isEmpty(photoPath) && photoPath!!.startsWith("content")) {
                                // FileUtil.getRealPath resolves the content URI against the
                                // fragment's context, and the result becomes the file that is
                                // compressed.
                                File(FileUtil.getRealPath(context, Uri.parse(photoPath)))
                            } else {
                                File(photoPath)
                            }
                            LogUtil.i("压缩前文件path：" + oneFile.path)
                            LogUtil.i("压缩前文件大小：" + oneFile.length())
                            // Luban gets a size threshold from LubanUtil for this file. Everything
                            // after that happens inside onSuccess, so nothing is uploaded unless
                            // compression succeeds.
                            Luban.with(context)
                                .load(oneFile)
                                .ignoreBy(LubanUtil.getIgnoreBy(oneFile))
                                .setCompressListener(object : OnCompressListener {
                                    override fun onStart() {}
                                    override fun onSuccess(file: File) { //压缩成功后调用，返回压缩后的图片文件
                                        LogUtil.i("压缩后的文件大小：" + file.length())
                                        // The progress message is shown before the upload request
                                        // starts.
                                        MyProgressDialog.showMessage("上传中...")
                                        HttpUtil.uploadFile("https://server.example:8082/api/common/front/company/oss/upload", file, object : HttpCallBack<UploadFileResultBean>() {
                                            override fun onStatusOk(uploadFileResultBean: UploadFileResultBean) {
                                                super.onStatusOk(uploadFileResultBean)
                                                val updateLogoBean = UpdateLogoBean()
                                                LogUtil.i("上传文件的地址为：" + uploadFileResultBean.fileUrl)
                                                updateLogoBean.logo = uploadFileResultBean.fileUrl
                                                // The account id is read again from preferences
                                                // instead of the field, so the logo is tied to
                                                // whatever account is stored when the upload
                                                // returns.
                                                updateLogoBean.id = (SharePreferenceUtil.readObject(
                                                    SharePreferenceKeys.ACCOUNT_INFO
                                                ) as AccountInfoResultBean).id
                                                // This second request uses the URL returned by the
                                                // upload as the new logo value. It runs only after
                                                // the upload reports a good status.
                                                HttpUtil.post("https://server.example:8082/api/company/front/company/logo/update", updateLogoBean.getJsonString(), object : HttpCallBack<UpdateLogoResultBean?>() {
                                                    override fun onlyStatusOk() {
                                                        super.onlyStatusOk()
                                                        // After the server accepts the logo, the account
                                                        // info is refreshed and the locally picked file is
                                                        // shown at once, rather than waiting on the uploaded
                                                        // URL.
                                                        MyApplication.updateAccountInfo()
                                                        // The callback can arrive after the fragment has
                                                        // left its host, so it stops when there is no
                                                        // context.
                                                        val fragmentContext = this@MyFragment.context ?: return
                                                        Glide.with(fragmentContext).load(photos[0].path)
                                                            .error(R.mipmap.img_touxiang).into(
                                                                requireView().findViewById(R.id.iv_head_portrait))
                                                    }
                                                })
                                            }
                                        })
                                    }

                                    override fun onError(e: Throwable) {}
                                }).launch()
                        }
                    })
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_msg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(context, MessageActivity::class.java))
            }
        })

        // The icon is hidden here, so the listener attached next only fires if the icon is made
        // visible somewhere else.
        requireView().findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(context, MarginHandBackApplyActivity::class.java))
            }
        })

        // The remaining rows each start one activity with the fragment's context. Rows built on
        // CustomOnClickListener put their work in onCustomClick, while a few use a plain
        // View.OnClickListener.
        requireView().findViewById<TextView>(R.id.tv_settings).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                startActivity(Intent(context, SettingActivity::class.java))
            }
        })

        requireView().findViewById<TextView>(R.id.tv_job_description).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(context, MyJobDescriptionActivity::class.java))
            }
        })

        // One listener instance is shared by both enterprise rows, so they behave the same.
        requireView().findViewById<LinearLayout>(R.id.ll_enterprise_paper).setOnClickListener(submitEnterprisePaper)
        requireView().findViewById<LinearLayout>(R.id.ll_enterprise).setOnClickListener(submitEnterprisePaper)

        requireView().findViewById<LinearLayout>(R.id.ll_credit).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                startActivity(Intent(context, CreditActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_publish_times).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                startActivity(Intent(context, PublishTimesActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_all_complaint).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                startActivity(Intent(context, AllComplaintActivity::class.java))
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_weiguijilu).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                startActivity(Intent(context, IllegalRecordActivity::class.java))
            }
        })

        requireView().findViewById<TextView>(R.id.tv_contact_customer).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                startActivity(Intent(context, OurContactInfoActivity::class.java))
            }
        })

        // The appraise text and the evaluate row both open AppraiseActivity.
        requireView().findViewById<TextView>(R.id.tv_appraise).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                startActivity(Intent(context, AppraiseActivity::class.java))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_evaluate).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                startActivity(Intent(context, AppraiseActivity::class.java))
            }
        })

        requireView().findViewById<TextView>(R.id.tv_invoice).setOnClickListener(object : CustomOnClickListener<Any?>() {
            public override fun onCustomClick(v: View?) {
                startActivity(Intent(context, InvoiceActivity::class.java))
            }
        })
    }

    /**
     * Created when the fragment is constructed. Before opening the papers screen it calls
     * DialogUtil.dismiss and stores false under SHOW_LEADER_MODIFY_INFO, which onResume reads to
     * decide whether a finished or failed leader change is shown.
     */
    private val submitEnterprisePaper: CustomOnClickListener<*> = object : CustomOnClickListener<Any?>() {
        public override fun onCustomClick(v: View?) {
            DialogUtil.dismiss()
            SharePreferenceUtil.put(SharePreferenceKeys.SHOW_LEADER_MODIFY_INFO, false)
            startActivity(Intent(context, EnterprisePaperActivity::class.java))
        }
    }

    /**
     * Posts the first company's id. A null result or a total of 0 hides the dot and shows "无违规",
     * while a total of 5 shows the dot with "5条记录".
     */
    private fun getAgainstCount() {
        val countBean = AgainstCountBean()
        countBean.companyID = accountInfoResultBean.companyList[0].id
        HttpUtil.post("https://server.example:8082/api/company/front/against/gettotal", countBean.jsonString,
            object : HttpCallBack<AgainstCountResultResultBean?>() {
                override fun onStatusOk(resultResultBean: AgainstCountResultResultBean?) {
                    super.onStatusOk(resultResultBean)
                    // The page was left while the request ran: its views are gone.
                    if (view == null) return
                    if (resultResultBean != null && resultResultBean.total > 0) {
                        requireView().findViewById<ImageView>(R.id.iv_dot_complain).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_complain_count).text = resultResultBean.total.toString() + "条记录"
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_dot_complain).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.tv_complain_count).text = "无违规"
                    }
                }
            })
    }

    /**
     * The !! throws if companyList, its first entry or the id is null. The reply updates the
     * field's publishNum, refreshes the label, and saves the whole object under ACCOUNT_INFO so
     * the next onResume starts from the new count.
     */
    private fun getPublishTimes() {
        val publishTimesBean = PublishTimesBean()
        publishTimesBean.id = accountInfoResultBean.companyList?.get(0)?.id!!
        HttpUtil.post("https://server.example:8082/api/company/front/publishcard/gettotal", publishTimesBean.jsonString,
            object : HttpCallBack<PublishTimesResultBean>() {
                override fun onStatusOk(publishTimesResultBean: PublishTimesResultBean) {
                    super.onStatusOk(publishTimesResultBean)
                    // The server total is stored only when the company entry exists.
                    if (accountInfoResultBean != null && accountInfoResultBean.companyList != null && accountInfoResultBean.companyList[0] != null) {
                        accountInfoResultBean.companyList[0].publishNum = publishTimesResultBean.total
                    }
                    // Same zero clamp and AccountUtil gate as onResume. The view lookups use safe
                    // calls, so a reply that arrives after the view is gone changes no label but
                    // still saves the count.
                    val i = accountInfoResultBean.companyList[0].publishNum.let { if (it < 0) 0 else it }
                    if (AccountUtil.enterpriseInfoHasUpload() || AccountUtil.isOut()) view?.findViewById<TextView>(R.id.tv_publish_num)?.text = "剩余发布" + i + "次" else view?.findViewById<TextView>(R.id.tv_publish_num)?.text = "等待资质审核"

                    // Saving the object overwrites the stored account info, and later reads of
                    // ACCOUNT_INFO, such as the avatar load in initView, will see it.
                    SharePreferenceUtil.saveObject(accountInfoResultBean, SharePreferenceKeys.ACCOUNT_INFO)
                }
            })
    }

}
