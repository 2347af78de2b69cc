/*
 * Splash advert screen. initView decodes the ad from a JSON intent extra and shows it as a local
 * image or a silent video. It then starts a worker thread that counts viewSeconds down on the
 * label, opens the next screen and finishes. The skip button, or a touch on an ad that has a link,
 * leaves early instead, and the touch paths also open the link. The next screen is MainActivity
 * when the stored LOGIN value is non-empty, otherwise LoginActivity. All navigation runs on the
 * main thread and is gated by canGo.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.pelriren.baselibrary.activity.WebViewActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.GsonUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.result.AdListResultBean

import java.io.File

/**
 * 闪屏广告页
 */
class AdscenceActivity : AppCompatActivity() {
    private var startTime = 0L
    /**
     * Display time in milliseconds. initView replaces the 3000 default with the ad's viewSeconds
     * times 1000, so a 5-second ad waits 5000.
     */
    var waitTime = 3000L
    var info: AdListResultBean.AdvertImg? = null
    private var advType = ""
    /**
     * Gates navigation: each exit path sets it to false after finish(), and the countdown's final
     * step only navigates while it is still true.
     */
    var canGo = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_adscence)
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .init()
        initView()
    }
    fun initView(){
        val intentGo = Intent(this,MainActivity::class.java)

        // getStringExtra can return null, and null.toString() gives "null", so any value other
        // than "p", including a missing extra, takes the video branch.
        advType = intent.getStringExtra("advType").toString()
        if(advType =="p"){
            // The image ad arrives as JSON under img_ad, and the picture is loaded from the local
            // file at imgPath.
            info = GsonUtil.string2Object(intent.getStringExtra("img_ad"),AdListResultBean.AdvertImg::class.java) as AdListResultBean.AdvertImg
            waitTime = (info!!.viewSeconds*1000).toLong()
            findViewById<ImageView>(R.id.iv_preview).visibility = View.VISIBLE
            Glide.with(this).load(File(info!!.imgPath)).into(findViewById<ImageView>(R.id.iv_preview))
        }else{
            // Video ads arrive under video_ad but decode to the same AdvertImg type, which
            // supplies videoPath instead of imgPath.
            info = GsonUtil.string2Object(intent.getStringExtra("video_ad"),AdListResultBean.AdvertImg::class.java) as AdListResultBean.AdvertImg
            waitTime = (info!!.viewSeconds*1000).toLong()
            findViewById<VideoView>(R.id.video_view).visibility = View.VISIBLE
            val file = File(info!!.videoPath)
            findViewById<VideoView>(R.id.video_view).apply{
                setVideoPath(file.path)
                // Playback starts only once the player is prepared, with both channels at volume 0
                // so the ad plays silently.
                setOnPreparedListener {
                    it.setVolume(0f,0f)
                    it.start()
                }
            }
        }
        startTime = System.currentTimeMillis()
        val executer = Thread(Runnable {
            // The range is inclusive and uses integer division. For waitTime 3000, i runs from 0
            // to 3, the label shows 3, 2, 1, 0, and the thread sleeps about four seconds before
            // navigating. For 2500 the range is 0..2.
            for (i in 0..(waitTime/1000L)){
                // Views may only be changed on the main thread, so each label update is posted
                // there from this worker.
                runOnUiThread {
                    findViewById<TextView>(R.id.tv_pass).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_pass).text = ((waitTime/1000L)-i).toString()
                }
                Thread.sleep(1000)
            }
            // Tap handlers set canGo to false after navigating, so this thread does not open a
            // second screen. The check runs on the main thread, as the tap handlers do, so it
            // sees their change.
            runOnUiThread {
                if(canGo) {
                    LogUtil.e("倒计时正常", "a")
                    if(!StringUtil.isEmpty(SharePreferenceUtil.get(SharePreferenceKeys.LOGIN,"").toString())) {
                        startActivity(intentGo)
                    }else{
                        startActivity(Intent(this,LoginActivity::class.java))
                    }
                    finish()
                    canGo = false
                }
            }
        })
        executer.start()
        // The skip control navigates at once, however much of the countdown remains. The
        // countdown's later step then finds canGo false and does nothing.
        findViewById<LinearLayout>(R.id.ll_pass).setOnClickListener(object : CustomOnClickListener<Any>(){
            override fun onCustomClick(view: View) {
                canGo = true
                if(!StringUtil.isEmpty(SharePreferenceUtil.get(SharePreferenceKeys.LOGIN,"").toString())) {
                    startActivity(intentGo)
                }else{
                    startActivity(Intent(this@AdscenceActivity,LoginActivity::class.java))
                }
                finish()
                canGo = false
            }

        })
        // Reacts to the first touch event of any kind on the video, not only a completed tap. It
        // returns false, so the event is never consumed.
        findViewById<VideoView>(R.id.video_view).setOnTouchListener(object : View.OnTouchListener{
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Without a link the touch is ignored, and the ad keeps playing until skip or the
                // countdown ends.
                if(StringUtil.isEmpty(info!!.linkUrl))
                    return false
                canGo = true
                if(!StringUtil.isEmpty(SharePreferenceUtil.get(SharePreferenceKeys.LOGIN,"").toString())) {
                    startActivity(intentGo)
                }else{
                    startActivity(Intent(this@AdscenceActivity,LoginActivity::class.java))
                }
                WebViewActivity.load(this@AdscenceActivity,info!!.linkUrl)
                finish()
                canGo = false
                return false
            }

        })
        findViewById<ImageView>(R.id.iv_preview).setOnClickListener(object : CustomOnClickListener<Any>(){
            override fun onCustomClick(view: View) {
                // An image ad with an empty linkUrl ignores clicks. Otherwise this follows the
                // video touch path: it starts the next screen, then opens the link, then finishes.
                if(StringUtil.isEmpty(info!!.linkUrl))
                    return
                canGo = true
                if(!StringUtil.isEmpty(SharePreferenceUtil.get(SharePreferenceKeys.LOGIN,"").toString())) {
                    startActivity(intentGo)
                }else{
                    startActivity(Intent(this@AdscenceActivity,LoginActivity::class.java))
                }
                WebViewActivity.load(this@AdscenceActivity,info!!.linkUrl)
                finish()
                canGo = false
            }

        })
    }

    /**
     * For the back key this returns false without calling super, so the default back handling that
     * super would begin is withheld while the ad shows.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
