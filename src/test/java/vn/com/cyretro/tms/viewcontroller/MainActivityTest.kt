package vn.com.cyretro.tms.viewcontroller

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.customview.viewpager.NonSwipeViewPager
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheLanguage
import vn.com.cyretro.tms.viewcontroller.main.more.MoreFragment
import vn.com.cyretro.tms.viewcontroller.main.notifications.NotificationFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.TabOverviewFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.ProjectFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.TaskFragment

/** Jobs 11-18: the main shell after sign-in, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val standIn = StandInRule()

    private fun start(): MainActivity {
        standIn.signIn()
        TMSApplication.permissionItemEntity = null
        standIn.server.where("users", "UserName", "an.nguyen@alpha.example").forEach { it.addProperty("FullName", "Nguyen Van An (Sales)") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return main
    }

    private fun tabs(main: MainActivity) = main.findViewById<RecyclerView>(R.id.bottomBar)

    @Test
    fun job16_sessionDataLoadedAtStart() {
        val main = start()
        assertEquals(1, standIn.server.where("usage", "AppCode", "Task").size)
        assertEquals("Nguyen Van An (Sales)", AppPreferences.getCacheUser().fullName)
        assertNotNull(TMSApplication.permissionItemEntity)
        assertTrue(AppPreferences.getCacheProjectsOfUser()!!.isNotEmpty())
        assertNotNull(main)
    }

    @Test
    fun job11_switchBetweenTheFiveTabs() {
        CacheLanguage.setString("CACHE_LANGUAGE", "de")
        val main = start()
        val bar = tabs(main)
        assertEquals(5, bar.adapter!!.itemCount)
        val pager = main.findViewById<NonSwipeViewPager>(R.id.viewPager)
        val expected = listOf(TabOverviewFragment::class.java, TaskFragment::class.java, ProjectFragment::class.java,
            NotificationFragment::class.java, MoreFragment::class.java)
        for (i in 4 downTo 0) {
            bar.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(i, pager.currentItem)
            val shown = main.supportFragmentManager.fragments.first { expected[i].isInstance(it) }
            assertTrue(shown.isResumed || shown.isAdded)
        }
        assertEquals(main.getString(R.string.project_menu),
            bar.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tvContent).text.toString())
    }
}
