/*
 * Wraps one checklist entry with a ProportionEnum item type and a mutable selection flag that
 * starts false.
 */
package vn.com.cyretro.tms.entity.checklist

import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject.ProportionEnum

data class ProportionItemCheckListEntity(
    var isSelected: Boolean = false,
    val subCheckList : CheckListProportionEntity?,
    val itemType : ProportionEnum
)
