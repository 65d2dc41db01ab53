/*
 * Builds up a project's activity log and reads it through the log's filter popup. The test adds a
 * board column, then adds a member from the project's information screen, then adds a task from
 * the board's quick add. After each change it switches to the Activity view and checks which
 * entries the project filter (row 2) and the tasks filter (row 3) show. filter() is the shared
 * step, and it needs the Activity view to be showing because it clicks layoutFilter there.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.woxthebox.draglistview.BoardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.AddKanBanBottomSheet
import vn.com.cyretro.tms.addMembers
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.openFromProjectsTab
import vn.com.cyretro.tms.rows
import vn.com.cyretro.tms.startedAlone
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.DialogAddTask

/** Job 98: the project's activity log shows what was done to it, by the filter chosen. */
@RunWith(RobolectricTestRunner::class)
class LogFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /** Picks the filter [row] of the activity log's filter popup. */
    private fun filter(screen: AloneFragmentActivity, row: Int) {
        val layoutFilter = screen.findViewById<View>(R.id.layoutFilter)
        assertTrue(layoutFilter.isShown)
        layoutFilter.performClick()
        // Robolectric keeps the popup window most recently shown in the app, which here is the one
        // the click above opened.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as PopupWindow
        // Rows are picked by position, so the indexes the test passes depend on the popup's order.
        rows(popup.contentView.findViewById<RecyclerView>(R.id.rvPopupList))[row].performClick()
        // Drains the main looper so the log is filtered again before the caller reads its rows.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun job98_seeTheActivityLogByFilter() {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "Board")
        val board = screen.findViewById<BoardView>(R.id.mBoardView)
        // Tapping the header of the last column opens the add-column sheet that is looked up
        // below.
        board.getHeaderView(board.columnCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // last() takes the most recently added sheet if the fragment manager holds more than one.
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<AddKanBanBottomSheet>().last().requireView()
        sheet.findViewById<EditText>(R.id.edInputColumn).setText("Waiting for customer")
        sheet.findViewById<View>(R.id.btnSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        chooseView(screen, "Activity")
        val log = screen.findViewById<RecyclerView>(R.id.rvLog)
        // Polls until the log holds exactly one entry, the column just added.
        assertTrue(StandInRule.waitUntil { rows(log).size == 1 })
        assertEquals("Waiting for customer", rows(log).single().findViewById<TextView>(R.id.tvText).text.toString()) // all activity, as opened
        filter(screen, 2) // the project's activity
        assertEquals(screen.getString(R.string.activity_filter_project_activity), screen.findViewById<TextView>(R.id.tvFilterActivity).text.toString())
        val entry = rows(log).single()
        assertEquals("Waiting for customer", entry.findViewById<TextView>(R.id.tvText).text.toString())
        assertTrue(entry.findViewById<TextView>(R.id.tvTitle).text.contains("Nguyen Van An"))

        filter(screen, 3) // its tasks' activity: nothing done to them yet
        // No task has been touched yet, so the tasks filter leaves the log empty.
        assertEquals(0, log.adapter!!.itemCount)

        // a member added from the project's information shows in its activity, with the member
        tap(screen.findViewById<View>(R.id.ivMore).apply { assertEquals(screen.getString(R.string.label_more), contentDescription) })
        // ivMore starts the information screen, and that intent is opened as its own activity;
        // screen, with its log, stays behind it.
        val info = open(shadowOf(screen).nextStartedActivity)
        info.findViewById<View>(R.id.lnAdd).performClick()
        addMembers(info, "Ho Van Giang")
        // Back on screen, the project filter is chosen again so the log is read after the member
        // was added.
        filter(screen, 2)
        val added = rows(log).first()
        // The title is the add-member string filled in with the acting user and the count "1", for
        // the one member added.
        assertEquals(screen.getString(R.string.activity_add_member, "Nguyen Van An", "1"), added.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The entry's own rvMember list names the member who was added.
        assertEquals("Ho Van Giang", rows(added.findViewById(R.id.rvMember)).single().findViewById<TextView>(R.id.tvName).text.toString())

        // a task added from the board's quick add shows in its tasks' activity
        chooseView(screen, "Board")
        val quickAdd = screen.findViewById<View>(R.id.ivQuickAdd)
        assertEquals(screen.getString(R.string.label_add_task), quickAdd.contentDescription)
        tap(quickAdd)
        // The quick add starts DialogAddTask in its own activity, and startedAlone returns that
        // fragment.
        val add = startedAlone<DialogAddTask>(screen)
        add.requireView().findViewById<EditText>(R.id.edtTaskName).setText("Call the agents")
        add.requireView().findViewById<View>(R.id.tvSave).performClick()
        // Waiting for the dialog's activity to finish makes the log check below happen only after
        // the save.
        assertTrue(StandInRule.waitUntil { add.requireActivity().isFinishing })
        chooseView(screen, "Activity")
        filter(screen, 3)
        // Task entries put their text in tvSingleText, whereas the project entries above use
        // tvText.
        assertEquals("Call the agents", rows(log).single().findViewById<TextView>(R.id.tvSingleText).text.toString())
    }
}
