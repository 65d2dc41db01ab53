/*
 * Wraps one checklist entry with a mutable selection flag that starts false.
 */
package vn.com.cyretro.tms.entity.checklist

data class SubCheckListItemWithProportionEntity (
    var isSelected: Boolean = false,
    val subCheckList : CheckListProportionEntity?,
)
