/*
 * Lets the user pick one tenant from a login response passed in as JSON, then logs in with that
 * tenant and moves on. initView parses the "RESPONSE_LOGIN" extra, marks the first tenant as
 * selected and fills the list. Item taps update tenantPosition, which both onContinue and
 * onSuccessTenant read. onContinue asks the presenter to log in with the chosen tenant. On success
 * the tenant's code, name, ID and tax code are saved to preferences, and a license check decides
 * between showing a license dialog and going to the next screen. Going back clears the API
 * service, the cached environment URL and all preferences.
 */
package vn.com.cyretro.tms.viewcontroller.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.OnClick
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.customview.recyclerviews.MaxHeightRecyclerView
import vn.com.cyretro.tms.entity.choosecompany.RequestTenantLogin
import vn.com.cyretro.tms.entity.enums.ELicense
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.login.ListTenantItem
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheEnvironment
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.login.adapter.ChooseCompanyAdapter
import vn.com.cyretro.tms.viewcontroller.login.settingpasword.SettingPasswordActivity

class TenantActivity : BaseActivity<LoginPresenter>(), ILoginContact.ILoginView {


    //region params

    private var loginResponse: LoginResponse? = null

    /**
     * Tenants from the login response. The adapter is given this same list, so selection flags set
     * here show up in the rows.
     */
    private var lstTenant: List<ListTenantItem>? = null

    private var adapter: ChooseCompanyAdapter? = null

    /**
     * Index into lstTenant of the chosen tenant. It starts at 0 to match the tenant marked
     * selected in bindListTenant and is changed only by item taps.
     */
    private var tenantPosition: Int = 0

    //endregion

    //region method

