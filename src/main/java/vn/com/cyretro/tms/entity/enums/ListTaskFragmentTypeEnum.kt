/*
 * Defines six task-list tabs; each code equals the constant's name and comes with a display string
 * resource and a position.
 */
package vn.com.cyretro.tms.entity.enums

import androidx.annotation.StringRes
import vn.com.cyretro.tms.R

/**
 * index runs from 0 to 5 in declaration order, so it equals each constant's ordinal.
 */
enum class ListTaskFragmentTypeEnum(val code: String, @StringRes val textId: Int, val index: Int) {
    MyTaskToday("MyTaskToday", R.string.work_not_done,0),
    MyTaskAssignMe("MyTaskAssignMe", R.string.task_assign_me,1),
    MyTaskOwner("MyTaskOwner", R.string.task_owner,2),
    MyTaskInvolvedMe("MyTaskInvolvedMe", R.string.task_related,3),
    MyTaskNeedApprove("MyTaskNeedApprove", R.string.task_need_approve,4),
    MyTaskRequireApprove("MyTaskRequireApprove", R.string.task_require_approve,5)
}
