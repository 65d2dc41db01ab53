/*
 * Data class of twelve nullable var properties, all defaulting to null so any subset can be set;
 * its generated equals, hashCode and copy cover all twelve.
 */
package vn.com.cyretro.tms.entity.tasks

data class TaskDelayHistoryParam(
    var AssigneeID: String? = null,
    var AssigneeName: String? = null,
    var CreatedDate: String? = null,
    var FullName: String? = null,
    var NewDateTime: String? = null,
    var NewValue: String? = null,
    var OldDateTime: String? = null,
    var OldValue: String? = null,
    var Reason: String? = null,
    var State: Int? = null,
    var TaskID: Int? = null,
    var UserID: String? = null
)
