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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.projects.ProjectFragment

/** Job 79: search projects from the Projects tab. */
@RunWith(RobolectricTestRunner::class)
class SearchProjectFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private fun open(intent: android.content.Intent) =
        Robolectric.buildActivity(AloneFragmentActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun RecyclerView.row(i: Int): View {
        measure(0, 0); layout(0, 0, 1080, 5000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun job79_searchProjects() {
        standIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        AloneFragmentActivity.with(app).start(ProjectFragment::class.java)
        val projects = open(shadowOf(app).nextStartedActivity)
        projects.findViewById<View>(R.id.ivSearch).performClick()
        val search = open(shadowOf(projects).nextStartedActivity)

        val query = search.findViewById<View>(R.id.svSearch).findViewById<EditText>(R.id.etSearch)
        val results = search.findViewById<RecyclerView>(R.id.rcvData)
        query.setText("campaign")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val sales = results.row(0)
        assertEquals("Sales", sales.findViewById<TextView>(R.id.tvTitle).text.toString())
        val found = sales.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, found.adapter!!.itemCount)
        assertEquals("Q3 sales campaign", found.row(0).findViewById<TextView>(R.id.tvName).text.toString())

        query.setText("closing")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, results.adapter!!.itemCount)
    }
}
