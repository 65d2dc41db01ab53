/*
 * Presenter for the list of today's tasks that sends requests through the model's async helper and
 * reports results to the view. Fetching today's list always ends with the view receiving a list. A
 * detail request sorts the task's children, copies the approval fields onto the task and passes it
 * to a caller-supplied callback. Changes to related people are sent only after a permission check
 * on the task passes.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday.IAllListTaskToDay.IAllListTaskToDayPresenter
import vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday.IAllListTaskToDay.IAllListTaskToDayView

/**
 * @Project: TMSApp
 * @Description: AllListTaskToDayPresenter
 */
class AllListTaskToDayPresenter(
    view: IAllListTaskToDayView,
    disposable: CompositeDisposable
) : BasePresenter<IAllListTaskToDayView, BaseModel>(view, disposable), IAllListTaskToDayPresenter {

    override fun createModel(): BaseModel {
        return BaseModel()
    }


    /**
     * call api to server get list task today
     * @method callServiceGetListTaskToday
     */
    override fun callServiceGetListTaskToday() {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getListTaskToday(),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>> {

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        // A null response becomes an empty list, so the view is never handed null.
                        if (response != null) {
                            view.onSuccessGetListTaskToday(response)
                        } else {
                            view.onSuccessGetListTaskToday(arrayListOf())
                        }
                    }

                    // Failure and error paths make the same view call as an empty result, so the
                    // screen shows no tasks rather than a separate error state.
                    override fun onFail(error: String?) {
                        view.onSuccessGetListTaskToday(arrayListOf())
                    }

                    override fun onError(e: Throwable) {

                        view.onSuccessGetListTaskToday(arrayListOf())
                        // Clears the view first, then applies the interface's default error
                        // handling.
                        super.onError(e)
                    }
                })
        } catch (e: Exception) {
            // Catches exceptions thrown while building the request; the view gets no call in that
            // case.
            MISACommon.handleException(e)
        }
    }

    /**
     * The loading dialog is shown in onStart and hidden in onFinish. The callback runs only when
     * both the response and its taskData are present.
     */
    override fun getDetailSubtask(id: Int?, callback: (TaskDetailEntity) -> Unit) {
        model?.async(
            this@AllListTaskToDayPresenter,
            TaskAPIClient.newInstance().getTaskDetail(id),
            object : ICallbackResponse<TaskDetailResponse> {
                override fun onSuccess(response: TaskDetailResponse?) {
                    val task = response?.taskData

                    if (response != null && task != null) {
                        val taskChildList = response.taskChilds
                        // Sorts in place by ascending sortOrder, for example 3, 1, 2 becomes 1, 2,
                        // 3. Lists with zero or one item are already ordered, so they are skipped.
                        if (taskChildList.size > 1) taskChildList.sortBy { it.sortOrder }
                        task.isApprovalFinish = response.isApprovalFinish
                        task.taskApprovalStatus = response.taskApprovalStatus
                        // Serializes the list that was just sorted in place, so the JSON keeps the
                        // sortOrder order.
                        task.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                        callback.invoke(task)
                    } else {
                        // A missing response or missing taskData is reported as a deleted task.
                        view.showToastError(mContext.getString(R.string.task_deleted))
                    }
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }

                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFinish() {
                    view.hideDialogLoading()
                }
            })
    }

    override fun updateRelatePeople(body: TaskDetailEntity?) {
        try {
            // If the task lacks the EditPeopleInvolved permission, nothing is sent and the view
            // gets no message.
            if (MISACommon.hasTaskPermissionV2(
                    body,
                    TaskPermissionEnum.EditPeopleInvolved,
                    mContext
                )
            ) {
                // A null body sends null peopleInvolvedParams. Success is ignored, and only onFail
                // reaches the view.
                model?.async(
                    this@AllListTaskToDayPresenter,
                    TaskAPIClient.newInstance()
                        .setTaskPeopleInvolved(PeopleInvolvedBody(body?.peopleInvolvedParams)),
                    object : ICallbackResponse<Any> {
                        override fun onSuccess(response: Any?) {}

                        override fun onFail(error: String?) {
                            view.showToastError(mContext.getString(R.string.ServiceError))
                        }
                    })
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
