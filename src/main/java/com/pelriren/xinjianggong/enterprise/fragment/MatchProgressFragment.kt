/*
 * Shows one project's matching and progress for the enterprise side and moves it through its
 * status steps, such as contract upload, acceptance, settlement and evaluation. The project bean
 * is kept in the fragment arguments. onResume builds the view and listeners once, then on every
 * resume sets the main button's text, enabled state and visibility from statusIndex, phases,
 * locked and companyRateFlag. The upload button's click handler picks its action from the text
 * currently shown. Contract photos go through album pick, compression and upload to fill three URL
 * slots, and uploadContract later joins those slots into the agreement request.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.FileUtil
import com.pelriren.baselibrary.utils.GlideEngine
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.IntentUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.LubanUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.EvaluateMonitorActivity
import com.pelriren.xinjianggong.enterprise.activity.MonitorInfoActivity
import com.pelriren.xinjianggong.enterprise.activity.RefuseMonitorActivity
import com.pelriren.xinjianggong.enterprise.activity.ReportActivity
import com.pelriren.xinjianggong.enterprise.activity.ReportQuestionActivity
import com.pelriren.xinjianggong.enterprise.bean.ContractBean
import com.pelriren.xinjianggong.enterprise.bean.UpdateProjectStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.TelephoneResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.UploadFileResultBean

import java.io.File
import java.util.Locale

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The no-argument constructor lets the system recreate the fragment; the project data then comes
 * back from the restored arguments rather than from fields.
 */
