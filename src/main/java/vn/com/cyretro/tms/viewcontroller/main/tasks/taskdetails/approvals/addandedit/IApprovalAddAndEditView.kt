package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IApprovalAddAndEditView : IBaseView {

    /**
     * On success save approval multiple
     * @param response ArrayList<TaskApproval>
     */
    fun onSuccessSaveApprovalMultiple(response: ArrayList<TaskApproval>?)

    /**
     * On success task detail
     * @param response TaskDetailEntity
     */
    fun onSuccessTaskDetail(response: TaskDetailEntity?)

    /**
     * On success get list
     * @param list ArrayList<TaskApproval>?
     */
    fun getListSuccess(list: ArrayList<TaskApproval>?)

    /**
     * On success get detail
     */
    fun getDetailSuccess()

    /**
     * On success revoke approval switch
     */
    fun onSuccessRevokeApprovalSwitch()

    /**
     * On save file success
     */
    fun saveFileSuccess()

    /**
     * On save success
     */
    fun onSaveSuccess()

    /**
     * On save failed
     */
    fun onSaveFail()

    fun onSuccessLicenseUpload(responseLicense: ResponseLicenseEntity) {

    }

}
