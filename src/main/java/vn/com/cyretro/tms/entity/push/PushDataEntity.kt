package vn.com.cyretro.tms.entity.push

import java.io.Serializable

class PushDataEntity(
    var TaskID: String?,
    var ProjectID: String?,
    var DepartmentID: String?,
    var alert: String?,
    var Action: String?,
    var NotificationID: String?,
    var badge: String?,
    var ActionType: String?
) : Serializable {
    var randomId: Int? = null
}
