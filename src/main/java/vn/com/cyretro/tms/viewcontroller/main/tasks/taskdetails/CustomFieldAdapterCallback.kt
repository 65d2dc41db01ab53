/*
 * Turns the custom field adapter's row events on the task detail screen into date pickers, child
 * fragments, list dialogs and saves through TaskDetailFragment. Edited values reach
 * fragment.postCustomField either directly or through handler objects built with the field and the
 * fragment. List-type fields use two lists owned by the fragment. listCustomFieldItemInList caches
 * parsed options per field id and is filled by onUpdateListCustomFieldListType.
 * listCustomFieldWithDataForUpdate holds the current values used to mark the selected option.
 * showDialog reads that cache, so a field with no cached entry opens with null items.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.util.Log
import android.view.View
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.CustomFieldAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit.ProcessChooseOrganizationFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.TableCustomFieldFragment

/**
 * @Description: xử lý sự kiện liên quan đến custom field
 */
internal class CustomFieldAdapterCallback(private val fragment: TaskDetailFragment) : CustomFieldAdapter.ICallback {

    override fun chooseDate(customField: CustomField) {
        val dialog = DialogChooseSingleDate()
        // An empty value opens the picker on today's date. Otherwise the stored timestamp is
        // reformatted and converted, and a null from formatting leaves the date null.
        val date = if (customField.customFieldValue.isNullOrEmpty()) Date()
        else DateTimeUtil.formatDateString(customField.customFieldValue, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                ?.let { DateTimeUtil.convertStringToDate(it) }
        dialog.setCurrentDate(date)
        dialog.setConsumer(DatePickedHandler(customField, fragment))
        dialog.show(fragment.parentFragmentManager)
    }

    override fun clickOrganization(customField: CustomField, adapterPosition: Int) {
        super.clickTable(customField)
        // Organization and table pickers open only inside AloneFragmentActivity; elsewhere the
        // click does nothing more.
        if (fragment.activity is AloneFragmentActivity) {
            val type = OrganizationListTypeToken().type
            // The stored value is a JSON array of organizations; a null value starts the picker
            // with an empty list.
            fragment.addFragment(ProcessChooseOrganizationFragment(
                    true, customField.customFieldValue?.let { MISACommon.convertJsonToList(it, type) }
                    ?: ArrayList(), customField.customFieldName,
                    OrganizationSelectedHandler(customField, fragment, adapterPosition)))
        }
    }

    override fun clickTable(customField: CustomField) {
        super.clickTable(customField)
        if (fragment.activity is AloneFragmentActivity)
            fragment.addFragment(TableCustomFieldFragment
                    .newInstance(customField, fragment.mPresenter.responseDataDetail))
    }

    override fun onCustomFieldLostFocus(customFieldUpdate: CustomFieldUpdate) {
        Log.e("customFieldUpdate","${customFieldUpdate.taskValue}")
        fragment.postCustomField(customFieldUpdate)
    }

    override fun onUpdateListCustomFieldListType(string: String?, customFieldId: Int) {
        // A null list string is parsed as an empty string.
        val listStringRc = string ?: ""
        val type2 = CustomFieldItemListTypeToken().type
        val listCustomFieldItem: ArrayList<CustomFieldItemInList> = MISACommon.convertJsonToList<CustomFieldItemInList>(listStringRc, type2)
        val customFieldData = TaskDetailFragment.CustomFieldListWithListData(listCustomFieldItem, customFieldId)
        /** gán giá trị selected */
        for (update in fragment.listCustomFieldWithDataForUpdate!!) {
            if (customFieldData.customFieldId == update.customFieldID) {
                customFieldData.list?.forEach { item ->
                    val customFieldItemSelected = MISACommon.convertJsonToObject(update.taskValue
                            ?: "", CustomFieldItemInList::class.java)
                    val isSelected = item.ID == customFieldItemSelected.ID
                    item.isCheck = isSelected
                }
                break
            }
        }
        // The parsed entry is added to the cache only when fragment.isExist reports it absent.
        if (!fragment.isExist(customFieldData, fragment.listCustomFieldItemInList)) {
            fragment.listCustomFieldItemInList?.add(customFieldData)
        }
    }

    override fun removeOrganization(customField: CustomField, adapterPosition: Int) {
        // Sends the field's current value as it stands, using id 0 and the TEXT data type when
        // those are null.
        val customFieldUpdate = CustomFieldUpdate(customField.customFieldID
                ?: 0, customField.customFieldName, customField.dataType
                ?: EnumCustomFieldDataType.TEXT.value, customField.customFieldValue)
        fragment.postCustomField(customFieldUpdate)
    }

    override fun showDialog(v: View, listInString: String?, name: String, customFieldId: Int, pos: Int) {
        fragment.context?.let {
            val fmManager = fragment.parentFragmentManager
            // The holder is shared with ListItemSelectedHandler, so the handler works on the same
            // option list found here.
            val listItem = AtomicReference<ArrayList<CustomFieldItemInList>?>()
            for (data in fragment.listCustomFieldItemInList!!) {
                if (customFieldId == data.customFieldId) {
                    listItem.set(data.list)
                    break
                }
            }
            val customDialog = CustomFieldListDialog(it, listItem.get(), name,
                    ListItemSelectedHandler(listItem, fragment, customFieldId, pos, this))
            customDialog.show(fmManager)
        }
    }

    override fun showPermissionWarning() {
        // The toast appears only when checkFinishTaskSetting returns true for the current task.
        if (MISACommon.checkFinishTaskSetting(fragment.mPresenter.taskDetail, fragment.context)) {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }

}
