package vn.com.cyretro.tms

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.viewpager.widget.ViewPager
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import kotlin.math.cos
import kotlin.math.sin
import java.time.Duration
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import standin.StandInServer
import standin.StandInServer.Companion.obj
import standin.serverDate
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.DecentralizeDialog
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.viewcontroller.main.dialogs.TaskDetailDialog
import vn.com.cyretro.tms.viewcontroller.main.overview.TabOverviewFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.OverviewAdapter
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.chooseoption.BottomSheetWatchProjectKanBan
import vn.com.cyretro.tms.viewcontroller.main.projects.ProjectFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.TaskFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.AssignToMeFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

// The tests' shared steps: the screens opened the way the user opens them, their rows read, and tasks put into the store.

const val AN = "a1b2c3d4-0001-0000-0000-000000000001"

/** A task of project 101 (Q3 sales campaign) ending at 23:59 on [end]; [status] 3 is done, on [finish]. */
fun StandInServer.addTask(id: Int, name: String, end: LocalDate, status: Int = 2, finish: LocalDate? = null, assignee: String? = AN) {
    list("tasks").add(obj("TaskID" to id, "ProjectID" to 101, "KanbanID" to 1002, "TaskName" to name,
        "OwnerID" to AN, "AssigneeID" to assignee, "Status" to status, "StartDate" to serverDate(end.minusDays(3).atStartOfDay()),
        "EndDate" to serverDate(end.atTime(23, 59)), "FinishDate" to finish?.let { serverDate(it.atTime(10, 0)) }))
}

/** Marks the seeded tasks done, so only a test's own tasks count. */
fun StandInServer.closeSeededTasks() = list("tasks").forEach { it.asJsonObject.addProperty("Status", 3) }

/** MainActivity as the signed-in user opens it, on tab [position] (0 overview, 1 My tasks, 2 Projects, 3 notifications, 4 More); nothing it started is left queued. */
fun mainTab(position: Int): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    if (position > 0) tap(main.findViewById<RecyclerView>(R.id.bottomBar).findViewHolderForAdapterPosition(position)!!.itemView)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    while (shadowOf(main).nextStartedActivity != null) Unit
    return main
}

fun overviewTab(): MainActivity = mainTab(0)

/** The overview tab's own view (the other tabs lay out views of the same ids). */
val FragmentActivity.tab: View get() = fragment<TabOverviewFragment>().requireView()

/** The one fragment of type [F] (a tab, a sheet) in [this] activity's fragment manager. */
inline fun <reified F : Fragment> FragmentActivity.fragment(): F = supportFragmentManager.fragments.filterIsInstance<F>().single()

/** The fragments anywhere in [this] manager and the managers of its fragments. */
fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

/** The My tasks tab (TaskFragment) of MainActivity, for the signed-in user. */
fun myTasks(): TaskFragment = mainTab(1).fragment()

/** Signs in, opens My tasks on its list [list] (0 not done, 2 task owner, ...) and taps task [taskID]'s row; its detail, once loaded. */
fun openTaskDetail(standIn: StandInRule, taskID: Int, list: Int = 0): TaskDetailFragment {
    standIn.signIn()
    val tasks = myTasks()
    tasks.requireView().findViewById<ViewPager>(R.id.vpContent).currentItem = list
    val rows = tasks.childFragmentManager.fragments.filterIsInstance<AssignToMeFragment>()[list].requireView().findViewById<ExpandableListView>(R.id.elvData)
    fun row(): View? {
        val adapter = rows.expandableListAdapter ?: return null
        for (g in 0 until adapter.groupCount) for (c in 0 until adapter.getChildrenCount(g))
            if ((adapter.getChild(g, c) as TaskDetailEntity).taskID == taskID) return adapter.getChildView(g, c, false, null, rows)
        return null
    }
    StandInRule.waitUntil { row() != null }
    row()!!.findViewById<View>(R.id.lnContent).performClick()
    return openedDetail(tasks.requireActivity())
}

/** Signs in, opens project 101's list view from the Projects tab and taps the row of the task [name]; its detail, once loaded. */
fun openTaskDetailInProject(standIn: StandInRule, name: String): TaskDetailFragment {
    val project = openFromProjectsTab(standIn)
    chooseView(project, "List")
    val row = rows(project.findViewById(R.id.rcvListKanBan)).flatMap { rows(it.findViewById(R.id.rcvItem)) }
        .first { it.findViewById<TextView>(R.id.tvTaskName).text.toString() == name }
    tap(row.findViewById(R.id.lnRoot))
    return openedDetail(project)
}

private fun openedDetail(from: Activity): TaskDetailFragment {
    val detail = startedAlone<TaskDetailFragment>(from)
    StandInRule.waitUntil { detail.requireView().findViewById<TextView>(R.id.tvTaskName).text.isNotEmpty() }
    return detail
}

/** Taps the entry [label] (a string id) of the detail's more menu. */
fun TaskDetailFragment.chooseInMenu(label: Int) {
    requireView().findViewById<View>(R.id.ivMore).performClick()
    tapRowWithText(shown<TaskDetailDialog>()!!.requireView().findViewById(R.id.rvData), getString(label))
}

