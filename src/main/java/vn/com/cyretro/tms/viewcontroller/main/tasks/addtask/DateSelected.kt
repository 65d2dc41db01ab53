/*
 * Turns a picked calendar date into a "dd/MM/yyyy" string, writes it onto the given custom field
 * and records it in the add-task dialog's pending update list, then redraws the dialog's field
 * list. The class is a function from Calendar to Unit, so an instance can be passed wherever such
 * a date-picked callback is expected. It changes the field and the dialog's list directly.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import java.util.Calendar

import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.utils.DateTimeUtil

class DateSelected(
    private val customField: CustomField,
    private val task: DialogAddTask
) : (Calendar) -> Unit {

    override fun invoke(calendar: Calendar) {
        val valueToUpdate = DateTimeUtil.convertDateToString(
            calendar.time,
            "dd/MM/yyyy"
        )
        val customFieldUpdate = CustomFieldUpdate(
            customFieldID = customField.customFieldID ?: 0,
            customFieldName = customField.customFieldName,
            currentDataType = customField.dataType ?: EnumCustomFieldDataType.TEXT.value,
            taskValue = valueToUpdate
        )
        customField.customFieldValue = valueToUpdate
        // The list is created on first use so the first picked date has somewhere to go.
        if (task.listCustomFieldWithDataForUpdate == null) {
            task.listCustomFieldWithDataForUpdate = kotlin.collections.ArrayList()
        }
        if (task.listCustomFieldWithDataForUpdate.isNullOrEmpty()) {
            task.listCustomFieldWithDataForUpdate?.add(customFieldUpdate)
        } else {
            // An entry with the same ID takes the new value. At the first entry with another ID,
            // the update is added if isExist returns false, and the loop then stops, so iteration
            // ends right after the list changes.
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
        // The update is then normalised by type. For DECIMAL, "1.234,5" becomes "1234.5". For
        // TEXT, surrounding double quotes are stripped before toJson is applied.
        task.listCustomFieldWithDataForUpdate?.filter { it.customFieldID == customFieldUpdate.customFieldID }?.forEach { fieldUpdate ->
            if (fieldUpdate.currentDataType == EnumCustomFieldDataType.TEXT.value) {
                fieldUpdate.taskValue =
                    fieldUpdate.taskValue?.replace("\"(.+)\"".toRegex(), "$1")?.toJson()
            } else if (fieldUpdate.currentDataType == EnumCustomFieldDataType.DECIMAL.value) {
                fieldUpdate.taskValue =
                    fieldUpdate.taskValue?.replace(".", "")?.replace(",", ".")
            }
        }
        // The adapter is refreshed so the list shows the new value.
        task.customFieldAdapter.notifyDataSetChanged()
    }
}
