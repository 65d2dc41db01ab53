/*
 * Drives the Projects tab's fragment against the rule's seeded server. Each test opens the tab
 * with projectsTab() and works the department tree, whose rows each hold a nested list of
 * projects. It then checks both the screen and the server's tables: favourites, a new project with
 * its columns, the state and department filters, and a child department's own screen. Sheets and
 * pickers are found in parentFragmentManager or in a sheet's childFragmentManager. The main looper
 * is drained after taps so that a newly shown sheet is attached before the test looks it up.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects

import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.SelectParentDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.AddProjectBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.ProjectStateBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.filterproject.FilterProjectBottomSheet
import vn.com.cyretro.tms.lastStarted
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.projectsTab
import vn.com.cyretro.tms.rowWith
import vn.com.cyretro.tms.rows

/** Jobs 75-78, 80: the Projects tab's department/project tree, favourites, filters, a child department, a new blank project. */
@RunWith(RobolectricTestRunner::class)
class ProjectFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /** The Projects tab's department tree. */
    private fun ProjectFragment.tree() = requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** Taps the row of the department picker that shows [name]. */
    private fun DialogChooseDepartment.pick(name: String) =
        rowWith(requireView().findViewById(R.id.rcvMember), R.id.tvDepartmentName, name).performClick()

    @Test
    fun job75_seeTheDepartmentProjectTree() {
        val screen = projectsTab(standIn)
        val tree = screen.tree()
        // The seeded data has two departments at the top level.
        assertEquals(2, tree.adapter!!.itemCount)
        val sales = rows(tree)[0]
        assertEquals("Sales", sales.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Each department row carries its own RecyclerView of projects under the same id as the
        // tree.
        val projects = sales.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("Retail sales", rows(projects)[0].findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("Q3 sales campaign", rows(projects)[1].findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun job76_favouriteAProject() {
        val screen = projectsTab(standIn)
        val tree = screen.tree()
        // The second project of the first department is Q3 sales campaign, which the server holds
        // as ProjectID 101.
        rows(rows(tree)[0].findViewById(R.id.recyclerView))[1].findViewById<View>(R.id.ivFavorite).performClick()
        assertEquals(1, standIn.server.where("favorites", "ProjectID", 101).size)
        // One favourite makes the favourites section visible, holding that single project.
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.lnFavorite).visibility)
        assertEquals(1, screen.requireView().findViewById<RecyclerView>(R.id.rvProjectFavorite).adapter!!.itemCount)

        // Unfavouriting from the favourites list removes the server's row again.
        rows(screen.requireView().findViewById(R.id.rvProjectFavorite))[0].findViewById<View>(R.id.ivFavorite).performClick()
        assertTrue(standIn.server.where("favorites", "ProjectID", 101).isEmpty())
    }

    @Test
    fun job80_createABlankProjectAndOpenIt() {
        val screen = projectsTab(standIn)
        screen.requireView().findViewById<View>(R.id.ivAdd).performClick()
        // Lets 300 ms of main looper time pass, so anything posted up to that delay has run and
        // the sheet is attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val sheet = screen.parentFragmentManager.fragments.filterIsInstance<AddProjectBottomSheet>().single().requireView()
        sheet.findViewById<EditText>(R.id.edProjectName).setText("Trade fair stand")
        sheet.findViewById<View>(R.id.lnChooseDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The department picker belongs to the add sheet, so it is found in the sheet's
        // childFragmentManager and not in the tab's.
        screen.parentFragmentManager.fragments.filterIsInstance<AddProjectBottomSheet>().single().childFragmentManager.fragments
            .filterIsInstance<DialogChooseDepartment>().single().pick("Marketing")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Marketing", sheet.findViewById<TextView>(R.id.tvDepartment).text.toString())
        sheet.findViewById<View>(R.id.tvSave).performClick()

        val project = standIn.server.where("projects", "ProjectName", "Trade fair stand").single()
        // Choosing Marketing saves the project with DepartmentID 4.
        assertEquals(4, project.get("DepartmentID").asInt)
        // The new blank project gets three kanban columns on the server.
        assertEquals(3, standIn.server.where("kanbans", "ProjectID", project.get("ProjectID").asInt).size)
        // Saving starts the new project's kanban screen, which is opened here so its title can be
        // checked.
        val kanban = open(lastStarted(screen.requireActivity()))
        assertEquals("Trade fair stand", kanban.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    /** Opens the filter sheet, then the sheet of [filter], and taps [option] there. */
    private fun filter(screen: ProjectFragment, filter: Int, option: Int) {
        screen.requireView().findViewById<View>(R.id.ivFilter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first sheet lists the filter types by their string; the tapped type then opens
        // ProjectStateBottomSheet, where the option is picked by its string.
        rowWith(screen.parentFragmentManager.fragments.filterIsInstance<FilterProjectBottomSheet>().single().requireView()
            .findViewById(R.id.rcvTypeTask), R.id.tvTaskType, screen.getString(filter)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        rowWith(screen.parentFragmentManager.fragments.filterIsInstance<ProjectStateBottomSheet>().single().requireView()
            .findViewById(R.id.rvData), R.id.tvTitle, screen.getString(option)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun job77_filterProjectsByStateOrDepartment() {
        // Stores project 101 with Status 2 before the tab loads, so the stored filter has exactly
        // one project to show.
        standIn.server.where("projects", "ProjectID", 101).single().addProperty("Status", 2)
        val screen = projectsTab(standIn)
        val tree = screen.tree()
        assertEquals(2, tree.adapter!!.itemCount)

        filter(screen, R.string.status_project, R.string.project_state_stored)
        // Only the department that holds the stored project is left.
        assertEquals(1, tree.adapter!!.itemCount)
        rowWith(rows(tree)[0].findViewById(R.id.recyclerView), R.id.tvName, "Q3 sales campaign")

        // Status goes back to all first, so the department check below is not narrowed by the
        // state as well.
        filter(screen, R.string.status_project, R.string.project_state_all)
        // The project_search option under the team filter opens the department picker looked up
        // next.
        filter(screen, R.string.filter_project_team, R.string.project_search)
        val picker = screen.parentFragmentManager.fragments.filterIsInstance<DialogChooseDepartment>().single()
        rowWith(picker.requireView().findViewById(R.id.rcvMember), R.id.tvDepartmentName, "Sales")
            .findViewById<View>(R.id.ivForward).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // That child level lives in the picker's childFragmentManager.
        rowWith(picker.childFragmentManager.fragments.filterIsInstance<SelectParentDepartmentFragment>().single().requireView()
            .findViewById(R.id.rcvMember), R.id.tvDepartmentName, "Retail sales").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tree.adapter!!.itemCount)
        // Filtering by Retail sales puts that department at the top of the tree with its single
        // project, Store opening.
        assertEquals("Retail sales", rows(tree)[0].findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(1, rows(tree)[0].findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        rowWith(rows(tree)[0].findViewById(R.id.recyclerView), R.id.tvName, "Store opening")
    }

    @Test
    fun job78_openAChildDepartmentAndFavouriteItsProject() {
        val screen = projectsTab(standIn)
        val tree = screen.tree()
        rowWith(rows(tree)[0].findViewById(R.id.recyclerView), R.id.tvName, "Retail sales").performClick()
        // Tapping the child department starts its own screen, which is opened from the last
        // started intent.
        val child = open(lastStarted(screen.requireActivity()))
        assertEquals("Retail sales", child.findViewById<TextView>(R.id.tvTitleToolbar).text.toString())
        val project = rowWith(child.findViewById(R.id.rvData), R.id.tvName, "Store opening")
        project.findViewById<View>(R.id.ivFavorite).performClick()
        // ProjectID 103 is Store opening, favourited here from the child department's screen.
        assertEquals(1, standIn.server.where("favorites", "ProjectID", 103).size)
    }
}
