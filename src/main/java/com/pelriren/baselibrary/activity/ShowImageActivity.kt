/*
 * Full-screen image viewer. The companion showImage puts a URL into the launch intent under the
 * "url" key, and initView reads it back and has Glide load it into the image view. The close
 * button only finishes the activity. The layout has to be set before initView and setListeners,
 * because both look views up by id.
 */
package com.pelriren.baselibrary.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.pelriren.baselibrary.R
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.DensityUtil
import com.pelriren.baselibrary.utils.StringUtil

class ShowImageActivity : BaseActivity() {

    private lateinit var ivSource:ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DensityUtil.scale(this, 375f)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_show_image)
        initView()
        setListeners()
    }

    private fun initView() {
        ivSource = findViewById(R.id.iv_source)
        // A missing or empty url leaves the image view blank, so Glide is never asked to load
        // nothing.
        val url = intent.getStringExtra("url")
        if (!StringUtil.isEmpty(url)){
            Glide.with(this)
                .load(url)
                .into(ivSource)
        }
    }

    private fun setListeners() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object :CustomOnClickListener<Any>(){
            override fun onCustomClick(view: View) {
                finish()
            }
        })
    }

    companion object{
        /**
         * Returns without launching when url is empty or context is null, so callers can pass
         * unchecked values.
         */
        fun showImage(url: String?, context: Context?){
            if (StringUtil.isEmpty(url)||context==null)
                return
            val intent = Intent(context, ShowImageActivity::class.java)
            intent.putExtra("url",url)
            context.startActivity(intent)
        }
    }

}
