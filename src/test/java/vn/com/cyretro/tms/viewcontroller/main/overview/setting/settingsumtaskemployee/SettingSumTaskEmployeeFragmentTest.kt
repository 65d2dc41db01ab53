/*
 * Checks under Robolectric that the period chosen in the employee widget's settings changes which
 * people it counts. One task is due yesterday and another, with a different assignee, was due
 * twenty days ago, so only the seven-day default leaves that person out. The settings run in an
 * AloneFragmentActivity built from the intent the gear starts. That activity is driven to
 * destroyed before the widget is read again.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.viewcontroller.department.dialog.DepartmentReportSettingBottomsheet
import vn.com.cyretro.tms.addTask
import vn.com.cyretro.tms.closeSeededTasks
import vn.com.cyretro.tms.widget
import vn.com.cyretro.tms.overviewTab
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.rowsOf
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.texts

/** Job 31: the "tasks by employee" widget's gear sets the period it counts: Chi's task of three weeks ago comes in. */
@RunWith(RobolectricTestRunner::class)
class SettingSumTaskEmployeeFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /** Whether the widget lists just [names], once it does. */
    private fun lists(widget: () -> View, names: Set<String>) = StandInRule.waitUntil {
        // Sets are compared, so row order and repeated names don't matter. waitUntil reports
        // whether the match happened in time.
        texts(widget().findViewById(R.id.rvData), R.id.tvFullName).toSet() == names
    }

    @Test
    fun job31_configureTheTasksByEmployeeWidget() {
        // Both due dates are offsets from today so the period boundaries hold on any day.
        val today = LocalDate.now()
        standIn.server.closeSeededTasks()
        standIn.server.addTask(9001, "Send the overdue quote", today.minusDays(1))
        // Twenty days ago is outside the last 7 days but inside the last 30, so this assignee
        // appears only after the period changes.
        standIn.server.addTask(9004, "Archive the old offers", today.minusDays(20), assignee = "a1b2c3d4-0003-0000-0000-000000000003")
        standIn.signIn()
        val overview = overviewTab()
        // A lambda so the widget is looked up again on each check, after the overview reloads.
        val widget = { overview.widget(5) { (it.findViewById<RecyclerView>(R.id.rvData).adapter?.itemCount ?: 0) > 0 } }
        assertTrue(lists(widget, setOf("Nguyen Van An")))  // the last 7 days
        widget().findViewById<View>(R.id.ivSetting).performClick()

        // setup() takes the settings activity through create, start and resume.
        val setting = Robolectric.buildActivity(AloneFragmentActivity::class.java, shadowOf(overview).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val period = setting.get().findViewById<View>(R.id.clOptionReport)
        assertTrue(period.isShown)
        period.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = setting.get().supportFragmentManager.all().filterIsInstance<DepartmentReportSettingBottomsheet>().single()
        val periods = sheet.requireView().findViewById<RecyclerView>(R.id.rvData)
        // The row is matched by the localised title of the enum's string resource.
        val last30 = setting.get().getString(EnumTimeFilter.LAST_30_DAYS.title)
        rowsOf(periods).first { it.findViewById<TextView>(R.id.tv).text.toString() == last30 }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The chosen period shows on the settings screen.
        assertEquals(last30, setting.get().findViewById<TextView>(R.id.tvTimeSelected).text.toString())
        // the select-all tick takes every project out of the chosen ones, and a second tick puts them all back
        val chosen = setting.get().findViewById<RecyclerView>(R.id.rvData)
        // Project count before the ticks, to compare once they are all put back.
        val projects = chosen.adapter!!.itemCount
        tap(setting.get().findViewById(R.id.llSelectAll))
        // With no project chosen, the empty view shows.
        assertTrue(setting.get().findViewById<View>(R.id.tvNoData).isShown)
        tap(setting.get().findViewById(R.id.llSelectAll))
        assertEquals(projects, chosen.adapter!!.itemCount)
        setting.get().onBackPressed()
        // Destroying the settings screen returns to the overview, which must then count the last
        // 30 days.
        setting.pause().stop().destroy()

        assertTrue(lists(widget, setOf("Nguyen Van An", "Le Minh Chi")))
    }
}
