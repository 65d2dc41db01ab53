package vn.com.cyretro.tms.viewcontroller.main.overview

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.StandInServer.Companion.obj
import org.junit.Assert.assertTrue
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.OverviewAdapter
import vn.com.cyretro.tms.viewcontroller.MainActivity

/** For the overview, report and search tests: the screens as the app opens them, and tasks put into the store. */
object Screens {
    const val AN = "a1b2c3d4-0001-0000-0000-000000000001"

    /** A task of project 101 (Q3 sales campaign) ending at 23:59 on [end]; [status] 3 is done, on [finish]. */
    fun StandInServer.addTask(id: Int, name: String, end: LocalDate, status: Int = 2, finish: LocalDate? = null, assignee: String? = AN) {
        list("tasks").add(obj("TaskID" to id, "ProjectID" to 101, "KanbanID" to 1002, "TaskName" to name,
            "OwnerID" to AN, "AssigneeID" to assignee, "Status" to status, "StartDate" to "${end.minusDays(3)}T00:00:00",
            "EndDate" to "${end}T23:59:00", "FinishDate" to finish?.let { "${it}T10:00:00" }))
    }

    /** Marks the seeded tasks done, so only a test's own tasks count. */
    fun StandInServer.closeSeededTasks() = list("tasks").forEach { it.asJsonObject.addProperty("Status", 3) }

    /** MainActivity as the signed-in user opens it, on its first tab (the overview); nothing it started is left queued. */
    fun overviewTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main
    }

    /** The overview tab's own view (the other tabs lay out views of the same ids). */
    val FragmentActivity.tab: View get() = supportFragmentManager.fragments.filterIsInstance<TabOverviewFragment>().single().requireView()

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

    /** Builds the Intent through AloneFragmentActivity.with(...).start(...) and starts that activity. */
    fun <F : Fragment> openAlone(fragment: Class<F>, parameters: Bundle? = null): FragmentActivity {
        AloneFragmentActivity.with(RuntimeEnvironment.getApplication()).parameters(parameters).start(fragment)
        return open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    /** Starts the activity an Intent the app started names. */
    fun open(intent: Intent): FragmentActivity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The row at [position] of [list], scrolled into view. */
    fun row(list: RecyclerView, position: Int): View? {
        if (position < 0 || position >= (list.adapter?.itemCount ?: 0)) return null
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)?.itemView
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
}
