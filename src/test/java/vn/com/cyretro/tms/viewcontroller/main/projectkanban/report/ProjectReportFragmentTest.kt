package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.AN
import vn.com.cyretro.tms.addTask
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.entity.enums.EnumTaskStatus
import vn.com.cyretro.tms.entity.project.ReportProjectTaskCount
import vn.com.cyretro.tms.tapRowWithText
import vn.com.cyretro.tms.tapSlice
import vn.com.cyretro.tms.tasksListed
import vn.com.cyretro.tms.rowWith
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter.ReportSumByTaskByUserAdapter
import vn.com.cyretro.tms.rows
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.recreated
import vn.com.cyretro.tms.viewcontroller.main.report.ListTaskInReportActivity
import vn.com.cyretro.tms.openFromProjectsTab

/** Job 97: the project report, computed from the project's tasks. */
@RunWith(RobolectricTestRunner::class)
class ProjectReportFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job97_seeTheProjectReport() {
        val today = LocalDate.now()
        val binh = "a1b2c3d4-0002-0000-0000-000000000002"
        // 9001 is due and done today; 9002 was due two days ago and done today, so it is late;
        // 9003 was due yesterday and is still open. Both 9002 and 9003 go to Binh.
        standIn.server.addTask(9001, "Sign the supplier contract", today, status = 3, finish = today)
        standIn.server.addTask(9002, "File the expense report", today.minusDays(2), status = 3, finish = today, assignee = binh)
        standIn.server.addTask(9003, "Book the venue", today.minusDays(1), assignee = binh)
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "Report")

        val report = screen.findViewById<RecyclerView>(R.id.rcvDataReport)
        // A 20000 px tall layout binds every report card, so each one has a view holder.
        report.measure(0, 0); report.layout(0, 0, 1080, 20000)
        // The first visible pie that has data is taken as the overview chart.
        val pie = (0 until report.adapter!!.itemCount).mapNotNull { report.findViewHolderForAdapterPosition(it)?.itemView }
            .mapNotNull { it.findViewById<PieChart>(R.id.pcOverviewChart) }.first { it.visibility == View.VISIBLE && it.data != null }
        // project 101 has four tasks, none done, and the three added
        assertEquals("7", pie.centerText.toString().lines().first())
        // Answers reach the screens through the main looper from here, as on a device (see ListTaskInReportActivityTest)
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        // the slice of tasks done late lists them
        tapSlice(pie) { (it.data as ReportProjectTaskCount).taskReportStatus == EnumTaskStatus.OVER_TIME.value }
        // Only 9002 was finished after its due date.
        assertEquals(listOf("File the expense report"), tasksListed(shadowOf(screen).nextStartedActivity))

        // by employee (last 7 days): An's row counts the task done today; its bar opens An's tasks
        val byUserCard = { rows(report).single { it.findViewById<RecyclerView>(R.id.rcvData)?.adapter is ReportSumByTaskByUserAdapter } }
        val byUser = byUserCard().findViewById<RecyclerView>(R.id.rcvData)
        val an = rowWith(byUser, R.id.tvUser, "Nguyen Van An")
        assertEquals("1", an.findViewById<TextView>(R.id.tvDone).text.toString())
        tap(an.findViewById(R.id.progressDone))
        val tasks = shadowOf(screen).nextStartedActivity
        assertEquals(ListTaskInReportActivity::class.java.name, tasks.component!!.className)
        // The started activity must carry AN as its ASSIGNEEID extra.
        assertEquals(AN, tasks.getStringExtra("ASSIGNEEID"))
        assertEquals(listOf("Sign the supplier contract"), tasksListed(tasks))

        // the chooser offers the delayed work: Binh's two tasks past their end, one done late and one still open
        tap(byUserCard().findViewById(R.id.tvReportByUser))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as PopupWindow
        // The chooser row is matched by the app's own "amount of work delayed" label.
        tapRowWithText(popup.contentView.findViewById(R.id.rvPopupList), screen.getString(R.string.amount_of_work_delayed))
        var delayed: View? = null
        // delayed is assigned inside the wait, so the row that met the condition is kept for the
        // tap. Binh's 2 = 9002 (done late) + 9003 (open past its end).
        assertTrue(StandInRule.waitUntil {
            delayed = rows(byUserCard().findViewById(R.id.rcvData)).firstOrNull { it.findViewById<TextView>(R.id.tvUser).text.toString() == "Tran Thi Binh" }
            delayed?.findViewById<TextView>(R.id.tvTotalDelayed)?.text?.toString() == "2"
        })
        tap(delayed!!.findViewById(R.id.progressTotalDelayed))
        assertEquals(setOf("File the expense report", "Book the venue"), tasksListed(shadowOf(screen).nextStartedActivity).toSet())

        // the report, made again when the phone turns, still counts the project's tasks
        val again = recreated(screen).supportFragmentManager.all().filterIsInstance<ProjectReportFragment>().single()
        // The rebuilt report loads anew; the wait ends when a pie's centre text begins with the
        // same 7.
        assertTrue(StandInRule.waitUntil { rows(again.requireView().findViewById(R.id.rcvDataReport)).any { it.findViewById<PieChart>(R.id.pcOverviewChart)?.centerText?.startsWith("7") == true } })
    }
}
