package com.pelriren.xinjianggong.enterprise.certification

import android.app.Activity
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonObject
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelriren.xinjianggong.enterprise.AppTest
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Steps shared by the certification tests: the company as the stand-in holds it, images, SMS codes. */
abstract class CertificationBaseTest : AppTest() {

    @Before
    fun allowImages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
    }

    /** The signed-in company as the stand-in holds it, after setting the given fields. */
    fun company(vararg fields: Pair<String, Any?>, phone: String = PHONE): JsonObject =
        standin("certification/company", "phone" to phone, *fields).getAsJsonObject("data")

    fun JsonObject.str(field: String): String = get(field).asString

    fun smsCode(phone: String): String = standin("sms", "phone" to phone).getAsJsonObject("data").get("code").asString

    /** A real JPEG in the public Pictures folder, where the photo picker finds it. */
    fun image(name: String): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, name)
        val img = BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB)
        img.setRGB(0, 0, name.hashCode() and 0xFFFFFF)
        ImageIO.write(img, "jpg", file)
        return file
    }

    /** Taps the picker's row of that file. */
    fun pick(name: String) {
        settle(100)
        val list = find(ShadowDialog.getLatestDialog().window!!.decorView, ListView::class.java)!!
        val pos = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Photo).name == name }
        list.performItemClick(null, pos, pos.toLong())
    }

    fun <T : View> find(view: View, cls: Class<T>): T? {
        if (cls.isInstance(view)) {
            return cls.cast(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), cls)?.let { return it }
            }
        }
        return null
    }

    /** A user's tap, then a pause past CustomOnClickListener's 400 ms double-tap guard. */
    fun tap(view: View) {
        view.performClick()
        settle(450)
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.shown(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE

    /** The visible texts of the dialog on top, or none. */
    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.let { texts(it.window!!.decorView) } ?: emptyList()
}