/** Signs in and opens MainActivity's Projects tab; the tab once its department tree has rows. */
fun projectsTab(standIn: StandInRule): ProjectFragment {
    standIn.signIn()
    val projects = mainTab(2).fragment<ProjectFragment>()
    val tree = projects.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    StandInRule.waitUntil { tree.adapter!!.itemCount > 0 }
    return projects
}

/** Signs in, opens the Projects tab and taps the project [name] in the department tree (opening its department when folded). */
fun openFromProjectsTab(standIn: StandInRule, name: String = "Q3 sales campaign"): AloneFragmentActivity {
    val projects = projectsTab(standIn)
    val tree = projects.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    fun projectRow() = rows(tree).flatMap { rows(it.findViewById(R.id.recyclerView)) }
        .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == name }
    if (projectRow()?.isShown != true) {
        rows(tree).first { d -> rows(d.findViewById(R.id.recyclerView)).any { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == name } }
            .findViewById<View>(R.id.rlExpand).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    projectRow()!!.performClick()
    return open(lastStarted(projects.requireActivity())) as AloneFragmentActivity
}

/** Signs in, opens the Projects tab and taps the department [name]'s heading in the tree. */
fun openDepartment(standIn: StandInRule, name: String): FragmentActivity {
    val projects = projectsTab(standIn)
    rowWith(projects.requireView().findViewById(R.id.recyclerView), R.id.tvTitle, name).findViewById<View>(R.id.lnSection).performClick()
    return open(lastStarted(projects.requireActivity()))
}

/** Picks a view (Board, List, Calendar, ...) in the project's view chooser. */
fun chooseView(screen: FragmentActivity, name: String) {
    screen.findViewById<View>(R.id.rlChooseOption).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val views = screen.supportFragmentManager.fragments.filterIsInstance<BottomSheetWatchProjectKanBan>().last()
    rowWith(views.requireView().findViewById(R.id.rvData), R.id.tvTitleTextIconCheck, name).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The dashboard widget of [type] (4 today's counts, 1 my tasks today, 3 status by organisation, 5 by employee), once [loaded] holds. */
fun FragmentActivity.widget(type: Int, loaded: (View) -> Boolean): View {
    var view: View? = null
    assertTrue(StandInRule.waitUntil {
        val list = tab.findViewById<RecyclerView>(R.id.rcvListData)
        val position = (list?.adapter as? OverviewAdapter)?.getData()?.indexOfFirst { it.type == type } ?: -1
        view = list?.let { row(it, position) }
        view?.let(loaded) == true
    })
    return view!!
}

/** The organisation widget's link (once it counts [overdue] overdue tasks) opens the report of task status; its list once it names [shown]. */
fun FragmentActivity.organisationReport(shown: String, overdue: Int = 1): RecyclerView {
    widget(3) { it.findViewById<TextView>(R.id.tvExpired).text.toString() == "$overdue" }.findViewById<View>(R.id.tvReportOrganizationDetail).performClick()
    val list = open(shadowOf(this).nextStartedActivity).findViewById<RecyclerView>(R.id.rcvListReport)
    assertTrue(StandInRule.waitUntil { shown in texts(list, R.id.tvTabReportName) })
    return list
}

/** The last Intent [activity] started (those before it are dropped). */
fun lastStarted(activity: Activity): Intent {
    var last: Intent? = null
    while (true) last = shadowOf(activity).nextStartedActivity ?: break
    return last!!
}

/** Starts the activity an Intent the app started names, and lets it load. */
fun open(intent: Intent): FragmentActivity {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
    return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** Has the system make [activity] again, as when the phone turns; the new one. */
fun recreated(activity: Activity): FragmentActivity {
    val before = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).toSet()
    activity.recreate()
    shadowOf(Looper.getMainLooper()).idle()
    return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single { it !in before } as FragmentActivity
}

/** Starts the AloneFragmentActivity that the app's last startActivity asked for (from [from]) and returns its fragment. */
@Suppress("UNCHECKED_CAST")
fun <F : Fragment> startedAlone(from: Activity? = null): F {
    val intent = from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    return open(intent).supportFragmentManager.findFragmentById(R.id.frmContainer) as F
}

/** The dialog of type [D] that [this] fragment shows (through its parent fragment manager). */
inline fun <reified D : Fragment> Fragment.shown(): D? {
    shadowOf(Looper.getMainLooper()).idle()
    return parentFragmentManager.fragments.filterIsInstance<D>().lastOrNull()
}

/** Taps [view], which the user must be able to see. */
fun tap(view: View) {
    assertTrue(view.isShown)
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** A finger on the middle of the slice of [chart] that [slice] picks (the chart starts at the top). */
fun tapSlice(chart: PieChart, slice: (PieEntry) -> Boolean) {
    val entries = chart.data!!.dataSet.entries
    val index = entries.indexOfFirst(slice)
    val turn = (entries.take(index).sumOf { it.value.toDouble() } + entries[index].value / 2.0) / chart.data!!.yValueSum
    val angle = Math.toRadians(270.0 + turn * 360)
    val r = minOf(chart.width, chart.height) / 2 * 0.8
    val x = (chart.width / 2 + r * cos(angle)).toFloat()
    val y = (chart.height / 2 + r * sin(angle)).toFloat()
    chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
}

/** Taps [day] in [calendar]: its arrows move to the day's month, then the day's cell (weeks from Monday, under a row of day names). */
fun tapDay(calendar: DateRangeCalendarView, day: LocalDate) {
    val header = calendar.getChildAt(0) as ViewGroup
    val shown = { YearMonth.parse((header.getChildAt(1) as TextView).text, DateTimeFormatter.ofPattern("MM/yyyy")) }
    while (shown() != YearMonth.from(day)) header.getChildAt(if (shown() < YearMonth.from(day)) 2 else 0).performClick()
    val month = calendar.getChildAt(1)
    month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY))
    month.layout(0, 0, 700, 700)
    val index = (day.withDayOfMonth(1).dayOfWeek.value + 6) % 7 + day.dayOfMonth - 1
    month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, index % 7 * 100 + 50f, (index / 7 + 1) * 100 + 50f, 0))
}

