package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

/**
 * callback khi gọi service xóa thành viên
 */
class MemberDeleteHandler : ICallbackResponse<Any?> {
    /**
     * Results are ignored. This handler does not restore the member locally.
     */
    override fun onSuccess(response: Any?) {
    }
    override fun onFail(error: String?) {
    }
}
