/*
 * Drives the login screen: it collects an ID, a password and an environment value, validates them,
 * and hands the credentials to LoginPresenter. After that it reacts to the presenter's callbacks
 * and routes the user to one of several screens: tenant selection, two-factor auth, first-time
 * password setup or the main screen. While the user types, field listeners show or hide the clear
 * and reveal buttons, reset red error borders and scroll the form above the keyboard. A loading
 * dialog is shown when a login starts, and every outcome path, whether it fails, is rejected or
 * moves on, hides it again. The chosen language is saved to CacheLanguage and mirrored by a flag
 * icon.
 */
package vn.com.cyretro.tms.viewcontroller.login

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import butterknife.OnClick

import kotlinx.android.synthetic.main.activity_login.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.entity.enums.ELicense
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.entity.permission.PermissionDataEntity
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheLanguage
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.utils.keyboard.KeyboardVisibilityEvent
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.login.popup.LanguagePopup
import vn.com.cyretro.tms.viewcontroller.login.recoverpassword.RecoverPasswordActivity
import vn.com.cyretro.tms.viewcontroller.login.settingpasword.SettingPasswordActivity
import vn.com.cyretro.tms.viewcontroller.login.twoverification.TwoFactorAuthActivity

/**
 * The screen behind ILoginView; BaseActivity builds its presenter through getPresenter and its
 * layout through getLayoutId, and this class answers the presenter's success, failure and lockout
 * callbacks.
 */
class LoginActivity : BaseActivity<LoginPresenter>(), ILoginContact.ILoginView {
    // ẩn hiên mật khẩu
    private var showPassword = false

    companion object {
        const val APP_AMIS = 0
        const val APP_MISAJSC = 1
        const val APP_DEMO = 2
    }

