/*
 * Turns a due-date filter choice into either a localized label for display or a from/to pair of
 * formatted timestamps in a DueDateFilterEntity. The instance getDate reads string resources
 * through the given Context. The companion getDate looks the choice up by its constant name and
 * builds each range from the current time with Joda DateTime, so the same name gives different
 * bounds on each call. OPTION and any unmatched name get empty bounds, the same as NONE.
 */
package vn.com.cyretro.tms.entity.enums

import android.content.Context
import org.joda.time.DateTime
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.filter.DueDateFilterEntity
import vn.com.cyretro.tms.utils.DateTimeUtil

enum class EDueDate(){
    NONE,
    TODAY,
    TOMORROW,
    THIS_WEEK,
    THIS_MONTH,
    YESTERDAY,
    OPTION;



    /**
     * NONE gives an empty label, and the else branch here is reached only by OPTION.
     */
    fun getDate(context: Context): String {
        return when (this) {
            NONE -> {
                ""
            }
            TODAY -> context.resources.getString(R.string.to_day)
            TOMORROW -> context.resources.getString(R.string.tomorrow)
            THIS_WEEK -> context.resources.getString(R.string.this_week)
            THIS_MONTH -> context.resources.getString(R.string.this_month)
            YESTERDAY -> context.resources.getString(R.string.yesterday)
            else -> context.resources.getString(R.string.option)
        }
    }

    companion object {
        /**
         * The argument is matched exactly, case included, against the constant names, such as
         * "THIS_WEEK".
         */
        fun getDate(enum: String):DueDateFilterEntity{
            val itaskDueDate= when(enum){
                NONE.name -> {
                    DueDateFilterEntity(
                            fromDate = "",
                            toDate = "",
                    )
                }
                // TODAY is a rolling 24-hour window ending now, not a calendar day: at 10:00 on
                // the 5th it runs from 10:00 on the 4th to 10:00 on the 5th.
                TODAY.name ->{
                    DueDateFilterEntity(
                            fromDate = DateTimeUtil.convertDateToString(DateTime.now().minusDays(1).toDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                            toDate = DateTimeUtil.convertDateToString(DateTime.now().toDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                    )
                }
                TOMORROW.name ->{
                    DueDateFilterEntity(
                            fromDate = DateTimeUtil.convertDateToString(DateTime.now().toDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                            toDate = DateTimeUtil.convertDateToString(DateTime.now().plusDays(1).toDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                    )
                }
                THIS_WEEK.name -> {
                    val date = DateTime.now().toDate()
                    val firstDateWeek = DateTimeUtil.firstDayOfWeek(date)
                    // Wrapping the week start in a DateTime lets plusDays(6) give the seventh day,
                    // keeping the time of day that firstDayOfWeek returned.
                    val endDateWeek = DateTime(firstDateWeek)
                    DueDateFilterEntity(
                            fromDate = DateTimeUtil.convertDateToString(firstDateWeek, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                            toDate = DateTimeUtil.convertDateToString(endDateWeek.plusDays(6).toDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                    )
                }
                // The month bounds are computed by DateTimeUtil from the current month and year.
                THIS_MONTH.name -> {
                    DueDateFilterEntity(
                            fromDate = DateTimeUtil.getFirstDateOfMonth(DateTime.now().monthOfYear, DateTime.now().year, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                            toDate = DateTimeUtil.getLastDateOfMonth(DateTime.now().monthOfYear, DateTime.now().year, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                    )
                }
                // YESTERDAY spans from 48 to 24 hours before now.
                YESTERDAY.name -> {
                    DueDateFilterEntity(
                            fromDate = DateTimeUtil.convertDateToString(DateTime.now().minusDays(2).toDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                            toDate = DateTimeUtil.convertDateToString(DateTime.now().minusDays(1).toDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                    )
                }
                else ->{
                    DueDateFilterEntity(
                            fromDate = "",
                            toDate = "",
                    )
                }
            }
            return itaskDueDate
        }
    }
}
