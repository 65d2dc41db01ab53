/*
 * Serializable reminder settings for one task. Gson maps every field except UserID, which keeps
 * its own name, to a named key. UserID defaults to the cached user's ID, and State defaults to the
 * UPDATE value of EnumStateRemind.
 */
package vn.com.cyretro.tms.entity.tasks

import java.io.Serializable
import vn.com.cyretro.tms.common.MISACommon
import com.google.gson.annotations.SerializedName

class RemindTask (
    var UserID: String? = MISACommon.cacheUser.userID,
    @SerializedName("TaskID") var taskID: Int? = null,
    @SerializedName("IsRemind") var isRemind: Boolean = false,
    @SerializedName("ReminderType") var reminderType: Int? = null,
    @SerializedName("ReminderDeadline") var reminderDeadline: Int? = null,
    @SerializedName("ReminderStartTime") var reminderStartTime: Int? = null,
    @SerializedName("State") var state: Int? = EnumStateRemind.UPDATE.value
) : Serializable {
}
