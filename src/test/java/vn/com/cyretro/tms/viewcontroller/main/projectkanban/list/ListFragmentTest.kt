package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.HandlerTaskBottomSheet
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.openFromProjectsTab
import vn.com.cyretro.tms.rows
import vn.com.cyretro.tms.tap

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
        assertEquals(3, columns.adapter!!.itemCount)
        val toDo = rows(columns)[0]
        assertEquals("To do", toDo.findViewById<TextView>(R.id.tvTitle).text.toString())
        val tasks = toDo.findViewById<RecyclerView>(R.id.rcvItem)
        assertEquals("Call back the ten largest customers", rows(tasks)[0].findViewById<TextView>(R.id.tvTaskName).text.toString())
        assertEquals("Prepare the campaign price list",
            rows(rows(columns)[1].findViewById(R.id.rcvItem))[0].findViewById<TextView>(R.id.tvTaskName).text.toString())
    }

    @Test
    fun job94_clearTheDueDateOfSeveralTasks() {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "List")

        tap(screen.findViewById(R.id.tvSelectMore))
        tap(screen.findViewById(R.id.lnSelectAll))
        tap(screen.findViewById(R.id.tvHandleAll))
        tap(screen.supportFragmentManager.all().filterIsInstance<HandlerTaskBottomSheet>().single().requireView().findViewById(R.id.lnClearDate))
        tap(screen.supportFragmentManager.all().filterIsInstance<DialogConfimrMessage>().single().requireView().findViewById(R.id.tvAccept))

        assertEquals(listOf(null, null, null), listOf(5001, 5002, 5005).map { standIn.server.where("tasks", "TaskID", it).single().get("EndDate")?.takeUnless { e -> e.isJsonNull } })
        assertTrue(standIn.server.where("tasks", "TaskID", 5003).single().get("EndDate").asString.startsWith("${java.time.LocalDate.now().plusDays(9)}T17:00"))
    }
}
