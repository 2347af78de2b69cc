/*
 * Tests the contract photo step of a project's detail screen. photo() writes a random-noise PNG
 * into the public Pictures folder. upload() taps a slot, picks the first album item in the picker
 * dialog and waits for that slot's delete mark. The tests open the three sample dialogs, fill,
 * delete and refill slots, submit, and check the stored URLs. They also check that uploading is
 * refused before the leader agrees, that a rejected contract can be resubmitted, and that leaving
 * while an upload waits on the network throws nothing.
 */
package com.pelriren.xinjianggong.enterprise.projects

import android.content.Intent
import android.os.Environment
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.WorkProjectDetailActivity
import com.pelriren.xinjianggong.enterprise.fragment.ProjectProgressFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.util.Random
import javax.imageio.ImageIO

class ContractTest : ProjectBase() {

    /** A photo on the device big enough (over 900 KB) for the app to have it compressed. */
    private fun photo(): File {
        // The Pictures folder may not exist yet, so it is created first.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        val img = BufferedImage(640, 640, BufferedImage.TYPE_INT_RGB)
        // The fixed seed makes the same noise on every run. Random pixels keep PNG from shrinking
        // the file, so a 640x640 RGB image stays large.
        val random = Random(7)
        for (x in 0 until 640) for (y in 0 until 640) img.setRGB(x, y, random.nextInt())
        return File(dir, "contract.png").also { ImageIO.write(img, "png", it) }
    }

    /** Taps a contract slot, picks the photo in the album and waits for its upload. */
    private fun upload(a: WorkProjectDetailActivity, slot: Int) {
        // Slots are numbered 1 to 3, so slot - 1 indexes the id lists; any other slot number
        // throws.
        click(a.progressView(listOf(R.id.iv_paper_01, R.id.iv_paper_02, R.id.iv_paper_03)[slot - 1]))
        listIn(dialog()!!.window!!.decorView)!!.performItemClick(null, 0, 0)
        val delete = a.progressView(listOf(R.id.iv_delete_01, R.id.iv_delete_02, R.id.iv_delete_03)[slot - 1])
        waitFor { delete.visibility == View.VISIBLE }
    }

    /**
     * Returns the view if it is a ListView, else the first ListView found depth-first among its
     * children in order, else null.
     */
    private fun listIn(v: View): ListView? = v as? ListView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    @Test
    fun uploadThreePhotosDeleteOneAndSubmit() {
        val original = photo()
        // The permission must be granted before the picker opens, so that the album can read the
        // folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        val id = publish("合同项目", "beupload")
        val a = openDetail(id)
        waitFor { a.text(R.id.tv_into) == "上传合同" }

        for ((demo, title) in listOf(R.id.tv_demo_01 to "合同示例", R.id.tv_demo_02 to "合同首页示例", R.id.tv_demo_03 to "合同签章示例")) {
            click(a.progressView(demo))
            // Each sample dialog must show its title and be gone once its close button is tapped.
            assertTrue(dialogTexts().contains(title))
            click(dialog()!!.findViewById(R.id.iv_close))
            assertEquals(null, dialog())
        }

        for (slot in 1..3) upload(a, slot)
        // With all three slots filled, the submit button becomes enabled and the contract status
        // reads in progress.
        assertTrue(a.findViewById<View>(R.id.tv_into).isEnabled)
        assertEquals("进行中", (a.progressView(R.id.tv_contract_status) as TextView).text)
        val stored = a.fragments[0] as ProjectProgressFragment
        assertTrue(stored.contractImageUrl1.endsWith(".jpg"))
        // The first stored URL ends in .jpg and serves fewer bytes than the original file, which
        // shows the photo was compressed before upload.
        assertTrue(URL(stored.contractImageUrl1).readBytes().size < original.length())

        // Deleting slot 2 hides its mark, disables submit and returns the status to waiting;
        // refilling slot 2 restores all three.
        click(a.progressView(R.id.iv_delete_02))
        assertEquals(View.GONE, a.progressView(R.id.iv_delete_02).visibility)
        assertFalse(a.findViewById<View>(R.id.tv_into).isEnabled)
        assertEquals("等待上传", (a.progressView(R.id.tv_contract_status) as TextView).text)
        upload(a, 2)

        click(a.findViewById(R.id.tv_into))
        waitFor { lastToast() == "上传成功" }
        val p = program(id)
        assertEquals("beconfirm", p["status"].asString)
        // agreeImgUrl holds the three URLs in slot order, joined by commas with no spaces.
        assertEquals(listOf(stored.contractImageUrl1, stored.contractImageUrl2, stored.contractImageUrl3).joinToString(","),
                p["agreeImgUrl"].asString)
        waitFor { a.text(R.id.tv_into) == "等待班组长确认" }
        assertFalse(a.findViewById<View>(R.id.tv_into).isEnabled)
    }

    @Test
    fun earlyTapIsRefusedAndRejectedContractAsksForReupload() {
        // A project at the created stage: a slot tap is refused with a toast because the leader
        // has not agreed yet.
        val early = openDetail(publish("早期项目"))
        click(early.progressView(R.id.iv_paper_01))
        assertEquals("待班组长同意后方可上传合同", lastToast())

        val id = publish("退回项目", "beconfirm")
        // After the leader rejects, opening the detail shows the feedback dialog. The three
        // earlier photos stay, with the last delete mark visible and submit enabled.
        leader(id, "reject", "合同金额有误")
        val a = openDetail(id)
        waitFor { dialogTexts().any { it.startsWith("班组长已反馈合同有误") } }
        assertEquals(View.VISIBLE, a.progressView(R.id.iv_delete_03).visibility)
        assertTrue(a.findViewById<View>(R.id.tv_into).isEnabled)
        click(dialogButton())
        assertEquals(null, dialog())
        click(a.findViewById(R.id.tv_into))
        waitFor { status(id) == "beconfirm" }
        // Submitting again without new photos sends the same three URLs and moves the project back
        // to beconfirm.
        assertEquals(CONTRACT, program(id)["agreeImgUrl"].asString)
    }

    @Test
    fun photoAnsweredAfterTheUserLeftIsDropped() {
        photo()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        val id = publish("离开合同", "beupload")
        // The activity is kept as a controller rather than through openDetail, so that it can be
        // destroyed in the middle of the upload.
        val detail = start(WorkProjectDetailActivity::class.java, Intent().putExtra("myProjectInfo", info(id) as Parcelable)
                .putExtra("inviteStatus", "ba"))
        val a = detail.get()
        waitFor { a.fragments.isNotEmpty() && a.text(R.id.tv_into) == "上传合同" }
        // Must stay empty: nothing may be thrown when the held upload answer lands after the
        // screen was destroyed.
        assertEquals(listOf<Throwable>(), answersHeldDuring {
            a.progressView(R.id.iv_paper_01).performClick()
            waitFor { dialog() != null }
            listIn(dialog()!!.window!!.decorView)!!.performItemClick(null, 0, 0)
            // The photo compressed, its upload waits for the network; the user leaves.
            waitFor { client().dispatcher.runningCalls().any { it.request().url.encodedPath.endsWith("oss/upload") } }
            detail.pause().stop().destroy()
        })
    }
}
