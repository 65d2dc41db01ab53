/*
 * Carries a voucher list together with counts for not-used, removed, used and expired vouchers.
 */
package vn.com.cyretro.misapoint.data

data class VoucherResponse(
    var lstVoucher: ArrayList<VoucherEntity>? = null,
    var notUsed: Int? = null,
    var removed: Int? = null,
    var used: Int? = null,
    var expired: Int? = null
)
