/*
 * Checks the calendar view of a project's tasks. Two of the project's seeded tasks get new dates,
 * the project is opened from the projects tab, and the view is switched to Calendar. Every adapter
 * row is then read by scrolling and laying out by hand. After recreation the list must still be
 * filled.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import standin.serverDate
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.openFromProjectsTab
import vn.com.cyretro.tms.recreated

/** Job 95: the calendar view lists a project's tasks under their due dates. */
@RunWith(RobolectricTestRunner::class)
class CalendarFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job95_seeTheTasksByDueDate() {
        // the calendar opens on the current week: put the project's two tasks in it, due in one and in two days
        val day = java.time.LocalDate.now()
        // Task 5002 is due tomorrow and 5001 the day after, both at 17:00. Both start today, so
        // they fall in the current week the calendar opens on.
        listOf(5002 to 1L, 5001 to 2L).forEach { (id, days) ->
            standIn.server.where("tasks", "TaskID", id).single().apply {
                addProperty("StartDate", serverDate(day.atStartOfDay())); addProperty("EndDate", serverDate(day.plusDays(days).atTime(17, 0)))
            }
        }
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "Calendar")

        val calendar = screen.supportFragmentManager.fragments.filterIsInstance<CalendarFragment>().single().requireView()
        val rows = calendar.findViewById<RecyclerView>(R.id.rcvData)
        // An unspecified measure and a fixed tall layout make the RecyclerView bind rows without a
        // real layout pass.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 20000)
        val texts = (0 until rows.adapter!!.itemCount).map { i ->
            rows.scrollToPosition(i); rows.measure(0, 0); rows.layout(0, 0, 1080, 20000)
            val v = rows.findViewHolderForAdapterPosition(i)!!.itemView
            (v.findViewById<TextView>(R.id.tvTask) ?: v.findViewById<TextView>(R.id.tvHeader))?.text.toString()
        }
        val format = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")
        // Rows alternate date header and task: 5002 sits at index 1, under tomorrow's header, and
        // 5001 at index 3.
        assertEquals(listOf("Prepare the campaign price list", "Call back the ten largest customers"), listOf(texts[1], texts[3]))
        // The header between them is the later due date in day/month/year form.
        assertEquals(day.plusDays(2).format(format), texts[2])

        // the calendar, made again when the phone turns, still lists the project's tasks
        val again = recreated(screen).supportFragmentManager.fragments.filterIsInstance<CalendarFragment>().single()
        // After recreation the list must again hold at least the two headers and two tasks.
        assertTrue(StandInRule.waitUntil { (again.requireView().findViewById<RecyclerView>(R.id.rcvData).adapter?.itemCount ?: 0) >= 4 })
    }
}
