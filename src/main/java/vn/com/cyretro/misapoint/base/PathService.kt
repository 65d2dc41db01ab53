/*
 * Base URLs and relative endpoint paths used by IApiService's annotations. Retrofit appends each
 * path to a base URL ending in a slash. Segments in braces are filled from @Path parameters.
 */
package vn.com.cyretro.misapoint.base

object PathService {
    const val PATH_Base_URL_Test = "https://test-api.example/loyalty/"
    const val PATH_Base_URL_Product = "https://api.example/loyaltyv2/"
    const val PATH_Promotion = "api/v1/Promotion"
    const val PATH_Product = "api/v1/Product"
    /**
     * The trailing slash stays in the URL, giving loyalty/api/v1/Point/ on the test base.
     */
    const val Path_Point = "api/v1/Point/"
    const val Path_User_Information = "api/UserInfo"
    const val PATH_Promotion_History = "api/v1/PointHistory"
    const val Path_Promotion_Top = "api/v1/Promotion/topavailable"
    const val Path_Promotion_Recommend = "api/v1/Promotion/recommend"
    const val Path_Promotion = "api/v1/Promotion"
    const val Path_Detail_Promotion = "api/v1/Promotion/detail/{id}"
    const val Path_Get_Voucher = "api/v1/Voucher/myvoucher"
    const val Path_Detail_Voucher = "api/v1/Voucher/myvoucher/{vouchercode}"
    const val Path_Exchange_Voucher = "api/v1/Promotion/exchangevoucher"
    const val Path_Rules = "api/v1/Promotion/formatlink"

}
