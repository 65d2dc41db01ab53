/*
 * Relative endpoint paths used in IServiceAPI's annotations, which is why they are const. None
 * starts with a slash, because Retrofit resolves such a path from the host root and drops the API
 * path of the base URL.
 */
package vn.com.cyretro.tms.service

object ServiceAPIPath {
    const val PATH_Login = "api/Account/login"
    const val PATH_LoginWithTenant = "api/Account/loginWithTenant"
    const val PATH_LoginWithOTP = "api/Account/loginWithOTP"
    const val PATH_LoginWithOTPAnotherWay = "api/Account/loginWithOTPAnotherWay"
    const val PATH_ResendOTP = "api/Account/resendOTP"
    const val PATH_ChangePassword = "api/Account/changePassword"
    const val PATH_RefreshMisaIdToken = "api/Account/refreshMisaIdToken"
    const val PATH_RecoverPassword = "api/Account/recoverPassword"

    const val PATH_CheckRequireUpdate = "api/AppVersion/checkRequireUpdate"

    const val PATH_GetListNotification = "api/Notification/getListNotification"
    const val PATH_MarkAllAsRead = "api/Notification/markAllAsRead"
    const val PATH_NotificationUpdate = "api/Notification/update"
    const val PATH_UpdateNotificationViewed = "api/Notification/updateViewed/{id}"
    const val PATH_UpdateNotificationViewedByPush = "api/Notification/updateViewedByPush/{id}"
}
