package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class CheckTagPermissionAction(private val task: DialogAddDraftTask) : () -> Unit {
    /**
     * Kiểm tra quyền sửa tag có hay không
     */
    override fun invoke() {
        task.checkPermissionTask(
            TaskPermissionEnum.EditTagTask,
            actionWithPermission = AddTagAction(task)
        )
    }
}
