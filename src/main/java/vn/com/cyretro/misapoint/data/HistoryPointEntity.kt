/*
 * Holds one point-history record as a data class whose properties are all mutable, nullable and
 * null by default.
 */
package vn.com.cyretro.misapoint.data

/**
 * orderCode, orderValue, orderValueBefore, userDevice and userIp are typed Any?, so callers must
 * check their runtime type before use; the remaining properties are String? or Int?.
 */
data class HistoryPointEntity(
    var historyID: String? = null,
    var id: String? = null,
    var orderCode: Any? = null,
    var orderValue: Any? = null,
    var orderValueBefore: Any? = null,
    var pointType: Int? = null,
    var points: Int? = null,
    var productCode: String? = null,
    var productName: String? = null,
    var purchaseUserID: String? = null,
    var purchaseUserName: String? = null,
    var valueDescription: String? = null,
    var referralCode: String? = null,
    var referralName: String? = null,
    var representativeID: String? = null,
    var sessionType: Int? = null,
    var status: Int? = null,
    var time: String? = null,
    var type: Int? = null,
    var userDevice: Any? = null,
    var userID: String? = null,
    var userIDReceive: String? = null,
    var userIp: Any? = null
) {
}
