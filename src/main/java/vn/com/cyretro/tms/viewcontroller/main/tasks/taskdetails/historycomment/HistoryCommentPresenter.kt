/*
 * Fetches one page of a task's comment history for the history-comment screen. The presenter
 * builds the request through TaskAPIClient and passes it to the inherited async helper together
 * with a callback. That callback forwards either the failure text or the response to the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.historycomment

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.DataCommentHistory
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.historycomment.IHistoryCommentContact.IHistoryCommentPresenter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.historycomment.IHistoryCommentContact.IHistoryCommentView

class HistoryCommentPresenter(view: IHistoryCommentView, disposable: CompositeDisposable) :
    BasePresenter<IHistoryCommentView, BaseModel>(view, disposable),
    IHistoryCommentPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getTaskCommentHistoryPaging(param: BaseParams) {
        try {
            // If model is null the whole block is skipped, so the view gets neither onFail nor
            // onSuccess.
            model?.apply {

                // The request is built here, before async runs. An exception thrown while building
                // it, or thrown synchronously by async, reaches the catch below rather than
                // onFail.
                async(this@HistoryCommentPresenter, TaskAPIClient.newInstance().getTaskCommentHistoryPaging(param),
                    object : ICallbackResponse<DataCommentHistory> {
                        override fun onFail(error: String?) {
                            view.onError(error)
                        }

                        override fun onSuccess(response: DataCommentHistory?) {
                            view.onSuccessHistoryComment(response)
                        }

                    })

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)

        }
    }
}
