package vn.com.cyretro.tms.viewcontroller.department

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import vn.com.cyretro.tms.viewcontroller.department.adddepartment.AddDepartmentBottomSheetFragment
import vn.com.cyretro.tms.viewcontroller.department.tabdepartment.TabDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.tabproject.TabProjectFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.ProjectFragment

/** Jobs 99, 101, 102: open a department from the Projects tab's tree, its projects' report, add a child department to it. */
@RunWith(RobolectricTestRunner::class)
class DepartmentFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private fun open(intent: android.content.Intent) =
        Robolectric.buildActivity(AloneFragmentActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun RecyclerView.row(i: Int): View {
        measure(0, 0); layout(0, 0, 1080, 5000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun openSales(): AloneFragmentActivity {
        standIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        AloneFragmentActivity.with(app).start(ProjectFragment::class.java)
        val projects = open(shadowOf(app).nextStartedActivity)
        val tree = projects.findViewById<RecyclerView>(R.id.recyclerView)
        StandInRule.waitUntil { tree.adapter!!.itemCount > 0 }
        tree.row(0).findViewById<View>(R.id.lnSection).performClick()

        return open(shadowOf(projects).nextStartedActivity)
    }

    @Test
    fun job99_openADepartment() {
        val department = openSales()
        val toolbar = department.findViewById<View>(R.id.toolbar)
        assertEquals("Sales", toolbar.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.VISIBLE, toolbar.findViewById<View>(R.id.ivRight).visibility)
        assertEquals(2, department.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpContent).adapter!!.count)
    }

    @Test
    fun job102_createADepartment() {
        val department = openSales()
        department.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpContent).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        department.supportFragmentManager.fragments.filterIsInstance<TabDepartmentFragment>().single().requireView()
            .findViewById<View>(R.id.rlCreateProject).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = department.supportFragmentManager.fragments.filterIsInstance<AddDepartmentBottomSheetFragment>().single()
        sheet.requireView().findViewById<EditText>(R.id.edtContent).setText("Key accounts")
        sheet.requireView().findViewById<View>(R.id.tvSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val created = standIn.server.where("departments", "DepartmentName", "Key accounts").single()
        assertEquals(1, created.get("ParentID").asInt)
        assertEquals("a1b2c3d4-0001-0000-0000-000000000001", created.getAsJsonArray("Members")[0].asJsonObject.get("UserID").asString)
        assertEquals(false, sheet.isAdded)
    }

    @Test
    fun job101_seeTheReportOnTheDepartmentsProjects() {
        val department = openSales()
        val tab = department.supportFragmentManager.fragments.filterIsInstance<TabProjectFragment>().single().requireView()
        StandInRule.waitUntil { tab.findViewById<RecyclerView>(R.id.rcvProject).adapter?.itemCount == 1 }
        val row = tab.findViewById<RecyclerView>(R.id.rcvProject).row(0)
        assertEquals("Q3 sales campaign", row.findViewById<TextView>(R.id.tvHeader).text.toString())
        assertEquals("0", row.findViewById<TextView>(R.id.tvDone).text.toString())
        assertEquals("3", row.findViewById<TextView>(R.id.tvNotDone).text.toString())
    }
}
