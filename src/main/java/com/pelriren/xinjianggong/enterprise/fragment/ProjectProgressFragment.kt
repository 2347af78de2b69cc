/*
 * Shows one project's progress as three collapsible timeline sections. It also sets up the bottom
 * buttons of the host WorkProjectDetailActivity from the project's progress number, including up
 * to three contract photos that are uploaded one by one and then submitted as a single
 * comma-joined list. onCreateView inflates the layout and seeds contractBean, onResume wires the
 * fragment's own listeners once and redraws the timeline, and refreshUI maps a reloaded project's
 * status to step before calling refreshProgress, showSection and changeBottomEnable in that order.
 * The contract, acceptance and settlement posts, and OK results from pages launched for a result,
 * end in refreshProject, so new state comes back through refreshUI. The fields step,
 * selectSection, exeOnce and the three contractImageUrl values carry state between these calls.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.fragment.BaseFragment
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.CreditActivity
import com.pelriren.xinjianggong.enterprise.activity.EvaluateMonitorActivity
import com.pelriren.xinjianggong.enterprise.activity.ReasonDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.RefuseMonitorActivity
import com.pelriren.xinjianggong.enterprise.activity.ReportActivity
import com.pelriren.xinjianggong.enterprise.activity.ReportQuestionActivity
import com.pelriren.xinjianggong.enterprise.activity.WorkProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.bean.ContractBean
import com.pelriren.xinjianggong.enterprise.bean.UpdateProjectStatusBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.MyProjectListResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.UploadFileResultBean

import java.io.File

/**
 * myProjectInfo is fixed when the fragment is built; besides the methods named on refreshUI, the
 * section title clicks, cancelMatch, matchAgain, settleconfirm, inspected and getCause all read
 * this same object, not the bean passed to refreshUI.
 */
class ProjectProgressFragment(val myProjectInfo: MyProjectListResultBean.ProjectInfoBean, val inviteStatus: String) : BaseFragment() {
    /**
     * For the system re-creating the page. WorkProjectDetailActivity removes pages restored this
     * way and builds its own from the project it loads.
     */
    constructor() : this(MyProjectListResultBean.ProjectInfoBean(), "")

    /**
     * Kept from onCreateView so listeners, upload callbacks and the refresh methods can look up
     * views; most lookups go through rootView with ?., so they do nothing when it is still null.
     */
    private var rootView: View? = null
    /**
     * Stays true until the first onResume has wired listeners. The progress-8 contract restore in
     * changeBottomEnable also requires it, so that restore and its dialog can happen only while it
     * is still true, for example when refreshUI runs inside super.onResume before the flag is
     * cleared; later refreshes skip them.
     */
    private var exeOnce = true
    /**
     * Starts above 3 so that showSection's clamping picks a default section from progress: below
     * 10 it becomes 1, from 10 to 14 it becomes 2, and from 15 up it becomes 3. After that the
     * stored value is the user's last title click, and refreshUI passes it back in.
     */
    private var selectSection = 4
    /**
     * Set only by refreshUI from the project status, and read by refreshProgress. The initial 1 is
     * what the first onResume draws if no data has arrived yet.
     */
    private var step = 1
    /**
     * Server URL of the photo in each contract slot; an empty string means the slot is empty.
     * uploadImage fills them, clearUploadImage empties them, changeBottomEnable reloads them from
     * agreeImgUrl, and uploadContract joins them.
     */
    var contractImageUrl1 = ""
    var contractImageUrl2 = ""
    var contractImageUrl3 = ""
    /**
     * Carries companyID and id, copied in onCreateView, plus agreeImgUrl, built in uploadContract;
     * its JSON is the body of the contract post.
     */
    private val contractBean: ContractBean = ContractBean()

    /**
     * One listener shared by the three delete icons. The clicked view's tag picks the slot, so
     * each icon's tag must read as 1, 2 or 3. A tag that is not a number makes toInt throw, and
     * any other number clears nothing but still recomputes the buttons.
     */
    var clearUploadImage = object : CustomOnClickListener<Any>() {
        override fun onCustomClick(v: View?) {
            when (v?.tag.toString().toInt()) {
                1 -> {
                    contractImageUrl1 = ""
                    context?.let { Glide.with(it).load(R.mipmap.img_upload).into(rootView!!.findViewById(R.id.iv_paper_01)) }
                    view!!.findViewById<ImageView>(R.id.iv_delete_01).visibility = View.GONE

                }
                2 -> {
                    contractImageUrl2 = ""
                    context?.let { Glide.with(it).load(R.mipmap.img_upload).into(rootView!!.findViewById(R.id.iv_paper_02)) }
                    view!!.findViewById<ImageView>(R.id.iv_delete_02).visibility = View.GONE

                }
                3 -> {
                    contractImageUrl3 = ""
                    context?.let { Glide.with(it).load(R.mipmap.img_upload).into(rootView!!.findViewById(R.id.iv_paper_03)) }
                    view!!.findViewById<ImageView>(R.id.iv_delete_03).visibility = View.GONE

                }
            }
            // The upload button's enabled state and the contract status text depend on all three
            // URLs, so they are worked out again after every clear.
            changeBottomEnable()
        }
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflate the layout for this fragment
        contractBean.companyID = myProjectInfo.companyID
        contractBean.id = myProjectInfo.id
        rootView = inflater.inflate(R.layout.fragment_project_progress, container, false)
        return rootView
    }


