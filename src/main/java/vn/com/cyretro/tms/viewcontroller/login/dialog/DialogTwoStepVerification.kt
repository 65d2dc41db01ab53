/*
 * Offers other ways to receive a two-step login code: an authenticator app, email or SMS.
 * newInstance stores the listener and the LoginWithOTPAnotherWay data before the dialog is shown.
 * initView fills the email and phone texts and hides each option whose data is missing, then wires
 * the click handlers. A click on an option sends a type code to the listener: 0 for email, 1 for
 * SMS, 2 for the app. Every click on a registered view then closes the dialog, and "return to
 * login" also finishes the host activity.
 */
package vn.com.cyretro.tms.viewcontroller.login.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chinalwb.are.android.inner.Html

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.line.CustomViewLine
import vn.com.cyretro.tms.entity.LoginWithOTPAnotherWay

class DialogTwoStepVerification : BaseDialogFragment(), View.OnClickListener {
    interface ResendOTPListener {
        fun resendOTPListener(type: Int)
    }

    /**
     * Assigned only in newInstance; if the dialog is created any other way, an option click throws
     * UninitializedPropertyAccessException, which onClick catches.
     */
    lateinit var resendOTPListener: ResendOTPListener
    /**
     * When this is null, all three option rows are hidden: the app check is not true, and both the
     * email and the phone number count as empty.
     */
    private var loginWithOTPAnotherWay: LoginWithOTPAnotherWay? = null

    companion object {
        /**
         * Both values are kept in fields, not in the fragment's arguments Bundle.
         */
        fun newInstance(
            loginWithOTPAnotherWay: LoginWithOTPAnotherWay?,
            resendOTPListener: ResendOTPListener
        ): DialogTwoStepVerification {
            val verification = DialogTwoStepVerification()
            verification.resendOTPListener = resendOTPListener
            verification.loginWithOTPAnotherWay = loginWithOTPAnotherWay
            return verification
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_two_step_verification
    }

    override fun getLayoutWidth(): Int {
        // Example: a 1080 px screen with _20sdp resolving to 40 px gives a 1040 px wide dialog.
        return MISACommon.getScreenWidth(context!!) - resources.getDimensionPixelOffset(R.dimen._20sdp)
    }

    override fun initView(view: View) {
        try {
            // getString substitutes the phone number into the resource string, and Html.fromHtml
            // renders any markup the string contains.
            requireView().findViewById<TextView>(R.id.tvVerificationPhone).text = Html.fromHtml(
                getString(
                    R.string.receive_verification_phone,
                    loginWithOTPAnotherWay?.phoneNumber
                )
            )
            requireView().findViewById<TextView>(R.id.tvVerificationEmail).text = Html.fromHtml(
                getString(
                    R.string.receive_verification_email,
                    loginWithOTPAnotherWay?.email
                )
            )
            // Comparing with true treats a null data object and a false flag alike, so both hide
            // the row.
            requireView().findViewById<LinearLayout>(R.id.lnVerificationApp).visibility =
                if (loginWithOTPAnotherWay?.hasAuthenticatorApp == true) View.VISIBLE else View.GONE
            // The divider uses the same condition as its row, so no separator is left when the row
            // is hidden.
            requireView().findViewById<CustomViewLine>(R.id.lineApp).visibility =
                if (loginWithOTPAnotherWay?.hasAuthenticatorApp == true) View.VISIBLE else View.GONE
            // Example: an email of "" or null hides both the email row and its divider.
            requireView().findViewById<LinearLayout>(R.id.lnVerificationMail).visibility =
                if (!loginWithOTPAnotherWay?.email.isNullOrEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<CustomViewLine>(R.id.lineEmail).visibility =
                if (!loginWithOTPAnotherWay?.email.isNullOrEmpty()) View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnVerificationSMS).visibility =
                if (!loginWithOTPAnotherWay?.phoneNumber.isNullOrEmpty()) View.VISIBLE else View.GONE
            // Listeners are attached after visibility is set; rows that are GONE keep their
            // listener but cannot be tapped.
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            requireView().findViewById<TextView>(R.id.tvReturnLogin).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.lnVerificationApp).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.lnVerificationMail).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.lnVerificationSMS).setOnClickListener(this)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                vn.com.cyretro.ml.tms.R.id.tvReturnLogin -> {
                    // Closes the whole host screen; the dismiss call after the when block still
                    // runs.
                    activity?.finish()
                }
                vn.com.cyretro.ml.tms.R.id.tvCancel -> {
                    dismiss()
                }
                vn.com.cyretro.ml.tms.R.id.lnVerificationApp -> {
                    // Type 2 is the authenticator app option.
                    resendOTPListener.resendOTPListener(2)//Chọn xác nhận qua ứng dụng xác thực không thể nhận mã
                }
                vn.com.cyretro.ml.tms.R.id.lnVerificationMail -> {
                    resendOTPListener.resendOTPListener(0)//Chọn xác nhận qua email
                }
                vn.com.cyretro.ml.tms.R.id.lnVerificationSMS -> {
                    resendOTPListener.resendOTPListener(1)//Chọn xác nhận qua sms
                }
            }
            // Runs after every branch, so a tap on any view registered in initListener closes the
            // dialog after the listener call.
            dismiss()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
