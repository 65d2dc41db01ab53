package vn.com.cyretro.tms.viewcontroller.main.projectkanban

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
import java.time.Duration
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.main.projects.ProjectFragment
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
        /** Signs in, opens MainActivity's Projects tab and taps the project [name] in the department tree. */
        fun openFromProjectsTab(standIn: StandInRule, name: String = "Q3 sales campaign"): AloneFragmentActivity {
            standIn.signIn()
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            main.findViewById<RecyclerView>(R.id.bottomBar).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val tree = main.supportFragmentManager.fragments.filterIsInstance<ProjectFragment>().single().requireView()
                .findViewById<RecyclerView>(R.id.recyclerView)
            StandInRule.waitUntil { tree.adapter!!.itemCount > 0 }
            fun RecyclerView.rows(): List<View> {
                measure(0, 0); layout(0, 0, 1080, 5000)
                return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
            }
            fun projectRow() = tree.rows().flatMap { it.findViewById<RecyclerView>(R.id.recyclerView).rows() }
                .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == name }
            if (projectRow()?.isShown != true) {
                tree.rows().first { d -> d.findViewById<RecyclerView>(R.id.recyclerView).rows().any { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == name } }
                    .findViewById<View>(R.id.rlExpand).performClick()
                shadowOf(android.os.Looper.getMainLooper()).idle()
            }
            projectRow()!!.performClick()
            var intent: Intent? = null
            while (true) intent = shadowOf(main).nextStartedActivity ?: break
            return open(intent!!)
        }

        /** Taps [view], which the user must be able to see. */
        fun tap(view: View) {
            org.junit.Assert.assertTrue(view.isShown)
            view.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        /** The rows of a list, laid out whole. */
        fun rows(list: RecyclerView): List<View> {
            list.measure(0, 0); list.layout(0, 0, 1080, 20000)
            return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
        }

        /** The fragments of type [type] anywhere in [manager] and the managers of its fragments. */
        fun <T : Fragment> all(manager: FragmentManager, type: Class<T>): List<T> =
            manager.fragments.filterIsInstance(type) + manager.fragments.flatMap { all(it.childFragmentManager, type) }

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
