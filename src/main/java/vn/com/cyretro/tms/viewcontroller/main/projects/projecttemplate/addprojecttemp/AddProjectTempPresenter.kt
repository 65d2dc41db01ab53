/*
 * Connects the add-project-from-template screen to the task service. Each method starts an
 * asynchronous call through the model, passing a callback that shows or hides the view's loading
 * dialog and forwards the result to the view. Saving a project first marks it as saved from a
 * template; the department list is forwarded only when it has entries; the user-option result is
 * ignored. An exception thrown while setting up a call goes to MISACommon.handleException and is
 * not rethrown.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.SaveUserOptionParam
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class AddProjectTempPresenter(view: IAddProjectTempContact.IAddProjectTempView,
                              disposable: CompositeDisposable
) : BasePresenter<IAddProjectTempContact.IAddProjectTempView, BaseModel>(view, disposable), IAddProjectTempContact.IAddProjectTempPresenter {

    /**
     * The model is a plain BaseModel, and every service call here goes through its async method.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun callServiceAddProject(project: Project?) {
        try {
            // The action flag is what tells the save request to create the project from a
            // template. A null project skips the flag and is still passed on to
            // saveTemplateProject.
            project?.duplicateProjectAction = "SaveFromTemplate"
            // Because the model is reached with a safe call, a null model means no request is made
            // and the view gets no callback.
            model?.async(
                this,
                TaskAPIClient.newInstance().saveTemplateProject(project),
                object : ICallbackResponse<Project> {
                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    override fun onFail(error: String?) {
                        // Both result callbacks hide the loading dialog themselves before
                        // reporting, as well as onFinish doing so.
                        view.hideDialogLoading()
                        view.onFailAddProject(error)
                    }

                    override fun onSuccess(response: Project?) {
                        view.hideDialogLoading()
                        view.onSuccessAddProject(response)
                    }

                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun saveUserOption(body: SaveUserOptionParam?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().saveUserOption(body),
                object : ICallbackResponse<Boolean> {
                    // Both callbacks are empty and no loading dialog is shown, so the outcome of
                    // saving the option never reaches the view.
                    override fun onFail(error: String?) {
                    }

                    override fun onSuccess(data: Boolean?) {
                    }

                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun callServiceGetListDepartment() {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getDepartmentsUser(),
                object : ICallbackResponse<ArrayList<DataDepartmentEntity>> {
                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    override fun onFail(error: String?) {
                        // The service's own error text is dropped here and a fixed ServiceError
                        // string is shown in its place.
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }

                    override fun onSuccess(response: ArrayList<DataDepartmentEntity>?) {
                        // A null or empty list is dropped silently, so the view is not told when
                        // the user has no departments.
                        if (!response.isNullOrEmpty())
                            view.getListDepartmentSuccess(response)
                    }

                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
