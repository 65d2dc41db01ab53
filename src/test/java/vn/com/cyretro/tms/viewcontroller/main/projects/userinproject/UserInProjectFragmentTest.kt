/*
 * Drives a project's information screen, reached from the project's more button. Each test opens
 * it with openInfo() and acts on its fields, dialogs and member list. It then reads the project's
 * record on the rule's server, whose Members array holds each member's UserID and RoleID. Some
 * steps change server records directly, such as a member's role or the tenant's licence seats, to
 * set up the case being tested.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import androidx.fragment.app.FragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.dialog.ModernDialogConfirm
import vn.com.cyretro.tms.base.dialog.ModernDialogInfo
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.addMembers
import vn.com.cyretro.tms.makeManager
import vn.com.cyretro.tms.remove
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.openFromProjectsTab
import vn.com.cyretro.tms.rowWith
import vn.com.cyretro.tms.rows
import vn.com.cyretro.tms.tap
import android.widget.TextView
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.DialogChooseParentDepartment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.SelectParentDepartmentFragment

/** Jobs 82-83: a project's information screen: rename the project, describe it, delete it, leave it; add members, change a role, remove one. */
@RunWith(RobolectricTestRunner::class)
class UserInProjectFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Opens the named project from the Projects tab, taps its more button and opens the activity
     * that tap started.
     */
    private fun openInfo(name: String = "Q3 sales campaign"): FragmentActivity {
        val project = openFromProjectsTab(standIn, name)
        project.findViewById<View>(R.id.ivMore).performClick()
        return open(shadowOf(project).nextStartedActivity)
    }

    @Test
    fun job82_renameAndDeleteAProject() {
        val info = openInfo()
        assertEquals("Q3 sales campaign", info.findViewById<EditText>(R.id.edtProjectName).text.toString())
        info.findViewById<EditText>(R.id.edtProjectName).setText("Q4 sales campaign")
        info.findViewById<EditText>(R.id.edtDescription).setText("Autumn promotions")
        info.findViewById<View>(R.id.tvSave).performClick()
        // Save writes the new name to project 101 and closes the screen.
        assertEquals("Q4 sales campaign", standIn.server.where("projects", "ProjectID", 101).single().get("ProjectName").asString)
        assertTrue(info.isFinishing)

        // Reopened under its new name, the screen shows the description saved with it.
        val again = openInfo("Q4 sales campaign")
        assertEquals("Autumn promotions", again.findViewById<EditText>(R.id.edtDescription).text.toString())
        // the project's department: a child department chosen through its parent's arrow
        tap(again.findViewById(R.id.lnSettingProject))
        val setting = again.supportFragmentManager.fragments.filterIsInstance<DialogChooseParentDepartment>().single().requireView()
        tap(setting.findViewById(R.id.rlKanban))
        val chooser = again.supportFragmentManager.fragments.filterIsInstance<DialogChooseDepartment>().single()
        // The arrow on Sales opens its children in a SelectParentDepartmentFragment inside the
        // chooser, where Retail sales is then picked.
        tap(rowWith(chooser.requireView().findViewById(R.id.rcvMember), R.id.tvDepartmentName, "Sales").findViewById(R.id.ivForward))
        val level = chooser.childFragmentManager.fragments.filterIsInstance<SelectParentDepartmentFragment>().single()
        tap(rowWith(level.requireView().findViewById(R.id.rcvMember), R.id.tvDepartmentName, "Retail sales"))
        assertEquals("Retail sales", setting.findViewById<TextView>(R.id.tvNameKanban).text.toString())
        tap(setting.findViewById(R.id.tvSave))
        // Saving the setting stores project 101 under DepartmentID 5.
        assertEquals(5, standIn.server.where("projects", "ProjectID", 101).single().get("DepartmentID").asInt)
        again.findViewById<View>(R.id.lnDeleteProject).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Deleting needs the confirm dialog's accept; after it, both the project and its tasks are
        // gone from the server.
        again.supportFragmentManager.fragments.filterIsInstance<DialogConfimrMessage>().single().requireView().findViewById<View>(R.id.tvAccept).performClick()
        assertTrue(standIn.server.where("projects", "ProjectID", 101).isEmpty())
        assertTrue(standIn.server.where("tasks", "ProjectID", 101).isEmpty())
        assertTrue(again.isFinishing)
    }

    @Test
    fun job82_leaveAProjectOnceAnotherManagesIt() {
        val info = openInfo()
        info.findViewById<View>(R.id.lnOutProject).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first attempt to leave shows a single ModernDialogInfo and no confirm dialog.
        assertEquals(1, info.supportFragmentManager.fragments.filterIsInstance<ModernDialogInfo>().size)
        val members = standIn.server.where("projects", "ProjectID", 101).single().getAsJsonArray("Members").map { it.asJsonObject }
        // Another member is given the manager role directly on the server, and the next attempt to
        // leave then asks for a confirm.
        members.single { it.get("UserID").asString == "a1b2c3d4-0003-0000-0000-000000000003" }.addProperty("RoleID", "project-manager")

        info.findViewById<View>(R.id.lnOutProject).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Answering yes removes the first user id from Members and leaves two members.
        info.supportFragmentManager.fragments.filterIsInstance<ModernDialogConfirm>().single().requireView().findViewById<View>(R.id.tvYes).performClick()
        val left = standIn.server.where("projects", "ProjectID", 101).single().getAsJsonArray("Members").map { it.asJsonObject.get("UserID").asString }
        assertTrue("a1b2c3d4-0001-0000-0000-000000000001" !in left && left.size == 2)
        assertTrue(info.isFinishing)
    }

    @Test
    fun job83_addMembersChangeARoleRemoveOne() {
        val info = openInfo()
        info.findViewById<View>(R.id.lnAdd).performClick()
        assertEquals(listOf("Ho Van Giang", "Vu Thi Dao"), addMembers(info, "Ho Van Giang", "Vu Thi Dao"))
        // Reads a user's RoleID from the server; it returns null when that user is not in Members,
        // as after removal.
        fun roleOf(user: String) = standIn.server.where("projects", "ProjectID", 101).single().getAsJsonArray("Members")
            .map { it.asJsonObject }.singleOrNull { it.get("UserID").asString == user }?.get("RoleID")?.asString
        val giang = "a1b2c3d4-0005-0000-0000-000000000005"
        val dao = "a1b2c3d4-0006-0000-0000-000000000006"
        // New members join with the project-member role.
        assertEquals("project-member", roleOf(giang))
        assertEquals("project-member", roleOf(dao))

        // makeManager acts on Ho Van Giang's row in rvData, and the server is read again
        // afterwards.
        makeManager(info, rowWith(info.findViewById(R.id.rvData), R.id.tvName, "Ho Van Giang"))
        assertEquals("project-manager", roleOf(giang))

        remove(info, rowWith(info.findViewById(R.id.rvData), R.id.tvName, "Vu Thi Dao"))
        assertEquals(null, roleOf(dao))
        // Three members before, plus two added and one removed, leaves four.
        assertEquals(4, standIn.server.where("projects", "ProjectID", 101).single().getAsJsonArray("Members").size())
    }

    @Test
    fun job83_addOneMemberThenAnother() {
        val info = openInfo()
        info.findViewById<View>(R.id.lnAdd).performClick()
        addMembers(info, "Ho Van Giang")
        info.findViewById<View>(R.id.lnAdd).performClick()
        addMembers(info, "Vu Thi Dao")
        val names = rows(info.findViewById(R.id.rvData)).mapNotNull { it.findViewById<TextView>(R.id.tvName)?.text?.toString() }
        // Each name is counted once, so the second round neither drops nor repeats the first
        // member.
        assertEquals(1, names.count { it == "Ho Van Giang" })
        assertEquals(1, names.count { it == "Vu Thi Dao" })
    }

    @Test
    fun aMemberPastTheLicencesSeatsIsNotAdded() {
        // Sets the licence seats of tenant alpha to 3 before the screen opens.
        standIn.server.where("tenants", "TenantCode", "alpha").single().addProperty("LicenseUsers", 3)
        val info = openInfo()
        info.findViewById<View>(R.id.lnAdd).performClick()
        addMembers(info, "Ho Van Giang")
        // The member count stays at three, so Ho Van Giang was not added and the licence alert is
        // shown instead.
        assertEquals(3, standIn.server.where("projects", "ProjectID", 101).single().getAsJsonArray("Members").size())
        assertTrue(info.supportFragmentManager.fragments.filterIsInstance<DialogMessageAlertLicense>().isNotEmpty())
    }
}
