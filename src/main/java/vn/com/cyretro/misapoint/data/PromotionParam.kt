/*
 * Carries the query values for a promotion lookup: point range, paging by limit and offset,
 * product codes and search text.
 */
package vn.com.cyretro.misapoint.data

data class PromotionParam(

    var fromPoint: Int? = 0,

    var limit: Int? = 10,

    var offset: Int? = 0,

    var productCode: String? = null,

    var productCodes: ArrayList<String> = ArrayList(),

    var toPoint: Int? = 0,

    var searchValue: String? = null
)
