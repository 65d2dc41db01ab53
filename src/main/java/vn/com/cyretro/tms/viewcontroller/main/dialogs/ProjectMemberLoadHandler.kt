/*
 * Callback that loads project members into ImplementAndRelateDialog. When isShowLoading is set,
 * the dialog's loading indicator is shown on start and hidden on finish. On success, the
 * choose-all flag is set when the member count equals the selected relate-people count. The list
 * is then stored, a cloned copy goes to getListMemberSuccess, and the dialog rebinds.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.util.Log
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class ProjectMemberLoadHandler(
    val isShowLoading: Boolean,
    val dialog: ImplementAndRelateDialog
) :
    ICallbackResponse<ArrayList<Member>> {
    override fun onError(e: Throwable) {
        super.onError(e)
        e.message?.let { Log.d("Error", it) }
    }

    override fun onFinish() {
        if (isShowLoading)
            dialog.hideDialogLoading()
    }

    override fun onStart() {
        if (isShowLoading)
            dialog.showDialogLoading()
    }

    override fun onFail(error: String?) {
        // A failure shows only a generic error toast.
        dialog.showToastError(dialog.mActivity.getString(R.string.ApplicationError))
    }

    override fun onSuccess(data: ArrayList<Member>?) {
        dialog.isChooseAll = data?.size == dialog.selectedRelatePeople?.size
        dialog.showChooseAll()
        dialog.setListMember(data)
        dialog.getListMemberSuccess?.invoke(MISACommon.cloneMemberList(data ?: arrayListOf()))
        dialog.bindData()
    }
}
