/*
 * Applies an organization selection to a custom field. The chosen list is stored as JSON in the
 * field's value, only that row of the adapter is redrawn, and the same value is passed to the
 * fragment's postCustomField.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import com.google.gson.Gson

import java.util.ArrayList

import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate

class OrganizationSelectedHandler(
    private val customField: CustomField,
    private val fragment: TaskDetailFragment,
    private val position: Int,
) : (ArrayList<OrganizationEntity>?) -> Unit {
    override fun invoke(organizationList: ArrayList<OrganizationEntity>?) {
        // Gson serializes a null list as the text null, so a null list still produces a value.
        customField.customFieldValue = Gson().toJson(organizationList)
        fragment.customFieldAdapter.notifyItemChanged(position)
        val customFieldPost = CustomFieldUpdate(
            customField.customFieldID ?: 0,
            customField.customFieldName,
            customField.dataType ?: EnumCustomFieldDataType.TEXT.value,
            customField.customFieldValue
        )
        fragment.postCustomField(customFieldPost)
    }


}
