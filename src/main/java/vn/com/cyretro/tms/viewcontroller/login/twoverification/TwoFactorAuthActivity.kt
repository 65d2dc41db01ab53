/*
 * Screen that takes a six-character verification code after the first login step and submits it
 * through its presenter. On start it rebuilds the login credentials, either from the intent's JSON
 * or from decrypted cached preferences. It reads the cached login response to pick the prompt text
 * and asks the presenter for other verification channels using the cached token. The presenter
 * answers through onSuccessLoginWithOTPAnotherWay, onSuccessLogin, onErrorTwoFactorAuth or onFail,
 * and onSuccessLogin routes the user according to intent extras and the response. The
 * UseAppAuthenticator flag is state shared by these paths: it goes out with the code and decides
 * whether the prompt is rewritten when channel data arrives.
 */
package vn.com.cyretro.tms.viewcontroller.login.twoverification

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View

import butterknife.OnClick

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_two_factor_auth.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.base.entity.ResendOTPEntity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.LoginWithOTPAnotherWay
import vn.com.cyretro.tms.entity.OTPEntity
import vn.com.cyretro.tms.entity.TokenEntity
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.eventbus.HideTwoFactorAuthEvent
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.intro.IntroActivity
import vn.com.cyretro.tms.viewcontroller.login.LoginActivity
import vn.com.cyretro.tms.viewcontroller.login.TenantActivity
import vn.com.cyretro.tms.viewcontroller.login.dialog.DialogTwoStepVerification
import vn.com.cyretro.tms.viewcontroller.login.settingpasword.SettingPasswordActivity

class TwoFactorAuthActivity : BaseActivity<TwoFactorAuthPresenter>(), ITwoFactorAuthContact.ITwoFactorAuthView {

    /**
     * Marks the entered code as coming from an authenticator app and is sent as the second
     * OTPEntity argument. initView sets it to true, and the dialog sets it to true only for type 2
     * and to false for any other type.
     */
    private var UseAppAuthenticator: Boolean = false
    /**
     * Channel data from the presenter, null until onSuccessLoginWithOTPAnotherWay runs. The dialog
     * and the email or phone titles may therefore receive null.
     */
    private var loginWithOTPAnotherWay: LoginWithOTPAnotherWay? = null
    /**
     * Assigned in initView and used by the btnLogin branch. Reading it before initView has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var login: ObjectLogin
    /**
     * Parsed from preferences in initView and read again when channel data arrives, to choose
     * between app, email and phone prompts.
     */
    lateinit var loginResponse: LoginResponse
    /**
     * Taken from the HIDE_TWO_FACTOR_AUTH extra. When true, a successful login only posts
     * HideTwoFactorAuthEvent and closes, skipping every other route.
     */
    private var isHideTwoFactorAuth = false

