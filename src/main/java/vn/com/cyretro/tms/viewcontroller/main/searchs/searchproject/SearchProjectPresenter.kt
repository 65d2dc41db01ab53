/*
 * Backs a project search screen: it asks the task API for departments with their projects,
 * filtered by keyword and project status, and hands the view one flat list of departments, and it
 * also sends favorite add and remove requests. Each request goes through the model's async helper
 * together with this presenter and a callback, so results arrive in onSuccess or onFail.
 * Exceptions thrown while a request is being built go to MISACommon.handleException and are not
 * passed to the caller.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchproject

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.DepartmentResponse
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.project.EProjectStatus
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.searchs.searchproject.ISearchProjectContact.ISearchProjectPresenter
import vn.com.cyretro.tms.viewcontroller.main.searchs.searchproject.ISearchProjectContact.ISearchProjectView

class SearchProjectPresenter(view: ISearchProjectView, disposable: CompositeDisposable) : BasePresenter<ISearchProjectView, BaseModel>(view, disposable), ISearchProjectPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * A null search becomes an empty keyword, and the filter type is fixed to ALL_PROJECT_TEAM, so
     * only the keyword and projectStatus differ between calls.
     */
    override fun getAllDepartmentAndProjectOfThose(search: String?, projectStatus:Int) {
        try {
            val param = SearchProjectParam(
                keyWord = search ?: "",
                filterType = EProjectStatus.ALL_PROJECT_TEAM.value,
                projectStatus = projectStatus
            )
            this.model?.async(
                this,
                TaskAPIClient.newInstance().getDepartmentProjectDashboard(param),
                object : ICallbackResponse<DepartmentResponse> {
                    override fun onSuccess(response: DepartmentResponse?) {
                        if (response != null) {
                            val listDepartmentFilter = arrayListOf<DataDepartmentEntity>()
                            // The personal department goes first in the list, and only when the
                            // cached user's options enable it; null userOptions counts as
                            // disabled.
                            val userOption = AppPreferences.getCacheUser().userOptions
                            if (userOption?.isEnabledPersonal == true) {
                                response.projectsPersonal?.let { listDepartmentFilter.add(it) }
                            }

                            // The personal department is never listed among the regular departments
                            response.departments?.removeIf { it?.departmentID == response.projectsPersonal?.departmentID }
                            // Example: departments A, P, B with projectsPersonal P and personal
                            // enabled give P, A, B, while personal disabled gives A, B. When
                            // projectsPersonal is null, the comparison is against null, so null
                            // entries and entries with a null departmentID are removed.
                            listDepartmentFilter.addAll(response.departments ?: arrayListOf())
                            view.getDataSuccess(listDepartmentFilter)
                        } else {
                            // A null response reaches the view as an empty list, not as a failure.
                            view.getDataSuccess(arrayListOf())
                        }
                    }

                    override fun onFail(error: String?) {
                        // The error text is dropped, so the view only learns that the request
                        // failed.
                        view.getDataFailed()
                    }

                }

            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * Sends a new Project carrying only the ID and isFavorite = 1; both callbacks are empty, so
     * the view is not told the outcome.
     */
    override fun addFavorite(project: Project?) {
        try {
            this.model?.async(
                this,
                TaskAPIClient.newInstance().saveFavorite(
                    Project(
                        projectID = project?.projectID,
                        isFavorite = 1
                    )
                ),
                object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {
                    }

                    override fun onFail(error: String?) {
                    }
                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Removes the favorite by project ID alone, and a null project sends a null ID; the outcome is
     * ignored, as in addFavorite.
     */
    override fun deleteFavorite(project: Project?) {
        try {
            this.model?.async(
                this,
                TaskAPIClient.newInstance().deleteFavorite(
                    projectid =  project?.projectID,
                ),
                object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {
                    }

                    override fun onFail(error: String?) {
                    }
                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

}
