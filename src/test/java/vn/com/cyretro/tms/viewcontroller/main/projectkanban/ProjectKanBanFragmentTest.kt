/*
 * Opens the seeded project from the Projects tab and drives its view chooser. One test checks that
 * choosing Calendar moves the pager that cannot be swiped and updates the chooser's label. The
 * other test leaves right after choosing List, then lets the delayed set-up time pass while the
 * screen is already destroyed.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban

import android.os.Looper
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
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
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.openFromProjectsTab

/** Job 84: open a project and switch between its views. */
@RunWith(RobolectricTestRunner::class)
class ProjectKanBanFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job84_openAProjectAndSwitchView() {
        val screen = openFromProjectsTab(standIn)
        assertEquals("Q3 sales campaign", screen.findViewById<TextView>(R.id.tvTitle).text.toString())

        chooseView(screen, "Calendar")
        // Calendar is the pager's page at index 2.
        assertEquals(2, screen.findViewById<ViewPager>(R.id.noneSwipePager).currentItem)
        assertEquals("Calendar", screen.findViewById<TextView>(R.id.tvChooseOption).text.toString())
    }

    @Test
    fun job84_leaveAProjectRightAfterOpeningIt() {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "List")
        // Back is pressed while the project is still in its first seconds, before the delayed
        // set-up is due.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        // the system takes the finished screen down, before the project's delayed set-up (3 s) has run
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(screen); callActivityOnStop(screen); callActivityOnDestroy(screen) }
        // Runs the main looper 4 s ahead, past the 3 s delay; no assertion follows, so the test
        // passes only if that late work runs on the destroyed screen without throwing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }
}
