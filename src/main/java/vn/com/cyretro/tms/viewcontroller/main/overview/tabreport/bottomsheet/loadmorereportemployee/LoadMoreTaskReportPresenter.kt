/*
 * Presenter for the employee task report bottom sheet that sends task API calls through the
 * BaseModel's async helper and routes each result to the view or to a caller-supplied callback.
 * Each request is built by a fresh TaskAPIClient and handled by an inline ICallbackResponse. Three
 * operations are offered: loading one task's detail, loading a page of report tasks, and saving
 * the people involved in a task.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class LoadMoreTaskReportPresenter(
    view: ILoadMoreTaskReportContact.ILoadMoreTaskReportView,
    disposable: CompositeDisposable
) : BasePresenter<ILoadMoreTaskReportContact.ILoadMoreTaskReportView, BaseModel>(
    view,
    disposable
), ILoadMoreTaskReportContact.ILoadMoreTaskReportPresenter {

    /**
     * Supplies the plain BaseModel whose async helper every request in this presenter goes
     * through.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Shows a loading dialog while the detail request runs and hides it when the request finishes;
     * a usable result goes to the callback rather than to the view.
     */
    override fun getDetailSubtask(id: Int?, callback: (TaskDetailEntity) -> Unit) {
        model?.async(
            this,
            TaskAPIClient.newInstance().getTaskDetail(id),
            object : ICallbackResponse<TaskDetailResponse> {
                override fun onFinish() {
                    view.hideDialogLoading()
                }

                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }

                override fun onSuccess(response: TaskDetailResponse?) {
                    if (response?.taskData != null) {
                        response.let {
                            val taskData = it.taskData
                            if (taskData != null) {
                                // Children are sorted by sortOrder in place before being
                                // serialized, so the JSON string stored on taskData lists them in
                                // display order.
                                it.taskChilds.sortBy { child -> child.sortOrder }
                                // The approval fields come from the response wrapper, not from
                                // taskData, so they are copied across to give the callback one
                                // complete entity.
                                taskData.isApprovalFinish = it.isApprovalFinish
                                taskData.taskApprovalStatus = it.taskApprovalStatus
                                taskData.taskChilds = MISACommon.convertObjectToJson(it.taskChilds)
                                callback(taskData)
                            }
                        }
                    } else {
                        // A null response or a response with null taskData is shown to the user as
                        // a deleted task.
                        view.showToastError(mContext.getString(R.string.task_deleted))
                    }
                }
            })
    }

    /**
     * The page, which may be null, goes straight to the view; exceptions thrown while building or
     * starting the request go to MISACommon.handleException.
     */
    override fun getTaskReportByUserIDPaging(body: ReportEmployeeParam?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getTaskReportByUserIDPaging(body),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.onSuccessTaskReportByUserIDPaging(response)
                    }

                    override fun onFail(error: String?) {
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun updateRelatePeople(body: TaskDetailEntity?) {
        try {
            // The request is sent only when hasTaskPermissionV2 grants EditPeopleInvolved for this
            // task; otherwise the method returns with no message to the user.
            if (MISACommon.hasTaskPermissionV2(body, TaskPermissionEnum.EditPeopleInvolved, mContext)) {
                model?.async(
                    this,
                    TaskAPIClient.newInstance().setTaskPeopleInvolved(PeopleInvolvedBody(body?.peopleInvolvedParams)),
                    object : ICallbackResponse<Any> {
                        override fun onFail(error: String?) {
                            view.showToastError(mContext.getString(R.string.ServiceError))
                        }

                        override fun onSuccess(response: Any?) {
                        }

                    })
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

}
