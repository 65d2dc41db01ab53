package standin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import vn.com.cyretro.tms.utils.CacheEnvironment

/**
 * The start (README): boots the app under Robolectric the way Android does. Starts the stand-in server, points the
 * app at it (CacheEnvironment URL_ENVIRONMENT), resolves the launcher activity from the merged manifest, launches it
 * and prints each visible view's id and text. Run on its own:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StandInServer().start()
        try {
            CacheEnvironment.setString(CacheEnvironment.KEY_URL_ENVIRONMENT, server.url)
            val app = RuntimeEnvironment.getApplication()
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launcher.name) as Class<Activity>
            val activity = Robolectric.buildActivity(type, main.setClassName(app, launcher.name)).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            println("Stand-in server: ${server.url}")
            println("Launcher activity: ${launcher.name}")
            print(activity.window.decorView, 0)
        } finally {
            server.stop()
        }
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null } else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (id != null || text != null) {
            println("  ".repeat(depth) + listOfNotNull(id ?: view.javaClass.simpleName, text?.let { "\"$it\"" }).joinToString(" "))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + if (id != null) 1 else 0)
    }
}
