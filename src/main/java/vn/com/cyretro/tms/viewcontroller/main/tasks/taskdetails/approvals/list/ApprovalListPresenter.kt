/*
 * Drives a task's approval list screen: it loads the approvals for the held task, revokes a single
 * approval, and checks whether the task may be sent for approval. Each action calls TaskAPIClient
 * and reports back through the IApprovalList view, showing a loading dialog or shimmer while the
 * call runs. The validation check subscribes with RxJava directly and runs the caller's
 * continuation only when the server returns no validation entries. Loading and revoking go through
 * the model's async helper with ICallbackResponse callbacks. getApprovalList reads taskDetail, so
 * that field should be assigned before the list is loaded.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list

import androidx.core.text.HtmlCompat

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ValidateApprovalResponse
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

/**
 * Description: Presenter xử lý luồng phê duyệt task
 */
class ApprovalListPresenter(view: IApprovalList, disposable: CompositeDisposable) : BasePresenter<IApprovalList, ApprovalListModel>(view, disposable), IApprovalListPresenter{
    override fun createModel(): ApprovalListModel {
        return ApprovalListModel()
    }

    var taskDetail: TaskDetailEntity? = null

    /**
     * Shows the loading dialog and asks the server whether the task can be sent for approval.
     * consumer is invoked only when the response has no validation entries, and a null consumer
     * means nothing further runs.
     */
    override fun checkValidateSendApproval(projectID: Int?, taskID: Int?, consumer: (() -> Unit)?) {
        try {
            view.showDialogLoading()
            // The request runs on the io scheduler and its results arrive on the Android main
            // thread, so the view calls in these callbacks run on the UI thread.
            TaskAPIClient.newInstance().checkValidateSendApproval(projectID, taskID).observeOn(
                AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ValidateApprovalResponse> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                        // On any request or parsing failure, the generic application error is
                        // shown and consumer is not invoked.
                        view.showToastError(mContext.getString(R.string.ApplicationError))
                    }

                    override fun onNext(response: ValidateApprovalResponse) {
                        view.hideDialogLoading()
                        response.validateInfo?.apply {
                            if (isNotEmpty()) {
                                // Only the first entry is read. It strips JSON-array punctuation,
                                // for example ["A","B"] becomes A","B"] after the first replace,
                                // then A","B, then A,B, and finally the split gives [A, B].
                                val fieldNames = response.validateInfo!![0].errorMessage?.replace("[\"","")
                                    ?.replace("\"]","")?.replace("\"","")?.split(",")
                                    val s = StringBuilder()
                                    fieldNames?.forEachIndexed { index, str ->
                                        s.append(str)
                                        // A separator goes only between items, so [A, B] becomes
                                        // "A, B" and a single field gets no comma.
                                        if (index < fieldNames.size - 1) {
                                            s.append(", ")
                                        }
                                    }
                                // A null errorMessage leaves s empty and falls to the generic
                                // error. Both branches return, so consumer is skipped.
                                if (s.isNotEmpty()){
                                    view.showToastError(
                                        HtmlCompat.fromHtml(String.format(mContext.getString(R.string.show_toast_require_custom_field_before_approval),s.toString()),
                                            HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                                    return
                                } else {
                                    view.hideDialogLoading()
                                    view.showToastError(mContext.getString(R.string.ApplicationError))
                                    return
                                }
                            }

                        }
                        // Reached only when validateInfo is null or empty.
                        consumer?.invoke()
                    }
                    override fun onComplete() {}
                })
        } catch (e: Exception) {
            // Exceptions thrown while building or subscribing the request go to handleException
            // instead of propagating.
            e.apply {
                MISACommon.handleException(this)
            }
        }
    }

    /**
     * Sends taskDetail's taskID, so a null taskDetail sends a null id. The shimmer marks loading,
     * and a failure shows the service error toast.
     */
    override fun getApprovalList() {
        (this.model as ApprovalListModel?)?.apply {
            async(this@ApprovalListPresenter,
                TaskAPIClient.newInstance().getListApproval(taskDetail?.taskID),
                object : ICallbackResponse<ArrayList<TaskApproval>> {
                    override fun onFinish() {
                        view.visibleShimmer(false)
                    }

                    override fun onStart() {
                        view.visibleShimmer(true)
                    }

                    override fun onFail(error: String?) {
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }

                    override fun onSuccess(response: ArrayList<TaskApproval>?) {
                        view.getListSuccess(response)
                    }

                })
        }
    }

    /**
     * Sends the item's approval and task ids. On success, the same item is passed back to
     * revokeSuccess.
     */
    override fun revokeApproval(item: TaskApproval?) {
        (this.model as ApprovalListModel?)?.apply {
            this.async(this@ApprovalListPresenter, TaskAPIClient.newInstance().revokeApproval(item?.taskApprovalID, item?.taskID), object: ICallbackResponse<Any> {
                override fun onFinish() {
                    view.hideDialogLoading()
                }

                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFail(error: String?) {
                }

                override fun onSuccess(response: Any?) {
                    view.revokeSuccess(item)
                }


            })
        }
    }

}
