/*
 * Holds one filter condition together with whether it is currently selected.
 */
package vn.com.cyretro.tms.entity.kanban

import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.EnumFilterCondition

class ConditionEntity(conditionEnum: EnumFilterCondition, isSelect: Boolean) {
    var Condition:EnumFilterCondition
    var isSelect:Boolean

    /**
     * The constructor values are copied into mutable properties, so both can change later.
     */
    init {
        Condition = conditionEnum
        this.isSelect=isSelect
    }
}
