package vn.com.cyretro.tms.viewcontroller.main.overview

import android.content.ContextWrapper
import android.widget.EditText
import vn.com.cyretro.tms.tapDay
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.tapRowWithText
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.reasondelaytime.ReasonDelayDialog
import com.google.gson.JsonParser
import standin.StandInServer.Companion.obj
import vn.com.cyretro.tms.viewcontroller.main.nps.BottomSheetNPSRating
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowToast
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import androidx.viewpager.widget.ViewPager
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import android.view.ViewGroup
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
import vn.com.cyretro.tms.addTask
import vn.com.cyretro.tms.closeSeededTasks
import vn.com.cyretro.tms.organisationReport
import vn.com.cyretro.tms.tab
import vn.com.cyretro.tms.widget
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.recreated
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.BatchDeliveryFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.OverviewAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.bottomsheet.AddNewBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.popup.SettingOptionReportBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee.LoadMoreTaskReportBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask.LoadMoreReportSumTaskBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.bottomsheet.SumTaskEmployeeBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.DialogAddTask
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.ReportEmployeeFragment
import vn.com.cyretro.tms.AN
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.overviewTab
import vn.com.cyretro.tms.row
import vn.com.cyretro.tms.shownList
import vn.com.cyretro.tms.texts
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.rowsOf

