/*
 * Presenter for a bottom sheet of report tasks: it fetches one task's detail, loads a page of the
 * user's report tasks and saves a task's involved people. Each request is built by TaskAPIClient
 * and run through model.async with an ICallbackResponse object that forwards results or errors to
 * the view. createModel supplies a plain BaseModel, and every request goes through model?.async,
 * so nothing is sent while model is null.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayParam
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class LoadMoreReportSumTaskPresenter(
    view: ILoadMoreReportSumTaskContact.ILoadMoreReportSumTaskView,
    disposable: CompositeDisposable
) : BasePresenter<ILoadMoreReportSumTaskContact.ILoadMoreReportSumTaskView, BaseModel>(
    view,
    disposable
),
    ILoadMoreReportSumTaskContact.ILoadMoreReportSumTaskPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * The callback runs only when the response and its taskData are both non-null; any other
     * result shows a task-deleted toast instead.
     */
    override fun getDetailSubtask(id: Int?, callback: (TaskDetailEntity) -> Unit) {
        model?.async(this, TaskAPIClient.newInstance().getTaskDetail(id), object :
            ICallbackResponse<TaskDetailResponse> {
            override fun onFail(error: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
            }

            override fun onSuccess(response: TaskDetailResponse?) {
                val task = response?.taskData
                if (response == null || task == null) {
                    view.showToastError(mContext.getString(R.string.task_deleted))
                } else {
                    val taskChild = response.taskChilds
                    // Children are sorted ascending by sortOrder, so orders 3, 1, 2 become 1, 2,
                    // 3; lists of zero or one item are left as they are.
                    if (taskChild.size > 1) {
                        taskChild.sortWith(Comparator { t0, t1 ->
                            compareValues(
                                t0.sortOrder,
                                t1.sortOrder
                            )
                        })
                    }
                    // The approval fields come from the response wrapper and are copied onto the
                    // task, so the callback's caller gets them on the task itself.
                    task.isApprovalFinish = response.isApprovalFinish
                    task.taskApprovalStatus = response.taskApprovalStatus
                    // The sorted children are converted by MISACommon.convertObjectToJson and
                    // stored on the task before the callback receives it.
                    task.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                    callback.invoke(task)
                }

            }

            // The loading dialog is shown for the whole request and hidden in onFinish.
            override fun onStart() {
                view.showDialogLoading()
            }

            override fun onFinish() {
                view.hideDialogLoading()
            }

        })
    }

    /**
     * This callback does not override onStart, and hideDialogLoading can run both in onFail or
     * onSuccess and again in onFinish.
     */
    override fun getTaskPagingReportMyTask(param: SumTaskTodayParam?) {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().getTaskPagingReportMyTask(param),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        // The response is passed to the view as received, even when it is null.
                        view.onSuccessTaskPagingReportMyTask(response)
                        view.hideDialogLoading()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            // Exceptions thrown while building or starting the request go to
            // MISACommon.handleException instead of reaching the caller.
            MISACommon.handleException(e)
        }
    }

    override fun updateRelatePeople(body: TaskDetailEntity?) {
        try {
            // Without EditPeopleInvolved permission on the task, no request is sent and the user
            // gets no message.
            if (MISACommon.hasTaskPermissionV2(
                    body,
                    TaskPermissionEnum.EditPeopleInvolved,
                    mContext
                )
            ) {
                // Only body's peopleInvolvedParams are sent, wrapped in a PeopleInvolvedBody.
                model?.async(
                    this, TaskAPIClient.newInstance()
                        .setTaskPeopleInvolved(
                            PeopleInvolvedBody(
                                body?.peopleInvolvedParams
                            )
                        ), object : ICallbackResponse<Any> {
                        override fun onFail(error: String?) {
                            view.showToastError(mContext.getString(R.string.ServiceError))
                        }

                        // A successful save needs no view update, and this request shows no
                        // loading dialog.
                        override fun onSuccess(response: Any?) {
                        }
                    })
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
