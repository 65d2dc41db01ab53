/*
 * Completes a comment save for the task detail view. On success, when the sent comment has state
 * 1, the log entry takes the server's comment id and comment time. After every success the entry
 * is handed to onSuccessSaveComment and the NPS check runs. A failure shows the generic service
 * error.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.tasks.CommentEntity
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class AddCommentHandler(
    private val comment: CommentEntity?,
    private val logEntity: TaskActivityLogEntity?,
    private val presenter: TaskDetailPresenter,
    ) : ICallbackResponse<CommentEntity> {

    override fun onFail(error: String?) {
        presenter.view.showToastError(presenter.mContext.getString(R.string.ServiceError))
    }

    override fun onSuccess(response: CommentEntity?) {
        if (comment?.state == 1) {
            logEntity?.apply {
                taskCommentID = response?.taskCommentID
                logTime = response?.commentTime
            }
        }
        presenter.view.onSuccessSaveComment( logEntity)
        presenter.view.checkShowNPS()
    }

}
