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
import androidx.viewpager.widget.ViewPager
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

    /** The other app's SharedProvider: one row a saved account, column LoginAccount, encrypted User JSON. */
    class OtherAppAccounts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("LoginAccount")).apply { accounts.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            val accounts = ArrayList<String>()
        }
    }

    @Test
    fun job1_introPagesTurnAndLeadToLogin() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java,
            Intent().putExtra(IntroActivity.EXTRAS_DONT_SHOW_ACCOUNT_SUGGEST, true)).setup().get()
        val pager = intro.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, pager.currentItem)
        intro.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
    }

    @Test
    fun job2_quickLoginWithAnAccountAnotherAppShared() {
        val shared = User(fullName = "Nguyen Van An", email = "an.nguyen@alpha.example",
            loginName = "an.nguyen@alpha.example", password = "Alpha@2024")
        OtherAppAccounts.accounts.clear()
        OtherAppAccounts.accounts.add(AppPreferences.encrypt(MISACommon.convertObjectToJsonString(shared)))
        Robolectric.setupContentProvider(OtherAppAccounts::class.java, "com.misa.amis.ml.platform.SharedProvider")

        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        assertTrue(StandInRule.waitUntil { intro.supportFragmentManager.fragments.any { it is LoginAccountOptionDialog } })
        val accounts = intro.supportFragmentManager.fragments.filterIsInstance<LoginAccountOptionDialog>().single()
        accounts.requireView().findViewById<View>(R.id.btnAccept).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val licence = intro.supportFragmentManager.fragments.filterIsInstance<DialogMessageAlertLicense>().single()
        assertTrue(licence.requireView().findViewById<TextView>(R.id.tvBody).text.contains("Alpha Trading JSC"))
    }
}