    /**
     * focus editext
     */
    private fun initFocusEdittext() {
        try {
            // The border is blue while the field has focus and plain when it loses focus. A red
            // error border is replaced by the next focus change.
            edtVerificationCode.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    lnVerificationCode.setBackgroundResource(R.drawable.style_edittext_border_blue)
                } else {
                    lnVerificationCode.setBackgroundResource(R.drawable.style_edittext_border)
                }
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * khởi tạo view
     */
    override fun initView() {
        try {
            // The button starts disabled at 60% alpha and stays so until the watcher sees exactly
            // six characters.
            btnLogin.alpha = 0.6f
            btnLogin.isEnabled = false
            MISACommon.setFullStatusBarLight(this)
            // Opening the keyboard is deferred by 200 ms rather than done inside initView.
            Handler().postDelayed({
                MISACommon.showKeyboardWithEditText(edtVerificationCode)
            }, 200)
            // Without a BUNDLE_LOGIN extra, the credentials come from the two decrypted cache
            // keys; otherwise the extra's JSON is parsed into ObjectLogin.
            login = if (intent.getStringExtra("BUNDLE_LOGIN") == null) {
                ObjectLogin(
                    AppPreferences.getStringDecrypt("CACHE_MISA_ID"),
                    AppPreferences.getStringDecrypt("CACHE_PASSWORD")
                )
            } else {
                MISACommon.convertJsonToObject(
                    intent.getStringExtra("BUNDLE_LOGIN")!!,
                    ObjectLogin::class.java
                )
            }
            isHideTwoFactorAuth = intent.getBooleanExtra("HIDE_TWO_FACTOR_AUTH", false)
            loginResponse = MISACommon.convertJsonToObject(
                AppPreferences.getString("RESPONSE_LOGIN")?:"",
                LoginResponse::class.java
            )
            // Only an explicit true sets the flag and the app prompt here. When the value is null
            // or false, the prompt is left to onSuccessLoginWithOTPAnotherWay.
            if (loginResponse.data?.useAppAuthenticator == true) {
                UseAppAuthenticator = true
                tvTitle.text = Html.fromHtml(getString(R.string.two_layer_auth_desc_app))
            }
            val token = TokenEntity()
            token.token = AppPreferences.getString("CACHE_TOKEN")
            // The result arrives in onSuccessLoginWithOTPAnotherWay, which fills
            // loginWithOTPAnotherWay for the alternative-way dialog.
            mPresenter!!.loginWithOTPAnotherWay(token)
            edtVerificationCode.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Enabled only at length exactly six. For example, 5 characters leaves the
                    // button disabled, 6 enables it, and 7 disables it again.
                    if (p0!!.isNotEmpty() && p0.length == 6) {
                        btnLogin.alpha = 1f
                        btnLogin.isEnabled = true
                    } else {
                        btnLogin.alpha = 0.6f
                        btnLogin.isEnabled = false
                    }
                    // Any edit restores the blue border, so the red border set by
                    // onErrorTwoFactorAuth lasts only until the user types.
                    lnVerificationCode.setBackgroundResource(R.drawable.style_edittext_border_blue)
                    if (p0.isNotEmpty()) {
                        // The clear button shows only while the field holds text, and tapping it
                        // empties the field through the lnClearText branch.
                        lnClearText.visibility = View.VISIBLE
                    } else {
                        lnClearText.visibility = View.GONE
                    }

                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }
            })

            initFocusEdittext()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * bấm back
     */
    override fun onBackPressed() {
        // The default back handling runs first. With IS_RELOGIN true, IntroActivity is then
        // started; otherwise finish is called.
        super.onBackPressed()
        if (intent.getBooleanExtra("IS_RELOGIN", false)) {
            startActivity(
                Intent(
                    this@TwoFactorAuthActivity,
                    IntroActivity::class.java
                )
            )
        } else {
            finish()
        }
    }

