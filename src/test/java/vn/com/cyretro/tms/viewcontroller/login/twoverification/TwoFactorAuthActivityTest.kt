/*
 * Walks a two-factor login from LoginActivity into TwoFactorAuthActivity, reading each code that
 * standIn.codeSentTo reports for the email. The first code is taken right after login. Asking for
 * a new one through DialogTwoStepVerification replaces it, so the old code must then fail just
 * like a made-up one, and only the newest code reaches MainActivity.
 */
package vn.com.cyretro.tms.viewcontroller.login.twoverification

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.login.LoginActivity
import vn.com.cyretro.tms.viewcontroller.login.dialog.DialogTwoStepVerification

/** Job 8: two-factor login: a wrong code is refused, another way sends a new code, the right code logs in. */
@RunWith(RobolectricTestRunner::class)
class TwoFactorAuthActivityTest {

    @get:Rule
    val standIn = StandInRule()

    private val email = "dung.pham@beta.example"

    @Test
    fun job8_enterTheCodeResendItAnotherWay() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edtID).setText(email)
        login.findViewById<EditText>(R.id.edtPassword).setText("Dung@2024")
        login.findViewById<View>(R.id.btnLogin).performClick()
        val next = shadowOf(login).nextStartedActivity
        assertEquals(TwoFactorAuthActivity::class.java.name, next.component?.className)
        val firstCode = standIn.codeSentTo(email)

        val auth = Robolectric.buildActivity(TwoFactorAuthActivity::class.java, next).setup().get()
        val code = auth.findViewById<EditText>(R.id.edtVerificationCode)
        // Idles a second before each entry, so every tap falls in a fresh frame and the previous
        // attempt has finished.
        fun submit(value: String) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            code.setText(value)
            auth.findViewById<View>(R.id.btnLogin).performClick()
        }

        submit("000000")
        assertEquals(auth.getString(R.string.error_111), auth.findViewById<TextView>(R.id.tvError).text.toString())

        // Lets the error from the wrong code settle before the other-way link is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        auth.findViewById<View>(R.id.tvAnotherWay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val another = auth.supportFragmentManager.fragments.filterIsInstance<DialogTwoStepVerification>().single()
        // Choosing the mail option sends a new code, which must differ from the first.
        another.requireView().findViewById<View>(R.id.lnVerificationMail).performClick()
        val newCode = standIn.codeSentTo(email)
        assertNotEquals(firstCode, newCode)

        // The first code is refused now that a newer one has been sent.
        submit(firstCode)
        assertEquals(auth.getString(R.string.error_111), auth.findViewById<TextView>(R.id.tvError).text.toString())
        submit(newCode)
        assertEquals(MainActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
    }
}
