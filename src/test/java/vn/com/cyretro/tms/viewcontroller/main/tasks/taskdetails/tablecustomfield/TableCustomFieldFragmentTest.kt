/*
 * Tests the "Call log" table custom field of task 5001 through TableCustomFieldFragment and the
 * AddRowTableFragment form that adds a row to it. Stored cells are checked as
 * customFieldTaskDetails records on standIn.server. openCallLog is shared by every test: it opens
 * the task, taps the table in the custom field list and waits until the existing row text "Minh
 * Phat Trading" shows. Tests that change columns in customFields do so before openCallLog, so the
 * table and form are built from the changed columns. Each cell is filled with the same steps:
 * focus it, set the text, then clear focus.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInRule
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.rowsOf
import vn.com.cyretro.tms.shown
import vn.com.cyretro.tms.openTaskDetail
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable.AddRowTableFragment
import vn.com.cyretro.tms.texts

/** Job 56: a task's table custom field (TableCustomFieldFragment) and a row added to it (AddRowTableFragment). */
@RunWith(RobolectricTestRunner::class)
class TableCustomFieldFragmentTest {

    /**
     * JUnit creates a new test instance, and so a new rule, for each test.
     */
    @get:Rule
    val standIn = StandInRule()

    /** Opens task 5001 and taps its "Call log" table field; the table once it lists its rows. */
    private fun openCallLog(): TableCustomFieldFragment {
        val detail = openTaskDetail(standIn, 5001, list = 2)
        // Picks the first custom field row whose texts include "Call log", then opens the table
        // through that row's rlTable.
        rowsOf(detail.requireView().findViewById(R.id.rcvCustomField)).first { texts(it).contains("Call log") }
            .findViewById<View>(R.id.rlTable).performClick()
        val table = detail.shown<TableCustomFieldFragment>()!!
        // Existing table rows come from the server, so the wait ends only when the known row text
        // appears.
        StandInRule.waitUntil { texts(table.requireView()).contains("Minh Phat Trading") }
        return table
    }

