/*
 * Keeps a custom field's filterValue in step with the text of a number filter after each edit, in
 * a way chosen by the field's data type. For a percent field, a value above 100 is written back as
 * "100" into the edtNumber view found under view.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter

class NumberFilterWatcher(
    private val customField: CustomFieldFilter,
    private val view: View
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // A data type other than these four matches no branch and leaves filterValue unchanged.
        when (customField.dataType) {
            EnumCustomFieldDataType.DECIMAL.value,
            EnumCustomFieldDataType.NUMBER_RANDOM.value,
            EnumCustomFieldDataType.FORMULA.value -> {
                customField.filterValue = s.toString()
            }
            EnumCustomFieldDataType.PERCENT.value -> {
                try {
                    var number = s.toString()
                    // The minus sign and comma are changed only for the check, so "-150,5" is
                    // compared as 150.5 while filterValue later gets the raw "-150,5".
                    number = number.replace("-", "")
                    number = number.replace(",", ".")
                    val edtNumber = view.findViewById<EditText>(R.id.edtNumber)
                    // Percent values are capped at 100
                    if (number.isNotEmpty() && number.toDouble() > 100) {
                        edtNumber.setText("100")
                        edtNumber.setSelection(edtNumber.length())
                        return
                    }

                } catch (ex: Exception) {
                    MISACommon.handleException(ex)
                }
                customField.filterValue = s.toString()
            }
        }
    }
}
