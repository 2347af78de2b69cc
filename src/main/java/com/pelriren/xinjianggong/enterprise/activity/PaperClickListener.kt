/*
 * Handles taps on the image slots of EnterprisePaperSubmitActivity. Unless the activity is
 * view-only, it opens a one-photo album picker, resolves the picked photo to a File, compresses it
 * with Luban and uploads the compressed file. The upload callback branches on the tapped view's
 * tag. Tag "1" stores the licence URL and sends it for OCR, whose answer fills the name and
 * credit-code fields. Tag "2" stores a single image URL, and tag "3" appends to a comma-separated
 * list and rebuilds activity.safeList for the recycler. Every successful upload then shows the
 * picked photo in the tapped view.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.FileUtil
import com.pelriren.baselibrary.utils.GlideEngine
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.LubanUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.MyProgressDialog
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.OCRBean
import com.pelriren.xinjianggong.enterprise.bean.result.OCRResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.UploadFileResultBean
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

internal class PaperClickListener(private val activity: EnterprisePaperSubmitActivity) : CustomOnClickListener<Any?>() {

    override fun onCustomClick(view: View?) {
        // View-only mode returns before the picker opens, so no upload or field change can start
        // from a tap.
        if (activity.onlySee) {
            return
        }
        EasyPhotos.createAlbum(activity, true, GlideEngine.getInstance())
                .setCount(1)//参数说明：最大可选择数
                .start(object : SelectCallback() {
                    // Only photos[0] is used below, which matches the picker's limit of one
                    // selection.
                    override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {//photos：返回已选择的图片Photo集合//paths：返回已选择的图片地址集合//isOriginal：original为true，代表选择原图
                        LogUtil.i("选择的图片：$photos")
                        // Built here but only passed to the upload once Luban compression
                        // succeeds, so a compression error means this callback never runs.
                        val httpCallBack = object : HttpCallBack<UploadFileResultBean?>() {
                            // Empty on purpose here, so nothing extra runs for this upload when
                            // the hook fires.
                            public override fun alwaysPerform() {}
                            public override fun onFailure() {
                                super.onFailure()
                            }

                            public override fun onStatusOk(t: UploadFileResultBean?) {
                                super.onStatusOk(t)
                                // Tags are compared with ==, which is equals in Kotlin, so a tag
                                // that is not the exact String "1", "2" or "3" matches no branch
                                // but still reaches the Glide load below.
                                if (view != null) {
                                    if (view.tag == "1") {
                                        // If t or its fileUrl is null, toString() gives the
                                        // literal text "null", and that text is what gets stored.
                                        activity.qualtApplyBean.licenseImg = t?.fileUrl.toString()
                                        val tvDelete = activity.findViewById<TextView>(R.id.tv_delete)
                                        tvDelete.visibility = View.VISIBLE

                                        val tipUpload = activity.findViewById<TextView>(R.id.tv_upload_tip_01)
                                        tipUpload.visibility = View.GONE
                                        // Runs only after licenseImg has been assigned, so it sees
                                        // the new URL.
                                        activity.changeStepOneButton()
                                        //只有营业执照才需要ocr
                                        val ocrBean = OCRBean()
                                        // The OCR request carries the URL just returned by the
                                        // upload, not the local file.
                                        ocrBean.listenUrl = activity.qualtApplyBean.licenseImg
                                        MyProgressDialog.showMessage("自动识别中...")
                                        HttpUtil.post("https://api.example:8082/api/company/front/company/ocr/listen", ocrBean.jsonString, object : HttpCallBack<OCRResultBean>() {
                                            // Sets activity.ocr to true whenever this hook runs,
                                            // after the base hook, whatever the OCR outcome.
                                            public override fun alwaysPerform() {
                                                super.alwaysPerform()
                                                activity.ocr = true
                                            }

                                            override fun onStatusOk(t: OCRResultBean) {
                                                super.onStatusOk(t)
                                                // Each field is handled on its own. If the sentinel
                                                // "FailInRecognition" comes back, the field is
                                                // cleared and given the normal colour. Otherwise the
                                                // recognised value is filled in and shown in gray.
                                                // Either way the field stays editable by touch. For
                                                // example, a good name with regNum
                                                // "FailInRecognition" fills the name and leaves the
                                                // credit code empty for typing.
                                                if (t.success) {
                                                    if ("FailInRecognition" == t.name) {
                                                        activity.findViewById<EditText>(R.id.et_enterprise_name).setText("")
                                                        activity.findViewById<EditText>(R.id.et_enterprise_name).isFocusableInTouchMode = true
                                                        activity.findViewById<EditText>(R.id.et_enterprise_name).setTextColor(activity.resources.getColor(R.color.normal))
                                                    } else {
                                                        activity.findViewById<EditText>(R.id.et_enterprise_name).setText(t.name)
                                                        activity.findViewById<EditText>(R.id.et_enterprise_name).isFocusableInTouchMode = true
                                                        activity.findViewById<EditText>(R.id.et_enterprise_name).setTextColor(activity.resources.getColor(R.color.fontGray))
                                                    }
                                                    if ("FailInRecognition" == t.regNum) {
                                                        activity.findViewById<EditText>(R.id.et_credit_code).setText("")
                                                        activity.findViewById<EditText>(R.id.et_credit_code).isFocusableInTouchMode = true
                                                        activity.findViewById<EditText>(R.id.et_credit_code).setTextColor(activity.resources.getColor(R.color.normal))
                                                    } else {
                                                        activity.findViewById<EditText>(R.id.et_credit_code).setText(t.regNum)
                                                        activity.findViewById<EditText>(R.id.et_credit_code).isFocusableInTouchMode = true
                                                        activity.findViewById<EditText>(R.id.et_credit_code).setTextColor(activity.resources.getColor(R.color.fontGray))
                                                    }
                                                    // validPeriod is copied as returned, with no
                                                    // sentinel check, and only when success is true.
                                                    activity.qualtApplyBean.licensevDate = t.validPeriod
                                                } else {
                                                    // On an unsuccessful result both fields are cleared
                                                    // and made editable in the normal colour, and a
                                                    // toast asks for manual entry.
                                                    activity.findViewById<EditText>(R.id.et_enterprise_name).setText("")
                                                    activity.findViewById<EditText>(R.id.et_enterprise_name).isFocusableInTouchMode = true
                                                    // Logs the name field's colour before it is reset.
                                                    LogUtil.e("color", StringUtil.changeColor(activity.findViewById<EditText>(R.id.et_enterprise_name).currentTextColor))
                                                    activity.findViewById<EditText>(R.id.et_enterprise_name).setTextColor(activity.resources.getColor(R.color.normal))

                                                    activity.findViewById<EditText>(R.id.et_credit_code).setText("")
                                                    activity.findViewById<EditText>(R.id.et_credit_code).isFocusableInTouchMode = true
                                                    activity.findViewById<EditText>(R.id.et_credit_code).setTextColor(activity.resources.getColor(R.color.normal))



                                                    ToastUtil.showMiddleToast("识别营业执照信息失败\n请手动输入相关信息")
                                                }

                                                // The upload card is revealed and the tip hidden
                                                // after either branch, as long as an OCR result
                                                // arrived.
                                                activity.findViewById<CardView>(R.id.cv_enterprise_upload).visibility = View.VISIBLE
                                                activity.findViewById<ImageView>(R.id.iv_tip).visibility = View.GONE

                                            }
                                        })
                                    } else if (view.tag == "2") {

                                        val tvDelete = activity.findViewById<TextView>(R.id.tv_delete_arc)
                                        tvDelete.visibility = View.VISIBLE

                                        val tvUpload = activity.findViewById<TextView>(R.id.tv_upload_tip_02)
                                        tvUpload.visibility = View.GONE
                                        // Tag "2" holds one image, so a new upload replaces the
                                        // previous URL instead of adding to it.
                                        activity.qualtApplyBean.qualtsImg = t?.fileUrl.toString()
                                        activity.changeStepTwoButton()
                                    } else if (view.tag == "3") {
                                        // Tag "3" keeps all URLs in one comma-joined string. A new
                                        // URL is appended only if the string does not already
                                        // contain it. For example, "a" plus "b" gives "a,b", and
                                        // uploading "b" again leaves it unchanged.
                                        if (!StringUtil.isEmpty(activity.qualtApplyBean.safeLicenceImg)) {
                                            if (!activity.qualtApplyBean.safeLicenceImg.contains(t?.fileUrl.toString())) {
                                                activity.qualtApplyBean.safeLicenceImg  = activity.qualtApplyBean.safeLicenceImg + "," + t?.fileUrl.toString()
                                            }
                                        } else {
                                            activity.qualtApplyBean.safeLicenceImg = t?.fileUrl.toString()
                                        }
                                        // safeList is rebuilt from scratch each time so it mirrors
                                        // safeLicenceImg exactly.
                                        activity.safeList.clear()
                                        if (!StringUtil.isEmpty(activity.qualtApplyBean.safeLicenceImg)) {
                                            val list = activity.qualtApplyBean.safeLicenceImg .split(",")
                                            if (list.size > 0) {
                                                for (s in list) {
                                                    activity.safeList.add(s)
                                                }
                                            }
                                            // An empty entry is added as the last item while there
                                            // are fewer than three images. For example, "a,b"
                                            // gives [a, b, ""], while "a,b,c" gives [a, b, c] with
                                            // no empty entry.
                                            if (activity.safeList.size < 3) {
                                                activity.safeList.add("")
                                            }
                                        } else {
                                            // With no stored images, the list holds just one empty
                                            // entry.
                                            activity.safeList.add("")
                                        }

                                        val recycler = activity.findViewById<RecyclerView>(R.id.rec_upload)

                                        // The refresh is skipped when no adapter is attached yet;
                                        // an adapter set later reads the rebuilt safeList.
                                        if (recycler.adapter != null) {
                                            recycler.adapter!!.notifyDataSetChanged()
                                        }
                                        activity.changeStepThreeButton()
                                    }
                                }

                                // Loads the local picked photo, not the uploaded URL, into the
                                // tapped view, which is cast to ImageView. img_add_picture is
                                // shown if loading fails.
                                Glide.with(activity.baseContext)
                                        .load(photos?.get(0)?.path)
                                        .error(R.mipmap.img_add_picture)
                                        .into((view as ImageView))
                            }
                        }

                        //适配AndroidQ以及以上
                        val file: File = if (TextUtils.isEmpty(photos?.get(0)?.path)) {
                            File(photos?.get(0)?.path)
                        } else {
                            val path = photos?.get(0)?.path!!
                            // Paths starting with "content" are content URIs, which
                            // FileUtil.getRealPath turns into a file path. Any other path is used
                            // directly.
                            if (path.startsWith("content")) {
                                File(FileUtil.getRealPath(activity.context, Uri.parse(photos?.get(0)?.path)))
                            } else {
                                File(photos?.get(0)?.path)
                            }
                        }
                        // Logs the size in bytes so it can be compared with the compressed size
                        // logged in onSuccess.
                        LogUtil.i("压缩前文件大小：" + file.length())
                        // ignoreBy is a size in KB from LubanUtil; Luban leaves files below it
                        // uncompressed.
                        Luban.with(activity)
                                .load(file)
                                .ignoreBy(LubanUtil.getIgnoreBy(file))
                                .setCompressListener(object : OnCompressListener {
                                    override fun onStart() {

                                    }

                                    // This file is Luban's output, which shadows the outer file.
                                    // Uploading starts only here, so the server never receives an
                                    // uncompressed original through this path.
                                    override fun onSuccess(file: File) {
                                        LogUtil.i("压缩后的文件大小：" + file.length())
                                        MyProgressDialog.showMessage(activity.context, "上传中...")
                                        HttpUtil.uploadFile("https://api.example:8082/api/common/front/company/oss/upload", file, httpCallBack)
                                    }

                                    // A compression error is dropped silently: nothing is uploaded
                                    // and no message is shown.
                                    override fun onError(e: Throwable) {}
                                }).launch()
                    }
                })

    }
}
