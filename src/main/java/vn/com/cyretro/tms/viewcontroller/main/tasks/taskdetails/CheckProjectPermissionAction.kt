/*
 * Runs when the open task's project is to be changed. Under an automation lock it calls
 * chooseProjectAndKanban only if MISACommon.checkAutomationLock returns true; otherwise the
 * EditProjectTask permission is checked first.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class CheckProjectPermissionAction(
    private val fragment: TaskDetailFragment
) : () -> Unit {
    private fun checkProjectPermission() {
        if (fragment.isAutomationLock) {
            if (MISACommon.checkAutomationLock(
                    fragment.context,
                    fragment.mPresenter.automationLockEntity,
                    fragment.mPresenter.responseDataDetail
                )
            ) fragment.chooseProjectAndKanban()
        } else {
            // The lambda creates and runs a new ChooseProjectAction, handed to checkPermissionTask
            // as the step that follows the permission check.
            fragment.checkPermissionTask(
                TaskPermissionEnum.EditProjectTask
            ) { ChooseProjectAction(fragment)() }
        }
    }

    override fun invoke() {
        checkProjectPermission()
    }
}
