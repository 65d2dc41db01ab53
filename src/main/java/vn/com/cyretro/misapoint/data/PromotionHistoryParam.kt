/*
 * Carries a user's query filters and paging values for promotion history; limit defaults to 10 and
 * skip to 0.
 */
package vn.com.cyretro.misapoint.data

class PromotionHistoryParam (
    var userId:String,
    var pointType:Int?= 0,
    var startDate:String?= null,
    var endDate:String?= null,
    var limit: Int? = 10,
    var skip: Int? = 0
)
