package vn.com.cyretro.tms.entity.tasks

import java.io.Serializable
import vn.com.cyretro.tms.common.MISACommon

class RemindTask (
    var UserID: String? = MISACommon.cacheUser.userID,
    var TaskID: Int? = null,
    var IsRemind: Boolean = false,
    var ReminderType: Int? = null,
    var ReminderDeadline: Int? = null,
    var ReminderStartTime: Int? = null,
    var State: Int? = EnumStateRemind.UPDATE.value
) : Serializable {
}
