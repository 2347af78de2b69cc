package com.pelriren.xinjianggong.enterprise

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelriren.baselibrary.constant.SharePreferenceKeys
import com.pelriren.baselibrary.utils.HttpUtil
import com.pelriren.baselibrary.utils.SharePreferenceUtil
import com.pelriren.baselibrary.widget.DialogUtil
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean
import com.pelriren.xinjianggong.enterprise.interfaces.UpdateAccountInfoListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.backend.Backend
import standin.backend.State
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * Base of the job tests: the app runs in Robolectric against the backend stand-in, started in the
 * test JVM and reset before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun resetStandIn() {
        Backend.start()
        // Answers still in flight from the previous test land before this one starts.
        idleNetwork()
        standin("reset")
        MyApplication.setAccountInfoResultBean(null)
        // OkHttp's default; a test may have made the app's calls run one at a time.
        client().dispatcher.maxRequests = 64
        // DialogUtil keeps its dialog in a static field, which outlives the test that opened it.
        DialogUtil.dismiss()
        // Robolectric resets the clock for each test, but not AnimationUtils' last reported time: a later time
        // left by the previous test would stop the animation clock (and so every scroll) until the clock passes it.
        AnimationUtils.currentAnimationTimeMillis()
    }

    /** Calls a control path of the stand-in (/standin/...) and answers its envelope. */
    fun standin(path: String, vararg params: Pair<String, Any?>): JsonObject = call("standin/$path", null, *params)

    /** Calls the stand-in the way the app does, with the given token. */
    fun call(path: String, token: String?, vararg params: Pair<String, Any?>): JsonObject {
        val conn = URL("https://api.example:8082/$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        if (token != null) {
            conn.setRequestProperty("Authorization", token)
        }
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val body = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v?.toString() ?: "", "UTF-8") }
        conn.outputStream.use { it.write(body.toByteArray()) }
        val text = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        return JsonParser.parseString(text).asJsonObject
    }

    /** Logs a phone in through the stand-in and stores the token and account as LoginActivity does. */
    fun signIn(phone: String = PHONE): String {
        call("api/company/front/public/sendloginsms", null, "account" to phone)
        val code = standin("sms", "phone" to phone).getAsJsonObject("data").get("code").asString
        val login = call("api/company/front/public/login", null, "account" to phone, "vCode" to code, "device" to "ANDROID")
        val token = login.getAsJsonObject("data").get("accessToken").asString
        SharePreferenceUtil.put(SharePreferenceKeys.LOGIN, token)
        refreshAccount()
        return token
    }

    /** Fetches the account info the way the app does, and waits for it. */
    fun refreshAccount(): AccountInfoResultBean {
        // Each activity resume fetches the account too; an older answer must not land after this one.
        idleNetwork()
        var done = false
        MyApplication.updateAccountInfo(object : UpdateAccountInfoListener {
            override fun onSuccess() {
                done = true
            }

            override fun onFailure() {}
        })
        waitFor { done }
        return MyApplication.getAccountInfoResultBean()
    }

    /** Waits until the app has no request in flight. */
    fun idleNetwork() {
        val client = client()
        waitFor { client.dispatcher.runningCallsCount() == 0 }
        settle(50)
    }

    /** The app's OkHttp client (HttpUtil's). */
    fun client() = HttpUtil::class.java.getDeclaredField("client").apply { isAccessible = true }.get(null) as OkHttpClient

    /**
     * Runs block while the stand-in holds back its answers (it answers under State's lock), then lets them land.
     * Answers what the app's answer callbacks threw: HttpUtil runs them through RxJava, whose error handler gets
     * the throw (on a device the app dies). In block, wait on the looper only (idleFor), not on the network.
     */
    fun answersHeldDuring(block: () -> Unit): List<Throwable> {
        val thrown = ArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { thrown.add(it.cause ?: it) }
        try {
            synchronized(State::class.java) { block() }
            idleNetwork()
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        return thrown
    }

    /** Runs [block] with [interceptor] on the app's OkHttp client: something on the way between the app and the server. */
    fun intercepted(interceptor: Interceptor, block: () -> Unit) {
        val field = HttpUtil::class.java.getDeclaredField("client").apply { isAccessible = true }
        val original = client()
        field.set(null, original.newBuilder().addInterceptor(interceptor).build())
        try {
            block()
        } finally {
            field.set(null, original)
        }
    }

    /**
     * Opens a list screen and pulls it to refresh (the listener a pull calls) while its first page is still on
     * the way; answers the screen once both answers landed.
     */
    fun <T : Activity> refreshedWhileLoading(cls: Class<T>, intent: Intent = Intent()): T {
        lateinit var screen: T
        answersHeldDuring {
            screen = start(cls, intent).get()
            val layout = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            (SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(layout) as OnRefreshListener).onRefresh(layout)
        }
        return screen
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    fun waitFor(timeoutMs: Long = 30000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) {
                return
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in $timeoutMs ms")
            }
            Thread.sleep(20)
        }
    }

    /** Lets the looper run for a while and until no request is in flight, for answers the test doesn't wait on by a condition. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        val dispatcher = client().dispatcher
        while (System.currentTimeMillis() < end || dispatcher.runningCallsCount() > 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): ActivityController<T> {
        intent.setClass(RuntimeEnvironment.getApplication(), cls)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The next activity the app started, or fails. */
    fun nextStarted(): Intent = shadowOf(MyApplication.application).nextStartedActivity ?: run {
        fail("no activity started")
        throw AssertionError()
    }

    /** Row i of a list as the adapter binds it. */
    fun row(rv: RecyclerView, i: Int): View {
        val a = rv.adapter!!
        val h = a.createViewHolder(rv, a.getItemViewType(i))
        a.bindViewHolder(h, i)
        return h.itemView
    }

    /** Pulls a list down (more: drags it up at its end, for the next page), as a user does, and lets it run. */
    fun pull(root: View, more: Boolean) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val layout = root.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(if (more) layout.autoLoadMore() else layout.autoRefresh())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The texts of the visible TextViews under a view, in order. */
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        if (!view.isShown) {
            return out
        }
        if (view is TextView && view.text.isNotEmpty()) {
            out.add(view.text.toString())
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                out.addAll(texts(view.getChildAt(i)))
            }
        }
        return out
    }

    companion object {
        const val PHONE = "13800000001"
    }
}
