/*
 * Drives the account screens end to end against the backend that the base class resets before each
 * test. It covers invoices and their paged records, the settings links and logout, the two-step
 * phone change, the message center with its local database, and push notifications. Each test
 * signs in, seeds server data through standin calls, starts activities with Robolectric and waits
 * on the main looper for answers that arrive on OkHttp threads. Started activities are read from
 * the application's queue, and drain() empties that queue before an action whose started intent is
 * checked.
 */
package com.pelriren.xinjianggong.enterprise.account

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.standin.PushServer
import com.pelriren.baselibrary.activity.WebViewActivity
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.xinjianggong.enterprise.AppTest
import com.pelriren.xinjianggong.enterprise.MyApplication
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.AdscenceActivity
import com.pelriren.xinjianggong.enterprise.activity.InvoiceActivity
import com.pelriren.xinjianggong.enterprise.activity.InvoiceRecordActivity
import com.pelriren.xinjianggong.enterprise.activity.LoginActivity
import com.pelriren.xinjianggong.enterprise.activity.MainActivity
import com.pelriren.xinjianggong.enterprise.activity.MessageActivity
import com.pelriren.xinjianggong.enterprise.activity.MessageDetailActivity
import com.pelriren.xinjianggong.enterprise.activity.SettingActivity
import com.pelriren.xinjianggong.enterprise.activity.SplashActivity
import com.pelriren.xinjianggong.enterprise.activity.UpdatePhoneNumberActivity
import com.pelriren.xinjianggong.enterprise.dao.MessageInfoBeanDao
import com.pelriren.xinjianggong.enterprise.fragment.MessageReadedFragment
import com.pelriren.xinjianggong.enterprise.fragment.MessageReadingFragment
import com.pelriren.xinjianggong.enterprise.util.AccountUtil
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.upgrade.UpgradeStateListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Account (issue 9): invoices, settings and logout, phone change, messages, push. */
class AccountTest : AppTest() {

    /**
     * Moves the paused main looper's clock forward by ms and runs every task posted with a delay
     * inside that window.
     */
    private fun advance(ms: Long = 2000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.text(id: Int) = window.decorView.text(id)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun View.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)

    /**
     * Pops the most recent started intent (drain lists the newest first) and fails unless it
     * targets cls.
     */
    private fun started(cls: Class<*>) = nextStarted().also { assertEquals(cls.name, it.component!!.className) }

    /** Every activity started since the last call (the newest first). */
    private fun drain() = generateSequence { shadowOf(MyApplication.application).nextStartedActivity }.toList()

    /** Asks a code in a VerifyCodeView and answers the code the stand-in "sent". */
    private fun code(view: View, phone: String): String {
        val get = view.findViewById<TextView>(R.id.tv_get_verify_code)
        get.performClick()
        waitFor { get.text.startsWith("重新获取") }
        return standin("sms", "phone" to phone).getAsJsonObject("data").get("code").asString
    }

