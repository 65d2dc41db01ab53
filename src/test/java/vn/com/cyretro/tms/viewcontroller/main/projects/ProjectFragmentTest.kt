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
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.SelectParentDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.AddProjectBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.ProjectStateBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.filterproject.FilterProjectBottomSheet

/** Jobs 75-78, 80: the Projects tab's department/project tree, favourites, filters, a child department, a new blank project. */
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

    /** The Projects tab's department tree, once loaded. */
    private fun AloneFragmentActivity.tree() =
        findViewById<RecyclerView>(R.id.recyclerView).also { tree -> StandInRule.waitUntil { tree.adapter!!.itemCount > 0 } }

    /** The row of a list whose [id] view shows [text]. */
    private fun RecyclerView.rowWith(id: Int, text: String): View {
        measure(0, 0); layout(0, 0, 1080, 5000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }.single { it.findViewById<TextView>(id)?.text == text }
    }

    /** Taps the row of the department picker that shows [name]. */
    private fun DialogChooseDepartment.pick(name: String) =
        requireView().findViewById<RecyclerView>(R.id.rcvMember).rowWith(R.id.tvDepartmentName, name).performClick()

    @Test
    fun job75_seeTheDepartmentProjectTree() {
        val screen = openProjects()
        val tree = screen.tree()
        assertEquals(2, tree.adapter!!.itemCount)
        val sales = tree.row(0)
        assertEquals("Sales", sales.findViewById<TextView>(R.id.tvTitle).text.toString())
        val projects = sales.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("Retail sales", projects.row(0).findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("Q3 sales campaign", projects.row(1).findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun job76_favouriteAProject() {
        val screen = openProjects()
        val tree = screen.tree()
        tree.row(0).findViewById<RecyclerView>(R.id.recyclerView).row(1).findViewById<View>(R.id.ivFavorite).performClick()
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
        sheet.findViewById<View>(R.id.lnChooseDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.supportFragmentManager.fragments.filterIsInstance<AddProjectBottomSheet>().single().childFragmentManager.fragments
            .filterIsInstance<DialogChooseDepartment>().single().pick("Marketing")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Marketing", sheet.findViewById<TextView>(R.id.tvDepartment).text.toString())
        sheet.findViewById<View>(R.id.tvSave).performClick()

        val project = standIn.server.where("projects", "ProjectName", "Trade fair stand").single()
        assertEquals(4, project.get("DepartmentID").asInt)
        assertEquals(3, standIn.server.where("kanbans", "ProjectID", project.get("ProjectID").asInt).size)
        val kanban = ProjectKanBanFragmentTest.open(shadowOf(screen).nextStartedActivity)
        assertEquals("Trade fair stand", kanban.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    /** Opens the filter sheet, then the sheet of [filter], and taps [option] there. */
    private fun filter(screen: AloneFragmentActivity, filter: Int, option: Int) {
        screen.findViewById<View>(R.id.ivFilter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.supportFragmentManager.fragments.filterIsInstance<FilterProjectBottomSheet>().single().requireView()
            .findViewById<RecyclerView>(R.id.rcvTypeTask).rowWith(R.id.tvTaskType, screen.getString(filter)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.supportFragmentManager.fragments.filterIsInstance<ProjectStateBottomSheet>().single().requireView()
            .findViewById<RecyclerView>(R.id.rvData).rowWith(R.id.tvTitle, screen.getString(option)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun job77_filterProjectsByStateOrDepartment() {
        standIn.server.where("projects", "ProjectID", 101).single().addProperty("Status", 2)
        val screen = openProjects()
        val tree = screen.tree()
        assertEquals(2, tree.adapter!!.itemCount)

        filter(screen, R.string.status_project, R.string.project_state_stored)
        assertEquals(1, tree.adapter!!.itemCount)
        tree.row(0).findViewById<RecyclerView>(R.id.recyclerView).rowWith(R.id.tvName, "Q3 sales campaign")

        filter(screen, R.string.status_project, R.string.project_state_all)
        filter(screen, R.string.filter_project_team, R.string.project_search)
        val picker = screen.supportFragmentManager.fragments.filterIsInstance<DialogChooseDepartment>().single()
        picker.requireView().findViewById<RecyclerView>(R.id.rcvMember).rowWith(R.id.tvDepartmentName, "Sales")
            .findViewById<View>(R.id.ivForward).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        picker.childFragmentManager.fragments.filterIsInstance<SelectParentDepartmentFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.rcvMember).rowWith(R.id.tvDepartmentName, "Retail sales").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tree.adapter!!.itemCount)
        assertEquals("Retail sales", tree.row(0).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(1, tree.row(0).findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        tree.row(0).findViewById<RecyclerView>(R.id.recyclerView).rowWith(R.id.tvName, "Store opening")
    }

    @Test
    fun job78_openAChildDepartmentAndFavouriteItsProject() {
        val screen = openProjects()
        val tree = screen.tree()
        tree.row(0).findViewById<RecyclerView>(R.id.recyclerView).rowWith(R.id.tvName, "Retail sales").performClick()
        val child = Robolectric.buildActivity(AloneFragmentActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("Retail sales", child.findViewById<TextView>(R.id.tvTitleToolbar).text.toString())
        val project = child.findViewById<RecyclerView>(R.id.rvData).rowWith(R.id.tvName, "Store opening")
        project.findViewById<View>(R.id.ivFavorite).performClick()
        assertEquals(1, standIn.server.where("favorites", "ProjectID", 103).size)
    }
}