    @Test
    fun job56_addRowToTableField() {
        val table = openCallLog()
        // Both column headers and an existing cell value must be on screen.
        assertTrue(texts(table.requireView()).containsAll(listOf("Customer", "Outcome", "Wants the new catalogue")))

        table.requireView().findViewById<View>(R.id.lnAddRow).performClick()
        val addRow = table.shown<AddRowTableFragment>()!!
        val cells = rowsOf(addRow.requireView().findViewById<RecyclerView>(R.id.rvData))
        // The values go into the first two cells in column order, which makes them the Customer
        // and Outcome cells.
        listOf("Hoa Sen Foods", "Call again on Monday").forEachIndexed { i, value ->
            cells[i].findViewById<EditText>(R.id.edContent).apply { requestFocus(); setText(value); clearFocus() }
        }
        addRow.requireView().findViewById<View>(R.id.tvAdd).performClick()

        val saved = standIn.server.where("customFieldTaskDetails", "TaskValue", "Hoa Sen Foods").single()
        // Each cell is saved as its own record, linked to the table through ParentID and to its
        // column through CustomFieldID, with the row number kept in OrderID.
        assertEquals(listOf("5610", "5001", "5602", "1"), listOf("ParentID", "TaskID", "CustomFieldID", "OrderID").map { saved.str(it) })
        // Both cells of the first added row share OrderID "1".
        assertEquals("1", standIn.server.where("customFieldTaskDetails", "TaskValue", "Call again on Monday").single().str("OrderID"))
        // The add form closes only after the save completes, and the table then lists the new
        // values.
        StandInRule.waitUntil { table.shown<AddRowTableFragment>() == null }
        assertTrue(texts(table.requireView()).containsAll(listOf("Minh Phat Trading", "Hoa Sen Foods", "Call again on Monday")))

        // a row the server refuses (the table was taken away meanwhile) says why
        table.requireView().findViewById<View>(R.id.lnAddRow).performClick()
        val late = table.shown<AddRowTableFragment>()!!
        rowsOf(late.requireView().findViewById<RecyclerView>(R.id.rvData))[0].findViewById<EditText>(R.id.edContent).apply { requestFocus(); setText("Tan Phu Co"); clearFocus() }
        // The table column is removed on the server after the form opened, so the save request is
        // refused.
        standIn.server.list("customFields").remove(standIn.server.where("customFields", "CustomFieldID", 5601).single())
        late.requireView().findViewById<View>(R.id.tvAdd).performClick()
        assertTrue("The table does not exist" in ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessageToast).text.toString())
    }

    @Test
    fun job56_aPercentAbove100IsSavedAs100() {
        // Clones column 5603 as a new column 5604 named Discount with DataType 3 and SortOrder 3,
        // which puts it third in the form.
        standIn.server.list("customFields").add(standIn.server.where("customFields", "CustomFieldID", 5603).single().deepCopy().apply {
            addProperty("CustomFieldID", 5604); addProperty("CustomFieldName", "Discount"); addProperty("DataType", 3); addProperty("SortOrder", 3)
        })
        val table = openCallLog()
        table.requireView().findViewById<View>(R.id.lnAddRow).performClick()
        val addRow = table.shown<AddRowTableFragment>()!!
        val cells = rowsOf(addRow.requireView().findViewById<RecyclerView>(R.id.rvData))
        cells[0].findViewById<EditText>(R.id.edContent).apply { requestFocus(); setText("Hoa Sen Foods"); clearFocus() }
        // cells[2] is the Discount cell, and it uses edContentCurrency rather than edContent.
        cells[2].findViewById<EditText>(R.id.edContentCurrency).apply { requestFocus(); setText("150"); clearFocus() }
        addRow.requireView().findViewById<View>(R.id.tvAdd).performClick()
        // The entered 150 is stored capped to "100".
        assertEquals("100", standIn.server.where("customFieldTaskDetails", "CustomFieldID", 5604).single().str("TaskValue"))
    }

    @Test
    fun job56_aFormulaCountsAnAmountOfTenMillion() {
        // Adds Amount (DataType 2) and Total (DataType 7, formula "{5605}*2"), both under table
        // 5601, as the third and fourth cells.
        listOf(obj("CustomFieldID" to 5605, "CustomFieldName" to "Amount", "DataType" to 2, "SortOrder" to 3),
            obj("CustomFieldID" to 5606, "CustomFieldName" to "Total", "DataType" to 7, "SortOrder" to 4, "Formula" to "{5605}*2")).forEach {
            standIn.server.list("customFields").add(it.apply { addProperty("ParentID", 5601) })
        }
        val table = openCallLog()
        table.requireView().findViewById<View>(R.id.lnAddRow).performClick()
        // Re-reads the rows on each call so the Total cell is read as bound after the Amount edit.
        val cells = { rowsOf(table.shown<AddRowTableFragment>()!!.requireView().findViewById<RecyclerView>(R.id.rvData)) }
        cells()[2].findViewById<EditText>(R.id.edContentCurrency).apply { requestFocus(); setText("10000000"); clearFocus() }
        // Without any wait, 10000000 × 2 = 20000000 shows in the Total cell with dots grouping
        // thousands, as "20.000.000".
        assertEquals("20.000.000", cells()[3].findViewById<TextView>(R.id.tvContent).text.toString())
    }

    @Test
    fun job56_tableFieldWithoutEditRightCannotAddRow() {
        // Setting IsEdit false on the table field before opening it hides the add-row entry.
        standIn.server.where("customFields", "CustomFieldID", 5601).single().addProperty("IsEdit", false)
        val table = openCallLog()
        assertEquals(View.GONE, table.requireView().findViewById<View>(R.id.lnAddRow).visibility)
    }
}
