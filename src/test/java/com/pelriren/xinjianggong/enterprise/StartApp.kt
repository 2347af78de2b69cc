package com.pelriren.xinjianggong.enterprise

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.pelriren.xinjianggong.enterprise.activity.GuideActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start: runs the app as a device would (MyApplication, then the manifest's launcher activity)
 * against the backend stand-in, follows it to the screen it settles on and prints each screen.
 * Run through `mvn test -Dtest=StartApp` (README); not part of the test suite.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo.name
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        var activity: Activity = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>,
                launch.setClassName(app, launcher)).setup().get()
        while (true) {
            settle(3000)
            print(activity)
            if (activity is GuideActivity) {
                // The first launch shows the guide: page through it as a user would.
                val pages = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp2)
                pages.currentItem = pages.adapter!!.itemCount - 1
                settle()
                print(activity)
                activity.findViewById<android.view.View>(R.id.btn_next).performClick()
            }
            val next = shadowOf(app).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                    .setup().get()
        }
        println("The app settled on ${activity.javaClass.simpleName}.")
    }

    private fun print(activity: Activity) {
        println("== ${activity.javaClass.name}")
        for (text in texts(activity.window.decorView)) {
            println("   $text")
        }
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing && dialog.ownerActivity in listOf(null, activity)) {
            println("   [dialog]")
            for (text in texts(dialog.window!!.decorView)) {
                println("   $text")
            }
        }
    }
}
