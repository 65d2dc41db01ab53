/*
 * Walks the app on a phone-sized screen by sending real touches through each activity's window,
 * starting from the launch intent and going through login, the overview and each bottom-bar tab.
 * At every stop, look idles the main looper, draws the window and any dialog windows to PNG files
 * and hands each root to check. check records faults for controls that have no size, lie off the
 * screen or sit under another clickable view. Faults from check and from steps that throw all go
 * into one shared list, and the walk continues. The single assertion at the end therefore reports
 * every fault from the run together.
 */
package vn.com.cyretro.tms.viewcontroller

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.fragment
import vn.com.cyretro.tms.tab
import vn.com.cyretro.tms.lastStarted
import vn.com.cyretro.tms.mainTab
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.viewcontroller.intro.IntroActivity
import vn.com.cyretro.tms.viewcontroller.main.overview.bottomsheet.AddNewBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projects.ProjectFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.TaskFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.AssignToMeFragment

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the first screen: each control the user can see has
 * a size, lies on the screen and takes a touch on its middle; each screen's picture goes to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneScreenWalkTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Filled by step and check; each entry begins with the step or picture name, so the final
     * assertion message says where each fault was found.
     */
    private val faults = ArrayList<String>()

    @Test
    fun walkFromTheStartByTouch() {
        val app = RuntimeEnvironment.getApplication()
        val intro = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra(IntroActivity.EXTRAS_DONT_SHOW_ACCOUNT_SUGGEST, true))
        look("intro", intro)
        touch(intro, intro.findViewById(R.id.btn_login))
        val login = open(lastStarted(intro))
        look("login", login)
        login.findViewById<EditText>(R.id.edtID).setText("an.nguyen@alpha.example")
        login.findViewById<EditText>(R.id.edtPassword).setText("Alpha@2024")
        touch(login, login.findViewById(R.id.btnLogin))
        // Gives work that the login touch posted with a delay time to run before the same activity
        // is pictured again as "licence".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        look("licence", login)

        standIn.signIn()
        val main = mainTab(0)
        look("overview", main)
        // Each branch is wrapped in step, so a screen that cannot be reached is recorded and the
        // walk moves on to the next one.
        step("search") { touch(main, main.tab.findViewById(R.id.ivOverviewSearch)); look("search", open(lastStarted(main))) }
        step("add") { touch(main, main.tab.findViewById(R.id.ivOverviewAddTask)); look("add", main); main.fragment<AddNewBottomSheet>().dismiss() }
        for ((i, name) in listOf("tasks", "projects", "notifications", "more").withIndex()) {
            // Bottom-bar positions start at 1, so "tasks" (i = 0) touches position 1 and "more" (i
            // = 3) touches position 4. The `!!` is outside any step, so a missing holder ends the
            // whole test.
            touch(main, main.findViewById<RecyclerView>(R.id.bottomBar).findViewHolderForAdapterPosition(i + 1)!!.itemView)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            look(name, main)
            when (name) {
                "tasks" -> step("task") {
                    touch(main, first(main.fragment<TaskFragment>().childFragmentManager.fragments.filterIsInstance<AssignToMeFragment>()[0]
                        .requireView(), R.id.lnContent)!!)
                    look("task", open(lastStarted(main)))
                }
                "projects" -> step("project") {
                    val tree = main.fragment<ProjectFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    val project = "Q3 sales campaign"
                    // If the project row is missing or hidden (isShown is null or false), the
                    // first expander in the list is touched first so the row becomes visible.
                    if (first(tree, R.id.tvName, project)?.isShown != true) touch(main, first(tree, R.id.rlExpand)!!)
                    touch(main, first(tree, R.id.tvName, project)!!)
                    look("project", open(lastStarted(main)))
                }
                "more" -> for (row in listOf(R.id.lnLanguage, R.id.lnAbout)) step("more $row") {
                    touch(main, main.findViewById(row))
                    // nextStartedActivity is taken from the shadow, so when the touch opened a new
                    // activity that activity is pictured; otherwise main is pictured again.
                    look("more-${main.resources.getResourceEntryName(row)}", shadowOf(main).nextStartedActivity?.let { open(it) } ?: main)
                }
            }
        }
        assertEquals("", faults.joinToString("\n"))
    }

    /** A step of the walk; what stops it is a fault, and the walk goes on. */
    private fun step(name: String, block: () -> Unit) = try { block() } catch (e: Throwable) { faults += "$name: not reached ($e)" }

    /** Lays [screen] and its dialogs out, checks each control and writes their pictures. */
    private fun look(name: String, screen: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Activities that are not FragmentActivity yield no dialogs. DialogFragments whose dialog
        // or window is null are dropped.
        val dialogs = (screen as? FragmentActivity)?.supportFragmentManager?.all().orEmpty()
            .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        (listOf(screen.window.decorView) + dialogs).forEachIndexed { i, root ->
            val picture = "$name${if (i == 0) "" else "-dialog$i"}"
            // Bitmap.createBitmap rejects a zero width or height, so a root that has not been laid
            // out still gets a 1 by 1 picture.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap)) // a device draws each frame; a draw also ends a pager's scroll
            // The path is relative to the working directory; PNG is lossless, so the quality
            // argument has no effect.
            File("target/screens").apply { mkdirs() }.resolve("$picture.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            check(picture, root)
        }
    }

    /** Each control and text the user can see in [root] has a size, lies on the screen (or in a list that scrolls) and takes a touch. */
    private fun check(screen: String, root: View) {
        val shown = Rect(0, 0, root.width, root.height)
        fun walk(view: View, scrolled: Boolean) {
            if (view.visibility != View.VISIBLE) return
            val where = place(view)
            // && binds before ||, so any view starting at or beyond the right edge is skipped
            // along with its children; views ending at or before the left edge are skipped only
            // when they have a width.
            if (where.left >= shown.right || where.right <= shown.left && view.width > 0) return // a pager's other pages
            val control = view.isClickable || (view is TextView && view.text.isNotBlank())
            // The tests are ordered: size first, then position (waived under a scrolling
            // ancestor), and the cover test runs only for clickable views that lie wholly on the
            // screen.
            if (control && (view.width == 0 || view.height == 0)) faults += "$screen: ${name(view)} is 0 px ($where)"
            else if (control && !scrolled && !shown.contains(where)) faults += "$screen: ${name(view)} is off the screen ($where)"
            else if (view.isClickable && shown.contains(where)) {
                val taker = taker(root, where.centerX(), where.centerY())
                // A clickable child that takes the touch still counts as the view itself, because
                // within climbs from taker through its parents.
                if (taker != null && !within(taker, view)) faults += "$screen: ${name(view)} is covered by ${name(taker)}"
            }
            // The scroller itself is still checked as unscrolled; only its descendants are excused
            // from the off-screen test.
            val scrolls = scrolled || view is ScrollView || view is NestedScrollView || view is HorizontalScrollView ||
                view is RecyclerView || view is AbsListView || view is ViewPager
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), scrolls)
        }
        walk(root, false)
    }

    /** The view a finger at (x, y) of the screen reaches: the topmost clickable one there. */
    private fun taker(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE || !place(view).contains(x, y)) return null
        // Children are tried from the last index down, so the one drawn later wins where views
        // overlap. Any subtree that does not contain the point is pruned.
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) taker(view.getChildAt(i), x, y)?.let { return it }
        return view.takeIf { it.isClickable }
    }

    /** The first view of [view] with [id] (showing [text], when given). */
    private fun first(view: View, id: Int, text: String? = null): View? {
        // The search is depth-first in child order, and text must match exactly after toString.
        if (view.id == id && (text == null || (view as? TextView)?.text?.toString() == text)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) first(view.getChildAt(i), id, text)?.let { return it }
        return null
    }

    private fun within(view: View, parent: View): Boolean = view === parent || (view.parent as? View)?.let { within(it, parent) } == true

    /** Where [view] lies in its window, as laid out (a turned arrow stays where it is). */
    private fun place(view: View): Rect {
        // Only translation is added; rotation and scale are ignored. Each ancestor's scroll is
        // subtracted: a child at top 500 inside a scroller at top 80 with scrollY 200 lands at y =
        // 380.
        var x = view.left + view.translationX.toInt()
        var y = view.top + view.translationY.toInt()
        var parent = view.parent as? View
        while (parent != null) {
            x += parent.left + parent.translationX.toInt() - parent.scrollX
            y += parent.top + parent.translationY.toInt() - parent.scrollY
            parent = parent.parent as? View
        }
        return Rect(x, y, x + view.width, y + view.height)
    }

    /**
     * A view is named by its resource entry name, or else by its quoted text, or else by its class
     * name. An id with no resource entry throws and falls through to the next choice.
     */
    private fun name(view: View): String = (if (view.id != View.NO_ID) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null } else null)
        ?: (view as? TextView)?.text?.toString()?.let { "\"$it\"" } ?: view.javaClass.simpleName

    /** A finger down and up on the middle of [view], through [screen]'s window as a device delivers it. */
    private fun touch(screen: Activity, view: View) {
        // Idling before reading place means pending layout is done. Idling after lets click
        // handlers and the work they post finish before the next step.
        shadowOf(Looper.getMainLooper()).idle()
        val where = place(view)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Both events share one down time and event time, and they land on the exact centre
            // with no meta state.
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, where.exactCenterX(), where.exactCenterY(), 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
