/*
 * Carries the two values of a voucher exchange request, both nullable and unset by default.
 */
package vn.com.cyretro.misapoint.data

data class ExchangeVoucherParam(
    var projectID : Int? = null,
    var misaidKey : String? = null
)
