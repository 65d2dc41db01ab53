/*
 * Receives the result of loading one task's detail and pushes it into TaskDetailPresenter and its
 * view. onStart shows the loading dialog only when showLoading is set, while onFinish always hides
 * it. onSuccess either stops on a personal task, or fills response.taskData with approval,
 * child-task and project settings, makes it presenter.taskDetail and then starts the permission,
 * kanban and assigner requests. onFail chooses between the no-permission view and a generic
 * service error.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class TaskDetailLoadHandler(
    private val showLoading: Boolean,
    private val presenter: TaskDetailPresenter,
    private val isShowNotTask: Boolean

) : ICallbackResponse<TaskDetailResponse> {


    override fun onStart() {
        if (showLoading) presenter.view.showDialogLoading()
    }

    override fun onFinish() {
        presenter.view.hideDialogLoading()
    }


    override fun onSuccess(response: TaskDetailResponse?) {
        // A personal-task response ends here, before anything is stored on the presenter.
        if (response?.personal == true) {
            presenter.view.errorPersonal()
            return
        }
        presenter.setResponseDataDetail(response)

        presenter.taskParent = response?.taskParent
        response?.taskData?.run {
            isApprovalFinish = response.isApprovalFinish
            taskApprovalStatus = response.taskApprovalStatus
            Approvals = response.approval?.toJson()
            IsAllowsSubTasksDiffer = response.projectData?.isAllowsSubTasksDiffer
            // Child tasks are sorted in place first so the JSON written to taskChilds keeps that
            // order; a list of one item skips the comparator.
            response.taskChilds.let {
                if (it.size > 1) {
                    it.sortWith(TaskChildSortComparator())
                }
            }
            taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
            assigner = null
            isAutoProcessTask = response.projectData?.isAutoProcessTask?:false
            // Must be set before the calls below, which read presenter.taskDetail.
            presenter.taskDetail = this
            TaskBusiness.checkSettingGeneralTask(presenter.taskDetail)
            presenter.getHasEditPermission(presenter.taskDetail?.taskID)
            presenter.getKanbanByProjectId(projectID)
            presenter.view.getDetailSuccess(showLoading)
            presenter.view.updateCustomField(
                response.projectCustomField.sortedWith(CustomFieldSortComparator()),
                response.taskData?.customFieldValue
            )
            presenter.getAssigner(presenter.taskDetail?.projectID, MISACommon.cacheUser.userID)
        } ?: run {
            // Reached when the block above yields null, which includes a missing taskData; the
            // deleted-task toast appears only if isShowNotTask is set.
            if (isShowNotTask) {
                presenter.view.showToastError(presenter.mContext.getString(R.string.task_deleted))
            }
        }
    }

    override fun onFail(error: String?) {
        // Matched by substring, so any error text containing NoPermission goes to the
        // no-permission view and skips the service-error toast.
        if (error?.contains("NoPermission") == true) {
            presenter.view.onNoPermission()
        } else {
            presenter.view.onGetTaskFail()
            presenter.view.showToastError(presenter.mContext.getString(R.string.ServiceError))
        }
    }

}
