/*
 * Loads the department and project dashboard for the projects view and saves or removes favorites
 * through TaskAPIClient. Each call is passed to the model's async helper with this presenter and
 * an anonymous ICallbackResponse, and results come back through that callback. A load first shows
 * the shimmer if asked, then sends favorites to the view. It then builds one list from the
 * personal project group and the departments. Both favorite calls ignore their results. Any
 * exception thrown while building a request is caught and passed to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects

import android.util.Log

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.DepartmentResponse
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

class ProjectPresenter(view: IProjectContract.IProjectView, disposable: CompositeDisposable) :
    BasePresenter<IProjectContract.IProjectView, BaseModel>(view, disposable),
    IProjectContract.IProjectPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getAllDepartmentAndProjectOfThose(
        isShowShimmer: Boolean,
        param : SearchProjectParam
    ) {
        try {
            // The shimmer is shown only when isShowShimmer is true; onFinish and onFail both hide
            // it again.
            view.setShimmerLoading(isShowShimmer)
            model?.async(
                this,
                TaskAPIClient.newInstance().getDepartmentProjectDashboard(param),
                object : ICallbackResponse<DepartmentResponse> {
                    override fun onFinish() {
                        view.setShimmerLoading(false)
                        super.onFinish()
                    }

                    override fun onFail(error: String?) {
                        view.setShimmerLoading(false)
                        view.getDataFailed()
                    }

                    override fun onSuccess(response: DepartmentResponse?) {
                        if (response != null) {
                            val list = arrayListOf<DataDepartmentEntity>()
                            // Favorites go to the view before the department list is built; on a
                            // null response this call is skipped.
                            view.onSuccessListFavorite(response.favorite)
                            // Lấy thông tin các option của user
                            val options = AppPreferences.cacheUser.userOptions
                            Log.e("Log_Project", AppPreferences.cacheUser.userOptions.toString())

                            // add Projects Personal from API response
                            if (options?.isEnabledPersonal == true) {
                                // The personal group is added first, so it heads the list, and
                                // only when the user option is true.
                                response.projectsPersonal?.let { list.add(it) }
                            }

                            // add list Departments , also remove parent department of Projects Personal from API response if exist
                            response.departments?.removeIf { it?.departmentID == response.projectsPersonal?.departmentID }
                            // The departments were filtered just above to drop any entry whose
                            // departmentID equals the personal group's. That removal happens even
                            // when the personal option is off. Example: personal group with ID X,
                            // departments [X, Y], option on gives [personal, Y]; option off gives
                            // [Y]. If projectsPersonal is null, the comparison is against null, so
                            // null entries and entries with a null departmentID are dropped.
                            response.departments?.let { list.addAll(it) }

                            // A null response reaches the view as an empty list rather than as a
                            // failure.
                            view.getDataSuccess(list)
                        } else view.getDataSuccess(arrayListOf())
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun addFavorite(project : Project?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().saveFavorite(Project(project?.projectID, isFavorite = 1)),
                object : ICallbackResponse<Any> {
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

    /**
     * Sends only the project ID; success and failure are both ignored, so the view is not told.
     */
    override fun deleteFavorite(project: Project?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().deleteFavorite(project?.projectID),
                object : ICallbackResponse<Any> {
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
