package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition

import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter

/**
 * Trả về điều kiện lọc đã chọn cho trường tuỳ chỉnh
 */
interface CallBackCondition {
    fun callBackCondition(customField: CustomFieldFilter?, condition: EnumFilterCondition?)
}
