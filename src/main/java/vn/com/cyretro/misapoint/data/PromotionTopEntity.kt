/*
 * Pairs one promotion with a link and a result code.
 */
package vn.com.cyretro.misapoint.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from these constructor properties.
 */
@Parcelize
data class PromotionTopEntity(

    var promotionInfor: PromotionEntity? = null,

    var link: String? = null,

    var resultCode: String? = null

) : Parcelable
