package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.HandlerTaskBottomSheet
import vn.com.cyretro.tms.addTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.AddTagProcessFragment
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.openFromProjectsTab
import vn.com.cyretro.tms.rows
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.recreated
import vn.com.cyretro.tms.tapRowWithText
import vn.com.cyretro.tms.texts

/** Jobs 93-94: the list view shows a project's tasks grouped by column; acting on several of them at once. */
@RunWith(RobolectricTestRunner::class)
class ListFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job93_seeTheTasksByColumnInTheListView() {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "List")

        val columns = screen.findViewById<RecyclerView>(R.id.rcvListKanBan)
        // The seeded project has three columns.
        assertEquals(3, columns.adapter!!.itemCount)
        val toDo = rows(columns)[0]
        assertEquals("To do", toDo.findViewById<TextView>(R.id.tvTitle).text.toString())
        val tasks = toDo.findViewById<RecyclerView>(R.id.rcvItem)
        assertEquals("Call back the ten largest customers", rows(tasks)[0].findViewById<TextView>(R.id.tvTaskName).text.toString())
        assertEquals("Prepare the campaign price list",
            rows(rows(columns)[1].findViewById(R.id.rcvItem))[0].findViewById<TextView>(R.id.tvTaskName).text.toString())

        // More tasks than a page: the list's pull reloads it (the pull reaches only the layout's child), then "more" is offered
        (1..10).forEach { standIn.server.addTask(6000 + it, "Follow-up $it", LocalDate.now().plusDays(7)) }
        val pull = screen.findViewById<SwipeRefreshLayout>(R.id.swLayoutList)
        assertSame(pull, columns.parent)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        fun inProgress() = rows(columns).getOrNull(1)?.findViewById<RecyclerView>(R.id.rcvItem)?.adapter?.itemCount
        // The second column then holds 3 seeded + 10 added = 13 tasks, but the first page shows
        // 10.
        assertTrue(StandInRule.waitUntil { inProgress() == 10 })
        tap(rows(columns)[1].findViewById(R.id.rlMore)) // offered with a label: the next page follows the first, no task twice
        // "more" loads the other 3, bringing it to 13.
        assertTrue(StandInRule.waitUntil { inProgress() == 13 })
        // 13 distinct names means no task appears on both pages.
        assertEquals(13, texts(rows(columns)[1].findViewById(R.id.rcvItem), R.id.tvTaskName).distinct().size)
    }

    @Test
    fun job94_clearTheDueDateOfSeveralTasks() {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "List")

        // Select mode, select all, then handle-all opens the action sheet; clearing dates asks for
        // confirmation first.
        tap(screen.findViewById(R.id.tvSelectMore))
        tap(screen.findViewById(R.id.lnSelectAll))
        tap(screen.findViewById(R.id.tvHandleAll))
        tap(screen.supportFragmentManager.all().filterIsInstance<HandlerTaskBottomSheet>().single().requireView().findViewById(R.id.lnClearDate))
        tap(screen.supportFragmentManager.all().filterIsInstance<DialogConfimrMessage>().single().requireView().findViewById(R.id.tvAccept))

        // takeUnless turns a JSON null into null, so both a missing and an explicit null EndDate
        // count as cleared for tasks 5001, 5002 and 5005.
        assertEquals(listOf(null, null, null), listOf(5001, 5002, 5005).map { standIn.server.where("tasks", "TaskID", it).single().get("EndDate")?.takeUnless { e -> e.isJsonNull } })
        // Task 5003 is not among the three and keeps its date: nine days from today at 17:00.
        assertTrue(standIn.server.where("tasks", "TaskID", 5003).single().get("EndDate").asString.startsWith("${LocalDate.now().plusDays(9)}T17:00"))

        // the same tasks take a tag, saved from the tag screen's toolbar
        tap(screen.findViewById(R.id.tvSelectMore))
        tap(screen.findViewById(R.id.lnSelectAll))
        tap(screen.findViewById(R.id.tvHandleAll))
        tap(screen.supportFragmentManager.all().filterIsInstance<HandlerTaskBottomSheet>().single().requireView().findViewById(R.id.lnAddTag))
        val tags = screen.supportFragmentManager.all().filterIsInstance<AddTagProcessFragment>().single().requireView()
        tapRowWithText(tags.findViewById(R.id.rvTagUnSelect), "Pricing")
        // The tag choice is saved by the tag screen's toolbar right action, giving all three tasks
        // TagIDs "2".
        tap(tags.findViewById<View>(R.id.tbToolbar).findViewById(R.id.tvRight))
        assertEquals(listOf("2", "2", "2"), listOf(5001, 5002, 5005).map { standIn.server.where("tasks", "TaskID", it).single().str("TagIDs") })
    }

    @Test
    fun job94_clearTheDueDateOfTheTasksPickedOnly() {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "List")

        tap(screen.findViewById(R.id.tvSelectMore))
        // firstTask re-reads the rows on each call, so it sees the views bound at that moment.
        fun firstTask(column: Int) = rows(rows(screen.findViewById<RecyclerView>(R.id.rcvListKanBan))[column].findViewById<RecyclerView>(R.id.rcvItem))[0]
        // Picking the first task of columns 0 and 1 selects 5001 and 5002, as the checks below
        // show.
        tap(firstTask(0).findViewById(R.id.ivSelect))
        tap(firstTask(1).findViewById(R.id.ivSelect))
        tap(screen.findViewById(R.id.tvHandleAll))
        tap(screen.supportFragmentManager.all().filterIsInstance<HandlerTaskBottomSheet>().single().requireView().findViewById(R.id.lnClearDate))
        tap(screen.supportFragmentManager.all().filterIsInstance<DialogConfimrMessage>().single().requireView().findViewById(R.id.tvAccept))

        fun endDate(task: Int) = standIn.server.where("tasks", "TaskID", task).single().get("EndDate")?.takeUnless { it.isJsonNull }
        assertEquals(listOf(null, null), listOf(5001, 5002).map { endDate(it) })
        assertNotNull(endDate(5005)) // not picked: keeps its due date

        // the action sheet, open when the phone turns, is made again
        tap(screen.findViewById(R.id.tvSelectMore))
        // With one task picked, handle-all opens the sheet; it must still be present after the
        // activity is rebuilt.
        tap(firstTask(0).findViewById(R.id.ivSelect))
        tap(screen.findViewById(R.id.tvHandleAll))
        assertTrue(recreated(screen).supportFragmentManager.all().any { it is HandlerTaskBottomSheet })
    }
}
