/*
 * Report date filter with from and to dates as text, plus a numeric range type, all nullable.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

data class FilterDateReport(
    var FromDate: String ?= null,
    var ToDate: String ?= null,
    var RangeType: Int ?= null,
)
