package vn.com.cyretro.tms.viewcontroller.main.projectkanban

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.chooseoption.BottomSheetWatchProjectKanBan

/** Job 84: open a project and switch between its views. */
@RunWith(RobolectricTestRunner::class)
class ProjectKanBanFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job84_openAProjectAndSwitchView() {
        standIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        AloneFragmentActivity.with(app).parameters(ProjectKanBanFragment.newBundle(Project(101, "Q3 sales campaign")))
            .start(ProjectKanBanFragment::class.java)
        val screen = open(shadowOf(app).nextStartedActivity)
        assertEquals("Q3 sales campaign", screen.findViewById<TextView>(R.id.tvTitle).text.toString())

        chooseView(screen, "Calendar")
        assertEquals(2, screen.findViewById<ViewPager>(R.id.noneSwipePager).currentItem)
        assertEquals("Calendar", screen.findViewById<TextView>(R.id.tvChooseOption).text.toString())
    }

    companion object {
        fun open(intent: Intent): AloneFragmentActivity {
            val screen = Robolectric.buildActivity(AloneFragmentActivity::class.java, intent).setup().get()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            return screen
        }

        /** Picks a view (Board, List, Calendar, ...) in the project's view chooser. */
        fun chooseView(screen: AloneFragmentActivity, name: String) {
            screen.findViewById<View>(R.id.rlChooseOption).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val views = screen.supportFragmentManager.fragments.filterIsInstance<BottomSheetWatchProjectKanBan>().last()
            val rows = views.requireView().findViewById<RecyclerView>(R.id.rvData)
            rows.measure(0, 0); rows.layout(0, 0, 1080, 3000)
            (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tvTitleTextIconCheck).text == name }.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }
}
