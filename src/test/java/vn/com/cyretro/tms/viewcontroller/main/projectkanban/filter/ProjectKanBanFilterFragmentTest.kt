package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.FilterKanBanBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseWhoMade
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.CustomFieldFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.ConditionBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate.DueDateFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.status.StatusFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.tag.TagFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.CustomFieldListDialog
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.openFromProjectsTab
import vn.com.cyretro.tms.rows
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.recreated

/** Jobs 88-92: filter a project's list view by status, due date, tag, custom field, assignee. */
@RunWith(RobolectricTestRunner::class)
class ProjectKanBanFilterFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /** The project's list view, opened from the Projects tab. */
    private fun openList(): AloneFragmentActivity {
        val screen = openFromProjectsTab(standIn)
        // The view is picked by its visible label, so the label "List" must match what the project
        // screen offers.
        chooseView(screen, "List")
        return screen
    }

    /** Opens the filter sheet and taps its row [title]; gives the sheet and the filter screen. */
    private fun openFilterRow(screen: AloneFragmentActivity, title: Int): Pair<FilterKanBanBottomSheet, ProjectKanBanFilterFragment> {
        tap(screen.findViewById(R.id.rlFilter))
        // last() takes the newest filter sheet, because job88 opens the sheet three times in one
        // test.
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<FilterKanBanBottomSheet>().last()
        // single() fails the test if the sheet hosts no filter fragment or more than one.
        val filter = sheet.childFragmentManager.fragments.filterIsInstance<ProjectKanBanFilterFragment>().single()
        // Rows are matched on tvTitle against the app's own string for title; rows without a
        // tvTitle are skipped by the ?. rather than failing.
        tap(rows(filter.requireView().findViewById<RecyclerView>(R.id.rcvDataFilter))
            .first { it.findViewById<TextView>(R.id.tvTitle)?.text == screen.getString(title) })
        return sheet to filter
    }

    /**
     * Every filter in this class counts only after this Apply; the tag and custom field screens
     * also have their own Apply, tapped first.
     */
    private fun apply(filter: ProjectKanBanFilterFragment) = tap(filter.requireView().findViewById(R.id.tvApply))

    /** The number of tasks the list view shows in each column. */
    private fun counts(screen: AloneFragmentActivity): List<Int> {
        val columns = screen.findViewById<RecyclerView>(R.id.rcvListKanBan)
        // For each column: scroll it in, force a measure and a layout 20000 px tall so its view
        // holder exists (findViewHolderForAdapterPosition gives null otherwise, hence !!), then
        // read the inner rcvItem adapter's itemCount, which is the number of tasks held, not rows
        // drawn.
        return (0 until columns.adapter!!.itemCount).map { i ->
            columns.scrollToPosition(i); columns.measure(0, 0); columns.layout(0, 0, 1080, 20000)
            columns.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<RecyclerView>(R.id.rcvItem).adapter!!.itemCount
        }
    }

    /**
     * row is the position in the status screen's list; title defaults to the completion status
     * row, and job88 passes active_status for the archive filter.
     */
    private fun chooseStatus(screen: AloneFragmentActivity, row: Int, title: Int = R.string.complete_status) {
        val (sheet, filter) = openFilterRow(screen, title)
        val status = sheet.childFragmentManager.fragments.filterIsInstance<StatusFragment>().single()
        tap(rows(status.requireView().findViewById<RecyclerView>(R.id.rcvData))[row])
        apply(filter)
    }

    @Test
    fun job88_filterByStatus() {
        // Task 5005 gets Status 3, so the "Unfulfilled" choice has a finished task to drop.
        standIn.server.where("tasks", "TaskID", 5005).single().addProperty("Status", 3)
        val screen = openList()
        chooseStatus(screen, 0) // Unfulfilled: to do and in progress, not done
        // Against the 1, 3, 0 that "All" shows below, the second column loses one task, which is
        // 5005.
        assertEquals(listOf(1, 2, 0), counts(screen))

        chooseStatus(screen, 2) // All
        // "All" brings 5005 back: 2 becomes 3.
        assertEquals(listOf(1, 3, 0), counts(screen))

        // Only 5002 changes here, and completion is still set to All, so the second column's fall
        // from 3 to 2 is 5002 leaving as archived.
        standIn.server.where("tasks", "TaskID", 5002).single().addProperty("TaskStatus", 2) // archived
        chooseStatus(screen, 1, R.string.active_status) // Project state active: not archived
        assertEquals(listOf(1, 2, 0), counts(screen))
    }

    @Test
    fun job89_filterByDueDate() {
        val screen = openList()
        val (sheet, filter) = openFilterRow(screen, R.string.due_date)
        // its back row returns to the filter's list; then the due date row opens the dates again
        tap(sheet.childFragmentManager.fragments.filterIsInstance<DueDateFragment>().single().requireView().findViewById(R.id.rlBack))
        val filterRows = filter.requireView().findViewById<RecyclerView>(R.id.rcvDataFilter)
        // Both must hold: the filter list is shown again and no DueDateFragment is left in the
        // sheet, so back has to remove the date screen and not just cover it.
        assertTrue(filterRows.isShown && sheet.childFragmentManager.fragments.none { it is DueDateFragment })
        // The row is tapped directly rather than through openFilterRow, which would tap rlFilter
        // and open another sheet.
        tap(rows(filterRows).first { it.findViewById<TextView>(R.id.tvTitle)?.text == screen.getString(R.string.due_date) })
        val dueDate = sheet.childFragmentManager.fragments.filterIsInstance<DueDateFragment>().single()
        // The period is chosen by position, so adding a date option before it changes which period
        // this test picks.
        tap(rows(dueDate.requireView().findViewById<RecyclerView>(R.id.rcvData))[3]) // This month (the seed's tasks run through today)
        apply(filter)
        // One task fewer in the second column than the 1, 3, 0 the seed shows with no filter.
        assertEquals(listOf(1, 2, 0), counts(screen))

        // the open sheet, made again when the phone turns, still lists the filters
        tap(screen.findViewById(R.id.rlFilter))
        // The sheet is opened but left open when the activity is rebuilt; single() requires
        // exactly one sheet after the rebuild, and its filter list must fill its rows again.
        val again = recreated(screen).supportFragmentManager.fragments.filterIsInstance<FilterKanBanBottomSheet>().single()
        val restored = again.childFragmentManager.fragments.filterIsInstance<ProjectKanBanFilterFragment>().single()
        assertTrue(rows(restored.requireView().findViewById(R.id.rcvDataFilter)).isNotEmpty())
    }

    @Test
    fun job90_filterByTag() {
        // Only task 5002 carries a tag; the tag screen below then lists just "Pricing".
        standIn.server.where("tasks", "TaskID", 5002).single().addProperty("TagIDs", "2")
        val screen = openList()
        val (sheet, filter) = openFilterRow(screen, R.string.tag)
        val tags = sheet.childFragmentManager.fragments.filterIsInstance<TagFragment>().single().requireView()
        val tagRows = rows(tags.findViewById<RecyclerView>(R.id.rcvData))
        // Exactly one tag is listed, so tagRows[0] below is "Pricing".
        assertEquals(listOf("Pricing"), tagRows.map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        tap(tagRows[0])
        // The tag screen's own Apply returns to the filter list, where the tag row then shows the
        // choice in tvTag.
        tap(tags.findViewById(R.id.tvApply))
        val tagRow = rows(filter.requireView().findViewById(R.id.rcvDataFilter)).first { it.findViewById<TextView>(R.id.tvTitle)?.text == screen.getString(R.string.tag) }
        assertEquals("Pricing", tagRow.findViewById<TextView>(R.id.tvTag).text.toString()) // the chosen tag shows
        apply(filter)
        // Only 5002 has the tag, so just the second column keeps a task.
        assertEquals(listOf(0, 1, 0), counts(screen))
    }

    @Test
    fun job91_filterByCustomField() {
        // Field 2 is deep-copied, and the copy becomes field 3 "Discount" with DataType 3. The
        // deep copy keeps these edits off field 2, and apply returns the copy, so the copy is what
        // gets added to the list.
        standIn.server.list("customFields").add(standIn.server.where("customFields", "CustomFieldID", 2).single().deepCopy().apply {
            addProperty("CustomFieldID", 3); addProperty("CustomFieldName", "Discount"); addProperty("DataType", 3)
        })
        val screen = openList()
        val (sheet, filter) = openFilterRow(screen, R.string.custom_field)
        val fields = sheet.childFragmentManager.fragments.filterIsInstance<CustomFieldFragment>().single().requireView()
        // The row is looked up afresh on each call, so the test always works on the view bound to
        // that name at that moment.
        fun field(name: String) = rows(fields.findViewById(R.id.rvCustomField)).first { it.findViewById<TextView>(R.id.tvCustomFieldName).text == name }

        // Tapping lnCustomField first turns the field on; lnSelectValue then opens the value list
        // dialog, found through the activity's fragment manager.
        tap(field("Priority").findViewById(R.id.lnCustomField))
        tap(field("Priority").findViewById(R.id.lnSelectValue))
        val options = screen.supportFragmentManager.all().filterIsInstance<CustomFieldListDialog>().single().requireView()
        tap(rows(options.findViewById(R.id.rcv)).first { it.findViewById<TextView>(R.id.tv).text == "High" })

        tap(field("Budget").findViewById(R.id.lnCustomField))
        // Budget takes a condition from a bottom sheet, matched by the app's "equal" label, and
        // then a number.
        tap(field("Budget").findViewById(R.id.lnConditions))
        val conditions = screen.supportFragmentManager.all().filterIsInstance<ConditionBottomSheet>().single().requireView()
        tap(rows(conditions.findViewById(R.id.rvData)).first { it.findViewById<TextView>(R.id.tvTitle).text == screen.getString(R.string.filter_condition_equal) })
        field("Budget").findViewById<EditText>(R.id.edtNumber).setText("5000")
        // a percent under 100 keeps its decimals
        tap(field("Discount").findViewById(R.id.lnCustomField))
        field("Discount").findViewById<EditText>(R.id.edtNumber).setText("12.5")
        assertEquals("12.5", field("Discount").findViewById<EditText>(R.id.edtNumber).text.toString())
        // Discount's row is tapped a second time after the check, before the field screen's own
        // Apply.
        tap(field("Discount").findViewById(R.id.lnCustomField))
        tap(fields.findViewById(R.id.tvApply))
        apply(filter)
        // Both conditions together leave one task in the first column and none elsewhere.
        assertEquals(listOf(1, 0, 0), counts(screen)) // High and a budget of 5000: task 5001 only
    }

    @Test
    fun job92_filterByAssignee() {
        val screen = openList()
        // The implementer row opens the member picker inside the sheet; the member is picked by
        // the name shown.
        val (sheet, filter) = openFilterRow(screen, R.string.implementer)
        val picker = sheet.childFragmentManager.fragments.filterIsInstance<DialogChooseWhoMade>().single().requireView()
        tap(rows(picker.findViewById<RecyclerView>(R.id.rcvMember))
            .first { it.findViewById<TextView>(R.id.tvNameChooseImplementer).text.toString() == "Le Minh Chi" })
        apply(filter)
        // One task fewer in the second column than with no filter.
        assertEquals(listOf(1, 2, 0), counts(screen))
    }
}