    /**
     * Called only once, from onResume, because of exeOnce. All listeners set here are attached to
     * views inside this fragment's layout; the host activity's buttons are wired in
     * changeBottomEnable instead.
     */
    private fun setListeners() {
        // The three section titles pass the constructor's myProjectInfo, so their band of progress
        // comes from it and not from the latest refreshUI bean.
        rootView?.findViewById<LinearLayout>(R.id.ll_title_01)?.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                showSection(1, myProjectInfo)
            }
        })
        rootView?.findViewById<LinearLayout>(R.id.ll_title_02)?.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                showSection(2, myProjectInfo)
            }
        })
        rootView?.findViewById<LinearLayout>(R.id.ll_title_03)?.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                showSection(3, myProjectInfo)
            }
        })
        // All three demo links inflate the same dialog layout. This first one keeps the layout's
        // own title, tips and picture, while the next two overwrite them before showing the
        // dialog.
        rootView?.findViewById<TextView>(R.id.tv_demo_01)?.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.activity_contract_demo, null, false)

                inflate.findViewById<View>(R.id.iv_close).setOnClickListener(DismissDialogClickListener())
                DialogUtil.showDialog(inflate)
            }
        })
        rootView?.findViewById<TextView>(R.id.tv_demo_02)?.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.activity_contract_demo, null, false)
                val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
                tvTitle.text = "合同首页示例"
                val tvTips = inflate.findViewById<TextView>(R.id.tv_tips)
                // Html.fromHtml turns the font tag into a red span, so only the quoted key phrases
                // show in red.
                tvTips.text = Html.fromHtml("图片里要包含以下<font color=\"red\">“甲方名称”、“乙方名称”</font>等重点信息，\n图片要清晰完整、不能只拍局部。")
                val ivTips = inflate.findViewById<ImageView>(R.id.iv_tips)
                ivTips.setImageResource(R.mipmap.img_contract_demo_02)
                inflate.findViewById<View>(R.id.iv_close).setOnClickListener(DismissDialogClickListener())
                DialogUtil.showDialog(inflate)
            }
        })
        rootView?.findViewById<TextView>(R.id.tv_demo_03)?.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.activity_contract_demo, null, false)
                val tvTitle = inflate.findViewById<TextView>(R.id.tv_title)
                tvTitle.text = "合同签章示例"
                val tvTips = inflate.findViewById<TextView>(R.id.tv_tips)
                tvTips.text = Html.fromHtml("图片里要包含以下<font color=\"red\">“甲方企业公章”、“乙方签字”</font>等重点\n信息，图片要清晰完整、不能只拍局部。")
                val ivTips = inflate.findViewById<ImageView>(R.id.iv_tips)
                ivTips.setImageResource(R.mipmap.img_contract_demo_03)
                inflate.findViewById<View>(R.id.iv_close).setOnClickListener(DismissDialogClickListener())
                DialogUtil.showDialog(inflate)
            }
        })
        // One UploadContractImageClickListener instance, built with this fragment, serves all
        // three paper images. The field is declared below but is set while the fragment is
        // constructed, so it already exists when onResume calls this method.
        rootView?.findViewById<ImageView>(R.id.iv_paper_01)?.setOnClickListener(uploadContractImage)
        rootView?.findViewById<ImageView>(R.id.iv_paper_02)?.setOnClickListener(uploadContractImage)
        rootView?.findViewById<ImageView>(R.id.iv_paper_03)?.setOnClickListener(uploadContractImage)

        // These icons are told apart only by their tags, which clearUploadImage reads.
        rootView?.findViewById<ImageView>(R.id.iv_delete_01)?.setOnClickListener(clearUploadImage)
        rootView?.findViewById<ImageView>(R.id.iv_delete_02)?.setOnClickListener(clearUploadImage)
        rootView?.findViewById<ImageView>(R.id.iv_delete_03)?.setOnClickListener(clearUploadImage)


    }

    private val uploadContractImage: UploadContractImageClickListener = UploadContractImageClickListener(this)

    /**
     * Uploads one picked file for slot index, from 1 to 3. Only the success callback is overridden
     * here, so on failure the slot keeps its earlier URL and image. An index outside 1 to 3 drops
     * the returned URL but still refreshes the buttons.
     */
    fun uploadImage(file: File, index: Int) {
        HttpUtil.uploadFile("https://api.example:8082/api/common/front/company/oss/upload", file,
                object : HttpCallBack<UploadFileResultBean>() {
                    override fun onStatusOk(resultBean: UploadFileResultBean) {
                        super.onStatusOk(resultBean)
                        // The user left the page meanwhile: nothing is shown any more.
                        if (view == null) return
                        LogUtil.i("上传文件的地址为：" + resultBean.fileUrl)
                        // The returned fileUrl is stored for submission, while the image view
                        // shows the local file, so the slot is drawn without downloading it again.
                        when (index) {
                            1 -> {
                                contractImageUrl1 = resultBean.fileUrl
                                context?.let { Glide.with(it).load(file).into(rootView!!.findViewById(R.id.iv_paper_01)) }
                                // The delete icon only appears once the upload has succeeded, so
                                // there is nothing to clear before that.
                                view!!.findViewById<ImageView>(R.id.iv_delete_01).visibility = View.VISIBLE

                            }
                            2 -> {
                                contractImageUrl2 = resultBean.fileUrl
                                context?.let { Glide.with(it).load(file).into(rootView!!.findViewById(R.id.iv_paper_02)) }
                                view!!.findViewById<ImageView>(R.id.iv_delete_02).visibility = View.VISIBLE

                            }
                            3 -> {
                                contractImageUrl3 = resultBean.fileUrl
                                context?.let { Glide.with(it).load(file).into(rootView!!.findViewById(R.id.iv_paper_03)) }
                                view!!.findViewById<ImageView>(R.id.iv_delete_03).visibility = View.VISIBLE

                            }
                        }
                        // A newly filled slot can change whether the upload button is enabled, so
                        // the buttons are worked out again.
                        changeBottomEnable()
                    }
                })
    }

    /**
     * Joins the three slots and strips at most one leading and one trailing comma. For example,
     * "", "b", "" becomes ",b," and then "b", while three empty slots become ",," and then "",
     * which is rejected. A gap in the middle or two leading empties, such as "a", "", "c" giving
     * "a,,c", leaves an empty part that the loop below rejects.
     */
    private fun uploadContract() {
        contractBean.agreeImgUrl = "$contractImageUrl1,$contractImageUrl2,$contractImageUrl3"
        if (contractBean.agreeImgUrl.startsWith(",")) {
            contractBean.agreeImgUrl = contractBean.agreeImgUrl.substring(1, contractBean.agreeImgUrl.length)
        }
        if (contractBean.agreeImgUrl.endsWith(",")) {
            contractBean.agreeImgUrl = contractBean.agreeImgUrl.substring(0, contractBean.agreeImgUrl.length - 1)

        }
        if (StringUtil.isEmpty(contractBean.agreeImgUrl)) {
            ToastUtil.showShort("请先上传合同")
            return
        }
        // Every part must be non-empty and start with "http" in any case. On the first part that
        // fails, the same toast is shown as for no upload and nothing is posted.
        for (i in contractBean.agreeImgUrl.split(",")) {
            if (StringUtil.isEmpty(i) || !i.toLowerCase().startsWith("http")) {
                ToastUtil.showShort("请先上传合同")
                return
            }
        }
        // On success the account info is refreshed and the host reloads the project. The reload is
        // what moves progress past 8 and locks the contract slots.
        HttpUtil.post("https://api.example:8082/api/company/front/program/update/agree", contractBean.getJsonString(), object : HttpCallBack<Any>() {
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                ToastUtil.showMiddleToast("上传成功")
                MyApplication.updateAccountInfo()
                refreshProject()
            }
        })


    }

    /**
     * The host WorkProjectDetailActivity's project reload is what refreshes this fragment. Once the
     * user has left (no host any more), there is nothing to refresh.
     */
    private fun refreshProject() {
        (activity as? WorkProjectDetailActivity)?.getProjectDetail()
    }

    /**
     * Sends no request itself. The status bean, with matchID, companyID, programID and
     * "cancelagree", goes to RefuseMonitorActivity, which is started without a request code, so
     * onActivityResult does not refresh after it.
     */
    private fun cancelMatch() {
        var updateProjectStatusBean = UpdateProjectStatusBean()
        updateProjectStatusBean.matchID = myProjectInfo.matchID
        updateProjectStatusBean.companyID = myProjectInfo.companyID
        updateProjectStatusBean.programID = myProjectInfo.id
        updateProjectStatusBean.status = "cancelagree"

        val intent = Intent(context, RefuseMonitorActivity::class.java)
        // The cast to Parcelable picks the Parcelable overload of putExtra; the receiving page has
        // to read it back under this key.
        intent.putExtra("updateProjectStatusBean", updateProjectStatusBean as Parcelable)
        startActivity(intent)
    }

    /**
     * Sets the match back to "created"; on success MatchAgainCallBack tells the
     * user and goes back to MainActivity's home page.
     */
    private fun matchAgain() {
        var updateProjectStatusBean = UpdateProjectStatusBean()
        updateProjectStatusBean.status = "created"
        updateProjectStatusBean.programID = myProjectInfo.id
        updateProjectStatusBean.companyID = myProjectInfo.companyID
        updateProjectStatusBean.matchID = myProjectInfo.matchID
        // Same status endpoint as settleconfirm and inspected, but only this call also sends
        // matchID.
        HttpUtil.post("https://api.example:8082/api/company/front/program/update/status", updateProjectStatusBean.getJsonString(), MatchAgainCallBack(this))
    }

    /**
     * Sets up the host activity's bottom bar and the contract slots from myProjectInfo.progress.
     * The threshold blocks run one after another, and later ones overwrite what earlier ones set.
     * For progress 9, the ≥4 block disables tv_into, the ≥8 block sets its text to "上传合同", and the
     * ≥9 block replaces that text and keeps it disabled. As a result, the final check that arms
     * the upload matches only at progress 8.
     */
    private fun changeBottomEnable() {
        LogUtil.e("myProjectInfo.progress", myProjectInfo.progress.toString())
        // Every host view below is looked up on this activity, so the method relies on being
        // hosted by WorkProjectDetailActivity.
        val activ = activity as WorkProjectDetailActivity
        if (myProjectInfo.progress >= 4) {
            activ.findViewById<TextView>(R.id.tv_into).text = "等待班组长接受"
            activ.findViewById<TextView>(R.id.tv_into).alpha = 0.3f
            activ.findViewById<TextView>(R.id.tv_into).isEnabled = false

            // From progress 4 the cancel icon starts cancelMatch. At progress 10 and above the
            // same icon is given a report picture and listener further down, replacing this one.
            activ.findViewById<ImageView>(R.id.iv_cancel_match).setOnClickListener(object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View?) {
                    cancelMatch()
                }
            })
        }
        // Progress 5 and progress 7 get the same treatment: team actions are hidden and the
        // match-again button is shown, wired to matchAgain.
        if (myProjectInfo.progress == 5) {
            activ.findViewById<LinearLayout>(R.id.ll_team_actions).visibility = View.GONE
            activ.findViewById<TextView>(R.id.tv_match_again).visibility = View.VISIBLE

            activ.findViewById<TextView>(R.id.tv_match_again).setOnClickListener(object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View?) {
                    matchAgain()
                }
            })
        }
        if (myProjectInfo.progress == 7) {
            activ.findViewById<LinearLayout>(R.id.ll_team_actions).visibility = View.GONE
            activ.findViewById<TextView>(R.id.tv_match_again).visibility = View.VISIBLE

            activ.findViewById<TextView>(R.id.tv_match_again).setOnClickListener(object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View?) {
                    matchAgain()
                }
            })
        }
        // At 8 and above tv_into first gets the label that the final check recognises; higher
        // blocks then change the label for progress 9 and up.
        if (myProjectInfo.progress >= 8) {
            activ.findViewById<TextView>(R.id.tv_into).text = "上传合同"
            if (!StringUtil.isEmpty(myProjectInfo.agreeImgUrl)) {
                // Restores the slots from the stored comma list only on the first render at
                // exactly progress 8 with a non-empty list, and then shows a dialog. Without
                // exeOnce, every refresh would reload the slots over the user's edits and show the
                // dialog again.
                if (exeOnce && myProjectInfo.progress == 8) {
                    // For example, "a,b" fills slots 1 and 2 and leaves slot 3 holding whatever it
                    // had before.
                    val images: List<String> = myProjectInfo.agreeImgUrl.toString().split(",")
                    if (images.isNotEmpty()) {
                        contractImageUrl1 = images[0]
                        context?.let { Glide.with(it).load(contractImageUrl1).into(rootView!!.findViewById(R.id.iv_paper_01)) }
                    }
                    if (images.size > 1) {
                        contractImageUrl2 = images[1]
                        context?.let { Glide.with(it).load(contractImageUrl2).into(rootView!!.findViewById(R.id.iv_paper_02)) }
                    }
                    if (images.size > 2) {
                        contractImageUrl3 = images[2]
                        context?.let { Glide.with(it).load(contractImageUrl3).into(rootView!!.findViewById(R.id.iv_paper_03)) }
                    }
                    // All three delete icons are shown whatever the number of restored images, so
                    // a slot with no image still shows one.
                    rootView?.findViewById<ImageView>(R.id.iv_delete_01)?.visibility = View.VISIBLE

                    rootView?.findViewById<ImageView>(R.id.iv_delete_02)?.visibility = View.VISIBLE

                    rootView?.findViewById<ImageView>(R.id.iv_delete_03)?.visibility = View.VISIBLE

                    DialogUtil.showDialogSimple(null, "班组长已反馈合同有误\n请您与班组长沟通详情，并检查合同，确认无误后重新上传合同", false, DismissDialogClickListener())

                }
            }
        }
        LogUtil.e("agreeImgUrl", myProjectInfo.agreeImgUrl)
        // From progress 9 the slots are always reloaded from agreeImgUrl and made read-only. An
        // empty agreeImgUrl splits into one empty entry, so slot 1 becomes "".
        if (myProjectInfo.progress >= 9) {
            val images: List<String> = myProjectInfo.agreeImgUrl.toString().split(",")
            if (images.isNotEmpty()) {
                contractImageUrl1 = images[0]
                context?.let { Glide.with(it).load(contractImageUrl1).into(rootView!!.findViewById(R.id.iv_paper_01)) }
            }
            if (images.size > 1) {
                contractImageUrl2 = images[1]
                context?.let { Glide.with(it).load(contractImageUrl2).into(rootView!!.findViewById(R.id.iv_paper_02)) }
            }
            if (images.size > 2) {
                contractImageUrl3 = images[2]
                context?.let { Glide.with(it).load(contractImageUrl3).into(rootView!!.findViewById(R.id.iv_paper_03)) }
            }
            // Hiding the delete icons, demo links and divider, and disabling tv_into, together
            // freeze the contract once it has been submitted.
            rootView?.findViewById<ImageView>(R.id.iv_delete_01)?.visibility = View.GONE
            rootView?.findViewById<ImageView>(R.id.iv_delete_02)?.visibility = View.GONE
            rootView?.findViewById<ImageView>(R.id.iv_delete_03)?.visibility = View.GONE

            activ.findViewById<TextView>(R.id.tv_into).text = "等待班组长确认"
            activ.findViewById<TextView>(R.id.tv_into).alpha = 0.3f
            activ.findViewById<TextView>(R.id.tv_into).isEnabled = false

            rootView?.findViewById<TextView>(R.id.tv_contract_status)?.text = "进行中"
            rootView?.findViewById<TextView>(R.id.tv_demo_01)?.visibility = View.GONE
            rootView?.findViewById<TextView>(R.id.tv_demo_02)?.visibility = View.GONE
            rootView?.findViewById<TextView>(R.id.tv_demo_03)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.divider)?.visibility = View.GONE

        }
        // From progress 10 the cancel icon becomes a report entry (request 114), and the action
        // bar changes to ll_actions_phase2_1. Deeper blocks inside this one switch to other
        // layouts as progress rises.
        if (myProjectInfo.progress >= 10) {
            activ.findViewById<ImageView>(R.id.iv_cancel_match).setImageResource(R.mipmap.icon_complain_monitor)
            activ.findViewById<ImageView>(R.id.iv_cancel_match).setOnClickListener(object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View?) {
                    val intent = Intent(context, ReportActivity::class.java)
                    intent.putExtra("avatar", myProjectInfo.workerAvatar)
                    intent.putExtra("name", myProjectInfo.workerName)
                    intent.putExtra("projectName", myProjectInfo.name)
                    intent.putExtra("programID", myProjectInfo.id)
                    startActivityForResult(intent, 114)
                }
            })

            activ.findViewById<LinearLayout>(R.id.ll_team_actions).visibility = View.GONE
            activ.findViewById<LinearLayout>(R.id.ll_actions_phase2_1).visibility = View.VISIBLE
            activ.findViewById<LinearLayout>(R.id.ll_actions_phase2_2).visibility = View.GONE

            // tv_logs inside the fragment and tv_spect_history on the host open the same
            // ReportQuestionActivity with isSubmit false, which is the read-only counterpart of
            // the tv_nospect launch below.
            rootView?.findViewById<TextView>(R.id.tv_logs)?.setOnClickListener(object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View?) {
                    val intent = Intent(context, ReportQuestionActivity::class.java)
                    intent.putExtra("programID", myProjectInfo.id)
                    intent.putExtra("companyID", myProjectInfo.companyID)
                    intent.putExtra("isSubmit", false)

                    startActivity(intent)
                }
            })
            activ.findViewById<TextView>(R.id.tv_spect_history).setOnClickListener(object : CustomOnClickListener<Any>() {
                override fun onCustomClick(v: View?) {
                    val intent = Intent(context, ReportQuestionActivity::class.java)
                    intent.putExtra("programID", myProjectInfo.id)
                    intent.putExtra("companyID", myProjectInfo.companyID)
                    intent.putExtra("isSubmit", false)

                    startActivity(intent)
                }
            })
            val accountInfo = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean

            // A locked project replaces the waiting text with a link to CreditActivity.
            if (myProjectInfo.locked == "y") {
                activ.findViewById<TextView>(R.id.tv_wait_spect).visibility = View.GONE
                activ.findViewById<TextView>(R.id.tv_complain_detail).visibility = View.VISIBLE
                activ.findViewById<TextView>(R.id.tv_complain_detail).setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(v: View?) {
                        startActivity(Intent(activity, CreditActivity::class.java))
                    }
                })
            }

            // Runs at progress 13 and at 15 or more, but not at 14. For example, at 14 the
            // phase-2-1 bar from above stays visible, while at 13 the inspect and no-inspect pair
            // replaces it.
            if (myProjectInfo.progress >= 13 && myProjectInfo.progress != 14) {
                activ.findViewById<LinearLayout>(R.id.ll_actions_phase2_1).visibility = View.GONE
                activ.findViewById<LinearLayout>(R.id.ll_actions_phase2_2).visibility = View.VISIBLE
                activ.findViewById<TextView>(R.id.tv_spect)
                        .setOnClickListener(object : CustomOnClickListener<Any>() {

                            override fun onCustomClick(v: View?) {
                                inspected()
                            }
                        })
                // isSubmit true and request 113, so an OK result from this page reloads the
                // project through onActivityResult.
                activ.findViewById<TextView>(R.id.tv_nospect)
                        .setOnClickListener(object : CustomOnClickListener<Any>() {
                            override fun onCustomClick(v: View?) {
                                val intent = Intent(context, ReportQuestionActivity::class.java)
                                intent.putExtra("programID", myProjectInfo.id)
                                intent.putExtra("companyID", myProjectInfo.companyID)
                                intent.putExtra("isSubmit", true)

                                startActivityForResult(intent, 113)
                            }
                        })
                // When locked, the earlier tv_nospect listener is replaced by
                // ComplaintPendingClickListener, its text turns red, and the inspect button is
                // hidden.
                if (myProjectInfo.locked == "y") {
                    activ.findViewById<TextView>(R.id.tv_nospect).setTextColor(Color.parseColor("#FF0900"))
                    activ.findViewById<TextView>(R.id.tv_spect).visibility = View.GONE
                    activ.findViewById<TextView>(R.id.tv_complain_detail2).visibility = View.VISIBLE
                    activ.findViewById<TextView>(R.id.tv_nospect).setOnClickListener(ComplaintPendingClickListener())
                    activ.findViewById<TextView>(R.id.tv_complain_detail2).setOnClickListener(object : CustomOnClickListener<Any>() {
                        override fun onCustomClick(v: View?) {
                            startActivity(Intent(activity, CreditActivity::class.java))
                        }
                    })
                }

                // From 15 the confirm bar replaces the inspect bar, and tv_confirm posts
                // settleconfirm.
                if (myProjectInfo.progress >= 15) {
                    activ.findViewById<LinearLayout>(R.id.ll_actions_phase2_2).visibility = View.GONE
                    activ.findViewById<LinearLayout>(R.id.ll_confrim_actions).visibility = View.VISIBLE
                    activ.findViewById<TextView>(R.id.tv_confirm)
                            .setOnClickListener(object : CustomOnClickListener<Any>() {

                                override fun onCustomClick(v: View?) {
                                    settleconfirm()
                                }
                            })
                    if (myProjectInfo.locked == "y") {
                        activ.findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
                        activ.findViewById<TextView>(R.id.tv_complain_detail3).visibility = View.VISIBLE
                        activ.findViewById<TextView>(R.id.tv_complain_detail3).setOnClickListener(object : CustomOnClickListener<Any>() {
                            override fun onCustomClick(v: View?) {
                                startActivity(Intent(activity, CreditActivity::class.java))
                            }
                        })
                    }
                    // From 16 the team bar comes back with a waiting label. tv_into keeps the
                    // disabled state set by the ≥9 block.
                    if (myProjectInfo.progress >= 16) {
                        activ.findViewById<LinearLayout>(R.id.ll_confrim_actions).visibility = View.GONE
                        activ.findViewById<LinearLayout>(R.id.ll_team_actions).visibility = View.VISIBLE
                        activ.findViewById<TextView>(R.id.tv_into).text = "请等待班组长确认"
                        if (myProjectInfo.locked == "y") {
                            activ.findViewById<TextView>(R.id.tv_into).visibility = View.GONE
                            activ.findViewById<TextView>(R.id.tv_complain_detail4).visibility = View.VISIBLE
                            activ.findViewById<TextView>(R.id.tv_complain_detail4).setOnClickListener(object : CustomOnClickListener<Any>() {
                                override fun onCustomClick(v: View?) {
                                    startActivity(Intent(activity, CreditActivity::class.java))
                                }
                            })
                        }
                        // From 18 the evaluate button (request 112) replaces the team bar.
                        if (myProjectInfo.progress >= 18) {
                            activ.findViewById<TextView>(R.id.tv_evaluate).visibility = View.VISIBLE

                            activ.findViewById<TextView>(R.id.tv_evaluate).setOnClickListener(object : CustomOnClickListener<Any>() {

                                override fun onCustomClick(v: View?) {
                                    val intent = Intent(context, EvaluateMonitorActivity::class.java)
                                    intent.putExtra("myProjectInfo", myProjectInfo as Parcelable)
                                    startActivityForResult(intent, 112)
                                }
                            })
                            activ.findViewById<LinearLayout>(R.id.ll_team_actions).visibility = View.GONE

                            // When the company has already rated, the earlier listener is replaced
                            // by a view-only launch with isDetail, started without a request code,
                            // so it triggers no reload.
                            if (myProjectInfo.companyRateFlag == "y") {
                                activ.findViewById<TextView>(R.id.tv_evaluate).text = "查看评价"
                                activ.findViewById<TextView>(R.id.tv_evaluate).setOnClickListener(object : CustomOnClickListener<Any>() {

                                    override fun onCustomClick(v: View?) {
                                        val intent = Intent(context, EvaluateMonitorActivity::class.java)
                                        intent.putExtra("myProjectInfo", myProjectInfo as Parcelable)
                                        intent.putExtra("isDetail", true)
                                        startActivity(intent)
                                    }
                                })
                            }
                        }
                    }

                }
            }
        }
        // Only progress exactly 8 reaches here with this label, as traced above. The enabled
        // state, alpha and status text below all depend on the same matchOnceAtLeast check over
        // the three slot URLs, so they always change together.
        if (activ.findViewById<TextView>(R.id.tv_into).text.toString() == "上传合同") {
            activ.findViewById<TextView>(R.id.tv_into).setOnClickListener(object : CustomOnClickListener<Any>() {

                override fun onCustomClick(v: View?) {
                    uploadContract()
                }
            })
            activ.findViewById<TextView>(R.id.tv_into).alpha =
                    if (!StringUtil.matchOnceAtLeast(arrayOf("", null), contractImageUrl1, contractImageUrl2, contractImageUrl3)) 1.0f else 0.3f
            activ.findViewById<TextView>(R.id.tv_into).isEnabled =
                    !StringUtil.matchOnceAtLeast(arrayOf("", null), contractImageUrl1, contractImageUrl2, contractImageUrl3)

            rootView?.findViewById<TextView>(R.id.tv_contract_status)?.text =
                    if (!StringUtil.matchOnceAtLeast(arrayOf("", null), contractImageUrl1, contractImageUrl2, contractImageUrl3)) "进行中" else "等待上传"
        }
    }

    /**
     * Only an OK result for request codes 112 (evaluate), 113 (no-inspect report) or 114 (report)
     * reloads the project. Other results and codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                112, 113, 114 -> {
                    LogUtil.e("shauxin", "shuaxin")
                    refreshProject()
                }
            }
    }

    /**
     * Posts "besettle" without a matchID. On success it shows a toast, refreshes the account info
     * and reloads the project, the same sequence used by inspected and the contract post.
     */
    private fun settleconfirm() {
        var updateProjectStatusBean = UpdateProjectStatusBean()
        updateProjectStatusBean.status = "besettle"
        updateProjectStatusBean.programID = myProjectInfo.id
        updateProjectStatusBean.companyID = myProjectInfo.companyID
        HttpUtil.post("https://api.example:8082/api/company/front/program/update/status", updateProjectStatusBean.getJsonString(), object : HttpCallBack<Any>() {
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                ToastUtil.showMiddleToast("等待班组长确认")
                MyApplication.updateAccountInfo()
                refreshProject()
            }
        })

    }

    /**
     * Posts "inspected" for this program and company. The reload that follows moves the page to
     * the next state.
     */
    private fun inspected() {
        var updateProjectStatusBean = UpdateProjectStatusBean()
        updateProjectStatusBean.status = "inspected"
        updateProjectStatusBean.programID = myProjectInfo.id
        updateProjectStatusBean.companyID = myProjectInfo.companyID

        HttpUtil.post("https://api.example:8082/api/company/front/program/update/status", updateProjectStatusBean.getJsonString(), object : HttpCallBack<Any>() {
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                ToastUtil.showMiddleToast("您已通过验收")
                MyApplication.updateAccountInfo()
                refreshProject()
            }
        })

    }


    /**
     * Does two things: it opens one of three sections and sets the arrow icons, then marks each
     * section's progress labels and dates. The section title clicks and refreshUI both call it,
     * each passing their own bean.
     */
    private fun showSection(section: Int, projectInfoResultBean: MyProjectListResultBean.ProjectInfoBean) {
        selectSection = section
        // There are three progress bands: below 10, 10 to 14, and 15 and up. Within a band a
        // stored choice above 3 falls back to the band's default, and the band decides which
        // sections can be opened.
        if (projectInfoResultBean.progress < 10) {
            if (selectSection > 3) {
                selectSection = 1
            }
            // Below progress 10 only section 1 is handled, so clicking title 2 or 3 changes
            // selectSection but no views.
            if (selectSection == 1) {
                rootView?.findViewById<LinearLayout>(R.id.ll_section_01)?.visibility = View.VISIBLE
                rootView?.findViewById<LinearLayout>(R.id.ll_section_02)?.visibility = View.GONE
                rootView?.findViewById<LinearLayout>(R.id.ll_section_03)?.visibility = View.GONE
                rootView?.findViewById<ImageView>(R.id.iv_progress_01_tip)?.setImageResource(R.mipmap.icon_arrow_up_gray)
                rootView?.findViewById<ImageView>(R.id.iv_progress_02_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                rootView?.findViewById<ImageView>(R.id.iv_progress_03_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
            }
        } else if (projectInfoResultBean.progress <= 14) {
            // From 10 to 14 sections 1 and 2 are handled, and a stored 3 leaves the layout as it
            // was.
            if (selectSection > 3) {
                selectSection = 2
            }
            when (selectSection) {
                1 -> {
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_01)?.visibility = View.VISIBLE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_02)?.visibility = View.GONE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_03)?.visibility = View.GONE
                    rootView?.findViewById<ImageView>(R.id.iv_progress_01_tip)?.setImageResource(R.mipmap.icon_arrow_up_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_02_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_03_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                }
                2 -> {
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_01)?.visibility = View.GONE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_02)?.visibility = View.VISIBLE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_03)?.visibility = View.GONE
                    rootView?.findViewById<ImageView>(R.id.iv_progress_01_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_02_tip)?.setImageResource(R.mipmap.icon_arrow_up_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_03_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                }
            }
        } else {
            // From progress 15 every section can be opened; any value other than 1 or 2 opens
            // section 3.
            if (selectSection > 3) {
                selectSection = 3
            }
            when (selectSection) {
                1 -> {
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_01)?.visibility = View.VISIBLE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_02)?.visibility = View.GONE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_03)?.visibility = View.GONE
                    rootView?.findViewById<ImageView>(R.id.iv_progress_01_tip)?.setImageResource(R.mipmap.icon_arrow_up_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_02_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_03_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                }
                2 -> {
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_01)?.visibility = View.GONE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_02)?.visibility = View.VISIBLE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_03)?.visibility = View.GONE
                    rootView?.findViewById<ImageView>(R.id.iv_progress_01_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_02_tip)?.setImageResource(R.mipmap.icon_arrow_up_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_03_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                }
                else -> {
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_01)?.visibility = View.GONE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_02)?.visibility = View.GONE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_03)?.visibility = View.VISIBLE
                    rootView?.findViewById<ImageView>(R.id.iv_progress_01_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_02_tip)?.setImageResource(R.mipmap.icon_arrow_down_gray)
                    rootView?.findViewById<ImageView>(R.id.iv_progress_03_tip)?.setImageResource(R.mipmap.icon_arrow_up_gray)
                }
            }
        }
        // This second part depends only on progress, not on the selected section. For example,
        // progress 16 marks section 1 done, section 2 done and section 3 in progress.
        if (projectInfoResultBean.progress < 10) {
            rootView?.findViewById<TextView>(R.id.tv_progress_01_tip)?.text = "（进行中）"
            if (projectInfoResultBean.progress >= 8) {
                rootView?.findViewById<TextView>(R.id.tv_agree_tips)?.text = "已接受应工"
            }
        } else {
            rootView?.findViewById<TextView>(R.id.tv_agree_tips)?.text = "已接受应工"
            rootView?.findViewById<TextView>(R.id.tv_progress_01_tip)?.text = "（已完成）"
            rootView?.findViewById<TextView>(R.id.tv_contract_status)?.text = "已完成"
            rootView?.findViewById<TextView>(R.id.tv_match_status)?.text = "已完成"
            // Both date views show the first "matchsuc" log entry, or go invisible when there is
            // none.
            setTime("matchsuc", rootView!!.findViewById<TextView>(R.id.tv_matchsuc_date))
            setTime("matchsuc", rootView!!.findViewById<TextView>(R.id.tv_match_complete_date))
            rootView?.findViewById<ImageView>(R.id.iv_progress_02_node)?.setImageResource(R.mipmap.icon_number_2_blue)
            rootView?.findViewById<TextView>(R.id.tv_progress_02_title)?.setTextColor(resources.getColor(R.color.fontBlack))
            rootView?.findViewById<ImageView>(R.id.iv_progress_02_tip)?.visibility = View.VISIBLE
            // Section 3's node and title are turned to the active look only from 15 up, and its
            // label shows done only from 17.
            if (projectInfoResultBean.progress < 15) {
                rootView?.findViewById<TextView>(R.id.tv_progress_02_tip)?.text = "（进行中）"
            } else {
                rootView?.findViewById<ImageView>(R.id.iv_progress_03_node)?.setImageResource(R.mipmap.icon_number_3_blue)
                rootView?.findViewById<TextView>(R.id.tv_progress_03_title)?.setTextColor(resources.getColor(R.color.fontBlack))
                rootView?.findViewById<ImageView>(R.id.iv_progress_03_tip)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tv_progress_02_tip)?.text = "（已完成）"
                rootView?.findViewById<TextView>(R.id.tv_progress_03_tip)?.text = "（进行中）"
                if (projectInfoResultBean.progress >= 17) {
                    rootView?.findViewById<TextView>(R.id.tv_progress_03_tip)?.text = "（已完成）"
                }
            }
        }
    }

    /**
     * Listeners are attached once, but the timeline is redrawn on every resume from the current
     * step, so returning from another page repaints the same state until refreshUI brings new
     * data.
     */
    override fun onResume() {
        super.onResume()
        if (exeOnce) {
            setListeners()
            exeOnce = false
        }

        refreshProgress()
    }

    /**
     * Returns the cause of the first "cancelagree" entry in programLogList, or "" if there is
     * none. The reason click calls it twice, once to check and once to pass it on.
     */
    private fun getCause(): String {
        var cause = ""
        for (i in myProjectInfo.programLogList) {
            if (i.status == "cancelagree") {
                cause = i.cause
                break
            }
        }
        return cause
    }

    /**
     * Shows the createDate of the first log entry whose status matches. When there is none the
     * view becomes INVISIBLE, which keeps its space, and this also overrides any VISIBLE that the
     * caller set just before.
     */
    private fun setTime(status: String, tv: TextView) {
        var contains = false
        var time = ""
        for (i in myProjectInfo.programLogList) {
            if (i.status == status) {
                contains = true
                time = i.createDate
                break
            }
        }
        if (contains) {
            tv.text = time
            tv.visibility = View.VISIBLE
        } else {
            tv.visibility = View.INVISIBLE
        }
    }

    /**
     * Redraws the timeline from step. The when blocks are independent, so a higher step runs every
     * lower threshold block in order and each later block overwrites earlier settings. For
     * example, step 7 runs the −1, 1, 3, 4 and 6 blocks, and then its own branch hides the
     * inspection row again.
     */
    private fun refreshProgress() {
        // These two views are reset on every call so they only show when a block below turns them
        // on.
        rootView?.findViewById<LinearLayout>(R.id.ll_inspection_work)?.visibility = View.GONE
        rootView?.findViewById<TextView>(R.id.tv_logs)?.visibility = View.GONE
        LogUtil.e("step", step.toString())
        // Step −2 is handled only here. Since it is below −1, none of the threshold blocks run for
        // it.
        when (step) {
            -2 -> {
                rootView?.findViewById<TextView>(R.id.tv_agree_tips)?.text = "班组长已拒绝"
                rootView?.findViewById<TextView>(R.id.tv_agree_tips)?.setTextColor(Color.parseColor("#FFAB00"))
                setTime("refuse", rootView!!.findViewById<TextView>(R.id.tv_agree_date))
                rootView?.findViewById<ConstraintLayout>(R.id.cl_progress_02)?.visibility = View.GONE
                rootView?.findViewById<ConstraintLayout>(R.id.ll_progress_01)?.visibility = View.GONE
                rootView?.findViewById<LinearLayout>(R.id.ll_cancel_match)?.visibility = View.VISIBLE
            }
        }
        when {
            // Step −1 stops after this block. Higher steps overwrite tv_agree_date with the
            // "agree" time in the next block.
            step >= -1 -> {
                rootView?.findViewById<ConstraintLayout>(R.id.cl_progress_02)?.visibility = View.GONE
                setTime("inviting", rootView!!.findViewById<TextView>(R.id.tv_agree_date))

            }
        }
        when {
            // Steps 1 and 2 draw the same state, as do 4 and 5, and 11 and 12, because no block
            // tests for 2, 5 or 12.
            step >= 1 -> {
                rootView?.findViewById<ConstraintLayout>(R.id.cl_progress_02)?.visibility = View.VISIBLE
                rootView?.findViewById<ConstraintLayout>(R.id.ll_progress_01)?.visibility = View.GONE
                rootView?.findViewById<LinearLayout>(R.id.ll_progress_02)?.alpha = 1.0f
                setTime("agree", rootView!!.findViewById<TextView>(R.id.tv_agree_date))
                rootView?.findViewById<ImageView>(R.id.iv_progress_arrow_01)?.setImageResource(R.mipmap.icon_arrow_right_blue_02)
                // Cancelled matches replace the contract status with the cancellation text, show
                // the cancellation date, and open a link that leads to the reason page.
                if (myProjectInfo.status == "cancelagree") {
                    rootView?.findViewById<TextView>(R.id.tv_agree_tips)?.text = "已接受应工"
                    rootView?.findViewById<TextView>(R.id.tv_contract_status)?.text = "班组长已取消匹配"
                    rootView?.findViewById<TextView>(R.id.tv_matchsuc_date)?.visibility = View.VISIBLE
                    rootView?.findViewById<TextView>(R.id.tv_contract_status)?.setTextColor(Color.parseColor("#FFAB00"))
                    setTime("cancelagree", rootView!!.findViewById<TextView>(R.id.tv_matchsuc_date))
                    rootView?.findViewById<View>(R.id.divider)?.visibility = View.GONE
                    rootView?.findViewById<TextView>(R.id.tv_match_tips)?.visibility = View.GONE
                    rootView?.findViewById<LinearLayout>(R.id.ll_cancel_match2)?.visibility = View.VISIBLE
                    // The reason page is opened only when a cancel cause exists; otherwise the
                    // click does nothing.
                    rootView?.findViewById<TextView>(R.id.tv_reason)?.setOnClickListener(object : CustomOnClickListener<Any>() {
                        override fun onCustomClick(v: View?) {
                            if (!StringUtil.isEmpty(getCause())) {
                                val intent = Intent(activity, ReasonDetailActivity::class.java)
                                intent.putExtra("cause", getCause())
                                startActivity(intent)
                            }
                        }
                    })
                }
            }
        }
        when {
            step >= 3 -> {
                view!!.findViewById<ImageView>(R.id.iv_next_progress_03).setImageResource(R.mipmap.icon_arrow_right_blue_02)
                rootView?.findViewById<LinearLayout>(R.id.ll_progress_03)?.alpha = 1.0f
                rootView?.findViewById<TextView>(R.id.tv_monitor_status)?.text = "班组长建组中"
                // Falls back to 0 when the project has no workerTeam or no member total.
                rootView?.findViewById<TextView>(R.id.tv_worker_num)?.text = "当前人数：${myProjectInfo.workerTeam?.teamMemberTotal ?: 0}"

                rootView?.findViewById<TextView>(R.id.tv_spect_tips)?.text = "提交验收"
            }
        }
        when {
            step >= 4 -> {
                rootView?.findViewById<TextView>(R.id.tv_monitor_status)?.text = "已入场开始施工"
                rootView?.findViewById<TextView>(R.id.tv_spect_tips)?.text = "验收施工"

            }
        }
        when {
            step >= 6 -> {
                rootView?.findViewById<TextView>(R.id.tv_create_team_tip)?.visibility = View.GONE
                rootView?.findViewById<LinearLayout>(R.id.ll_section_02_03)?.alpha = 1.0f
                rootView?.findViewById<ImageView>(R.id.iv_section_02_02)?.setImageResource(R.mipmap.icon_arrow_right_blue_02)
                rootView?.findViewById<LinearLayout>(R.id.ll_inspection_work)?.visibility = View.VISIBLE
                // Step 7 goes through the ≥6 block and then undoes it, leaving the team tip shown
                // and the inspection row hidden.
                if (step == 7) {
                    rootView?.findViewById<TextView>(R.id.tv_create_team_tip)?.visibility = View.VISIBLE
                    rootView?.findViewById<LinearLayout>(R.id.ll_section_02_03)?.alpha = 0.3f
                    rootView?.findViewById<ImageView>(R.id.iv_section_02_02)?.setImageResource(R.mipmap.icon_arrow_right_gray_02)
                    rootView?.findViewById<LinearLayout>(R.id.ll_inspection_work)?.visibility = View.GONE
                }
            }
        }
        when {
            step >= 8 -> {
                rootView?.findViewById<LinearLayout>(R.id.ll_inspection_work)?.visibility = View.GONE
                rootView?.findViewById<TextView>(R.id.tv_logs)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tv_monitor_status)?.text = "施工完成"
                rootView?.findViewById<TextView>(R.id.tv_spect_tips)?.text = "施工完成"
                // After inspection the member count is shown as 0 whatever workerTeam holds.
                rootView?.findViewById<TextView>(R.id.tv_worker_num)?.text = "当前人数：0"
                rootView?.findViewById<TextView>(R.id.tv_spect_finishtime)?.visibility = View.VISIBLE
                setTime("inspected", rootView!!.findViewById<TextView>(R.id.tv_spect_finishtime))
            }
        }
        when {
            // The status above the settlement date is hidden and the date shows the "besettle"
            // entry. At step 11 the block below shows the status again and overwrites the date.
            step >= 9 -> {
                rootView?.findViewById<TextView>(R.id.tv_section_03_progress_01_status)?.visibility = View.INVISIBLE
                rootView?.findViewById<TextView>(R.id.tv_settleconfirm_date)?.visibility = View.VISIBLE
                setTime("besettle", rootView!!.findViewById<TextView>(R.id.tv_settleconfirm_date))
            }
        }
        when {
            step >= 10 -> {
                rootView?.findViewById<TextView>(R.id.tv_section_03_progress_01_status)?.text = "已确认"
                rootView?.findViewById<TextView>(R.id.tv_section_03_01)?.visibility = View.GONE
                rootView?.findViewById<ImageView>(R.id.iv_project_complete)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tv_project_complete)?.visibility = View.VISIBLE
                rootView?.findViewById<ImageView>(R.id.iv_project_complete_progress)?.setImageResource(R.mipmap.icon_arrow_right_blue_02)
                rootView?.findViewById<LinearLayout>(R.id.ll_project_complete)?.alpha = 1.0f
                rootView?.findViewById<TextView>(R.id.tv_section_03_progress_02_status)?.text = "已完成"
            }
        }
        when {
            step >= 11 -> {
                rootView?.findViewById<TextView>(R.id.tv_section_03_progress_01_status)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tv_complete_date)?.visibility = View.VISIBLE
                // The same "finish" time goes into both the settlement and completion date views,
                // replacing the "besettle" date set above.
                setTime("finish", rootView!!.findViewById<TextView>(R.id.tv_settleconfirm_date))
                setTime("finish", rootView!!.findViewById<TextView>(R.id.tv_complete_date))
            }
        }
    }

    /**
     * Null data is ignored. Non-null data must be a ProjectInfoBean, or the cast throws. Only step
     * and showSection use this bean; refreshProgress and changeBottomEnable read the constructor's
     * myProjectInfo. Data that comes before the view exists is kept by super.refreshUI and replayed
     * from onResume.
     */
    override fun refreshUI(refreshData: Any?) {
        // The base class gets the data first. This class only acts once the view exists, because
        // every later step writes to views.
        super.refreshUI(refreshData)
        if (refreshData != null && rootView != null) {
            val projectInfoResultBean = refreshData as MyProjectListResultBean.ProjectInfoBean?
            LogUtil.e("nowStuatus", projectInfoResultBean!!.status)
            // Statuses not listed fall back to 1. "created" and "beupload" also give 1, and
            // "matchsuc" and "matched" both give 3.
            step = when (projectInfoResultBean.status) {
                "created" -> 1
                "inviting" -> -1
                "beconfirm" -> 2
                "matchsuc", "matched" -> 3
                "intoed" -> 4
                "building" -> 5
                "beinspect" -> 6
                "noinspect" -> 7
                "inspected" -> 8
                "besettle" -> 9
                "settleconfirm" -> 10
                "finish" -> 11
                "refuse" -> -2
                "beupload" -> 1
                "close" -> 12
                else -> 1
            }
            // The order decides which text wins on views that more than one method writes. For
            // example, tv_contract_status is set by refreshProgress, by showSection at progress 10
            // and up, and last by changeBottomEnable.
            refreshProgress()
            showSection(selectSection, projectInfoResultBean)
            changeBottomEnable()
        }
    }
}
