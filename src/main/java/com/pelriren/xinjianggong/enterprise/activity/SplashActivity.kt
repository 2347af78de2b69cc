/*
 * Shows the launch screen while a launch advertisement downloads in the background, asks for
 * storage permission, checks the stored login with an account-info request, and then opens a
 * redirect target, the ad screen, the main screen, the guide or the login screen. getAdInfo's
 * worker threads set canLoad and advType and cache the ad entry as JSON under "img_ad" or
 * "video_ad"; autoLogin's callbacks read those fields and preferences when the account response
 * arrives. The "firstLaunch" preference separates the guide from the other routes: a failing
 * callback that finds it unset stores "1" and opens the guide. Every screen change goes through
 * the overridden startActivity, which keeps the splash visible until waitTime milliseconds have
 * passed since startTime.
 */
package com.pelriren.xinjianggong.enterprise.activity

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.pelriren.baselibrary.BaseApplication
import com.pelriren.baselibrary.activity.BaseActivity
import com.pelriren.baselibrary.bean.ResultBaseBean
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.interfaces.HttpCallBack
import com.pelriren.baselibrary.interfaces.videoDownLoadSuccess
import com.pelriren.baselibrary.listener.CustomOnClickListener
import com.pelriren.baselibrary.utils.DateUtil
import com.pelriren.baselibrary.utils.GsonUtil
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.ImageUtil
import com.pelriren.baselibrary.utils.IntentUtil
import com.pelriren.baselibrary.utils.LogUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.utils.StringUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.bean.AdListBean
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.bean.result.AdListResultBean
import com.pelriren.xinjianggong.enterprise.util.AccountUtil
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale

class SplashActivity : BaseActivity() {
    /**
     * True only after the user leaves for the settings screen from the denial dialog, so that
     * onResume can close that dialog once the permission has been granted; every path that goes on
     * to login resets it to false.
     */
    private var loadOnce: Boolean = false
    /**
     * 启动到进入主界面需最少等待1.5秒
     */
    private val waitTime: Int
    /**
     * 进入程序的时间，从启动程序起计
     */
    private var startTime: Long = 0
    /**
     * Class name to open after a successful login; both an empty value and the text "null" mean
     * there is no redirect.
     */
    private var redirect = ""
    /**
     * Request body for the ad lookup; getAdInfo fills in the ad code and the screen size in pixels
     * before posting it.
     */
    private var adListBean:AdListBean=AdListBean()
    /**
     * Set only by a download thread once an ad file has been saved during this launch. If the
     * download has not finished by the time autoLogin's callback runs, it is still false and a
     * cached ad from an earlier launch decides instead.
     */
    var canLoad:Boolean=false
    var imgUrl=""
    var videoUrl=""
    /**
     * Overwritten with each list entry's type while getAdInfo loops, then set to "p" or "v" by
     * whichever download finishes last; autoLogin reads "img_ad" for "p" and "video_ad" for any
     * other value.
     */
    var advType=""
    init {
        // Minimum splash time in milliseconds, applied in startActivity.
        waitTime = 1500
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content view is set, so this comes before
        // setContentView below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        SharePreferenceUtil.put("passfirstClose","")
        // The ad request is sent before the permission prompt and the login request, so the
        // download can run while those are in progress.
        getAdInfo()
        startTime = System.currentTimeMillis()
        // 只跟随本应用推送带来的redirect（附有本应用创建的PendingIntent），其他应用打开启动页时不跳转
        if (!StringUtil.isEmpty(intent.getStringExtra("redirect")) && intent.getParcelableExtra<PendingIntent>("from")?.creatorPackage == packageName) {
            redirect = intent.getStringExtra("redirect").toString()
        }
        // A launch that carries a redirect never sets the splash layout and goes straight to the
        // login check.
        if (redirect.isEmpty()||redirect=="null") {
            setContentView(R.layout.activity_splash)
        }
        // When a dialog is already showing, the permission request is skipped and login starts at
        // once.
        if (!DialogUtil.isShowing()) {
            LogUtil.i("申请权限")
            val rationale = Rationale<List<String>> { context, permissions, executor ->
                executor?.execute()
                executor?.cancel()
            }
            // If storage permission is already held, login runs immediately; otherwise it waits
            // for the grant, or for the user's choice in the denial dialog.
            if (AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                autoLogin()
                loadOnce = false
            } else {
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted {
                            autoLogin()
                            loadOnce = false
                        }
                        .onDenied {
                            // The denial dialog opens only when no other dialog is showing;
                            // otherwise nothing continues from this callback.
                            if (!DialogUtil.isShowing()) {
                                doAfterDenied()
                            }
                        }
                        .start()
            }
        } else {
            LogUtil.i("没有申请权限，直接自动登录")
            autoLogin()
            loadOnce = false
        }
    }

