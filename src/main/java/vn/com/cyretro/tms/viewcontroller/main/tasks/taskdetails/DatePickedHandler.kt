/*
 * Turns a date chosen in a picker into a custom field update. The calendar is formatted as
 * day/month/year text and passed to the fragment's postCustomField. The text is then stored on the
 * field, and the whole adapter is redrawn.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import java.util.Calendar

import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * Xử lý khi chọn được ngày thành công
 */
class DatePickedHandler(
    private val customField: CustomField,
    private val fragment: TaskDetailFragment,
) : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {
        val customFieldValue = DateTimeUtil.convertDateToString(calendar.time, "dd/MM/yyyy")
        // A missing ID falls back to 0, and a missing data type falls back to the TEXT value.
        val customFieldPost = CustomFieldUpdate(
            customField.customFieldID ?: 0,
            customField.customFieldName,
            customField.dataType ?: EnumCustomFieldDataType.TEXT.value,
            customFieldValue
        )
        fragment.postCustomField(customFieldPost)
        customField.customFieldValue = customFieldValue
        fragment.customFieldAdapter.notifyDataSetChanged()
    }

}
