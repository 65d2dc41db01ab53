/*
 * Caps percent-type custom field input at 100 while the user types, and leaves other data types
 * untouched. When the normalized text exceeds 100, the row's edtValue is overwritten with "100"
 * and the cursor is moved to the end.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField

class PercentInputWatcher(private val customField: CustomField, private val holder: CustomFieldAdapter.ViewHolder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(e: Editable?) {
        try {
            if (customField.dataType == EnumCustomFieldDataType.PERCENT.value) {
                // Minus signs are dropped and commas are read as decimal points, so "1,5" parses
                // as 1.5 and "-150" as 150, which is then capped.
                val input = e.toString()
                    .replace("-", "")
                    .replace(",", ".")
                if (input.isNotEmpty() && input.toDouble() > 100) {
                    // setText fires this watcher again, but "100" is not above 100, so the second
                    // pass changes nothing.
                    holder.itemView.findViewById<EditText>(R.id.edtValue).setText("100")
                    holder.itemView.findViewById<EditText>(R.id.edtValue).setSelection(holder.itemView.findViewById<EditText>(R.id.edtValue).length())
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