    /**
     * Posts the "launch" code with the screen size. For a top-level type "o", each list entry of
     * type "p" is downloaded as an image and every other entry as a video; for type "p", only the
     * image entries are downloaded; type "t" does nothing. Each download runs on its own thread.
     */
    private fun getAdInfo() {
        adListBean.code="launch"
        val dm = DisplayMetrics()
        // Fills dm with the default display's size in pixels, which is sent as the requested ad
        // size.
        windowManager.defaultDisplay.getMetrics(dm)
        adListBean.width=dm.widthPixels.toString()
        adListBean.height=dm.heightPixels.toString()
        LogUtil.e("adwidth",adListBean.width)
        LogUtil.e("adheihgt",adListBean.height)
        HttpUtil.post("https://api.example:8082/api/company/front/advert/public/getInfo",adListBean.jsonString,object :HttpCallBack<AdListResultBean>(){
            override fun onStatusOk(t: AdListResultBean) {
                super.onStatusOk(t)
                LogUtil.e("adres",t.jsonString)
                if (t.advType=="o"){
                    for (img in t.advertImgList){
                        advType=img.advType
                        if (img.advType=="p"){
                            if (!StringUtil.isEmpty(img.imgUrl)){
                                imgUrl=img.imgUrl
                                // The file name is whatever follows the last slash:
                                // ".../ad/a1.jpg" gives "a1.jpg", stored as
                                // "xjg_adv_launch_a1.jpg".
                                val imgDemo= imgUrl.split("/")
                                val filename=imgDemo[imgDemo.size-1]
                                object :Thread(){
                                    override fun run() {
                                        super.run()
                                        LogUtil.e("广告图文件名","xjg_adv_launch_" +filename)
                                        if (ImageUtil.savePicFromUrl(imgUrl,"xjg_adv_launch_" +filename)){
                                            // The path combines the app's external pictures
                                            // directory with the same prefixed name that was
                                            // passed to savePicFromUrl.
                                            val imgpath=BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()+"/"+"xjg_adv_launch_" +filename
                                            img.imgPath=imgpath
                                            // The entry, now holding its local path, is saved as
                                            // JSON under "img_ad"; autoLogin later parses it for
                                            // endDate and passes it to the ad screen as an extra.
                                            SharePreferenceUtil.put("img_ad",img.jsonString)
                                            LogUtil.e("图片URL",imgpath)
                                            // 已下载好的是图片广告：advType随之指向它（列表最后一项可能是尚未下载的视频）
                                            advType="p"
                                            canLoad=true
                                        }
                                    }
                                }.start()
                            }
                        }else{
                            if (!StringUtil.isEmpty(img.videoUrl)){
                                videoUrl=img.videoUrl
                                val fileDemo= videoUrl.split("/")
                                val filename=fileDemo[fileDemo.size-1]
                                object :Thread(){
                                    override fun run() {
                                        super.run()

                                        // Only the success callback records anything, so a video
                                        // that never finishes downloading leaves canLoad and
                                        // "video_ad" unchanged.
                                        ImageUtil.saveVideoFromUrl(videoUrl,"xjg_adv_launch_" +filename,object :videoDownLoadSuccess{
                                            override fun onSuccess() {
                                                val fileDir= BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                                // The local path is built from the app's external
                                                // downloads directory and the prefixed file name.
                                                val videopath = fileDir!!.absolutePath + "/" + "xjg_adv_launch_" +filename
                                                        img.videoPath=videopath
                                                // Saved under "video_ad" for autoLogin, in the same
                                                // way that image entries use "img_ad".
                                                SharePreferenceUtil.put("video_ad",img.jsonString)
                                                LogUtil.e("视频URL",videopath)
                                                advType="v"
                                                canLoad=true
                                            }
                                        })
                                    }
                                }.start()

                            }
                        }
                    }
                }else if (t.advType=="t"){

                }else if (t.advType=="p") {
                    // Same handling as the "o" branch, except that only image entries are
                    // downloaded; the other entries still overwrite advType during the loop.
                    for (img in t.advertImgList){
                        advType=img.advType
                        if (img.advType=="p"){
                            if (!StringUtil.isEmpty(img.imgUrl)){
                                imgUrl=img.imgUrl
                                val imgDemo= imgUrl.split("/")
                                val filename=imgDemo[imgDemo.size-1]
                                object :Thread(){
                                    override fun run() {
                                        super.run()
                                        LogUtil.e("广告图文件名","xjg_adv_launch_" +filename)
                                        if (ImageUtil.savePicFromUrl(imgUrl,"xjg_adv_launch_" +filename)){
                                            val imgpath=BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()+"/"+"xjg_adv_launch_" +filename
                                            img.imgPath=imgpath
                                            SharePreferenceUtil.put("img_ad",img.jsonString)
                                            LogUtil.e("图片URL",imgpath)
                                            advType="p"
                                            canLoad=true
                                        }

                                    }
                                }.start()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Confirming opens the app settings and sets loadOnce so the dialog can be dismissed on
     * return; the other button skips the permission and goes on to login.
     */
    private fun doAfterDenied() {
        DialogUtil.showDialogSimpleDismiss(
                "权限申请",
                "未授予存储空间权限，部分功能将不能正常使用，现在去设置？",
                "确定",
                true,
                object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View) {
                        IntentUtil.openSetting()
                        loadOnce = true
                    }
                },
                object : CustomOnClickListener<Any>() {
                    override fun onCustomClick(view: View?) {
                        autoLogin()
                        loadOnce = false
                    }
                }
        )
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("autologin","autologin")
        // Only after a trip to settings from the denial dialog, and only if the permission is now
        // granted, is the dialog closed; login is not started from here.
        if (loadOnce) {
            if (AndPermission.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                DialogUtil.dismiss()
        }
    }

    /**
     * 自动登录，判断token是否可用
     */
    private fun autoLogin() {
        // The account-info request decides the route. A successful response stores the account and
        // opens the redirect, the ad or the main screen. The other three callbacks send a first
        // launch to the guide and otherwise to login, and only onStatusFailure can show the ad
        // first.
        HttpUtil.get("https://api.example:8082/api/company/front/account/getAccountInfo", object : HttpCallBack<AccountInfoResultBean>() {
            override fun onStatusOk(t: AccountInfoResultBean) {
                super.onStatusOk(t)
                // 登录成功
                MyApplication.setAccountInfoResultBean(t)
                // Keeps a copy of the account info under ACCOUNT_INFO in addition to the in-memory
                // copy.
                SharePreferenceUtil.saveObject(t, SharePreferenceKeys.ACCOUNT_INFO)
                AccountUtil.LEAD_DAYS = t.qualtsInvalidDay
                // setClassName with this context resolves the redirect class inside this app's
                // package; the activity is started with FLAG_ACTIVITY_NEW_TASK.
                if (redirect.isNotEmpty() && redirect!="null") {
                    val intent = Intent()
                    intent.setClassName(this@SplashActivity, redirect)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    // A fresh download is used first, then an ad cached by an earlier launch.
                    // Example: advType "v", "video_ad" cached, endDate not yet passed and
                    // firstLaunch "1" opens AdscenceActivity with "advType"="v" and the cached
                    // JSON under "video_ad"; any other outcome opens MainActivity.
                    if (canLoad){
                        var intentAd = Intent(this@SplashActivity, AdscenceActivity::class.java)
                        intentAd.putExtra("advType",advType)
                        var strAdv:String=""
                        strAdv=if (advType=="p"){
                            "img_ad"
                        }else{
                            "video_ad"
                        }
                        // The cached JSON is parsed back into an AdvertImg so its endDate can be
                        // checked with DateUtil.before.
                        var agvertImg= GsonUtil.string2Object(SharePreferenceUtil.get(strAdv,"").toString(),AdListResultBean.AdvertImg::class.java)
                        LogUtil.e("info.endDate",agvertImg!!.endDate)
                        intentAd.putExtra(strAdv,SharePreferenceUtil.get(strAdv,"").toString())
                        if (DateUtil.before(agvertImg!!.endDate)){
                            if (SharePreferenceUtil.get("firstLaunch", "") == "1"){
                                startActivity(intentAd)
                            }else{
                                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                            }
                        }else{
                            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        }
                    }else if(advType=="p"&&!StringUtil.isEmpty(SharePreferenceUtil.get("img_ad","").toString())||advType=="v"&&!StringUtil.isEmpty(SharePreferenceUtil.get("video_ad","").toString())){
                            val intentAd = Intent(this@SplashActivity, AdscenceActivity::class.java)
                            intentAd.putExtra("advType",advType)
                        var strAdv=if (advType=="p"){
                            "img_ad"
                        }else{
                            "video_ad"
                        }
                        var agvertImg= GsonUtil.string2Object(SharePreferenceUtil.get(strAdv,"").toString(),AdListResultBean.AdvertImg::class.java)
                        LogUtil.e("info.endDate",agvertImg!!.endDate)
                        intentAd.putExtra(strAdv,SharePreferenceUtil.get(strAdv,"").toString())
                        if (DateUtil.before(agvertImg!!.endDate)){
                            if (SharePreferenceUtil.get("firstLaunch", "") == "1"){
                                startActivity(intentAd)
                            }else{
                                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                            }
                        }else{
                            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        }
                    }else{
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    }
                }
                // Runs after whichever screen the branches above opened, and the splash then
                // closes itself.
                MyApplication.getSettings()
                finish()
            }

            // Uses the same routing as onFailure: the guide on first launch (which also marks it
            // as done), the login screen otherwise.
            override fun onlyStatusOk() {
                super.onlyStatusOk()
                if (SharePreferenceUtil.get("firstLaunch", "") != "1") {
                    SharePreferenceUtil.put("firstLaunch", "1")
                    startActivity(Intent(this@SplashActivity, GuideActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                    finish()
                }
            }

            override fun onFailure() {
                super.onFailure()
                if (SharePreferenceUtil.get("firstLaunch", "") != "1") {
                    SharePreferenceUtil.put("firstLaunch", "1")
                    startActivity(Intent(this@SplashActivity, GuideActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                    finish()
                }
            }

            // On first launch the guide opens and firstLaunch is set. In the else branch
            // firstLaunch is already "1", so the inner firstLaunch checks always pass: an ad whose
            // endDate has not passed opens the ad screen, an expired one opens login.
            override fun onStatusFailure(resultBaseBean: ResultBaseBean?) {
                // 登录失败
                if (SharePreferenceUtil.get("firstLaunch", "") != "1") {
                    SharePreferenceUtil.put("firstLaunch", "1")
                    startActivity(Intent(this@SplashActivity, GuideActivity::class.java))
                    finish()
                } else{
                        if (canLoad){
                            var intentAd = Intent(this@SplashActivity, AdscenceActivity::class.java)
                            intentAd.putExtra("advType",advType)
                            var strAdv=if (advType=="p"){
                                "img_ad"
                            }else{
                                "video_ad"
                            }
                            var agvertImg= GsonUtil.string2Object(SharePreferenceUtil.get(strAdv,"").toString(),AdListResultBean.AdvertImg::class.java)
                            LogUtil.e("info.endDate",agvertImg!!.endDate)
                            intentAd.putExtra(strAdv,SharePreferenceUtil.get(strAdv,"").toString())
                            if (DateUtil.before(agvertImg!!.endDate)){
                                if (SharePreferenceUtil.get("firstLaunch", "") == "1"){
                                    startActivity(intentAd)
                                }
                            }else{
                                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                            }
                        }else if(advType=="p"&&!StringUtil.isEmpty(SharePreferenceUtil.get("img_ad","").toString())||advType=="v"&&!StringUtil.isEmpty(SharePreferenceUtil.get("video_ad","").toString())){
                            val intentAd = Intent(this@SplashActivity, AdscenceActivity::class.java)
                            intentAd.putExtra("advType",advType)
                            var strAdv=if (advType=="p"){
                                "img_ad"
                            }else{
                                "video_ad"
                            }
                            var agvertImg= GsonUtil.string2Object(SharePreferenceUtil.get(strAdv,"").toString(),AdListResultBean.AdvertImg::class.java)
                            LogUtil.e("info.endDate",agvertImg!!.endDate)
                            intentAd.putExtra(strAdv,SharePreferenceUtil.get(strAdv,"").toString())
                            if (DateUtil.before(agvertImg!!.endDate)){
                                if (SharePreferenceUtil.get("firstLaunch", "") == "1"){
                                    startActivity(intentAd)
                                }
                            }else{
                                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                            }
                        }else{
                            startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                        }
                    // Closes the splash after the ad or login screen has been started, and also
                    // when neither was started.
                    finish()

                }
            }
        })
    }
    /**
     * The agreement dialog's confirm button opens the login screen and closes the splash; cancel
     * only closes the dialog and the splash.
     */
    private fun showAgreement() {
        DialogUtil.showAgreement(object : CustomOnClickListener<Any>() {
            override fun onCustomClick(view: View) {
                DialogUtil.dismiss()
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                finish()
            }

            override fun onCancel(view: View) {
                super.onCancel(view)
                DialogUtil.dismiss()
                finish()
            }
        })
    }
    /**
     * Holds every screen change until waitTime has passed since startTime. Example: a call 400 ms
     * after start sleeps 1100 ms on the calling thread, while a call at 1600 ms (or at 0 ms) goes
     * through at once.
     */
    override fun startActivity(intent: Intent) {
        val time = System.currentTimeMillis() - startTime
        if (time in 1..(waitTime - 1)) {
            Thread.sleep(waitTime - time)
        }

        super.startActivity(intent)
    }

}
