package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import android.view.View
import android.widget.EditText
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
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.CloneTaskFragment
import vn.com.cyretro.tms.openTaskDetail

/** Job 42: creating a task from a clone's draft (DialogAddDraftTask) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DialogAddDraftTaskTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job42_createTaskFromDraft() {
        val detail = openTaskDetail(standIn, 5002)
        detail.chooseInMenu(R.string.clone)
        val clone = startedAlone<CloneTaskFragment>(detail.requireActivity())
        clone.requireView().findViewById<EditText>(R.id.edtTaskName).setText("Prepare the Q4 price list")
        clone.requireView().findViewById<View>(R.id.tvCreateDraft).performClick()
        val draft = startedAlone<DialogAddDraftTask>(clone.requireActivity())
        val name = draft.requireView().findViewById<EditText>(R.id.edtTaskName)
        StandInRule.waitUntil { name.text.isNotEmpty() }
        assertEquals("Prepare the Q4 price list", name.text.toString())
        draft.requireView().findViewById<View>(R.id.tvSave).performClick()
        StandInRule.waitUntil { draft.requireActivity().isFinishing }
        val created = standIn.server.where("tasks", "TaskName", "Prepare the Q4 price list").single()
        assertEquals("101", created.str("ProjectID"))
        assertEquals("a1b2c3d4-0001-0000-0000-000000000001", created.str("OwnerID"))
    }
}