    private fun bindListTenant() {
        // Marks the first tenant as selected when the list is non-empty, so the default
        // tenantPosition of 0 and the highlighted row agree. The recycler view is built even when
        // the list is empty or null.
        try {
            lstTenant = loginResponse?.data?.listTenant
            if (lstTenant?.isNotEmpty() == true) {
                for (tenant in lstTenant.orEmpty()) {
                    lstTenant.orEmpty()[0].isSelect = true
                }
            }
            initRecyclerView()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataScreen(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideDialogLoading()
    }

    /**
     * Called when a presenter request fails: hides the loading dialog shown by onContinue and
     * displays the error text as a toast.
     */
    override fun onFail(error: String) {
        super.onFail(error)
        try {
            hideDialogLoading()
            MISACommon.showToastError(this, error, 0)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Decides where to go after tenant login from the license result. A null entity, body or title
     * goes straight on. The five listed license types show the alert dialog and do not navigate.
     * Any other type also goes straight on.
     */
    private fun checkLicenseApp(licenseEntity: LicenseEntity?) {
        try {
            hideDialogLoading()
            if (licenseEntity?.body == null || licenseEntity.title == null) {
                directToMainActivity()
                return
            }
            val dialogAlertLicense = DialogMessageAlertLicense.newInstance(licenseEntity)
            when (licenseEntity.type) {
                ELicense.TRIAL_DURATION_FOR_USER_IS_ADMIN.type,
                ELicense.TRIAL_DURATION_FOR_NON_ADMIN_USER.type,
                ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_8.type,
                ELicense.NO_RIGHT_TO_ACCESS_THE_APP.type,
                ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_7.type
                -> {
                    dialogAlertLicense.show(supportFragmentManager)
                }
                else -> directToMainActivity()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * First-time users open the set-password screen without clearing the back stack. Everyone else
     * opens MainActivity with a task that replaces the current one, so pressing back cannot return
     * to tenant selection.
     */
    private fun directToMainActivity() {
        if (AppPreferences.cacheUser.isFirstTimeLogin == true) {
            startActivity(
                Intent(
                    this,
                    SettingPasswordActivity::class.java
                )
            )
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    /**
     * Runs after a successful tenant login, so tenantPosition must still point at the tenant sent
     * in onContinue. The four values are saved before the license check, so they are already
     * stored whichever screen follows.
     */
    override fun onSuccessTenant() {
        try {
            AppPreferences.setString(
                "COMPANY_CODE", lstTenant?.get(tenantPosition)?.tenantCode
            )
            AppPreferences.setString(
                "COMPANY_NAME", lstTenant?.get(tenantPosition)?.tenantName
            )
            AppPreferences.setString(
                "TENANT_ID", lstTenant?.get(tenantPosition)?.tenantID
            )
            AppPreferences.setString(
                "COMPANY_TAX_CODE", lstTenant?.get(tenantPosition)?.tax
            )
            MISACommon.checkLicenseSubScription {
                checkLicenseApp(it)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds the presenter with this view and the base class's disposable container, then gives it
     * this activity as its context.
     */
    override fun getPresenter(): LoginPresenter {
        val presenter = LoginPresenter(this, compositeDisposable)
        presenter.context = this
        return presenter
    }

    override fun getLayoutId() = R.layout.activity_ternant_company

    override fun initView() {
        try {
            MISACommon.setFullStatusBarLight(this)
            // The extra holds JSON text. If it is absent, loginResponse stays null and no list is
            // bound.
            loginResponse =
                intent.getStringExtra("RESPONSE_LOGIN")?.let {
                    MISACommon.convertJsonToObject(
                        it,
                        LoginResponse::class.java
                    )
                }
            if (loginResponse != null) {
                bindListTenant()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @OnClick(R.id.btnContinue, R.id.ivBack)
    fun OnClickView(view: View) {
        MISACommon.disableView(view)
        when (view.id) {
            vn.com.cyretro.ml.tms.R.id.ivBack -> {
                // Backing out drops the API service, the cached environment URL and all saved
                // preferences before closing, the same reset that onBackPressed performs.
                ServiceRetrofit.setApiService(null)
                CacheEnvironment.clearByKey("URL_ENVIRONMENT")
                AppPreferences.clear()
                finish()
            }
            R.id.btnContinue -> {
                onContinue()
            }
        }
    }

    private fun onContinue() {
        try {
            // No request is made when there is no tenant at tenantPosition. If the token, MISAID
            // or tenant ID is null, the thrown exception is passed to the handler below and no
            // request is sent.
            val tenantItem = lstTenant?.get(tenantPosition)
            if (tenantItem != null) {
                showDialogLoading()
                mPresenter.onLoginWithTenant(
                    RequestTenantLogin(
                        loginResponse?.data?.accessToken?.token!!,
                        loginResponse?.data?.MISAID!!,
                        tenantItem.tenantID!!
                    )
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ServiceRetrofit.setApiService(null)
        CacheEnvironment.clearByKey("URL_ENVIRONMENT")
        AppPreferences.clear()
    }

    object OnClickItem : ChooseCompanyAdapter.OnItemClick {
        override fun onItemClick(
            item: ListTenantItem,
            position: Int,
            listTenantItem: List<ListTenantItem>
        ) {
        }
    }

    private fun initRecyclerView() {
        try {
            findViewById<MaxHeightRecyclerView>(R.id.rcvData).layoutManager =
                LinearLayoutManager(this)
            findViewById<MaxHeightRecyclerView>(R.id.rcvData).setHasFixedSize(true)
            adapter = ChooseCompanyAdapter(this)
            adapter?.setData(lstTenant)
            adapter?.setOnItemClick(object : ChooseCompanyAdapter.OnItemClick {
                override fun onItemClick(
                    item: ListTenantItem,
                    position: Int,
                    listTenantItem: List<ListTenantItem>
                ) {
                    try {
                        // Clears every row's flag and then sets only the tapped one, keeping a
                        // single selection. For example, tapping position 2 sets tenantPosition to
                        // 2 and leaves only that item with isSelect true.
                        tenantPosition = position
                        listTenantItem.forEach { it.isSelect = false }
                        item.isSelect = true
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }
            })

            findViewById<MaxHeightRecyclerView>(R.id.rcvData).adapter = adapter

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
