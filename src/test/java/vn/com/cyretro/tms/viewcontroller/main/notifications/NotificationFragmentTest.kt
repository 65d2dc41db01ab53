/*
 * Drives the notification tab, tab 3 of MainActivity, against standIn.server. The tests rely on
 * its starting data: two unread notifications, with n-0001 opening a project and n-0002 a deadline
 * reminder. open signs in and launches the tab, and it must run before badge, which reads the main
 * field that open sets. rows finds the list, and viewed reads a notification's IsView flag
 * straight from the server. Most taps are followed by idle, so the server calls they start have
 * finished before anything is checked.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import standin.StandInServer.Companion.obj
import standin.serverDate
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.AN
import vn.com.cyretro.tms.fragment
import vn.com.cyretro.tms.lastStarted
import vn.com.cyretro.tms.mainTab
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.startedAlone
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.main.notifications.popup.NotificationOptionPopup
import vn.com.cyretro.tms.viewcontroller.main.notifications.taskdealine.ShowAllTaskFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment

/** Jobs 106-109: the notification tab of the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private lateinit var main: MainActivity

    /**
     * Advances the main looper's clock by the given seconds, one by default, running whatever
     * falls due.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Signs in, starts the main screen and taps the notification tab. */
    private fun open(): View {
        standIn.signIn()
        main = mainTab(3)
        return main.fragment<NotificationFragment>().requireView()
    }

    private fun rows(screen: View): RecyclerView {
        // Depth-first search: returns the view itself if it is a RecyclerView, otherwise the first
        // RecyclerView among its descendants, or null when there is none.
        fun find(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(screen.findViewById(R.id.rvNotification))!!
    }

    private fun badge() = main.findViewById<RecyclerView>(R.id.bottomBar).findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.tvCount)

    private fun viewed(id: String) = standIn.server.where("notifications", "Id", id).single().get("IsView").asBoolean

    @Test
    fun job106_seeTheListPagedAndOpenATarget() {
        // Adds 35 read notifications dated 13 to 40 days back at 08:00. i % 28 runs from 0 to 27,
        // so i = 0 gives 13 days, i = 27 gives 40, and i = 28 starts again at 13. Because they are
        // read, the count stays at 2.
        repeat(35) { i ->
            standIn.server.list("notifications").add(obj("Id" to "old-$i", "UserID" to "a1b2c3d4-0001-0000-0000-000000000001",
                "TenantID" to "7d1c0e52-0001-4a6b-9c1e-a1f000000001", "AppCode" to "Task", "Type" to 0, "IsView" to true,
                "Action" to "TMS_Task_Update", "CreatedDate" to serverDate(LocalDate.now().minusDays(13L + i % 28).atTime(8, 0)),
                "RawData" to obj("FullName" to "Le Minh Chi", "TaskID" to "5001", "TaskName" to "Call back the ten largest customers")))
        }
        val screen = open()
        val list = rows(screen)
        // The first page shows 30 rows. Scrolling far down loads the rest: the 35 added plus the 3
        // the list expects from the starting data, for 38.
        assertEquals(30, list.adapter!!.itemCount)
        list.scrollBy(0, 100000)
        idle()
        assertEquals(38, list.adapter!!.itemCount)
        assertEquals("2", badge().text.toString())

        list.scrollToPosition(0)
        idle()
        // The top row is n-0001, which opens ProjectKanBanFragment in AloneFragmentActivity and
        // lowers the count to 1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val opened = lastStarted(main)
        assertEquals(AloneFragmentActivity::class.java.name, opened.component!!.className)
        assertEquals(ProjectKanBanFragment::class.java.name, opened.getStringExtra("EXTRA_FRAGMENT_CLASS"))
        assertTrue(viewed("n-0001"))
        assertEquals("1", badge().text.toString())
    }

    @Test
    fun job107_filterUnreadNotifications() {
        val screen = open()
        screen.findViewById<View>(R.id.ivFilter).performClick()
        idle()
        val popup = main.supportFragmentManager.fragments.filterIsInstance<NotificationOptionPopup>().single()
        val options = popup.requireView().findViewById<RecyclerView>(R.id.rvData)
        // Option 1 is the unread filter, which leaves the 2 unread notifications.
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(main.getString(R.string.not_read), screen.findViewById<TextView>(R.id.tvFilter).text.toString())
        assertEquals(2, rows(screen).adapter!!.itemCount)
    }

    @Test
    fun job108_markAllNotificationsAsRead() {
        val screen = open()
        assertEquals(View.VISIBLE, badge().visibility)
        screen.findViewById<View>(R.id.ivReadAll).performClick()
        idle()
        // Read-all marks every notification on the server as read and hides the count.
        assertTrue(standIn.server.list("notifications").all { it.asJsonObject.get("IsView").asBoolean })
        assertEquals(View.GONE, badge().visibility)
    }

    @Test
    fun job109_seeAllTasksOfADeadlineNotification() {
        val screen = open()
        // Row 1 is the deadline notification n-0002. It opens ShowAllTaskFragment, which lists its
        // 2 tasks numbered from 1.
        rows(screen).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = lastStarted(main)
        assertEquals(ShowAllTaskFragment::class.java.name, opened.getStringExtra("EXTRA_FRAGMENT_CLASS"))
        assertTrue(viewed("n-0002"))
        val tasks = open(opened)
        val list = tasks.findViewById<RecyclerView>(R.id.rcvListTaskRemindDeadline)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("1. Call back the ten largest customers",
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvTaskName).text.toString())
        assertFalse(tasks.isFinishing)
    }

    @Test
    fun job63_openCommentFromNotification() {
        // A comment notification dated an hour ago, which the test expects at the top.
        // TaskCommentID 1 makes the opened detail show that one comment highlighted.
        standIn.server.list("notifications").add(obj("Id" to "n-comment", "UserID" to AN, "TenantID" to "7d1c0e52-0001-4a6b-9c1e-a1f000000001",
            "AppCode" to "Task", "Type" to 0, "IsView" to false, "Action" to "TMS_Task_Comment", "CreatedDate" to serverDate(LocalDateTime.now().minusHours(1)),
            "RawData" to obj("FullName" to "Le Minh Chi", "TaskID" to "5002", "TaskName" to "Prepare the campaign price list"),
            "ExtraData" to obj("TaskCommentID" to 1)))
        rows(open()).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = startedAlone<TaskDetailFragment>(main)
        // Waits until the comment arrives from the server, since the detail loads it
        // asynchronously.
        StandInRule.waitUntil { detail.logAdapter.itemCount == 1 }
        assertEquals(true, detail.logAdapter.items.single()?.isHighlight)
        assertEquals("The supplier list is in the shared folder", detail.logAdapter.items.single()?.commentContent)
    }

    @Test
    fun underTheUnreadFilterAnOpenedNotificationLeavesTheList() {
        val screen = open()
        screen.findViewById<View>(R.id.ivFilter).performClick()
        idle()
        main.supportFragmentManager.fragments.filterIsInstance<NotificationOptionPopup>().single()
            .requireView().findViewById<RecyclerView>(R.id.rvData).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        val list = rows(screen)
        // Under the unread filter, each tap on the top row opens a notification and drops it from
        // the list. Two taps empty the list, which shows lnNoData and hides the count.
        repeat(2) {
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idle()
        }
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.lnNoData).visibility)
        assertEquals(View.GONE, badge().visibility)
    }
}
