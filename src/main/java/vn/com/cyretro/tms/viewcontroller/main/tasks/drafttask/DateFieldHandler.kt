/*
 * Turns a picked date into a dd/MM/yyyy string and stores it on the custom field. It then puts the
 * value into the dialog's pending update list, adding the list if it is null. Finally it
 * normalizes text and decimal entries across that list and refreshes the field adapter.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import java.util.Calendar

import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.utils.DateTimeUtil

class DateFieldHandler(
    private val field: CustomField,
    private val task: DialogAddDraftTask
) : (Calendar) -> Unit {
    /**
     * Đổ dữ liệu cho trường ngày tháng năm
     */
    override fun invoke(calendar: Calendar) {
        val strDate = DateTimeUtil.convertDateToString(calendar.time, "dd/MM/yyyy")
        val update = CustomFieldUpdate(
            field.customFieldID ?: 0,
            field.customFieldName,
            field.dataType ?: EnumCustomFieldDataType.TEXT.value,
            strDate
        )

        field.customFieldValue = strDate

        // The list may be null, so it is created before anything is added.
        if (task.listCustomFieldWithDataForUpdate == null) {
            task.listCustomFieldWithDataForUpdate = arrayListOf()
        }
        if (!task.listCustomFieldWithDataForUpdate.isNullOrEmpty()) {
            for (item in task.listCustomFieldWithDataForUpdate!!) {
                // A matching ID takes the new value in place.
                if (item.customFieldID == update.customFieldID) {
                    item.taskValue = update.taskValue
                    continue
                }
                // A non-matching item appends the update only if isExist finds no match, and the
                // loop stops after that append.
                if (!task.isExist(update, task.listCustomFieldWithDataForUpdate)) {
                    task.listCustomFieldWithDataForUpdate?.add(update)
                    break
                }
            }
        } else {
            task.listCustomFieldWithDataForUpdate?.add(update)
        }

        // Chuẩn hoá giá trị kiểu văn bản và số thập phân
        task.listCustomFieldWithDataForUpdate?.forEach {
            if (it.currentDataType == EnumCustomFieldDataType.TEXT.value) {
                // Strips one pair of surrounding quotes and then re-encodes with toJson, so
                // "\"abc\"" becomes toJson of abc.
                it.taskValue = it.taskValue?.replace(Regex("\"(.+)\""), "$1")?.toJson()
            } else if (it.currentDataType == EnumCustomFieldDataType.DECIMAL.value && it.taskValue?.contains(",") == true) {
                // Converts a comma decimal to a dot decimal, so 1.234,5 becomes 1234.5.
                it.taskValue = it.taskValue?.replace(".", "")?.replace(",", ".")
            }
        }

        task.customFieldAdapter.notifyDataSetChanged()
    }
}
