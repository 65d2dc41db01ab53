/*
 * Holds one automation-lock record as mutable nullable properties, with no logic of its own.
 */
package vn.com.cyretro.tms.entity.tasks

/**
 * All parameters default to null, so an empty instance is allowed; OldData and PassWarningCode
 * accept a value of any type.
 */
data class AutomationLockEntity (
    var AutomationLockID : Int ? = null,
    var CreatedBy : String? = null,
    var CreatedDate: String? = null,
    var EditVersion: String? = null,
    var ModifiedBy: String? = null,
    var ModifiedDate: String? = null,
    var OldData: Any? = null,
    var PassWarningCode: Any? = null,
    var PermissionTask: String? = null,
    var PermissionUser: String? = null,
    var ProjectID: Int? = null,
    var State: Int? = null,
    var TenantID: String? = null,
)