    /**
     * Searches depth first for the first TextView whose whole text equals text. Unlike texts(), it
     * also finds hidden views.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * After the seeded deposit of 3000 is confirmed, the screen shows 3000 deposited, 0 bought and
     * 3000 open for invoicing.
     */
    @Test
    fun invoicesAndRecords() {
        val token = signIn()
        standin("deposit/adjust", "phone" to PHONE, "amount" to 3000)
        call("api/company/front/depositDetail/apply/depositapply", token, "amount" to 3000)
        standin("deposit/confirm", "phone" to PHONE, "result" to "pass")
        val a = start(InvoiceActivity::class.java).get()
        waitFor { a.text(R.id.tv_deposit).isNotEmpty() }
        assertEquals(listOf("3000.0元", "0.0元", "当前可开发票金额：3000.0元"),
                listOf(a.text(R.id.tv_deposit), a.text(R.id.tv_buy), a.text(R.id.tv_invoice_money)))
        a.click(R.id.tv_right)
        val records = start(InvoiceRecordActivity::class.java, started(InvoiceRecordActivity::class.java)).get()
        waitFor { records.findViewById<View>(R.id.ll_tip).isShown }
        // Twelve invoices of 101 to 112 are added. The list shows the newest first, so row 0 is
        // 112 and row 11 is 101, and the first page holds 10 rows.
        for (i in 1..12) {
            standin("profile/invoice", "phone" to PHONE, "amount" to 100 + i, "type" to "deposit")
        }
        val rv = records.findViewById<RecyclerView>(R.id.recyclerView)
        // The refresh loads page one and hides the empty tip that the list showed before any
        // invoice existed.
        pull(records.window.decorView, false)
        waitFor { rv.adapter!!.itemCount == 10 }
        assertFalse(records.findViewById<View>(R.id.ll_tip).isShown)
        assertEquals("112.0元", row(rv, 0).text(R.id.tv_money))
        assertTrue(row(rv, 0).text(R.id.tv_date).isNotEmpty())
        pull(records.window.decorView, true)
        waitFor { rv.adapter!!.itemCount == 12 }
        assertEquals("101.0元", row(rv, 11).text(R.id.tv_money))
        // Loading more past the last page adds nothing, so the count stays at 12.
        pull(records.window.decorView, true)
        assertEquals(12, rv.adapter!!.itemCount)
        // Pulled while its first page is on the way: the page shows once.
        assertEquals(10, refreshedWhileLoading(InvoiceRecordActivity::class.java).data.size)
        // The twelve invoices sum to 1278 (101 through 112), and 3000 minus 1278 leaves 1722.
        val again = start(InvoiceActivity::class.java).get()
        waitFor { again.text(R.id.tv_deposit) == "1722.0元" }
    }

    @Test
    fun settingsPagesAndUpgrade() {
        signIn()
        val a = start(SettingActivity::class.java).get()
        assertEquals("V 1.0.30", a.text(R.id.tv_version_name))
        val xieyi = a.findViewById<TextView>(R.id.tv_xieyi)
        // The agreement text carries exactly two ClickableSpans. Calling onClick on each acts like
        // tapping the linked words.
        val links = (xieyi.text as Spanned).getSpans(0, xieyi.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        // Empties the start queue so that each started() below sees only the page that was just
        // opened.
        drain()
        val pages = ArrayList<String>()
        links[0].onClick(xieyi)
        pages.add(started(WebViewActivity::class.java).getStringExtra(WebViewActivity.URL)!!)
        links[1].onClick(xieyi)
        pages.add(started(WebViewActivity::class.java).getStringExtra(WebViewActivity.URL)!!)
        a.click(R.id.tv_about)
        pages.add(started(WebViewActivity::class.java).getStringExtra(WebViewActivity.URL)!!)
        // Only the last path segment is compared, so the host of the URLs doesn't matter.
        assertEquals(listOf("useragreement", "PrivacyPolicy", "aboutme"), pages.map { it.substringAfterLast("/") })
        a.click(R.id.tv_notification)
        val notification = nextStarted()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notification.action)
        assertEquals(a.packageName, notification.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        a.click(R.id.tv_permissions)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().action)
        a.click(R.id.tv_evaluate)
        assertEquals("market://details?id=" + a.packageName, nextStarted().dataString)
        // Bugly reports the manual check it starts (its answer needs Bugly's own server).
        var manual: Boolean? = null
        // Replaces Bugly's static listener. Only onUpgrading is needed to see that the tap began a
        // manual check.
        Beta.upgradeStateListener = object : UpgradeStateListener {
            override fun onUpgrading(isManual: Boolean) { manual = isManual }
            override fun onUpgradeFailed(isManual: Boolean) {}
            override fun onUpgradeSuccess(isManual: Boolean) {}
            override fun onUpgradeNoVersion(isManual: Boolean) {}
            override fun onDownloadCompleted(isManual: Boolean) {}
        }
        a.click(R.id.tv_update)
        waitFor { manual == true }
        assertFalse(a.isFinishing)
        a.click(R.id.tv_update_phone_number)
        started(UpdatePhoneNumberActivity::class.java)
    }

