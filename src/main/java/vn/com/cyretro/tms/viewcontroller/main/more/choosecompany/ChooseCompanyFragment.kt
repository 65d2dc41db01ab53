/*
 * Screen that lists the tenants from the cached login response and switches the user to the tapped
 * one. A tap stores the tenant in itemSelected, shows loading and logs in again with the cached
 * credentials through LoginPresenter. A successful login, or a HideTwoFactorAuthEvent from
 * EventBus, leads to onLoginWithTenant for that tenant. onSuccessTenant then checks the license,
 * which either shows a license dialog or saves the tenant and opens MainActivity after starting
 * push-token unregistration. If unregistration fails, the current token is registered when
 * NEED_REGISTER_DEVICE is still true.
 */
package vn.com.cyretro.tms.viewcontroller.main.more.choosecompany

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.iid.FirebaseInstanceId
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogMessageAlertLicense
import vn.com.cyretro.tms.entity.choosecompany.RequestTenantLogin
import vn.com.cyretro.tms.entity.enums.ELicense
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.login.ListTenantItem
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.eventbus.HideTwoFactorAuthEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.login.ILoginContact
import vn.com.cyretro.tms.viewcontroller.login.LoginPresenter
import vn.com.cyretro.tms.viewcontroller.login.twoverification.TwoFactorAuthActivity
import vn.com.cyretro.tms.viewcontroller.main.more.choosecompany.adapter.ChooseCompanyMoreAdapter

class ChooseCompanyFragment : BaseFragment<LoginPresenter>(), ILoginContact.ILoginView {

    lateinit var adapter: ChooseCompanyMoreAdapter
    /**
     * Set on each tap and read by every later step of the switch; reading it before any tap
     * throws, and the surrounding try blocks pass that to handleException.
     */
    lateinit var itemSelected: ListTenantItem

    override fun getPresenter(): LoginPresenter {
        return LoginPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_company
    }

