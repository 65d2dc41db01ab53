package vn.com.cyretro.tms.viewcontroller.main.searchs

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.searchviews.SearchView
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens.addTask
import vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch.QuickSearchFragment
import vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult.SearchResultFragment

/** Jobs 119, 120: search tasks, tags and people from tab 0's search icon, then open one person's tasks. */
@RunWith(RobolectricTestRunner::class)
class QuickSearchFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private val chi = "a1b2c3d4-0003-0000-0000-000000000003"

    @Before
    fun tasks() {
        standIn.server.addTask(9001, "Send the price quote", LocalDate.now(), assignee = chi)
        standIn.server.addTask(9002, "Quote for hall B", LocalDate.now())
        standIn.signIn()
    }

    private fun FragmentActivity.search(text: String) {
        val field = findViewById<SearchView>(R.id.svSearch).etSearch
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun job119_quickSearchOfTasks() {
        val screen = Screens.openAlone(QuickSearchFragment::class.java)
        screen.search("quote")

        val tasks = screen.findViewById<RecyclerView>(R.id.rvTask)
        assertTrue(StandInRule.waitUntil { tasks.adapter?.itemCount == 2 })
        assertEquals(setOf("Send the price quote", "Quote for hall B"), Screens.texts(tasks, R.id.tvTaskName).toSet())
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rvImplementer).adapter!!.itemCount)
    }

    @Test
    fun job120_searchResultsByAssignee() {
        val screen = Screens.openAlone(QuickSearchFragment::class.java)
        screen.search("Le Minh")

        val people = screen.findViewById<RecyclerView>(R.id.rvImplementer)
        assertTrue(StandInRule.waitUntil { people.adapter?.itemCount == 1 })
        val chiRow = Screens.row(people, 0)!!
        assertEquals("Le Minh Chi", chiRow.findViewById<TextView>(R.id.tvNameChooseImplementer).text.toString())
        chiRow.performClick()

        var result: SearchResultFragment? = null
        assertTrue(StandInRule.waitUntil {
            result = screen.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().firstOrNull()
            (result?.view?.findViewById<RecyclerView>(R.id.rcvListData)?.adapter?.itemCount ?: 0) > 0
        })
        val list = result!!.requireView().findViewById<RecyclerView>(R.id.rcvListData)
        val expected = standIn.server.where("tasks", "AssigneeID", chi).filter { it.get("ProjectID").asInt == 101 }.map { it.get("TaskName").asString }
        assertEquals(expected.toSet(), Screens.texts(list, R.id.tvTaskName).toSet())
    }
}
