/*
 * Fetches one page of tasks matching the given parameters from the task API and passes the outcome
 * to the view: a possibly null list to onSuccessTasksByMarkImportanceInProject, or an error
 * message to onError. The request runs through the model's async helper, together with this
 * presenter and a callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.report.eisenhower

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.service.task.TaskAPIClient

class DetailEisenhowerPresenter(view: IDetailEisenhowerContact.IDetailEisenhowerView,
                                compositeDisposable: CompositeDisposable)
    : BasePresenter<IDetailEisenhowerContact.IDetailEisenhowerView, BaseModel>(
    view,
    compositeDisposable
), IDetailEisenhowerContact.IDetailEisenhowerPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * If building the request throws, the exception is handled here and the view gets no callback.
     */
    override fun getTasksByMarkImportanceInProject(body: BaseParams?) {
        try {
            model?.async(this,
                TaskAPIClient.newInstance()
                    .getTasksByMarkImportanceInProject(body),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.onSuccessTasksByMarkImportanceInProject(response)
                    }

                    override fun onFail(error: String?) {
                        view.onError(error)
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
