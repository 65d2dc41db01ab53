package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate

import androidx.fragment.app.FragmentActivity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember.AddMemberToDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember.OrganizationFragment
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.decentralize.DecentralizeMemberInDepart
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.AddProjectBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projects.dialog.ChooseDepartmentDialog
import vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp.AddProjectTempFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.chooseinfoprojecttemplate.SelectInfoProjectTemplateFragment
import vn.com.cyretro.tms.lastStarted
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.projectsTab
import vn.com.cyretro.tms.recreated
import vn.com.cyretro.tms.rowWith
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.texts

/** Job 81: a project from a template, started from the Projects tab's add sheet. */
@RunWith(RobolectricTestRunner::class)
class ProjectTemplateFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * reified lets filterIsInstance<T> see the type inside this inline helper; idling first lets
     * pending fragment transactions run so the fragment exists, and last() takes the newest one.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> FragmentActivity.screen(): View {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().last().requireView()
    }

    /** From the Projects tab's add sheet, the "Product launch" template's form for the new project. */
    private fun templateForm(): FragmentActivity {
        val projects = projectsTab(standIn)
        projects.requireView().findViewById<View>(R.id.ivAdd).performClick()
        // The 300 ms idle lets the add sheet appear before its template choice is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        projects.requireActivity().screen<AddProjectBottomSheet>().findViewById<View>(R.id.tvChooseTemp).performClick()

        // The template list is a separate activity; open starts the intent the projects screen
        // launched last.
        val templates = open(lastStarted(projects.requireActivity()))
        rowWith(templates.findViewById(R.id.rvProjectTemplate), R.id.tvProjectName, "Product launch").performClick()
        templates.findViewById<View>(R.id.tvContinues).performClick()
        // A second Continue on the template's info screen leads to the new project's form.
        templates.screen<SelectInfoProjectTemplateFragment>().findViewById<View>(R.id.tvContinues).performClick()
        return templates
    }

    @Test
    fun job81_createAProjectFromATemplate() {
        val templates = templateForm()
        val info = templates.screen<AddProjectTempFragment>()
        info.findViewById<EditText>(R.id.edtProjectName).setText("Spring range launch")
        info.findViewById<View>(R.id.lnChooseDepartment).performClick()
        rowWith(templates.screen<ChooseDepartmentDialog>().findViewById(R.id.rcvData), R.id.tvDepartmentName, "Sales")
            .findViewById<View>(R.id.lnRoot).performClick()
        assertEquals("Sales", info.findViewById<TextView>(R.id.tvDepartment).text.toString())
        info.findViewById<View>(R.id.lnAdd).performClick()
        val members = templates.screen<AddMemberToDepartmentFragment>()
        rowWith(members.findViewById(R.id.rvData), R.id.tvName, "Ho Van Giang").performClick()
        members.findViewById<View>(R.id.tvNext).performClick()
        templates.screen<DecentralizeMemberInDepart>().findViewById<View>(R.id.tvForward).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        info.findViewById<View>(R.id.tvSave).performClick()

        val project = standIn.server.where("projects", "ProjectName", "Spring range launch").single()
        // The Sales department picked above must be stored as DepartmentID 1.
        assertEquals(1, project.get("DepartmentID").asInt)
        val id = project.get("ProjectID").asInt
        // The new project's columns follow the template's four columns, in order.
        assertEquals(listOf("Ideas", "Preparing", "Launched", "Reviewed"),
            standIn.server.where("kanbans", "ProjectID", id).map { it.get("KanbanName").asString })
        // Three members in stored order: one project-manager and two project-members.
        assertEquals(listOf("a1b2c3d4-0001-0000-0000-000000000001" to "project-manager", "a1b2c3d4-0005-0000-0000-000000000005" to "project-member",
            "a1b2c3d4-0003-0000-0000-000000000003" to "project-member"),
            project.getAsJsonArray("Members").map { it.asJsonObject.get("UserID").asString to it.asJsonObject.get("RoleID").asString })
        // Saving also starts the new project's screen, whose title is the project name.
        val kanban = open(shadowOf(templates).nextStartedActivity)
        assertEquals("Spring range launch", kanban.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun job81_theDepartmentListOpenWhenThePhoneTurnsIsMadeAgain() {
        val templates = templateForm()
        templates.screen<AddProjectTempFragment>().findViewById<View>(R.id.lnChooseDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The department list is opened and left open when the activity is rebuilt; it must be
        // there again afterwards.
        assertTrue(recreated(templates).supportFragmentManager.fragments.any { it is ChooseDepartmentDialog })
    }

    @Test
    fun job81_chooseTheUnitOfTheMembersToAdd() {
        val templates = templateForm()
        templates.screen<AddProjectTempFragment>().findViewById<View>(R.id.lnAdd).performClick()
        tap(templates.screen<AddMemberToDepartmentFragment>().findViewById(R.id.lnOrganization))
        tap(rowWith(templates.screen<OrganizationFragment>().findViewById(R.id.rcvData), R.id.tvOrganizationName, "Sales").findViewById(R.id.lnRoot))
        val members = templates.screen<AddMemberToDepartmentFragment>()
        // Choosing the unit "Sales" shows its name on the member screen.
        assertEquals("Sales", members.findViewById<TextView>(R.id.tvOrganization).text.toString())
        // the unit list, open when the phone turns, is made again
        tap(members.findViewById(R.id.lnOrganization))
        // The unit list is left open while the activity is rebuilt, and it must list its units
        // again.
        val again = recreated(templates)
        assertTrue(texts(again.screen<OrganizationFragment>().findViewById(R.id.rcvData)).containsAll(listOf("Alpha Trading JSC", "Sales")))
    }
}