/** The row at [position] of [list], scrolled into view on a phone-sized screen. */
fun row(list: RecyclerView, position: Int): View? {
    if (position < 0 || position >= (list.adapter?.itemCount ?: 0)) return null
    list.scrollToPosition(position)
    shadowOf(Looper.getMainLooper()).idle()
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return list.findViewHolderForAdapterPosition(position)?.itemView
}

/** The rows of [list], each scrolled into view in turn. */
fun rowsOf(list: RecyclerView): List<View> = (0 until list.adapter!!.itemCount).map { row(list, it)!! }

/** The rows of [list], laid out whole. */
fun rows(list: RecyclerView): List<View> {
    list.measure(0, 0); list.layout(0, 0, 1080, 20000)
    return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
}

/** The row of [list] whose [id] view shows [text]. */
fun rowWith(list: RecyclerView, id: Int, text: String): View = rows(list).single { it.findViewById<TextView>(id)?.text?.toString() == text }

/** Taps row [position] of [list] the way a user does. */
fun tapRow(list: RecyclerView, position: Int) {
    rowsOf(list)[position].performClick()
}

/** Taps the row of [list] that shows [text]. */
fun tapRowWithText(list: RecyclerView, text: String) {
    rowsOf(list).first { texts(it).contains(text) }.performClick()
}

/** Every text [view] and its children show. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts of view [id] in every row of [list]. */
fun texts(list: RecyclerView, id: Int): List<String> =
    (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { row(list, it)?.findViewById<TextView>(id)?.text?.toString() }

/** The list with [id] on the page the user sees (a pager lays its other pages out beside the screen), once it has rows. */
fun shownList(activity: Activity, id: Int): RecyclerView? {
    fun find(view: View): List<RecyclerView> = when {
        view is RecyclerView && view.id == id -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
        else -> emptyList()
    }
    return find(activity.window.decorView).firstOrNull { it.isShown && it.getGlobalVisibleRect(Rect()) && (it.adapter?.itemCount ?: 0) > 0 }
}

/** The task names of the report list [intent] opens (ListTaskInReportActivity), once its shown page has rows. */
fun tasksListed(intent: Intent): List<String> {
    val screen = open(intent)
    var list: RecyclerView? = null
    assertTrue(StandInRule.waitUntil { shownList(screen, R.id.rcvListTaskInReport).also { list = it } != null })
    return texts(list!!, R.id.tvTaskName)
}

/** On the add-member screen [from] started: picks the users [names] and adds them in the role offered first; the names it listed. */
fun addMembers(from: Activity, vararg names: String): List<String> {
    val add = open(shadowOf(from).nextStartedActivity)
    val listed = rows(add.findViewById(R.id.rvData)).map { it.findViewById<TextView>(R.id.tvName).text.toString() }
    names.forEach { name -> rowWith(add.findViewById(R.id.rvData), R.id.tvName, name).performClick() }
    add.findViewById<View>(R.id.tvNext).performClick()
    open(shadowOf(add).nextStartedActivity).findViewById<View>(R.id.tvForward).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return listed
}

/** Makes the member of [row] a manager in the role dialog it opens on [screen]. */
fun makeManager(screen: FragmentActivity, row: View) {
    row.findViewById<View>(R.id.tvDecentralize).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val dialog = screen.fragment<DecentralizeDialog>().requireView()
    rowWith(dialog.findViewById(R.id.rcvRole), R.id.rabSelect, "Manager").findViewById<View>(R.id.lnRoot).performClick()
    dialog.findViewById<View>(R.id.tvConfirm).performClick()
}

/** Removes the member of [row], confirming on [screen]. */
fun remove(screen: FragmentActivity, row: View) {
    row.findViewById<View>(R.id.tvDelete).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    screen.fragment<DialogMessage>().requireView().findViewById<View>(R.id.tvAccept).performClick()
}
