/*
 * Exercises the department settings screen reached from a department's toolbar: renaming and
 * moving, deleting, leaving, adding members and changing their roles. Each test drives the views,
 * then reads the department rows in standIn.server to see what the app changed, with DepartmentID
 * 1 for Sales and 4 for Marketing. Some dialogs sit in the settings activity's fragment manager
 * and others in the child manager of its MemberInDepartmentFragment; confirm() handles the
 * confirmation kept in the latter.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import androidx.fragment.app.FragmentActivity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.dialog.ModernDialogConfirm
import vn.com.cyretro.tms.base.dialog.ModernDialogInfo
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.addMembers
import vn.com.cyretro.tms.makeManager
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.openDepartment
import vn.com.cyretro.tms.remove
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.recreated
import vn.com.cyretro.tms.rowWith
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment

/** Jobs 103-104: a department's members and settings: add a member, change its role, remove another; rename it and move it under another, delete it (refused while it holds projects), leave it. */
@RunWith(RobolectricTestRunner::class)
class MemberInDepartmentFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /** Opens the department from the Projects tab's tree, then its settings from the toolbar. */
    private fun openSettings(name: String): FragmentActivity {
        val department = openDepartment(standIn, name)
        department.findViewById<View>(R.id.toolbar).findViewById<View>(R.id.ivRight).performClick()
        // The toolbar button starts the settings activity; nextStartedActivity takes that Intent,
        // and open builds it and idles the looper.
        return open(shadowOf(department).nextStartedActivity)
    }

    @Test
    fun job104_renameAndDeleteADepartment() {
        val settings = openSettings("Marketing")
        settings.findViewById<View>(R.id.lnSettingDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // lnSettingDepartment opens a single dialog that edits both the name and the parent
        // department.
        val dialog = settings.supportFragmentManager.fragments.filterIsInstance<DialogChooseParentDepartment>().single().requireView()
        dialog.findViewById<EditText>(R.id.edNameDepartment).setText("Brand marketing")
        dialog.findViewById<View>(R.id.rlKanban).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The parent chooser is the same DialogChooseDepartment used when creating a department,
        // here opened from the rename dialog's rlKanban row.
        rowWith(settings.supportFragmentManager.fragments.filterIsInstance<DialogChooseDepartment>().single().requireView().findViewById(R.id.rcvMember),
            R.id.tvDepartmentName, "Sales").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sales", dialog.findViewById<TextView>(R.id.tvNameKanban).text.toString())
        dialog.findViewById<View>(R.id.tvSave).performClick()
        assertEquals("Brand marketing", standIn.server.where("departments", "DepartmentID", 4).single().get("DepartmentName").asString)
        // Sales is DepartmentID 1, so moving Marketing under it sets ParentID 1.
        assertEquals(1, standIn.server.where("departments", "DepartmentID", 4).single().get("ParentID").asInt)
        assertEquals("Brand marketing", settings.findViewById<TextView>(R.id.tvDepartmentName).text.toString())

        settings.findViewById<View>(R.id.lnDeleteDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Marketing holds no projects, unlike Sales in aDepartmentWithProjectsIsNotDeleted, so
        // this delete goes through and the settings screen finishes.
        confirm(settings)
        assertTrue(standIn.server.where("departments", "DepartmentID", 4).isEmpty())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun job104_leaveADepartmentOnceAnotherManagesIt() {
        val settings = openSettings("Marketing")
        settings.findViewById<View>(R.id.lnOutProject).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // While no other manager is listed, leaving is answered by one info dialog in the
        // activity's manager.
        assertEquals(1, settings.supportFragmentManager.fragments.filterIsInstance<ModernDialogInfo>().size)
        val members = standIn.server.where("departments", "DepartmentID", 4).single().getAsJsonArray("Members")
        // Adds user ...0003 as a department manager directly to Marketing's Members in the store
        // before the second try.
        members.add(com.google.gson.JsonParser.parseString("""{"UserID": "a1b2c3d4-0003-0000-0000-000000000003", "RoleID": "department-manager"}"""))

        settings.findViewById<View>(R.id.lnOutProject).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This confirmation is found in the activity's manager, not in the fragment's child
        // manager that confirm() searches.
        settings.supportFragmentManager.fragments.filterIsInstance<ModernDialogConfirm>().single().requireView().findViewById<View>(R.id.tvYes).performClick()
        assertEquals(listOf("a1b2c3d4-0003-0000-0000-000000000003"), members.map { it.asJsonObject.get("UserID").asString })
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aDepartmentWithProjectsIsNotDeleted() {
        val settings = openSettings("Sales")
        settings.findViewById<View>(R.id.lnDeleteDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        confirm(settings)
        // Sales still exists in the store, and the refusal comes as one info dialog in the
        // fragment's child manager.
        assertEquals(1, standIn.server.where("departments", "DepartmentID", 1).size)
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<MemberInDepartmentFragment>().single()
        assertEquals(1, fragment.childFragmentManager.fragments.filterIsInstance<ModernDialogInfo>().size)

        // open when the phone turns, the question is made again with its words, and so is the settings dialog
        settings.findViewById<View>(R.id.lnDeleteDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = recreated(settings)
        val asked = again.supportFragmentManager.all().filterIsInstance<ModernDialogConfirm>().single().requireView()
        assertEquals(settings.getString(R.string.agree), asked.findViewById<TextView>(R.id.tvYes).text.toString())
        asked.findViewById<View>(R.id.tvNo).performClick()
        // After No closes the question, the settings dialog is opened and the activity is
        // recreated once more, to check that dialog is restored as well.
        again.findViewById<View>(R.id.lnSettingDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(recreated(again).supportFragmentManager.fragments.any { it is DialogChooseParentDepartment })
    }

    /**
     * Taps Yes on the one confirmation in MemberInDepartmentFragment's child manager; single()
     * fails if none or several are open.
     */
    private fun confirm(settings: FragmentActivity) {
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<MemberInDepartmentFragment>().single()
        fragment.childFragmentManager.fragments.filterIsInstance<ModernDialogConfirm>().single().requireView().findViewById<View>(R.id.tvYes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun job103_addAMemberChangeItsRoleRemoveAnother() {
        val settings = openSettings("Sales")
        settings.findViewById<View>(R.id.img_add).performClick()
        // addMembers returns the names the chooser listed: Le Minh Chi, a member of Sales removed
        // below, is not offered.
        assertEquals(listOf("Ho Van Giang", "Tran Thi Binh", "Vu Thi Dao"), addMembers(settings, "Ho Van Giang"))
        fun roleOf(user: String) = standIn.server.where("departments", "DepartmentID", 1).single().getAsJsonArray("Members")
            .map { it.asJsonObject }.singleOrNull { it.get("UserID").asString == user }?.get("RoleID")?.asString
        val giang = "a1b2c3d4-0005-0000-0000-000000000005"
        // A member added this way gets the role department-member until makeManager changes it.
        assertEquals("department-member", roleOf(giang))

        makeManager(settings, rowWith(settings.findViewById(R.id.rcv), R.id.tvName, "Ho Van Giang"))
        assertEquals("department-manager", roleOf(giang))

        remove(settings, rowWith(settings.findViewById(R.id.rcv), R.id.tvName, "Le Minh Chi"))
        val members = standIn.server.where("departments", "DepartmentID", 1).single().getAsJsonArray("Members")
        // After the removal, Sales keeps the signed-in user first and the newly added member
        // second.
        assertEquals(listOf("a1b2c3d4-0001-0000-0000-000000000001", giang), members.map { it.asJsonObject.get("UserID").asString })
    }

    @Test
    fun aMemberPastTheLicencesSeatsIsNotAdded() {
        // Lowers tenant alpha's seat count to 3 before the screen opens; the add is then refused,
        // Sales keeps its 2 members, and a licence alert is shown in the fragment's parent
        // manager.
        standIn.server.where("tenants", "TenantCode", "alpha").single().addProperty("LicenseUsers", 3)
        val settings = openSettings("Sales")
        settings.findViewById<View>(R.id.img_add).performClick()
        addMembers(settings, "Ho Van Giang")
        assertEquals(2, standIn.server.where("departments", "DepartmentID", 1).single().getAsJsonArray("Members").size())
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<MemberInDepartmentFragment>().single()
        assertTrue(fragment.parentFragmentManager.fragments.filterIsInstance<DialogMessageAlertLicense>().isNotEmpty())
    }
}
