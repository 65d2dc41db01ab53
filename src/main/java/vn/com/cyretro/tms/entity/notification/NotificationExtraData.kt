/*
 * Holds nullable project, action and task fields, each null unless set.
 */
package vn.com.cyretro.tms.entity.notification

class NotificationExtraData(
    var ProjectID: Int? = null,
    var Action: String? = null,
    var TaskID: String? = null
) {
}
