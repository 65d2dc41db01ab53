/*
 * Follows a login for an account in two companies from LoginActivity into TenantActivity and on to
 * the licence check. The intent that LoginActivity started is reused to build TenantActivity, so
 * whatever extras it carries reach the company list. The choice is made by tapping a row and then
 * Continue, and the result is read from preferences and from the licence dialog.
 */
package vn.com.cyretro.tms.viewcontroller.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.utils.AppPreferences

/** Job 7: an account in two companies logs in, picks the second company and reaches the licence check. */
@RunWith(RobolectricTestRunner::class)
class TenantActivityTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job7_chooseACompanyAfterLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edtID).setText("binh.tran@alpha.example")
        login.findViewById<EditText>(R.id.edtPassword).setText("Binh@2024")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // No idle runs here: the test expects the company step to have been started by the time
        // the click returns.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(TenantActivity::class.java.name, next.component?.className)

        val tenant = Robolectric.buildActivity(TenantActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val companies = tenant.findViewById<RecyclerView>(R.id.rcvData)
        assertEquals(2, companies.adapter!!.itemCount)
        // Position 1 is the second company, so picking it shows that the chosen row, not the first
        // one, is used.
        val beta = companies.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Beta Logistics Ltd", beta.findViewById<TextView>(R.id.tvCompanyName).text.toString())
        beta.performClick()
        tenant.findViewById<View>(R.id.btnContinue).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The chosen company's name is saved under "COMPANY_NAME" and also appears in the licence
        // dialog body.
        assertEquals("Beta Logistics Ltd", AppPreferences.getString("COMPANY_NAME"))
        val dialog = tenant.supportFragmentManager.fragments.filterIsInstance<DialogMessageAlertLicense>().single()
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.tvBody).text.contains("Beta Logistics Ltd"))
    }
}
