/*
 * Handles taps on one of three contract image slots in ProjectProgressFragment. It first checks
 * the project's state, then previews an image if the slot already has one. Otherwise it opens an
 * album to pick a single photo, compresses it with Luban and hands the result to
 * fragment.uploadImage for that slot.
 */
package com.pelriren.xinjianggong.enterprise.fragment

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelriren.baselibrary.activity.ShowImageActivity
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.FileUtil
import com.pelriren.baselibrary.utils.GlideEngine
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.LubanUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UploadContractImageClickListener(private val fragment: ProjectProgressFragment) :
    CustomOnClickListener<Any>() {
    override fun onCustomClick(v: View?) {
        // A project with status cancelagree ignores taps silently, without a toast.
        if (fragment.myProjectInfo.status == "cancelagree") {
            return
        }
        // Uploading needs phases of 2 or more; lower values only show a toast.
        if (fragment.myProjectInfo.phases < 2) {
            ToastUtil.showShort("待班组长同意后方可上传合同")
            return
        }
        // The view's tag holds the contract image slot (1-3)
        val index: Int = v?.tag.toString().toInt()
        var imgUrl = ""
        // An index other than 1, 2 or 3 leaves imgUrl empty, so the tap goes on to photo picking.
        when (index) {
            1 -> imgUrl = fragment.contractImageUrl1
            2 -> imgUrl = fragment.contractImageUrl2
            3 -> imgUrl = fragment.contractImageUrl3
        }
        // A filled slot opens a preview instead of being replaced.
        if (!StringUtil.isEmpty(imgUrl)) {
            ShowImageActivity.showImage(imgUrl, fragment.activity)
            return
        }
        // setCount(1) limits selection to one photo, so only element 0 of photos is read below.
        EasyPhotos.createAlbum(fragment.activity, true, GlideEngine.getInstance())
            .setCount(1)
            .start(object : SelectCallback() {
                override fun onResult(
                    photos: ArrayList<Photo>?,
                    paths: ArrayList<String>?,
                    isOriginal: Boolean
                ) {
                    LogUtil.i("选择的图片：$photos")
                    var imgFile: File? = null
                    // A content URI is turned into a real file path through FileUtil; any other
                    // path is wrapped in a File directly.
                    imgFile = if (!TextUtils.isEmpty(photos?.get(0)?.path)) {
                        if (photos?.get(0)?.path!!.startsWith("content")) {
                            File(
                                FileUtil.getRealPath(
                                    fragment.context, Uri.parse(
                                        photos?.get(0)?.path
                                    )
                                )
                            )
                        } else {
                            File(photos?.get(0)?.path)
                        }
                    } else {
                        File(photos?.get(0)?.path)
                    }
                    LogUtil.i("压缩前文件大小：" + imgFile!!.length())
                    // The skip threshold for compression comes from LubanUtil for this file's
                    // size.
                    Luban.with(fragment.context)
                        .load(imgFile)
                        .ignoreBy(LubanUtil.getIgnoreBy(imgFile!!))
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {

                            }

                            override fun onSuccess(file: File) {
                                // The slot number is read again from the view's tag, so the upload
                                // goes to the slot that was tapped.
                                fragment.uploadImage(
                                    file,
                                    v?.tag.toString().toInt()
                                )
                            }

                            override fun onError(e: Throwable) {

                            }
                        }).launch()
                }
            })
    }

}
