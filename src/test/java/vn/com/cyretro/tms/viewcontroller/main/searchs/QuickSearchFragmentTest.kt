/*
 * Drives the quick search screen the way a user reaches it. Before each test, two tasks whose
 * names contain "quote" in different case are seeded, one assigned to the member id in `chi`, and
 * then the user signs in. openSearch taps the overview tab's search icon and opens the activity
 * that click started. search types a query and fires the IME search action, and searchList waits
 * until a chosen RecyclerView reaches an exact row count. results waits for a SearchResultFragment
 * whose list has rows; it is used after a tag or person is opened.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs

import android.view.inputmethod.EditorInfo
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import vn.com.cyretro.tms.tab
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
import vn.com.cyretro.tms.addTask
import vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult.SearchResultFragment
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.overviewTab
import vn.com.cyretro.tms.row
import vn.com.cyretro.tms.texts

/** Jobs 119, 120: search tasks, tags and people from tab 0's search icon, then open one tag's or one person's tasks. */
@RunWith(RobolectricTestRunner::class)
class QuickSearchFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Member id the first seeded task is assigned to; job120_searchResultsByAssignee filters the
     * server's tasks by this same value to build its expected set.
     */
    private val chi = "a1b2c3d4-0003-0000-0000-000000000003"

    /**
     * Runs before every test, so each search starts with both tasks on the server; the seeding is
     * done before signIn.
     */
    @Before
    fun tasks() {
        standIn.server.addTask(9001, "Send the price quote", LocalDate.now(), assignee = chi)
        standIn.server.addTask(9002, "Quote for hall B", LocalDate.now())
        standIn.signIn()
    }

    /** Quick search as the user opens it: the search icon of the overview tab. */
    private fun openSearch(): FragmentActivity {
        val overview = overviewTab()
        val icon = overview.tab.findViewById<View>(R.id.ivOverviewSearch)
        // performClick fires even on a hidden view, so the icon is first asserted to be shown,
        // keeping the test to a path a user could take.
        assertTrue(icon.isShown)
        icon.performClick()
        // The click starts a new activity, so the intent is taken from the overview activity's
        // shadow and launched through open.
        return open(shadowOf(overview).nextStartedActivity)
    }

    /** The list of the search result screen, once it has tasks. */
    private fun FragmentActivity.results(): RecyclerView {
        var result: SearchResultFragment? = null
        // Polls until the fragment exists and its rcvListData adapter has at least one item; a
        // missing fragment, view or adapter counts as zero through the elvis operator, so the wait
        // keeps polling instead of throwing.
        assertTrue(StandInRule.waitUntil {
            result = supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().firstOrNull()
            (result?.view?.findViewById<RecyclerView>(R.id.rcvListData)?.adapter?.itemCount ?: 0) > 0
        })
        // result holds the value from the last successful poll, so the !! holds once the assertion
        // above has passed.
        return result!!.requireView().findViewById(R.id.rcvListData)
    }

    private fun FragmentActivity.search(text: String) {
        val field = findViewById<SearchView>(R.id.svSearch).etSearch
        field.setText(text)
        // The text is set first and the IME search action is then fired on the field, as the
        // keyboard submits a query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Searches [text]; the list [id] of the results once it has [count] rows. */
    private fun FragmentActivity.searchList(text: String, id: Int, count: Int): RecyclerView {
        search(text)
        val list = findViewById<RecyclerView>(id)
        // Waits for an exact count, not just any rows, so a list holding a different number of
        // results does not end the wait.
        assertTrue(StandInRule.waitUntil { list.adapter?.itemCount == count })
        return list
    }

    @Test
    fun job119_quickSearchOfTasks() {
        val screen = openSearch()
        // "quote" matches both seeded names whatever their case ("Quote for hall B" starts with a
        // capital), so two task rows are expected while the people list stays empty.
        val tasks = screen.searchList("quote", R.id.rvTask, 2)
        assertEquals(setOf("Send the price quote", "Quote for hall B"), texts(tasks, R.id.tvTaskName).toSet())
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rvImplementer).adapter!!.itemCount)
    }

    @Test
    fun job119_searchWithoutHitsShowsNoData() {
        val screen = openSearch()
        // A person's name is searched first so rvImplementer holds one row; the later check that
        // it is hidden shows the hitless search replaced those results.
        val people = screen.searchList("Le Minh", R.id.rvImplementer, 1)
        assertTrue(people.isShown)

        screen.search("zebra")
        assertTrue(StandInRule.waitUntil { screen.findViewById<View>(R.id.ctNoData).isShown })
        assertFalse(people.isShown)
        assertFalse(screen.findViewById<View>(R.id.rvTask).isShown)
    }

    @Test
    fun job120_searchResultsByTag() {
        // Task 9002 is tagged with tag id 1 before the screen opens, so that tag's result list is
        // expected to hold only "Quote for hall B".
        standIn.server.where("tasks", "TaskID", 9002).single().addProperty("TagIDs", "1")
        val screen = openSearch()
        // The query is aimed at the tag named "Key account"; the test waits for exactly one tag
        // chip in the flexbox before opening it.
        screen.search("key")

        val tags = screen.findViewById<FlexboxLayout>(R.id.fbTag)
        assertTrue(StandInRule.waitUntil { tags.childCount == 1 })
        val tag = tags.getChildAt(0)
        assertTrue(tag.isShown)
        assertEquals("Key account", tag.findViewById<TextView>(R.id.tvTagName).text.toString())
        tag.performClick()

        assertEquals(listOf("Quote for hall B"), texts(screen.results(), R.id.tvTaskName))
    }

    @Test
    fun job120_searchResultsByAssignee() {
        val screen = openSearch()
        val people = screen.searchList("Le Minh", R.id.rvImplementer, 1)
        val chiRow = row(people, 0)!!
        assertEquals("Le Minh Chi", chiRow.findViewById<TextView>(R.id.tvNameChooseImplementer).text.toString())
        chiRow.performClick()

        val list = screen.results()
        // The expected set is read back from the server rather than written out: every task
        // assigned to `chi` in project 101, which includes task 9001.
        val expected = standIn.server.where("tasks", "AssigneeID", chi).filter { it.get("ProjectID").asInt == 101 }.map { it.get("TaskName").asString }
        assertEquals(expected.toSet(), texts(list, R.id.tvTaskName).toSet())
    }
}
