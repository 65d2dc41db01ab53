package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import android.widget.EditText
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
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens.addTask
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens.closeSeededTasks

/** Job 25: the full list of today's tasks, filtered by a word of their names. */
@RunWith(RobolectricTestRunner::class)
class AllListTaskToDayFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job25_seeAllOfTodaysTasks() {
        val today = LocalDate.now()
        standIn.server.closeSeededTasks()
        standIn.server.addTask(9001, "Send the overdue quote", today.minusDays(1))
        standIn.server.addTask(9002, "Confirm today's delivery", today)
        standIn.server.addTask(9003, "Print the flyers", today, status = 3, finish = today)
        standIn.server.addTask(9004, "Plan next month", today.plusDays(10))
        standIn.signIn()

        val screen = Screens.openAlone(AllListTaskToDayFragment::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rcvAllTaskToday)
        assertTrue(StandInRule.waitUntil { list.adapter?.itemCount == 2 })
        assertEquals(listOf("Send the overdue quote", "Confirm today's delivery"), Screens.texts(list, R.id.tvTaskName))

        screen.findViewById<EditText>(R.id.etViewAllSearch).setText("deliv")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(listOf("Confirm today's delivery"), Screens.texts(list, R.id.tvTaskName))
    }
}
