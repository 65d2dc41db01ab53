/*
 * Handles the callbacks of the custom field list on the add-task screen, writing each edit back
 * into the DialogAddTask it was built with. Edits reach the dialog's
 * listCustomFieldWithDataForUpdate through onCustomFieldLostFocus. For list-type fields,
 * onUpdateListCustomFieldListType caches the items, with their check marks, in
 * listCustomFieldItemInList, and showDialog later reads that cache to open the picker. Date and
 * organization fields open their own pickers and hand DateSelected or OrganizationsSelected the
 * field and the dialog as receivers of the choice. Both dialog lists must be non-null when
 * onUpdateListCustomFieldListType and showDialog run, because they are dereferenced with !!.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import android.view.View
import java.lang.reflect.Type
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.CustomFieldListDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.CustomFieldAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit.ProcessChooseOrganizationFragment

class AddTaskCustomFieldCallback(val dialog: DialogAddTask) : CustomFieldAdapter.ICallback {
    override fun chooseDate(customField: CustomField) {
        val addTaskDateDialog = DialogChooseSingleDate()
        // The picker starts at the current time when the field holds no value. Otherwise the
        // stored value goes through DateTimeUtil.formatDateString with the offset pattern and then
        // through convertStringToDate. If formatting gives null, the picker is given null.
        addTaskDateDialog.setCurrentDate(if (customField.customFieldValue.isNullOrEmpty()) {
            Date()
        } else {
            DateTimeUtil.formatDateString(
                customField.customFieldValue,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )?.let {
                DateTimeUtil.convertStringToDate(
                    it
                )
            }
        })

        // DateSelected gets both the field and the dialog, so the chosen date is handled outside
        // this class.
        addTaskDateDialog.setConsumer(DateSelected(customField, dialog))
        addTaskDateDialog.show(dialog.parentFragmentManager)
    }

    override fun clickOrganization(customField: CustomField, adapterPosition: Int) {
        super.clickTable(customField)

        // The organization picker is pushed as a fragment only when the host activity is
        // AloneFragmentActivity; in any other host the click does nothing beyond the super call.
        if (dialog.activity is AloneFragmentActivity) {
            val organizationStr = customField.customFieldValue
            val fragmentChooseOrganization =
                ProcessChooseOrganizationFragment(
                    true,
                    (if (organizationStr != null) {
                        val listOrganizationType: Type =
                            OrganizationListTypeToken().type
                        MISACommon.convertJsonToList(
                            organizationStr,
                            listOrganizationType
                        )
                    } else null) ?: arrayListOf(),
                    customField.customFieldName,
                    OrganizationsSelected(customField, dialog)
                )
            dialog.addFragment(fragmentChooseOrganization)
        }
    }

    override fun clickTable(customField: CustomField) {
        super.clickTable(customField)
        // Shows the validate_number_random_table text as an error toast; nothing happens when the
        // dialog is detached and has no context.
        dialog.context?.let {
            dialog.context?.getString(R.string.validate_number_random_table)?.let { it1 ->
                MISACommon.showToastError(context = it, it1)
            }
        }
    }

    override fun onCustomFieldLostFocus(customFieldUpdate: CustomFieldUpdate) {
        // Recreates the list if it was set to null, so the new value always has somewhere to go.
        if (dialog.listCustomFieldWithDataForUpdate == null) {
            dialog.listCustomFieldWithDataForUpdate = arrayListOf()
        }
        // The first value simply goes in. Otherwise each entry with the same customFieldID takes
        // the new taskValue. On the first entry with another ID, the update is appended if no
        // entry has its ID yet, and the loop stops right after the add because the list it
        // iterates has just grown.
        if (dialog.listCustomFieldWithDataForUpdate.isNullOrEmpty()) {
            dialog.listCustomFieldWithDataForUpdate?.add(customFieldUpdate)
        } else {
            for (item in dialog.listCustomFieldWithDataForUpdate!!) {
                if (item.customFieldID == customFieldUpdate.customFieldID) {
                    item.taskValue = customFieldUpdate.taskValue
                } else {
                    if (!dialog.isExist(customFieldUpdate, dialog.listCustomFieldWithDataForUpdate)) {
                        dialog.listCustomFieldWithDataForUpdate?.add(customFieldUpdate)
                        break
                    }
                }
            }
        }
        // Normalizes the stored value of this field by data type. TEXT strips one pair of
        // surrounding quotes, so "abc" in quotes becomes abc. DECIMAL drops dots and turns commas
        // into dots, so 1.234,5 becomes 1234.5.
        dialog.listCustomFieldWithDataForUpdate?.filter { it.customFieldID == customFieldUpdate.customFieldID }?.forEach {
            if (it.currentDataType == EnumCustomFieldDataType.TEXT.value) {
                val value = it.taskValue
                val value1 = value?.replace(
                    Regex("\"(.+)\""),
                    "\$1"
                )
                it.taskValue = value1
            } else if (it.currentDataType == EnumCustomFieldDataType.DECIMAL.value) {
                val value =
                    it.taskValue?.replace(".", "")
                        ?.replace(",", ".")
                it.taskValue = value
            }
        }
    }

    override fun onUpdateListCustomFieldListType(
        string: String?,
        customFieldId: Int
    ) {    // Xử lý props listType của taskValue cho list
        // Xử lý khi có các item check
        // Tái tạo lại listTask, so sánh lại ở taskValue
        var taskValue = string
        // A null list string is replaced by an empty string before parsing.
        if (taskValue == null) {
            taskValue = ""
        }
        val listType: Type = CustomFieldItemListType().type
        val listCurrentCustomFieldItemList: ArrayList<CustomFieldItemInList> =
            MISACommon.convertJsonToList(taskValue, listType)
        val customFieldListWithListData =
            DialogAddTask.CustomFieldListWithListData(
                listCurrentCustomFieldItemList,
                customFieldId
            )
        // Finds the saved update for this field and marks as checked each item whose ID equals the
        // ID of the single item parsed from that update's taskValue. Only the first matching
        // update is used.
        for (customFieldUpdate in dialog.listCustomFieldWithDataForUpdate!!) {
            if (customFieldListWithListData.customFieldId == customFieldUpdate.customFieldID) {
                customFieldListWithListData.list?.forEach { customFieldItem ->
                    val customFieldItemListInUpdate =
                        MISACommon.convertJsonToObject(
                            customFieldUpdate.taskValue ?: "",
                            CustomFieldItemInList::class.java
                        )
                    customFieldItem.isCheck =
                        customFieldItem.ID == customFieldItemListInUpdate.ID
                }
                break
            }
        }
        // The parsed items are cached only when no entry for this field ID exists yet, so a later
        // call for the same field leaves the first cached list in place.
        if (!dialog.isExist(
                (customFieldListWithListData),
                dialog.listCustomFieldItemInList
            )
        ) {
            dialog.listCustomFieldItemInList?.add(customFieldListWithListData)
        }
    }

    override fun removeOrganization(field: CustomField, i: Int) {
        super.removeOrganization(field, i)
    }

    override fun showDialog(
        v: View,
        listInString: String?,
        name: String,
        customFieldId: Int,
        pos: Int
    ) {
        dialog.context?.let { context ->
            val fragmentManager = dialog.parentFragmentManager
            // ListItemSelected receives the same holder the picker is opened with. The holder
            // stays empty when no cached entry matches customFieldId.
            val items = AtomicReference<ArrayList<CustomFieldItemInList>?>()
            for (item in dialog.listCustomFieldItemInList!!) {
                if (customFieldId == item.customFieldId) {
                    items.set(item.list)
                    break
                }
            }
            val fragment: BaseDialogFragment = CustomFieldListDialog(
                c = context,
                list = items.get(),
                dialogTitle = name,
                ListItemSelected(
                    items,
                    dialog,
                    customFieldId,
                    pos,
                    this
                )
            )
            fragment.show(fragmentManager)
        }
    }

    override fun showPermissionWarning() {
        dialog.showToastError(dialog.getString(R.string.no_permission))
    }
}
