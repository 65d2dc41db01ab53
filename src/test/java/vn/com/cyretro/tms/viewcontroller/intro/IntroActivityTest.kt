/*
 * Drives the intro screen under Robolectric: one test pages the carousel, opens log-in and
 * recreates the activity, the other feeds saved accounts to the quick-login dialog through two
 * registered content providers. OtherAppAccounts keeps its rows and its gates in companion maps
 * keyed by provider authority. The second test therefore clears and fills those maps before
 * registering the providers and building the activity. A latch on one authority holds back that
 * provider's answer until the dialog is open, so accounts that arrive late must still reach the
 * list.
 */
package vn.com.cyretro.tms.viewcontroller.intro

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.login.LoginActivity

/** Jobs 1 and 2: the intro carousel, and quick login with an account another MISA app shares. */
@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Another app's SharedProvider: one row a saved account, column LoginAccount, encrypted User JSON. A provider
     * with a latch in [later] answers once the test opens it (that app's accounts come after the dialog shows).
     */
    class OtherAppAccounts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // Blocks until the test counts down this authority's latch, or for at most five
            // seconds; an authority with no latch answers at once.
            later[uri.authority]?.await(5, TimeUnit.SECONDS)
            // One row per stored string under the single LoginAccount column; an authority with
            // nothing stored gives an empty cursor, not null.
            return MatrixCursor(arrayOf("LoginAccount")).apply { accounts[uri.authority].orEmpty().forEach { addRow(arrayOf(it)) } }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Keyed by authority and shared by every provider instance and every test in the
             * process, so a test must clear it before filling it.
             */
            val accounts = HashMap<String, List<String>>()
            val later = HashMap<String, CountDownLatch>()
        }
    }

    @Test
    fun job1_introPagesTurnAndLeadToLogin() {
        val controller = Robolectric.buildActivity(IntroActivity::class.java,
            Intent().putExtra(IntroActivity.EXTRAS_DONT_SHOW_ACCOUNT_SUGGEST, true)).setup()
        val intro = controller.get()
        val pager = intro.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        // Idling three seconds of main-looper time must move the pager on by itself, from page 0
        // to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, pager.currentItem)
        intro.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)

        // the pages the system makes again (the phone turned) keep their words
        val titles = controller.recreate().get().supportFragmentManager.fragments.filterIsInstance<IntroChildFragment>()
            .map { it.requireView().findViewById<TextView>(R.id.tvTitle).text.toString() }
        // Both checks are needed: on an empty list none() alone would pass.
        assertTrue(titles.isNotEmpty() && titles.none { it.isEmpty() })
    }

    @Test
    fun job2_quickLoginWithAnAccountAnotherAppShared() {
        // Builds one provider row: the User as JSON, encrypted with AppPreferences.encrypt.
        fun shared(user: User) = listOf(AppPreferences.encrypt(MISACommon.convertObjectToJsonString(user)))
        val platform = "com.misa.amis.ml.platform.SharedProvider"
        val recruitment = "com.misa.amis.ml.recruitment.SharedProvider"
        OtherAppAccounts.accounts.clear()
        OtherAppAccounts.accounts[platform] = shared(User(fullName = "Tran Thi Binh", email = "binh.tran@alpha.example",
            loginName = "binh.tran@alpha.example", password = "Binh@2024"))
        OtherAppAccounts.accounts[recruitment] = shared(User(fullName = "Nguyen Van An", email = "an.nguyen@alpha.example",
            loginName = "an.nguyen@alpha.example", password = "Alpha@2024"))
        OtherAppAccounts.later.clear()
        // Only the recruitment provider is gated, so the platform account can be listed while that
        // one is still held.
        OtherAppAccounts.later[recruitment] = CountDownLatch(1)
        // Both authorities use the same provider class; their answers differ only through the
        // companion maps.
        Robolectric.setupContentProvider(OtherAppAccounts::class.java, platform)
        Robolectric.setupContentProvider(OtherAppAccounts::class.java, recruitment)

        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // Waits for the dialog before releasing the latch, so the second account arrives after the
        // dialog shows.
        assertTrue(StandInRule.waitUntil { intro.supportFragmentManager.fragments.any { it is LoginAccountOptionDialog } })
        val accounts = intro.supportFragmentManager.fragments.filterIsInstance<LoginAccountOptionDialog>().single()
        val rows = accounts.requireView().findViewById<RecyclerView>(R.id.rvAccount)
        // Releases the held query; the list must then grow to two rows.
        OtherAppAccounts.later[recruitment]!!.countDown()
        assertTrue(StandInRule.waitUntil { rows.adapter!!.itemCount == 2 })

        // The rows are sorted by name: An's row comes first, though the recruitment app shared it second.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, rows.measuredHeight)
        val an = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Nguyen Van An", an.findViewById<TextView>(R.id.tvName).text.toString())
        // Selecting the row and then pressing accept logs in with that account; idling lets the
        // resulting work post the licence dialog.
        an.performClick()
        accounts.requireView().findViewById<View>(R.id.btnAccept).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val licence = intro.supportFragmentManager.fragments.filterIsInstance<DialogMessageAlertLicense>().single()
        // The dialog body names the company of the chosen account, which shows the log-in used
        // that row.
        assertTrue(licence.requireView().findViewById<TextView>(R.id.tvBody).text.contains("Alpha Trading JSC"))
    }
}
