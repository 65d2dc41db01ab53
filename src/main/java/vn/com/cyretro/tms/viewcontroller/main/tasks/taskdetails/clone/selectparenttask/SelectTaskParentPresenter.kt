/*
 * Runs the two parent-task queries for the selection screen by passing a TaskAPIClient request and
 * a callback object to the model's async method. Results go back to the view through the
 * contract's matching success callbacks, and a failure reported through onFail calls nothing on
 * the view. Only the plain list query shows and hides the loading dialog; the search query never
 * touches it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class SelectTaskParentPresenter(
    view: ISelectTaskParentContact.ISelectTaskParentView,
    disposable: CompositeDisposable
) : BasePresenter<ISelectTaskParentContact.ISelectTaskParentView, BaseModel>(view, disposable),
    ISelectTaskParentContact.ISelectTaskParentPresenter {
    /**
     * Supplies the BaseModel whose async method both queries run through.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getGetTaskByProjectIDPermission(body: BaseParams?) {
        try {
            // Because of the safe call, no request is made and the view hears nothing while model
            // is null.
            model?.async(
                this, TaskAPIClient.newInstance().getGetTaskByProjectIDPermission(body),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>?> {
                    override fun onStart() {
                        super.onStart()
                        // This is paired with hideDialogLoading in onFinish, so the same callback
                        // object both opens and closes the dialog.
                        view.showDialogLoading()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.onSuccessTaskByProjectIDPermission(response)
                    }

                    override fun onFail(error: String?) {
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }
                }
            )
        } catch (e: Exception) {
            // Catches only exceptions thrown synchronously here, while building the request or
            // calling async.
            MISACommon.handleException(e)
        }
    }

    override fun getTaskSearchByProjectIDPermission(body: BaseParams?) {
        try {
            // This follows the same flow as the list query but makes no loading dialog calls, so
            // results reach onSuccessTaskSearchByProjectIDPermission without the dialog appearing.
            model?.async(
                this, TaskAPIClient.newInstance().getTaskSearchByProjectIDPermission(body),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>?> {
                    override fun onStart() {
                        super.onStart()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.onSuccessTaskSearchByProjectIDPermission(response)
                    }

                    override fun onFail(error: String?) {
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
