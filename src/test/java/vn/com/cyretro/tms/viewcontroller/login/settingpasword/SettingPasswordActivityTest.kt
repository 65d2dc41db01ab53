/*
 * Covers a first-login password change. The account logs in through LoginModel and the returned
 * user is cached. SettingPasswordActivity then sets the new password, and a second login shows the
 * first-login flag cleared.
 */
package vn.com.cyretro.tms.viewcontroller.login.settingpasword

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.model.LoginModel
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.MainActivity

/** Job 9: an account that must change its password on first login sets a new one. */
@RunWith(RobolectricTestRunner::class)
class SettingPasswordActivityTest {

    @get:Rule
    val standIn = StandInRule()

    private val user = "chi.le@alpha.example"

    /** Logs in through the app's LoginModel (which keeps the session cookie) and returns what the server said. */
    private fun logIn(password: String): LoginResponse? {
        // answer is read right after login() returns, so a result only comes back when the
        // callback runs before that. A failed login or a later callback leaves null, and the
        // caller's !! then fails.
        var answer: LoginResponse? = null
        LoginModel().login(ObjectLogin(user, password), object : ICallbackResponse<LoginResponse> {
            override fun onSuccess(response: LoginResponse?) { answer = response }
            override fun onFail(error: String?) {}
        })
        return answer
    }

    @Test
    fun job9_setANewPasswordOnFirstLogin() {
        val first = logIn("Welcome1")!!.data!!.user!!
        assertTrue(first.isFirstTimeLogin == true)
        // Cached before the screen is built, so the screen starts with this first-login user in
        // AppPreferences.
        AppPreferences.cacheUser = first

        val screen = Robolectric.buildActivity(SettingPasswordActivity::class.java).setup().get()
        val newPassword = screen.findViewById<EditText>(R.id.edtNewPassword)
        val confirm = screen.findViewById<EditText>(R.id.edtConfirmPassword)
        // A five-letter password with no confirmation must be refused on the spot, showing
        // tvError.
        newPassword.setText("short")
        screen.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(R.id.tvError).visibility)

        newPassword.setText("Chi@2026x")
        confirm.setText("Chi@2026x")
        screen.findViewById<View>(R.id.btnConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After a valid change a success dialog appears, and its Done button leads to
        // MainActivity.
        val done = screen.supportFragmentManager.fragments.filterIsInstance<ChangePasswordSucceedDialog>().single()
        done.requireView().findViewById<View>(R.id.tvDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)

        // A successful login with the new password shows the change reached the server, and the
        // first-login flag is now off.
        val again = logIn("Chi@2026x")!!.data!!.user!!
        assertFalse(again.isFirstTimeLogin == true)
    }
}
