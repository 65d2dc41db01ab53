/*
 * Links each repeat period to the string key held in value.
 */
package vn.com.cyretro.tms.entity.tasks

enum class ETypeRepeatText(val value: String) {
    DAY ("TMS_LOG_DAY_REPEAT"),
    WEEK ("TMS_LOG_WEEK_REPEAT"),
    MONTH ("TMS_LOG_MONTH_REPEAT"),
    YEAR ("TMS_LOG_YEAR_REPEAT")
}
