/*
 * A dialog anchored to the bottom of the screen lists saved accounts and logs in with the one the
 * user picks, using that account's stored login name and password. newInstance fills loginList,
 * initRecyclerView shows it through the adapter, and each row click records an index in
 * accountPos, which the accept button reads. The login callbacks cache the credentials and tokens
 * in AppPreferences and then send the user on. A multi-tenant reply goes to TenantActivity, a
 * two-factor reply goes to TwoFactorAuthActivity, and otherwise an application check and a license
 * check lead to MainActivity, a license alert or back to LoginActivity.
 */
package vn.com.cyretro.tms.viewcontroller.intro

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.entity.enums.ELicense
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.model.LoginModel
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.login.LoginActivity
import vn.com.cyretro.tms.viewcontroller.login.TenantActivity
import vn.com.cyretro.tms.viewcontroller.login.twoverification.TwoFactorAuthActivity

class LoginAccountOptionDialog : BaseDialogFragment() {
    /**
     * This is set only by newInstance. If the dialog is built another way it stays null, and the
     * !! in initRecyclerView throws, which its catch block passes to handleException.
     */
    private var loginList: List<User>? = null
    /**
     * Created in initRecyclerView, so setDataForLoginAccountAdapter must not be called before
     * initView has run.
     */
    lateinit var adapter: LoginAccountOptionAdapter
    /**
     * Starts at 0, so pressing accept without tapping a row logs in with the first account.
     */
    private var accountPos: Int = 0