/** Jobs 19, 20, 21, 22, 24, 26-30, 32, 33: tab 0's dashboard (TabOverviewFragment with its OverviewFragment page) and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class OverviewFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Every seeded date is an offset from this value, so the assertions hold whatever day the
     * suite runs.
     */
    private val today = LocalDate.now()

    @Before
    fun tasks() {
        // Runs before the tasks are added, so the seeded tasks the server starts with don't feed
        // the counts asserted in the tests.
        standIn.server.closeSeededTasks()
        standIn.server.addTask(9001, "Send the overdue quote", today.minusDays(1))
        standIn.server.addTask(9002, "Confirm today's delivery", today)
        standIn.server.addTask(9003, "Book the venue", today.plusDays(2))
        // Task 9004 is due two days ago but finished four days ago with status 3, so it is the one
        // task the widgets count as done early rather than overdue.
        standIn.server.addTask(9004, "Print the flyers", today.minusDays(2), status = 3, finish = today.minusDays(4))
        // Signing in comes after seeding, so the first load of the dashboard already sees the four
        // tasks.
        standIn.signIn()
    }

    /**
     * A missing id gives a null view, and reading its text then throws, which fails the test.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun job19_seeTheDashboardWidgets() {
        val screen = overviewTab()

        // Only 9001 (due yesterday) is overdue and still open, which gives "1". Task 9004 is past
        // its date too but is finished, so it is not in this count.
        val counts = screen.widget(4) { it.text(R.id.tvCountOutOfDate) == "1" }
        // Task 9002 (due today) and task 9003 (due in two days) give the two counts of 1 checked
        // here.
        assertEquals("1", counts.text(R.id.tvDue))
        assertEquals("1", counts.text(R.id.tvDueSoon))
        assertEquals("0", counts.text(R.id.tvTaskAssignee))

        // The status widget is matched once its expired count reads 1. The done-early count comes
        // from 9004 alone.
        val status = screen.widget(3) { it.text(R.id.tvExpired) == "1" }
        assertEquals("1", status.text(R.id.tvDoneEarly))

        // Only the three open tasks are listed, ordered by due date from yesterday to two days
        // ahead. Finished 9004 is left out.
        assertEquals(listOf("Send the overdue quote", "Confirm today's delivery", "Book the venue"), texts(screen.todayTasks(3), R.id.tvTaskName))

        // tasks by employee: An's row draws its bar (done and not done) at the bar's height, once the bar is laid out
        val employees = screen.widget(5) { (it.findViewById<RecyclerView>(R.id.rvData).adapter?.itemCount ?: 0) > 0 }.findViewById<RecyclerView>(R.id.rvData)
        // Advancing the clock one second lets the bar's layout run, so its height is set before it
        // is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val bar = rowsOf(employees).first { it.text(R.id.tvFullName) == "Nguyen Van An" }.findViewById<ViewGroup>(R.id.lnProgress)
        // Two children are the done and not-done segments.
        assertEquals(2, bar.childCount)
        // Every segment must be as tall as the bar itself, and the bar must have a nonzero height.
        assertTrue(bar.height > 0 && (0 until 2).all { bar.getChildAt(it).layoutParams.height == bar.height })
    }

    /** The list of the "my tasks today" widget, once it shows [count] tasks. */
    private fun FragmentActivity.todayTasks(count: Int): RecyclerView =
        widget(1) { it.findViewById<RecyclerView>(R.id.rcvData).adapter?.itemCount == count }.findViewById(R.id.rcvData)

    /**
     * The overdue task gets the delay-reason flag, and the task due today gets the flag that makes
     * finishing ask first.
     */
    @Test
    fun job20_actOnTasksOfTheTodayWidget() {
        // The project asks before a task is finished (done tasks may not be edited there).
        standIn.server.where("tasks", "TaskID", 9002).single().addProperty("IsNotAllowEditTaskDone", 1)
        // With this flag on 9001, moving its due date later opens the reason dialog further down.
        standIn.server.where("tasks", "TaskID", 9001).single().addProperty("isHasDelayTime", 1)
        val overview = overviewTab()
        // Index 1 is "Confirm today's delivery" because the list is ordered by due date
        // (yesterday, today, in two days).
        val row = row(overview.todayTasks(3), 1)!!
        assertEquals("Confirm today's delivery", row.text(R.id.tvTaskName))
        row.findViewById<View>(R.id.ivCheck).performClick()
        // The confirm dialog is shown by a fragment transaction, which only lands once the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if zero or several confirm dialogs are open.
        val confirm = overview.supportFragmentManager.all().filterIsInstance<DialogConfimrMessage>().single()
        confirm.requireView().findViewById<View>(R.id.tvAccept).performClick()
        // The stored status moves from 2 to 3. The refused case below shows 2 left in place.
        assertEquals(3, standIn.server.where("tasks", "TaskID", 9002).single().get("Status").asInt)
        // The finished task drops out of the widget, leaving two rows.
        assertEquals(listOf("Send the overdue quote", "Book the venue"), texts(overview.todayTasks(2), R.id.tvTaskName))

        // A later due date: the project asks why the task is late.
        row(overview.todayTasks(2), 0)!!.findViewById<View>(R.id.tvTime).performClick()
        // Lets the date form attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val form = overview.supportFragmentManager.all().filterIsInstance<FormDateDialog>().single()
        form.requireView().findViewById<View>(R.id.lnEndDate).performClick()
        // Three days ahead is later than 9001's current due date of yesterday, so the reason
        // dialog must appear.
        val due = today.plusDays(3)
        tapDay(form.requireView().findViewById(R.id.calendar), due)
        form.requireView().findViewById<View>(R.id.tvDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The reason dialog appears only because the new date is later and the task carries
        // isHasDelayTime.
        val reason = overview.supportFragmentManager.all().filterIsInstance<ReasonDelayDialog>().single().requireView()
        reason.findViewById<EditText>(R.id.edReason).setText("Waiting for the customer")
        reason.findViewById<View>(R.id.tvAccept).performClick()
        // Exactly one delay record must be stored, carrying the typed reason.
        assertEquals("Waiting for the customer", standIn.server.list("delayHistory").single().asJsonObject.get("Reason")?.asString)
        // The server keeps a date-time string, so only the ISO date prefix is compared and the
        // time part is ignored.
        assertTrue(standIn.server.where("tasks", "TaskID", 9001).single().get("EndDate").asString.startsWith(due.toString()))

        // Chi takes over "Book the venue".
        val rows = overview.todayTasks(2)
        // Found by name, not by index. After the move, 9003 (in two days) sorts before 9001 (in
        // three days), so positions changed.
        rowsOf(rows).first { it.text(R.id.tvTaskName) == "Book the venue" }.findViewById<View>(R.id.avAvatar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val members = overview.supportFragmentManager.all().filterIsInstance<ImplementAndRelateDialog>().single().requireView()
        // The member list loads asynchronously, so the test waits until all three members are
        // bound before tapping one.
        assertTrue(StandInRule.waitUntil { members.findViewById<RecyclerView>(R.id.rcvMember).adapter?.itemCount == 3 })
        tapRowWithText(members.findViewById(R.id.rcvMember), "Le Minh Chi")
        members.findViewById<View>(R.id.tvDone).performClick()
        // The assignee stored for 9003 must be the ID the test expects for the member row it
        // tapped.
        assertEquals("a1b2c3d4-0003-0000-0000-000000000003", standIn.server.where("tasks", "TaskID", 9003).single().get("AssigneeID").asString)

        // batch delivery, open when the phone turns, is made again, and its back row still closes it
        rowsOf(overview.todayTasks(2)).first { it.text(R.id.tvTaskName) == "Book the venue" }.findViewById<View>(R.id.avAvatar).performClick()
        // Lets the member dialog attach again.
        shadowOf(Looper.getMainLooper()).idle()
        // Opens batch delivery from the same member dialog.
        overview.supportFragmentManager.all().filterIsInstance<ImplementAndRelateDialog>().single().requireView().findViewById<View>(R.id.rlBatchDelivery).performClick()
        // The batch delivery fragment must be attached before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating the activity mimics a rotation. The fragment found afterwards is the one the
        // system rebuilt.
        val again = recreated(overview)
        // The back row of the rebuilt fragment must still remove it from the fragment manager.
        tap(again.supportFragmentManager.all().filterIsInstance<BatchDeliveryFragment>().single().requireView().findViewById(R.id.ivBack))
        // No batch delivery fragment remains anywhere in the activity's fragment managers.
        assertTrue(again.supportFragmentManager.all().none { it is BatchDeliveryFragment })
    }

    @Test
    fun job20_bringADueDateForward() {
        // The project asks why a task is late; an earlier due date needs no reason and is saved as it is.
        standIn.server.where("tasks", "TaskID", 9003).single().addProperty("isHasDelayTime", 1)
        // 9003 is flagged as asking for a delay reason, yet the date chosen below is earlier, so
        // no reason is asked.
        val overview = overviewTab()
        rowsOf(overview.todayTasks(3)).first { it.text(R.id.tvTaskName) == "Book the venue" }.findViewById<View>(R.id.tvTime).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = overview.supportFragmentManager.all().filterIsInstance<FormDateDialog>().single()
        form.requireView().findViewById<View>(R.id.lnEndDate).performClick()
        // One day ahead is before 9003's current date of two days ahead, so this brings the due
        // date forward.
        val due = today.plusDays(1)
        tapDay(form.requireView().findViewById(R.id.calendar), due)
        form.requireView().findViewById<View>(R.id.tvDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No reason dialog means the earlier date is saved straight away.
        assertTrue(overview.supportFragmentManager.all().filterIsInstance<ReasonDelayDialog>().isEmpty())
        // The new date is checked by its ISO prefix, as in the later-date case.
        assertTrue(standIn.server.where("tasks", "TaskID", 9003).single().get("EndDate").asString.startsWith(due.toString()))
    }

    /**
     * Takes away the signed-in member's rights on the task due today, then tries to finish it.
     */
    @Test
    fun job20_markDoneRefusedWithoutPermission() {
        // An is only a member of the project and the task is Chi's: its assignee may not finish it.
        standIn.server.where("projects", "ProjectID", 101).single().getAsJsonArray("Members").map { it.asJsonObject }
            .single { it.get("UserID").asString == AN }.addProperty("RoleID", "project-member")
        // The task gets an owner other than the member whose UserID is AN, and the test checks
        // that finishing it is refused.
        standIn.server.where("tasks", "TaskID", 9002).single().addProperty("OwnerID", "a1b2c3d4-0003-0000-0000-000000000003")
        // Signs in a second time so the session starts after the role and owner edits, not before
        // them.
        standIn.signIn()
        val overview = overviewTab()
        row(overview.todayTasks(3), 1)!!.findViewById<View>(R.id.ivCheck).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The toast uses a custom layout, so its message is read from that view. Either !! fails
        // the test if no toast was shown.
        val toast = ShadowToast.getLatestToast()!!.view!!.findViewById<TextView>(R.id.tvMessageToast)
        assertEquals(overview.getString(R.string.no_permission), toast.text.toString())
        // Status stays at 2, so nothing was written to the server.
        assertEquals(2, standIn.server.where("tasks", "TaskID", 9002).single().get("Status").asInt)
    }

    /**
     * The add button on the tab's toolbar opens a sheet of three choices. Its first choice starts
     * the add-task screen.
     */
    @Test
    fun job21_openTheQuickAddMenu() {
        val overview = overviewTab()
        val add = overview.tab.findViewById<View>(R.id.ivOverviewAddTask)
        // The button must be on screen, not only present in the hierarchy.
        assertTrue(add.isShown)
        add.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = overview.supportFragmentManager.all().filterIsInstance<AddNewBottomSheet>().single()
        val items = sheet.requireView().findViewById<RecyclerView>(R.id.rvData)
        // The order is checked as well as the contents: task, project, department.
        assertEquals(listOf(overview.getString(R.string.tab_task), overview.getString(R.string.tab_project), overview.getString(R.string.department)),
            texts(items, R.id.tvTitle))
        row(items, 0)!!.performClick()
        // nextStartedActivity takes the intent the tap started. The extra names the fragment class
        // the started activity hosts.
        assertEquals(DialogAddTask::class.java.name, shadowOf(overview).nextStartedActivity.getStringExtra("EXTRA_FRAGMENT_CLASS"))
    }

    /** The overdue tasks of today's counts ([count] of them), by project: the first project's row. */
    private fun FragmentActivity.overdueTasks(count: Int): View {
        // Taps the overdue block only once the count reads the expected number, so the report
        // opens on loaded data.
        widget(4) { it.text(R.id.tvCountOutOfDate) == "$count" }.findViewById<View>(R.id.lnExpire).performClick()
        // Builds the activity the tap asked for, from the captured intent.
        val screen = open(shadowOf(this).nextStartedActivity)
        var projects: RecyclerView? = null
        // The lambda stores the list in projects as a side effect, which is why it is a var
        // checked for null after the wait.
        assertTrue(StandInRule.waitUntil { shownList(screen, R.id.rcvListTaskInReport).also { projects = it } != null })
        // Both !! fail the test if the list never appeared or has no first row.
        return row(projects!!, 0)!!
    }

    /** The screen a row's "view more" opens its bottom sheet [T] on, and that sheet's project row. */
    private inline fun <reified T : Fragment> View.viewMore(): View {
        // Taps the row's "view more" link, which must be visible, then finds the bottom sheet it
        // opened.
        val more = findViewById<TextView>(R.id.tvMore)
        assertTrue(more.isShown)
        more.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var screen = context
        // A view's context can be a wrapper around the activity, so base contexts are unwrapped
        // until the FragmentActivity is reached. A context that is neither throws on the cast.
        while (screen !is FragmentActivity) screen = (screen as ContextWrapper).baseContext
        // T is reified so filterIsInstance can match the sheet type at run time.
        val sheet = screen.supportFragmentManager.all().filterIsInstance<T>().single()
        return row(sheet.requireView().findViewById(R.id.rvData), 0)!!
    }

    /**
     * Titles for the extra overdue tasks that the load-more tests add.
     */
    private fun overdue(i: Int) = "Overdue follow-up $i"

    @Test
    fun job26_seeTodaysTasksOfOneState() {
        // Only 9001 is overdue, so the report opens with a count of 1 and one project row.
        val project = overviewTab().overdueTasks(1)
        assertEquals("Q3 sales campaign", project.text(R.id.tvName))
        // That project row lists just the one overdue task.
        assertEquals(listOf("Send the overdue quote"), texts(project.findViewById(R.id.rvTask), R.id.tvTaskName))
    }

    @Test
    fun job27_loadMoreTasksOfOneState() {
        (1..4).forEach { standIn.server.addTask(9010 + it, overdue(it), today.minusDays(1L + it)) }
        // Four extra tasks due two to five days ago plus 9001 make the overdue count 5.
        val project = overviewTab().overdueTasks(5)
        // The project row shows the first three of the five tasks. The rest are behind "view
        // more".
        assertEquals(3, project.findViewById<RecyclerView>(R.id.rvTask).adapter!!.itemCount)

        val all = project.viewMore<LoadMoreReportSumTaskBottomSheet>()
        // Compared as sets because the sheet's order is not checked. All five overdue titles must
        // be there.
        assertEquals(setOf("Send the overdue quote") + (1..4).map(::overdue), texts(all.findViewById(R.id.rvTask), R.id.tvTaskName).toSet())
    }

    /**
     * Opens the organisation report's settings, checks the search, switches to the department view
     * and flips Finance. The report must then list exactly the departments left switched on.
     */
    @Test
    fun job33_configureTheOrganisationReport() {
        // An also works on Finance's project, so the report may show both departments.
        standIn.server.where("projects", "ProjectID", 102).single().getAsJsonArray("Members").add(obj("UserID" to AN, "RoleID" to "project-member"))
        // The organisation report opens from the overview for the named project and returns its
        // list.
        val list = overviewTab().organisationReport("Q3 sales campaign")
        // Here the list's context is cast directly to the activity, unlike viewMore, which unwraps
        // it first.
        val report = list.context as FragmentActivity
        // The filter control sits in the first row of the report.
        val filter = row(list, 0)!!.findViewById<View>(R.id.rlReportFilter)
        assertTrue(filter.isShown)
        filter.performClick()

        // Report by department, Finance switched.
        val setting = open(shadowOf(report).nextStartedActivity)
        // Lets the settings screen finish its first load before the search is typed.
        shadowOf(Looper.getMainLooper()).idle()
        // by project, the search narrows the projects shown
        val search = setting.findViewById<EditText>(R.id.etReportSearch)
        // Typing "Q3" must narrow the list to the one project whose name matches.
        search.setText("Q3")
        // Advances the clock 200 ms so any delayed filtering posted by the text change runs before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf("Q3 sales campaign"), texts(setting.findViewById(R.id.rcvSetting), R.id.tvName))
        // Clearing the search brings the full project list back before the view is switched.
        search.setText("")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Opens the sheet that chooses what the report groups by.
        setting.findViewById<View>(R.id.rlOptionSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val options = setting.supportFragmentManager.all().filterIsInstance<SettingOptionReportBottomSheet>().single()
        val optionRows = options.requireView().findViewById<RecyclerView>(R.id.rvData)
        // The department row is found by its localised title, not by position.
        rowsOf(optionRows).first { it.text(R.id.tvTitle) == setting.getString(R.string.department) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val departments = setting.findViewById<RecyclerView>(R.id.rcvSettingByDepartment)
        // Departments load asynchronously, so the test waits for Finance to appear.
        assertTrue(StandInRule.waitUntil { "Finance" in texts(departments, R.id.tvSettingWidgetName) })
        // Rows are read again on every call because a toggle can rebind the list and replace its
        // row views.
        val rows = { rowsOf(departments) }
        val finance = { rows().first { it.text(R.id.tvSettingWidgetName) == "Finance" }.findViewById<SwitchButton>(R.id.swSettingShowOrHide).isChecked }
        // Finance's state is taken before the tap so the test works whether it starts on or off.
        val shown = finance()
        rows().first { it.text(R.id.tvSettingWidgetName) == "Finance" }.findViewById<View>(R.id.lnSettingWidget).performClick()
        // Tapping the row container must flip the switch.
        assertEquals(!shown, finance())
        // The chosen set is every department still switched on after the flip, whatever the start
        // state.
        val chosen = rows().filter { it.findViewById<SwitchButton>(R.id.swSettingShowOrHide).isChecked }.map { it.text(R.id.tvSettingWidgetName) }
        // Closing the settings screen must carry the choice back to the report.
        setting.findViewById<View>(R.id.ivSettingCancel).performClick()

        // The report now lists the chosen departments.
        assertTrue(StandInRule.waitUntil { texts(list, R.id.tvDepartment).toSet() == chosen.toSet() })
    }

    @Test
    fun job32_reportTaskStatusByOrganisation() {
        // One row of the organisation report must carry the same expired and done-early counts as
        // the dashboard.
        val list = overviewTab().organisationReport("Q3 sales campaign")
        // ?. is used because not every row of the list has a name view, for example rows of
        // another view type.
        val row = rowsOf(list).first { it.findViewById<TextView>(R.id.tvTabReportName)?.text == "Q3 sales campaign" }
        // 9001 gives the one expired task, and 9004 gives the one finished early.
        assertEquals("1", row.text(R.id.tvExpired))
        assertEquals("1", row.text(R.id.tvDoneEarly))
    }

    /**
     * Switches off the "today's counts" widget in the dashboard settings. The dashboard must then
     * drop type 4 and keep type 3.
     */
    @Test
    fun job22_chooseWhichDashboardWidgetsToShow() {
        val overview = overviewTab()
        // Waits until the counts widget is shown and loaded, so the later check proves it was
        // removed and not just slow to load.
        overview.widget(4) { it.text(R.id.tvCountOutOfDate) == "1" }
        overview.tab.findViewById<View>(R.id.ivSetting).performClick()

        // Builds the settings screen from the intent the gear started. setup() runs it through
        // create, start and resume.
        val setting = Robolectric.buildActivity(AloneFragmentActivity::class.java, shadowOf(overview).nextStartedActivity).setup()
        setting.get().findViewById<View>(R.id.cardCountTaskToDay).performClick()
        // Lets the toggle's posted work, including the preference write, finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(setting.get().findViewById<SwitchButton>(R.id.swCountTaskToDay).isChecked)
        // The stored value is read with a default of true, so false here means the toggle really
        // wrote it.
        assertFalse(AppPreferences.getBoolean("SAVE_CACHE_SETTING_TODAY", true))
        setting.get().onBackPressed()
        // The settings activity is driven to destroyed so the overview returns to the front before
        // its widgets are read.
        setting.pause().stop().destroy()

        // Reads the widget types straight from the adapter's data, not from views that may not be
        // laid out.
        val widgets = (overview.tab.findViewById<RecyclerView>(R.id.rcvListData).adapter as OverviewAdapter).getData()!!.map { it.type }
        assertFalse(4 in widgets)
        assertTrue(3 in widgets)
    }

    @Test
    fun job24_rateTheApp() {
        // An dismissed the survey once, so the rating icon offers it again.
        standIn.server.list("surveys").add(obj("UserID" to AN, "SurveyID" to "nps-task-app", "Finished" to false, "Canceled" to true))
        // The survey is recorded as cancelled but not finished, which makes the rating icon
        // visible. The test answers it and checks the stored answers.
        val overview = overviewTab()
        val rating = overview.tab.findViewById<View>(R.id.ivRating)
        // The icon's visibility is set after an asynchronous survey check, so the test waits for
        // it.
        assertTrue(StandInRule.waitUntil { rating.visibility == View.VISIBLE })
        rating.performClick()

        // The lambda stores the sheet as a side effect. The wait ends only once the sheet has a
        // view.
        var sheet: BottomSheetNPSRating? = null
        assertTrue(StandInRule.waitUntil {
            // Looks only at the activity's own fragment manager, not its children's.
            sheet = overview.supportFragmentManager.fragments.filterIsInstance<BottomSheetNPSRating>().firstOrNull()
            sheet?.view != null
        })
        val view = sheet!!.requireView()
        // Picks the score 9.
        view.findViewById<View>(R.id.ctvNumber9).performClick()
        view.findViewById<EditText>(R.id.etFeedbackContent).setText("Quick to plan the week")
        view.findViewById<View>(R.id.tvSubmitReview).performClick()

        // Result is stored as a JSON string holding an array, so it is parsed again.
        val answers = JsonParser.parseString(standIn.server.where("surveys", "UserID", AN).single().get("Result").asString).asJsonArray
        // Answers come in order: the score, then the feedback text.
        assertEquals(listOf("9", "Quick to plan the week"), answers.map { it.asJsonObject.get("Answer").asString })
        // After submitting, the sheet switches to its completed view and the icon hides.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.lnCompletedReview).visibility)
        assertEquals(View.GONE, rating.visibility)
    }

    /** An's row of the employee widget opens their tasks; the first project's row of the "not done" tab. */
    private fun FragmentActivity.ansUndoneTasks(): View {
        // Waits until the employee widget has rows, then opens the row of "Nguyen Van An".
        val employees = widget(5) { (it.findViewById<RecyclerView>(R.id.rvData).adapter?.itemCount ?: 0) > 0 }
            .findViewById<RecyclerView>(R.id.rvData)
        rowsOf(employees).first { it.text(R.id.tvFullName) == "Nguyen Van An" }.performClick()

        val screen = open(shadowOf(this).nextStartedActivity)
        // The report screen must attach its pager before the tab is changed.
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<ViewPager>(R.id.vpListTaskReport).setCurrentItem(1, false)  // the "not done" tab
        shadowOf(Looper.getMainLooper()).idle()
        var projects: RecyclerView? = null
        // The lambda stores the list as a side effect, as in the overdue helper.
        assertTrue(StandInRule.waitUntil { shownList(screen, R.id.rcvListTaskInReport).also { projects = it } != null })
        return row(projects!!, 0)!!
    }

    @Test
    fun job28_seeOneEmployeesTasksByType() {
        // The "not done" tab of that report opens on the Q3 project.
        val project = overviewTab().ansUndoneTasks()
        assertEquals("Q3 sales campaign", project.text(R.id.tvName))
        // Compared as a set. Only 9001 and 9002 are expected in this tab.
        assertEquals(setOf("Send the overdue quote", "Confirm today's delivery"), texts(project.findViewById(R.id.rvTask), R.id.tvTaskName).toSet())
    }

    @Test
    fun job29_loadMoreOfAnEmployeesTasks() {
        (1..3).forEach { standIn.server.addTask(9010 + it, overdue(it), today.minusDays(1L + it)) }
        // Three extra overdue tasks plus the two expected open tasks make five, of which the row
        // shows three.
        val project = overviewTab().ansUndoneTasks()
        assertEquals(3, project.findViewById<RecyclerView>(R.id.rvTask).adapter!!.itemCount)

        // The load-more sheet of the employee report must list all five.
        val all = project.viewMore<LoadMoreTaskReportBottomSheet>()
        assertEquals(setOf("Send the overdue quote", "Confirm today's delivery") + (1..3).map(::overdue),
            texts(all.findViewById(R.id.rvTask), R.id.tvTaskName).toSet())
    }

    /**
     * Adds four staff with a task each, plus a task for another member, so six people have tasks.
     * The widget shows five and the sheet shows all six.
     */
    @Test
    fun job30_seeTheFullEmployeeList() {
        // The new users copy the signed-in user's tenants so the widget counts them.
        val tenant = standIn.server.where("users", "UserID", AN).single().get("Tenants")
        // Each staff member gets an ID of "staff-" plus its index and a task due today.
        listOf("Do Van Em", "Ho Thi Gia", "Vu Van Hai", "Ly Thi Kim").forEachIndexed { i, name ->
            standIn.server.list("users").add(obj("UserID" to "staff-$i", "FullName" to name, "Tenants" to tenant))
            standIn.server.addTask(9100 + i, "Task of $name", today, assignee = "staff-$i")
        }
        // This task adds one more assignee, making six in all.
        standIn.server.addTask(9200, "Task of Chi", today, assignee = "a1b2c3d4-0003-0000-0000-000000000003")
        val overview = overviewTab()
        // The widget is matched only once its "view more" link is visible.
        val widget = overview.widget(5) { it.findViewById<View>(R.id.tvViewMore).visibility == View.VISIBLE }
        // Six people have tasks, but the widget is checked to show five.
        assertEquals(5, widget.findViewById<RecyclerView>(R.id.rvData).adapter!!.itemCount)
        widget.findViewById<View>(R.id.tvViewMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = overview.supportFragmentManager.all().filterIsInstance<SumTaskEmployeeBottomSheet>().single()
        val everyone = sheet.requireView().findViewById<RecyclerView>(R.id.rvData)
        // The full list in the sheet shows all six.
        assertEquals(6, everyone.adapter!!.itemCount)
        rowsOf(everyone).first { it.text(R.id.tvFullName) == "Vu Van Hai" }.performClick()
        // Tapping a person must start the activity that hosts ReportEmployeeFragment.
        val next = shadowOf(overview).nextStartedActivity
        assertEquals(ReportEmployeeFragment::class.java.name, next.getStringExtra("EXTRA_FRAGMENT_CLASS"))

        // the system makes the open list again when the phone turns under it
        overview.recreate()
        // Passes as long as restoring the screen with the sheet open throws nothing.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
