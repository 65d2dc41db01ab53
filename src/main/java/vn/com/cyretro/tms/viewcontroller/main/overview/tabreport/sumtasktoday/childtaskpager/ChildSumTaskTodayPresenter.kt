/*
 * Fetches the data behind a pager page of today's task summary report and passes the results to
 * the view. Each request goes through the model's async helper with a callback object. In some
 * requests, onStart and onFinish show and hide the loading dialog. The onSuccess and onFail
 * handlers pass results to the view or show an error toast. getDetailSubtask returns its task
 * through a caller-supplied lambda rather than the view. updateRelatePeople sends the people list
 * only after a permission check passes.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ChildSumTaskTodayPresenter(
    view: IChildSumTaskTodayContact.IChildSumTaskTodayView,
    disposable: CompositeDisposable
) :
    BasePresenter<IChildSumTaskTodayContact.IChildSumTaskTodayView, BaseModel>(view, disposable), IChildSumTaskTodayContact.IChildSumTaskTodayPresenter {
    /**
     * Supplies the model that the base presenter uses to run the async requests below.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * The callback fires only when the response and its taskData are both non-null. Otherwise the
     * task-deleted toast is shown and the callback is never invoked.
     */
    override fun getDetailSubtask(id: Int?, callback: (task: TaskDetailEntity) -> Unit) {
        this.model?.async(this, TaskAPIClient.newInstance().getTaskDetail(id),
            object : ICallbackResponse<TaskDetailResponse> {
                override fun onFinish() {
                    view?.hideDialogLoading()
                }

                override fun onStart() {
                    view?.showDialogLoading()
                }

                override fun onFail(error: String?) {
                    view?.showToastError(mContext?.getString(R.string.ServiceError))
                }
                override fun onSuccess(response: TaskDetailResponse?) {
                    if (response != null && response.taskData != null) {
                        // Subtasks are ordered by their sort order before being serialized
                        response.taskChilds.sortBy { it.sortOrder }
                        // The approval fields arrive on the response wrapper rather than the task,
                        // so they are copied onto taskData and the caller receives one complete
                        // entity.
                        response.taskData?.isApprovalFinish = response.isApprovalFinish
                        response.taskData?.taskApprovalStatus = response.taskApprovalStatus
                        // The entity stores its children as a JSON string. For example, children
                        // with sortOrder 3, 1 and 2 are written in the order 1, 2, 3.
                        response.taskData?.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                        // taskData was checked for null at the top of this branch before the !!
                        // here.
                        callback.invoke(response.taskData!!)
                    } else {
                        view?.showToastError(mContext?.getString(R.string.task_deleted))
                    }
                }
            })
    }

    /**
     * The loading dialog is hidden in onFinish, onFail and onSuccess alike. A failure shows no
     * toast and sends no failure call to the view. Exceptions thrown while building or starting
     * the request are passed to handleException.
     */
    override fun getTaskPagingReportMyTask(param: SumTaskTodayParam?) {
        try {
            this.model?.async(this, TaskAPIClient.newInstance().getTaskPagingReportMyTask(param),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFinish() {
                        super.onFinish()
                        view?.hideDialogLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view?.showDialogLoading()
                    }

                    override fun onFail(error: String?) {
                        view?.hideDialogLoading()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view?.onSuccessTaskPagingReportMyTask(response)
                        view?.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Unlike the paging request, this one shows no loading dialog. A failure reaches the view
     * through onFail without the error text.
     */
    override fun getTaskReportMyTask(param: SumTaskTodayParam?) {
        try {
            this.model?.async(this, TaskAPIClient.newInstance().getTaskReportMyTask(param),
                object : ICallbackResponse<ArrayList<Project>> {
                    override fun onFail(error: String?) {
                        view?.onFail()
                    }

                    override fun onSuccess(response: ArrayList<Project>?) {
                        view?.onSuccessTaskReportMyTask(response)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateRelatePeople(
        body: TaskDetailEntity?,
    ) {
        try {
            // If hasTaskPermissionV2 does not allow EditPeopleInvolved for this task, the method
            // returns without a request or any message.
            if (MISACommon.hasTaskPermissionV2(
                    body,
                    TaskPermissionEnum.EditPeopleInvolved,
                    mContext
                )
            ) {
                // Only body.peopleInvolvedParams is sent, wrapped as ListUsers. A null body gives
                // a null list.
                this.model?.async(
                    this,
                    TaskAPIClient.newInstance()
                        .setTaskPeopleInvolved(PeopleInvolvedBody(ListUsers = body?.peopleInvolvedParams)),
                    object : ICallbackResponse<Any> {
                        override fun onFail(error: String?) {
                            view?.showToastError(mContext?.getString(R.string.ServiceError))
                        }

                        // A successful update changes nothing in the view.
                        override fun onSuccess(response: Any?) {
                        }
                    }
                )
            }
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }
}
