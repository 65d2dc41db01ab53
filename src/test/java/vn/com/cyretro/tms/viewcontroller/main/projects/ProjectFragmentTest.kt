package vn.com.cyretro.tms.viewcontroller.main.projects

import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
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
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragmentTest
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.AddProjectBottomSheet

/** Jobs 75, 76, 80: the Projects tab's department/project tree, favourites, a new blank project. */
@RunWith(RobolectricTestRunner::class)
class ProjectFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private fun openProjects(): AloneFragmentActivity {
        standIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        AloneFragmentActivity.with(app).start(ProjectFragment::class.java)
        return Robolectric.buildActivity(AloneFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun RecyclerView.row(i: Int): View {
        measure(0, 0); layout(0, 0, 1080, 5000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun job75_seeTheDepartmentProjectTree() {
        val screen = openProjects()
        val tree = screen.findViewById<RecyclerView>(R.id.recyclerView)
        StandInRule.waitUntil { tree.adapter!!.itemCount > 0 }
        assertEquals(2, tree.adapter!!.itemCount)
        val sales = tree.row(0)
        assertEquals("Sales", sales.findViewById<TextView>(R.id.tvTitle).text.toString())
        val projects = sales.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("Q3 sales campaign", projects.row(0).findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun job76_favouriteAProject() {
        val screen = openProjects()
        val tree = screen.findViewById<RecyclerView>(R.id.recyclerView)
        StandInRule.waitUntil { tree.adapter!!.itemCount > 0 }
        tree.row(0).findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.ivFavorite).performClick()
        assertEquals(1, standIn.server.where("favorites", "ProjectID", 101).size)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.lnFavorite).visibility)
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.rvProjectFavorite).adapter!!.itemCount)

        screen.findViewById<RecyclerView>(R.id.rvProjectFavorite).row(0).findViewById<View>(R.id.ivFavorite).performClick()
        assertTrue(standIn.server.where("favorites", "ProjectID", 101).isEmpty())
    }

    @Test
    fun job80_createABlankProjectAndOpenIt() {
        val screen = openProjects()
        screen.findViewById<View>(R.id.ivAdd).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<AddProjectBottomSheet>().single().requireView()
        sheet.findViewById<EditText>(R.id.edProjectName).setText("Trade fair stand")
        sheet.findViewById<View>(R.id.tvSave).performClick()

        val project = standIn.server.where("projects", "ProjectName", "Trade fair stand").single()
        assertEquals(1, project.get("DepartmentID").asInt)
        assertEquals(3, standIn.server.where("kanbans", "ProjectID", project.get("ProjectID").asInt).size)
        val kanban = ProjectKanBanFragmentTest.open(shadowOf(screen).nextStartedActivity)
        assertEquals("Trade fair stand", kanban.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
