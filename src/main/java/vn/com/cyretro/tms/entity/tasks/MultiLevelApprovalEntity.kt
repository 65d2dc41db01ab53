/*
 * Groups TaskApprovalUser entries under a Level number; either may be null.
 */
package vn.com.cyretro.tms.entity.tasks

data class MultiLevelApprovalEntity(
    var Level: Int? = null,
    var DetailTaskApprovalUsers : ArrayList<TaskApprovalUser>? = null
)
