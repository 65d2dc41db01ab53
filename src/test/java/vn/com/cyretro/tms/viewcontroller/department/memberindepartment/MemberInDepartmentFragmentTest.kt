package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import vn.com.cyretro.tms.base.dialog.ModernDialogConfirm
import vn.com.cyretro.tms.base.dialog.ModernDialogInfo
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment

/** Jobs 103-104: a department's members and settings: add a member, change its role, remove another; rename it, delete it (refused while it holds projects). */
@RunWith(RobolectricTestRunner::class)
class MemberInDepartmentFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private fun open(intent: android.content.Intent) =
        Robolectric.buildActivity(AloneFragmentActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Opens the department as the Projects tab does, then its settings from the toolbar. */
    private fun openSettings(id: Int, name: String): AloneFragmentActivity {
        standIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        AloneFragmentActivity.with(app).parameters(DepartmentFragment.newBundle(DataDepartmentEntity(departmentID = id, departmentName = name,
            departmentCode = "alpha/${name.lowercase()}"))).start(DepartmentFragment::class.java)
        val department = open(shadowOf(app).nextStartedActivity)
        department.findViewById<View>(R.id.toolbar).findViewById<View>(R.id.ivRight).performClick()
        return open(shadowOf(department).nextStartedActivity)
    }

    @Test
    fun job104_renameAndDeleteADepartment() {
        val settings = openSettings(4, "Marketing")
        settings.findViewById<View>(R.id.lnSettingDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = settings.supportFragmentManager.fragments.filterIsInstance<DialogChooseParentDepartment>().single().requireView()
        dialog.findViewById<EditText>(R.id.edNameDepartment).setText("Brand marketing")
        dialog.findViewById<View>(R.id.tvSave).performClick()
        assertEquals("Brand marketing", standIn.server.where("departments", "DepartmentID", 4).single().get("DepartmentName").asString)
        assertEquals("Brand marketing", settings.findViewById<TextView>(R.id.tvDepartmentName).text.toString())

        settings.findViewById<View>(R.id.lnDeleteDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        confirm(settings)
        assertTrue(standIn.server.where("departments", "DepartmentID", 4).isEmpty())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aDepartmentWithProjectsIsNotDeleted() {
        val settings = openSettings(1, "Sales")
        settings.findViewById<View>(R.id.lnDeleteDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        confirm(settings)
        assertEquals(1, standIn.server.where("departments", "DepartmentID", 1).size)
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<MemberInDepartmentFragment>().single()
        assertEquals(1, fragment.childFragmentManager.fragments.filterIsInstance<ModernDialogInfo>().size)
    }

    private fun confirm(settings: AloneFragmentActivity) {
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<MemberInDepartmentFragment>().single()
        fragment.childFragmentManager.fragments.filterIsInstance<ModernDialogConfirm>().single().requireView().findViewById<View>(R.id.tvYes).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun member(settings: AloneFragmentActivity, name: String) =
        rows(settings.findViewById(R.id.rcv)).single { it.findViewById<TextView>(R.id.tvName)?.text == name }

    @Test
    fun job103_addAMemberChangeItsRoleRemoveAnother() {
        val settings = openSettings(1, "Sales")
        settings.findViewById<View>(R.id.img_add).performClick()
        assertEquals(listOf("Ho Van Giang", "Tran Thi Binh", "Vu Thi Dao"), addMembers(settings, "Ho Van Giang"))
        fun roleOf(user: String) = standIn.server.where("departments", "DepartmentID", 1).single().getAsJsonArray("Members")
            .map { it.asJsonObject }.singleOrNull { it.get("UserID").asString == user }?.get("RoleID")?.asString
        val giang = "a1b2c3d4-0005-0000-0000-000000000005"
        assertEquals("department-member", roleOf(giang))

        makeManager(settings, member(settings, "Ho Van Giang"))
        assertEquals("department-manager", roleOf(giang))

        remove(settings, member(settings, "Le Minh Chi"))
        val members = standIn.server.where("departments", "DepartmentID", 1).single().getAsJsonArray("Members")
        assertEquals(listOf("a1b2c3d4-0001-0000-0000-000000000001", giang), members.map { it.asJsonObject.get("UserID").asString })
    }

    @Test
    fun aMemberPastTheLicencesSeatsIsNotAdded() {
        standIn.server.where("tenants", "TenantCode", "alpha").single().addProperty("LicenseUsers", 3)
        val settings = openSettings(1, "Sales")
        settings.findViewById<View>(R.id.img_add).performClick()
        addMembers(settings, "Ho Van Giang")
        assertEquals(2, standIn.server.where("departments", "DepartmentID", 1).single().getAsJsonArray("Members").size())
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<MemberInDepartmentFragment>().single()
        assertTrue(fragment.parentFragmentManager.fragments.filterIsInstance<DialogMessageAlertLicense>().isNotEmpty())
    }

    companion object {
        /** The rows of [list], laid out. */
        fun rows(list: RecyclerView): List<View> {
            list.measure(0, 0); list.layout(0, 0, 1080, 5000)
            return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
        }

        /** On the add-member screen [from] started: picks the users [names] and adds them in the role offered first; the names it listed. */
        fun addMembers(from: AloneFragmentActivity, vararg names: String): List<String> {
            val add = Robolectric.buildActivity(AloneFragmentActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val listed = rows(add.findViewById(R.id.rvData)).map { it.findViewById<TextView>(R.id.tvName).text.toString() }
            names.forEach { name -> rows(add.findViewById(R.id.rvData)).single { it.findViewById<TextView>(R.id.tvName).text == name }.performClick() }
            add.findViewById<View>(R.id.tvNext).performClick()
            val role = Robolectric.buildActivity(AloneFragmentActivity::class.java, shadowOf(add).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            role.findViewById<View>(R.id.tvForward).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return listed
        }

        /** Makes the member of [row] a manager in the role dialog it opens on [screen]. */
        fun makeManager(screen: AloneFragmentActivity, row: View) {
            row.findViewById<View>(R.id.tvDecentralize).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = screen.supportFragmentManager.fragments.filterIsInstance<DecentralizeDialog>().single().requireView()
            rows(dialog.findViewById(R.id.rcvRole)).single { it.findViewById<TextView>(R.id.rabSelect).text == "Manager" }
                .findViewById<View>(R.id.lnRoot).performClick()
            dialog.findViewById<View>(R.id.tvConfirm).performClick()
        }

        /** Removes the member of [row], confirming on [screen]. */
        fun remove(screen: AloneFragmentActivity, row: View) {
            row.findViewById<View>(R.id.tvDelete).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            screen.supportFragmentManager.fragments.filterIsInstance<DialogMessage>().single().requireView().findViewById<View>(R.id.tvAccept).performClick()
        }
    }
}