class MatchProgressFragment() :
    BaseFragment() {

    //项目和邀请状态放在 arguments 里，系统重建本页时（无参构造）一并恢复
    constructor(myProjectInfo: MyProjectListResultBean.ProjectInfoBean, inviteStatus: String) : this() {
        arguments = Bundle().apply {
            putParcelable("myProjectInfo", myProjectInfo)
            putString("inviteStatus", inviteStatus)
        }
    }

    /**
     * Passes an empty invite status, so the inviteStatus getter still finds a non-null string.
     */
    constructor(myProjectInfo: MyProjectListResultBean.ProjectInfoBean) : this(myProjectInfo, "")

    /**
     * Reads the Parcelable from the arguments on every access, so changes made to the bean only
     * last as long as that instance does; requireArguments throws if the fragment was created
     * without arguments.
     */
    val myProjectInfo: MyProjectListResultBean.ProjectInfoBean
        get() = requireArguments().getParcelable("myProjectInfo")!!
    /**
     * The !! means a Bundle built elsewhere must always contain this key with a non-null value.
     */
    val inviteStatus: String
        get() = requireArguments().getString("inviteStatus")!!

    /**
     * Set by initView: true only when statusIndex is 6 and at least one contract URL already
     * exists; onResume then disables upload and shows the re-upload dialog.
     */
    private var hasException = false
    private var hasShowException = false //是否已经弹出过合同有异窗口
    /**
     * Guards the one-time initView/setListeners call in onResume, because the view only exists
     * from onCreateView onward and listeners must not be added again on later resumes.
     */
    private var excOnce = true
    /**
     * Holds companyID and id from onCreateView and the joined image URLs from uploadContract; its
     * jsonString is the body of the agreement request.
     */
    private val contractBean = ContractBean()

    /**
     * The three contract image slots, filled from agreeImgUrl in initView and overwritten by
     * uploadImage; an empty string marks an empty slot.
     */
    private var contractImageUrl1 = ""
    private var contractImageUrl2 = ""
    private var contractImageUrl3 = ""

    //上传合同或图片
    private val uploadContractImage = object : CustomOnClickListener<Any?>() {
        // Shared by the three contract ImageViews; the clicked view's tag must parse as an Int,
        // and uploadImage uses it as the slot number (1 to 3).
        override fun onCustomClick(v: View?) {
            // The elvis binds tighter than the comparison, so a project with phases 0 or 1 cannot
            // open the album.
            if (myProjectInfo?.phases ?: 0 < 2) {
                ToastUtil.showShort("待班组长同意后方可上传合同")
                return
            }
            // Single-photo album; the callback takes the first photo only.
            EasyPhotos.createAlbum(activity, true, GlideEngine.getInstance())
                .setCount(1)
                .start(object : SelectCallback() {
                    override fun onResult(
                        photos: java.util.ArrayList<Photo?>?,
                        paths: java.util.ArrayList<String?>?,
                        isOriginal: Boolean
                    ) {
                        LogUtil.i("选择的图片：" + photos)
                        var uploadFile: File? = null
                        // Paths that start with content are content URIs and are turned into a
                        // file path by FileUtil.getRealPath; any other path is used as a file path
                        // directly.
                        uploadFile = if (!TextUtils.isEmpty(photos?.get(0)?.path)) {
                            if (photos?.get(0)?.path!!.startsWith("content")) {
                                val realPath = FileUtil.getRealPath(context, Uri.parse(photos?.get(0)?.path))
                                File(realPath)
                            } else {
                                File(photos?.get(0)?.path)
                            }
                        } else {
                            File(photos?.get(0)?.path)
                        }
                        //压缩图片
                        LogUtil.i("压缩前文件大小：" + uploadFile!!.length())

                        // Compresses the chosen image before upload, with the size threshold taken
                        // from LubanUtil.getIgnoreBy for this file; the onStart and onError hooks
                        // do nothing, so a failed compression uploads nothing.
                        Luban.with(context)
                            .load(uploadFile!!)

                            .ignoreBy(LubanUtil.getIgnoreBy(uploadFile!!))
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {

                                }

                                override fun onSuccess(file: File) {
                                    // Uploads the compressed file, not the original, into the slot
                                    // given by the clicked view's tag.
                                    uploadImage(file, v?.tag.toString().toInt())
                                }

                                override fun onError(e: Throwable) {

                                }
                            })
                            .launch()
                    }
                })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Copied before inflation so that contractBean already carries the project ids when
        // uploadContract posts it.
        contractBean.companyID = myProjectInfo.companyID
        contractBean.id = myProjectInfo.id
        return inflater.inflate(R.layout.fragment_match_progress, container, false)
    }

    override fun onResume() {
        super.onResume()
        // initView and setListeners call requireView, so they run here after the view exists and
        // only on the first resume.
        if (excOnce) {
            initView()
            setListeners()
            excOnce = false
        }
        // Re-enabled on every resume so that a button disabled in an earlier state does not stay
        // disabled; the branches below turn it off again where needed.
        requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = true
        //locked  y（锁定）
        if (myProjectInfo != null) {
            // A locked project skips every status branch, but the evaluation, report and cancel
            // checks below still run.
            if (myProjectInfo.locked == "y") {
                requireView().findViewById<TextView>(R.id.tv_upload).text = "项目状态已锁定，请联系客服"
                requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = false
            } else {
                //上传合同前控制按钮显隐
                if (myProjectInfo.phases < 4) {
                    // Default text for phases below 4; statusIndex 3 and 6 override it.
                    requireView().findViewById<TextView>(R.id.tv_upload).text = "待班组长同意"
                    requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = false
                    // Status 3 turns the button into re-match, which the click handler sends to
                    // created().
                    if (myProjectInfo.statusIndex == 3) {
                        requireView().findViewById<TextView>(R.id.tv_upload).text = "重新匹配"
                        requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = true
                    } else if (myProjectInfo.statusIndex == 6) {
                        //请上传合同
                        requireView().findViewById<TextView>(R.id.tv_upload).text = "确认上传"
                        //是否有异常
                        if (!hasShowException) {
                            // On the first resume at status 6 the slots are cleared, so any URLs
                            // initView loaded are not submitted again; the user must upload all
                            // three images anew.
                            contractImageUrl1 = ""
                            contractImageUrl2 = ""
                            contractImageUrl3 = ""
                            // With hasException the button stays disabled until new uploads fill
                            // the slots, and uploadImage re-enables it.
                            requireView().findViewById<TextView>(R.id.tv_upload).isEnabled =
                                !hasException
                            if (hasException) {
                                //提示合同有异
                                DialogUtil.showDialogSimple(
                                    "合同有异，请重新上传",
                                    "请尽快与班组长协商沟通",
                                    "去上传",
                                    object : CustomOnClickListener<Any?>() {
                                        override fun onCustomClick(v: View?) {
                                            DialogUtil.dismiss()
                                        }

                                    })
                            }
                            // Makes the clearing and the dialog happen once per fragment instance;
                            // later resumes take the else branch and keep the slots uploaded
                            // since.
                            hasShowException = true
                        } else {
                            // Enabled when StringUtil.matchOnceAtLeast returns false for the three
                            // slot URLs checked against an empty string and null, the same test
                            // uploadImage applies.
                            requireView().findViewById<TextView>(R.id.tv_upload).isEnabled =
                                !(StringUtil.matchOnceAtLeast(
                                    arrayOf("", null), contractImageUrl1,
                                    contractImageUrl2,
                                    contractImageUrl3
                                ))
                        }
                    }
                }
                //隐藏拒绝按钮  显示上传合同按钮
                requireView().findViewById<TextView>(R.id.tv_refuse).visibility = View.GONE
                // These status branches run after the phases block and overwrite its text, so for
                // example statusIndex 12 shows the accept action whatever phases is.
                requireView().findViewById<TextView>(R.id.tv_upload).visibility = View.VISIBLE
                // Ranges checked in order: 8, then 9 to 11, then 12, 13, 14, 15, and above 15; a
                // value such as 7 matches none and keeps the earlier text.
                if (myProjectInfo.statusIndex == 8) {
                    requireView().findViewById<TextView>(R.id.tv_upload).text = "待班组长确认"
                    requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = false
                } else if (myProjectInfo.statusIndex < 12 && myProjectInfo.statusIndex >= 9) {
                    //待完成
                    requireView().findViewById<TextView>(R.id.tv_upload).text = "等待完成"
                    requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = false
                } else if (myProjectInfo.statusIndex == 12) {
                    //待验收     显示拒绝验收按钮
                    requireView().findViewById<TextView>(R.id.tv_refuse).visibility =
                        View.VISIBLE
                    // This exact text is what the click handler compares against to call
                    // inspected(), so editing one string without the other breaks the action.
                    requireView().findViewById<TextView>(R.id.tv_upload).text = "验收完成"
                } else if (myProjectInfo.statusIndex == 13) {
                    //问题处理中
                    requireView().findViewById<TextView>(R.id.tv_upload).text =
                        "问题处理中/待班组长重新发起验工"
                    requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = false
                } else if (myProjectInfo.statusIndex == 14) {
                    //待结算     启用结算相关报告按钮
                    requireView().findViewById<TextView>(R.id.tv_upload).text = "已完成结算"
                    // Status 14 enables the report button; status 15 disables it again.
                    requireView().findViewById<TextView>(R.id.tv_report).isEnabled = true
                } else if (myProjectInfo.statusIndex == 15) {
                    //等待班组长确认
                    requireView().findViewById<TextView>(R.id.tv_upload).text = "请等待班组长确认"
                    requireView().findViewById<TextView>(R.id.tv_report).isEnabled = false
                } else if (myProjectInfo.statusIndex > 15) {
                    //可评价   显示评价班组长 按钮
                    requireView().findViewById<TextView>(R.id.tv_upload).text = "评价班组长"
                }
            }
            //companyRateFlag  y（已评价）
            if (myProjectInfo.companyRateFlag == "y") {
                // The evaluated flag overrides any status text set above, including on locked
                // projects, and leaves the button visible but disabled.
                requireView().findViewById<TextView>(R.id.tv_upload).text = "已评价"
                requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_upload).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_upload).visibility = View.VISIBLE
            }
            //结算 步骤可见部分   步骤  9--15
            if (myProjectInfo.statusIndex in 9..15) {
                // tv_report is visible for statusIndex 9 through 15; the block below applies the
                // same range again and also swaps in tv_fake_01.
                requireView().findViewById<TextView>(R.id.tv_report).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_report).visibility = View.GONE
            }

            if (myProjectInfo.statusIndex in 9..15) {
                // Exactly one of tv_report and tv_fake_01 is visible at a time; for example
                // statusIndex 10 shows the report and hides the placeholder.
                requireView().findViewById<TextView>(R.id.tv_report).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_fake_01).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_report).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_fake_01).visibility = View.VISIBLE
            }
            // Cancel is offered for statusIndex 5, 6 and 8 only; tv_fake_02 takes its place for
            // every other value.
            if (myProjectInfo.statusIndex < 9 && myProjectInfo.statusIndex >= 5 && myProjectInfo.statusIndex != 7) {
                requireView().findViewById<TextView>(R.id.tv_cancel_match).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_fake_02).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_cancel_match).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_fake_02).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // Image loading is skipped without a context, but the slot URLs below are still filled
        // only inside this check.
        if (context != null) {
            Glide.with(context!!)
                .load(myProjectInfo?.workerAvatar)
                .error(R.mipmap.img_touxiang)
                .into(
                    requireView().findViewById(
                        R.id.iv_person_touxiang
                    )
                )
            //图片路径判断
            val imgUrls = (myProjectInfo?.agreeImgUrl ?: "").split(",")
            // split on an empty string yields one empty element, so with no agreeImgUrl slot 1
            // becomes "" and slots 2 and 3 keep their current values; for example "a,b" sets slots
            // 1 and 2 only.
            if (imgUrls.isNotEmpty()) {
                contractImageUrl1 = imgUrls[0]
            }
            if (imgUrls.size > 1) {
                contractImageUrl2 = imgUrls[1]
            }
            if (imgUrls.size > 2) {
                contractImageUrl3 = imgUrls[2]
            }
            // At status 6 the existing images are not shown, matching onResume, which clears them
            // for re-upload.
            if (myProjectInfo.statusIndex != 6) {
                Glide.with(context!!)
                    .load(contractImageUrl1)
                    .error(R.mipmap.img_add_picture)
                    .into(
                        requireView().findViewById(
                            R.id.iv_papers01
                        )
                    )
                Glide.with(context!!)
                    .load(contractImageUrl2)
                    .error(R.mipmap.img_add_picture)
                    .into(
                        requireView().findViewById(
                            R.id.iv_papers02
                        )
                    )
                Glide.with(context!!)
                    .load(contractImageUrl3)
                    .error(R.mipmap.img_add_picture)
                    .into(
                        requireView().findViewById(
                            R.id.iv_papers03
                        )
                    )
            }
        }
        // Worked case: statusIndex 6 with agreeImgUrl "u1" gives slot 1 non-empty, so the inner
        // expression is false and hasException is true; any other statusIndex, or three empty
        // slots, gives false.
        hasException = !((StringUtil.isEmpty(
            contractImageUrl1
        ) && StringUtil.isEmpty(
            contractImageUrl2
        ) && StringUtil.isEmpty(contractImageUrl3)) || myProjectInfo.statusIndex != 6)


        requireView().findViewById<TextView>(R.id.tv_person_name).text = myProjectInfo?.workerName
        requireView().findViewById<TextView>(R.id.tv_person_location).text =
            myProjectInfo?.workerLocation
        requireView().findViewById<TextView>(R.id.tv_person_mount).text =
            "${myProjectInfo?.workerNum}工人"
        requireView().findViewById<TextView>(R.id.tv_score).text =
            myProjectInfo?.workerRate.toString()

        //当前阶段
        val phases = myProjectInfo?.phases
        // The Resources.getColor(int) overload is used here; it takes no theme argument.
        val bgBlue = resources.getColor(R.color.bgBlue)
        val fontBlack = resources.getColor(R.color.fontBlack)
        when {
            // Phases up to 3 show the contract section; 4 to 9 show the progress section; above 9
            // neither branch changes visibility.
            phases!! <= 3 -> {
                //签订合同阶段
                requireView().findViewById<ConstraintLayout>(R.id.cl_papers).visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cl_project_progress).visibility =
                    View.GONE
                //图标变色    分割线变色    文字变色
                if (phases == 4) {
                    requireView().findViewById<View>(R.id.tv_line02).setBackgroundColor(bgBlue)
                    requireView().findViewById<TextView>(R.id.tv_node03)
                        .setBackgroundResource(R.mipmap.icon_number_3_blue)
                    requireView().findViewById<TextView>(R.id.tv_node03_text)
                        .setTextColor(fontBlack)
                }
                if (phases >= 3) {
                    requireView().findViewById<View>(R.id.tv_line01).setBackgroundColor(bgBlue)
                    requireView().findViewById<TextView>(R.id.tv_node02)
                        .setBackgroundResource(R.mipmap.icon_number_2_blue)
                    requireView().findViewById<TextView>(R.id.tv_node02_text)
                        .setTextColor(fontBlack)
                }
            }
            // The progress step markers build up: at least 6 colors node 2, at least 7 node 3, at
            // least 8 node 4, so phases 7 marks nodes 2 and 3 blue.
            phases <= 9 -> {
                //项目进度阶段
                requireView().findViewById<ConstraintLayout>(R.id.cl_papers).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_project_progress).visibility =
                    View.VISIBLE
                // At phases 9 the progress section is hidden again after having just been shown.
                if (phases >= 9) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_project_progress).visibility =
                        View.GONE
                }
                if (phases >= 8) {
                    requireView().findViewById<TextView>(R.id.tv_node_tip).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_node04)
                        .setImageResource(R.mipmap.icon_number_4_blue)
                    requireView().findViewById<TextView>(R.id.v_node04_text)
                        .setTextColor(fontBlack)
                    requireView().findViewById<View>(R.id.v_line03).setBackgroundColor(bgBlue)
                }
                // Runs before the phases >= 6 block so that the platform notice is already set
                // when that block checks the tip text.
                if (phases >= 7) {
                    requireView().findViewById<TextView>(R.id.tv_node_tip).text =
                        "平台提示：\n为了您和班组长的双方权益，请您诚信用工，遵守合同合约。在达成协议时间内进行结算。\n如有任何问题，建议您先与班组长进行电话沟通协商。"
                    requireView().findViewById<ImageView>(R.id.iv_node03)
                        .setImageResource(R.mipmap.icon_number_3_blue)
                    requireView().findViewById<TextView>(R.id.v_node03_text).setTextColor(fontBlack)
                    requireView().findViewById<View>(R.id.v_line02).setBackgroundColor(bgBlue)
                }
                if (phases >= 6) {
                    // With phases 6 only the inspection text is set; with phases 7 the text
                    // already starts with the platform notice and is kept.
                    if (!requireView().findViewById<TextView>(R.id.tv_node_tip).text.toString()
                            .startsWith("平台")
                    ) {
                        //不覆盖已显示的平台提示
                        requireView().findViewById<TextView>(R.id.tv_node_tip).text =
                            "班组长已提交验工申请，请您前往施工现成进行验收"
                    }

                    requireView().findViewById<ImageView>(R.id.iv_node02)
                        .setImageResource(R.mipmap.icon_number_2_blue)
                    requireView().findViewById<TextView>(R.id.v_node02_text).setTextColor(fontBlack)
                    requireView().findViewById<View>(R.id.v_line01).setBackgroundColor(bgBlue)
                }
            }
        }
    }

    private fun setListeners() {

        // Each demo button inflates the same dialog layout; this one keeps the layout's own title,
        // tips and image.
        requireView().findViewById<TextView>(R.id.tv_demo_01)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                override fun onCustomClick(v: View?) {
                    //文字示例
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.activity_contract_demo, null, false)
                    view.findViewById<ImageView>(R.id.iv_close)
                        .setOnClickListener(object : CustomOnClickListener<Any?>() {
                            override fun onCustomClick(v: View?) {
                                DialogUtil.dismiss()
                            }

                        })
                    DialogUtil.showDialog(view)
                }
            })
        // Same dialog as above with the title, tip text and image replaced for the contract
        // front-page example.
        requireView().findViewById<TextView>(R.id.tv_demo_02)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                override fun onCustomClick(v: View?) {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.activity_contract_demo, null, false)
                    view.findViewById<TextView>(R.id.tv_title).text = "合同首页示例"
                    // Html.fromHtml renders the font tag, so the quoted key fields appear in red.
                    view.findViewById<TextView>(R.id.tv_tips).text = Html.fromHtml("图片里要包含以下<font color=\"red\">“甲方名称”、“乙方名称”</font>等重点信息，\n图片要清晰完整、不能只拍局部。")
                    view.findViewById<ImageView>(R.id.iv_tips)
                        .setImageResource(R.mipmap.img_contract_demo_02)
                    view.findViewById<ImageView>(R.id.iv_close)
                        .setOnClickListener(object : CustomOnClickListener<Any?>() {
                            override fun onCustomClick(v: View?) {
                                DialogUtil.dismiss()
                            }

                        })
                    DialogUtil.showDialog(view)
                }
            })
        requireView().findViewById<TextView>(R.id.tv_demo_03)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                override fun onCustomClick(v: View?) {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.activity_contract_demo, null, false)
                    view.findViewById<TextView>(R.id.tv_title).text = "合同签章示例"
                    view.findViewById<TextView>(R.id.tv_tips).text = Html.fromHtml("图片里要包含以下<font color=\"red\">“甲方企业公章”、“乙方签字”</font>等重点\n信息，图片要清晰完整、不能只拍局部。")
                    view.findViewById<ImageView>(R.id.iv_tips)
                        .setImageResource(R.mipmap.img_contract_demo_03)
                    view.findViewById<ImageView>(R.id.iv_close)
                        .setOnClickListener(object : CustomOnClickListener<Any?>() {
                            override fun onCustomClick(v: View?) {
                                DialogUtil.dismiss()
                            }

                        })
                    DialogUtil.showDialog(view)
                }
            })

        requireView().findViewById<TextView>(R.id.tv_cancel_match)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                override fun onCustomClick(v: View?) {
                    // At statusIndex 5 or above the cancellation goes to RefuseMonitorActivity
                    // with a cancelagree status bean; below 5 it posts cancelinvite directly
                    // through reMatch.
                    if (myProjectInfo?.statusIndex!! >= 5) {
                        val bean = UpdateProjectStatusBean()
                        bean.matchID = myProjectInfo.matchID
                        bean.companyID = myProjectInfo.companyID
                        bean.programID = myProjectInfo.id
                        bean.status = "cancelagree"
                        // The bean is passed as a Parcelable extra under updateProjectStatusBean,
                        // so the receiving activity has to read that key.
                        val intent = Intent(context, RefuseMonitorActivity::class.java);
                        intent.putExtra("updateProjectStatusBean", bean as Parcelable)
                        startActivity(intent);
                    } else {
                        reMatch()
                    }
                }
            })
        // Passes the worker's avatar, name, project name and project id to the report screen.
        requireView().findViewById<TextView>(R.id.tv_report)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                override fun onCustomClick(v: View?) {
                    val intent = Intent(context,ReportActivity::class.java)
                    intent.putExtra("avatar",myProjectInfo.workerAvatar)
                    intent.putExtra("name",myProjectInfo.workerName)
                    intent.putExtra("projectName",myProjectInfo.name)
                    intent.putExtra("programID",myProjectInfo.id)
                    startActivity(intent)
                }
            })
        // The number is fetched from the server on each click rather than kept in the project
        // bean.
        requireView().findViewById<TextView>(R.id.tv_call)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                override fun onCustomClick(v: View?) {
                    getWorkerPhoneNumber(myProjectInfo.matchID)
                }
            })
        requireView().findViewById<TextView>(R.id.tv_card_info)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                override fun onCustomClick(v: View?) {
                    val intent = Intent(context, MonitorInfoActivity::class.java)
                    intent.putExtra("monitorId", myProjectInfo.workerID)
                    intent.putExtra("programID", myProjectInfo.id)
                    intent.putExtra("companyID", myProjectInfo.companyID)
                    intent.putExtra("accountID", myProjectInfo.accountID)
                    intent.putExtra("matchID", myProjectInfo.matchID)
                    intent.putExtra("showActionView", false)
                    startActivity(intent)
                }
            })
        // All three slots share one listener and are told apart only by their view tags.
        requireView().findViewById<ImageView>(R.id.iv_papers01).setOnClickListener(uploadContractImage)
        requireView().findViewById<ImageView>(R.id.iv_papers02).setOnClickListener(uploadContractImage)
        requireView().findViewById<ImageView>(R.id.iv_papers03).setOnClickListener(uploadContractImage)
        requireView().findViewById<TextView>(R.id.tv_upload)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                // Dispatches on the current button text, so the strings set in onResume and
                // onActivityResult act as the state; texts such as 待班组长同意 have no branch and do
                // nothing.
                override fun onCustomClick(v: View?) {
                    //验收完成
                    if ("验收完成" == requireView().findViewById<TextView>(R.id.tv_upload).text) {
                        inspected()
                    } else if ("已完成结算" == requireView().findViewById<TextView>(R.id.tv_upload).text) {
                        settleconfirm()
                    } else if ("确认上传" == requireView().findViewById<TextView>(R.id.tv_upload).text) {
                        uploadContract()
                    } else if ("评价班组长" == requireView().findViewById<TextView>(R.id.tv_upload).text) {
                        val intent = Intent(context, EvaluateMonitorActivity::class.java)
                        intent.putExtra("myProjectInfo", myProjectInfo as Parcelable)
                        // Request code 112 is checked in onActivityResult to mark the worker as
                        // evaluated.
                        startActivityForResult(intent, 112)
                    }else if ("重新匹配" == requireView().findViewById<TextView>(R.id.tv_upload).text){
                        created()
                    }
                }
            })
        // Rejecting acceptance opens the question report screen with the project and company ids.
        requireView().findViewById<TextView>(R.id.tv_refuse)
            .setOnClickListener(object : CustomOnClickListener<Any?>() {
                override fun onCustomClick(v: View?) {
                    //拒绝验收
                    val intent = Intent(context, ReportQuestionActivity::class.java)
                    intent.putExtra("programID", myProjectInfo.id)
                    intent.putExtra("companyID", myProjectInfo.companyID)
                    startActivity(intent)
                }
            })
    }

    /**
     * Posts the cancelinvite status with the match id; on success the account info is refreshed
     * and the host activity is finished, so this screen is not refreshed in place.
     */
    private fun reMatch() {
        val bean = UpdateProjectStatusBean()
        bean.status = "cancelinvite"
        bean.programID = myProjectInfo.id
        bean.companyID = myProjectInfo.companyID
        bean.matchID = myProjectInfo.matchID
        HttpUtil.post(
            "https://api.example:8082/api/company/front/program/update/status",
            bean.jsonString,
            object : HttpCallBack<Any?>() {
                override fun onlyStatusOk() {
                    super.onlyStatusOk()
                    ToastUtil.showMiddleToast("项目已取消匹配")
                    MyApplication.updateAccountInfo()
                    activity?.finish()
                }
            })
    }

    /**
     * Posts the created status for a re-match; unlike reMatch it sends no matchID. On success it
     * refreshes the account info and finishes the host activity.
     */
    private fun created() {
        val bean = UpdateProjectStatusBean()
        bean.status = "created"
        bean.programID = myProjectInfo.id
        bean.companyID = myProjectInfo.companyID
        HttpUtil.post(
            "https://api.example:8082/api/company/front/program/update/status",
            bean.jsonString,
            object : HttpCallBack<Any?>() {
                override fun onlyStatusOk() {
                    super.onlyStatusOk()
                    ToastUtil.showMiddleToast("项目已重新匹配")
                    MyApplication.updateAccountInfo()
                    activity?.finish()
                }
            })
    }

    /**
     * 获取工人电话号码
     *
     * @param matchId
     */
    private fun getWorkerPhoneNumber(matchId: Long) {
        // The match id is appended to the path; on success IntentUtil.call is given the returned
        // number.
        HttpUtil.get(
            "https://api.example:8082/api/company/front/program/worker/telphone/" + matchId,
            object : HttpCallBack<TelephoneResultBean>() {
                override fun onStatusOk(t: TelephoneResultBean) {
                    super.onStatusOk(t)
                    IntentUtil.call(context, t.telphone)
                }
            })
    }

    /**
     * 上传合同
     */
    private fun uploadContract() {
        // Joins the three slots in order; a leading or trailing empty slot leaves a comma that is
        // trimmed below.
        contractBean.agreeImgUrl = "$contractImageUrl1,$contractImageUrl2,$contractImageUrl3"
        // Each check removes only one comma: slots "", "u2", "" give ",u2,", then "u2,", then
        // "u2"; three empty slots give ",,", then ",", then "", which stops at the empty check.
        if (contractBean.agreeImgUrl.startsWith(",")) {
            contractBean.agreeImgUrl = contractBean.agreeImgUrl.substring(
                1,
                contractBean.agreeImgUrl.length
            )
        }
        if (contractBean.agreeImgUrl.endsWith(",")) {
            contractBean.agreeImgUrl =
                contractBean.agreeImgUrl.substring(0, contractBean.agreeImgUrl.length - 1)
        }
        if (StringUtil.isEmpty(contractBean.agreeImgUrl)) {
            ToastUtil.showShort("请先上传合同")
            return
        }
        // An empty slot in the middle, as in "u1,,u3", yields an empty element here and stops the
        // upload.
        for (agreeImgUrl in contractBean.agreeImgUrl.split(",")) {
            if (StringUtil.isEmpty(
                    agreeImgUrl
                )
            ) {
                ToastUtil.showShort("请先上传合同")
                return
            }
            // Each URL must start with http, compared after lowercasing in the default locale,
            // which rules out local paths left in a slot.
            if (!agreeImgUrl.lowercase(
                    Locale.getDefault()
                ).startsWith("http")
            ) {
                ToastUtil.showShort("请先上传合同")
                return
            }
        }
        // On success the account info is refreshed and the host activity finishes, as with the
        // status updates.
        HttpUtil.post(
            "https://api.example:8082/api/company/front/program/update/agree",
            contractBean.jsonString,
            object : HttpCallBack<Any?>() {
                override fun onlyStatusOk() {
                    super.onlyStatusOk()
                    ToastUtil.showMiddleToast("上传成功")
                    MyApplication.updateAccountInfo()
                    activity?.finish()
                }
            })
    }

    /**
     * Uploads one compressed image and stores the returned URL in the slot given by index; an
     * index other than 1, 2 or 3 stores nothing.
     */
    internal fun uploadImage(file: File, index: Int) {
        HttpUtil.uploadFile(
            "https://api.example:8082/api/common/front/company/oss/upload", file,
            object : HttpCallBack<UploadFileResultBean>() {
                override fun onStatusOk(t: UploadFileResultBean) {
                    super.onStatusOk(t)
                    //页面已关闭时不再显示
                    if (view == null) return
                    LogUtil.i("上传文件的地址为：" + t.fileUrl)
                    // The slot gets the server URL, while the ImageView shows the local compressed
                    // file.
                    when (index) {
                        1 -> {
                            contractImageUrl1 = t.fileUrl
                            if (context != null) {
                                Glide.with(context!!).load(file).into(
                                    requireView().findViewById(
                                        R.id.iv_papers01
                                    )
                                )
                            }
                        }
                        2 -> {
                            contractImageUrl2 = t.fileUrl
                            if (context != null) {
                                Glide.with(context!!).load(file).into(
                                    requireView().findViewById(
                                        R.id.iv_papers02
                                    )
                                )
                            }
                        }
                        3 -> {
                            contractImageUrl3 = t.fileUrl
                            if (context != null) {
                                Glide.with(context!!).load(file).into(
                                    requireView().findViewById(
                                        R.id.iv_papers03
                                    )
                                )
                            }
                        }
                    }
                    // Only at the confirm-upload step is the button state recomputed, with the
                    // same check as the later-resume branch of onResume.
                    if (requireView().findViewById<TextView>(R.id.tv_upload).text.toString() == "确认上传") {
                        requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = !(StringUtil
                            .matchOnceAtLeast(
                                arrayOf("", null),
                                contractImageUrl1,
                                contractImageUrl2,
                                contractImageUrl3
                            ))
                    }
                }
            })
    }

    /**
     * Posts the inspected status when the user accepts the finished work (statusIndex 12 text),
     * then refreshes the account and finishes.
     */
    private fun inspected() {
        val bean = UpdateProjectStatusBean()
        bean.status = "inspected"
        bean.programID = myProjectInfo.id
        bean.companyID = myProjectInfo.companyID
        HttpUtil.post(
            "https://api.example:8082/api/company/front/program/update/status",
            bean.jsonString,
            object : HttpCallBack<Any?>() {
                override fun onlyStatusOk() {
                    super.onlyStatusOk()
                    ToastUtil.showMiddleToast("您已通过验收")
                    MyApplication.updateAccountInfo()
                    activity?.finish()
                }
            })
    }

    /**
     * Posts the besettle status from the settlement button (statusIndex 14 text); on success it
     * shows a wait-for-confirmation toast and finishes.
     */
    private fun settleconfirm() {
        val bean = UpdateProjectStatusBean()
        bean.status = "besettle"
        bean.programID = myProjectInfo.id
        bean.companyID = myProjectInfo.companyID
        HttpUtil.post(
            "https://api.example:8082/api/company/front/program/update/status",
            bean.jsonString,
            object : HttpCallBack<Any?>() {
                override fun onlyStatusOk() {
                    super.onlyStatusOk()
                    ToastUtil.showMiddleToast("等待班组长确认")
                    MyApplication.updateAccountInfo()
                    activity?.finish()
                }
            })
    }

    /**
     * A successful return from the evaluation screen (request 112) sets the same disabled
     * evaluated state that onResume sets for companyRateFlag y.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 112) {
            requireView().findViewById<TextView>(R.id.tv_upload).text = "已评价"
            requireView().findViewById<TextView>(R.id.tv_upload).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_upload).visibility = View.VISIBLE
        }
    }
}
