/*
 * Presenter that loads custom field details and paged table rows through TaskAPIClient, and builds
 * and saves one table row of custom field values. Each request goes through model.async with its
 * own callback object, which passes the result on to the view. The paging and save requests show a
 * loading dialog on start and hide it on finish. The detail request shows no dialog. Only a failed
 * save reports its error to the user. All three calls do nothing when model is null.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield

import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.entity.BaseListResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.ITableCustomFieldContact.ITableCustomFieldPresenter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.ITableCustomFieldContact.ITableCustomFieldView

class TableCustomFieldPresenter(view: ITableCustomFieldView, disposable: CompositeDisposable) :
    BasePresenter<ITableCustomFieldView, BaseModel>(view, disposable), ITableCustomFieldPresenter {
    override fun createModel(): BaseModel = BaseModel()

    //getData
    override fun getCustomFieldDetail(body: CustomField) {
        // No loading dialog here, and onFail is empty, so on error the view gets no callback at
        // all.
        model?.async(this, TaskAPIClient.newInstance().getCustomFieldDetail(body),
            object : ICallbackResponse<ArrayList<CustomField>> {
                override fun onSuccess(response: ArrayList<CustomField>?) {
                    view.onSuccessCustomFieldDetail(response)
                }

                override fun onFail(error: String?) {}
            })
    }

    override fun getPagingTable(param: BaseParams) {
        model?.async(this, TaskAPIClient.newInstance().getPagingTable(param),
            object : ICallbackResponse<BaseListResponse<CustomField>> {
                override fun onStart() {
                    super.onStart()
                    view.showDialogLoading()
                }

                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: BaseListResponse<CustomField>?) {
                    // Only pageData is passed on. It is null when the response itself is null.
                    view.onSuccessPagingTable(response?.pageData)
                }

                override fun onFail(error: String?) {}
            })
    }

    /**
     * state becomes each item's actionType. countRow is both the row ID and the filter on orderID.
     * taskID becomes attachmentDetailID. The parent customField supplies the detail ID shared by
     * all items.
     */
    override fun saveListCustomFieldToTable(
        param: ArrayList<CustomField>?,
        countRow: Int?,
        state: Int,
        taskID: Int?,
        customField: CustomField?
    ) {
        // If param is null or empty this list stays empty, and the save request below still runs
        // with it.
        var listCustomFields = ArrayList<CustomField?>()
        if (param?.isNotEmpty() == true) {
            for (i in param) {
                val dataType = i.dataType
                val customFieldID = i.customFieldID
                val customFieldTaskDetailID = i.customFieldTaskDetailID
                val customFieldName = i.customFieldName
                // Taken from the parent field, so every built item gets the same
                // customFieldTaskDetailID.
                val checkListID = customField?.customFieldTaskDetailID
                val permissionsView = i.permissionsView
                val tenantID = i.tenantID
                val createdDate = i.createdDate
                val modifiedDate = i.modifiedDate
                val createdBy = i.createdBy
                val value = i.taskValue
                val currentDetailID = i.currentDetailID
                // The item's own customFieldTaskDetailID moves to customFieldGroupTaskDetailID,
                // while customFieldTaskDetailID gets the parent's ID. isCreateNew is always true.
                val customFieldData  = CustomField(customFieldID = customFieldID,
                    customFieldName = customFieldName, dataType = dataType, tableRowID = countRow,
                    attachmentDetailID = taskID, modifiedDate = modifiedDate, createdDate = createdDate,
                    customFieldGroupTaskDetailID = customFieldTaskDetailID, currentDetailID = currentDetailID,
                    permissionsView = permissionsView, tenantID = tenantID, createdBy = createdBy,
                    actionType = state, taskValue = value,
                    customFieldTaskDetailID = checkListID, isCreateNew = true)
                // LIST fields carry their entries as a JSON string in value, which is parsed into
                // listDetail. A null value yields an empty list.
                if (i.dataType == EnumCustomFieldDataType.LIST.value) {
                    val type = object : TypeToken<ArrayList<CustomFieldItemInList>>() {}.type
                    customFieldData.listDetail = i.value?.let { MISACommon.convertJsonToList(it, type) }
                        ?: kotlin.collections.ArrayList()
                }
                // Keeps only fields of the requested row. For example, countRow 3 keeps items with
                // orderID 3. A null countRow keeps only items whose orderID is null.
                if (i.orderID == countRow) {
                    listCustomFields.add(customFieldData)
                }
            }
        }
        // The parent field's customFieldID is sent alongside the filtered list. It is null when
        // customField is null.
        model?.async(this,TaskAPIClient.newInstance().saveListCustomFieldToTable(listCustomFields, customField?.customFieldID),
            object : ICallbackResponse<Int> {
                override fun onStart() {
                    super.onStart()
                    view.showDialogLoading()
                }

                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: Int?) {
                    view.onSuccessSaveListCustomFieldToTable(response)
                }

                // Unlike the load requests, a failed save shows the error text as a toast.
                override fun onFail(error: String?) { view.showToastError(error) }
            })
    }

}
