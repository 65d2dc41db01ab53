/*
 * Callback for an organization-type custom field. It serializes the chosen organizations to JSON
 * into the field and refreshes every row of the custom-field adapter. It then records the change
 * in the dialog's pending-update list, creating that list on first use.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import com.google.gson.Gson

import java.util.ArrayList

import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate

class OrganizationsSelected(
    private val customField: CustomField,
    private val task: DialogAddTask
) :
    (ArrayList<OrganizationEntity>?) -> Unit {

    override fun invoke(organizationEntity: ArrayList<OrganizationEntity>?) {
        customField.customFieldValue = Gson().toJson(organizationEntity)
        task.customFieldAdapter.notifyDataSetChanged()
        // A missing ID becomes 0, and a missing data type falls back to TEXT.
        val customFieldUpdate = CustomFieldUpdate(
            customFieldID = customField.customFieldID ?: 0,
            customFieldName = customField.customFieldName,
            currentDataType = customField.dataType ?: EnumCustomFieldDataType.TEXT.value,
            taskValue = customField.customFieldValue
        )
        if (task.listCustomFieldWithDataForUpdate == null) {
            task.listCustomFieldWithDataForUpdate = kotlin.collections.ArrayList()
        }
        // When the list is still empty, the new entry is simply added.
        if (task.listCustomFieldWithDataForUpdate.isNullOrEmpty()) {
            task.listCustomFieldWithDataForUpdate?.add(customFieldUpdate)
        } else {
            // Entries with the same ID take the new value. At the first entry with a different ID,
            // the update is appended and the loop stops, but only when task.isExist reports false.
            for (customFieldUpdateItem in task.listCustomFieldWithDataForUpdate!!) {
                if (customFieldUpdateItem.customFieldID == customFieldUpdate.customFieldID) {
                    customFieldUpdateItem.taskValue = customFieldUpdate.taskValue
                } else if (!task.isExist(
                        customFieldUpdate,
                        task.listCustomFieldWithDataForUpdate
                    )
                ) {
                    task.listCustomFieldWithDataForUpdate?.add(customFieldUpdate)
                    break
                }
            }
        }
    }
}
