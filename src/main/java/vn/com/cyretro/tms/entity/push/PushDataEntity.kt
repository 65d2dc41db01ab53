/*
 * Carries the payload of a push notification as fields that Gson fills from JSON, and is
 * Serializable so the whole object can be stored or passed along.
 */
package vn.com.cyretro.tms.entity.push

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * alert, badge, NotificationID and ActionType have no annotation, so Gson reads them under their
 * property names as written.
 */
class PushDataEntity(
    @SerializedName("TaskID") var taskID: String?,
    @SerializedName("ProjectID") var projectID: String?,
    @SerializedName("DepartmentID") var departmentID: String?,
    var alert: String?,
    @SerializedName("Action") var action: String?,
    var NotificationID: String?,
    var badge: String?,
    var ActionType: String?
) : Serializable {
    /**
     * Outside the constructor, so it stays null until assigned after creation.
     */
    var randomId: Int? = null
}
