/*
 * Presents the report overview tab: each request method asks the task API client for data and
 * passes the result, or a failure, back to the view it was built with. Requests for projects and
 * reports go through the model's async helper, which takes this presenter, the request and a
 * callback whose onSuccess, onFail or onError calls one view method. Only the user-information
 * request subscribes to the API directly, and it writes the user into AppPreferences before
 * telling the view. The methods share no state of their own, so they can be called in any order.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.tabreport.DepartmentSettingResponse
import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportParam
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

class ReportOverviewPresenter(
    view: IReportOverview.IReportOverviewView,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<IReportOverview.IReportOverviewView, BaseModel>(view, compositeDisposable),
    IReportOverview.IReportOverviewPresenter {

    /**
     * The base presenter uses this to create its model, and the async helper used by most request
     * methods comes from it; a plain BaseModel is enough for this tab.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getAllProject(projectStatus: Int) {

        try {
            val param = SearchProjectParam("", projectStatus)
            model?.async(
                this, TaskAPIClient.newInstance().getAllProjectHaveViewReportPermission(0),
                object : ICallbackResponse<DepartmentSettingResponse> {
                    override fun onSuccess(response: DepartmentSettingResponse?) {
                        // The personal department goes first, then the rest in server order. A
                        // null response gives an empty list, so the view is still called and never
                        // gets null.
                        val listDepartment = arrayListOf<DataDepartmentEntity>()
                        response?.departmentPersonal?.let { listDepartment.add(it) }
                        response?.departments?.let { listDepartment.addAll(it) }
                        view.getAllProjectSuccess(listDepartment)
                    }

                    override fun onFail(mess: String?) {
                        view.onFailed()
                    }

                })
        } catch (e: Exception) {
            // This only catches exceptions thrown while the request is being built or handed to
            // the model; failures during the call itself arrive through onFail instead.
            MISACommon.handleException(e)
        }
    }

    override fun getListReportData(param: ReportParam?, isDefault: Boolean) {

        try {
            model?.async(
                this, TaskAPIClient.newInstance().getReportStatusTask(param),
                object : ICallbackResponse<ArrayList<ReportEntity>> {
                    override fun onFail(mess: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<ReportEntity>?) {
                        // Both cases send the same request and differ only in where the result
                        // goes: the default report or the report for the chosen project. A null
                        // response is passed on unchanged.
                        if (isDefault) {
                            view.getListReportDataSuccess(response)
                        } else {
                            view.getReportWithProjectID(response)
                        }
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getReportStatusTaskGroupByCompany(param: ReportParam?) {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().getReportStatusTaskGroupByTenant(param),
                object : ICallbackResponse<ArrayList<ListProjectEntity>> {

                    // Transport errors are reported to the view the same way as an unsuccessful
                    // response.
                    override fun onError(e: Throwable) {
                        view.onFailed()
                    }

                    override fun onFail(mess: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<ListProjectEntity>?) {
                        view.getReportStatusTaskGroupByCompanySuccess(response)
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getReportStatusTaskGroupByDepartment(param: ReportParam?) {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().getReportStatusTaskGroupByDepartment(param),
                object : ICallbackResponse<ArrayList<ListProjectEntity>> {

                    override fun onError(e: Throwable) {
                        view.onFailed()
                        // After the view is told, the callback's inherited onError also runs, so
                        // whatever it does by default still happens here.
                        super.onError(e)
                    }

                    override fun onFail(mess: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: ArrayList<ListProjectEntity>?) {
                        view.getReportStatusTaskGroupByDepartmentSuccess(response)
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getUserInformation() {
        try {
            // The request runs on the IO scheduler and onNext runs on the Android main thread, so
            // the view can be updated directly from the callbacks.
            TaskAPIClient.newInstance().getUserInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseAppResponse<User>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(it: BaseAppResponse<User>) {
                        // If success is false, or the request fails and reaches the empty onError,
                        // nothing is cached and the view is not called.
                        if (it.success) {
                            it.data?.let { user ->
                                AppPreferences.cacheUser = user
                                val idToken = user.misaIdToken
                                // A null token leaves the cached token as it was instead of
                                // clearing it.
                                idToken?.let {
                                    AppPreferences.cacheMisaIdToken = it
                                }
                            }
                            // This is called whenever success is true, even if data was null and
                            // nothing was cached.
                            view.getUserInformationSuccess()
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e);
        }
    }
}
