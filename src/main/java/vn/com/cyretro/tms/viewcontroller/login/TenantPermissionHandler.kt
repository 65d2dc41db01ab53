/*
 * Handles the permission response that follows choosing a tenant at login. A non-empty
 * taskPermissionToken counts as access: the first taskPermission entry becomes the app-wide
 * permission item, the tenant's user is cached, and the view is told the tenant succeeded. A
 * missing or empty token, a failure and an error each show the no-permission message. The
 * empty-token path also blanks the stored cookie, and the error path also hides the loading
 * dialog.
 */
package vn.com.cyretro.tms.viewcontroller.login

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.entity.login.TernantResponse
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.permission.PermissionDataEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.utils.AppPreferences

class TenantPermissionHandler(
    private val permission: TernantResponse?,
    private val presenter: LoginPresenter
) : ICallbackResponse<PermissionDataEntity> {
    override fun onFail(error: String?) {
        presenter.view.onFail((TMSApplication.mInstance.getString(R.string.company_no_permission_access)) )
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.onFail((TMSApplication.mInstance.getString(R.string.company_no_permission_access)))
        presenter.view.hideDialogLoading()
    }

    override fun onSuccess(response: PermissionDataEntity?) {
        if (response?.taskPermissionToken != null && response.taskPermissionToken != "") {
            TMSApplication.permissionItemEntity =
                response.taskPermission?.getOrNull(0)
            // Falls back to an empty User when the tenant response has none. The misaIdToken is
            // cached only when present.
            AppPreferences.cacheUser = permission?.ternantData?.user ?: User()
            permission?.ternantData?.user?.misaIdToken?.let {
                AppPreferences.cacheMisaIdToken = it
            }
            presenter.view.onSuccessTenant()
        } else {
            AppPreferences.setString("COOKIE", "")
            presenter.view.onFail(TMSApplication.mInstance.getString(R.string.company_no_permission_access))
        }
    }
}
