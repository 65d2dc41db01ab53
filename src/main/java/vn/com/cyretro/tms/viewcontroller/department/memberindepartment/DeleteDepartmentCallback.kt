/*
 * Turns the integer result of a department delete into UI feedback, and fits the (Int?) -> Unit
 * subCode callback of deleteDepartment. A result of 1 shows an info dialog. Any other value, null
 * included, posts two EventBus events and finishes the fragment's activity.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.dialog.ModernDialogInfo
import vn.com.cyretro.tms.eventbus.DeleteProjectSuccess
import vn.com.cyretro.tms.viewcontroller.department.DeleteDepartmentEntity

class DeleteDepartmentCallback(private val fragment: MemberInDepartmentFragment) :
    (Int?) -> Unit {
    override fun invoke(result: Int?) {
        handleDeleteResult(result)
    }

    private fun handleDeleteResult(result: Int?) {
        // Only exactly 1 counts as failure; null, 0 or any other code takes the success branch.
        if (result != 1) {
            EventBus.getDefault().post(DeleteProjectSuccess())
            fragment.mActivity.finish()
            // This event is posted after finish() is called and carries the fragment's
            // departmentId, so subscribers can tell which department was removed.
            EventBus.getDefault().post(
                DeleteDepartmentEntity(
                    fragment.departmentId
                )
            )
        } else {
            ModernDialogInfo.newInstance(
                fragment.getString(R.string.delete_department_false),
                fragment.context?.getString(R.string.delete_department),
                fragment.context?.getString(R.string.close)
            ).show(fragment.childFragmentManager)
        }
    }
}
