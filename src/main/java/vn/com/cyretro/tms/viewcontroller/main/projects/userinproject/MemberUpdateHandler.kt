package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

/**
 * callback khi gọi service cập nhật thành viên
 */
class MemberUpdateHandler : ICallbackResponse<Any?> {
    /**
     * Both outcomes are ignored. The local role change stays as set.
     */
    override fun onSuccess(response: Any?) {
    }
    override fun onFail(error: String?) {
    }
}
