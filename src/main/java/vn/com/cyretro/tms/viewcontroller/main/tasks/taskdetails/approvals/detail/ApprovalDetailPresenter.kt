/*
 * Loads one task's approval data through TaskAPIClient calls run by the model's async helper, and
 * keeps the results in public fields that the view reads after each success callback.
 * getTaskDetail fetches the task, picks its first approval, merges every approval's log entries
 * into logAction and then chains into getApprovalDetail, which replaces taskApproval with the
 * server's own copy. The revoke, log, list and user-approval calls read taskDetail or
 * taskApproval, so those fields must be filled before they run. Several calls show a loading
 * dialog in onStart and hide it in onFinish.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import android.util.Base64

import io.reactivex.disposables.CompositeDisposable

import org.joda.time.DateTime

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.forwardapproval.UnForwardApprovalParam
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskApprovalLogParam
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtils

class ApprovalDetailPresenter (view: IApprovalDetailView, disposable: CompositeDisposable)
    : BasePresenter<IApprovalDetailView, ApprovalDetailModel>(view, disposable), IApprovalDetailPresenter {

    /**
     * The getter gets a different JVM name because a plain getter for this property would have the
     * same signature as the no-argument getTaskDetail() override below.
     */
    @get:JvmName("getTaskDetailEntity")
    var taskDetail: TaskDetailEntity? = null
    /**
     * Starts as the first approval from the task response and is then replaced by the full record
     * from getApprovalDetail.
     */
    var taskApproval: TaskApproval? = null
    var approvals: ArrayList<TaskApproval>? = arrayListOf()
    /**
     * Flattened log entries from all approvals. It is rebuilt from empty on each task-detail or
     * list success.
     */
    var logAction: ArrayList<TaskApprovalUser>? = null

    override fun createModel(): ApprovalDetailModel {
        return ApprovalDetailModel()
    }

    override fun getTaskDetail() {
        // The request uses only the taskID already held in taskDetail, so the caller must set
        // taskDetail before this runs.
        model?.async(this, TaskAPIClient.newInstance().getTaskDetail(taskDetail?.taskID), object : ICallbackResponse<TaskDetailResponse> {
            override fun onStart() {
                view?.showDialogLoading()
            }

            override fun onSuccess(response: TaskDetailResponse?) {
                // When the response or its taskData is null, control falls through to the
                // task_deleted toast. The return below skips that toast on the normal path.
                response?.let { data ->
                    data.taskData?.let { task ->
                        task.isApprovalFinish = data.isApprovalFinish
                        task.taskApprovalStatus = data.taskApprovalStatus
                        // taskChilds is stored on the task as a JSON string, not as objects.
                        task.taskChilds = MISACommon.convertObjectToJson(data.taskChilds)
                        taskApproval = data.approval?.firstOrNull()
                        // Reset before merging so that repeated loads do not pile up entries. For
                        // example, two approvals with 3 and 2 log entries give 5 entries in
                        // approval order.
                        logAction = arrayListOf()
                        data.approval?.forEach { approval ->
                            approval.logAction?.let {
                                logAction?.addAll(it)
                            }
                        }
                        taskDetail = task
                        approvals = data.approval
                        view?.onSuccessTaskDetail()
                        // Chained so that the approval chosen above is reloaded in full. This
                        // opens a second loading dialog cycle.
                        getApprovalDetail()
                        return
                    }
                }
                view?.showToastError(mContext.getString(R.string.task_deleted))
            }

            override fun onFail(error: String?) {
                view?.showToastError(mContext.getString(R.string.ServiceError))
                view?.hideDialogLoading()
            }

            override fun onFinish() {
                view?.hideDialogLoading()
            }
        })
    }

    override fun getApprovalList() {
        try {
                model?.async(this, TaskAPIClient.newInstance().getListApproval(taskDetail?.taskID), object : ICallbackResponse<ArrayList<TaskApproval>> {
                    override fun onStart() {
                    }

                    override fun onSuccess(response: ArrayList<TaskApproval>?) {
                        logAction = arrayListOf()
                        // The last approval gets isAddCreate, and every other approval has the
                        // isCreate flag cleared on its final log entry. For 3 approvals, index 2
                        // is flagged, and indices 0 and 1 lose isCreate on their last entries.
                        // logAction holds the same entry objects, so it sees the cleared flags
                        // too.
                        response?.forEachIndexed { index, taskApproval ->
                            if (index == response.size - 1) {
                                taskApproval?.isAddCreate = true
                            }
                            taskApproval?.logAction?.let { logAction?.addAll(it) }
                            if (index != response.size - 1) {
                                taskApproval?.logAction?.lastOrNull()?.isCreate = false
                            }
                        }
                        view?.getListSuccess(response)
                    }

                    override fun onFail(error: String?) {
                        view?.showToastError(mContext.getString(R.string.ServiceError))
                    }

                    override fun onFinish() {
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getApprovalDetail() {
        model?.async(this, TaskAPIClient.newInstance()
            .getDetailApproval(taskApproval?.taskApprovalID), object :
            ICallbackResponse<TaskApproval> {
            override fun onStart() {
                view?.showDialogLoading()
            }

            override fun onSuccess(response: TaskApproval?) {
                // A null response also replaces taskApproval, leaving it null.
                taskApproval = response
                view?.getDetailSuccess()
            }

            override fun onFail(error: String?) {
                view?.showToastError(mContext.getString(R.string.ServiceError))
            }

            override fun onFinish() {
                view?.hideDialogLoading()
            }
        })
    }

    override fun getApprovalLog(pIndex: Int) {
        // The filter is sent as a Base64-encoded JSON condition on the approval id
        val isApprove = "[[\"TaskApprovalID\",\"=\",\"${taskApproval?.taskApprovalID}\"]]"
        val param = TaskApprovalLogParam()
        // pIndex is passed through unchanged, with PAGE_SIZE entries per page. Sort and
        // customFilter are sent empty.
        param.pageSize = PAGE_SIZE
        param.pageIndex = pIndex
        param.sort = ""
        param.customFilter = ""
        param.filter = Base64.encodeToString(isApprove.toByteArray(), Base64.DEFAULT)
        model?.async(this, TaskAPIClient.newInstance().getTaskApprovalLog(param), NoOpApprovalLogHandler())
    }

    override fun revokeApproval() {
        // Both ids come from the currently loaded taskApproval.
        model?.async(this, TaskAPIClient.newInstance()
            .revokeApproval(taskApproval?.taskApprovalID, taskApproval?.taskID), object :
            ICallbackResponse<Any> {
            override fun onStart() {
                view?.showDialogLoading()
            }

            override fun onSuccess(response: Any?) {
                view?.revokeSuccess()
            }

            override fun onFail(error: String?) {

            }

            override fun onFinish() {
                view?.hideDialogLoading()
            }

        })
    }

    override fun unAuthorizedApproval(param: UnForwardApprovalParam?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().unAuthorizedApproval(param), object : ICallbackResponse<Any> {
                override fun onStart() {
                    view?.showDialogLoading()
                    super.onStart()
                }

                override fun onSuccess(response: Any?) {
                    // Only a non-null response counts as success. With null, neither view callback
                    // runs.
                    if (response != null) {
                        view?.hideDiaLogDone()
                        view?.unAuthorizedApprovalSuccess()
                    }
                }

                override fun onFail(error: String?) {
                    view?.hideDiaLogDone()
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateUserApproval(approval: Boolean, comment: String) {
        val user = MISACommon.getCacheUser()
        // Finds the current user's entry by userID and builds a copy carrying the new values. The
        // status is 1 when approval is true and 2 otherwise, and state is set to 2. The cached
        // entry is left unchanged until the server accepts the copy.
        val userApproval = taskApproval?.detailTaskApprovalUsers?.firstOrNull { it?.userID == user.userID }
            ?.copy(
                modifiedDate = DateTimeUtils.convertDateToString(DateTime.now().toDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                status = if (approval) 1 else 2,
                state = 2,
                comment = comment
            )
        // If the user is not among the approvers, nothing is sent and the view is never notified.
        userApproval?.let {
            model?.async(this, TaskAPIClient.newInstance()
                .updateUserApproval(userApproval), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    // Mirrors the sent state, comment and status onto the cached entry so that the
                    // view sees them without reloading. modifiedDate is not copied back.
                    taskApproval?.detailTaskApprovalUsers?.firstOrNull { obj -> obj?.userID == user.userID }?.apply {
                        this.state = 2
                        this.comment = comment
                        status = if (approval) 1 else 2
                    }
                    view?.onApprovalSuccess()
                }

                override fun onFail(error: String?) {
                    view?.showToastError(mContext.getString(R.string.ServiceError))
                }
            })
        }
    }

    companion object {
        /**
         * Number of log entries requested per page by getApprovalLog.
         */
        const val PAGE_SIZE = 20
    }
}
