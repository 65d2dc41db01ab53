/*
 * Collects a new password and its confirmation, checks them locally and passes only a valid,
 * matching password to the presenter. The presenter answers through onSettingPasswordSucceed,
 * passwordIncorrect or unknownError, which open a success dialog, show an error line or show a
 * toast. Two flags hold the show/hide state of each field, and each toggle method reads its flag
 * and then flips it. The window is styled in onCreate before super.onCreate runs.
 */
package vn.com.cyretro.tms.viewcontroller.login.settingpasword

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_setting_password.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.viewcontroller.MainActivity

class SettingPasswordActivity : BaseActivity<ISettingPasswordContract.IPresenter>(), ISettingPasswordContract.IView {

    /**
     * false means the field is treated as masked, so the first tap on a toggle reveals that
     * field's text.
     */
    private var isShowNewPassword: Boolean = false
    private var isShowConfirmPassword: Boolean = false

    /**
     * Event quan sát ẩn hiện mật khẩu xác nhận.
     */
    private fun showConfirmPassword() {
        try {
            // If the text is shown, it is masked again and the hide icon is set; otherwise
            // HideReturnsTransformationMethod reveals it. Either way setSelection puts the cursor
            // back at the end, for example index 8 for an 8-character entry.
            if (isShowConfirmPassword) {
                edtConfirmPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                edtConfirmPassword.setSelection(edtConfirmPassword.text.length)
                ivHideConfirmPassword.setImageResource(R.drawable.ic_hide_password)
            } else {
                edtConfirmPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                edtConfirmPassword.setSelection(edtConfirmPassword.text.length)
                ivHideConfirmPassword.setImageResource(R.drawable.ic_show_password)
            }
            // The flag is flipped only after the swap, so it always describes the state now on
            // screen.
            isShowConfirmPassword = !isShowConfirmPassword
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Event quan sát ẩn hiện mật khẩu mới .
     */
    private fun showNewPassword() {
        try {
            // Same show/hide logic as showConfirmPassword, applied to the new-password field and
            // its own flag.
            if (isShowNewPassword) {
                edtNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                edtNewPassword.setSelection(edtNewPassword.text.length)
                ivHideNewPassword.setImageResource(R.drawable.ic_hide_password)
            } else {
                edtNewPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                edtNewPassword.setSelection(edtNewPassword.text.length)
                ivHideNewPassword.setImageResource(R.drawable.ic_show_password)
            }
            isShowNewPassword = !isShowNewPassword
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * confirm đổi mật khẩu.
     */
    fun confirm() {
        val password = edtNewPassword.text.toString()
        val confirmPassword = edtConfirmPassword.text.toString()
        // Rules are checked in order and the first failing one wins. Its message goes to tvError,
        // and focus and the keyboard move to the field at fault.
        when {
            password.isEmpty() -> {
                MISACommon.showKeyboardWithEditText(edtNewPassword)
                tvError.visibility = View.VISIBLE
                tvError.text = "Vui lòng nhập mật khẩu mới"
            }
            // Requires at least one uppercase letter, one lowercase letter, one digit, one of
            // #?!@$%^&*- and 8 or more characters in total. For example "Abcdef1!" passes, while
            // "abcdef1!" fails for lack of an uppercase letter.
            !Regex("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@\$%^&*-]).{8,}\$").matches(password) -> {
                MISACommon.showKeyboardWithEditText(edtNewPassword)
                tvError.visibility = View.VISIBLE
                tvError.text =
                    "Mật khẩu phải gồm ít nhất 8 ký tự trong đó phải bao gồm cả chữ cái, số và ký tự đặc biệt #?!@\$%^&*-\n"
            }
            confirmPassword.isEmpty() -> {
                MISACommon.showKeyboardWithEditText(edtConfirmPassword)
                tvError.visibility = View.VISIBLE
                tvError.text = "Vui lòng nhập mật khẩu xác nhận"
            }
            // Exact, case-sensitive comparison, so "Abcdef1!" and "abcdef1!" count as a mismatch.
            password != confirmPassword -> {
                MISACommon.showKeyboardWithEditText(edtConfirmPassword)
                tvError.visibility = View.VISIBLE
                tvError.text = "Mật khẩu xác nhận không chính xác"
            }
            else -> {
                // This is the only branch that reaches the presenter, and it clears any earlier
                // error first.
                tvError.visibility = View.GONE
                mPresenter.confirm(password)
            }
        }
    }


    override fun initView() {
        ivBack.setOnClickListener { finish() }
        btnConfirm.setOnClickListener { confirm() }
        lnHideNewPassword.setOnClickListener {
            showNewPassword()
        }
        lnHideConfirmPassword.setOnClickListener {
            showConfirmPassword()
        }
        // On IME_ACTION_NEXT, focus jumps to the confirmation field and the event is consumed.
        // Other actions return false and keep their default handling.
        edtNewPassword.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    edtConfirmPassword.requestFocus()
                    return@setOnEditorActionListener true
                }
                else -> false
            }
        }

        edtNewPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // The eye toggle is shown only while the field has text. The early return
                    // skips the line below, which hides the toggle once the field is empty.
                    edtNewPassword.text?.let {
                        if (it.isNotEmpty()) {
                            lnHideNewPassword.visibility = View.VISIBLE
                            MISACommon.changeBackgroundInputField(
                                lnNewPassword,
                                R.drawable.style_edittext_border
                            )
                            return
                        }
                    }
                    lnHideNewPassword.visibility = View.GONE
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // IME_ACTION_DONE on the confirmation field submits through the same confirm() that the
        // button uses.
        edtConfirmPassword.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    confirm()
                    return@setOnEditorActionListener true
                }
                else -> false
            }
        }
        edtConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    edtConfirmPassword.text?.let {
                        if (it.isNotEmpty()) {
                            lnHideConfirmPassword.visibility = View.VISIBLE
                            MISACommon.changeBackgroundInputField(
                                lnNewPassword,
                                R.drawable.style_edittext_border
                            )
                            return
                        }
                    }
                    lnHideConfirmPassword.visibility = View.GONE
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MISACommon.setWindowFlag(this, false)
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_dark)
        // LIGHT_STATUS_BAR requests dark status-bar icons, so they stay visible on the white color
        // assigned last.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        super.onCreate(savedInstanceState)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_setting_password
    }

    /**
     * The presenter gets this activity as its view, together with the activity's
     * compositeDisposable.
     */
    override fun getPresenter(): ISettingPasswordContract.IPresenter {
        return SettingPasswordPresenter(this, compositeDisposable)
    }

    override fun onSettingPasswordSucceed() {
        // When the dialog's callback runs, it starts MainActivity with NEW_TASK|CLEAR_TASK. This
        // clears the existing task, so Back cannot return to this screen.
        val changePasswordSucceedDialog = ChangePasswordSucceedDialog {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        changePasswordSucceedDialog.show(supportFragmentManager)
    }

    /**
     * A rejection from the presenter reuses the same tvError line as the local checks.
     */
    override fun passwordIncorrect() {
        tvError.visibility = View.VISIBLE
        tvError.text = "Định dạng mật khẩu không hợp lệ"
    }

    override fun unknownError() {
        // Unexpected failures show only a short generic toast, and the form stays as it was.
        MISACommon.showToastError(this, getString(R.string.ApplicationError), Toast.LENGTH_SHORT)
    }
}
