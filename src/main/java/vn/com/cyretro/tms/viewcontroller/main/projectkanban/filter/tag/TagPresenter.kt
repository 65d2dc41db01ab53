/*
 * Loads the active tags of one project and hands them to the view. getListTag builds the request
 * with TaskAPIClient and passes it, with a callback, to the base model's async helper. Only a
 * successful response reaches the view, and start, finish and failure are ignored.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.tag

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class TagPresenter(view: ITagContact.ITagView, disposable: CompositeDisposable) :
    BasePresenter<ITagContact.ITagView, BaseModel>(view, disposable), ITagContact.ITagPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getListTag(projectId: Int) {
        try {
            // No request is made when model is null, and exceptions thrown while building the call
            // go to the shared handler.
            model?.async(
                this,
                TaskAPIClient.newInstance().getActiveTagInProject(projectId),
                object : ICallbackResponse<ArrayList<TaskTagEntity>> {
                    override fun onSuccess(response: ArrayList<TaskTagEntity>?) {
                        // The response may be null and is forwarded unchanged.
                        view.onSuccessListTag(response)
                    }

                    override fun onFail(message: String?) {
                    }

                    override fun onFinish() {
                    }

                    override fun onStart() {
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
