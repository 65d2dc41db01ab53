package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.suke.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.startedAlone
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.tapRowWithText
import vn.com.cyretro.tms.texts
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask.SelectTaskParentFragment
import vn.com.cyretro.tms.chooseInMenu
import vn.com.cyretro.tms.openTaskDetail

/** Job 68: cloning a task from its detail (CloneTaskFragment), under a parent it picks, against the stand-in server. */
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
        // The suggested name is the original name followed by " - Copy".
        assertEquals("Prepare the campaign price list - Copy", name.text.toString())
        name.setText("Prepare the Q4 price list")
        clone.requireView().findViewById<View>(R.id.rlSelectSubTask).performClick()
        // The switch flips after the tap is handled, so wait for it before going on.
        StandInRule.waitUntil { clone.requireView().findViewById<SwitchButton>(R.id.swSelectSubTask).isChecked }
        // under a parent: switch it on, open the picker, search the project's tasks and pick one
        tap(clone.requireView().findViewById(R.id.rlTaskParent))
        tap(clone.requireView().findViewById(R.id.rlItemParent))
        // The picker is added to the same activity's fragment manager rather than started as its
        // own screen, so it is looked up there instead of through startedAlone.
        val picker = clone.requireActivity().supportFragmentManager.fragments.filterIsInstance<SelectTaskParentFragment>().single()
        val parents = picker.requireView().findViewById<RecyclerView>(R.id.rcvData)
        StandInRule.waitUntil { parents.adapter!!.itemCount > 0 }
        // Before any search the picker lists the project's three tasks in this order, the task
        // being cloned among them.
        assertEquals(listOf("Call back the ten largest customers", "Prepare the campaign price list", "Approve the campaign budget"), texts(parents, R.id.tvTaskName))
        picker.requireView().findViewById<EditText>(R.id.etSearch).setText("budget")
        // The search for "budget" leaves a single match.
        StandInRule.waitUntil { parents.adapter!!.itemCount == 1 }
        tapRowWithText(parents, "Approve the campaign budget")
        StandInRule.waitUntil { clone.requireView().findViewById<TextView>(R.id.tvTaskName).text.toString() == "Approve the campaign budget" }
        assertTrue(clone.requireView().findViewById<View>(R.id.tvClone).isEnabled)
        clone.requireView().findViewById<View>(R.id.tvClone).performClick()
        StandInRule.waitUntil { clone.requireActivity().isFinishing }
        val copy = standIn.server.where("tasks", "TaskName", "Prepare the Q4 price list").single()
        assertEquals("101", copy.str("ProjectID"))
        assertEquals("a1b2c3d4-0001-0000-0000-000000000001", copy.str("OwnerID"))
        // The copy stays in project 101 under the same owner, and its parent is the picked task,
        // 5005.
        assertEquals("5005", copy.str("ParentID"))
        // With the sub-task switch on, the subtask is copied under the new task.
        val subtask = standIn.server.where("tasks", "ParentID", copy.str("TaskID")).single()
        assertEquals("Collect last year's prices", subtask.str("TaskName"))
        // The original keeps its own subtask, so cloning copies it rather than moving it.
        assertEquals(1, standIn.server.where("tasks", "ParentID", 5002).size)
    }
}
