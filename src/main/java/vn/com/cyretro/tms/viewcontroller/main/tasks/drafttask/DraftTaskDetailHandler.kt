/*
 * Receives a task-detail response for the draft task screen and loads it into
 * AddDraftTaskPresenter. Personal tasks are turned away through errorPersonal. Otherwise the
 * response, its parent and an enriched taskData are stored on the presenter, and then the settings
 * check, edit-permission fetch, view update and assigner lookup run in that order. The loading
 * dialog is shown only when showLoading is set, and it is hidden on finish and on success.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class DraftTaskDetailHandler(
    private val showLoading: Boolean,
    private val presenter: AddDraftTaskPresenter,
    private val isShowNotTask: Boolean
) : ICallbackResponse<TaskDetailResponse> {
    override fun onFinish() {
        presenter.view.hideDialogLoading()
    }

    override fun onStart() {
        if (showLoading) {
            presenter.view.showDialogLoading()
        }
    }

    override fun onFail(error: String?) {
        // Any failure text without NoPermission, including a null one, shows the generic service
        // error.
        if (error?.contains("NoPermission") == true) {
            presenter.view.onNoPermission()
        } else {
            presenter.view.onGetTaskFail()
            presenter.view.showToastError(presenter.mContext.getString(R.string.ServiceError))
        }
    }

    override fun onSuccess(response: TaskDetailResponse?) {
        presenter.view.hideDialogLoading()
        // Check task có thuộc người dùng đang làm việc hay không
        val isPersonal = response?.personal

        // A null response is not treated as personal; it reaches the else branch with no taskData
        // and falls through to the deleted-task toast.
        if (isPersonal == true) {
            presenter.view.errorPersonal()
        } else {
            presenter.responseDataDetail = response
            presenter.taskParent = response?.taskParent
            response?.taskData?.apply {
                this.isApprovalFinish = response.isApprovalFinish
                this.taskApprovalStatus = response.taskApprovalStatus
                this.Approvals = response.approval?.toJson()
                this.IsAllowsSubTasksDiffer = response.projectData?.isAllowsSubTasksDiffer
                if (response.taskChilds.size > 1) {
                    response.taskChilds.sortBy { it.sortOrder }
                }
                // Children are kept on the entity as a JSON string, so they are sorted by
                // sortOrder before being serialized.
                this.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                setAssigner(null)
                isAutoProcessTask = response.projectData?.isAutoProcessTask ?: false
                // Stored before the following calls because they read presenter.taskCloneDetail
                // rather than this entity.
                presenter.taskCloneDetail = this
                TaskBusiness.checkSettingGeneralTask(presenter.taskCloneDetail)

                presenter.getHasEditPermission(presenter.taskCloneDetail?.taskID)
                presenter.view.getDetailSuccess(showLoading)
                presenter.getAssigner(presenter.taskCloneDetail?.projectID, MISACommon.cacheUser.userID)
            } ?: run {
                if (isShowNotTask) {
                    presenter.view.showToastError(presenter.mContext.getString(R.string.task_deleted))
                }
            }
        }
    }
}
