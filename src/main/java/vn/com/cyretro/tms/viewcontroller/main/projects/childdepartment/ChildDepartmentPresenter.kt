/*
 * Sends favorite and unfavorite requests for a project through the shared base model. Each method
 * builds a request from the project's ID and passes it to the model's async call, with this
 * presenter as the first argument. Neither callback does anything, so the view is not told whether
 * the request succeeded. Exceptions thrown while building or submitting the request go to
 * MISACommon.handleException instead of propagating.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.childdepartment

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ChildDepartmentPresenter(view: IChildDepartmentContact.IChildDepartmentView, disposable: CompositeDisposable) :
    BasePresenter<IChildDepartmentContact.IChildDepartmentView, BaseModel>(view, disposable),
    IChildDepartmentContact.IChildDepartmentPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun addFavorite(project: Project?) {
        try {
            // If the model is null the safe call skips the request entirely, without an error.
            this.model?.async(
                this,
                TaskAPIClient.newInstance().saveFavorite(Project(projectID = project?.projectID, isFavorite = 1)),
                object : ICallbackResponse<Any?> {
                    override fun onSuccess(response: Any?) {

                    }

                    override fun onFail(error: String?) {

                    }

                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun deleteFavorite(project: Project?) {
        try {
            this.model?.async(
                this,
                TaskAPIClient.newInstance().deleteFavorite(projectid = project?.projectID),
                object : ICallbackResponse<Any?> {
                    override fun onSuccess(response: Any?) {

                    }

                    override fun onFail(error: String?) {

                    }

                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
