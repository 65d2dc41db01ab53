package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.FilterKanBanBottomSheet
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragmentTest
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.status.StatusFragment

/** Job 88: filter a project's list view by completion status. */
@RunWith(RobolectricTestRunner::class)
class ProjectKanBanFilterFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private fun RecyclerView.rows(): List<View> {
        measure(0, 0); layout(0, 0, 1080, 20000)
        return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    @Test
    fun job88_filterByStatus() {
        standIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        AloneFragmentActivity.with(app).parameters(ProjectKanBanFragment.newBundle(Project(101, "Q3 sales campaign")))
            .start(ProjectKanBanFragment::class.java)
        val screen = ProjectKanBanFragmentTest.open(shadowOf(app).nextStartedActivity)
        ProjectKanBanFragmentTest.chooseView(screen, "List")

        screen.findViewById<View>(R.id.rlFilter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<FilterKanBanBottomSheet>().single()
        val filter = sheet.childFragmentManager.fragments.filterIsInstance<ProjectKanBanFilterFragment>().single()
        filter.requireView().findViewById<RecyclerView>(R.id.rcvDataFilter).rows()
            .first { it.findViewById<TextView>(R.id.tvTitle)?.text == screen.getString(R.string.complete_status) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val status = sheet.childFragmentManager.fragments.filterIsInstance<StatusFragment>().single()
        status.requireView().findViewById<RecyclerView>(R.id.rcvData).rows()[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        filter.requireView().findViewById<View>(R.id.tvApply).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val columns = screen.findViewById<RecyclerView>(R.id.rcvListKanBan)
        val counts = (0 until columns.adapter!!.itemCount).map { i ->
            columns.scrollToPosition(i); columns.measure(0, 0); columns.layout(0, 0, 1080, 20000)
            columns.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<RecyclerView>(R.id.rcvItem).adapter!!.itemCount
        }
        assertEquals(listOf(1, 1, 0), counts)
    }
}