    /**
     * Receives the result of checkLicenseSubScription. An alert appears only when body and title
     * are both present and the type is one of the five listed states. In the alert cases this
     * method starts no activity itself; every other case goes straight to MainActivity.
     */
    private fun checkLicenseApp(lisenceEntity: LicenseEntity?) {
        try {
            // The accept button showed the loading indicator before the login request; it is
            // hidden here once the license result arrives.
            hideDialogLoading()
            if (lisenceEntity?.body != null && lisenceEntity.title != null) {
                val dialog = DialogMessageAlertLicense.newInstance(lisenceEntity)
                // These license states are shown to the user; closing the alert clears the saved session
                when (lisenceEntity.type) {
                    ELicense.TRIAL_DURATION_FOR_USER_IS_ADMIN.type -> {
                        dialog.setOnClickClose {
                            AppPreferences.clear()
                        }
                        dialog.show(requireActivity().supportFragmentManager)
                    }
                    ELicense.TRIAL_DURATION_FOR_NON_ADMIN_USER.type -> {
                        dialog.setOnClickClose {
                            AppPreferences.clear()
                        }
                        dialog.show(requireActivity().supportFragmentManager)
                    }
                    ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_8.type -> {
                        dialog.setOnClickClose {
                            AppPreferences.clear()
                        }
                        dialog.show(requireActivity().supportFragmentManager)
                    }
                    ELicense.NO_RIGHT_TO_ACCESS_THE_APP.type -> {
                        dialog.setOnClickClose {
                            AppPreferences.clear()
                        }
                        dialog.show(requireActivity().supportFragmentManager)
                    }
                    ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_7.type -> {
                        dialog.setOnClickClose {
                            AppPreferences.clear()
                        }
                        dialog.show(requireActivity().supportFragmentManager)
                    }
                    else -> {
                        // A type that is not in the list is not blocking, so login continues to
                        // the main screen.
                        directToMainActivity()
                    }
                }
            } else {
                directToMainActivity()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun directToMainActivity() {
        val intent = Intent(activity, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK starts MainActivity as the root of a fresh task. This
        // drops the login screens, so pressing back does not return to them.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun initListener() {
        try {
            // Closing the dialog performs no login and keeps no selection.
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }

            requireView().findViewById<TextView>(R.id.btnAccept).setOnClickListener {
                showDialogLoading()
                // With a null or empty list no request is sent.
                if (!loginList.isNullOrEmpty()) {
                    // The chosen user is captured here because the callbacks need it later, both
                    // to cache its credentials and to pass it to the two-factor screen.
                    val loginUser = loginList!![accountPos]
                    val objectLogin = ObjectLogin(loginList!![accountPos].loginName ?:"",loginList!![accountPos].password?:"")
                    val model = LoginModel()
                    model.login(objectLogin, object : ICallbackResponse<LoginResponse> {
                        override fun onSuccess(response: LoginResponse?) {
                            hideDialogLoading()
                            // On every successful reply the chosen credentials are stored
                            // encrypted, before the code decides where to go next.
                            AppPreferences.setString(
                                "CACHE_MISA_ID",
                                AppPreferences.encrypt(loginUser.loginName ?: "")
                            )
                            AppPreferences.setString(
                                "CACHE_PASSWORD",
                                AppPreferences.encrypt(loginUser.password ?: "")
                            )
                            // The access token is cached at this point only for a multi-tenant
                            // reply.
                            if (response?.data?.isMultiTenants == true) {
                                AppPreferences.setString(
                                    "CACHE_TOKEN",
                                    response.data?.accessToken?.token?.let { MISACommon.getStringData(it) }
                                )
                            }

                            // Only a multi-tenant reply with a non-empty tenant list goes to
                            // tenant selection. For example, isMultiTenants true with an empty
                            // listTenant falls into the else branch and is handled like a
                            // single-tenant login, although its token was already cached above.
                            // onSuccessLogin runs before the user and tokens below are written.
                            if (response?.data?.isMultiTenants == true && !response.data?.listTenant.isNullOrEmpty()) {
                                onSuccessLogin(true, response)
                                AppPreferences.setCacheUser(response.data?.user ?: User())
                                response.data?.user?.misaIdToken?.let {
                                    AppPreferences.setCacheMisaIdToken(
                                        it
                                    )
                                }
                                AppPreferences.setString(
                                    "LOGIN_DATA",
                                    MISACommon.convertObjectToJsonString(response.data!!)
                                )
                            } else {
                                onSuccessLogin(false, response ?: LoginResponse())
                                AppPreferences.setCacheUser(
                                    response?.data?.user ?: User()
                                )
                                response?.data?.user?.misaIdToken?.let {
                                    AppPreferences.setCacheMisaIdToken(
                                        it
                                    )
                                }
                                // For a single-tenant login the user's tenantCode is stored under
                                // COMPANY_CODE.
                                AppPreferences.setString(
                                    "COMPANY_CODE",
                                    response?.data?.user?.tenantCode
                                )
                            }
                        }

                        // The token and the whole serialized response are cached. The chosen
                        // account then goes as JSON in the BUNDLE_LOGIN extra, and if the dialog
                        // no longer has a context, no activity is started.
                        override fun onTwoFactorAuth(response: LoginResponse?) {
                            hideDialogLoading()
                            AppPreferences.setString(
                                "CACHE_TOKEN",
                                response?.data?.accessToken?.token?.let { MISACommon.getStringData(it) }
                            )
                            AppPreferences.setString(
                                "RESPONSE_LOGIN",
                                response?.let { MISACommon.convertObjectToJson(it) }
                            )
                            val intent =
                                context?.let {
                                    Intent(it, TwoFactorAuthActivity::class.java).putExtra(
                                        "BUNDLE_LOGIN",
                                        MISACommon.convertObjectToJsonString(loginUser)
                                    )
                                }
                            context?.let {
                                if (intent != null) {
                                    it.startActivity(intent)
                                }
                            }
                        }

                        // Errors only hide the loading indicator and show the user no message.
                        override fun onError(e: Throwable) {
                            hideDialogLoading()
                        }

                        override fun accountError(error: Int, countFail: Int) {
                            hideDialogLoading()
                        }

                        // requireActivity throws when the fragment is detached, so the toast is
                        // wrapped in its own try block.
                        override fun onFail(error: String?) {
                            try {
                                hideDialogLoading()
                                MISACommon.showToastError(requireActivity(), error ?: "", 0)
                            } catch (e: Exception) {
                                MISACommon.handleException(e)
                            }
                        }

                        // Runs after any outcome, so the loading indicator may be hidden twice,
                        // which these calls rely on being harmless.
                        override fun onFinish() {
                            super.onFinish()
                            hideDialogLoading()
                        }
                    })
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerView() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rvAccount).layoutManager =
                LinearLayoutManager(requireActivity())

            val itemClickListener: LoginAccountOptionAdapter.OnItemClick = object : LoginAccountOptionAdapter.OnItemClick {
                override fun onItemClick(
                    item: User,
                    position: Int,
                    listUserLoginItem: MutableList<User>
                ) {
                    // The index is looked up in loginList rather than taken from the adapter
                    // position. indexOf compares with equals, so when two entries are equal the
                    // first index is kept.
                    accountPos = loginList!!.indexOf(item)
                    // Every row's flag is cleared before the tapped item is marked, which keeps
                    // exactly one account selected.
                    for (listUserLogin in listUserLoginItem) {
                        listUserLogin.isSelected = false
                    }
                    item.isSelected = true
                }
            }

            adapter = LoginAccountOptionAdapter(requireActivity(), itemClickListener)
            // With an empty list the adapter is attached without any data.
            if (loginList!!.isNotEmpty()) {
                adapter.setData(loginList!!)
                adapter.notifyDataSetChanged()
            }
            requireView().findViewById<RecyclerView>(R.id.rvAccount).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutWidth(): Int {
        // The width is the screen width minus one _50sdp margin. For example, a 1080 px screen
        // with the dimension resolving to 100 px gives a 980 px dialog.
        return MISACommon.getScreenWidth(requireActivity()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_login_account_option
    }

    override fun initView(view: View) {
        try {
            // The window is bottom-centred, and y = 120 raises it 120 px above the bottom edge.
            // The catch here handles only the NullPointerException that window!! can throw.
            dialog?.window!!.apply {
                setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                setBackgroundDrawable(resources.getDrawable(R.drawable.bg_white_radius_medium))
                val wlp = attributes
                wlp.y = 120
                attributes = wlp
            }
        } catch (e: NullPointerException) {
            MISACommon.handleException(e)
        }

        try {
            // Views are bound before the list and listeners are set up, and the listeners depend
            // on the list having been built first.
            ButterKnife.bind(this, view)
            initRecyclerView()
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * When there are tenants, the serialized response goes to TenantActivity. Otherwise the user's
     * applications must contain "Task" for the license check to run. If it is absent, the user
     * sees a toast, the preferences are cleared and LoginActivity is restarted as a new task.
     */
    fun onSuccessLogin(hasTenant: Boolean, login: LoginResponse) {
        try {
            hideDialogLoading()
            if (hasTenant) {
                val intent = Intent(requireActivity(), TenantActivity::class.java)
                intent.putExtra(
                    "RESPONSE_LOGIN",
                    MISACommon.convertObjectToJsonString(login)
                )
                startActivity(intent)
            } else {
                if (login.data?.user?.applications?.contains("Task") == true) {
                    MISACommon.checkLicenseSubScription { data ->
                        checkLicenseApp(data)
                    }
                } else {
                    MISACommon.showToastError(
                        requireActivity(),
                        getString(R.string.company_no_permission_access),
                        0
                    )
                    AppPreferences.clear()
                    val intent = Intent(activity, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun setDataForLoginAccountAdapter(userArrayList: ArrayList<User>) {
        // This replaces only the adapter's data. loginList stays unchanged, and both the accept
        // button and the row clicks still resolve accounts against it.
        adapter.setNewData(userArrayList)
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * The list is written straight into the fragment field and is not put into arguments.
         */
        fun newInstance(list: ArrayList<User>): LoginAccountOptionDialog {
            val dialog = LoginAccountOptionDialog()
            dialog.apply {
                loginList = list
            }
            return dialog
        }
    }
}
