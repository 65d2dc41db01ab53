/*
 * Handles picking one entry of a list-type custom field. It first marks the chosen entry in the
 * list held by the AtomicReference. It then writes the choice as JSON onto the matching field of
 * the dialog's display configuration, redraws that row and passes the update to the listener.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import com.google.gson.Gson

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate

class ListItemSelectHandler(
    private val ref: AtomicReference<ArrayList<CustomFieldItemInList>?>,
    private val task: DialogAddDraftTask,
    private val customFieldId: Int,
    private val position: Int,
    private val listener: CustomFieldListener
) : (CustomFieldItemInList) -> Unit {
    /**
     * Chọn item trong List
     */
    override fun invoke(selectItemInList: CustomFieldItemInList) {
        // Clearing every flag first leaves the chosen entry as the only checked one in the list.
        ref.get()?.forEach { it.isCheck = false }
        selectItemInList.isCheck = true
        // The selected object may not be the list's own instance, so the first entry with the same
        // ID is checked as well.
        ref.get()?.let { list ->
            for (item in list) {
                if (selectItemInList.ID == item.ID) {
                    item.isCheck = true
                    break
                }
            }
        }
        for (field in task.listConfigCustomViewForDisplay) {
            if (field.dataType == EnumCustomFieldDataType.LIST.value && field.customFieldID == customFieldId) {
                // The list must be non-null here. The inner loop only confirms that some item
                // belongs to this field, and the update it builds does not depend on which item
                // matched.
                for (data in task.listCustomFieldItemInList!!) {
                    if (data.customFieldId == customFieldId) {
                        val update = CustomFieldUpdate(
                            field.customFieldID ?: 0,
                            field.customFieldName ?: "",
                            EnumCustomFieldDataType.LIST.value,
                            Gson().toJson(selectItemInList)
                        )
                        field.customFieldValue = update.taskValue
                        task.customFieldAdapter.notifyItemChanged(position)
                        listener.onCustomFieldLostFocus(update)
                        break
                    }
                }
            }
        }
    }
}
