/*
 * Retrofit interface for the loyalty backend's endpoints. ServiceRetrofit builds the
 * implementation with Gson and the RxJava 2 adapter, so each method returns a cold Observable.
 * That Observable makes the request on subscription and emits the body parsed into
 * BaseAppResponse. Paths come from PathService and resolve against the base URL.
 */
package vn.com.cyretro.misapoint.base

import io.reactivex.Observable
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import vn.com.cyretro.misapoint.data.BaseAppResponse
import vn.com.cyretro.misapoint.data.BaseListResponse
import vn.com.cyretro.misapoint.data.ExchangeVoucherParam
import vn.com.cyretro.misapoint.data.HistoryResponse
import vn.com.cyretro.misapoint.data.PointEntity
import vn.com.cyretro.misapoint.data.ProductEntity
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionParam
import vn.com.cyretro.misapoint.data.PromotionTopEntity
import vn.com.cyretro.misapoint.data.UserInformation
import vn.com.cyretro.misapoint.data.VoucherEntity
import vn.com.cyretro.misapoint.data.VoucherResponse

interface IApiService {
    @GET(PathService.Path_Promotion_Recommend)
    fun getPromotionRecommend(
        @Query("productCode") productCode: String,
        @Query("limit") limit: Int,
        @Query("point") point: Int
    ): Observable<BaseAppResponse<ArrayList<PromotionEntity>>>

    @GET(PathService.Path_User_Information)
    fun getUserInformation(): Observable<BaseAppResponse<UserInformation>>

    /**
     * Retrofit leaves out a query parameter whose value is null. Called with its defaults, this
     * sends pointType=0&limit=10&skip=0 and no dates. Fetching the second page of ten means
     * passing skip=10.
     */
    @GET(PathService.PATH_Promotion_History)
    fun getPointHistory(
        @Query("pointType") pointType: Int? = 0,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null,
        @Query("limit") limit: Int? = 10,
        @Query("skip") skip: Int? = 0
    ): Observable<BaseAppResponse<HistoryResponse>>

    /**
     * Same endpoint as getPointHistory, but pointType defaults to null, so with defaults no
     * pointType filter is sent.
     */
    @GET(PathService.PATH_Promotion_History)
    fun getPromotiontHistory(
        @Query("pointType") pointType: Int? = null,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null,
        @Query("limit") limit: Int? = 10,
        @Query("skip") skip: Int? = 0
    ): Observable<BaseAppResponse<HistoryResponse>>

    /**
     * A null productCode leaves the query parameter out entirely.
     */
    @GET(PathService.Path_Promotion_Top)
    fun getPromotionTop(
        @Query("productCode") productCode: String?
    ): Observable<BaseAppResponse<PromotionTopEntity>>

    /**
     * Retrofit rejects a null value for a path parameter, so id must be set despite its nullable
     * type.
     */
    @GET(PathService.Path_Detail_Promotion)
    fun getDetailPromotion(
        @Path("id") id:String?
    ): Observable<BaseAppResponse<PromotionEntity>>

    /**
     * Posts to the same path and body type as getPromotion; the two constants hold the same value.
     */
    @POST(PathService.Path_Promotion)
    fun getFilterPromotion(@Body param: PromotionParam)
            : Observable<BaseAppResponse<BaseListResponse<PromotionEntity>>>

    @GET(PathService.PATH_Product)
    fun getListProduct()
            : Observable<BaseAppResponse<ArrayList<ProductEntity>>>

    /**
     * With Any as the type, Gson yields maps, lists, strings, Double numbers or booleans.
     */
    @GET(PathService.Path_Rules)
    fun getRules()
            : Observable<BaseAppResponse<Any>>

    @POST(PathService.PATH_Promotion)
    fun getPromotion(@Body body: PromotionParam): Observable<BaseAppResponse<BaseListResponse<PromotionEntity>>>

    /**
     * All four parameters are non-null, so every request carries all four query values.
     */
    @GET(PathService.Path_Get_Voucher)
    fun getVoucher(
        @Query("type") type: Int,
        @Query("searchKey") searchKey: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int): Observable<BaseAppResponse<VoucherResponse>>

    /**
     * Retrofit URL-encodes vouchercode before substituting it into the path.
     */
    @GET(PathService.Path_Detail_Voucher)
    fun getDetailVoucher(
        @Path("vouchercode") vouchercode: String): Observable<BaseAppResponse<VoucherEntity>>

    @POST(PathService.Path_Exchange_Voucher)
    fun exchangeVoucher(@Body body: ExchangeVoucherParam): Observable<BaseAppResponse<VoucherEntity>>

    /**
     * The path ends with a slash, so the URL becomes api/v1/Point/?username=....
     */
    @GET(PathService.Path_Point)
    fun getPointInformation(
        @Query("username") username: String): Observable<BaseAppResponse<PointEntity>>

    /**
     * Same endpoint as getPointInformation but with no username, and the body is left untyped.
     */
    @GET(PathService.Path_Point)
    fun checkHealthService(): Observable<BaseAppResponse<Any>>
}