    override fun initView(view: View) {
        try {
            // Paired with the unregister in onDestroy; this is what lets onHideTwoFactorAuthEvent
            // receive events.
            EventBus.getDefault().register(this)
            requireView().findViewById<ImageView>(R.id.ivBack).onClick { activity?.finish() }
            requireView().findViewById<RecyclerView>(R.id.rcvData).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rcvData).setHasFixedSize(true)
            adapter = ChooseCompanyMoreAdapter(mActivity)
            // The entry whose tenantID matches the cached user's is flagged so the list shows the
            // current company; if the cached login has no list, null goes to the adapter.
            val listTenant = MISACommon.getResponseLogin()?.data?.listTenant
            listTenant?.forEach {
                if (it.tenantID == MISACommon.getCacheUser().tenantID) {
                    it.isSelect = true
                }
            }
            adapter.setData(listTenant)
            adapter.setOnClickItem(object : ChooseCompanyMoreAdapter.OnClickItem {
                override fun onClickItem(entity: ListTenantItem) {
                    itemSelected = entity
                    showDialogLoading()
                    // The stored ID and password are read decrypted; the login result comes back
                    // through onSuccessLogin, onTwoFactorAuth or onFail.
                    val input = ObjectLogin(
                        AppPreferences.getStringDecrypt("CACHE_MISA_ID"), AppPreferences.getStringDecrypt(
                            "CACHE_PASSWORD"
                        )
                    )
                    mPresenter.login(input)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.rcvData).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onFail(error: String) {
        super.onFail(error)
        try {
            showToastError(error)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * When removing the device fails, the fragment falls back to registering the current token.
     */
    override fun onFailRemoveDevice(error: String?) {
        super.onFailRemoveDevice(error)
        checkRegisterDevice()

    }

    /**
     * Continues the tenant login after two-factor auth, using the token and MISAID from the cached
     * login response; unlike onSuccessLogin, nulls are passed on without !!.
     */
    @Subscribe
    fun onHideTwoFactorAuthEvent(event: HideTwoFactorAuthEvent) {
        try {
            val objectRequest = RequestTenantLogin(
                MISACommon.getResponseLogin()?.data?.accessToken?.token,
                MISACommon.getResponseLogin()?.data?.MISAID,
                itemSelected.tenantID
            )
            mPresenter.onLoginWithTenant(objectRequest)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hasTenant and login are not read; the request is built from the cached response, and any
     * missing token, MISAID or tenant ID makes !! throw, so onLoginWithTenant is skipped.
     */
    override fun onSuccessLogin(hasTenant: Boolean, login: LoginResponse) {
        super.onSuccessLogin(hasTenant, login)
        try {
            val objectRequest = RequestTenantLogin(
                MISACommon.getResponseLogin()?.data?.accessToken?.token!!,
                MISACommon.getResponseLogin()?.data?.MISAID!!,
                itemSelected.tenantID!!
            )
            mPresenter.onLoginWithTenant(objectRequest)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessTenant() {
        super.onSuccessTenant()
        try {
            // The license result reaches checkLicenseApp through the callback.
            MISACommon.checkLicenseSubScription { checkLicenseApp(it) }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun checkLicenseApp(licenseEntity: LicenseEntity?) {
        try {
            hideDialogLoading()
            // With no body or no title there is no message to show, so the switch completes at
            // once; for example, a title with a null body goes straight to MainActivity.
            if (licenseEntity?.body == null || licenseEntity.title == null) {
                directToMainActivity()
            } else {
                val dialogMessageAlertLicense = DialogMessageAlertLicense.newInstance(licenseEntity)
                // Five license types show the dialog and do not navigate from here; every other
                // type completes the switch as if there were no message.
                when (licenseEntity.type) {
                    ELicense.TRIAL_DURATION_FOR_USER_IS_ADMIN.type -> dialogMessageAlertLicense.show(parentFragmentManager)

                    ELicense.TRIAL_DURATION_FOR_NON_ADMIN_USER.type -> dialogMessageAlertLicense.show(parentFragmentManager)

                    ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_8.type -> dialogMessageAlertLicense.show(parentFragmentManager)

                    ELicense.NO_RIGHT_TO_ACCESS_THE_APP.type -> dialogMessageAlertLicense.show(parentFragmentManager)

                    ELicense.OFFICIAL_SUBSCRIPTION_SHELF_LIFE_7.type -> dialogMessageAlertLicense.show(parentFragmentManager)

                    else -> directToMainActivity()
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onTwoFactorAuth(login: ObjectLogin) {
        super.onTwoFactorAuth(login)
        try {
            hideDialogLoading()
            // The login object travels as a JSON string under BUNDLE_LOGIN, together with
            // HIDE_TWO_FACTOR_AUTH set to true.
            startActivity(
                Intent(context, TwoFactorAuthActivity::class.java)
                    .putExtra("BUNDLE_LOGIN", MISACommon.convertObjectToJsonString(login))
                    .putExtra("HIDE_TWO_FACTOR_AUTH", true)
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun checkRegisterDevice() {
        try {
            // Read before the asynchronous token lookup; it defaults to true when never set.
            val needCallApiRegister = AppPreferences.getBoolean("NEED_REGISTER_DEVICE", true)
            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(mActivity) {
                    val token = it.token
                    if (!MISACommon.isNullOrEmpty(token) && needCallApiRegister) {
                        mPresenter.registerDevice(token)
                    }
                }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     *  Unregisters the device, saves the selected company and opens MainActivity
     */
    private fun directToMainActivity() {
        try {
            // Unregistration is only started here; saving the tenant and opening MainActivity do
            // not wait for its result.
            mPresenter.unRegisterDevice()
            AppPreferences.setString("TENANT_ID", itemSelected.tenantID)
            AppPreferences.setString("COMPANY_NAME", itemSelected.tenantName)
            AppPreferences.setString("COMPANY_CODE", itemSelected.tenantCode)
            val mainIntent = Intent(activity, MainActivity::class.java)
            // CLEAR_TASK with NEW_TASK clears the current task so MainActivity becomes its root
            // and Back does not return to this screen.
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(mainIntent)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

}