    @Test
    fun logoutEndsOnLogin() {
        signIn()
        SharePreferenceUtil.put("firstLaunch", "1")
        val main = start(MainActivity::class.java).get()
        settle()
        val a = start(SettingActivity::class.java).get()
        drain()
        a.click(R.id.tv_logout)
        // Logout finishes both MainActivity and the settings screen, stores an empty token and
        // drops the cached account.
        assertTrue(main.isFinishing && a.isFinishing)
        // The "x" default would come back if the key were missing, so an empty result shows that
        // an empty token was written.
        assertEquals("", SharePreferenceUtil.get(SharePreferenceKeys.LOGIN, "x"))
        assertNull(AccountUtil.getAccountInfo())
        shadowOf(MyApplication.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, started(SplashActivity::class.java)).setup().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        var next = nextStarted()
        // Splash may pass through the advert screen first. Either way the flow has to end on
        // LoginActivity.
        if (next.component!!.className == AdscenceActivity::class.java.name) {
            // The launch advert was downloaded first: skip it, as a user may.
            Robolectric.buildActivity(AdscenceActivity::class.java, next).setup().get().findViewById<View>(R.id.ll_pass).performClick()
            next = nextStarted()
        }
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun changePhone() {
        signIn()
        val a = start(UpdatePhoneNumberActivity::class.java).get()
        val old = a.findViewById<View>(R.id.vcv_my_phone)
        assertEquals(PHONE, old.text(R.id.et_phone_number))
        // The old number is filled in from the account and can't be edited.
        assertFalse(old.findViewById<View>(R.id.et_phone_number).isEnabled)
        val oldCode = code(old, PHONE)
        assertTrue(a.findViewById<View>(R.id.tv_next).isEnabled)
        // A wrong code leaves step 1 visible and only shows the error toast.
        old.type(R.id.et_verify_code, "000000")
        a.click(R.id.tv_next)
        waitFor { lastToast() == "验证码错误" }
        assertTrue(a.findViewById<View>(R.id.ll_step_1).isShown)
        old.type(R.id.et_verify_code, oldCode)
        // Lets the text watchers and any delayed posts from the typed code run before Next is
        // tapped.
        settle(450)
        a.click(R.id.tv_next)
        waitFor { a.findViewById<View>(R.id.ll_step_2).isShown }
        assertEquals("完成", a.text(R.id.tv_next))
        // In step 2 the button is relabelled and stays disabled until a new phone and its code are
        // entered.
        assertFalse(a.findViewById<View>(R.id.tv_next).isEnabled)
        val new = a.findViewById<View>(R.id.verify_code_view)
        new.type(R.id.et_phone_number, "13900000009")
        new.type(R.id.et_verify_code, code(new, "13900000009"))
        settle(450)
        a.click(R.id.tv_next)
        // The change ends on a dialog that offers login with the new account. By then the cached
        // account is already cleared.
        waitFor { ShadowDialog.getLatestDialog()?.let { find(it.window!!.decorView, "使用新账号登录") } != null }
        assertNull(AccountUtil.getAccountInfo())
        drain()
        find(ShadowDialog.getLatestDialog().window!!.decorView, "使用新账号登录")!!.performClick()
        started(SplashActivity::class.java)
        assertTrue(a.isFinishing)
        // Signing in with the new number gives an account that carries that number.
        assertEquals("13900000009", signIn("13900000009").let { refreshAccount().account })
    }

    @Test
    fun messagesReadAndPaged() {
        signIn()
        // Ten messages are created. Their server ids are kept so the newest can be found in the
        // local database later.
        val ids = (1..10).map {
            standin("profile/message", "phone" to PHONE, "title" to "通知$it", "content" to "内容$it")
                    .getAsJsonObject("data").get("id").asLong
        }
        // Pulled while its first page is on the way: the page shows once.
        val pulled = refreshedWhileLoading(MessageActivity::class.java).supportFragmentManager.fragments.filterIsInstance<MessageReadingFragment>().single()
        // A pull during the first load still yields 10 rows, not a doubled list.
        assertEquals(10, pulled.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // re-created by the system (a rotation): one list of each kind, filled again
        val a = start(MessageActivity::class.java).apply { recreate() }.get()
        val reading = a.supportFragmentManager.fragments.filterIsInstance<MessageReadingFragment>().single()
        val rv = reading.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rv.adapter?.itemCount == 10 }
        pull(reading.requireView(), true)
        // Loading more brings the total to 12: the ten seeded messages plus two the server already
        // held, the oldest of which is the last row.
        waitFor { rv.adapter!!.itemCount == 12 }
        assertEquals("欢迎使用企业端", row(rv, 11).text(R.id.tv_title))
        val first = row(rv, 0)
        assertEquals("通知10", first.text(R.id.tv_title))
        // An unread row shows its time and the dot.
        assertTrue(first.text(R.id.tv_time).isNotEmpty() && first.findViewById<View>(R.id.v_dot).visibility == View.VISIBLE)
        drain()
        first.performClick()
        val detail = start(MessageDetailActivity::class.java, started(MessageDetailActivity::class.java)).get()
        assertEquals("内容10", detail.text(R.id.tv_content))
        // The lookup uses the server id, not the local uniqueId. Opening the message marked it
        // read, and the table holds all 12 fetched messages.
        val dao = MyApplication.getDaoSession().messageInfoBeanDao
        val stored = dao.queryBuilder().where(MessageInfoBeanDao.Properties.Id.eq(ids.last())).unique()
        assertTrue(stored.readed)
        assertEquals(12, dao.count())
        pull(reading.requireView(), false)
        // A refresh reloads only the first page, and without the read message that page has 9
        // rows, headed by the next newest.
        waitFor { rv.adapter!!.itemCount == 9 && row(rv, 0).text(R.id.tv_title) == "通知9" }
        a.click(R.id.tv_tab_read)
        val readed = a.supportFragmentManager.fragments.filterIsInstance<MessageReadedFragment>().single()
        // The read tab hides the unread list and shows the one read message, with the same time
        // text as its unread row.
        assertTrue(readed.requireView().isShown && !reading.requireView().isShown)
        val read = readed.requireView().findViewById<RecyclerView>(R.id.rv_readed)
        assertEquals(1, read.adapter!!.itemCount)
        assertEquals(listOf("通知10", first.text(R.id.tv_time)), listOf(row(read, 0).text(R.id.tv_title), row(read, 0).text(R.id.tv_time)))
    }

    /**
     * Sends a notification with the given extras JSON through PushServer, lets the app handle it,
     * then clears the activity starts it caused.
     */
    private fun push(extras: String): NotificationMessage {
        val app = MyApplication.application
        val message = PushServer.sendNotification(app, NotificationMessage(null, "新消息", "您有一条新消息", extras))
        settle()
        drain()
        return message
    }

    @Test
    fun pushOpensNamedScreen() {
        signIn()
        push("{\"path\":\"" + MessageActivity::class.java.name + "\"}")
        val manager = MyApplication.application.getSystemService(NotificationManager::class.java)
        // Fires the notification's tap intent, as a user's tap would.
        shadowOf(manager).allNotifications.single().contentIntent.send()
        settle()
        // MyReceiver (the SDK sample's receiver) opens its TestActivity on the same tap.
        val intent = drain().single { it.component!!.className == SplashActivity::class.java.name }
        assertEquals(MessageActivity::class.java.name, intent.getStringExtra("redirect"))
        // The tapped notification is removed from the shade.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        shadowOf(MyApplication.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        drain()
        // Splash reads redirect, starts MessageActivity directly and then finishes.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        started(MessageActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun pushWebLinkAndNoPath() {
        signIn()
        start(SettingActivity::class.java)
        // A path that is a web address opens WebViewActivity with that address as its URL.
        PushServer.openNotification(MyApplication.application, push("{\"path\":\"https://api.example:8082/notice\"}"))
        settle()
        val web = drain().single { it.component!!.className == WebViewActivity::class.java.name }
        assertEquals("https://api.example:8082/notice", web.getStringExtra(WebViewActivity.URL))
        // Extras with no path open MessageActivity, and that start carries FLAG_ACTIVITY_NEW_TASK.
        PushServer.openNotification(MyApplication.application, push("{}"))
        settle()
        val intent: Intent = drain().single { it.component!!.className == MessageActivity::class.java.name }
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
