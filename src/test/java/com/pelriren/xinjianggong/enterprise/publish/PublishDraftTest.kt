/*
 * Tests the publish wizard's draft handling and recreation. The first test leaves with input and
 * saves, so the next wizard offers to restore the text and bean fields; leaving without saving
 * drops the draft. The second test recreates the activity and checks that its tab fragments still
 * share one PublishProjectActivity bean and that back still asks to save.
 */
package com.pelriren.xinjianggong.enterprise.publish

import android.view.KeyEvent
import com.pelriren.xinjianggong.enterprise.R
import com.pelriren.xinjianggong.enterprise.activity.PublishProjectActivity
import com.pelriren.xinjianggong.enterprise.fragment.ProjectInstructionFragment
import com.pelriren.xinjianggong.enterprise.fragment.ProjectPlanFragment
import com.pelriren.xinjianggong.enterprise.fragment.WorkerDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PublishDraftTest : PublishBase() {

    @Test
    fun leavingWithInputSavesADraftThatComesBack() {
        // One publish count is granted here so the wizard opens for the company.
        certifiedCompany(1)
        var act = wizard()
        describe(act, name = "红山路改造")
        next(act, act.tab<ProjectInstructionFragment>())
        plan(act, dayWork = false)
        // Back with input asks whether to save; btn_submit saves the draft and finishes the
        // activity.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        assertTrue(dialogTexts().contains("您还没有发布当前项目，是否保存？"))
        click(dialog().findViewById(R.id.btn_submit))
        assertTrue(act.isFinishing)

        act = wizard()
        // A saved draft makes the next wizard offer "恢复内容", and btn_submit restores it.
        assertTrue(dialogTexts().contains("恢复内容"))
        click(dialog().findViewById(R.id.btn_submit))
        val info = act.tab<ProjectInstructionFragment>()
        assertEquals("红山路改造", text(info.v(R.id.et_project_name)))
        // This address comes from the first map row that describe picks by default.
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区人民路", text(info.v(R.id.tv_location_detail)))
        // Enabled next buttons show that the restored values count as filled, not just displayed.
        assertTrue(info.v<android.view.View>(R.id.btn_next).isEnabled)
        val plan = act.tab<ProjectPlanFragment>()
        assertEquals("平方米", text(plan.v(R.id.tv_unit)))
        assertEquals("50000", text(plan.v(R.id.tv_yonggongyusuan)))
        // The unit is restored into publishProjectBean as well as into the TextView.
        assertEquals("平方米", plan.publishProjectBean.areaUnit)
        assertTrue(plan.v<android.view.View>(R.id.btn_next).isEnabled)

        // Not saving drops the draft: the next start asks nothing.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        // btn_cancel leaves without saving and drops the stored draft.
        click(dialog().findViewById(R.id.btn_cancel))
        assertTrue(act.isFinishing)
        // Resetting ShadowDialog clears the last dialog, so a null result below means the new
        // wizard showed none.
        ShadowDialog.reset()
        act = wizard()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals("", text(act.tab<ProjectInstructionFragment>().v(R.id.et_project_name)))
        assertFalse(act.isFinishing)
    }

    @Test
    fun wizardSurvivesRecreation() {
        certifiedCompany(1)
        val controller = start(PublishProjectActivity::class.java)
        settle()
        // recreate destroys and restores the activity, and its fragments along with it.
        controller.recreate()
        settle()
        // The pages shown are the wizard's own: they fill one project, and leaving asks to keep what was typed.
        val act = controller.get()
        // assertSame requires the restored fragments to hold the very same bean object, so data
        // typed on one tab reaches the others.
        assertSame(act.tab<ProjectInstructionFragment>().publishProjectBean, act.tab<WorkerDetailFragment>().publishProjectBean)
        type(act.tab<ProjectInstructionFragment>().v(R.id.et_project_name), "红山路改造")
        act.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        assertTrue(dialogTexts().contains("您还没有发布当前项目，是否保存？"))
    }
}
