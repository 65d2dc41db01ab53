/*
 * Holds one notification decoded by Gson from JSON and exposes its kind through the overridden
 * type of the Model it extends. Properties without @SerializedName take JSON keys spelled exactly
 * like the property names, capital letters included.
 */
package vn.com.cyretro.tms.entity.notification

import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.GroupRawData
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so any field missing from the JSON stays null; a
 * missing Type stays 0, which is TYPE_SINGLE.
 */
class NotificationEntity(
    var Message: String? = null,
    var UnreadCount: Int? = null,
    var IsView: Boolean? = null,
    var IsNew: Boolean? = null,
    @SerializedName("Action") var action: String? = null,
    var UserID: String? = null,
    var SenderID: String? = null,
    @SerializedName("SenderName") var senderName: String? = null,
    var AppCode: String? = null,
    var TenantID: String? = null,
    var GroupRawData: GroupRawData? = null,
    var NotificationLink: String? = null,
    @SerializedName("ExtraData") var extraData: ExtraData? = null,
    var NotificationText: String? = null,
    @SerializedName("Id") var id: String? = null,

    @SerializedName("CreatedDate") var createdDate: String? = null,

    var ModifiedDate: String? = null,
    var CreatedBy: String? = null,

    // TYPE_SINGLE or TYPE_GROUP
    @SerializedName("Type") override var type: Int = 0,
    var ModifiedBy: String? = null,
    var RawData: Any? = null,
    var GroupItemsCount: String? = null,
    var OtherUserCount: String? = null,
    var idRandom: Int? = null
) : Model() {

    /**
     * These are the named values for type. No constant is named for 1.
     */
    companion object {
        const val TYPE_SINGLE = 0
        const val TYPE_GROUP = 2
    }
}
