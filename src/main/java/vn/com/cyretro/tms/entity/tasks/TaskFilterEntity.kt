/*
 * Holds a task date-range filter whose serialized FromDate and ToDate strings stay in step with
 * Calendar fields. Setting a Calendar formats it into its string. Setting timeFilterEnum asks
 * MISACommon for a range and sends it through those same setters.
 */
package vn.com.cyretro.tms.entity.tasks

import java.util.Calendar

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.utils.DateTimeUtil

class TaskFilterEntity(
    var FromDate: String? = null,
    var ToDate: String? = null,
) {
    @Transient
    var fromDate: Calendar? = null
        set(value) {
            field = value
            FromDate =
                DateTimeUtil.convertDateToString(value?.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        }

    @Transient
    var toDate: Calendar? = null
        set(value) {
            field = value
            ToDate = DateTimeUtil.convertDateToString(value?.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        }

    @Transient
    var timeFilterEnum: EnumTimeFilter? = null
        set(value) {
            field = value
            // Assigning through this. runs the Calendar setters, which rewrite FromDate and
            // ToDate. The prefix is needed because the lambda parameters share those names.
            MISACommon.getTimeFilterByEnum(value) { fromDate, toDate ->
                this.fromDate = fromDate
                this.toDate = toDate
            }
        }


}
