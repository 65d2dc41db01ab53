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
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment

/** Jobs 103-104: a department's members and settings: remove a member; rename it, delete it (refused while it holds projects). */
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

    @Test
    fun job103_removeAMember() {
        val settings = openSettings(1, "Sales")
        val rows = settings.findViewById<RecyclerView>(R.id.rcv)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 5000)
        val chi = (0 until rows.adapter!!.itemCount).mapNotNull { rows.findViewHolderForAdapterPosition(it)?.itemView }
            .single { it.findViewById<TextView>(R.id.tvName)?.text == "Le Minh Chi" }
        chi.findViewById<View>(R.id.tvDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        settings.supportFragmentManager.fragments.filterIsInstance<DialogMessage>().single().requireView().findViewById<View>(R.id.tvAccept).performClick()
        val members = standIn.server.where("departments", "DepartmentID", 1).single().getAsJsonArray("Members")
        assertEquals(listOf("a1b2c3d4-0001-0000-0000-000000000001"), members.map { it.asJsonObject.get("UserID").asString })
    }
}
