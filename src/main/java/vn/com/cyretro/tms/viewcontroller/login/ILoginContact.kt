/*
 * Defines the contract between a login presenter and its view: the presenter exposes calls for
 * login, tenant login and loading permissions, and the view gets each outcome through callbacks.
 * Every view callback has an empty default body, so a view overrides only the ones it handles.
 */
package vn.com.cyretro.tms.viewcontroller.login

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.choosecompany.RequestTenantLogin
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.entity.login.TernantResponse
import vn.com.cyretro.tms.entity.permission.PermissionDataEntity

interface ILoginContact {
    interface ILoginPresenter: IBasePresenter {
        fun onLoginWithTenant(objectLogin: RequestTenantLogin)
        fun getAllPermissionLogin()

        /**
         * The tenant response is nullable, so implementations must handle a missing one.
         */
        fun getAllPermissionTenant(permission: TernantResponse?)
        fun login(login: ObjectLogin)
    }
    interface ILoginView: IBaseView {
        fun onSuccessLogin(hasTenant: Boolean, login: LoginResponse) {}
        fun onFail(error: String) {}
        fun onFailPermission(error: String?) {}
        fun onSuccessRemoveDevice() {}
        fun onFailRemoveDevice(error: String?) {}
        fun onSuccessPermission(response: PermissionDataEntity?) {}
        fun onAccountNotExist() {}
        fun onAccountHasBeenLocked() {}
        fun onSuccessTenant() {}
        /**
         * Hands back an ObjectLogin, the same type that login accepts.
         */
        fun onTwoFactorAuth(login: ObjectLogin) {}
        fun onPasswordIncorrect(count: Int) {}
    }
}
