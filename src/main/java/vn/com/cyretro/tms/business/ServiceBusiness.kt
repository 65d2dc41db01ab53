/*
 * Sends two task-assignment requests through TaskAPIClient and hands each result to an optional
 * callback. The request runs on an IO thread, and the callback runs on the Android main thread.
 * One method removes a task's assignee by task ID. The other builds an assignee parameter from a
 * TaskDetailEntity and sends it together with that entity's people-involved parameters. In both, a
 * failed request gives the callback null and a successful one gives it the response.
 */
package vn.com.cyretro.tms.business

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.AssigneeParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskPeopleInvolvedAndAssigneeParam
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.service.task.TaskAPIClient

object ServiceBusiness {
    /**
     * Hàm dùng xoá Assignee của công việc
     */
    fun deleteAssignee(taskId: Int? ,consumer: ((Any?) -> Unit)? = null ) {
        try {
            ServiceRetrofit.newInstance()
            // subscribeOn applies to the whole chain wherever it is placed, so the network call
            // runs on Schedulers.io(), while observeOn moves onNext and onError to the main
            // thread.
            TaskAPIClient.newInstance().deleteAssignee(taskId)
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .subscribe(object : Observer<BaseAppResponse<Any?>> {
                    // The Throwable is discarded; a null argument is the only signal of failure
                    // the caller receives.
                    override fun onError(e: Throwable) {
                       consumer?.invoke(null)
                    }

                    // The whole BaseAppResponse is passed on, so callers must check its contents
                    // themselves.
                    override fun onNext(t: BaseAppResponse<Any?>) {
                        consumer?.invoke(t)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {

                    }
                })
        }catch (ex:Exception){
            // Only exceptions thrown while building or subscribing to the call land here, and the
            // callback is then not invoked; request failures arrive in onError instead.
            MISACommon.handleException(ex)
        }
    }

    /**
     * Hàm dùng gửi Assignee và người liên quan của công việc
     */
    fun setTaskPeopleInvolvedAndAssignee(taskDetail: TaskDetailEntity?,consumer: ((Any?) -> Unit)? = null ) {
        try {
            // A null taskDetail makes every value below null, yet the request is still sent.
            val  tASKID= taskDetail?.taskID
            val id= taskDetail?.assigneeID
            val nam= taskDetail?.assigneeName
            val email= taskDetail?.assigneeEmail
            // AssigneeJobPositionName is always sent as null.
            var assigneeParams = AssigneeParam(
                AssigneeEmail = email,
                AssigneeID = id,
                AssigneeJobPositionName = null,
                AssigneeName = nam,
                TaskID = tASKID
            )
            val peopleInvolvedParams= taskDetail?.peopleInvolvedParams
            val taskPeopleInvolvedAndAssigneeParam = TaskPeopleInvolvedAndAssigneeParam(
                assigneeParams,
                peopleInvolvedParams
            )
            ServiceRetrofit.newInstance()
            TaskAPIClient.newInstance().setTaskPeopleInvolvedAndAssignee(taskPeopleInvolvedAndAssigneeParam)
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeOn(
                    Schedulers.io()
                )
                .subscribe(object : Observer<BaseAppResponse<Any>> {
                    // Same failure contract as deleteAssignee: the callback receives null and the
                    // error is not passed on.
                    override fun onError(e: Throwable) {
                        consumer?.invoke(null)
                    }

                    override fun onNext(t: BaseAppResponse<Any>) {
                        consumer?.invoke(t)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {

                    }
                })
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }
    }
}
