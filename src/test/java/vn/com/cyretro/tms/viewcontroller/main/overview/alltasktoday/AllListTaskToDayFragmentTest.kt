/*
 * Checks the full list of today's tasks from start to finish. The rule's server is given six tasks
 * set around today's date, the user signs in, the link on the overview's "today" widget is tapped,
 * and the activity it starts is opened and read. The list must hold the open tasks due today or
 * earlier and leave out the finished one and the future one. It must then narrow to a single row
 * once a search word is typed.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.addTask
import vn.com.cyretro.tms.closeSeededTasks
import vn.com.cyretro.tms.widget
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.overviewTab
import vn.com.cyretro.tms.texts

/** Job 25: the full list of today's tasks, opened from the "today" widget's link, filtered by a word of their names. */
@RunWith(RobolectricTestRunner::class)
class AllListTaskToDayFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job25_seeAllOfTodaysTasks() {
        val today = LocalDate.now()
        standIn.server.closeSeededTasks()
        // Due yesterday and still open, so it counts as today's work; together with 9002, 9005 and
        // 9006 it makes the four rows expected later.
        standIn.server.addTask(9001, "Send the overdue quote", today.minusDays(1))
        standIn.server.addTask(9002, "Confirm today's delivery", today)
        // Status 3 with a finish date marks this task as done, so it must not show even though it
        // is due today.
        standIn.server.addTask(9003, "Print the flyers", today, status = 3, finish = today)
        // Due ten days from now, so it stays out of today's list.
        standIn.server.addTask(9004, "Plan next month", today.plusDays(10))
        standIn.server.addTask(9005, "Call the printer", today)
        standIn.server.addTask(9006, "Check the stock", today)
        standIn.signIn()

        // The "my tasks today" widget shows three of the four and links to all of them.
        val overview = overviewTab()
        // The rows load asynchronously, so the lambda passed to widget(1) waits for rcvData's
        // adapter to report 3 items before the link is taken from that widget.
        val link = overview.widget(1) { it.findViewById<RecyclerView>(R.id.rcvData).adapter?.itemCount == 3 }.findViewById<TextView>(R.id.tvViewAllOrCollapse)
        assertTrue(link.isShown)
        assertEquals(overview.getString(R.string.view_more), link.text.toString())
        link.performClick()

        val screen = open(shadowOf(overview).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.rcvAllTaskToday)
        // Polls until the new screen's adapter reports four rows; the assertion fails if that
        // never happens.
        assertTrue(StandInRule.waitUntil { list.adapter?.itemCount == 4 })
        assertEquals(setOf("Send the overdue quote", "Confirm today's delivery", "Call the printer", "Check the stock"), texts(list, R.id.tvTaskName).toSet())

        screen.findViewById<EditText>(R.id.etViewAllSearch).setText("deliv")
        // Moves the paused main looper 300 ms ahead, so work posted by the search with a delay of
        // up to that long has run before the rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // A list rather than a set, so this also proves that exactly one row is left after
        // filtering on "deliv".
        assertEquals(listOf("Confirm today's delivery"), texts(list, R.id.tvTaskName))
    }
}
