/*
 * Works as the callback for an organization custom field. It stores the picked organizations as
 * JSON on the field and redraws the whole custom-field list. It then records the change in the
 * dialog's list of pending updates, creating that list on first use.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import com.google.gson.Gson

import java.util.ArrayList

import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate

class OrganizationFieldHandler(
    private val field: CustomField,
    private val task: DialogAddDraftTask
) : (ArrayList<OrganizationEntity>?) -> Unit {
    /**
     * Cập nhật dữ liệu cho trường đơn vị
     */
    override fun invoke(listOrganizationSelect: ArrayList<OrganizationEntity>?) {
        // A null selection is serialized by Gson as the text null.
        field.customFieldValue = Gson().toJson(listOrganizationSelect)
        task.customFieldAdapter.notifyDataSetChanged()
        val update = CustomFieldUpdate(
            field.customFieldID ?: 0,
            field.customFieldName,
            field.dataType ?: EnumCustomFieldDataType.TEXT.value,
            field.customFieldValue
        )

        if (task.listCustomFieldWithDataForUpdate == null) {
            task.listCustomFieldWithDataForUpdate = arrayListOf()
        }
        // An entry with the same ID takes the new value. Otherwise the update is appended once, as
        // soon as an entry without a match is reached and the dialog's isExist check reports no
        // existing entry for it.
        if (!task.listCustomFieldWithDataForUpdate.isNullOrEmpty()) {
            for (item in task.listCustomFieldWithDataForUpdate!!) {
                if (item.customFieldID == update.customFieldID) {
                    item.taskValue = update.taskValue
                    continue
                }
                if (!task.isExist(update, task.listCustomFieldWithDataForUpdate)) {
                    task.listCustomFieldWithDataForUpdate?.add(update)
                    break
                }
            }
        } else {
            task.listCustomFieldWithDataForUpdate?.add(update)
        }
    }
}
