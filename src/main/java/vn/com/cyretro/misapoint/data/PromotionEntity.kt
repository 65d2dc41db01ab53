package vn.com.cyretro.misapoint.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes every constructor property to the Parcel, so each field survives passing
 * between screens. All default to null, so an empty instance is valid and readers must handle
 * null.
 */
@Parcelize
data class PromotionEntity(
    // ngày hết hạn của voucher
    var expiredDate: String? = null,
    // link ảnh của voucher
    var imageLink: String? = null,
    // số lượng voucher chia sẻ được
    var limitNumberOfVoucher: Int? = null,
    // số lượng voucher đã chia sẻ
    var numberOfSharedVoucher: Int? = null,
    // số lượng voucher user hiện có
    var numberOfVoucher: Int? = null,
    // số lượng điểm
    var point: Int? = null,
    // id voucher
    var promotionProjectID: Int? = null,
    // tên voucher
    var promotionProjectName: String? = null,
    // ngày bắt đầu của voucher
    var startDate: String? = null,
    // nội dung của voucher
    var subContent: String? = null,
    // tên voucher
    var title: String? = null,
    // icon của voucher
    var icon: String? = null,
    var valueDescription: String? = null,
    var ruleDescription: ArrayList<String>? = null
) : Parcelable
