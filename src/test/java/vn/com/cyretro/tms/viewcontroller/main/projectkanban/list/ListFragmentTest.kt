package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragmentTest
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragmentTest.Companion.tap
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.HandlerTaskBottomSheet

/** Jobs 93-94: the list view shows a project's tasks grouped by column; acting on several of them at once. */
@RunWith(RobolectricTestRunner::class)
class ListFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        measure(0, 0); layout(0, 0, 1080, 5000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun job93_seeTheTasksByColumnInTheListView() {
        standIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        AloneFragmentActivity.with(app).parameters(ProjectKanBanFragment.newBundle(Project(101, "Q3 sales campaign")))
            .start(ProjectKanBanFragment::class.java)
        val screen = ProjectKanBanFragmentTest.open(shadowOf(app).nextStartedActivity)
        ProjectKanBanFragmentTest.chooseView(screen, "List")

        val columns = screen.findViewById<RecyclerView>(R.id.rcvListKanBan)
        assertEquals(3, columns.adapter!!.itemCount)
        val toDo = columns.row(0)
        assertEquals("To do", toDo.findViewById<TextView>(R.id.tvTitle).text.toString())
        val tasks = toDo.findViewById<RecyclerView>(R.id.rcvItem)
        assertEquals("Call back the ten largest customers", tasks.row(0).findViewById<TextView>(R.id.tvTaskName).text.toString())
        assertEquals("Prepare the campaign price list",
            columns.row(1).findViewById<RecyclerView>(R.id.rcvItem).row(0).findViewById<TextView>(R.id.tvTaskName).text.toString())
    }

    @Test
    fun job94_clearTheDueDateOfSeveralTasks() {
        val screen = ProjectKanBanFragmentTest.openFromProjectsTab(standIn)
        ProjectKanBanFragmentTest.chooseView(screen, "List")

        tap(screen.findViewById(R.id.tvSelectMore))
        tap(screen.findViewById(R.id.lnSelectAll))
        tap(screen.findViewById(R.id.tvHandleAll))
        tap(ProjectKanBanFragmentTest.all(screen.supportFragmentManager, HandlerTaskBottomSheet::class.java).single().requireView().findViewById(R.id.lnClearDate))
        tap(ProjectKanBanFragmentTest.all(screen.supportFragmentManager, DialogConfimrMessage::class.java).single().requireView().findViewById(R.id.tvAccept))

        assertEquals(listOf(null, null, null), listOf(5001, 5002, 5005).map { standIn.server.where("tasks", "TaskID", it).single().get("EndDate")?.takeUnless { e -> e.isJsonNull } })
        assertEquals("2026-12-20T17:00:00", standIn.server.where("tasks", "TaskID", 5003).single().get("EndDate").asString)
    }
}
