package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone

import android.view.View
import android.widget.EditText
import com.suke.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.startedAlone
import vn.com.cyretro.tms.chooseInMenu
import vn.com.cyretro.tms.openTaskDetail

/** Job 68: cloning a task from its detail (CloneTaskFragment) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CloneTaskFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job68_cloneTaskWithSubtasks() {
        val detail = openTaskDetail(standIn, 5002)
        detail.chooseInMenu(R.string.clone)
        val clone = startedAlone<CloneTaskFragment>(detail.requireActivity())
        val name = clone.requireView().findViewById<EditText>(R.id.edtTaskName)
        assertEquals("Prepare the campaign price list - Copy", name.text.toString())
        name.setText("Prepare the Q4 price list")
        clone.requireView().findViewById<View>(R.id.rlSelectSubTask).performClick()
        StandInRule.waitUntil { clone.requireView().findViewById<SwitchButton>(R.id.swSelectSubTask).isChecked }
        clone.requireView().findViewById<View>(R.id.tvClone).performClick()
        StandInRule.waitUntil { clone.requireActivity().isFinishing }
        val copy = standIn.server.where("tasks", "TaskName", "Prepare the Q4 price list").single()
        assertEquals("101", copy.str("ProjectID"))
        assertEquals("a1b2c3d4-0001-0000-0000-000000000001", copy.str("OwnerID"))
        val subtask = standIn.server.where("tasks", "ParentID", copy.str("TaskID")).single()
        assertEquals("Collect last year's prices", subtask.str("TaskName"))
        assertEquals(1, standIn.server.where("tasks", "ParentID", 5002).size)
    }
}
