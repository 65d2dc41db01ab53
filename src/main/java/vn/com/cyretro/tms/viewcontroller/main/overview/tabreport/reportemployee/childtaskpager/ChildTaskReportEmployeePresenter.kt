/*
 * Loads per-employee task reports and subtask details for a child-task page and sends
 * people-involved edits. Each method builds a TaskAPIClient request and hands it to model.async
 * together with an ICallbackResponse, which passes results or error toasts back to the view. The
 * two report methods forward their lists to the view unchanged. getDetailSubtask reshapes a task
 * detail and returns it through a caller-supplied lambda instead of the view. All requests share
 * the view, mContext and model inherited from BasePresenter.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ChildTaskReportEmployeePresenter(view: IChildTaskReportEmployeeContact.IChildTaskReportEmployeeView, disposable: CompositeDisposable) : BasePresenter<IChildTaskReportEmployeeContact.IChildTaskReportEmployeeView, BaseModel>(view,disposable),
    IChildTaskReportEmployeeContact.IChildTaskReportEmployeePresenter {

    /**
     * Supplies a plain BaseModel, whose async method runs every request below.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * The result goes only to the callback, never to the view. When the response or its taskData
     * is null, the callback is skipped and a task_deleted toast is shown instead.
     */
    override fun getDetailSubtask(id: Int?, callback: (TaskDetailEntity) -> Unit)
            {
                model?.async(this, TaskAPIClient.newInstance().getTaskDetail(id),
            object : ICallbackResponse<TaskDetailResponse> {

                override fun onFinish() {
                    view?.hideDialogLoading()
                }

                // Only this request shows the loading dialog: it appears in onStart and is hidden
                // in onFinish.
                override fun onStart() {
                    view?.showDialogLoading()
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }

                override fun onSuccess(response: TaskDetailResponse?) {
                    response?.let {  taskDetailResponse ->
                        taskDetailResponse.taskData?.let {  taskData ->
                               if (taskDetailResponse.taskChilds.size > 1) {
                                    // Sorts in place by sortOrder before serialization, so
                                    // children with sortOrder 3, 1, 2 are stored as 1, 2, 3. A
                                    // list of zero or one entries is left as is.
                                    taskDetailResponse.taskChilds.sortBy { it.sortOrder }                                        }
                                // The approval fields live on the response wrapper, so they are
                                // copied onto taskData before it is handed to the callback.
                                taskData.isApprovalFinish = taskDetailResponse.isApprovalFinish
                        taskData.taskApprovalStatus = taskDetailResponse.taskApprovalStatus
                        // On the entity, taskChilds holds the child list as a JSON string, so the
                        // sorted list is serialized here rather than assigned.
                        taskData.taskChilds = MISACommon.convertObjectToJson(taskDetailResponse.taskChilds)
                                callback(taskData)
                                } ?: kotlin.run {
                                view.showToastError(mContext.getString(R.string.task_deleted))
                            }
                            }?: kotlin.run {
                            // Reached when the whole response is null, giving the same toast as a
                            // missing taskData.
                            view.showToastError(mContext.getString(R.string.task_deleted))
                        }
                        }
            })
            }

    override fun getTaskReportByUserID(param: ReportEmployeeParam?) {
        // Catches only exceptions thrown while the request is built and passed to model.async, for
        // example from TaskAPIClient.newInstance.
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getTaskReportByUserID(param),
                object : ICallbackResponse<ArrayList<Project>> {
                    override fun onSuccess(response: ArrayList<Project>?) {
                        // The project list, possibly null, reaches the view unchanged.
                        view?.onSuccessTaskReportByUserID(response)
                    }

                    override fun onFail(error: String?) {

                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getTaskReportByUserIDPaging(body: ReportEmployeeParam?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getTaskReportByUserIDPaging(body),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view?.onSuccessTaskReportByUserIDPaging(response)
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
            // Without the EditPeopleInvolved permission, nothing is sent and the user sees no
            // message.
            if(MISACommon.hasTaskPermissionV2(body, TaskPermissionEnum.EditPeopleInvolved,mContext)){
                // Only the entity's peopleInvolvedParams is sent, wrapped in a PeopleInvolvedBody.
                model?.async(
                    this,
                    TaskAPIClient.newInstance().setTaskPeopleInvolved(PeopleInvolvedBody(body?.peopleInvolvedParams)),
                    object : ICallbackResponse<Any> {
                        override fun onSuccess(response: Any?) {
                            //khong xu ly gi
                        }

                        override fun onFail(error: String?) {
                            view.showToastError(mContext.getString(R.string.ServiceError))
                        }
                    })
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
