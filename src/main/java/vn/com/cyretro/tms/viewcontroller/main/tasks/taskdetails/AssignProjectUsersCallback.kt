package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

/**
 * Callback nhận kết quả thực hiện giao việc và theo dõi từ màn hình  chi tiết công việc
 */
class AssignProjectUsersCallback(
    private val fragment: TaskDetailFragment,
    private val implementAndRelateDialog: ImplementAndRelateDialog
) : ICallbackResponse<Int> {
    override fun onFail(error: String?) {
        implementAndRelateDialog.dismissAllowingStateLoss()
        fragment.hideDialogLoading()
    }

    override fun onSuccess(response: Int?) {
        fragment.showToastError(
            fragment.getString(
                R.string.success_assign_project_user,
                response.toString()
            )
        )
        implementAndRelateDialog.dismissAllowingStateLoss()
        fragment.hideDialogLoading()
    }
}
