/*
 * Launches SplashActivity under different stored states and follows the screens it opens. A first
 * launch opens the guide, a stored token opens main or the advert, and refused storage access
 * opens a permission dialog. nextScreen waits for the next started intent and takes it off the
 * queue, so each call uses up one screen and must follow the order the app starts them. The advert
 * tests rely on an earlier launch having saved img_ad. Tests other than the first set firstLaunch
 * to 1 so the guide is skipped.
 */
package com.pelriren.xinjianggong.enterprise.start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.xinjianggong.enterprise.AppTest
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.AdscenceActivity
import com.pelriren.xinjianggong.enterprise.activity.GuideActivity
import com.pelriren.xinjianggong.enterprise.activity.LoginActivity
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.activity.SplashActivity
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Launch: SplashActivity's permission, auto-login, guide and advert branches. */
class LaunchTest : AppTest() {
    /**
     * A getter, so every use calls shadowOf on the current application again.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Waits until the app opens a screen; answers the newest one's intent (Robolectric's order). */
    private fun nextScreen(): Intent {
        // peek leaves the intent queued, and the getter below removes it.
        waitFor { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /**
     * get returns an object, hence toString; any non-empty value counts as a stored advert.
     */
    private fun advertStored() = SharePreferenceUtil.get("img_ad", "").toString().isNotEmpty()

    @Test
    fun firstLaunchPagesGuideToLogin() {
        // With storage granted up front, the splash moves on without asking.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        start(SplashActivity::class.java)
        assertEquals(GuideActivity::class.java.name, nextScreen().component!!.className)
        // The splash marks the first launch as done.
        assertEquals("1", SharePreferenceUtil.get("firstLaunch", ""))

        val controller = start(GuideActivity::class.java)
        var guide = controller.get()
        settle()
        val pager = guide.findViewById<ViewPager2>(R.id.vp2)
        // On pages 0 and 1 the button stays hidden; each pass checks that before moving to page 1,
        // then 2.
        for (page in 1..2) {
            assertEquals(View.GONE, guide.findViewById<View>(R.id.btn_next).visibility)
            pager.currentItem = page
            settle()
        }
        // Rotated on the last page: the pages are re-created and it stays there.
        guide = controller.recreate().get()
        settle()
        val next = guide.findViewById<View>(R.id.btn_next)
        assertEquals(2, guide.findViewById<ViewPager2>(R.id.vp2).currentItem)
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals(View.GONE, guide.findViewById<View>(R.id.ll_dot1).visibility)
        assertTrue(texts(next).contains("立即体验"))
        next.performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
        // Leaving the guide for login finishes it.
        assertTrue(guide.isFinishing)
    }

    @Test
    fun storedTokenLogsInAndOpensMainWhenAdvertExpired() {
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        signIn()
        // Account info is removed from both preferences and MyApplication, so the account checked
        // below must come from this launch.
        SharePreferenceUtil.removeObject(SharePreferenceKeys.ACCOUNT_INFO)
        MyApplication.setAccountInfoResultBean(null)
        SharePreferenceUtil.put("firstLaunch", "1")
        // The advert's end date is long past, so main opens with no advert.
        standin("advert/end", "code" to "launch", "endDate" to "2020-01-01 00:00:00")

        val splash = start(SplashActivity::class.java).get()
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(PHONE, (SharePreferenceUtil.readObject(SharePreferenceKeys.ACCOUNT_INFO) as AccountInfoResultBean).account)
        assertEquals(PHONE, MyApplication.getAccountInfoResultBean().account)
    }

    @Test
    fun storedTokenShowsAdvertThenSkipOpensMain() {
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        signIn()
        SharePreferenceUtil.put("firstLaunch", "1")
        // A first launch downloads the advert (it shows when ready before the login answer).
        start(SplashActivity::class.java)
        // Takes this launch's screen off the queue, so the next nextScreen sees the second launch.
        nextScreen()
        waitFor { advertStored() }

        // Next launch: the advert downloaded before, unexpired, is shown first. The app's calls run one at a
        // time, so the advert's answer (sent first) comes back before the login's.
        client().dispatcher.maxRequests = 1
        start(SplashActivity::class.java)
        val toAd = nextScreen()
        assertEquals(AdscenceActivity::class.java.name, toAd.component!!.className)
        assertEquals("p", toAd.getStringExtra("advType"))
        val ad = start(AdscenceActivity::class.java, toAd).get()
        settle()
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.iv_preview).visibility)
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.tv_pass).visibility)
        // Skipping the advert with a stored login opens main.
        ad.findViewById<View>(R.id.ll_pass).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(ad.isFinishing)
    }

    @Test
    fun mixedAdvertShowsThePictureDownloadedWhileTheVideoIsNot() {
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        signIn()
        SharePreferenceUtil.put("firstLaunch", "1")
        // The launch advert holds a picture, then a video still downloading when the login answer lands.
        standin("advert/video", "code" to "launch", "videoUrl" to "https://api.example:8082/files/ad1.mp4")
        // A slow login: its answer comes once the picture is saved.
        var splash: SplashActivity? = null
        // Only the getAccountInfo call is held: it polls every 20ms until splash.canLoad is true
        // or 30000ms pass, then goes on. Other calls pass straight through.
        intercepted({ chain ->
            if (chain.request().url.encodedPath.endsWith("getAccountInfo")) {
                val end = System.currentTimeMillis() + 30000
                // splash is null until start returns, so the safe call reads as not true until
                // then.
                while (splash?.canLoad != true && System.currentTimeMillis() < end) Thread.sleep(20)
            }
            chain.proceed(chain.request())
        }) {
            splash = start(SplashActivity::class.java).get()
            val toAd = nextScreen()
            assertEquals(AdscenceActivity::class.java.name, toAd.component!!.className)
            assertEquals("p", toAd.getStringExtra("advType"))
        }
    }

    @Test
    fun deniedPermissionDialogGoesOnToAdvertThenLogin() {
        app.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        SharePreferenceUtil.put("firstLaunch", "1")
        // setup runs create, start and resume, and the splash then asks for the refused
        // permission.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()

        // AndPermission asks through its bridge activity; the user refuses.
        val ask = nextScreen()
        // The splash pauses while the bridge is in front, as under any covering activity.
        controller.pause()
        // The bridge class is loaded by the name in the intent, so the test needs no compile-time
        // reference to it.
        val bridge = Robolectric.buildActivity(Class.forName(ask.component!!.className) as Class<Activity>, ask).setup()
        val request = shadowOf(bridge.get()).lastRequestedPermission
        // Drops what the bridge queued, so the next nextScreen returns the settings intent.
        app.clearNextStartedActivities()
        bridge.pause().stop()
        controller.resume()
        // The bridge goes to the back and the splash resumes before the refusal arrives; -1 is
        // PackageManager.PERMISSION_DENIED.
        bridge.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("权限申请", "确定")))
        // The advert still downloads while the dialog is up.
        waitFor { advertStored() }

        // "确定" opens the app's settings; granting there and coming back closes the dialog.
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextScreen().action)
        controller.pause()
        // Granted while the splash is paused, so its resume finds the permission.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        controller.resume()
        val toAd = nextScreen()
        assertEquals(AdscenceActivity::class.java.name, toAd.component!!.className)
        assertTrue(!dialog.isShowing)

        // No login stored: the advert counts down, then login opens.
        val ad = start(AdscenceActivity::class.java, toAd).get()
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
        // The countdown reads 0 by the time login opens.
        assertEquals("0", ad.findViewById<TextView>(R.id.tv_pass).text.toString())
    }
}
