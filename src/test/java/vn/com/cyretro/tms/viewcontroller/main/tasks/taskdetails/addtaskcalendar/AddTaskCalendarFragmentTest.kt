package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar

import android.Manifest
import android.provider.CalendarContract
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.startedAlone
import vn.com.cyretro.tms.chooseInMenu
import vn.com.cyretro.tms.openTaskDetail

/** Job 66: adding a task to the device calendar from its detail (AddTaskCalendarFragment). */
@RunWith(RobolectricTestRunner::class)
class AddTaskCalendarFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /** The permission request waits on a timer: run it in place too, like the rule's other schedulers. */
    @Before
    fun timersInPlace() = RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }

    /**
     * Put back the default computation scheduler so later tests get real timers again.
     */
    @After
    fun realTimers() = RxJavaPlugins.setComputationSchedulerHandler(null)

    @Test
    fun job66_addTaskToCalendar() {
        // Both calendar permissions are granted up front, so the request is answered at once and
        // no prompt blocks the insert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val detail = openTaskDetail(standIn, 5002)
        detail.chooseInMenu(R.string.more_google_calendar)
        // The calendar screen starts only after the permission request's timer has run, so wait
        // until an activity has been started before taking it.
        StandInRule.waitUntil { shadowOf(detail.requireActivity()).peekNextStartedActivity() != null }
        val calendar = startedAlone<AddTaskCalendarFragment>(detail.requireActivity())
        assertEquals("Prepare the campaign price list", calendar.requireView().findViewById<EditText>(R.id.edTitle).text.toString())
        calendar.requireView().findViewById<View>(R.id.tvAddCalendar).performClick()
        // single fails unless exactly one row went into the calendar's events table.
        val event = shadowOf(calendar.requireContext().contentResolver).getInsertStatements()
            .single { it.uri == CalendarContract.Events.CONTENT_URI }.contentValues
        assertEquals("Prepare the campaign price list", event.getAsString(CalendarContract.Events.TITLE))
        // The screen closes itself once the event is written.
        assertTrue(calendar.requireActivity().isFinishing)
    }
}
