/*
 * Callback for picking one option of a LIST-type custom field. It unchecks every option in the
 * shared listCheck and marks the picked one. It then finds the matching LIST field in the dialog's
 * display config and stores the picked option there as JSON. Finally it redraws that adapter row
 * and reports the change through the listener.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import com.google.gson.Gson

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate

class ListItemSelected(
    private val listCheck: AtomicReference<ArrayList<CustomFieldItemInList>?>,
    private val task: DialogAddTask,
    private val customFieldId: Int,
    private val customFieldPosition: Int,
    private val listener: CustomFieldListener
) : (CustomFieldItemInList) -> Unit {

    override fun invoke(customField: CustomFieldItemInList) {
        
        // The reference may hold null, and then only the passed-in option itself is marked
        // checked.
        listCheck.get()?.forEach { custom ->
            custom.isCheck = false
        }
        customField.isCheck = true

        // only the first item with the same ID gets checked
        listCheck.get()?.firstOrNull { custom -> customField.ID == custom.ID }?.isCheck = true

        // Only configs whose data type is LIST and whose ID equals customFieldId are changed; all
        // others are left untouched.
        task.listConfigCustomViewForDisplay.forEach { cus ->
            if (cus.dataType == EnumCustomFieldDataType.LIST.value
                && cus.customFieldID == customFieldId
            ) {
                // The inner loop only tests that some list item belongs to this field, and break
                // makes the update and listener call happen once per matching config.
                for (item in task.listCustomFieldItemInList!!) {
                    if (item.customFieldId == customFieldId) {
                        val customFieldUpdate = CustomFieldUpdate(
                            customFieldID = cus.customFieldID ?: 0,
                            customFieldName = cus.customFieldName ?: "",
                            currentDataType = EnumCustomFieldDataType.LIST.value,
                            taskValue = Gson().toJson(customField)
                        )
                        cus.customFieldValue = customFieldUpdate.taskValue
                        task.customFieldAdapter.notifyItemChanged(customFieldPosition)
                        listener.onCustomFieldLostFocus(customFieldUpdate)
                        break
                    }
                }
            }
        }
    }
}
