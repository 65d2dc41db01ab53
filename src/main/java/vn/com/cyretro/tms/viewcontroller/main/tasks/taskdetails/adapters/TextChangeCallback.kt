/*
 * Turns text from a custom field row into a CustomFieldUpdate and reports it through the adapter
 * callback. A null ID becomes 0 and a null data type is treated as TEXT. The text is converted by
 * the adapter's getTaskValue for that type.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate

class TextChangeCallback(private val customField: CustomField, private val adapter: CustomFieldAdapter) : CustomFieldAdapter.IViewHolderTextChangeCallback {
    /**
     * Reports every time, even when the value is unchanged.
     */
    override fun onDoneKeyboard(pos: Int, text: String) {
        val customFieldUpdate = CustomFieldUpdate(
            customField.customFieldID ?: 0, customField.customFieldName,
            customField.dataType ?: EnumCustomFieldDataType.TEXT.value,  adapter.getTaskValue(
                customField.dataType
                    ?: EnumCustomFieldDataType.TEXT.value,
                text
            )
        )
        adapter.adapterCallback.onCustomFieldLostFocus(customFieldUpdate)
    }

    override fun onLostFocus(pos: Int, text: String) {
        // Reports only when the converted value differs from oldCustomFieldValue, so leaving an
        // unchanged field sends nothing.
        if (customField.oldCustomFieldValue != adapter.getTaskValue(
                customField.dataType
                    ?: EnumCustomFieldDataType.TEXT.value, text
            )
        ) {
            val customFieldUpdate = CustomFieldUpdate(
                customField.customFieldID ?: 0, customField.customFieldName,
                customField.dataType ?: EnumCustomFieldDataType.TEXT.value,  adapter.getTaskValue(
                    customField.dataType
                        ?: EnumCustomFieldDataType.TEXT.value,
                    text
                )
            )
            adapter.adapterCallback.onCustomFieldLostFocus(customFieldUpdate)
        }
    }
}
