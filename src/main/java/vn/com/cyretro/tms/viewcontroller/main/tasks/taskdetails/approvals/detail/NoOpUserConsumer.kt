package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser

/**
 * Consumer rỗng nhận TaskApprovalUser.
 */
object NoOpUserConsumer : (TaskApprovalUser?) -> Unit {

    override fun invoke(user: TaskApprovalUser?) {
        // Không làm gì.
    }
}
