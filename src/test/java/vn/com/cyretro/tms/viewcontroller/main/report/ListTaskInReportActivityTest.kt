package vn.com.cyretro.tms.viewcontroller.main.report

import android.app.Activity
import vn.com.cyretro.tms.model.report.TaskStateOverview
import vn.com.cyretro.tms.organisationReport
import android.os.Looper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import android.view.View
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.enums.EnumTypeTaskReport
import vn.com.cyretro.tms.addTask
import vn.com.cyretro.tms.closeSeededTasks
import vn.com.cyretro.tms.overviewTab
import vn.com.cyretro.tms.row
import vn.com.cyretro.tms.rowsOf
import vn.com.cyretro.tms.openFromProjectsTab
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.tapSlice
import vn.com.cyretro.tms.tasksListed

/** Jobs 34, 35: a number of a report, or a quadrant of a project report's Eisenhower box, opens the list of its tasks. */
@RunWith(RobolectricTestRunner::class)
class ListTaskInReportActivityTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job34_drillFromAReportNumberIntoItsTasks() {
        val today = LocalDate.now()
        // Closing the seeded tasks leaves only the three below to count. Only the two dated before
        // today are overdue, hence overdue = 2.
        standIn.server.closeSeededTasks()
        standIn.server.addTask(9001, "Send the overdue quote", today.minusDays(1))
        standIn.server.addTask(9002, "Chase the late invoice", today.minusDays(3))
        standIn.server.addTask(9003, "Confirm today's delivery", today)
        standIn.signIn()

        // The organisation widget's link opens the report; the user taps the overdue slice of the project's chart.
        val report = overviewTab().organisationReport("Q3 sales campaign", overdue = 2)
        val row = rowsOf(report).first { it.findViewById<TextView>(R.id.tvTabReportName)?.text.toString() == "Q3 sales campaign" }
        // Answers reach the screen through the main looper, as on a device: the list asks before it shows its
        // loading state (which empties it), so an answer delivered in place would be wiped.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        // Taps the slice whose data is the TaskExpired state, the two overdue tasks.
        tapSlice(row.findViewById(R.id.pieChart)) { (it.data as TaskStateOverview).stateSelected == EnumTypeTaskReport.TaskExpired.sateSelected }
        assertEquals(setOf("Send the overdue quote", "Chase the late invoice"),
            tasksListed(shadowOf(report.context as Activity).nextStartedActivity).toSet())
    }

    @Test
    fun job35_seeTheTasksOfOneEisenhowerQuadrant() {
        val today = LocalDate.now()
        standIn.server.addTask(9001, "Sign the supplier contract", today)
        standIn.server.addTask(9002, "Tidy the shared drive", today.plusDays(5))
        // Only task 9001 gets an importance mark, so the box counts 1 in tvCountTwo.
        standIn.server.where("tasks", "TaskID", 9001).single().addProperty("MarkImportance", 3)
        // Project 101's report view, as the user opens the project from the Projects tab and picks it in the view
        // chooser: its Eisenhower box counts the quadrants.
        val project = openFromProjectsTab(standIn)
        // Set before the view is chosen, so its requests answer through the main looper, as in
        // job34.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        chooseView(project, project.getString(R.string.report))
        var box: View? = null
        // Row 1 of the report list is the box. The count arrives asynchronously, so the row is
        // re-read until it shows 1.
        assertTrue(StandInRule.waitUntil {
            box = row(project.findViewById(R.id.rcvDataReport), 1)
            box?.findViewById<TextView>(R.id.tvCountTwo)?.text?.toString() == "1"
        })
        val both = box!!.findViewById<View>(R.id.rlTwo)
        assertTrue(both.isShown)
        both.performClick()

        // Tapping the quadrant lists only the marked task, not task 9002.
        assertEquals(listOf("Sign the supplier contract"), tasksListed(shadowOf(project).nextStartedActivity))
    }
}
