package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskApproval

/**
 * Description: Interface hiển thị lên view phần phê duyệt task
 */
interface IApprovalList: IBaseView {
    fun getListSuccess(list: ArrayList<TaskApproval>?)
    fun revokeSuccess(item: TaskApproval?)
    fun visibleShimmer(isVisible: Boolean)

}
