/*
 * Creates tasks from a clone's draft. Each test opens task 5002's detail, chooses clone from its
 * menu, names the clone in CloneTaskFragment and taps tvCreateDraft to start DialogAddDraftTask,
 * which opens with the typed name. Saving is checked by waiting until the draft's activity
 * finishes and then finding the new task on the server by name. The second test also carries
 * custom field data into the draft. It checks that a decimal typed with a comma is stored with a
 * point after a date field is picked.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import java.time.LocalDate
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
import vn.com.cyretro.tms.rowsOf
import vn.com.cyretro.tms.shown
import vn.com.cyretro.tms.tapDay
import vn.com.cyretro.tms.tapRowWithText
import vn.com.cyretro.tms.texts
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate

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
        // The name is filled in after the draft opens, so the test waits for it before reading.
        StandInRule.waitUntil { name.text.isNotEmpty() }
        assertEquals("Prepare the Q4 price list", name.text.toString())
        draft.requireView().findViewById<View>(R.id.tvSave).performClick()
        StandInRule.waitUntil { draft.requireActivity().isFinishing }
        val created = standIn.server.where("tasks", "TaskName", "Prepare the Q4 price list").single()
        // The new task keeps the source task's project 101, and its owner is checked against a
        // fixed member id.
        assertEquals("101", created.str("ProjectID"))
        assertEquals("a1b2c3d4-0001-0000-0000-000000000001", created.str("OwnerID"))
    }

    @Test
    fun job42_decimalFieldKeepsItsPointWhenADateIsPicked() {
        standIn.server.where("customFields", "CustomFieldID", 2).single().addProperty("Value", "2")  // Budget: two decimal places
        val detail = openTaskDetail(standIn, 5002)
        detail.chooseInMenu(R.string.clone)
        val clone = startedAlone<CloneTaskFragment>(detail.requireActivity())
        clone.requireView().findViewById<EditText>(R.id.edtTaskName).setText("Prepare the Q4 price list")
        // Ticking the custom field data row in the clone screen carries custom fields into the
        // draft, so rcvCustomField gets rows to wait for.
        tapRowWithText(clone.requireView().findViewById(R.id.rcvData), clone.getString(R.string.custom_field_data))
        clone.requireView().findViewById<View>(R.id.tvCreateDraft).performClick()
        val draft = startedAlone<DialogAddDraftTask>(clone.requireActivity())
        val fields = draft.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvCustomField)
        StandInRule.waitUntil { (fields.adapter?.itemCount ?: 0) > 0 }
        // Finds the first field row whose texts include the name; first throws if none matches,
        // which fails the test.
        fun field(name: String) = rowsOf(fields).first { texts(it).contains(name) }
        // Budget = 1,5, then a date in "Prices valid from"
        val budget = field("Budget").findViewById<EditText>(R.id.edtMoney)
        budget.requestFocus()
        budget.setText("1,5")
        // The comma is typed as the decimal mark, and IME_ACTION_DONE commits the value before the
        // date field is touched.
        budget.onEditorAction(EditorInfo.IME_ACTION_DONE)
        field("Prices valid from").findViewById<View>(R.id.lnDate).performClick()
        // Picking today in the calendar after the budget is entered is the step the test name says
        // must not lose the decimal point.
        tapDay(draft.shown<DialogChooseSingleDate>()!!.requireView().findViewById(R.id.calendar), LocalDate.now())
        draft.requireView().findViewById<View>(R.id.tvSave).performClick()
        StandInRule.waitUntil { draft.requireActivity().isFinishing }
        val created = standIn.server.where("tasks", "TaskName", "Prepare the Q4 price list").single()
        // CustomFieldValue is stored as a JSON string, so it is parsed into an array of objects,
        // and the Budget entry is found by CustomFieldID "2".
        val values = com.google.gson.JsonParser.parseString(created.str("CustomFieldValue")).asJsonArray.map { it.asJsonObject }
        // "1,5" as typed is expected back in TaskValue as "1.5".
        assertEquals("1.5", values.single { it.str("CustomFieldID") == "2" }.str("TaskValue"))
    }
}
