/*
 * Adapts a one-argument date range callback to the two-argument listener shape by dropping the
 * selection type.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType

class DateRangeCallbackWrapper(private val callback: ((RangeDateTimeEntity?) -> Unit)?) :
	(RangeDateTimeEntity?, ESelectDateType) -> Unit {
	override fun invoke(dateRange: RangeDateTimeEntity?, type: ESelectDateType) {
		// A null callback makes every call a no-op.
		callback?.invoke(dateRange)
	}
}
