package vn.com.cyretro.tms.viewcontroller.main.report

import android.content.Intent
import android.os.Looper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragmentTest
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.enums.EnumTypeTaskReport
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens.addTask
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens.closeSeededTasks

/** Jobs 34, 35: a number of a report, or a quadrant of a project report's Eisenhower box, opens the list of its tasks. */
@RunWith(RobolectricTestRunner::class)
class ListTaskInReportActivityTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job34_drillFromAReportNumberIntoItsTasks() {
        val today = LocalDate.now()
        standIn.server.closeSeededTasks()
        standIn.server.addTask(9001, "Send the overdue quote", today.minusDays(1))
        standIn.server.addTask(9002, "Chase the late invoice", today.minusDays(3))
        standIn.server.addTask(9003, "Confirm today's delivery", today)
        standIn.signIn()

        // The Intent OverviewAdapter builds when the overdue slice of the company chart is tapped (last 7 days).
        val intent = Intent(RuntimeEnvironment.getApplication(), ListTaskInReportActivity::class.java)
            .putExtra("INTENT_SCREEN_TYPE", EnumScreenType.ScreenReportTaskGroupByTenant.screenType)
            .putExtra("PROJECT_ID", 1)
            .putExtra("TASK_SELECTED", EnumTypeTaskReport.TaskExpired.sateSelected)
            .putExtra("TITLE_TASK_BY_DATE", "Last 7 days")
        DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { from, to ->
            intent.putExtra("FROM_DATE", DateTimeUtil.convertServerTime(from.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
            intent.putExtra("TO_DATE", DateTimeUtil.convertServerTime(to.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
        }
        // Answers reach the screen through the main looper, as on a device: the list asks before it shows its
        // loading state (which empties it), so an answer delivered in place would be wiped.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        val screen = Screens.open(intent)

        var list: RecyclerView? = null
        assertTrue(StandInRule.waitUntil { Screens.shownList(screen, R.id.rcvListTaskInReport).also { list = it } != null })
        assertEquals(setOf("Send the overdue quote", "Chase the late invoice"), Screens.texts(list!!, R.id.tvTaskName).toSet())
    }

    @Test
    fun job35_seeTheTasksOfOneEisenhowerQuadrant() {
        val today = LocalDate.now()
        standIn.server.addTask(9001, "Sign the supplier contract", today)
        standIn.server.addTask(9002, "Tidy the shared drive", today.plusDays(5))
        standIn.server.where("tasks", "TaskID", 9001).single().addProperty("MarkImportance", 3)
        standIn.signIn()
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }

        // Project 101's report view, as the user picks it in the project's view chooser: its Eisenhower box counts the quadrants.
        val app = RuntimeEnvironment.getApplication()
        AloneFragmentActivity.with(app).parameters(ProjectKanBanFragment.newBundle(Project(101, "Q3 sales campaign")))
            .start(ProjectKanBanFragment::class.java)
        val project = ProjectKanBanFragmentTest.open(shadowOf(app).nextStartedActivity)
        ProjectKanBanFragmentTest.chooseView(project, project.getString(R.string.report))
        var box: View? = null
        assertTrue(StandInRule.waitUntil {
            box = Screens.row(project.findViewById(R.id.rcvDataReport), 1)
            box?.findViewById<TextView>(R.id.tvCountTwo)?.text?.toString() == "1"
        })
        val both = box!!.findViewById<View>(R.id.rlTwo)
        assertTrue(both.isShown)
        both.performClick()

        val screen = Screens.open(shadowOf(project).nextStartedActivity)
        var list: RecyclerView? = null
        assertTrue(StandInRule.waitUntil { Screens.shownList(screen, R.id.rcvListTaskInReport).also { list = it } != null })
        assertEquals(listOf("Sign the supplier contract"), Screens.texts(list!!, R.id.tvTaskName))
    }
}
