/*
 * Loads the departments the user may view reports for and hands them to the view. getAllProject
 * starts an asynchronous request through the model. The success callback builds the list and calls
 * getAllProjectSuccess, while a failure calls onFailed.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.login.UserOptions
import vn.com.cyretro.tms.entity.overview.tabreport.DepartmentSettingResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

class SettingSumTaskEmployeePresenter(
    mView: ISettingSumTaskEmployeeContact.ISettingSumTaskEmployeeView,
    disposable: CompositeDisposable
) :
    BasePresenter<ISettingSumTaskEmployeeContact.ISettingSumTaskEmployeeView, BaseModel>(
        mView,
        disposable
    ),
    ISettingSumTaskEmployeeContact.ISettingSumTaskEmployeePresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getAllProject() {
        try {
            // If model is null, no request is sent and neither view callback runs.
            model?.async(
                this,
                TaskAPIClient.newInstance().getAllProjectHaveViewReportPermission(0),
                object :
                    ICallbackResponse<DepartmentSettingResponse> {
                    override fun onSuccess(response: DepartmentSettingResponse?) {
                        val listData  = arrayListOf<DataDepartmentEntity>()
                        val myUser:UserOptions? = AppPreferences.getCacheUser()?.userOptions
                        // The personal department goes first, and only when the cached user's
                        // isEnabledPersonal is true; a missing user or option counts as false.
                        // Example: enabled with two departments gives three items, with the
                        // personal one at index 0.
                        if(myUser?.isEnabledPersonal == true) response?.departmentPersonal?.let { listData.add(it) }
                        response?.departments?.let { listData.addAll(it) }
                        // A null response still reaches the view, as an empty list rather than a
                        // failure.
                        view.getAllProjectSuccess( listData)
                    }

                    override fun onFail(error: String?) {
                        view.onFailed()
                    }

                }
            )
        } catch (e: Exception) {
            // Only errors thrown while starting the request land here, and the view gets no
            // onFailed for them.
            MISACommon.handleException(e)
        }
    }
}
