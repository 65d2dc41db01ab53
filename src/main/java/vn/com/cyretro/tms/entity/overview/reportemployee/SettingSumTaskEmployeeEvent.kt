/*
 * Wraps one optional CacheFilterReportEmployee, null by default, as a single event payload.
 */
package vn.com.cyretro.tms.entity.overview.reportemployee

data class SettingSumTaskEmployeeEvent(
    var cacheFilterReport: CacheFilterReportEmployee? = null
)
