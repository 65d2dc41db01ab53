package vn.com.cyretro.tms.viewcontroller.main.searchs

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.searchviews.SearchView
import vn.com.cyretro.tms.entity.project.EProjectStatus
import vn.com.cyretro.tms.viewcontroller.main.overview.Screens
import vn.com.cyretro.tms.viewcontroller.main.searchs.searchproject.SearchProjectFragment

/** Job 121: search the projects of the Projects tab by name; the matches come grouped by department. */
@RunWith(RobolectricTestRunner::class)
class SearchProjectFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job121_searchProjects() {
        standIn.signIn()
        val screen = Screens.openAlone(SearchProjectFragment::class.java, SearchProjectFragment.newBundle(EProjectStatus.ALL.value))
        screen.findViewById<SearchView>(R.id.svSearch).etSearch.setText("campaign")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val departments = screen.findViewById<RecyclerView>(R.id.rcvData)
        assertTrue(StandInRule.waitUntil { "Sales" in Screens.texts(departments, R.id.tvTitle) })
        val found = (0 until departments.adapter!!.itemCount).associate { i ->
            val row = Screens.row(departments, i)!!
            row.findViewById<TextView>(R.id.tvTitle).text.toString() to Screens.texts(row.findViewById(R.id.recyclerView), R.id.tvName)
        }.filterValues { it.isNotEmpty() }
        assertEquals(mapOf("Sales" to listOf("Q3 sales campaign")), found)
    }
}