    /**
     * sự kiện click các thành phần trên màn hình
     */
    private fun eventListener() {
        // All listeners are registered inside this single try, so an exception part-way through
        // skips the registrations that follow it.
        try {

            // The ID clear button is visible only while the ID field has focus and holds text;
            // losing focus always hides it.
            edtID.setOnFocusChangeListener { _, isFocus ->
                if (isFocus) {
                    focusView()
                    if (edtID.text.isNotEmpty()) {
                        // hiện nút clear text
                        lnClearText.visibility = View.VISIBLE
                    } else {
                        lnClearText.visibility = View.GONE
                    }
                } else {
                    lnClearText.visibility = View.GONE
                }
            }
            // Clearing the environment text fires the environment TextWatcher below, which then
            // hides this same clear button.
            lnClearTextEnvironment.setOnClickListener {
                edtEnvironment.setText(null)
            }
            // sự kiện click vào màn hình thì ẩn bàn phím
            rlMain.setOnClickListener {
                MISACommon.hideSoftKeyboard(this)
            }
            // sự kiện click vào nội dung chính thì ẩn bàn phím
            lnMainContent.setOnClickListener {
                MISACommon.hideSoftKeyboard(this)
            }
            // sự kiện focus vào mật khẩu
            edtPassword.setOnFocusChangeListener { _, isFocus ->
                if (isFocus) {
                    focusView()

                }
            }
            // lắng nghe sự kiện click vào các nút trên bàn phím
            edtID.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
                // sự kiện next ở edt ID
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // chuyển focus sang ô mật khẩu
                    edtPassword.requestFocus()
                    // Returning true consumes the NEXT action, so the keyboard does not also apply
                    // its own focus move after the password field is focused.
                    return@OnEditorActionListener true
                }

                // Any other IME action falls through to the system's default handling.
                false
            })
            // The DONE key on the password keyboard submits the form through onDone, the same path
            // the login button takes.
            edtPassword.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
                // sự kiện enter ở edt password
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // ẩn bàn phím và đăng nhập
                    onDone()
                    return@OnEditorActionListener true
                }

                false
            })
            // lắng nghe sự kiện thay đổi text khi nhập trên edt ID
            edtID.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Runs after every edit to the ID, including programmatic ones such as the prefill
                // in initView and the clear button.
                override fun afterTextChanged(s: Editable) {
                    try {
                        // Editable may be null here, so both the null case and the empty case hide
                        // the clear button.
                        if (edtID.text != null) {
                            if (edtID.text!!.isNotEmpty()) {
                                // hiện nút clear text
                                lnClearText.visibility = View.VISIBLE
                            } else {
                                lnClearText.visibility = View.GONE
                            }
                        } else {
                            // ẩn nút clear text
                            lnClearText.visibility = View.GONE
                        }
                        // Puts back the normal border, undoing the red one that validateData sets
                        // when the ID was empty.
                        lnId.setBackgroundResource(R.drawable.style_edittext_border)

                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }
            })
            // xử lý sự kiện hiện nút ẩn hiện mật khẩu
            edtPassword.setOnFocusChangeListener { _, isFocus ->
                if (isFocus) {
                    focusView()
                    // The reveal-password button appears only when the focused password field
                    // already holds text; it is hidden again on blur.
                    if (edtPassword.text.isNotEmpty()) {
                        // hiện nút ẩn hiện mật khẩu
                        lnHidePassword.visibility = View.VISIBLE
                    } else {
                        lnHidePassword.visibility = View.GONE
                    }
                } else {
                    lnHidePassword.visibility = View.GONE
                }
            }
            // xử lý click vào chọn ngôn ngữ.
            lnSelectLanguage.setOnClickListener {
                showPopupLanguage()
            }
            // lắng nghe sự kiện thay đổi text khi nhập trên edt mật khẩu
            edtPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Keeps the reveal button in step with the password content: typing the first
                // character shows it and deleting the last one hides it.
                override fun afterTextChanged(s: Editable) {
                    try {
                        if (s.toString().isNotEmpty()) {
                            // hiện nút ẩn hiện mật khẩu
                            lnHidePassword.visibility = View.VISIBLE
                        } else {
                            lnHidePassword.visibility = View.GONE
                        }
                        // Undoes the red border that validateData applies when the password is
                        // empty.
                        lnPassword.setBackgroundResource(R.drawable.style_edittext_border)

                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }
            })
            // Drives the environment clear button from the current text and restores the
            // environment field's normal border on each edit.
            edtEnvironment.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isNotEmpty()) {
                        lnClearTextEnvironment.visibility = View.VISIBLE
                    } else {
                        lnClearTextEnvironment.visibility = View.GONE
                    }
                    lnEnvironment.setBackgroundResource(R.drawable.style_edittext_border)
                }
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    // translate màn hình khi focus vào 1 view nhập liệu
    private fun focusView() {
        // The 300 ms delay gives the soft keyboard time to open and resize the window before
        // scrolling by the height of the main content, which brings the focused field into view.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // The delayed block runs later, outside the caller's try, so it needs its own
                // exception guard.
                try {
                    // translate màn hình khi xuất hiện bàn phím
                    scrollView.smoothScrollBy(0, lnMainContent.measuredHeight)
                } catch (ex: Exception) {
                    MISACommon.handleException(ex)
                }
            }, 300
        )
    }

    /**
     * sự kiện click button done trên bàn phím
     */
    private fun onDone() {
        // Hides the keyboard first, then runs the same login path used by the login button.
        try {
            // ẩn bàn phím
            MISACommon.hideKeyBoard(this)
            // click button thực hiện đăng nhập
            onLogin()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * thuc hien dang nhap
     **/
    private fun onLogin() {
        try {
            // setApiService receives null at the start of every login attempt, as it also does in
            // onCreate.
            ServiceRetrofit.setApiService(null)
            // The loading dialog is shown before validation, so the invalid-input branch below
            // must hide it itself.
            showDialogLoading()
            // ẩn bàn phím
            MISACommon.hideKeyBoard(this)
            // validateData returns null after it has already shown a toast and an error border, so
            // nothing more is reported here.
            val login: ObjectLogin? = validateData()
            if (login != null) {
                // Results come back asynchronously through onSuccessLogin, onTwoFactorAuth,
                // onFail, onPasswordIncorrect and the other view callbacks.
                mPresenter.login(login)

            } else {
                hideDialogLoading()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * xử lý đa miền
     **/
    private fun processDomain(): String {
        return if (edtEnvironment.text.toString().contains("https://")) {
            edtEnvironment.text.toString().lowercase().replace("https://", "")
        } else {
            edtEnvironment.text.toString().lowercase()
        }

    }

    /**
     * mở đường dẫn bằng trình duyệt
     * @param url: đường dẫn cần mở
     */
    private fun directToWebView(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Xử lý set cờ ngôn ngữ
     * @param state: trạng thái ngôn ngữ
     */
    private fun setCurrentFlag(state: String) {
        // Saves the code under CACHE_LANGUAGE and swaps the flag icon. Any code other than en or
        // de is stored as vi; for example, "fr" stores "vi" and shows the vi flag.
        try {
            when (state) {
                "en" -> {
                    CacheLanguage.setString("CACHE_LANGUAGE", "en")
                    ivNationalFlag.setImageResource(R.drawable.ic_en)
                }
                "de" -> {
                    CacheLanguage.setString("CACHE_LANGUAGE", "de")
                    ivNationalFlag.setImageResource(R.drawable.ic_ge)
                }
                else -> {
                    CacheLanguage.setString("CACHE_LANGUAGE", "vi")
                    ivNationalFlag.setImageResource(R.drawable.ic_vn)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * xử lý hiện mật khẩu
     */
    @SuppressLint("PrivateResource")
    private fun showPassword() {
        try {
            // The showPassword field starts false, so the first tap switches to plain text with
            // the show icon and the second tap masks the password again.
            if (showPassword) {
                edtPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                // Changing the transformation method moves the cursor, so the selection is set
                // back to the end of the text in both branches.
                edtPassword.setSelection(edtPassword.text.length)
                ivHidePassword.setImageResource(R.drawable.ic_hide_password)
            } else {
                edtPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                edtPassword.setSelection(edtPassword.text.length)
                ivHidePassword.setImageResource(R.drawable.ic_show_password)
            }
            // The flag is flipped only after the view has been updated, so it always records the
            // state that is now on screen.
            showPassword = !showPassword
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * xử lý hiển thị popup ngôn ngữ
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun showPopupLanguage() {
        // Builds the language list, marks the current language as selected, and opens it as a
        // drop-down anchored under the language selector.
        try {
            val data = MISACommon.getDataLanguage(this)
            val languagePopup = LanguagePopup(this)
            languagePopup.width = WindowManager.LayoutParams.WRAP_CONTENT
            languagePopup.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Marks exactly the items whose option matches the cached language, so the popup
            // highlights the current choice.
            for (item: ObjectPopup in data) {
                item.isSelected = item.option == MISACommon.getCacheLanguage()
            }
            languagePopup.setData(data)

            languagePopup.setOnClickItem(object : LanguagePopup.OnClickItem {
                override fun onClickItem(entity: ObjectPopup) {
                    // kiểm tra xem có phải ngôn ngữ đang được chọn hay không
                    if (entity.option != CacheLanguage.getString("CACHE_LANGUAGE")) {
                        // An option that is not vi, en or de falls back to the en flag here.
                        when (entity.option) {
                            "vi" -> {
                                setCurrentFlag("vi")
                            }
                            "en" -> {
                                setCurrentFlag("en")
                            }
                            "de" -> {
                                setCurrentFlag("de")
                            }
                            else -> {
                                setCurrentFlag("en")
                            }
                        }
                        // The locale is applied and the layout refreshed only when the language
                        // actually changes; picking the current language just closes the popup.
                        MISACommon.setLocale(entity.option, resources)
                        MISACommon.refreshLayout(this@LoginActivity)
                    }
                    // The popup closes on every item click, whether or not the language changed.
                    languagePopup.dismiss()
                }
            })
            // The negative horizontal offset shifts the popup left of the selector, and the small
            // vertical offset leaves a gap below it.
            languagePopup.showAsDropDown(
                lnSelectLanguage,
                -resources.getDimensionPixelOffset(R.dimen._90sdp),
                resources.getDimensionPixelOffset(R.dimen._5sdp),
                Gravity.BOTTOM
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * validate dự liệu đăng nhập
     **/
    private fun validateData(): ObjectLogin? {
        // kiểm tra tài khoản
        if (MISACommon.isNullOrEmpty(edtID.text.toString())) {
            // The ID is checked first; if both fields are empty, only the ID error is shown and
            // the password is not checked.
            MISACommon.showToastError(
                this@LoginActivity,
                getString(R.string.validate_misa_id),
                Toast.LENGTH_SHORT
            )
            // Focuses the bad field and opens the keyboard, so the user can fix it straight away;
            // the red border stays until the TextWatcher resets it on the next edit.
            MISACommon.showKeyboardWithEditText(edtID)

            lnId.setBackgroundResource(R.drawable.style_edittext_border_red)
            // hiệu ứng
            lnId.startAnimation(MISACommon.shakeError())

            // A null result tells onLogin to hide the loading dialog and stop.
            return null
        }
        // kiểm tra mật khẩu
        if (MISACommon.isNullOrEmpty(edtPassword.text.toString())) {
            MISACommon.showToastError(
                this@LoginActivity,
                getString(R.string.validate_password),
                Toast.LENGTH_SHORT
            )
            MISACommon.showKeyboardWithEditText(edtPassword)
            // hiệu ứng
            lnPassword.setBackgroundResource(R.drawable.style_edittext_border_red)
            lnPassword.startAnimation(MISACommon.shakeError())


            return null
        }
        // Only the ID is trimmed; for example, "  user " is sent as "user", while the password is
        // sent exactly as typed.
        return ObjectLogin(edtID.text.toString().trim(), edtPassword.text.toString())
    }

    /**
     * khởi tạo view
     **/
    override fun initView() {
        // Sets a white, opaque status bar, restores the saved language flag, prefills the ID, and
        // then wires up the listeners.
        try {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)
            // With nothing saved, the language defaults to en, and setCurrentFlag writes it back
            // to the cache.
            val language = CacheLanguage.getString("CACHE_LANGUAGE", "en")
            language?.let { setCurrentFlag(it) }
            // The raw stored value is tested for content before the decrypted value is loaded into
            // the field; loading it fires the ID TextWatcher.
            if (AppPreferences.getString("CACHE_MISA_ID")?.isNotEmpty() == true) {
                edtID.setText(AppPreferences.getStringDecrypt("CACHE_MISA_ID"))
            }
            eventListener()

            // Shows the environment clear button only while that field is focused and non-empty.
            edtEnvironment.setOnFocusChangeListener { _, isFocus ->
                if (isFocus) {
                    lnClearTextEnvironment.visibility =
                        if (edtEnvironment.text.isNotEmpty()) View.VISIBLE else View.GONE
                } else {
                    lnClearTextEnvironment.visibility = View.GONE
                }
            }
            // While the keyboard is open, the bottom bar is hidden and the scroll view is pulled
            // up by a negative top margin; closing the keyboard restores the bar and a zero
            // margin.
            KeyboardVisibilityEvent.setEventListener(this) { isOpen ->
                lnBottom.visibility = if (isOpen) View.GONE else View.VISIBLE
                if (isOpen) {
                    // The safe cast leaves params null when the scroll view's parent does not use
                    // RelativeLayout parameters, and then no margin is changed.
                    val params = scrollView.layoutParams as? RelativeLayout.LayoutParams
                    params?.let {
                        it.topMargin =
                            resources.getDimensionPixelOffset(R.dimen._minus20sdp)
                    }
                    // Assigning the parameters back is what makes the view apply the new margin.
                    scrollView.layoutParams = params
                } else {
                    val params = scrollView.layoutParams as? RelativeLayout.LayoutParams
                    params?.let { it.topMargin = 0 }
                    scrollView.layoutParams = params
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Shares the base activity's compositeDisposable with the presenter, so the presenter's
     * subscriptions are tied to this screen's disposable container.
     */
    override fun getPresenter(): LoginPresenter {
        return LoginPresenter(this, compositeDisposable)
    }

    /**
     * lấy layout main cua activity
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Xử lý trả về kết quả khi user login thành công
     *
     * @param login dữ liệu trả về
     **/
    @SuppressLint("NotifyDataSetChanged")
    override fun onSuccessLogin(hasTenant: Boolean, login: LoginResponse) {
        // Receives the presenter's successful login. Multi-tenant accounts go to tenant selection;
        // other accounts must include the "Task" application, or the login is refused.
        try {
            if (hasTenant) {

                // The tenant screen carries on from here, so loading is hidden before it starts,
                // and this screen stays on the back stack.
                hideDialogLoading()
                val intent =
                    Intent(this@LoginActivity, TenantActivity::class.java)
                // The whole response is passed as a JSON string under RESPONSE_LOGIN.
                intent.putExtra(
                    "RESPONSE_LOGIN",
                    MISACommon.convertObjectToJsonString(login)
                )

                startActivity(intent)
            } else {
                // A null data, user or application list counts as having no access, because the
                // comparison with true is then false.
                if (login.data?.user?.applications?.contains("Task") == true) {
                    // Loading stays visible during the subscription check; checkLicenseApp hides
                    // it once the license result arrives.
                    MISACommon.checkLicenseSubScription { license ->
                        checkLicenseApp(license)
                    }
                } else {
                    hideDialogLoading()
                    MISACommon.showToastError(
                        this,
                        getString(R.string.company_no_permission_access),
                        Toast.LENGTH_SHORT
                    )
                    // Clears the stored preferences after the refusal, so the rejected account's
                    // data is not kept.
                    AppPreferences.clear()
                }

            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * check license hệ thống
     *@param licenseEntity
     */
    @SuppressLint("FragmentLiveDataObserve")
    private fun checkLicenseApp(licenseEntity: LicenseEntity?) {
        // A license notice is shown only when both its body and its title are present; otherwise
        // the user goes straight to the main flow.
        try {
            hideDialogLoading()
            if (licenseEntity?.body != null && licenseEntity.title != null) {
                val dialogAlert =
                    DialogMessageAlertLicense.newInstance(licenseEntity)

                // These five license types block entry: preferences are cleared and only the alert
                // dialog is shown. Any other type continues to the main screen.
                when (licenseEntity.type) {
                    ELicense.TRIAL_DURATION_FOR_USER_IS_ADMIN.type,
                    ELicense.TRIAL_DURATION_FOR_NON_ADMIN_USER.type,
                    ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_8.type,
                    ELicense.NO_RIGHT_TO_ACCESS_THE_APP.type,
                    ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_7.type -> {
                        // Clear
                        AppPreferences.clear()
                        dialogAlert.show(supportFragmentManager)

                    }
                    else -> {
                        directToMainActivity()
                    }
                }

            } else {
                directToMainActivity()
            }
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * xử lý chuyển màn hình đến màn hình main
     */
    private fun directToMainActivity() {
        // The check ignores case, so a stored ID of "AdminDemo" matches and USING_BACKGROUND is
        // set to false.
        if (AppPreferences.getStringDecrypt("CACHE_MISA_ID").lowercase() == "admindemo") {
            MISACache.getInstance()
                .putBoolean("USING_BACKGROUND", false)
        }
        // First-time users are sent to set a password, and this screen stays underneath; everyone
        // else opens MainActivity in a fresh task.
        if (AppPreferences.cacheUser.isFirstTimeLogin == true) {
            startActivity(Intent(this, SettingPasswordActivity::class.java))
        } else {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes this login screen from the back stack, so
            // Back from the main screen does not return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onSuccessPermission(response: PermissionDataEntity?) {
        try {
            // A null or empty permission token is treated as no access to the app.
            if (response?.taskPermissionToken != null && response.taskPermissionToken != "" ) {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                // IS_LOGIN set to true tells MainActivity that it was opened directly after a
                // login.
                intent.putExtra("IS_LOGIN", true)
                startActivity(intent)
            } else {
                hideDialogLoading()
                MISACommon.showToastError(this, getString(R.string.company_no_permission_access), Toast.LENGTH_SHORT)
                AppPreferences.clear()

                // After preferences are cleared, the login screen is started again at the root of
                // the stack.
                mNavigator.startActivityAtRoot(LoginActivity::class.java)
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onFailPermission(error: String?) {
        // Shows a toast only when an error text is present; a null error is ignored.
        error?.let {
            MISACommon.showToastError(this, it, Toast.LENGTH_SHORT)
        }
    }

    /**
     * xử lý màn hình 2FA
     **/
    override fun onTwoFactorAuth(login: ObjectLogin) {
        // Hands the credentials, as JSON under BUNDLE_LOGIN, to the two-factor screen, which
        // carries on the login from there.
        try {
            hideDialogLoading()
            startActivity(
                Intent(this, TwoFactorAuthActivity::class.java).putExtra(
                    "BUNDLE_LOGIN", MISACommon.convertObjectToJsonString(
                        login
                    )
                )
            )

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * sự lý xử lý trả về khi user login thất bại
     *
     * @param error: mã lỗi trả về
     **/
    override fun onFail(error: String) {
        try {
            // Hides the loading dialog before showing the error text, so the form becomes usable
            // again.
            hideDialogLoading()
            MISACommon.showToastError(this@LoginActivity, error, Toast.LENGTH_SHORT)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * xu ly mat khau sai
     *
     * @param count so lan nhap sai con lai
     */
    override fun onPasswordIncorrect(count: Int) {
        // The remaining attempt count is padded to two digits: 3 becomes "03", while 12 stays
        // "12".
        tvLoginError.visibility = View.VISIBLE
        tvLoginError.text =
            "Tài khoản sẽ bị khóa nếu nhập sai mật khẩu liên tiếp ${
                "$count".padStart(
                    2, '0'
                )
            } lần."
    }

    /**
     * xu ly tai khoan bi khoa
     */
    override fun onAccountHasBeenLocked() {
        // Replaces the attempts warning in the same error view with a fixed locked-account
        // message.
        tvLoginError.visibility = View.VISIBLE
        tvLoginError.text =
            "Tài khoản đã bị khóa do nhập sai thông tin đăng nhập quá 5 lần.\nXin vui lòng liên hệ với quản trị hệ thống."
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setDataScreen and setApiService run right after the base onCreate, each time this screen
        // is created.
        setDataScreen(false)
        ServiceRetrofit.setApiService(null)
    }

    /**
     * xu ly thong bao User khong ton tai
     */
    override fun onAccountNotExist() {
        // Reports the unknown account with a fixed string resource rather than text from the
        // server.
        MISACommon.showToastError(
            this,
            getString(R.string.sub_code_error_102),
            Toast.LENGTH_SHORT
        )
    }

    /**
     * sự kiện click vào nút trở về
     */
    @OnClick(R.id.ivBack)
    fun onBack() {
        try {
            finish()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * sự kiện click vào nút clear text
     */
    @OnClick(R.id.lnClearText)
    fun onClickClearText() {
        try {
            // Clearing the ID fires its TextWatcher, which hides this clear button and resets the
            // border.
            edtID.setText(null)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * xử lý sự kiện click button login
     * @param view: đối tượng vừa click
     **/
    @OnClick(R.id.btnLogin)
    fun onClickLogin(view: View) {
        try {
            // chặn click liên tiếp
            MISACommon.disableView(view)
            this.onLogin()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * sự kiện click ẩn hiện mật khẩu
     */
    @OnClick(R.id.lnHidePassword)
    fun onClickHidePassword() {
        try {
            // Delegates to the toggle, which switches between masked and plain text on each tap.
            this.showPassword()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * điều hướng tới màn hình khôi phục mật khẩu
     * @param view: đối tượng vừa click
     **/
    @OnClick(R.id.tvForgotPassword)
    fun onClickForgotPassword(view: View) {
        try {
            // chặn click liên tiếp
            MISACommon.disableView(view)
            // Disables the link before starting recovery, so a quick double tap does not open two
            // screens.
            val intent = Intent(this, RecoverPasswordActivity::class.java)
            startActivity(intent)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Dismisses any loading dialog still showing when the activity is destroyed, for
            // example after navigating away during a login.
            hideDialogLoading()


        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


}
