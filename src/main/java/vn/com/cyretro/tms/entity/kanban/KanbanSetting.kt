/*
 * Carries one kanban setting record for Gson, with every field mutable and nullable.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

/**
 * Every field but Process names its JSON key through SerializedName, so Gson matches Process by
 * its own name. Its default of null lets callers leave it out of the constructor.
 */
class KanbanSetting(
    @SerializedName("KanbanSettingID")
    var kanbanSettingID: Int?,
    @SerializedName("KanbanID")
    var kanbanID: Int?,
    @SerializedName("ActionType")
    var actionType: Int?,
    @SerializedName("ActionDetail")
    var actionDetail: String?,
    @SerializedName("TenantID")
    var TenantID: String?,
    @SerializedName("CreatedDate")
    var CreatedDate: String?,
    @SerializedName("ModifiedDate")
    var ModifiedDate: String?,
    @SerializedName("ModifiedBy")
    var ModifiedBy: String?,
    @SerializedName("EditVersion")
    var EditVersion: String?,
    @SerializedName("State")
    var State: Int?,
    @SerializedName("OldData")
    var OldData: String?,
    @SerializedName("PassWarningCode")
    var PassWarningCode: String?,
    var Process: Int? = null,
    )
