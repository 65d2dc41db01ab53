/*
 * Copies typed text into a custom-field filter as the user edits. Only EMAIL and TEXT fields take
 * the value; input for other data types is ignored.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import android.text.Editable
import android.text.TextWatcher
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter

class TextFilterWatcher(
    private val customField: CustomFieldFilter,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        when (customField.dataType) {
            EnumCustomFieldDataType.EMAIL.value,
            EnumCustomFieldDataType.TEXT.value -> {
                // Runs after every edit, so filterValue always holds the full current text, not
                // just the change.
                customField.filterValue = s.toString()
            }
        }
    }
}
