/*
 * Contract between the add-row table view and its presenter: the presenter saves one row's custom
 * fields for a task and parent field, then reports the integer result through the view callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.CustomField

interface IAddRowTableContact {
    interface IAddRowTableView : IBaseView {
        fun onSuccessSaveListCustomFieldToTable(response: Int?)
    }

    interface IAddRowTablePresenter : IBasePresenter {
        fun saveListCustomFieldToTable(
            param: ArrayList<CustomField>?,
            countRow: Int?,
            state: Int,
            taskID: Int?,
            customField: CustomField?
        )
    }
}
