/*
 * Receives the condition chosen in ConditionBottomSheet, stores it on the custom field, and asks
 * the fragment's adapter to redraw that field's row.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.CallBackCondition
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.EnumFilterCondition

class ConditionSelectHandler(
    private val fragment: CustomFieldFragment
) : CallBackCondition {
    override fun callBackCondition(customField: CustomFieldFilter?, condition: EnumFilterCondition?) {
        // A null condition is stored as it is, which clears the field's condition.
        customField?.condition = condition
        fragment.adapter.notifyItemChanged(customField)
    }
}
