/*
 * Declares a Retrofit POST to monitor/{AppCode}, with the app code in the path, returning an
 * RxJava Observable.
 */
package vn.com.cyretro.tms.service.misc

import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.Path
import vn.com.cyretro.tms.base.entity.BaseAppResponse

interface IMiscAPI {
    @POST("monitor/{AppCode}")
    fun trackingApp(@Path(value = "AppCode") appCode: String): Observable<BaseAppResponse<Any>>


}
