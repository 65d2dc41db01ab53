/*
 * Fetches the user's project templates and reports them to the view. The request is built with the
 * optional ProjectTempParam and handed to the model's async method together with a callback that
 * drives the view. The loading dialog is shown only for refreshes, but it is hidden on both finish
 * and failure.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ProjectTempParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ProjectTemplatePresenter(
    view: IProjectTemplateContact.IProjectTemplateView,
    disposable: CompositeDisposable
) :
    BasePresenter<IProjectTemplateContact.IProjectTemplateView, BaseModel>(view, disposable),
    IProjectTemplateContact.IProjectTemplatePresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }


    override fun getMyProjectTemplate(isRefresh: Boolean,body: ProjectTempParam?) {
        try {
            // If getModel() returns null, no request is made and the view gets no callback at all.
            this.getModel()?.async(this, TaskAPIClient.newInstance().getMyProjectTemplate(body), object : ICallbackResponse<ArrayList<Project>> {
                override fun onFinish() {
                    super.onFinish()
                    // The dialog is hidden even when isRefresh was false and it was never shown.
                    view.hideDialogLoading()
                    view.onFinishProjectTemp()
                }

                override fun onStart() {
                    super.onStart()
                    if (isRefresh) view.showDialogLoading()
                }

                // The error text is ignored; the view only learns that loading stopped.
                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                    view.onFinishProjectTemp()
                }

                override fun onSuccess(response: ArrayList<Project>?) {
                    // A null response is dropped silently, so the view hears only
                    // onFinishProjectTemp.
                    response?.let {
                        view.onSuccessProjectTemp(it)
                    }
                }

            })
        }catch (e : Exception){
            // Only exceptions thrown while building or submitting the request land here, and the
            // view is not notified.
            MISACommon.handleException(e)
        }
    }

}
