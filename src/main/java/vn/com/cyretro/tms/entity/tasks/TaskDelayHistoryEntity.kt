/*
 * Holds one task delay-history record that Gson fills from JSON, pairing old and new date-time
 * values with a reason and the task, user and tenant it belongs to.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class TaskDelayHistoryEntity(
    var AssigneeID: Any? = null,
    var AssigneeName: Any? = null,
    var CreatedBy: String? = null,
    @SerializedName("CreatedDate") var createdDate: String? = null,
    var EditVersion: String? = null,
    @SerializedName("FullName") var fullName: String? = null,
    var ModifiedBy: Any? = null,
    var ModifiedDate: Any? = null,
    @SerializedName("NewDateTime") var newDateTime: String? = null,
    var NewValue: String? = null,
    @SerializedName("OldDateTime") var oldDateTime: String? = null,
    var OldValue: Any? = null,
    @SerializedName("Reason") var reason: String? = null,
    var TaskDelayHistoryID: Int? = null,
    var TaskID: Int? = null,
    var TenantID: String? = null,
    @SerializedName("UserID") var userID: String? = null
)
