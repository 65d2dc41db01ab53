/*
 * Handles a pick from a list-type custom field. It moves the check mark in selectedItems to the
 * picked item, then finds the matching LIST field in the fragment's display config. It reports the
 * picked item, serialized as JSON, as that field's new value. selectedItems is read at each call,
 * so the list it holds at that moment is used, and when it holds null the check-mark steps are
 * skipped.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import com.google.gson.Gson

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate

class ListItemSelectedHandler(
    private val selectedItems: AtomicReference<ArrayList<CustomFieldItemInList>?>,
    private val fragment: TaskDetailFragment,
    private val customFieldId: Int,
    private val position: Int,
    private val listener: CustomFieldLostFocusHandler,
) :
    (CustomFieldItemInList) -> Unit {
    override fun invoke(selectItemInList: CustomFieldItemInList) {

        // Picking the item that is already checked returns early, so the same value is not
        // reported again.
        if (selectedItems.get()?.any { it.isCheck && it.ID == selectItemInList.ID } == true) {
            return
        }
        selectedItems.get()?.forEach {
            it.isCheck = false
        }
        selectItemInList.isCheck = true
        // The picked object is checked directly, and the list entry with the same ID is checked
        // too, so the list shows the selection.
        selectedItems.get()?.find { selectItemInList.ID == it.ID }?.isCheck = true
        //xử lý sự kiện khi click vào danh sách
        fragment.listConfigCustomViewForDisplay.forEach { itemCustom ->
            if (itemCustom.dataType != EnumCustomFieldDataType.LIST.value) return@forEach
            if (itemCustom.customFieldID == customFieldId) {
                // This throws if listCustomFieldItemInList is null. The loop only confirms that
                // some item belongs to this field, and the break keeps it to one update per
                // matching field.
                for (itemList in fragment.listCustomFieldItemInList!!) {
                    if (itemList.customFieldId == customFieldId) {
                        val postCustomField = CustomFieldUpdate(
                            itemCustom.customFieldID ?: 0,
                            itemCustom.customFieldName ?: "",
                            EnumCustomFieldDataType.LIST.value,
                            Gson().toJson(selectItemInList),
                            itemCustom.permissions,
                            itemCustom.value,
                            true,
                            returnFormulaType = itemCustom.returnFormulaType,
                            permissionsView = itemCustom.permissionsView ?: ""
                        )
                        // The value is set before this row is redrawn so the row shows the new
                        // selection. Only after that does the listener receive the update.
                        itemCustom.customFieldValue = postCustomField.taskValue
                        fragment.customFieldAdapter.notifyItemChanged(position)
                        listener.onCustomFieldLostFocus(postCustomField)
                        break
                    }
                }
            }
        }
    }
}