    /**
     * onclick button
     */
    @OnClick(
        R.id.tvBackToLogin,
        R.id.tvAnotherWay,
        R.id.ivBack,
        R.id.lnClearText,
        R.id.btnLogin
    )
    fun onClickView(view: View) {
        try {
            // Applied to every clicked view before dispatch, so the effect of disableView covers
            // all five buttons.
            MISACommon.disableView(view)
            when (view.id) {
                R.id.tvBackToLogin -> {
                    // During a relogin, LoginActivity is started without finishing this screen;
                    // otherwise the screen just closes.
                    if (intent.getBooleanExtra("IS_RELOGIN", false)) {
                        startActivity(Intent(this@TwoFactorAuthActivity, LoginActivity::class.java))
                    } else {
                        finish()
                    }
                }

                R.id.tvAnotherWay -> {
                    // The dialog receives whatever channel data has arrived, possibly null, and
                    // reports the chosen send type back through resendOTPListener.
                    val fragment = DialogTwoStepVerification.newInstance(
                        loginWithOTPAnotherWay,
                        object : DialogTwoStepVerification.ResendOTPListener {
                            override fun resendOTPListener(type: Int) {
                                UseAppAuthenticator = type == 2
                                Handler().postDelayed({
                                    MISACommon.showKeyboardWithEditText(edtVerificationCode)
                                }, 200)
                                // Type 2 shows the app prompt, type 0 formats the email prompt
                                // with the received email, and any other type formats the phone
                                // prompt with the phone number.
                                when(type){
                                    2 -> {
                                        tvTitle.text = Html.fromHtml(getString(R.string.two_layer_auth_desc_app))
                                    }
                                    0 -> {
                                        tvTitle.text = Html.fromHtml(getString(R.string.two_layer_auth_desc_email,loginWithOTPAnotherWay?.email))
                                    }
                                    else -> {
                                        tvTitle.text = Html.fromHtml(getString(R.string.two_layer_auth_desc_phone,loginWithOTPAnotherWay?.phoneNumber))
                                    }
                                }
                                // Clearing the field fires afterTextChanged with length 0, which
                                // disables the button. The two lines below then enable it again,
                                // so after a resend the button is active with an empty field.
                                edtVerificationCode.setText(null)
                                val resendOTPEntity = ResendOTPEntity()
                                resendOTPEntity.sendType = type
                                // The token comes from the channel response rather than from
                                // CACHE_TOKEN, and it is null if no response has arrived.
                                resendOTPEntity.token = loginWithOTPAnotherWay?.accessToken?.token
                                btnLogin.alpha = 1f
                                btnLogin.isEnabled = true
                                tvError.visibility = View.GONE
                                mPresenter!!.resendOTP(resendOTPEntity)
                            }
                        })
                    fragment.show(supportFragmentManager)
                }

                // Routes the same way as onBackPressed, but without calling the default back
                // handling first.
                R.id.ivBack -> {
                    if (intent.getBooleanExtra("IS_RELOGIN", false)) {
                        startActivity(
                            Intent(
                                this@TwoFactorAuthActivity,
                                IntroActivity::class.java
                            )
                        )
                    } else {
                        finish()
                    }
                }

                R.id.lnClearText -> {
                    edtVerificationCode.setText(null)
                }

                R.id.btnLogin -> {
                    // The payload combines the typed code, the authenticator flag, the cbCheck
                    // state and the cached token, which defaults to an empty string when absent.
                    val content = OTPEntity(
                        edtVerificationCode.text.toString(),
                        UseAppAuthenticator,
                        cbCheck.isChecked,
                        AppPreferences.getString("CACHE_TOKEN","")
                    )
                    // The loading dialog shown here is hidden in onSuccessLogin or
                    // onErrorTwoFactorAuth.
                    showDialogLoading()
                    mPresenter!!.onLoginWithOTP(login, content)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataScreen(false)
    }


    /**
     * lấy layoutid
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_two_factor_auth
    }

    /**
     * khởi tạo presenter
     */
    override fun getPresenter(): TwoFactorAuthPresenter {
        // The presenter receives this view and the base class's composite disposable, which holds
        // its subscriptions.
        return TwoFactorAuthPresenter(this, getCompositeDisposable())
    }

    /**
     * callback sô tá thành công
     */
    override fun onSuccessLogin(hasTenant: Boolean, login: LoginResponse) {
        try {
            hideDialogLoading()
            // The response is cached as JSON under RESPONSE_LOGIN before any branching, so every
            // route below sees the new response.
            MISACache.getInstance().putString("RESPONSE_LOGIN", MISACommon.convertObjectToJsonString(login))
            // isHideTwoFactorAuth is checked first, so it overrides both the relogin and the
            // tenant routes.
            if (isHideTwoFactorAuth) {
                EventBus.getDefault().post(HideTwoFactorAuthEvent())
                finish()
            } else {
                if (intent.getBooleanExtra("IS_RELOGIN", false)) {
                    /**
                     * Khi login trong trường hợp là loggin lại
                     */
                    if (hasTenant) {
                        // With a tenant during relogin, the helper receives the response and this
                        // screen finishes.
                        MISACommon.loginWithTenant (this, login)
                        finish()
                    } else {
                        // Access needs the applications list to contain exactly "Task". A null
                        // data, user or list gives false.
                        val isAccessTask =
                            login.data?.user?.applications?.contains("Task") == true
                        if (isAccessTask) {
                            // A first-time user is sent to SettingPasswordActivity, and this
                            // screen is not finished on that path.
                            if(AppPreferences.getCacheUser().isFirstTimeLogin==true){
                                startActivity(
                                    Intent(
                                        this,
                                        SettingPasswordActivity::class.java
                                    )
                                )
                            }else{
                                val intent = Intent(this, MainActivity::class.java)
                                // NEW_TASK together with CLEAR_TASK empties the existing task, so
                                // back from MainActivity cannot return to this screen.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                intent.putExtra("IS_LOGIN", true)
                                startActivity(intent)
                            }
                        } else {
                            MISACommon.showToastError(
                                this, getString(
                                    R.string.company_no_permission_access
                                ),
                                0
                            )
                            // Without Task access, the user stays on this screen after the toast,
                            // with all preferences cleared.
                            AppPreferences.clear()
                        }
                    }
                } else {
                    /**
                     * Khi login trong trường hợp là ko loggin lại
                     */
                    if (hasTenant) {
                        // Outside a relogin, TenantActivity receives the response JSON through the
                        // RESPONSE_LOGIN extra and this screen finishes.
                        val intent = Intent(this, TenantActivity::class.java)
                        intent.putExtra(
                            "RESPONSE_LOGIN",
                            MISACommon.convertObjectToJsonString(login)
                        )
                        startActivity(intent)
                        finish()
                    } else {
                        /**
                         * Kiểm tra công ty trỏ tới có quyền Task hay không
                         */
                        val isAccessTask =
                            login.data?.user?.applications?.contains("Task") == true
                        // Same Task check and routing as in the relogin branch.
                        if (isAccessTask) {
                            if (AppPreferences.getCacheUser().isFirstTimeLogin == true) {
                                startActivity(
                                    Intent(
                                        this,
                                        SettingPasswordActivity::class.java
                                    )
                                )
                            }else{
                                val intent = Intent(this, MainActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                intent.putExtra("IS_LOGIN", true)
                                startActivity(intent)
                            }
                        } else {
                            /**
                             * Nếu không có quyền Task thì báo lỗi và xoá dữ liệu đã lưu
                             */
                            MISACommon.showToastError(
                                this, getString(R.string.company_no_permission_access),0
                            )
                            AppPreferences.clear()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * callback lỗi login thứ 2
     */
    override fun onErrorTwoFactorAuth(subCode: String?, errorCode: Int?) {
        try {
            hideDialogLoading()
            tvError.visibility = View.VISIBLE
            // Code 145 also disables the button until the watcher sees six characters again, and
            // code 111 only sets its message. Any other code shows subCode as given, which is
            // empty text when subCode is null.
            when (errorCode) {
                145 -> {
                    btnLogin.alpha = 0.6f
                    btnLogin.isEnabled = false
                    tvError.text = getString(R.string.error_145)
                }
                111 -> {
                    tvError.text = getString(R.string.error_111)
                }

                else -> {
                    tvError.text = subCode
                }
            }
            // The red border and the shake mark the field until the next edit or focus change
            // resets the border.
            lnVerificationCode.setBackgroundResource(R.drawable.style_edittext_border_red)
            lnVerificationCode.startAnimation(MISACommon.shakeError())
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * lỗi response
     */
    override fun onFail(error: String?) {
        try {
            // Any failed response clears all stored preferences, and the error argument is not
            // used.
            AppPreferences.clear()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * nhận thông tin các cách xác thực khác
     */
    override fun onSuccessLoginWithOTPAnotherWay(response: LoginWithOTPAnotherWay?) {
        try {
            hideDialogLoading()
            loginWithOTPAnotherWay = response
            // If the app authenticator is already selected, its prompt is kept. Otherwise email
            // wins when useEmail is true; for example, with useAppAuthenticator false and useEmail
            // null, the phone prompt is shown.
            if(!UseAppAuthenticator) {
                if (loginResponse.data?.useAppAuthenticator == true) {
                    tvTitle.text =
                        Html.fromHtml(getString(R.string.two_layer_auth_desc_app))
                } else {
                    if (loginResponse.data?.useEmail == true) {
                        tvTitle.text = Html.fromHtml(
                            getString(
                                R.string.two_layer_auth_desc_email,
                                response?.email
                            )
                        )
                    } else {
                        tvTitle.text = Html.fromHtml(
                            getString(
                                R.string.two_layer_auth_desc_phone,
                                response?.phoneNumber
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
