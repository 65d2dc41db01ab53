package vn.com.telrezo.check_update.checkupdate.service

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import vn.com.telrezo.check_update.checkupdate.service.model.DetailAppResponse

/**
 * store and packageName must match placeholders in PATH_DETAIL_APP or Retrofit rejects the method;
 * language goes in the query string.
 */
interface IApiService {
    /**
     * Thông tin ứng dụng trên store (phiên bản hiện tại, giá, đánh giá)
     */
    @GET(RequestService.PATH_DETAIL_APP)
    fun getDetailApp(
        @Path("store") store: String,
        @Path("packageName") packageName: String,
        @Query("language") language: String
    ): Observable<DetailAppResponse>
}
