/*
 * Adapts a two-argument date-selection listener to a one-argument callback by forwarding the
 * chosen range and dropping the selection type.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType

class DateRangeCallback(
    private val callback: ((RangeDateTimeEntity?) -> Unit)?
) : (RangeDateTimeEntity?, ESelectDateType) -> Unit {
    override fun invoke(entity: RangeDateTimeEntity?, selectType: ESelectDateType) {
        onDateRangeSelected(entity, selectType)
    }
    
    private fun onDateRangeSelected(entity: RangeDateTimeEntity?, @Suppress("UNUSED_PARAMETER") selectType: ESelectDateType) {
        // With a null callback, a selection does nothing; a null entity is still passed through.
        callback?.invoke(entity)
    }
}
