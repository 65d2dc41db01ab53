package vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.woxthebox.draglistview.BoardView
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.AddKanBanBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.openFromProjectsTab
import vn.com.cyretro.tms.rows
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.tapDay
import vn.com.cyretro.tms.texts

/** Jobs 85-87: the board of a project: columns and tasks, moving a task, adding, renaming and deleting columns, a card's quick actions. */
@RunWith(RobolectricTestRunner::class)
class KanBanFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * The activity comes back too, because sheets and dialogs are found through its fragment
     * manager.
     */
    private fun openBoard(): Pair<AloneFragmentActivity, BoardView> {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "Board")
        return screen to screen.findViewById(R.id.mBoardView)
    }

    private fun BoardView.title(column: Int) = getHeaderView(column).findViewById<TextView>(R.id.text).text.toString()

    @Test
    fun job85_seeTheBoardAndMoveATask() {
        val (_, board) = openBoard()
        assertEquals(listOf("To do", "In progress", "Done"), (0 until 3).map { board.title(it) })
        // The seeded project holds 1, 3 and 0 tasks in its three columns.
        assertEquals(listOf(1, 3, 0), (0 until 3).map { board.getItemCount(it) })

        // a drag ends: the board has moved the card, then tells its listener
        board.moveItem(0, 0, 1, 1, false)
        val listener = BoardView::class.java.getDeclaredField("mBoardListener").apply { isAccessible = true }.get(board) as BoardView.BoardListener
        listener.onItemDragEnded(0, 0, 1, 1)
        // The card went from column 0 to column 1, so task 5001 must now carry that column's
        // KanbanID, 1002.
        assertEquals(1002, standIn.server.where("tasks", "TaskID", 5001).single().get("KanbanID").asInt)
        // Counts 1, 3, 0 become 0, 4, 0.
        assertEquals(listOf(0, 4, 0), (0 until 3).map { board.getItemCount(it) })
    }

    @Test
    fun job85_aCardShowsItsPercentField() {
        // The board shows the project's "Discount" field (a percent) on its cards; the first task's discount is 12.05.
        standIn.server.list("customFields").add(obj("CustomFieldID" to 3, "ProjectID" to 101, "CustomFieldName" to "Discount", "DataType" to 3, "SortOrder" to 3, "IsShow" to true, "IsEdit" to true))
        // SettingDisplayTask is stored as a JSON string; the entry turns on the custom field view
        // on cards and names field 3 as the one to show.
        standIn.server.where("projects", "ProjectID", 101).single().addProperty("SettingDisplayTask",
            """[{"ID": 1, "Key": "TMS_CUSTOM_FIELD_VIEW", "Text": "Custom fields", "isCheck": true, "ListCustomfieldID": "3"}]""")
        val task = standIn.server.where("tasks", "TaskID", 5001).single()
        // CustomFieldValue is itself a JSON string, so it is parsed, extended with the value
        // "12.05" for field 3, and written back as a string.
        val values = com.google.gson.JsonParser.parseString(task.str("CustomFieldValue")).asJsonArray
        values.add(obj("CustomFieldID" to 3, "CustomFieldName" to "Discount", "CurrentDataType" to 3, "TaskValue" to "12.05"))
        task.addProperty("CustomFieldValue", values.toString())

        val (_, board) = openBoard()
        val tasks = board.getRecyclerView(0)
        // A forced measure and layout creates the first card's view holder, which would otherwise
        // be null.
        tasks.measure(0, 0); tasks.layout(0, 0, 1080, 5000)
        val fields = rows(tasks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.rvCustomField))
        // The card shows one field, with the value "12.05" displayed as "12,05%".
        assertEquals(listOf("Discount", "12,05%"), texts(fields.single()))
    }

    @Test
    fun job86_addRenameAndDeleteAColumn() {
        val (screen, board) = openBoard()
        // The last header is the add-column header; clicking it opens the add sheet.
        board.getHeaderView(board.columnCount - 1).performClick()
        saveColumn(screen, "Waiting for customer")
        assertEquals(1, standIn.server.where("kanbans", "KanbanName", "Waiting for customer").size)
        // 5 = three seeded columns + the new one + the add header, with the new column at index 3,
        // just before the add header.
        StandInRule.waitUntil { board.columnCount == 5 }
        assertEquals("Waiting for customer", board.title(3))

        // Popup row 0 of column 3 edits the column; the 300 ms idle lets its sheet appear before
        // it is checked.
        columnMenu(board, 3, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // the edit sheet opens with the column's name, so Save is ready before any typing
        assertTrue(screen.supportFragmentManager.fragments.filterIsInstance<AddKanBanBottomSheet>().last().requireView().findViewById<View>(R.id.btnSave).isEnabled)
        saveColumn(screen, "Waiting")
        // The renamed column is the last of project 101's kanbans on the server.
        assertEquals("Waiting", standIn.server.where("kanbans", "ProjectID", 101).last().get("KanbanName").asString)

        StandInRule.waitUntil { board.title(3) == "Waiting" }
        columnMenu(board, 3, 1)
        // Popup row 1 deletes the column, leaving project 101 with its three seeded columns.
        assertEquals(3, standIn.server.where("kanbans", "ProjectID", 101).size)
    }

    @Test
    fun job86_theAddColumnHeaderHasNoColumnMenu() {
        val (_, board) = openBoard()
        assertTrue(board.getHeaderView(0).findViewById<View>(R.id.ivMore).isShown)
        // the last header only adds a column: there is no column to edit or delete behind it
        assertFalse(board.getHeaderView(board.columnCount - 1).findViewById<View>(R.id.ivMore).isShown)
    }

    private fun saveColumn(screen: AloneFragmentActivity, name: String) {
        // Idling first lets the sheet opened by the last click attach. last() picks the newest
        // sheet, since both add and edit open one. The final idle lets the save run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<AddKanBanBottomSheet>().last().requireView()
        sheet.findViewById<EditText>(R.id.edInputColumn).setText(name)
        sheet.findViewById<View>(R.id.btnSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun columnMenu(board: BoardView, column: Int, row: Int) {
        board.getHeaderView(column).findViewById<View>(R.id.ivMore).performClick()
        // The header's menu opens as a PopupWindow, reached as Robolectric's latest popup.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as PopupWindow
        val rows = popup.contentView.findViewById<RecyclerView>(R.id.rvPopupList)
        // A layout pass, a scroll, then another pass: the second pass creates the holder for row
        // after the scroll, so findViewHolderForAdapterPosition does not return null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        rows.scrollToPosition(row)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    @Test
    fun job87_quickActionsOnACard() {
        val (screen, board) = openBoard()
        // card() lays column 0 out again on each call, because a reload rebinds the first card to
        // a new view.
        fun card(): View {
            val tasks = board.getRecyclerView(0)
            tasks.measure(0, 0); tasks.layout(0, 0, 1080, 5000)
            return tasks.findViewHolderForAdapterPosition(0)!!.itemView
        }
        val calendar = card().findViewById<View>(R.id.ivCalendar)
        assertTrue(calendar.isShown)
        calendar.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val form = screen.supportFragmentManager.all().filterIsInstance<FormDateDialog>().single().requireView()
        form.findViewById<View>(R.id.lnEndDate).performClick()
        // The end date is set 7 days from today through the date form's calendar.
        val due = LocalDate.now().plusDays(7)
        tapDay(form.findViewById(R.id.calendar), due)
        form.findViewById<View>(R.id.tvDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // LocalDate.toString gives yyyy-MM-dd, which must begin the stored EndDate.
        assertTrue(standIn.server.where("tasks", "TaskID", 5001).single().get("EndDate").asString.startsWith(due.toString()))
        // Reloading refetches the task, and the card then shows the date as dd/MM.
        tap(screen.findViewById(R.id.ivReload))
        assertTrue(card().findViewById<TextView>(R.id.tvChooseCalendar).text.contains(due.format(DateTimeFormatter.ofPattern("dd/MM"))))

        // assignee and related people
        tap(card().findViewById(R.id.ivChoosePerson))
        val people = screen.supportFragmentManager.all().filterIsInstance<ImplementAndRelateDialog>().single().requireView()
        val members = people.findViewById<RecyclerView>(R.id.rcvMember)
        // The member list fills asynchronously; the test waits for its three members.
        StandInRule.waitUntil { members.adapter?.itemCount == 3 }
        fun member(name: String) = rows(members).first { it.findViewById<TextView>(R.id.tvNameChooseImplementer).text.toString() == name }
        // The first pick sets the assignee; tvRelater switches the list to related people, so the
        // next pick becomes a related person, and Done saves both.
        tap(member("Tran Thi Binh"))
        tap(people.findViewById(R.id.tvRelater))
        tap(member("Nguyen Van An"))
        tap(people.findViewById(R.id.tvDone))
        // The wait ends when PeopleInvolved appears on the server record, which happens after the
        // save.
        StandInRule.waitUntil { standIn.server.where("tasks", "TaskID", 5001).single().get("PeopleInvolved") != null }

        val task = standIn.server.where("tasks", "TaskID", 5001).single()
        assertEquals("a1b2c3d4-0002-0000-0000-000000000002", task.get("AssigneeID").asString)
        assertEquals("a1b2c3d4-0001-0000-0000-000000000001", task.getAsJsonArray("PeopleInvolved").single().asJsonObject.get("UserID").asString)
        tap(screen.findViewById(R.id.ivReload))
        // After a reload the card shows the assignee's name.
        assertEquals("Tran Thi Binh", card().findViewById<TextView>(R.id.tvChoosePerson).text.toString())
    }
}
