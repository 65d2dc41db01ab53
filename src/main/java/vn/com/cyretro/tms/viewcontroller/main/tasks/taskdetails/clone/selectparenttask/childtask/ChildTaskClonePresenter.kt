/*
 * Loads permission-filtered task lists for a project and hands them to the view. Each public
 * method builds a request with TaskAPIClient and passes it to the model's async call with a
 * callback. That callback forwards the list to the matching view method. Only the child-task load
 * shows and hides the loading dialog. onFail is empty, so a failed request reaches neither view
 * method. Exceptions thrown while starting a request go to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask.childtask

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ChildTaskClonePresenter(view: IChildTaskCloneContact.ISelectTaskParentView, disposable: CompositeDisposable) :
        BasePresenter<IChildTaskCloneContact.ISelectTaskParentView, BaseModel>(view, disposable),
        IChildTaskCloneContact.ISelectTaskParentPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getTaskChildByProjectIDPermission(body: BaseParams?) {
        try {
            // model is nullable, so while it is null no request is sent and no callback fires.
            model?.async(this, TaskAPIClient.newInstance().getTaskChildByProjectIDPermission(body), object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                    view.onTaskChildByProjectIDPermission(response)
                }

                // The loading dialog brackets the request: it is shown in onStart and hidden in
                // onFinish, each after the super call.
                override fun onStart() {
                    super.onStart()
                    view.showDialogLoading()
                }

                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }

                override fun onFail(error: String?) {
                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getTaskSearchByProjectIDPermission(body: BaseParams?) {
        try {
            // Same flow as getTaskChildByProjectIDPermission but with no loading dialog, and
            // results go to onSuccessTaskSearchByProjectIDPermission.
            model?.async(this, TaskAPIClient.newInstance().getTaskSearchByProjectIDPermission(body), object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                    view.onSuccessTaskSearchByProjectIDPermission(response)
                }

                override fun onStart() {
                    super.onStart()
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onFail(error: String?) {
                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
