package vn.com.cyretro.tms.viewcontroller.main.tasks

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R

/** Starts the AloneFragmentActivity that the app's last startActivity asked for (from [from]) and returns its fragment. */
@Suppress("UNCHECKED_CAST")
fun <F : Fragment> startedAlone(from: Activity? = null): F {
    val intent = from?.let { shadowOf(it).nextStartedActivity }
        ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    val activity = Robolectric.buildActivity(AloneFragmentActivity::class.java, intent).setup().get()
    return activity.supportFragmentManager.findFragmentById(R.id.frmContainer) as F
}

/** Opens [clazz] the way the app does: AloneFragmentActivity.with(context).start(clazz). */
fun <F : Fragment> openAlone(clazz: Class<F>): F {
    AloneFragmentActivity.with(RuntimeEnvironment.getApplication()).start(clazz)
    return startedAlone()
}

/** The rows of [list], each scrolled into view on a phone-sized screen (the first-cut rows may fill the screen). */
fun rowsOf(list: RecyclerView): List<View> = (0 until list.adapter!!.itemCount).map { position ->
    list.scrollToPosition(position)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, list.measuredHeight)
    list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps row [position] of [list] the way a user does. */
fun tapRow(list: RecyclerView, position: Int) {
    rowsOf(list)[position].performClick()
}

/** Taps the row of [list] that shows [text]. */
fun tapRowWithText(list: RecyclerView, text: String) {
    rowsOf(list).first { texts(it).contains(text) }.performClick()
}

/** Every text [view] and its children show. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The dialog of type [D] that [this] fragment shows (through its parent fragment manager). */
inline fun <reified D : Fragment> Fragment.shown(): D? {
    shadowOf(Looper.getMainLooper()).idle()
    return parentFragmentManager.fragments.filterIsInstance<D>().lastOrNull()
}
