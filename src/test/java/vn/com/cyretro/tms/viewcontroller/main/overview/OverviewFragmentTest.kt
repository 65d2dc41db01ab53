package vn.com.cyretro.tms.viewcontroller.main.overview

import android.app.Activity
import android.widget.EditText
import com.google.gson.JsonParser
import standin.StandInServer.Companion.obj
import vn.com.cyretro.tms.viewcontroller.main.nps.BottomSheetNPSRating
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.suke.widget.SwitchButton
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.utils.AppPreferences
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens.addTask
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens.closeSeededTasks
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.OverviewAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.bottomsheet.SumTaskEmployeeBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.ReportEmployeeFragment

/** Jobs 19, 22, 24, 26, 28, 30, 32: tab 0's dashboard (TabOverviewFragment with its OverviewFragment page) and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class OverviewFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private val today = LocalDate.now()

    @Before
    fun tasks() {
        standIn.server.closeSeededTasks()
        standIn.server.addTask(9001, "Send the overdue quote", today.minusDays(1))
        standIn.server.addTask(9002, "Confirm today's delivery", today)
        standIn.server.addTask(9003, "Book the venue", today.plusDays(2))
        standIn.server.addTask(9004, "Print the flyers", today.minusDays(2), status = 3, finish = today.minusDays(4))
        standIn.signIn()
    }

    /** The dashboard widget of [type] (4 today's counts, 3 status by organisation), once the server's answer is in. */
    private fun Activity.widget(type: Int, loaded: (View) -> Boolean): View {
        var view: View? = null
        assertTrue(StandInRule.waitUntil {
            val list = findViewById<RecyclerView>(R.id.rcvListData)
            val position = (list?.adapter as? OverviewAdapter)?.getData()?.indexOfFirst { it.type == type } ?: -1
            view = list?.let { Screens.row(it, position) }
            view?.let(loaded) == true
        })
        return view!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun job19_seeTheDashboardWidgets() {
        val screen = Screens.openAlone(TabOverviewFragment::class.java)

        val counts = screen.widget(4) { it.text(R.id.tvCountOutOfDate) == "1" }
        assertEquals("1", counts.text(R.id.tvDue))
        assertEquals("1", counts.text(R.id.tvDueSoon))
        assertEquals("0", counts.text(R.id.tvTaskAssignee))

        val status = screen.widget(3) { it.text(R.id.tvExpired) == "1" }
        assertEquals("1", status.text(R.id.tvDoneEarly))
    }

    @Test
    fun job26_seeTodaysTasksOfOneState() {
        val overview = Screens.openAlone(TabOverviewFragment::class.java)
        overview.widget(4) { it.text(R.id.tvCountOutOfDate) == "1" }.findViewById<View>(R.id.lnExpire).performClick()

        val screen = Screens.open(shadowOf(overview).nextStartedActivity)
        var projects: RecyclerView? = null
        assertTrue(StandInRule.waitUntil { Screens.shownList(screen, R.id.rcvListTaskInReport).also { projects = it } != null })
        val project = Screens.row(projects!!, 0)!!
        assertEquals("Q3 sales campaign", project.text(R.id.tvName))
        assertEquals(listOf("Send the overdue quote"), Screens.texts(project.findViewById(R.id.rvTask), R.id.tvTaskName))
    }

    @Test
    fun job32_reportTaskStatusByOrganisation() {
        val overview = Screens.openAlone(TabOverviewFragment::class.java)
        overview.widget(3) { it.text(R.id.tvExpired) == "1" }.findViewById<View>(R.id.tvReportOrganizationDetail).performClick()

        val screen = Screens.open(shadowOf(overview).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.rcvListReport)
        assertTrue(StandInRule.waitUntil { "Q3 sales campaign" in Screens.texts(list, R.id.tvTabReportName) })
        val row = (0 until list.adapter!!.itemCount).map { Screens.row(list, it)!! }
            .first { it.findViewById<TextView>(R.id.tvTabReportName)?.text == "Q3 sales campaign" }
        assertEquals("1", row.text(R.id.tvExpired))
        assertEquals("1", row.text(R.id.tvDoneEarly))
    }

    @Test
    fun job22_chooseWhichDashboardWidgetsToShow() {
        val overview = Screens.openAlone(TabOverviewFragment::class.java)
        overview.widget(4) { it.text(R.id.tvCountOutOfDate) == "1" }
        overview.findViewById<View>(R.id.ivSetting).performClick()

        val setting = Robolectric.buildActivity(AloneFragmentActivity::class.java, shadowOf(overview).nextStartedActivity).setup()
        setting.get().findViewById<View>(R.id.cardCountTaskToDay).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(setting.get().findViewById<SwitchButton>(R.id.swCountTaskToDay).isChecked)
        assertFalse(AppPreferences.getBoolean("SAVE_CACHE_SETTING_TODAY", true))
        setting.get().onBackPressed()
        setting.pause().stop().destroy()

        val widgets = (overview.findViewById<RecyclerView>(R.id.rcvListData).adapter as OverviewAdapter).getData()!!.map { it.type }
        assertFalse(4 in widgets)
        assertTrue(3 in widgets)
    }

    @Test
    fun job24_rateTheApp() {
        // An dismissed the survey once, so the rating icon offers it again.
        standIn.server.list("surveys").add(obj("UserID" to Screens.AN, "SurveyID" to "nps-task-app", "Finished" to false, "Canceled" to true))
        val overview = Screens.openAlone(TabOverviewFragment::class.java)
        val rating = overview.findViewById<View>(R.id.ivRating)
        assertTrue(StandInRule.waitUntil { rating.visibility == View.VISIBLE })
        rating.performClick()

        var sheet: BottomSheetNPSRating? = null
        assertTrue(StandInRule.waitUntil {
            sheet = overview.supportFragmentManager.fragments.filterIsInstance<BottomSheetNPSRating>().firstOrNull()
            sheet?.view != null
        })
        val view = sheet!!.requireView()
        view.findViewById<View>(R.id.ctvNumber9).performClick()
        view.findViewById<EditText>(R.id.etFeedbackContent).setText("Quick to plan the week")
        view.findViewById<View>(R.id.tvSubmitReview).performClick()

        val answers = JsonParser.parseString(standIn.server.where("surveys", "UserID", Screens.AN).single().get("Result").asString).asJsonArray
        assertEquals(listOf("9", "Quick to plan the week"), answers.map { it.asJsonObject.get("Answer").asString })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.lnCompletedReview).visibility)
        assertEquals(View.GONE, rating.visibility)
    }

    @Test
    fun job28_seeOneEmployeesTasksByType() {
        val overview = Screens.openAlone(TabOverviewFragment::class.java)
        val employees = overview.widget(5) { (it.findViewById<RecyclerView>(R.id.rvData).adapter?.itemCount ?: 0) > 0 }
            .findViewById<RecyclerView>(R.id.rvData)
        (0 until employees.adapter!!.itemCount).map { Screens.row(employees, it)!! }
            .first { it.text(R.id.tvFullName) == "Nguyen Van An" }.performClick()

        val screen = Screens.open(shadowOf(overview).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<ViewPager>(R.id.vpListTaskReport).setCurrentItem(1, false)  // the "not done" tab
        shadowOf(Looper.getMainLooper()).idle()
        var projects: RecyclerView? = null
        assertTrue(StandInRule.waitUntil { Screens.shownList(screen, R.id.rcvListTaskInReport).also { projects = it } != null })
        val project = Screens.row(projects!!, 0)!!
        assertEquals("Q3 sales campaign", project.text(R.id.tvName))
        assertEquals(setOf("Send the overdue quote", "Confirm today's delivery"), Screens.texts(project.findViewById(R.id.rvTask), R.id.tvTaskName).toSet())
    }

    @Test
    fun job30_seeTheFullEmployeeList() {
        val tenant = standIn.server.where("users", "UserID", Screens.AN).single().get("Tenants")
        listOf("Do Van Em", "Ho Thi Gia", "Vu Van Hai", "Ly Thi Kim").forEachIndexed { i, name ->
            standIn.server.list("users").add(obj("UserID" to "staff-$i", "FullName" to name, "Tenants" to tenant))
            standIn.server.addTask(9100 + i, "Task of $name", today, assignee = "staff-$i")
        }
        standIn.server.addTask(9200, "Task of Chi", today, assignee = "a1b2c3d4-0003-0000-0000-000000000003")
        val overview = Screens.openAlone(TabOverviewFragment::class.java)
        val widget = overview.widget(5) { it.findViewById<View>(R.id.tvViewMore).visibility == View.VISIBLE }
        assertEquals(5, widget.findViewById<RecyclerView>(R.id.rvData).adapter!!.itemCount)
        widget.findViewById<View>(R.id.tvViewMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = overview.supportFragmentManager.fragments.filterIsInstance<SumTaskEmployeeBottomSheet>().single()
        val everyone = sheet.requireView().findViewById<RecyclerView>(R.id.rvData)
        assertEquals(6, everyone.adapter!!.itemCount)
        (0 until 6).map { Screens.row(everyone, it)!! }.first { it.text(R.id.tvFullName) == "Vu Van Hai" }.performClick()
        val next = shadowOf(overview).nextStartedActivity
        assertEquals(ReportEmployeeFragment::class.java.name, next.getStringExtra("EXTRA_FRAGMENT_CLASS"))
    }
}
