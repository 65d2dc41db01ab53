/*
 * Presenter for the report-settings screen that runs two network calls through the base model's
 * async helper and forwards each result to the view. Fetching builds the list of units the user
 * can report on, and saving passes the parameter object straight through. Exceptions thrown while
 * starting a call are handled here rather than reaching the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.overview.tabreport.DepartmentSettingResponse
import vn.com.cyretro.tms.entity.overview.tabreport.SaveSettingReportParam
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.ISettingReport.ISettingReportPresenter
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.ISettingReport.ISettingReportView

class SettingReportPresenter(
    view: ISettingReportView,
    compositeDisposable: CompositeDisposable
) : BasePresenter<ISettingReportView, BaseModel>(view, compositeDisposable),
    ISettingReportPresenter {

    /**
     * The plain base model is enough here because only its async helper is used.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getAllProject(projectStatus: Int) {
        try {
            val param = SearchProjectParam("", projectStatus)
            model?.async(this,
                TaskAPIClient.newInstance().getAllProjectHaveViewReportPermission(0),
                object : ICallbackResponse<DepartmentSettingResponse> {

                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: DepartmentSettingResponse?) {
                        val list = ArrayList<DataDepartmentEntity>()
                        // The personal entry goes first, and only when the cached user's options
                        // enable it; a null options object counts as disabled.
                        if (AppPreferences.cacheUser.userOptions?.isEnabledPersonal == true) {
                            response?.departmentPersonal?.let { list.add(it) }
                        }
                        // Departments follow in response order; a null response yields an empty
                        // list that is still passed to the view.
                        response?.departments?.let { list.addAll(it) }
                        view.getAllProjectSuccess(list)
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    override fun saveReportSetting(param: SaveSettingReportParam?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().saveReportSetting(param),
                object : ICallbackResponse<Boolean> {

                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                    override fun onSuccess(response: Boolean?) {
                        // The Boolean payload is not inspected, so a false response still reports
                        // success.
                        view.saveReportSettingSuccess()
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


}
