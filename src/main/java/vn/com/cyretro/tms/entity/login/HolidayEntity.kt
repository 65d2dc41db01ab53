/*
 * Data record for one holiday entry, where every field is nullable and defaults to null, so any
 * may be absent.
 */
package vn.com.cyretro.tms.entity.login

data class HolidayEntity(
    var HolidayID: Int? = null,
    var DayOfWeek: String? = null,
    var DayOfYear: String? = null,
    var CreatedDate: String? = null,
    var CreatedBy: String? = null,
    var ModifiedDate: String? = null,
    var ModifiedBy: Any? = null,
    var EditVersion: Any? = null,
    var State: Int? = null,
    var OldData: Any? = null,
    var PassWarningCode: Any? = null
)
