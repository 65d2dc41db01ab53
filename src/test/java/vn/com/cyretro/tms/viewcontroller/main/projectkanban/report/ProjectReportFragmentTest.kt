package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.openFromProjectsTab

/** Job 97: the project report, computed from the project's tasks. */
@RunWith(RobolectricTestRunner::class)
class ProjectReportFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job97_seeTheProjectReport() {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "Report")

        val report = screen.findViewById<RecyclerView>(R.id.rcvDataReport)
        report.measure(0, 0); report.layout(0, 0, 1080, 20000)
        val pie = (0 until report.adapter!!.itemCount).mapNotNull { report.findViewHolderForAdapterPosition(it)?.itemView }
            .mapNotNull { it.findViewById<PieChart>(R.id.pcOverviewChart) }.first { it.visibility == View.VISIBLE && it.data != null }
        // project 101 has four tasks, none done
        assertEquals("4", pie.centerText.toString().lines().first())
    }
}
