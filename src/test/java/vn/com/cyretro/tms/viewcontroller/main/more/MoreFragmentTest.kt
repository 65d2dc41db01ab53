/*
 * Exercises the More tab of the main screen against the server behind StandInRule: profile rows,
 * company switching, language, background image, the about screen, store rating and log-out. Most
 * tests sign in through the rule first. Then open() builds the main screen on tab 4 and stores it
 * in main, which lastStarted(main) needs, so open() must run before any lastStarted call. tap()
 * idles the main looper on both sides of a click, letting posted layout run first and the click's
 * effects settle. Results are read from views, cached preferences and the server's tables.
 */
package vn.com.cyretro.tms.viewcontroller.main.more

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.fragment
import vn.com.cyretro.tms.lastStarted
import vn.com.cyretro.tms.mainTab
import vn.com.cyretro.tms.open
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.entity.choosecompany.RequestTenantLogin
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheLanguage
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.login.ILoginContact
import vn.com.cyretro.tms.viewcontroller.login.LoginActivity
import vn.com.cyretro.tms.viewcontroller.login.LoginPresenter
import vn.com.cyretro.tms.viewcontroller.login.popup.LanguagePopup
import vn.com.cyretro.tms.viewcontroller.main.more.choosecompany.ChooseCompanyFragment
import vn.com.cyretro.tms.viewcontroller.main.more.infoapp.InfoApplicationActivity

