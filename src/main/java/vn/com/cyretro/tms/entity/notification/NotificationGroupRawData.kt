/*
 * Holds nullable project ID, project name and task name fields, defaulting to null.
 */
package vn.com.cyretro.tms.entity.notification

class NotificationGroupRawData(
    var ProjectID: Int? = null,
    var ProjectName: String? = null,
    var TaskName: String? = null
) {

}
