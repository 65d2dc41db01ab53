/*
 * Builds the custom-field entries for one row of a table custom field, then saves them to the
 * server and reports the outcome to the view. saveListCustomFieldToTable filters the incoming
 * fields against editCustomFields and cloneCustomFields, which must be filled before the call. It
 * creates a fresh CustomField per kept field, linked to the parent field's detail ID and the task
 * ID, and parses list-type values from JSON. The request runs through model.async, which shows a
 * loading dialog on start, hides it on finish and forwards success or error to the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable

import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable.IAddRowTableContact.IAddRowTablePresenter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable.IAddRowTableContact.IAddRowTableView

class AddRowTablePresenter(view: IAddRowTableView, disposable: CompositeDisposable) :
    BasePresenter<IAddRowTableView, BaseModel>(view, disposable), IAddRowTablePresenter {
    /**
     * Plain BaseModel; its async call at the save step carries the request and drives the
     * callback.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Fields matched here by customFieldID, in any state other than 1, are sent with their server
     * detail ID, tenant, dates, creator and permissions kept.
     */
    var editCustomFields = ArrayList<CustomField>()

    /**
     * In state 1, a field is sent only if its ID appears here or its type is NUMBER_RANDOM; in
     * other states a match here alone makes it a new entry.
     */
    var cloneCustomFields = ArrayList<CustomField>()

    /**
     * State 1 builds every kept field as a new entry ordered by countRow; any other state keeps
     * each field's own orderID and decides per field between an updated and a new entry.
     */
    override fun saveListCustomFieldToTable(
        param: ArrayList<CustomField>?,
        countRow: Int?,
        state: Int,
        taskID: Int?,
        field: CustomField?
    ) {
        // When param is null, this stays empty and an empty list is still sent to the server.
        val listCustomFields = ArrayList<CustomField?>()
        if (state == 1) {
            param?.forEach {
                val clone = cloneCustomFields.firstOrNull { clone -> clone.customFieldID == it.customFieldID }
                // Example: a text field with ID 7 that is missing from cloneCustomFields is
                // skipped, while a NUMBER_RANDOM field is kept anyway.
                if (clone == null
                    && it.dataType != EnumCustomFieldDataType.NUMBER_RANDOM.value
                )
                    return@forEach
                // Detail ID 0 and null permissions mark the entry as new; every field in the row
                // shares countRow as its order.
                val customField = CustomField(
                    customFieldID = it.customFieldID,
                    customFieldName = it.customFieldName,
                    dataType = it.dataType,
                    orderID = countRow,
                    customFieldTaskDetailMainID = field?.customFieldTaskDetailID,
                    customFieldTaskIDMain = taskID,
                    currentDetailID = it.currentDetailID,
                    state = state,
                    taskValue = it.taskValue,
                    isActive = true,
                    customFieldTaskDetailID = 0,
                    isEdit = false,
                    permissionsView = null
                )
                // Only LIST fields get listDetail, parsed from the JSON in value.
                if (it.dataType == EnumCustomFieldDataType.LIST.value) {
                    var list = it.value?.let { jsonValue ->
                        MISACommon.convertJsonToList<CustomFieldItemInList>(
                            jsonValue,
                            object : TypeToken<ArrayList<CustomFieldItemInList>>() {}.type
                        )
                    }
                    // A null value or a null parse result becomes an empty list, so listDetail is
                    // never null for LIST fields.
                    if (list == null) list = ArrayList()
                    customField.listDetail = list
                }
                // Formula fields are never sent when state is 1.
                if (it.dataType != EnumCustomFieldDataType.FORMULA.value)
                    listCustomFields.add(customField)
            }
        } else {
            param?.forEach {
                val edit = editCustomFields.firstOrNull { edit -> edit.customFieldID == it.customFieldID }
                val clone = cloneCustomFields.firstOrNull { clone -> clone.customFieldID == it.customFieldID }
                // Fields found in neither editCustomFields nor cloneCustomFields are left out of
                // the request.
                if (edit == null
                    && clone == null
                ) return@forEach
                // A match in editCustomFields gives an update that keeps server metadata and the
                // passed state; otherwise the field goes out as new, with state 1 and detail ID 0,
                // even while editing.
                var customField = editCustomFields.firstOrNull { edit ->
                    edit.customFieldID == it.customFieldID
                }?.let { _ ->
                    CustomField(
                        customFieldID = it.customFieldID,
                        customFieldName = it.customFieldName,
                        dataType = it.dataType,
                        orderID = it.orderID,
                        customFieldTaskDetailMainID = field?.customFieldTaskDetailID,
                        customFieldTaskIDMain = taskID,
                        currentDetailID = it.currentDetailID,
                        state = state,
                        taskValue = it.taskValue,
                        tenantID = it.tenantID,
                        modifiedDate = it.modifiedDate,
                        createdDate = it.createdDate,
                        createdBy = it.createdBy,
                        permissionsView = it.permissionsView,
                        isActive = true,
                        customFieldTaskDetailID = it.customFieldTaskDetailID,
                        isEdit = false
                    )
                } ?: CustomField(
                    customFieldID = it.customFieldID,
                    customFieldName = it.customFieldName,
                    dataType = it.dataType,
                    orderID = it.orderID,
                    customFieldTaskDetailMainID = field?.customFieldTaskDetailID,
                    customFieldTaskIDMain = taskID,
                    currentDetailID = it.currentDetailID,
                    state = 1,
                    taskValue = it.taskValue,
                    isActive = true,
                    customFieldTaskDetailID = 0,
                    isEdit = false,
                    permissionsView = null
                )
                // Same LIST parsing as the state 1 branch, with an empty list on null.
                if (it.dataType == EnumCustomFieldDataType.LIST.value) {
                    var list = it.value?.let { jsonValue ->
                        MISACommon.convertJsonToList<CustomFieldItemInList>(
                            jsonValue,
                            object : TypeToken<ArrayList<CustomFieldItemInList>>() {}.type
                        )
                    }
                    if (list == null) list = ArrayList()
                    customField.listDetail = list
                }
                // Formula fields are included only when state is 3.
                if (it.dataType != EnumCustomFieldDataType.FORMULA.value || state == 3)
                    listCustomFields.add(customField)
            }
        }
        // If model is null, no request is made and no loading dialog appears.
        model?.async(this,
                TaskAPIClient.newInstance()
                    .saveListCustomFieldToTable(listCustomFields,
                        field?.customFieldID), object : ICallbackResponse<Int> {
                    override fun onStart() {
                        super.onStart()
                        this@AddRowTablePresenter.view.showDialogLoading()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        this@AddRowTablePresenter.view.hideDialogLoading()
                    }

                    // The Int returned by the server is passed to the view unchanged, including
                    // null.
                    override fun onSuccess(response: Int?) {
                        this@AddRowTablePresenter.view.onSuccessSaveListCustomFieldToTable(response)
                    }

                    // The error text, possibly null, is shown as a toast; the dialog is still
                    // hidden by onFinish.
                    override fun onFail(error: String?) { this@AddRowTablePresenter.view.showToastError(error) }
                })
    }
}
