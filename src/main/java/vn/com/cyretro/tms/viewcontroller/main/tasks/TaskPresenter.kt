/*
 * Connects the task screen to the task API. Each public method builds a request and hands it to
 * the model's async helper with a callback, which turns the result into ITaskView calls. Every
 * call goes through getModel()?., so nothing is sent when the model is null. Exceptions thrown
 * while a request is built go to MISACommon.handleException instead of propagating.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import android.util.Log

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.Calendar

import org.joda.time.DateTime

import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser
import vn.com.cyretro.tms.entity.tasks.TaskCountDataEntity
import vn.com.cyretro.tms.entity.tasks.TaskCountParamEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtils

class TaskPresenter(view: ITaskView, disposable: CompositeDisposable) :
    BasePresenter<ITaskView, TaskModel>(view, disposable), ITaskPresenter {

    /**
     * Error, failure and success all end in a list reaching the view: error and failure send an
     * empty list, and a null response also becomes an empty list.
     */
    override fun getAllTaskNeedToApprove() {
        try {
            getModel()?.async(this, TaskAPIClient.newInstance().getAllTaskNeedToApprove(),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    //Xử lý data trả về
                    override fun onError(e: Throwable) {
                        view?.getAllTaskNeedToApproveSuccess(arrayListOf())
                        // The default error handling still runs after the view has received its
                        // empty list.
                        super.onError(e)
                    }

                    //Xử lý data trả về
                    override fun onFail(error: String?) {
                        view?.getAllTaskNeedToApproveSuccess(arrayListOf())
                    }


                    //Xử lý data trả về
                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view?.getAllTaskNeedToApproveSuccess(response ?: arrayListOf())
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getTaskCount() {
        try {
            // Builds the current week's range, from the first day at 00:00:00 to the last day at
            // 23:59:59, formatted with milliseconds and a zone offset.
            var firstDayOfWeek = DateTimeUtils.getFirstDayOfWeek()
            firstDayOfWeek.set(Calendar.HOUR_OF_DAY, 0)
            firstDayOfWeek.set(Calendar.MINUTE, 0)
            firstDayOfWeek.set(Calendar.SECOND, 0)
            var lastDayOfWeek = DateTimeUtils.getLastDayOfWeek()
            lastDayOfWeek.set(Calendar.HOUR_OF_DAY, 23)
            lastDayOfWeek.set(Calendar.MINUTE, 59)
            lastDayOfWeek.set(Calendar.SECOND, 59)
            var fromDate = DateTimeUtils.convertDateToString(
                firstDayOfWeek.time,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
            var toDate = DateTimeUtils.convertDateToString(
                lastDayOfWeek.time,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
            // The range is the only input to the count request.
            var entity = TaskCountParamEntity(fromDate,toDate)
            getModel()?.async(this, TaskAPIClient.newInstance().getTaskCount(entity),
                object : ICallbackResponse<ArrayList<TaskCountDataEntity>> {
                    //Xử lý data trả về
                    override fun onError(e: Throwable) {
                        // Errors and failures are only logged, and the view gets no call.
                        Log.e("TaskCount","error")
                    }

                    //Xử lý data trả về
                    override fun onFail(error: String?) {
                        Log.e("TaskCount","Fail")
                    }

                    //Xử lý data trả về
                    override fun onSuccess(response: ArrayList<TaskCountDataEntity>?) {
                        try {
                            // Only the first entry is forwarded, and a null or empty list leads to
                            // no view call.
                            if (response != null && response?.isNotEmpty()!!) {
                                view?.getTaskCountSuccess(response[0])
                            }
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends the cached current user's decision on one task. Nothing is sent and the view gets no
     * callback in three cases: taskDetail is null, its not-approved list is null, or that list has
     * no entry whose userID matches the cached user.
     */
    override fun updateUserApproval(approval: Boolean, comment: String, taskDetail: TaskDetailEntity?) {
        try {

            // Matching is by userID only, so if the user appears twice, only the first entry is
            // used.
            var curUser = MISACommon.getCacheUser()
            var utaskApproves: TaskApprovalUser? = null
            // copy the current user's entry with the new approval values; the 11th, 13th and 15th fields are cleared
            taskDetail?.listNotApproveUser?.firstOrNull { it.userID == curUser.userID }?.let {
                // Keeps the first four fields and stamps the 5th with the current time. Sets the
                // 6th to 1 when approving and 2 when rejecting, the 7th to 2 and the 8th to the
                // comment, and keeps the 9th, 10th, 12th and 14th. Example: approval=false gives
                // 6th=2.
                utaskApproves = it.copy(
                    it.component1(),
                    it.component2(),
                    it.component3(),
                    it.component4(),
                    DateTimeUtils.convertDateToString(
                        DateTime.now().toDate(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    ),
                    if (approval) 1 else 2,
                    2,
                    comment,
                    it.component9(),
                    it.component10(),
                    null,
                    it.component12(),
                    null,
                    it.component14(),
                    null
                )
            }
            utaskApproves?.let { api ->
                getModel()?.async(this, TaskAPIClient.newInstance().updateUserApproval(api),
                    object : ICallbackResponse<Any> {
                        // Loading is shown when the request starts and hidden when it finishes.
                        override fun onStart() {
                            super.onStart()
                            view?.showDialogLoading()
                        }

                        override fun onFinish() {
                            super.onFinish()
                            view?.hideDialogLoading()
                        }

                        //Xử lý data trả về
                        override fun onSuccess(response: Any?) {
                            // Passes the task's ID, or null if taskDetail is null.
                            view?.onApprovalOrRejectSuccess(taskDetail?.taskID)
                            view?.hideDiaLogDone()
                        }

                        // On failure the loading dialog is also hidden here, in addition to
                        // onFinish.
                        override fun onFail(error: String?) {
                            view?.onApprovalOrRejectFailed()
                            view?.hideDialogLoading()
                        }
                    })
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Returns a new TaskModel on every call.
     */
    override fun createModel(): TaskModel {
        return TaskModel()
    }
}