/** Jobs 111-118: the More tab of the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Set by open(); reading it earlier throws, because it is lateinit.
     */
    private lateinit var main: MainActivity

    /**
     * Advances the main looper's clock by the given seconds, one by default, running whatever
     * falls due in that time.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Starts the main screen of the signed-in user and taps the More tab. */
    private fun open(): View {
        main = mainTab(4)
        return main.fragment<MoreFragment>().requireView()
    }

    private fun tap(screen: View, id: Int) {
        idle()
        screen.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun job111_seeMyProfile() {
        standIn.signIn()
        val screen = open()
        assertEquals("Nguyen Van An", screen.findViewById<TextView>(R.id.tvFullName).text.toString())
        assertEquals("an.nguyen@alpha.example", screen.findViewById<TextView>(R.id.tvEmail).text.toString())
        assertEquals("Alpha Trading JSC", screen.findViewById<TextView>(R.id.tvCompany).text.toString())
        // The company switch row stays hidden for this signed-in account; job112 sees it visible
        // after a two-tenant log-in.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rlBackgroundCompany).visibility)
        // the rows a person taps: language, about, log out, rate; each shown, with a label and a height
        for (id in listOf(R.id.lnLanguage, R.id.lnAbout, R.id.lnLogout, R.id.lnRating)) {
            val row = screen.findViewById<ViewGroup>(id)
            // A height above zero needs the row to have been laid out, not only inflated.
            assertTrue(row.isShown && row.height > 0)
            assertTrue((row.getChildAt(0) as TextView).text.isNotEmpty())
        }
    }

    @Test
    fun job112_switchCompany() {
        // binh works for two companies: log in and pick Alpha, as the log-in screens do
        val presenter = LoginPresenter(object : ILoginContact.ILoginView {
            // Any log-in error fails the test at once with its message, instead of leaving the
            // flow stuck.
            override fun showToastError(error: String?) = throw AssertionError(error)
            override fun hideDialogLoading() {}
            override fun showDialogLoading() {}
        }, CompositeDisposable())
        // login must finish first: its cached response supplies the token, MISAID and tenant list
        // used on the next line.
        presenter.login(ObjectLogin("binh.tran@alpha.example", "Binh@2024"))
        val login = MISACommon.getResponseLogin()!!.data!!
        // Signs in to the first tenant of the list; the switch screen later moves to the second.
        presenter.onLoginWithTenant(RequestTenantLogin(login.accessToken!!.token, login.MISAID, login.listTenant!![0].tenantID))
        val screen = open()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.rlBackgroundCompany).visibility)
        tap(screen, R.id.rlBackgroundCompany)
        val intent = lastStarted(main)
        assertEquals(ChooseCompanyFragment::class.java.name, intent.getStringExtra("EXTRA_FRAGMENT_CLASS"))

        val choose = open(intent)
        val companies = choose.findViewById<RecyclerView>(R.id.rcvData)
        assertEquals(2, companies.adapter!!.itemCount)
        // Scrolling and idling lay out the second row, so its view holder exists for the click.
        companies.scrollToPosition(1)
        idle()
        companies.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // The cached user now carries the second tenant's ID, showing the choice was saved.
        assertEquals("7d1c0e52-0002-4a6b-9c1e-a1f000000002", AppPreferences.getCacheUser().tenantID)
        // the licence check of the chosen company answers over the screen (the stand-in refuses every company)
        val dialogs = choose.supportFragmentManager.fragments.filterIsInstance<DialogMessageAlertLicense>()
        assertTrue(dialogs.any { it.requireView().findViewById<TextView>(R.id.tvBody).text.contains("Beta Logistics Ltd") })
    }

    @Test
    fun job113_changeTheAppLanguage() {
        standIn.signIn()
        // Starts from Vietnamese so that picking English really changes the cache.
        CacheLanguage.setString("CACHE_LANGUAGE", "vi")
        val screen = open()
        tap(screen, R.id.lnLanguage)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as LanguagePopup
        val languages = popup.rvPopupList.adapter!!
        // Creates a row of view type 0 and binds it to position 1, the English entry, without
        // laying out the popup's list.
        val english = languages.createViewHolder(popup.rvPopupList, 0).also { languages.bindViewHolder(it, 1) }
        english.itemView.performClick()
        idle()
        assertEquals("en", CacheLanguage.getString("CACHE_LANGUAGE"))
        // Choosing a language also closes the popup.
        assertFalse(popup.isShowing)
    }

    @Test
    fun job114_turnTheBackgroundImageOff() {
        standIn.signIn()
        val screen = open()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.vBackground).visibility)
        tap(screen, R.id.swUsingBackground)
        // Reads with a default of true, so the check fails both when the tap stored true and when
        // it stored nothing.
        assertFalse(MISACache.getInstance().getBoolean("USING_BACKGROUND", true))
        // A fresh MainActivity reads the stored setting and hides the background view.
        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.GONE, restarted.findViewById<View>(R.id.vBackground).visibility)
    }

    @Test
    fun job115_aboutTheApp() {
        standIn.signIn()
        tap(open(), R.id.lnAbout)
        val intent = lastStarted(main)
        assertEquals(InfoApplicationActivity::class.java.name, intent.component!!.className)
        // Builds the about screen from the very Intent the More tab started.
        val about = Robolectric.buildActivity(InfoApplicationActivity::class.java, intent).setup().get()
        assertTrue(about.findViewById<TextView>(R.id.tvVersion).text.isNotEmpty())
        // the privacy policy row, shown with its label, opens the policy's web page
        assertEquals(about.getString(R.string.label_policy), about.findViewById<TextView>(R.id.tvChinhSach).text.toString())
        about.findViewById<View>(R.id.tvChinhSach).also { assertTrue(it.isShown && it.height > 0) }.performClick()
        // The click starts a view Intent whose data is the policy page address.
        assertEquals("http://www.vendor.example/chinh-sach-bao-mat", lastStarted(about).dataString)
        assertTrue(about.findViewById<android.widget.ImageView>(R.id.ivBack).drawable != null)
    }

    @Test
    fun job116_rateTheAppOnTheStore() {
        standIn.signIn()
        tap(open(), R.id.lnRating)
        val intent = lastStarted(main)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The store URI carries the application ID.
        assertEquals("market://details?id=vn.com.cyretro.tms", intent.dataString)
    }

    @Test
    fun job118_logOut() {
        standIn.signIn()
        tap(open(), R.id.lnLogout)
        // The confirm dialog is found by the simple name of its class; single() fails if it is
        // missing or shown twice.
        val confirm = main.supportFragmentManager.fragments.single { it.javaClass.simpleName == "DialogConfimrMessage" }
        confirm.requireView().findViewById<View>(R.id.tvAccept).performClick()
        idle()
        assertEquals(LoginActivity::class.java.name, lastStarted(main).component!!.className)
        // Log-out starts LoginActivity and finishes the main screen.
        assertTrue(main.isFinishing)
        // The cached log-in response is cleared, while the value under CACHE_MISA_ID stays stored
        // and decrypts to the account's email.
        assertEquals(null, MISACommon.getResponseLogin())
        assertEquals("an.nguyen@alpha.example", AppPreferences.getStringDecrypt("CACHE_MISA_ID"))
    }

    @Test
    fun job134_logOutUnregistersThisDevice() {
        standIn.signIn()
        val screen = open()
        val an = "a1b2c3d4-0001-0000-0000-000000000001"
        // Exactly one device row exists for this user before log-out, so its absence below is a
        // change the log-out made.
        assertEquals(1, standIn.server.where("devices", "UserID", an).size)
        tap(screen, R.id.lnLogout)
        main.supportFragmentManager.fragments.single { it.javaClass.simpleName == "DialogConfimrMessage" }
            .requireView().findViewById<View>(R.id.tvAccept).performClick()
        idle()
        // Accepting log-out removes every device row of this user from the server.
        assertTrue(standIn.server.where("devices", "UserID", an).isEmpty())
    }
}
