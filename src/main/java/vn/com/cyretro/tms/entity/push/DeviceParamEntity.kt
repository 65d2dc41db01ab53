/*
 * Carries a device token with its ID and numeric type, all nullable and mutable.
 */
package vn.com.cyretro.tms.entity.push

data class DeviceParamEntity(
    var DeviceTokenID: String? = null,
    var DeviceType: Int? = null,
    var DeviceToken: String? = null,
)
