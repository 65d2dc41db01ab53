/*
 * Loads the departments whose projects the user may view in reports and hands them to the view as
 * one list. getAllProject starts an async request through BaseModel. On success the callback
 * builds the list and calls getAllProjectSuccess; on failure it calls onFailed. The view reference
 * may be null, so results for a detached view are dropped.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.department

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

class SelectDepartmentSettingPresenter(
    view: ISelectDepartmentSettingContact.ISelectDepartmentSettingView,
    disposable: CompositeDisposable
) :
    BasePresenter<ISelectDepartmentSettingContact.ISelectDepartmentSettingView, BaseModel>(
        view,
        disposable
    ), ISelectDepartmentSettingContact.ISelectDepartmentSettingPresenter {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getAllProject() {
        try {
            // When getModel() returns null no request starts and neither view callback fires.
            getModel()?.async(
                this,
                TaskAPIClient.newInstance().getAllProjectHaveViewReportPermission(0),
                object : ICallbackResponse<DepartmentSettingResponse> {
                    override fun onSuccess(response: DepartmentSettingResponse?) {
                        // A new list is built on each success, so an empty or null response still
                        // reaches the view as an empty list.
                        val listDepartment: ArrayList<DataDepartmentEntity> = ArrayList()
                        val userOptions = AppPreferences.cacheUser?.userOptions
                        // The personal department is added only when the cached user enables
                        // personal mode, and it is placed before the other departments.
                        if (userOptions?.isEnabledPersonal == true) {
                            response?.departmentPersonal?.let { listDepartment.add(it) }
                        }
                        response?.departments?.let { listDepartment.addAll(it) }
                        view?.getAllProjectSuccess(listData = listDepartment)
                    }

                    // The error text is dropped; the view only learns that the load failed.
                    override fun onFail(error: String?) {
                        view?.onFailed()
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
