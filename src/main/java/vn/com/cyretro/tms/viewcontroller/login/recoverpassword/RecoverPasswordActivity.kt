/*
 * Lets a user request a password reset by account name. initView styles the status bar, pre-fills
 * the field from the cached account, and routes both the recover button and the keyboard's done
 * action to recover(). recover() validates the trimmed input and hands it to the presenter built
 * in getPresenter. The presenter answers through the success or failure callback; both reuse
 * tvMessage, in black or red, and fall back to a stock string when the message is null or empty.
 */
package vn.com.cyretro.tms.viewcontroller.login.recoverpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_recover_password.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.utils.AppPreferences

/**
 * màn hình khôi phục mật khẩu: nhập tài khoản, gửi yêu cầu lên server và hiện kết quả server trả về
 */
class RecoverPasswordActivity : BaseActivity<IRecoverPasswordContract.IPresenter>(),
    IRecoverPasswordContract.IView {

    /**
     * gửi yêu cầu khôi phục mật khẩu
     */
    private fun recover() {
        try {
            // The keyboard is hidden first, though the empty case below reopens it on the field.
            MISACommon.hideKeyBoard(this)
            val userName = edtUserName.text.toString().trim()
            // Because the input is trimmed first, input of only spaces counts as empty and gets
            // the red border, shake and message instead of a request.
            if (userName.isEmpty()) {
                tvMessage.visibility = View.VISIBLE
                tvMessage.setTextColor(ContextCompat.getColor(this, R.color.icon_red))
                tvMessage.text = getString(R.string.validate_misa_id)
                lnUserName.setBackgroundResource(R.drawable.style_edittext_border_red)
                lnUserName.startAnimation(MISACommon.shakeError())
                MISACommon.showKeyboardWithEditText(edtUserName)
                return
            }
            // Hides an earlier error or result before the new request goes out.
            tvMessage.visibility = View.GONE
            mPresenter.recoverPassword(userName)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView() {
        try {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)
            // The plain read only checks that a cached value exists; the decrypted value is what
            // fills the field.
            if (AppPreferences.getString("CACHE_MISA_ID")?.isNotEmpty() == true) {
                edtUserName.setText(AppPreferences.getStringDecrypt("CACHE_MISA_ID"))
            }
            ivBack.setOnClickListener { finish() }
            btnRecover.setOnClickListener {
                MISACommon.disableView(it)
                recover()
            }
            edtUserName.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        recover()
                        return@setOnEditorActionListener true
                    }
                    else -> false
                }
            }
            edtUserName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Any edit restores the normal border, undoing the red error border set by
                // recover().
                override fun afterTextChanged(s: Editable?) {
                    lnUserName.setBackgroundResource(R.drawable.style_edittext_border)
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataScreen(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recover_password
    }

    override fun getPresenter(): IRecoverPasswordContract.IPresenter {
        // The activity's compositeDisposable is passed in, so the presenter's request joins the
        // activity's set of subscriptions.
        return RecoverPasswordPresenter(this, compositeDisposable)
    }

    /**
     * server đã nhận yêu cầu khôi phục mật khẩu
     * @param message: thông báo server trả về
     */
    override fun onRecoverPasswordSucceed(message: String?) {
        tvMessage.visibility = View.VISIBLE
        tvMessage.setTextColor(ContextCompat.getColor(this, R.color.textBlack))
        tvMessage.text = if (message.isNullOrEmpty()) getString(R.string.recover_password_success) else message
    }

    /**
     * server từ chối yêu cầu hoặc lỗi kết nối
     * @param message: thông báo server trả về
     */
    override fun onRecoverPasswordFail(message: String?) {
        tvMessage.visibility = View.VISIBLE
        tvMessage.setTextColor(ContextCompat.getColor(this, R.color.icon_red))
        tvMessage.text = if (message.isNullOrEmpty()) getString(R.string.ApplicationError) else message
    }
}
