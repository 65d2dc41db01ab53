package standin

import android.os.Looper
import androidx.core.content.FileProvider
import butterknife.internal.DebouncingOnClickListener
import com.squareup.picasso.PicassoProvider
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.utils.CacheEnvironment
import vn.com.cyretro.tms.viewcontroller.login.ILoginContact
import vn.com.cyretro.tms.viewcontroller.login.LoginPresenter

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
        // FileProvider keeps each authority's roots in a static cache, which would still name the last test's files folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // A device starts the manifest's providers with the app; Robolectric only when their authority is first asked
        // for, and Picasso.get() takes its context from its provider's onCreate.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "vn.com.cyretro.ml.tms.com.squareup.picasso")
    }

    override fun after() {
        RxJavaPlugins.setIoSchedulerHandler(null)
        RxAndroidPlugins.reset()
        server.stop()
    }

    /**
     * Logs a one-company account in through the app's own LoginPresenter and loads its permissions, as the log-in
     * screen does before its licence check; the test then opens the screen it works on, under the licence dialog.
     */
    fun signIn(userName: String = "an.nguyen@alpha.example", password: String = "Alpha@2024") {
        val presenter = LoginPresenter(object : ILoginContact.ILoginView {
            override fun showToastError(error: String?) = throw AssertionError(error)
            override fun onFail(error: String) = throw AssertionError(error)
            override fun hideDialogLoading() {}
            override fun showDialogLoading() {}
        }, CompositeDisposable())
        presenter.login(ObjectLogin(userName, password))
        presenter.getAllPermissionLogin()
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
