/*
 * Fetches one task's detail through TaskAPIClient using the model's async helper, showing the
 * loading dialog on start and hiding it on finish. On success the task entity gets the response's
 * approval fields and its sorted children as JSON, and is then passed to the callback. A missing
 * body or task shows a task-deleted message instead. A request failure shows a generic service
 * error whatever the error text.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class HandlerTaskPresenter(view: IHandlerTaskContact.IHandlerTaskView, disposable: CompositeDisposable) : BasePresenter<IHandlerTaskContact.IHandlerTaskView, BaseModel>(view, disposable), IHandlerTaskContact.IHandlerTaskPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * A null id is passed on unchanged to getTaskDetail.
     */
    override fun getDetailSubtask(id: Int?, callback: (result: TaskDetailEntity) -> Unit) {
        model?.async(this, TaskAPIClient.newInstance().getTaskDetail(id), object : ICallbackResponse<TaskDetailResponse> {
            override fun onFail(error: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
            }

            override fun onFinish() {
                view.hideDialogLoading()
            }

            override fun onStart() {
                view.showDialogLoading()
            }

            override fun onSuccess(response: TaskDetailResponse?) {
                // The elvis branch runs only when the response or taskData is null, because apply
                // returns the callback's Unit otherwise; the callback is then not called.
                response?.taskData?.apply {
                    val callback = callback

                    // Sorts the response's list in place, ascending by sortOrder, so the JSON
                    // below keeps that order.
                    response.taskChilds.sortBy { obj -> obj.sortOrder }
                    isApprovalFinish = response.isApprovalFinish
                    taskApprovalStatus = response.taskApprovalStatus
                    taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                    callback.invoke(this)
                }
                    ?: view.showToastError(mContext.getString(R.string.task_deleted))
            }

        })
    }
}
