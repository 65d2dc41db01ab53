/*
 * Holds one user's profile: names, identity document details and images, permanent and temporary
 * address parts, audit dates and a nested User, each a nullable var that defaults to null.
 */
package vn.com.cyretro.misapoint.data

/**
 * Fields typed Any? carry no type, so readers must check or cast them before use.
 */
data class UserInformation(

    var address: Any? = null,

    var backImageIdentity: Any? = null,

    var birthDay: Any? = null,

    var createdBy: Any? = null,

    var createdDate: String? = null,

    var district: Any? = null,

    var firstName: String? = null,

    var fontImageIdentity: Any? = null,

    var gender: Int? = null,

    var id: String? = null,

    var identifyNumber: Any? = null,

    var identifyNumberIssuedDate: Any? = null,

    var identifyNumberIssuedPlace: Any? = null,

    var joinedDate: String? = null,

    var lastName: String? = null,

    var modifiedBy: Any? = null,

    var modifiedDate: String? = null,

    var province: Any? = null,

    var temporaryAddress: Any? = null,

    var temporaryDistrict: Any? = null,

    var temporaryProvince: Any? = null,

    var temporaryWard: Any? = null,

    var user: User? = null,

    var userId: String? = null,

    var ward: Any? = null
)
