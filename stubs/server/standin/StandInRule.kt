package standin

import android.os.Looper
import butterknife.internal.DebouncingOnClickListener
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import vn.com.cyretro.tms.utils.CacheEnvironment

/**
 * For tests: a fresh stand-in server each test, the app pointed at it (URL_ENVIRONMENT), and the app's RxJava
 * io/main-thread work run in place so a click has its answer when performClick() returns.
 */
class StandInRule : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        server = StandInServer().start()
        CacheEnvironment.setString(CacheEnvironment.KEY_URL_ENVIRONMENT, server.url)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // ButterKnife's click debounce is a static flag that a post to the main looper re-arms; Robolectric drops
        // that post when it resets the looper between tests, so the next test's @OnClick clicks would be ignored.
        DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
    }

    override fun after() {
        RxJavaPlugins.setIoSchedulerHandler(null)
        RxAndroidPlugins.reset()
        server.stop()
    }

    /** The code in the last mail or SMS the server sent to [address]. */
    fun codeSentTo(address: String): String = server.outbox.last { it.to == address }.code

    companion object {
        /** Runs the main looper (delayed posts, loader results) until [done] holds, for at most 5 s. */
        fun waitUntil(done: () -> Boolean): Boolean {
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (done()) return true
                Thread.sleep(10)
            }
            return false
        }
    }
}
