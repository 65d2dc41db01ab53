/*
 * Checks RecoverPasswordActivity against standIn.server, whose outbox records each mail it sends.
 * recover builds a fresh screen, submits the user name and returns the message text without idling
 * the looper, so the server's answer must already be shown when the click returns.
 */
package vn.com.cyretro.tms.viewcontroller.login.recoverpassword

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import vn.com.cyretro.tms.R

/** Job 6: ask the server to recover a forgotten password. */
@RunWith(RobolectricTestRunner::class)
class RecoverPasswordActivityTest {

    @get:Rule
    val standIn = StandInRule()

    private fun recover(userName: String): String {
        val screen = Robolectric.buildActivity(RecoverPasswordActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.edtUserName).setText(userName)
        screen.findViewById<View>(R.id.btnRecover).performClick()
        return screen.findViewById<TextView>(R.id.tvMessage).text.toString()
    }

    @Test
    fun job6_recoverAForgottenPassword() {
        val message = recover("binh.tran@alpha.example")
        assertTrue(message.contains("binh.tran@alpha.example"))
        // Exactly one mail is sent, and it goes to the account that asked.
        assertEquals("binh.tran@alpha.example", standIn.server.outbox.single().to)
    }

    @Test
    fun unknownAccountIsRefused() {
        assertEquals("The account does not exist", recover("nobody@alpha.example"))
        // An unknown account gets a fixed message and no mail.
        assertTrue(standIn.server.outbox.isEmpty())
    }
}
