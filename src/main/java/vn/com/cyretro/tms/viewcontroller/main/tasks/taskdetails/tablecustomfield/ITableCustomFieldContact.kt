/*
 * Declares the contract for the table custom field screen. The presenter loads field details,
 * loads a page of table rows and saves one row. Each success goes back through the matching view
 * callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.CustomField

interface ITableCustomFieldContact {
    interface ITableCustomFieldView : IBaseView {
        fun onSuccessCustomFieldDetail(responses : ArrayList<CustomField>?)

        fun onSuccessPagingTable(customFields : ArrayList<CustomField>?)

        fun onSuccessSaveListCustomFieldToTable(customFieldTaskDetailID : Int?)
    }

    interface ITableCustomFieldPresenter : IBasePresenter {
        fun getCustomFieldDetail(body : CustomField)

        fun getPagingTable(param : BaseParams)

        fun saveListCustomFieldToTable(param: ArrayList<CustomField>?, countRow : Int?, state: Int, taskID: Int?, customField: CustomField?)
    }
}
