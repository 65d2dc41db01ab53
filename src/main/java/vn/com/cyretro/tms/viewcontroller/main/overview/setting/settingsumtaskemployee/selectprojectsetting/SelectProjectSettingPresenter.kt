/*
 * Loads the projects a user may pick for a report setting and hands them to the view as one list.
 * getAllProject starts a single request through BaseModel.async, and the success callback builds
 * the list with an optional personal entry first, then the response's departments. A request
 * failure reaches the view only as onFailed, without the error text. Exceptions thrown while
 * starting the request go to MISACommon.handleException instead.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.overview.tabreport.DepartmentSettingResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

class SelectProjectSettingPresenter(view: ISelectProjectSettingContact.ISelectProjectSettingView,
                             disposable: CompositeDisposable):BasePresenter<ISelectProjectSettingContact.ISelectProjectSettingView,BaseModel>(view, disposable),ISelectProjectSettingContact.ISelectProjectSettingPresenter {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getAllProject() {
        try {
            // The argument 0 is passed unchanged to the API client. Because model is nullable, a
            // null model means no request is made and the view gets no callback.
            model?.async(this,TaskAPIClient.newInstance().getAllProjectHaveViewReportPermission(0),object :ICallbackResponse<DepartmentSettingResponse>{
                override fun onFail(error: String?) {
                    view.onFailed()
                }

                override fun onSuccess(response: DepartmentSettingResponse?) {
                    val data = ArrayList<DataDepartmentEntity>()
                    val userOptions = AppPreferences.cacheUser.userOptions
                    // The personal entry is added only when the cached user's options exist and
                    // enable it, and only if the response carries one, so it always sits at index
                    // 0. For example, personal enabled plus 3 departments gives 4 items.
                    if(userOptions?.isEnabledPersonal == true){
                        response?.departmentPersonal?.let {
                            data.add(it)
                        }
                    }
                    // A null response or null departments still leads to a success call, possibly
                    // with an empty list.
                    response?.departments?.let { data.addAll(it) }
                    view.getAllProjectSuccess(data)
                }

            })
        } catch (ex: Exception) {
            // Catches only exceptions raised while building or starting the request. In that case
            // neither onFailed nor getAllProjectSuccess is called.
            MISACommon.handleException(ex)
        }
    }
}
