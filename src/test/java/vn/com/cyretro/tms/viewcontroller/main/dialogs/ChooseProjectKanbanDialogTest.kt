/*
 * Moves task 5002 to another kanban column through its detail screen and checks both the screen
 * and standIn.server. Server answers arrive asynchronously, so the test waits with
 * StandInRule.waitUntil instead of idling a fixed time. It waits first for the dialog to show the
 * current column, and later for the detail to show the new one.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.shown
import vn.com.cyretro.tms.tapRowWithText
import vn.com.cyretro.tms.openTaskDetail

/** Job 67: moving a task to another column from its detail (ChooseProjectKanbanDialog) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChooseProjectKanbanDialogTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job67_moveTaskToAnotherColumn() {
        val detail = openTaskDetail(standIn, 5002)
        val column = detail.requireView().findViewById<TextView>(R.id.tvKanbanName)
        column.performClick()
        val move = detail.shown<ChooseProjectKanbanDialog>()!!
        StandInRule.waitUntil { move.requireView().findViewById<TextView>(R.id.tvNameKanban).text == "In progress" }
        move.requireView().findViewById<View>(R.id.rlKanban).performClick()
        // Picking "Done" in the inner column list must show it in the move dialog before anything
        // is saved.
        tapRowWithText(detail.shown<ChooseKanbanDialog>()!!.requireView().findViewById(R.id.rvData), "Done")
        assertEquals("Done", move.requireView().findViewById<TextView>(R.id.tvNameKanban).text.toString())
        move.requireView().findViewById<View>(R.id.tvSave).performClick()
        StandInRule.waitUntil { column.text == "Done" }
        assertEquals("Done", column.text.toString())
        // The test also expects task 5004 to end in column 1003 after 5002's move is saved.
        assertEquals("1003", standIn.server.where("tasks", "TaskID", 5002).single().str("KanbanID"))
        assertEquals("1003", standIn.server.where("tasks", "TaskID", 5004).single().str("KanbanID"))
    }
}
