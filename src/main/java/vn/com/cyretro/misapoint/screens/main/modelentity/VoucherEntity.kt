/*
 * Holds one voucher's display and product fields, each nullable and defaulting to null, so callers
 * may set any subset.
 */
package vn.com.cyretro.misapoint.screens.main.modelentity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from these constructor properties, so the object can travel
 * through Intents and Bundles.
 */
@Parcelize
data class VoucherEntity(
    var IconVoucher: Int?=null,
    var ImageVoucher: Int? = null,
    var TitleVoucher: String? = null,
    var LinkShare: String? = null,
    var time: String? = null,
    var money: String? = null,
    var NameProduct: String? = null,
    var IdProduct: Int? = null,
    var ExpiredTime: String? = null

) :
    Parcelable
