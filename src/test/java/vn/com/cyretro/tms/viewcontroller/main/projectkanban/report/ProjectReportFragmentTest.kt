package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.AN
import vn.com.cyretro.tms.addTask
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.rowWith
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter.ReportSumByTaskByUserAdapter
import vn.com.cyretro.tms.rows
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.viewcontroller.main.report.ListTaskInReportActivity
import vn.com.cyretro.tms.openFromProjectsTab

/** Job 97: the project report, computed from the project's tasks. */
@RunWith(RobolectricTestRunner::class)
class ProjectReportFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job97_seeTheProjectReport() {
        standIn.server.addTask(9001, "Sign the supplier contract", LocalDate.now(), status = 3, finish = LocalDate.now())
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "Report")

        val report = screen.findViewById<RecyclerView>(R.id.rcvDataReport)
        report.measure(0, 0); report.layout(0, 0, 1080, 20000)
        val pie = (0 until report.adapter!!.itemCount).mapNotNull { report.findViewHolderForAdapterPosition(it)?.itemView }
            .mapNotNull { it.findViewById<PieChart>(R.id.pcOverviewChart) }.first { it.visibility == View.VISIBLE && it.data != null }
        // project 101 has four tasks, none done, and the one added
        assertEquals("5", pie.centerText.toString().lines().first())

        // by employee (last 7 days): An's row counts the task done today; its bar opens An's tasks
        val byUser = rows(report).mapNotNull { it.findViewById<RecyclerView>(R.id.rcvData) }.single { it.adapter is ReportSumByTaskByUserAdapter }
        val an = rowWith(byUser, R.id.tvUser, "Nguyen Van An")
        assertEquals("1", an.findViewById<TextView>(R.id.tvDone).text.toString())
        tap(an.findViewById(R.id.progressDone))
        val tasks = shadowOf(screen).nextStartedActivity
        assertEquals(ListTaskInReportActivity::class.java.name, tasks.component!!.className)
        assertEquals(AN, tasks.getStringExtra("ASSIGNEEID"))
    }
}
