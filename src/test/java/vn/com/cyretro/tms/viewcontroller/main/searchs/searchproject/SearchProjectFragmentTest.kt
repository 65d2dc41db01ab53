/*
 * Searches projects from the Projects tab. Tapping ivSearch starts a search activity, opened from
 * the last started intent, and the test types into the EditText inside svSearch. Results come
 * grouped: each outer row has a title and its own nested RecyclerView of matching projects. After
 * each query, the main looper runs for two seconds of virtual time before the lists are read.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchproject

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.lastStarted
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.projectsTab
import vn.com.cyretro.tms.rows

/** Job 79: search projects from the Projects tab. */
@RunWith(RobolectricTestRunner::class)
class SearchProjectFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job79_searchProjects() {
        val projects = projectsTab(standIn)
        projects.requireView().findViewById<View>(R.id.ivSearch).performClick()
        val search = open(lastStarted(projects.requireActivity()))

        val query = search.findViewById<View>(R.id.svSearch).findViewById<EditText>(R.id.etSearch)
        val results = search.findViewById<RecyclerView>(R.id.rcvData)
        query.setText("campaign")
        // Idling for a span of time, not just idle(), also runs work posted with a delay of up to
        // two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val sales = rows(results)[0]
        assertEquals("Sales", sales.findViewById<TextView>(R.id.tvTitle).text.toString())
        val found = sales.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, found.adapter!!.itemCount)
        assertEquals("Q3 sales campaign", rows(found)[0].findViewById<TextView>(R.id.tvName).text.toString())

        query.setText("closing")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // A query that matches no project leaves the outer list with no rows at all, not even an
        // empty group.
        assertEquals(0, results.adapter!!.itemCount)
    }
}
