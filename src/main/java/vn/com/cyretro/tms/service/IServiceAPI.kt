/*
 * Declares the Retrofit endpoints for login and OTP, password changes, token refresh, the update
 * check and notifications. Each is a POST relative to the base URL ServiceRetrofit builds, with
 * paths from ServiceAPIPath. Calls return RxJava2 Observables: those typed Response<ResponseBody>
 * hand back the raw response, so non-success statuses arrive as values with an undecoded body. The
 * others are decoded with Gson into the given entity types, and an HTTP error arrives as an error
 * instead.
 */
package vn.com.cyretro.tms.service

import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.base.entity.ResendOTPEntity
import vn.com.cyretro.tms.entity.CheckRequireUpdateParamEntity
import vn.com.cyretro.tms.entity.LoginWithOTPAnotherWay
import vn.com.cyretro.tms.entity.OTPEntity
import vn.com.cyretro.tms.entity.TokenEntity
import vn.com.cyretro.tms.entity.choosecompany.RequestTenantLogin
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.MisaIdToken
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.entity.notification.ListNotificationDataEntity
import vn.com.cyretro.tms.entity.notification.ListNotificationParam

/**
 * API tài khoản, thông báo và phiên bản của server (ServiceRetrofit)
 */
interface IServiceAPI {

    /**
     * login and loginWithTenant leave checking of the status code and parsing of the body to the
     * caller.
     */
    @POST(ServiceAPIPath.PATH_Login)
    fun login(@Body body: ObjectLogin): Observable<Response<ResponseBody>>

    @POST(ServiceAPIPath.PATH_LoginWithTenant)
    fun loginWithTenant(@Body body: RequestTenantLogin): Observable<Response<ResponseBody>>

    @POST(ServiceAPIPath.PATH_LoginWithOTP)
    fun loginWithOTP(@Body body: OTPEntity): Observable<LoginResponse>

    @POST(ServiceAPIPath.PATH_LoginWithOTPAnotherWay)
    fun loginWithOTPAnotherWay(@Body body: TokenEntity): Observable<BaseAppResponse<LoginWithOTPAnotherWay>>

    @POST(ServiceAPIPath.PATH_ResendOTP)
    fun resendOTP(@Body body: ResendOTPEntity): Observable<BaseAppResponse<Any>>

    /**
     * The password string is the whole body and goes through the Gson converter, so it is sent as
     * a quoted JSON string.
     */
    @POST(ServiceAPIPath.PATH_ChangePassword)
    fun changePassword(@Body password: String): Observable<Response<ResponseBody>>

    @POST(ServiceAPIPath.PATH_RecoverPassword)
    fun recoverPassword(@Body body: JsonObject): Observable<BaseAppResponse<Any>>

    /**
     * Sent as a form body, not JSON; a null refreshToken leaves that field out.
     */
    @FormUrlEncoded
    @POST(ServiceAPIPath.PATH_RefreshMisaIdToken)
    fun refreshMisaIdToken(
        @Field("SessionID") sessionID: String,
        @Field("RefreshToken") refreshToken: String?
    ): Observable<BaseAppResponse<MisaIdToken>>

    @POST(ServiceAPIPath.PATH_CheckRequireUpdate)
    fun checkRequireUpdate(@Body body: CheckRequireUpdateParamEntity): Observable<BaseAppResponse<Any>>

    @POST(ServiceAPIPath.PATH_GetListNotification)
    fun getListNotification(@Body body: ListNotificationParam): Observable<BaseAppResponse<ListNotificationDataEntity>>

    /**
     * Has no parameters, so the request carries an empty body.
     */
    @POST(ServiceAPIPath.PATH_MarkAllAsRead)
    fun markAllAsRead(): Observable<BaseAppResponse<Any>>

    @POST(ServiceAPIPath.PATH_NotificationUpdate)
    fun notificationUpdate(@Body body: JsonObject): Observable<BaseAppResponse<Any>>

    /**
     * The id fills the {id} placeholder of the path and is URL-encoded by Retrofit.
     */
    @POST(ServiceAPIPath.PATH_UpdateNotificationViewed)
    fun updateNotificationViewed(@Path("id") id: String): Observable<BaseAppResponse<Any>>

    @POST(ServiceAPIPath.PATH_UpdateNotificationViewedByPush)
    fun updateNotificationViewedByPush(@Path("id") id: String): Observable<BaseAppResponse<Any>>
}
