/*
 * Declares presenter calls that fetch a user's tasks by list type and change a task's assignee,
 * process or related people.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.enums.ListTaskFragmentTypeEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskGetParam

interface IAssignToMePresenter : IBasePresenter {
    /**
     * filterEntity is nullable, so callers may fetch without a filter.
     */
    fun getTaskUser(type: ListTaskFragmentTypeEnum, filterEntity: TaskGetParam?, showError: Boolean, isShowShimmer: Boolean)
    fun updateAssignee(taskDetail: TaskDetailEntity?)
    fun updateProcess(taskDetail: TaskDetailEntity?)
    fun updateRelatePeople(body: TaskDetailEntity?)
}
