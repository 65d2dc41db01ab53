/*
 * Drives the department screens in Robolectric the way a user reaches them: the Projects tab's
 * tree opens a department whose pager has two pages, a projects report and a child-departments
 * report. Each test seeds or edits rows on standIn.server and walks the screens through the shared
 * helpers (openDepartment, rows, rowWith, open, lastStarted). It then checks what the views show
 * or what the server's store holds afterwards. A tap that posts work or a fragment transaction is
 * usually followed by idling the main looper, so the next lookup finds the new views.
 */
package vn.com.cyretro.tms.viewcontroller.department

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.viewcontroller.department.adddepartment.AddDepartmentBottomSheetFragment
import vn.com.cyretro.tms.viewcontroller.department.dialog.DepartmentReportSettingBottomsheet
import vn.com.cyretro.tms.viewcontroller.department.setting.SettingReportDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.tabdepartment.TabDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.tabproject.TabProjectFragment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.DialogChooseDepartment
import vn.com.cyretro.tms.addTask
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.lastStarted
import vn.com.cyretro.tms.tasksListed
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.openDepartment
import vn.com.cyretro.tms.projectsTab
import vn.com.cyretro.tms.texts
import vn.com.cyretro.tms.rowWith
import vn.com.cyretro.tms.rows

/** Jobs 99-102: open a department from the Projects tab's tree, its child departments' and projects' reports, add a department under a chosen parent, with members chosen from the company's users. */
@RunWith(RobolectricTestRunner::class)
class DepartmentFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /** Taps the middle of [chart], where its only bar stands, once drawn as the screen draws it; the list it opens gets its answers through the main looper. */
    private fun tapTheOnlyBar(chart: BarChart) {
        // Bitmap.createBitmap throws on a zero width or height, so the chart must already be laid
        // out at a real size before it is drawn below.
        assertTrue(chart.isShown)
        chart.draw(Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)))
        // Must come before the touch, because AndroidSchedulers.mainThread() asks this handler for
        // its scheduler on each call made after it is set.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        // A DOWN then an UP at the same point, 10 ms apart, makes one tap at the chart's centre.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.width / 2f, chart.height / 2f, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, chart.width / 2f, chart.height / 2f, 0))
    }

    @Test
    fun job99_openADepartment() {
        // openDepartment signs in, taps the Sales heading in the Projects tab's tree and opens the
        // activity that tap started.
        val department = openDepartment(standIn, "Sales")
        val toolbar = department.findViewById<View>(R.id.toolbar)
        assertEquals("Sales", toolbar.findViewById<TextView>(R.id.tvTitle).text.toString())
        // ivRight is the toolbar button that MemberInDepartmentFragmentTest's openSettings taps to
        // reach the department's settings.
        assertEquals(View.VISIBLE, toolbar.findViewById<View>(R.id.ivRight).visibility)
        // The two pages are the projects report at item 0 and the child departments at item 1, as
        // the other tests reach them.
        assertEquals(2, department.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpContent).adapter!!.count)
    }

    @Test
    fun job102_createADepartment() {
        // Opens Sales by hand rather than through openDepartment so that projects stays in scope:
        // after saving, the new department is started from the Projects tab's activity.
        val projects = projectsTab(standIn)
        rowWith(projects.requireView().findViewById(R.id.recyclerView), R.id.tvTitle, "Sales").findViewById<View>(R.id.lnSection).performClick()
        val department = open(lastStarted(projects.requireActivity()))
        // Page 1 holds TabDepartmentFragment; idling lets the pager attach it before the search
        // through all() below, which also walks child fragment managers.
        department.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpContent).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        department.supportFragmentManager.all().filterIsInstance<TabDepartmentFragment>().single().requireView()
            .findViewById<View>(R.id.rlCreateProject).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = department.supportFragmentManager.all().filterIsInstance<AddDepartmentBottomSheetFragment>().single()
        sheet.requireView().findViewById<EditText>(R.id.edtContent).setText("Key accounts")
        sheet.requireView().findViewById<View>(R.id.rlSelectParentDepartment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val parents = department.supportFragmentManager.all().filterIsInstance<DialogChooseDepartment>().single().requireView()
            .findViewById<RecyclerView>(R.id.rcvMember)
        // Marketing is DepartmentID 4 in the seeded store (the rename test relies on this too),
        // hence ParentID 4 in the check below.
        rowWith(parents, R.id.tvDepartmentName, "Marketing").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Marketing", sheet.requireView().findViewById<TextView>(R.id.tvParentDepartment).text.toString())
        sheet.requireView().findViewById<View>(R.id.rlAddMember).performClick()
        // rlAddMember starts the add-member screen from the department activity, so lastStarted on
        // that activity returns its Intent.
        val add = open(lastStarted(department))
        // Four users are offered; Vu Thi Dao, picked next, is user ...0006 in the members check
        // below.
        assertEquals(listOf("Ho Van Giang", "Le Minh Chi", "Tran Thi Binh", "Vu Thi Dao"), texts(add.findViewById(R.id.rvData), R.id.tvName))
        rowWith(add.findViewById(R.id.rvData), R.id.tvName, "Vu Thi Dao").performClick()
        add.findViewById<View>(R.id.tvNext).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // tvForward is looked up in the same activity as tvNext, after idling, not in a newly
        // started one.
        add.findViewById<View>(R.id.tvForward).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<View>(R.id.tvSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if saving stored no department of that name, or more than one.
        val created = standIn.server.where("departments", "DepartmentName", "Key accounts").single()
        assertEquals(4, created.get("ParentID").asInt)
        // The signed-in user ...0001 (AN in Screens.kt) is listed first, ahead of the member who
        // was picked.
        assertEquals(listOf("a1b2c3d4-0001-0000-0000-000000000001", "a1b2c3d4-0006-0000-0000-000000000006"),
            created.getAsJsonArray("Members").map { it.asJsonObject.get("UserID").asString })
        assertEquals(false, sheet.isAdded)
        // the Projects tab opens the new department, which stays open under its name
        val opened = open(lastStarted(projects.requireActivity()))
        assertEquals("Key accounts", opened.findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).text.toString())
        // The opened department must not close itself straight after loading.
        assertEquals(false, opened.isFinishing)
    }

    @Test
    fun job101_seeTheReportOnTheDepartmentsProjects() {
        val today = LocalDate.now()
        // Task 9001 in project 101 ends tomorrow and was done today; with the seeded tasks, the
        // project row below counts 1 done and 3 not done.
        standIn.server.addTask(9001, "Sign the supplier contract", today.plusDays(1), status = 3, finish = today)
        val department = openDepartment(standIn, "Sales")
        val tab = department.supportFragmentManager.all().filterIsInstance<TabProjectFragment>().single().requireView()
        // Waits until the project list holds exactly its one row; rows then lays the list out at
        // full height so row 0 has a view.
        StandInRule.waitUntil { tab.findViewById<RecyclerView>(R.id.rcvProject).adapter?.itemCount == 1 }
        val row = rows(tab.findViewById<RecyclerView>(R.id.rcvProject))[0]
        assertEquals("Q3 sales campaign", row.findViewById<TextView>(R.id.tvHeader).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.tvDone).text.toString())
        assertEquals("3", row.findViewById<TextView>(R.id.tvNotDone).text.toString())

        // The project's bar (the chart's only one, drawn as the screen draws it) opens its tasks, on the tab of those done early
        tapTheOnlyBar(tab.findViewById(R.id.combinedChart))
        // lastStarted(department) is the Intent the bar tap started; tasksListed opens it and
        // reads the task names on its visible page.
        assertEquals(listOf("Sign the supplier contract"), tasksListed(lastStarted(department)))
    }

    @Test
    fun job100_seeTheChildDepartmentsReportForAPeriod() {
        val today = LocalDate.now()
        standIn.server.addTask(9001, "Sign the shop lease", today.plusDays(1), status = 3, finish = today)
        // Moves the new task from project 101 to 103; the child department's bar below lists it.
        standIn.server.where("tasks", "TaskID", 9001).single().addProperty("ProjectID", 103)
        val department = openDepartment(standIn, "Sales")
        department.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpContent).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val tab = department.supportFragmentManager.all().filterIsInstance<TabDepartmentFragment>().single().requireView()
        val child = rows(tab.findViewById<RecyclerView>(R.id.rcvProject))[0]
        assertEquals("Retail sales", child.findViewById<TextView>(R.id.tvHeader).text.toString())

        // The gear opens the report settings as a fragment in the department activity's own
        // manager, where the next line finds it.
        tab.findViewById<View>(R.id.ivSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = department.supportFragmentManager.fragments.filterIsInstance<SettingReportDepartmentFragment>().single()
        settings.requireView().findViewById<View>(R.id.clOptionReport).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The label comes from EnumTimeFilter's string resource, so the row lookup and the later
        // checks compare against the app's own text.
        val thisYear = department.getString(EnumTimeFilter.THIS_YEAR.title)
        val periods = settings.childFragmentManager.fragments.filterIsInstance<DepartmentReportSettingBottomsheet>().single().requireView()
            .findViewById<RecyclerView>(R.id.rvData)
        rowWith(periods, R.id.tv, thisYear).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(thisYear, settings.requireView().findViewById<TextView>(R.id.tvTimeSelected).text.toString())
        // tvRight in the settings toolbar applies the choice; the tab then shows the period in
        // tvTime and still lists Retail sales.
        settings.requireView().findViewById<View>(R.id.tbSettingDepartment).findViewById<View>(R.id.tvRight).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(thisYear, tab.findViewById<TextView>(R.id.tvTime).text.toString())
        assertEquals("Retail sales", rows(tab.findViewById<RecyclerView>(R.id.rcvProject))[0].findViewById<TextView>(R.id.tvHeader).text.toString())

        // the child department's bar (the chart's only one) opens its tasks, on the tab of those done early
        tapTheOnlyBar(tab.findViewById(R.id.combinedChart))
        assertEquals(listOf("Sign the shop lease"), tasksListed(lastStarted(department)))

        // the system makes the department's tabs again when the phone turns
        department.recreate()
        // Nothing is asserted after this, so the test fails here only if rebuilding the
        // department's tabs throws.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
