/*
 * Carries a required task detail entity and three flags. Only isMultiAssignee must be passed;
 * isTaskChild and isApproval default to false when omitted.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class OnAddTaskSuccess(entity: TaskDetailEntity,isMultiAssignee:Boolean,isTaskChild:Boolean = false,isApproval: Boolean = false) {
    var entity:TaskDetailEntity
    var isMultiAssignee:Boolean = false
    var isTaskChild:Boolean = false
    var isApproval:Boolean = false
    init {
        this.entity = entity
        this.isMultiAssignee = isMultiAssignee
        this.isTaskChild = isTaskChild
        this.isApproval = isApproval
    }
}
