/*
 * Exercises LoginActivity with typed text and real clicks, reading results from its views, toasts,
 * fragments and the activity it starts. The activity is built lazily on first use of login, after
 * StandInRule has prepared the server. logIn types both fields, taps the button and idles two
 * seconds, so the login call and any follow-up dialog have settled before the asserts.
 * licenceDialog returns null rather than failing when no licence dialog is shown, so tests can
 * assert either outcome.
 */
package vn.com.cyretro.tms.viewcontroller.login

import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheLanguage
import vn.com.cyretro.tms.viewcontroller.login.popup.LanguagePopup
import vn.com.cyretro.tms.viewcontroller.login.recoverpassword.RecoverPasswordActivity

/** Jobs 3, 4, 5, 10 and the way to job 6: the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * JUnit makes a new test object per test, so by lazy gives each test its own activity, created
     * when the test first touches a view.
     */
    private val login: LoginActivity by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }

    private fun <T : View> view(id: Int): T = login.findViewById(id)

    /** A user's tap: the frames since the last tap run first (ButterKnife ignores a second click in the same frame). */
    private fun tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        view<View>(id).performClick()
    }

    private fun logIn(user: String, password: String) {
        view<EditText>(R.id.edtID).setText(user)
        view<EditText>(R.id.edtPassword).setText(password)
        // Unlike tap, no idle runs before this click; the idleFor after it lets the server's
        // answer arrive.
        view<View>(R.id.btnLogin).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun licenceDialog() =
        login.supportFragmentManager.fragments.filterIsInstance<DialogMessageAlertLicense>().firstOrNull()

    @Test
    fun job3_logInWithUserNameAndPasswordReachesTheLicenceCheck() {
        logIn("an.nguyen@alpha.example", "Alpha@2024")
        assertNotNull(licenceDialog())
    }

    @Test
    fun job4_showHidePasswordAndClearId() {
        view<EditText>(R.id.edtPassword).setText("Alpha@2024")
        // The show/hide control is expected to appear once the password field has text.
        assertEquals(View.VISIBLE, view<View>(R.id.lnHidePassword).visibility)
        tap(R.id.lnHidePassword)
        assertTrue(view<EditText>(R.id.edtPassword).transformationMethod is HideReturnsTransformationMethod)
        tap(R.id.lnHidePassword)
        assertTrue(view<EditText>(R.id.edtPassword).transformationMethod is PasswordTransformationMethod)

        view<EditText>(R.id.edtID).setText("an.nguyen@alpha.example")
        assertEquals(View.VISIBLE, view<View>(R.id.lnClearText).visibility)
        tap(R.id.lnClearText)
        assertEquals("", view<EditText>(R.id.edtID).text.toString())

        view<EditText>(R.id.edtEnvironment).setText("tms.example")
        tap(R.id.lnClearTextEnvironment)
        assertEquals("", view<EditText>(R.id.edtEnvironment).text.toString())
    }

    @Test
    fun job4_wrongPasswordCountsDownThenTheAccountIsLocked() {
        logIn("binh.tran@alpha.example", "wrong")
        // "04" is the count of attempts left after the first wrong password.
        assertTrue(view<TextView>(R.id.tvLoginError).text.contains("04"))
        // Four more wrong tries make five in total. After that even the right password gets the
        // locked-account message, and neither the licence dialog nor another activity appears.
        repeat(4) { logIn("binh.tran@alpha.example", "wrong") }
        logIn("binh.tran@alpha.example", "Binh@2024")
        assertTrue(view<TextView>(R.id.tvLoginError).text.startsWith("Tài khoản đã bị khóa"))
        assertNull(licenceDialog())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun emptyUserNameIsRefusedBeforeAnyCall() {
        logIn("", "Alpha@2024")
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessageToast)
        assertEquals(login.getString(R.string.validate_misa_id), toast.text.toString())
        // No session exists on the server, so the empty user name was refused locally before any
        // request.
        assertTrue(standIn.server.sessions.isEmpty())
        assertNull(licenceDialog())
    }

    @Test
    fun unknownAccountIsReported() {
        logIn("nobody@alpha.example", "Alpha@2024")
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessageToast)
        // An unknown account gets the message for sub code 102.
        assertEquals(login.getString(R.string.sub_code_error_102), toast.text.toString())
    }

    @Test
    fun job5_chooseTheLanguageFromThePopup() {
        view<View>(R.id.lnSelectLanguage).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as LanguagePopup
        val languages = popup.rvPopupList.adapter!!
        assertEquals(3, languages.itemCount) // vi, en, de
        // Creates and binds a row for adapter position 2 by hand rather than looking one up in a
        // laid-out list, then taps it.
        val german = languages.createViewHolder(popup.rvPopupList, 0).also { languages.bindViewHolder(it, 2) }
        german.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("de", CacheLanguage.getString("CACHE_LANGUAGE"))
    }

    @Test
    fun job6_forgotPasswordOpensRecovery() {
        view<View>(R.id.tvForgotPassword).performClick()
        assertEquals(RecoverPasswordActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun job10_licenceRefusalIsShownAndClosingStaysOnLogin() {
        logIn("an.nguyen@alpha.example", "Alpha@2024")
        val dialog = licenceDialog()!!
        assertEquals("No access to the Task app", dialog.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.tvBody).text.contains("Alpha Trading JSC"))
        // The refused login leaves no session stored under "COOKIE".
        assertEquals("", AppPreferences.getStringDecrypt("COOKIE"))
        // Closing the dialog must leave the user on the login screen, with no activity started.
        dialog.requireView().findViewById<View>(R.id.tvClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(licenceDialog())
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
