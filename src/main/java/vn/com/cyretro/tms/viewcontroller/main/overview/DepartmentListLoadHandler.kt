/*
 * Builds the department list for the overview from a DepartmentSettingResponse and hands it to the
 * consumer. On failure it calls the view's onFailed instead.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.overview.tabreport.DepartmentSettingResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.utils.AppPreferences

class DepartmentListLoadHandler(private val consumer: (ArrayList<DataDepartmentEntity>) -> Unit,private val presenter: OverviewPresenter) : ICallbackResponse<DepartmentSettingResponse> {
    override fun onFail(error: String?) {
        this.presenter.view.onFailed()
    }

    override fun onSuccess(response: DepartmentSettingResponse?) {
        val arrDepartmentEntity = arrayListOf<DataDepartmentEntity>()

        // When the cached user has personal mode enabled, the personal department goes first, at
        // index 0. Example: personal P with departments [A, B] gives [P, A, B]; with the option
        // off or null, the result is [A, B]. A null response still gives the consumer an empty
        // list.
        AppPreferences.cacheUser.userOptions?.let {
            if(it.isEnabledPersonal == true){
                response?.departmentPersonal?.let { dataDepartment ->
                    arrDepartmentEntity.add(0,dataDepartment)
                }
            }
        }

        response?.departments?.let {
            arrDepartmentEntity.addAll(it)
        }
        consumer.invoke(arrDepartmentEntity)
    }

}
