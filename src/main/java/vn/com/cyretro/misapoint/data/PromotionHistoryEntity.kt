/*
 * Holds a list of promotion entries plus a total count, made Parcelable by the Parcelize plugin.
 */
package vn.com.cyretro.misapoint.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class PromotionHistoryEntity(
    var totalItem: Int? = 0,
    var listItem: ArrayList<PromotionEntity> = ArrayList()
) : Parcelable
