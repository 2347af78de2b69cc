/*
 * Shows one picture full screen, taken from an image URL or a drawable resource id passed in the
 * launching intent. The "showSaveDialog" extra selects one of two modes. In save mode, tapping the
 * picture opens a save dialog, and confirming writes the ImageView's current content to a picture
 * file and shows a success or failure toast. In the other mode the view is bound for scaling
 * instead. Glide loading runs after either setup.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.ImageUtil
import com.pelriren.baselibrary.utils.ScaleViewUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.utils.ToastUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.R

class PicturePreviewActivity : BaseActivity() {
    private var imageUrl:String?=null
    /**
     * -1 is the default when the intent carries no "resId"; only positive ids are ever loaded.
     */
    private var resId = -1
    private var showSaveDialog:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_preview)
        showSaveDialog = intent.getBooleanExtra("showSaveDialog",false)
        imageUrl = intent.getStringExtra("imageUrl")
        resId = intent.getIntExtra("resId",-1)

        // The two modes exclude each other: save mode attaches the click listener and skips
        // ScaleViewUtil binding, so a picture shown with the save dialog is not bound for scaling.
        if (showSaveDialog) {
            findViewById<ImageView>(R.id.iv_preview).setOnClickListener(object :
                CustomOnClickListener<Any>() {
                override fun onCustomClick(view: View?) {
                    DialogUtil.showSavePictureDialog(
                        this@PicturePreviewActivity,
                        object :
                            CustomOnClickListener<Any>() {
                            override fun onCustomClick(view: View?) {
                                // saveView saves whatever the ImageView currently displays, so it
                                // works the same for URL and resource images; its boolean result
                                // picks the toast, and the dialog is dismissed on both outcomes.
                                if (ImageUtil.saveView(
                                        findViewById<ImageView>(R.id.iv_preview),
                                        "wxgzhewm.jpg"
                                    )
                                ) {
                                    ToastUtil.showShort("已保存图片至相册")
                                } else {
                                    ToastUtil.showShort("保存失败")
                                }
                                DialogUtil.dismiss()
                            }

                        })
                }

            })
        }else{
            ScaleViewUtil().bind(findViewById(R.id.iv_preview))
        }
        // The URL takes priority: when both extras are set, only imageUrl is loaded. resId is used
        // only when the URL is empty and resId > 0, so with no extras (resId stays -1) the view is
        // left without a picture.
        if (!StringUtil.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(findViewById(R.id.iv_preview))
        } else if (resId > 0) {
            Glide.with(this).load(resId).into(findViewById(R.id.iv_preview))
        }
    }

}
