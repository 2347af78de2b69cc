/*
 * Collects a company's responsible person (name, phone, verification code and an uploaded
 * authorization image) and posts it as an application. onCreate reads the "onlySee" and "title"
 * extras. initView then prefills the form from the account info cached in shared preferences, and
 * setListeners wires the buttons and text watchers. The upload callback stores the returned file
 * URL in leaderApplyBean. The submit handler copies the form fields into the same bean, validates
 * them and posts its JSON. changeSubmit recomputes whether submit is enabled after every edit of
 * the three text fields and after each successful upload.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.AssetsUtil
import com.pelriren.baselibrary.utils.FileUtil
import com.pelriren.baselibrary.utils.GlideEngine
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.ImageUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.ScaleViewUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.LeaderApplyBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.UploadFileResultBean
import kotlinx.android.synthetic.main.activity_principal_info_submit.*
import java.io.File

class PrincipalInfoSubmitActivity : BaseActivity() {
    /**
     * Shared state between upload and submit: authorizeImg is written only by the upload callback,
     * while id, leader, leaderPhone and vCode are written at submit time.
     */
    var leaderApplyBean: LeaderApplyBean = LeaderApplyBean();
    /**
     * Only hides the submit button in initView; the fields, the upload button and the download
     * button stay wired.
     */
    private var onlySee = false;
    private var title: String? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_principal_info_submit)
        onlySee = intent.getBooleanExtra("onlySee", false);
        title = intent.getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            custom_action_bar.setTitle(title);
        }
        this.initView();
        this.setListeners()
    }

    private fun initView() {
        if (onlySee) {
            tv_submit.visibility = View.GONE
        }
        // The `as` cast throws if nothing is stored under this key or it is another type, and
        // companyList[0] requires at least one company in the list.
        var accountInfo = SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean
        et_principal_name.setText(accountInfo.companyList[0].leader)
        verify_code_view.etPhoneNumber.setText(accountInfo.companyList[0].leaderPhone)
        // In the change-leader mode the prefilled current values are cleared so the user enters
        // the new person. Submit starts disabled here because every field is empty; in other modes
        // it starts enabled and relies on the checks in the submit handler.
        if ("修改负责人信息" == title) {
            tv_alert_tip.visibility = View.VISIBLE
            et_principal_name.hint = "请输入修改后负责人姓名"
            et_principal_name.setText("")
            verify_code_view.etPhoneNumber.hint = "请输入修改后负责人手机号"
            verify_code_view.etPhoneNumber.setText("")
            verify_code_view.etVerifyCode.hint = "请输入修改手机号的验证码"
            verify_code_view.etVerifyCode.setText("")
            tv_submit.text = "提交审核"
            tv_submit.isEnabled = false
            tv_tip.text = "请重新上传新负责人的《企业授权申请书》"
        }
    }

    private fun setListeners() {
        // Reuses the contract demo layout as a preview dialog, hiding its title and tips and
        // showing the sample authorization image with ScaleViewUtil bound to it.
        tv_zoom.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                var view: View =
                    LayoutInflater.from(v?.context).inflate(R.layout.activity_contract_demo, null, false)
                view.findViewById<TextView>(R.id.tv_title).visibility = View.GONE;
                view.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE;
                val ivTips: ImageView = view.findViewById(R.id.iv_tips);
                ivTips.setImageResource(R.mipmap.img_shouquanshu_2)
                ScaleViewUtil().bind(ivTips);
                view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(v: View?) {
                        DialogUtil.dismiss()
                    }
                })
                DialogUtil.showDialog(view);
            }

        })
        tv_upload_file.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                // Opens the album picker with a camera button and a one-photo limit, so only the
                // first entry of the result is read below.
                EasyPhotos.createAlbum(
                    this@PrincipalInfoSubmitActivity,
                    true,
                    GlideEngine.getInstance()
                )//参数说明：上下文，是否显示相机按钮，配置Glide为图片加载引擎
                    .setCount(1)//参数说明：选择照片时，最大选择照片数量
                    .start(object : SelectCallback() {
                        override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String?>?, isOriginal: Boolean) {
                            //选择结果回调
                            LogUtil.i("选择的图片：" + photos)
                            // Paths starting with "content" are content URIs, so FileUtil resolves
                            // them to a file path first; any other path is used as a file path
                            // directly.
                            var file: File = if (!TextUtils.isEmpty(photos?.get(0)?.path)
                                && photos?.get(0)?.path!!.startsWith(
                                    "content"
                                )
                            ) {
                                var realPath = FileUtil.getRealPath(
                                    this@PrincipalInfoSubmitActivity,
                                    Uri.parse(photos?.get(0)?.path)
                                );
                                File(realPath)
                            } else File(photos?.get(0)?.path);
                            // The progress message is shown before the upload starts; the
                            // callbacks below react only to the outcome.
                            MyProgressDialog.showMessage("上传中...")
                            HttpUtil.uploadFile(
                                "https://capi.example:8082/api/common/front/company/oss/upload",
                                file,
                                object : HttpCallBack<UploadFileResultBean>() {
                                    override fun onFailure() {
                                        super.onFailure()
                                    }

                                    // t!! throws if a success arrives without a body. On success
                                    // the URL becomes the application's image, the upload layout
                                    // is swapped for the done layout, and changeSubmit
                                    // re-evaluates the button because the image was the last
                                    // missing value.
                                    override fun onStatusOk(t: UploadFileResultBean?) {
                                        super.onStatusOk(t)
                                        LogUtil.i("上传文件的地址为：" + t!!.fileUrl)
                                        leaderApplyBean.authorizeImg = t.fileUrl
                                        ToastUtil.showMiddleToast("上传成功")
                                        findViewById<RelativeLayout>(R.id.rl_upload).visibility = View.GONE
                                        findViewById<RelativeLayout>(R.id.rl_upload_done).visibility = View.VISIBLE
                                        changeSubmit()
                                    }
                                }
                            )
                        }
                    })
            }

        })
        tv_download.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                // 下载并打开授权书
                if (tv_download.text.toString() == "下载授权书") {
                    // 将授权书拷贝到设备的文件夹中
                    val name = "企业授权书"
                    val fileName = "$name.jpg"
                    val target = "$name.jpg"
                    // The source and target names are the same, so the asset keeps its name when
                    // copied. The label changes only when the copy succeeds, so a failed copy can
                    // be retried.
                    if (AssetsUtil.copyFile(fileName, target)) {
                        ToastUtil.showShort("授权书已下载")
                        tv_download.text = "打开授权书"
                        ImageUtil.saveBitmap(
                            AssetsUtil.getImageFromAssetsFile(this@PrincipalInfoSubmitActivity, fileName),
                            fileName, true
                        );
                    } else {
                        ToastUtil.showShort("授权书下载失败")
                    }
                } else if (tv_download.text.toString() == "打开授权书") {
                    ImageUtil.openAlbum(this@PrincipalInfoSubmitActivity)
                }
            }

        })
        tv_submit.setOnClickListener(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(v: View?) {
                // The account id is read from the cache again at click time rather than kept from
                // initView.
                leaderApplyBean.id = (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).id
                leaderApplyBean.leader = et_principal_name.text.toString()
                leaderApplyBean.leaderPhone = verify_code_view.phoneNumber
                leaderApplyBean.vCode = verify_code_view.verifyCode
                // Checks run in the order name, phone, code, image, and only the first empty one
                // is reported before returning, so no request is sent until all four are present.
                if (StringUtil.isEmpty(leaderApplyBean.leader)) {
                    ToastUtil.showShort("请填写负责人姓名");
                    return;
                }
                if (StringUtil.isEmpty(leaderApplyBean.leaderPhone)) {
                    ToastUtil.showShort("请填写负责人电话");
                    return;
                }
                if (StringUtil.isEmpty(leaderApplyBean.vCode)) {
                    ToastUtil.showShort("请填写验证码");
                    return;
                }
                if (StringUtil.isEmpty(leaderApplyBean.authorizeImg)) {
                    ToastUtil.showShort("请上传授权书");
                    return;
                }
                HttpUtil.post(
                    "https://capi.example:8082/api/company/front/company/apply/leaderapply",
                    leaderApplyBean.jsonString,
                    object : HttpCallBack<Any>() {
                        // On success the cached account info is refreshed and the caller gets
                        // RESULT_OK before the screen closes.
                        override fun onlyStatusOk() {
                            super.onlyStatusOk()
                            ToastUtil.showMiddleToast("提交成功")
                            MyApplication.updateAccountInfo()
                            this@PrincipalInfoSubmitActivity.setResult(Activity.RESULT_OK)
                            this@PrincipalInfoSubmitActivity.finish()
                        }
                    }
                )
            }

        })
        // Watchers are attached after initView, so the setText calls made while prefilling or
        // clearing do not call changeSubmit.
        et_principal_name.addTextChangedListener(textWatcher)
        verify_code_view.etPhoneNumber.addTextChangedListener(textWatcher)
        verify_code_view.etVerifyCode.addTextChangedListener(textWatcher)
    }

    /**
     * Only afterTextChanged does work; it runs once per edit of any of the three watched fields.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            changeSubmit()
        }
    }

    /**
     * Passes "" and null as the values to match, followed by the image URL, the name, the phone
     * and the code, to StringUtil.matchOnceAtLeast. The button is enabled only when that call
     * returns false.
     */
    fun changeSubmit() {
        tv_submit.isEnabled = !StringUtil.matchOnceAtLeast(
            arrayOf<String?>(
                "",
                null
            ), leaderApplyBean.authorizeImg, et_principal_name.text.toString(),
            verify_code_view.phoneNumber, verify_code_view.verifyCode
        );
    }

    /**
     * Only logs the returned intent; no result is acted on here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.i("返回数据" + data)
    }
}
