/*
 * Drives MainActivity under Robolectric after signing in against standIn.server, then checks both
 * the screen and the server's records. Most tests get the activity from start, which prepares the
 * user data before launching through mainTab(0). Tests that need a second launch build another
 * MainActivity and idle the main looper for a few seconds, so its server calls finish before the
 * records are read. The bottom bar is a RecyclerView whose fourth row, position 3, carries the
 * unread count that badge reads.
 */
package vn.com.cyretro.tms.viewcontroller

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import java.time.Duration
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInRule
import standin.StandInServer.Companion.obj
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.lastStarted
import vn.com.cyretro.tms.mainTab
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.customview.viewpager.NonSwipeViewPager
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.push.PushDataEntity
import vn.com.cyretro.tms.eventbus.EventInCreateNotificationCount
import vn.com.cyretro.tms.eventbus.ReloadProjectEvent
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheLanguage
import vn.com.cyretro.tms.viewcontroller.main.more.MoreFragment
import vn.com.cyretro.tms.viewcontroller.main.notifications.NotificationFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.TabOverviewFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.ProjectFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.TaskFragment

/** Jobs 11-18: the main shell after sign-in, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Clears the cached permission set and renames the signed-in user on the server before launch,
     * so job16 only passes if both are fetched again at start.
     */
    private fun start(): MainActivity {
        standIn.signIn()
        TMSApplication.permissionItemEntity = null
        standIn.server.where("users", "UserName", "an.nguyen@alpha.example").forEach { it.addProperty("FullName", "Nguyen Van An (Sales)") }
        return mainTab(0)
    }

    private fun tabs(main: MainActivity) = main.findViewById<RecyclerView>(R.id.bottomBar)

    @Test
    fun job13_registerThisDeviceForPushOnce() {
        start()
        // single() also fails if the first start registered the device more than once.
        val registered = standIn.server.where("devices", "UserID", "a1b2c3d4-0001-0000-0000-000000000001").single()
        assertTrue(registered.get("DeviceToken").asString.isNotEmpty())

        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // the next start does not register again: the store still holds the first registration's record
        assertSame(registered, standIn.server.where("devices", "UserID", "a1b2c3d4-0001-0000-0000-000000000001").single())
    }

    @Test
    fun job16_sessionDataLoadedAtStart() {
        val main = start()
        // Exactly one usage record for the Task app is expected after one start.
        assertEquals(1, standIn.server.where("usage", "AppCode", "Task").size)
        assertEquals("Nguyen Van An (Sales)", AppPreferences.getCacheUser().fullName)
        assertNotNull(TMSApplication.permissionItemEntity)
        assertTrue(AppPreferences.getCacheProjectsOfUser()!!.isNotEmpty())
        assertNotNull(main)
    }

    @Test
    fun job11_switchBetweenTheFiveTabs() {
        // The language is set before start, so the whole activity, including the tab label
        // compared below, uses the German strings.
        CacheLanguage.setString("CACHE_LANGUAGE", "de")
        val main = start()
        val bar = tabs(main)
        assertEquals(5, bar.adapter!!.itemCount)
        val pager = main.findViewById<NonSwipeViewPager>(R.id.viewPager)
        val expected = listOf(TabOverviewFragment::class.java, TaskFragment::class.java, ProjectFragment::class.java,
            NotificationFragment::class.java, MoreFragment::class.java)
        // The pager starts at 0, so clicking from the last tab back to the first changes the page
        // on every click. Each click is followed by idling the looper so the page change has run
        // before currentItem is read.
        for (i in 4 downTo 0) {
            bar.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(i, pager.currentItem)
            val shown = main.supportFragmentManager.fragments.first { expected[i].isInstance(it) }
            assertTrue(shown.isResumed || shown.isAdded)
        }
        // getString resolves in the activity's own locale, so this checks that the tab text was
        // translated rather than comparing a fixed string.
        assertEquals(main.getString(R.string.project_menu),
            bar.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tvContent).text.toString())
    }

    private fun badge(main: MainActivity) = tabs(main).findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.tvCount)

    @Test
    fun job12_unreadBadgeFollowsNewNotifications() {
        val main = start()
        // The server's data starts with two unread notifications.
        assertEquals("2", badge(main).text.toString())
        // Adds a third unread Task notification for the signed-in user, dated a minute ago. The
        // count only refreshes once the event is posted and the looper idles.
        standIn.server.list("notifications").add(obj("Id" to "n-new", "UserID" to "a1b2c3d4-0001-0000-0000-000000000001",
            "TenantID" to "7d1c0e52-0001-4a6b-9c1e-a1f000000001", "AppCode" to "Task", "Type" to 0, "IsView" to false,
            "Action" to "TMS_Task_Update", "CreatedDate" to OffsetDateTime.now().minusMinutes(1).toString(),
            "RawData" to obj("FullName" to "Le Minh Chi", "TaskID" to "5001", "TaskName" to "Call back the ten largest customers")))
        EventBus.getDefault().post(EventInCreateNotificationCount())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3", badge(main).text.toString())
    }

    @Test
    fun job14_openTheTargetOfATappedPush() {
        standIn.signIn()
        // The push names project 101 and notification n-0001, with action TMS_Project_AddUser,
        // which the test expects to open that project's kanban.
        val push = PushDataEntity(null, "101", null, "You were added to Q3 sales campaign", "TMS_Project_AddUser", "n-0001", "2", null)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("TMS FROM_PUSH", true).putExtra("PUSH_DATA FROM_PUSH", push)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val target = lastStarted(main)
        assertEquals(ProjectKanBanFragment::class.java.name, target.getStringExtra("EXTRA_FRAGMENT_CLASS"))
        assertTrue(target.getBundleExtra("EXTRA_PARAMETERS")!!.getString("EXTRA_PROJECT_ITEM")!!.contains("101"))
        assertTrue(standIn.server.where("notifications", "Id", "n-0001").single().get("IsView").asBoolean)
        // Opening the push marks n-0001 as read on the server, so the count falls from 2 to 1.
        assertEquals("1", badge(main).text.toString())
    }

    @Test
    fun job15_requiredUpdateCheckedAtMostEveryFourHours() {
        start()
        val checked = AppPreferences.getLong("CACHE_CHECK_UPDATE", 0)
        // A check during start stores its time, so the stored value must be under a minute old.
        assertTrue(System.currentTimeMillis() - checked < 60_000)

        // 60 × 60 × 1000 = 3,600,000 ms, one hour back. Since less than four hours have passed,
        // the second start must leave the stored time untouched.
        val hourAgo = System.currentTimeMillis() - 60 * 60 * 1000
        AppPreferences.setLong("CACHE_CHECK_UPDATE", hourAgo)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(hourAgo, AppPreferences.getLong("CACHE_CHECK_UPDATE", 0))
    }

    @Test
    fun job17_openANewlyCreatedProject() {
        val main = start()
        // A created project posted on the bus should open its kanban screen directly.
        EventBus.getDefault().post(ReloadProjectEvent(Project(projectID = 101, projectName = "Q3 sales campaign")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ProjectKanBanFragment::class.java.name, lastStarted(main).getStringExtra("EXTRA_FRAGMENT_CLASS"))
    }

    @Test
    fun job18_exitWithADoubleBackPress() {
        val main = start()
        // The first press only shows the confirm toast; the activity finishes on the second press.
        main.onBackPressed()
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessageToast)
        assertEquals(main.getString(R.string.confirm_quit_app), toast.text.toString())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
