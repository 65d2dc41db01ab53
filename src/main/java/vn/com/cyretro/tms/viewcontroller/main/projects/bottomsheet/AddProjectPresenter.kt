/*
 * Sends a new project to the task service and loads the user's departments for the add-project
 * sheet, then routes each response back to the view. Both requests go through the model's async
 * helper with this presenter and an ICallbackResponse object. Results therefore arrive in the
 * callback methods rather than as return values. The view decides what to do with a saved project
 * or a department list, while this class turns failures into error signals and a generic
 * service-error message.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet

import android.util.Log
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.overview.OverviewModel

class AddProjectPresenter(
    view: IAddProjectContract.IAddProjectView,
    disposable: CompositeDisposable
) : BasePresenter<IAddProjectContract.IAddProjectView, OverviewModel>(
    view,
    disposable
), IAddProjectContract.IAddProjectPresenter {
    override fun createModel(): OverviewModel {
        return OverviewModel()
    }

    override fun callServiceAddProject(project: Project) {
        Log.e("log_param", project.toJson())
        // If getModel() is null, the safe call means nothing is sent and no callback runs.
        getModel()?.async(
            this, TaskAPIClient.newInstance()?.saveProject(project),
            object : ICallbackResponse<Project?> {
                override fun onSuccess(response: Project?) {
                    // The saved project may be null, and the view receives it as is.
                    view.addProjectSuccess(response)
                }

                override fun onFail(error: String?) {
                    // Every failure shows the same generic service-error text, and the error
                    // string from the service is not shown.
                    view.showToastError(mContext.getString(R.string.ServiceError))

                }

            })
    }

    override fun callServiceGetListDepartment() {
        try {
            getModel()?.async(
                this, TaskAPIClient.newInstance()?.getDepartmentsUser(),
                object : ICallbackResponse<ArrayList<DataDepartmentEntity>?> {
                    override fun onSuccess(response: ArrayList<DataDepartmentEntity>?) {
                        // A null or empty list is treated like a failure, so the view only ever
                        // receives a list with at least one department.
                        if (response.isNullOrEmpty()) {
                            view.showToastError(mContext.getString(R.string.ServiceError))
                        } else {
                            view.getListDepartmentSuccess(response)

                        }
                    }

                    // Runs the default error handling first, then tells the view that the service
                    // failed.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.onErrorService()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.onErrorService()
                    }

                    // Signals the view and also shows the generic service-error message.
                    override fun onFail(error: String?) {
                        view.onErrorService()
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }

                })
        } catch (e: Exception) {
            // Exceptions thrown while the request is being set up go to the shared handler instead
            // of propagating to the caller.
            MISACommon.handleException(e)
        }
    }
}
