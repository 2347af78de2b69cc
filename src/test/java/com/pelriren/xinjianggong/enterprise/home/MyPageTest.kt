/*
 * Drives the enterprise app's personal page under Robolectric, using the server helpers of
 * HomeSteps. The first test signs in a certified company, writes a PNG into the public Pictures
 * folder and grants the image permission. It then checks the page's counts, uploads a logo through
 * the album dialog and taps each entry to see which screen it starts. The other tests destroy the
 * main screen and the leader profile while server answers are held back and expect nothing to be
 * thrown. They also clear a company's review flags to see the awaiting-certification text, and
 * check the contact page's dial intent.
 */
package com.pelriren.xinjianggong.enterprise.home

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.AllComplaintActivity
import com.pelriren.xinjianggong.enterprise.activity.AppraiseActivity
import com.pelriren.xinjianggong.enterprise.activity.CreditActivity
import com.pelriren.xinjianggong.enterprise.activity.EnterprisePaperActivity
import com.pelriren.xinjianggong.enterprise.activity.IllegalRecordActivity
import com.pelriren.xinjianggong.enterprise.activity.InvoiceActivity
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.activity.MessageActivity
import com.pelriren.xinjianggong.enterprise.activity.MonitorInfoActivity
import com.pelriren.xinjianggong.enterprise.activity.MyJobDescriptionActivity
import com.pelriren.xinjianggong.enterprise.activity.OurContactInfoActivity
import com.pelriren.xinjianggong.enterprise.activity.PublishTimesActivity
import com.pelriren.xinjianggong.enterprise.activity.SettingActivity
import com.pelriren.xinjianggong.enterprise.bean.result.Company
import com.pelriren.xinjianggong.enterprise.fragment.MyFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class MyPageTest : HomeSteps() {

    @Test
    fun myPageShowsAccountChangesLogoAndOpensEntries() {
        // The company name given here is the one row() looks up later and the one expected in the
        // name field, so all three must match.
        signInCertified("name" to "北京宏建建筑有限公司")
        // Grants three publish times, which the page must then show as its remaining count.
        // refreshAccount follows so the stored account holds the change before the page opens.
        standin("publish/grant", "phone" to PHONE, "num" to 3)
        refreshAccount()
        // The album dialog lists pictures from this folder. The file must exist and the permission
        // must be granted before the head portrait is tapped, or the picker has no item at
        // position 0.
        val picture = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "logo.png")
        picture.parentFile!!.mkdirs()
        // Writes a blank 200x200 bitmap as a PNG at quality 100. Its file name is checked later as
        // the first album item.
        picture.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(MyApplication.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // changePage true with selectedPage 2 makes MainActivity open on the personal page.
        val main = startMain(Intent().putExtra("changePage", true).putExtra("selectedPage", 2))
        until { page<MyFragment>(main) != null }
        val my = page<MyFragment>(main)!!
        val text = { id: Int -> my.findViewById<TextView>(id).text.toString() }
        // The complaint field only ends with the records suffix once its answer has arrived, so
        // this waits for the count to load.
        until { text(R.id.tv_complain_count).endsWith("条记录") }
        val company = row("company", "name", "北京宏建建筑有限公司").get("id").asLong
        // The expected count is recomputed from the "against" table: it counts rows with this
        // company's id and status success. For example, two such rows give "2条记录".
        assertEquals("${standin("table", "name" to "against").getAsJsonArray("data").map { it.asJsonObject }.count {
            it.get("companyID")?.asLong == company && it.get("status").asString == "success" }}条记录", text(R.id.tv_complain_count))
        // The five fields follow from the setup: the name, a finished review, the three publish
        // times granted above, and no pending credit problems or complaints.
        assertEquals(listOf("北京宏建建筑有限公司", "审核完成", "剩余发布3次", "无待处理问题", "无待处理投诉"), listOf(R.id.tv_enterprise_name,
                R.id.tv_enterprise_paper, R.id.tv_publish_num, R.id.tv_credit_status, R.id.tv_complaint_num).map(text))
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.iv_success).visibility)

        // The logo: pick a picture, it is compressed, uploaded and set as the company's logo.
        my.findViewById<View>(R.id.iv_head_portrait).performClick()
        // The picker is the latest dialog. Its ListView is found by searching the decor view, so
        // the test does not depend on the dialog's layout.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // Returns the view if it is a ListView, else the first ListView found depth-first among
        // its children in order, else null.
        fun listIn(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
        val photos = listIn(picker)!!
        assertEquals("logo.png", (photos.adapter.getItem(0) as Photo).name)
        shadowOf(photos).performItemClick(0)
        // The upload counts as done when the company row's avatar holds a path under /files/. The
        // stored account is then polled until it carries the same URL.
        until { row("company", "name", "北京宏建建筑有限公司").get("avatar").asString.contains("/files/") }
        val logo = row("company", "name", "北京宏建建筑有限公司").get("avatar").asString
        until { MyApplication.getAccountInfoResultBean().companyList[0].avatar == logo }

        // Maps each entry id to the activity its tap must start. Several ids lead to the same
        // screen, e.g. both enterprise entries open EnterprisePaperActivity and both appraise
        // entries open AppraiseActivity.
        mapOf(R.id.iv_msg to MessageActivity::class.java, R.id.tv_settings to SettingActivity::class.java,
                R.id.tv_job_description to MyJobDescriptionActivity::class.java, R.id.ll_enterprise_paper to EnterprisePaperActivity::class.java,
                R.id.ll_enterprise to EnterprisePaperActivity::class.java, R.id.ll_credit to CreditActivity::class.java,
                R.id.ll_publish_times to PublishTimesActivity::class.java, R.id.ll_all_complaint to AllComplaintActivity::class.java,
                R.id.ll_weiguijilu to IllegalRecordActivity::class.java, R.id.tv_contact_customer to OurContactInfoActivity::class.java,
                R.id.tv_appraise to AppraiseActivity::class.java, R.id.ll_evaluate to AppraiseActivity::class.java,
                R.id.tv_invoice to InvoiceActivity::class.java).forEach { (id, screen) ->
            tap(my.findViewById(id))
            // Compares by class name, so a tap that starts a different screen fails here with both
            // names shown.
            assertEquals(screen.name, startedClass())
        }
    }

    @Test
    fun myPageAndLeaderProfileLeftBeforeTheirAnswersArrive() {
        signInCertified()
        val my = Intent().putExtra("changePage", true).putExtra("selectedPage", 2)
        // Collects what is thrown while answers are held back. The main screen on the personal
        // page is destroyed after one advance, before those answers land.
        val thrown = answersHeldDuring {
            start(MainActivity::class.java, my).also { advance() }.pause().stop().destroy()
        }.toMutableList()
        // the leader's profile, left before it loads, then while its experience and rating pages load
        thrown += answersHeldDuring {
            // This profile is destroyed right after it starts, before its first load answers.
            start(MonitorInfoActivity::class.java, Intent().putExtra("monitorId", 5002L)).pause().stop().destroy()
        }
        // A second profile is allowed to load its name. Its tabs at positions 1 and 2 are then
        // selected with answers held, and it is destroyed before they arrive.
        val profile = start(MonitorInfoActivity::class.java, Intent().putExtra("monitorId", 5002L))
        until { profile.get().findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        thrown += answersHeldDuring {
            for (tab in 1..2) {
                profile.get().findViewById<TabLayout>(R.id.tb_monitor).getTabAt(tab)!!.select()
                advance()
            }
            profile.pause().stop().destroy()
        }
        // Comparing strings makes a failure print each throwable's text. An empty list means no
        // late answer raised anything.
        assertEquals(listOf<String>(), thrown.map { it.toString() })
    }

    @Test
    fun companyWithNoReviewFlagSetShowsItAwaitsCertification() {
        signIn()
        // the flags of a company that has sent nothing for review, unset
        val account = MyApplication.getAccountInfoResultBean()
        for (flag in listOf("qualtsFlag", "leaderFlag", "bankFlag")) {
            // Sets the three fields to null by reflection on the stored account's first company.
            // Saving the account afterwards is what makes the page see the change when it starts.
            Company::class.java.getDeclaredField(flag).apply { isAccessible = true }.set(account.companyList[0], null)
        }
        SharePreferenceUtil.saveObject(account, SharePreferenceKeys.ACCOUNT_INFO)
        answersHeldDuring {
            val main = start(MainActivity::class.java, Intent().putExtra("changePage", true).putExtra("selectedPage", 2)).get()
            advance()
            // With all three flags null, both the paper field and the status field show the
            // awaiting-certification text.
            assertEquals(listOf("待认证", "待认证"), listOf(R.id.tv_enterprise_paper, R.id.tv_enterprise_status)
                    .map { page<MyFragment>(main)!!.findViewById<TextView>(it).text.toString() })
        }
    }

    @Test
    fun contactPageShowsAndDialsServiceNumber() {
        signInCertified()
        val contact = start(OurContactInfoActivity::class.java).get()
        assertEquals("400-000-0000", contact.findViewById<TextView>(R.id.tv_phone).text.toString())
        contact.findViewById<View>(R.id.ll_call).performClick()
        // The call row must start a dial intent, not a call, carrying the service number as a tel:
        // URI.
        val dial = nextStarted()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)
    }
}
