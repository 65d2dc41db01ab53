/*
 * Parses, formats and converts date and time text between server patterns and display patterns,
 * builds relative "time ago" labels, and computes from/to calendar ranges for time filters. Every
 * function creates its own SimpleDateFormat or Calendar on each call, so no formatter or calendar
 * is shared between calls. Parsing goes through the getDateFromString overloads, either the Joda
 * ISO parser or SimpleDateFormat with a given pattern, and convertStringToCalendar tries several
 * server patterns in turn. Text comes back out through convertDateToString or convertServerTime.
 * getTimeFilterByEnum moves two Calendars set to now, clamps them to the start and end of day, and
 * only then hands them to a lambda or an ITimeFilterCallback.
 */
package vn.com.cyretro.tms.utils

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class DateTimeUtil {
    /**
     * All helpers are companion members, called on the class itself; none of them keeps state
     * between calls.
     */
    companion object {
        const val MMDDYYYY: String = "MM/dd/yyyy"
        const val MONTH_YEAR: String = "MM/yyyy"
        val DAY_IN_WEEK: String = "EEEE"
        /**
         * Same pattern text as SERVER_DATE_TIME_PATTERN, with milliseconds and a zone offset;
         * convertStringToCalendar does not use it, while convertStringToDate uses it as its
         * default.
         */
        const val FORMAT_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"

        const val YEAR_MONTH_DAY_PATTERN: String = "yyyy-MM-dd"
        const val DAY_MONTH: String = "dd/MM"
        const val DAY_FORMAT: String = "dd"
        const val IMAGE_DATE_FORMAT: String = "yyyyMMdd"
        const val MONTH_YEAR_FORMAT: String = "EEEE, dd MMMM, yyyy"
        const val TIME_12_PATTERN: String = "hh:mm aa"
        const val TIME_24_PATTERN: String = "HH:mm"
        const val DATE_TIME_PATTERN_24: String = "dd/MM HH:mm"
        const val DATE_TIME_PATTERN: String = "dd/MM/yyyy hh:mm"
        const val DAY_MONTH_YEAR_PATTERN = "dd/MM/yyyy"
        const val DAY_MONTH_YEAR_FORMAT = "dd/MM/yyyy"
        const val ONLY_MONTH_PATTERN = "MM"
        const val ONLY_YEAR_PATTERN = "yyyy"
        const val SERVER_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
        const val SERVER_DATE_TIME_PATTERN_NO_SSS = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
        const val SERVER_DATE_TIME_Z = "yyyy-MM-dd'T'HH:mm:ss"
        const val SERVER_DATE_TIME_PATTERN_2 = "yyyy-MM-dd HH:mm:ss.SSS"
        const val DATE_TIME_PATTERN_24_v2: String = "dd/MM, HH:mm"
        const val SERVER_DATE_TIME_PATTERN_12H: String = "yyyy-MM-dd hh:mm:ss aa"

        const val TASK_OWNER_FORMAT_DATE = "yyyy-MM-dd'T'HH:mm:ssZZ"
        const val PATTERN_DAY_MONTH_YEAR_HOUR_MINUTE = "dd/MM/yyyy HH:mm"
        const val SERVER_DATE_TIME_PATTERN_MISA = "dd/MM/yyyy hh:mm:ss"

        fun convertDateTime(fromDate: String, dateFormat: String = SERVER_DATE_TIME_PATTERN): String {
            val calendar = Calendar.getInstance()
            // A one-argument call resolves to the Joda overload, not the SimpleDateFormat one,
            // because Kotlin prefers the candidate that needs no default arguments; that is why
            // .millis is available here.
            calendar.timeInMillis = getDateFromString(fromDate).millis
            return convertServerTime(calendar.time, dateFormat)
        }

        /**
         * The ISO parser accepts ISO-8601 text with optional parts, such as a date alone or a
         * date-time with or without an offset. The result is expressed in the device's default
         * zone, and text it cannot parse makes Joda throw instead of returning null.
         */
        fun getDateFromString(dateTime: String?): DateTime {
            return ISODateTimeFormat.dateTimeParser().withZone(DateTimeZone.getDefault())
                .parseDateTime(dateTime)
        }

        /**
         * Parses and re-formats with the same pattern, so the instant stays the same but is
         * written in the device's default zone. Text that does not match gives null after the
         * stack trace is printed.
         */
        fun convertDateTimeToDefaultFormat(date: String): String? {
            val locale = Locale.ENGLISH
            val simpleDateFormat = SimpleDateFormat(SERVER_DATE_TIME_PATTERN, locale)
            return try {
                val parsed: Date = simpleDateFormat.parse(date)
                SimpleDateFormat(SERVER_DATE_TIME_PATTERN, locale).format(parsed)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
        }

        fun convertDateToString(date: Date?, format: String = SERVER_DATE_TIME_PATTERN): String? {
            if (date == null) return null
            // The device's default locale is used here, unlike convertStringToDate, which falls
            // back to English.
            val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
            return getDateTimeString(date, simpleDateFormat)
        }

        /**
         * Every caller in this class passes a newly created formatter, which matters because
         * SimpleDateFormat instances hold mutable parse and format state.
         */
        fun getDateTimeString(date: Date, dateFormat: SimpleDateFormat): String {
            return dateFormat.format(date)
        }

        /**
         * A null locale means English. Empty source text, as judged by MISACommon.isNullOrEmpty,
         * returns the current time instead of being parsed. Any exception goes to
         * MISACommon.handleException and the result stays null.
         */
        fun convertStringToDate(
            source: String,
            locale: Locale? = null,
            format: String = FORMAT_DEFAULT
        ): Date? {
            var date: Date? = null
            try {
                val simpleDateFormat = if (locale != null) {
                    SimpleDateFormat(format, locale)
                } else {
                    SimpleDateFormat(format, Locale.ENGLISH)
                }
                date = if (MISACommon.isNullOrEmpty(source)) {
                    Calendar.getInstance().time
                } else {
                    simpleDateFormat.parse(source)
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
            return date
        }

        /**
         * Tries the full pattern with milliseconds, then the pattern without milliseconds, then
         * date only, and uses the first one that parses. The order matters because
         * DateFormat.parse reads only a leading prefix, so the date-only pattern would accept a
         * full timestamp and silently drop its time. For this reason it has to be tried last.
         */
        fun convertStringToCalendar(time: String?): Calendar? {
            if (time == null) return null
            var date = getDateFromString(time, SERVER_DATE_TIME_PATTERN)
            if (date == null) {
                date = getDateFromString(time, SERVER_DATE_TIME_PATTERN_NO_SSS)
                if (date == null) {
                    date = getDateFromString(time, YEAR_MONTH_DAY_PATTERN)
                    if (date == null) return null
                }
            }
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = date
            return calendar
        }

        /**
         * Only a ParseException is swallowed, and it gives null; null input returns null before
         * any parsing happens.
         */
        fun getDateFromString(dateTime: String?, format: String = SERVER_DATE_TIME_PATTERN): Date? {
            dateTime ?: return null
            val simpleDateFormat: SimpleDateFormat =
                SimpleDateFormat(format, Locale.getDefault())
            var date: Date? = null
            try {
                date = simpleDateFormat.parse(dateTime)
            } catch (_: ParseException) {
            }
            return date
        }

        /**
         * Unparsable or null text flows through as null, because the calendar and the string
         * conversion both pass null along. The empty string is returned only when an exception
         * escapes.
         */
        fun getTimeFormatFromString(
            time: String?,
            displayFormat: String = SERVER_DATE_TIME_PATTERN
        ): String? {
            return try {
                val calendar = convertStringToCalendar(time)
                convertDateToString(calendar?.time, displayFormat)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
                ""
            }
        }

        /**
         * m is 1-based and becomes Calendar's 0-based month, so m = 1 is January. The time of day
         * is left at the current time rather than reset.
         */
        fun getFirstDateOfMonth(
            m: Int,
            y: Int,
            format: String = SERVER_DATE_TIME_PATTERN
        ): String {
            return SimpleDateFormat(format).format(
                Calendar.getInstance().apply {
                    set(Calendar.YEAR, y)
                    set(Calendar.MONTH, m - 1)
                    set(Calendar.DAY_OF_MONTH, 1)
                }.time
            )
        }

        fun getLastDateOfMonth(
            m: Int,
            y: Int,
            format: String = SERVER_DATE_TIME_PATTERN
        ): String {
            // Day 1 is set before the month because getActualMaximum forces the calendar to
            // recompute. If today were the 31st and m = 2, the pending 31st of February would roll
            // into March, and the maximum would then be read from the wrong month.
            return SimpleDateFormat(format).format(
                Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.YEAR, y)
                    set(Calendar.MONTH, m - 1)
                    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                }.time
            )
        }

        /**
         * Parses with the deprecated Date(String) constructor. Any exception, including from null
         * or unreadable text, gives null, and the format uses the default locale.
         */
        fun formatDateString(dateString: String?, dateFormat: String = DAY_MONTH_YEAR_FORMAT): String? {
            try {
                val date: Date = Date(dateString)
                val format: SimpleDateFormat = SimpleDateFormat(dateFormat)
                return format.format(date)
            } catch (e: Exception) {
            }
            return null
        }

        fun getCurrentCalendar(): Calendar {
            return Calendar.getInstance()
        }

        /**
         * Steps back one day at a time until it reaches Monday, taking at most six steps; a Sunday
         * takes all six. A Monday is returned unchanged, and the time of day is kept as it was.
         */
        fun firstDayOfWeek(date: Date): Date {
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = date
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                calendar.add(Calendar.DATE, -1)
            }
            return calendar.time
        }

        /**
         * Relative label for a past moment: just now, minutes, hours, days or weeks. When no
         * bucket fits, the fallback is the plain dd/MM/yyyy date. Null or empty input returns the
         * empty string.
         */
        fun getTimeAgoLabel(
            context: Context,
            dateTime: String?,
            format: String = SERVER_DATE_TIME_PATTERN
        ): String? {
            if (MISACommon.isNullOrEmpty(dateTime)) return ""
            var timeMessage: String? = null
            var ago: Long
            var date: Date? = getDateFromString(dateTime, format)
            val oldCalendar: Calendar = getCurrentCalendar()
            // Text that cannot be parsed is treated as the current moment, so ago comes out as
            // zero or a few milliseconds. Zero skips every branch and falls through to today's
            // date, and any positive value gives the just-now label.
            if (date == null) date = Date()
            oldCalendar.time = date
            val newCalendar = Calendar.getInstance()
            ago = newCalendar.timeInMillis - oldCalendar.timeInMillis
            // A moment in the future, for example because of clock skew against the server, is
            // shown as just now.
            if (oldCalendar.timeInMillis > newCalendar.timeInMillis) {
                return context.getString(R.string.common_label_time_just)
            }
            if (ago > 0) {
                // Returns the full date only when both the month and the year differ. A December
                // timestamp seen in January qualifies, but one from the same month a year earlier
                // continues to the checks below.
                if (oldCalendar.get(Calendar.MONTH) != newCalendar.get(Calendar.MONTH)
                    && oldCalendar.get(Calendar.YEAR) != newCalendar.get(Calendar.YEAR)
                ) return convertDateToString(oldCalendar.time, DAY_MONTH_YEAR_PATTERN)
                // The day buckets need both a different calendar day and at least 24 hours.
                // Yesterday at 22:00 seen today at 08:00 is only 10 hours, so it takes the else
                // branch and is labelled in hours.
                if (oldCalendar.get(Calendar.DAY_OF_MONTH) != newCalendar.get(Calendar.DAY_OF_MONTH)
                    && ago >= DateUtils.DAY_IN_MILLIS
                ) {
                    if (ago < DateUtils.WEEK_IN_MILLIS) {
                        // The Long division truncates before ceil runs, so nothing is rounded up:
                        // 47 hours gives 1 day and 6.9 days gives 6.
                        timeMessage = context.getString(
                            R.string.comment_label_time_day_ago,
                            if (ceil((ago / DateUtils.DAY_IN_MILLIS).toDouble())
                                    .toInt() != 0
                            ) ceil((ago / DateUtils.DAY_IN_MILLIS).toDouble())
                                .toInt().toString() else "1"
                        )
                    } else if (ago < DateUtils.WEEK_IN_MILLIS * 4) {
                        timeMessage = context.getString(
                            R.string.comment_label_time_week_ago,
                            if (ceil((ago / DateUtils.WEEK_IN_MILLIS).toDouble())
                                    .toInt() != 0
                            ) ceil((ago / DateUtils.WEEK_IN_MILLIS).toDouble())
                                .toInt().toString() else "1"
                        )
                    }
                } else {
                    // Anything under two minutes counts as just now.
                    if (ago < DateUtils.MINUTE_IN_MILLIS * 2) {
                        timeMessage = context.getString(R.string.common_label_time_just)
                    } else if (ago < DateUtils.MINUTE_IN_MILLIS * 59) {
                        timeMessage = context.getString(
                            R.string.common_label_time_minute_ago,
                            if (ceil((ago / DateUtils.MINUTE_IN_MILLIS).toDouble())
                                    .toInt() != 0
                            ) {
                                ceil((ago / DateUtils.MINUTE_IN_MILLIS).toDouble()).toInt().toString()
                            } else {
                                context.getString(R.string.common_label_time_just)
                            }
                        )
                    } else if (ago < DateUtils.HOUR_IN_MILLIS * 24) {
                        timeMessage = context.getString(
                            R.string.comment_label_time_hour_ago, ceil(
                                (ago / DateUtils.HOUR_IN_MILLIS)
                                    .toDouble()
                            ).toInt().toString()
                        )
                    }
                }
            }
            // Reached when no bucket matched: ago of zero, 28 days or more, or at least 24 hours
            // that land on the same day of the month.
            if (TextUtils.isEmpty(timeMessage)) {
                timeMessage = convertDateToString(oldCalendar.time, DAY_MONTH_YEAR_PATTERN)
            }
            return timeMessage
        }

        /**
         * Same bucket logic as getTimeAgoLabel. The only difference is that both date fallbacks
         * use dd/MM/yyyy HH:mm, so older items also show the time of day.
         */
        fun getTimeAgoLabelComment(
            context: Context,
            dateTime: String?,
            format: String = SERVER_DATE_TIME_PATTERN
        ): String? {
            if (MISACommon.isNullOrEmpty(dateTime)) return ""
            var timeMessage: String? = null
            var ago: Long
            var date: Date? = getDateFromString(dateTime, format)
            val oldCalendar: Calendar = getCurrentCalendar()
            if (date == null) date = Date()
            oldCalendar.time = date
            val newCalendar = Calendar.getInstance()
            ago = newCalendar.timeInMillis - oldCalendar.timeInMillis
            if (oldCalendar.timeInMillis > newCalendar.timeInMillis) {
                return context.getString(R.string.common_label_time_just)
            }
            if (ago > 0) {
                if (oldCalendar.get(Calendar.MONTH) != newCalendar.get(Calendar.MONTH)
                    && oldCalendar.get(Calendar.YEAR) != newCalendar.get(Calendar.YEAR)
                ) return convertDateToString(oldCalendar.time, PATTERN_DAY_MONTH_YEAR_HOUR_MINUTE)
                if (oldCalendar.get(Calendar.DAY_OF_MONTH) != newCalendar.get(Calendar.DAY_OF_MONTH)
                    && ago >= DateUtils.DAY_IN_MILLIS
                ) {
                    if (ago < DateUtils.WEEK_IN_MILLIS) {
                        timeMessage = context.getString(
                            R.string.comment_label_time_day_ago,
                            if (ceil((ago / DateUtils.DAY_IN_MILLIS).toDouble())
                                    .toInt() != 0
                            ) ceil((ago / DateUtils.DAY_IN_MILLIS).toDouble())
                                .toInt().toString() else "1"
                        )
                    } else if (ago < DateUtils.WEEK_IN_MILLIS * 4) {
                        timeMessage = context.getString(
                            R.string.comment_label_time_week_ago,
                            if (ceil((ago / DateUtils.WEEK_IN_MILLIS).toDouble())
                                    .toInt() != 0
                            ) ceil((ago / DateUtils.WEEK_IN_MILLIS).toDouble())
                                .toInt().toString() else "1"
                        )
                    }
                } else {
                    if (ago < DateUtils.MINUTE_IN_MILLIS * 2) {
                        timeMessage = context.getString(R.string.common_label_time_just)
                    } else if (ago < DateUtils.MINUTE_IN_MILLIS * 59) {
                        timeMessage =
                            context.getString(
                                R.string.common_label_time_minute_ago,
                                if (ceil((ago / DateUtils.MINUTE_IN_MILLIS).toDouble())
                                        .toInt() != 0
                                ) {
                                    ceil((ago / DateUtils.MINUTE_IN_MILLIS).toDouble()).toInt()
                                        .toString()
                                } else {
                                    context.getString(R.string.common_label_time_just)
                                }
                            )
                    } else if (ago < DateUtils.HOUR_IN_MILLIS * 24) {
                        timeMessage = context.getString(
                            R.string.comment_label_time_hour_ago, ceil(
                                (ago / DateUtils.HOUR_IN_MILLIS)
                                    .toDouble()
                            ).toInt().toString()
                        )
                    }
                }
            }
            if (TextUtils.isEmpty(timeMessage)) {
                // The fallback keeps the 24-hour time next to the date, unlike getTimeAgoLabel.
                timeMessage = convertDateToString(oldCalendar.time, PATTERN_DAY_MONTH_YEAR_HOUR_MINUTE)
            }
            return timeMessage
        }

        /**
         * The AM/PM marker is parsed in the default locale, so "02:30 PM" becomes "14:30" only
         * where that locale uses those markers. Parse failure gives null.
         */
        fun convertTime12ToTime24(time: String?): String? {
            time ?: return null
            val sdf24 = SimpleDateFormat("HH:mm")
            val sdf12 = SimpleDateFormat("hh:mm aa")
            return try {
                val dt: Date = sdf12.parse(time)
                sdf24.format(dt)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * The reverse of convertTime12ToTime24: "14:30" becomes "02:30" followed by the default
         * locale's PM marker. Parse failure gives null.
         */
        fun convertTime24ToTime12(time: String?): String? {
            time ?: return null
            val sdf24: SimpleDateFormat = SimpleDateFormat("HH:mm")
            val sdf12: SimpleDateFormat = SimpleDateFormat("hh:mm aa")
            return try {
                val dt: Date = sdf24.parse(time)
                sdf12.format(dt)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * CUSTOM returns without calling the consumer. Null or any unlisted value leaves both
         * calendars at now, which gives today's start and end after the resets below. Every other
         * case moves the two calendars relative to the current moment.
         */
        fun getTimeFilterByEnum(
            timeEnum: TimeFilterEnum?,
            default: TimeFilterEnum? = TimeFilterEnum.DEFAULT,
            consumer: ((Calendar, Calendar) -> Unit)?
        ) {
            if (timeEnum == TimeFilterEnum.CUSTOM) return
            val timeFrom = Calendar.getInstance()
            val timeTo = Calendar.getInstance()
            when (timeEnum) {
                // Setting DAY_OF_WEEK to its maximum (7, Saturday) picks the Saturday in the
                // calendar's current week, which depends on the locale's first day of week. Going
                // back 5 days gives Monday, and Saturday plus 1 gives Sunday.
                TimeFilterEnum.THIS_WEEK -> {
                    timeFrom.set(
                        Calendar.DAY_OF_WEEK, timeFrom.getActualMaximum(
                            Calendar
                                .DAY_OF_WEEK
                        )
                    )
                    timeFrom.add(Calendar.DAY_OF_MONTH, -5)
                    timeTo.set(Calendar.DAY_OF_WEEK, timeTo.getActualMaximum(Calendar.DAY_OF_WEEK))
                    timeTo.add(Calendar.DAY_OF_MONTH, 1)
                }
                TimeFilterEnum.THIS_MONTH -> {
                    timeFrom.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.DAY_OF_MONTH, timeTo.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                TimeFilterEnum.LAST_30_DAYS -> {
                    // Going back 29 days and including today makes 30 days.
                    timeFrom.add(Calendar.DAY_OF_MONTH, -29)
                }
                TimeFilterEnum.LAST_MONTH -> {
                    // add clamps the day to the shorter month, so the 31st becomes the 30th or the
                    // 28th, before it is set to 1.
                    timeFrom.add(Calendar.MONTH, -1)
                    timeFrom.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.add(Calendar.MONTH, -1)
                    timeTo.set(Calendar.DAY_OF_MONTH, timeTo.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                // From the same Saturday as THIS_WEEK, minus 12 days gives the previous Monday and
                // minus 6 gives the previous Sunday.
                TimeFilterEnum.LAST_WEEK -> {
                    timeFrom.set(
                        Calendar.DAY_OF_WEEK, timeFrom.getActualMaximum(
                            Calendar
                                .DAY_OF_WEEK
                        )
                    )
                    timeFrom.add(Calendar.DAY_OF_MONTH, -12)
                    timeTo.set(Calendar.DAY_OF_WEEK, timeTo.getActualMaximum(Calendar.DAY_OF_WEEK))
                    timeTo.add(Calendar.DAY_OF_MONTH, -6)
                }
                // The end day comes from that year's own maximum, which is 366 in a leap year.
                TimeFilterEnum.LAST_YEAR -> {
                    timeFrom.add(Calendar.YEAR, -1)
                    timeFrom.set(Calendar.DAY_OF_YEAR, 1)
                    timeTo.add(Calendar.YEAR, -1)
                    timeTo.set(Calendar.DAY_OF_YEAR, timeTo.getActualMaximum(Calendar.DAY_OF_YEAR))
                }
                TimeFilterEnum.THIS_YEAR -> {
                    timeFrom.set(Calendar.DAY_OF_YEAR, 1)
                    timeTo.set(Calendar.DAY_OF_YEAR, timeTo.getActualMaximum(Calendar.DAY_OF_YEAR))
                }
                TimeFilterEnum.LAST_7_DAYS -> {
                    // Minus 6 days plus today makes 7 days.
                    timeFrom.add(Calendar.DAY_OF_MONTH, -6)
                }
                // Both ends are yesterday, so after the resets the range covers yesterday from
                // 00:00 to 23:59:59.999.
                TimeFilterEnum.LAST_DAY -> {
                    timeFrom.add(Calendar.DAY_OF_MONTH, -1)
                    timeTo.add(Calendar.DAY_OF_MONTH, -1)
                }
                TimeFilterEnum.THIS_QUARTER -> {
                    // Integer division gives the first month of the quarter: month index 7
                    // (August) becomes 6 (July), so the end month is 8 (September).
                    val month = timeFrom[Calendar.MONTH] / 3 * 3
                    timeFrom.set(Calendar.MONTH, month)
                    timeFrom.set(Calendar.DAY_OF_MONTH, 1)
                    // Day 1 first, so a day like the 31st cannot roll into the next month
                    timeTo.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.MONTH, month + 2)
                    timeTo.set(Calendar.DAY_OF_MONTH, timeTo.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                // QUARTER_1 through QUARTER_4 use fixed month indexes in the current year, with
                // the same day-1-first order as THIS_QUARTER.
                TimeFilterEnum.QUARTER_1 -> {
                    timeFrom.set(Calendar.MONTH, 0)
                    timeFrom.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.MONTH, 2)
                    timeTo.set(Calendar.DAY_OF_MONTH, timeTo.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                TimeFilterEnum.QUARTER_2 -> {
                    timeFrom.set(Calendar.MONTH, 3)
                    timeFrom.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.MONTH, 5)
                    timeTo.set(Calendar.DAY_OF_MONTH, timeTo.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                TimeFilterEnum.QUARTER_3 -> {
                    timeFrom.set(Calendar.MONTH, 6)
                    timeFrom.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.MONTH, 8)
                    timeTo.set(Calendar.DAY_OF_MONTH, timeTo.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                TimeFilterEnum.QUARTER_4 -> {
                    timeFrom.set(Calendar.MONTH, 9)
                    timeFrom.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.set(Calendar.MONTH, 11)
                    timeTo.set(Calendar.DAY_OF_MONTH, timeTo.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                TimeFilterEnum.LAST_QUARTER -> {
                    // Moves back to the start month of the previous quarter: month 4 (May) gives
                    // -(1)-3 = -4, which is January. Month 0 gives -3, which is October of the
                    // previous year because add carries into the year.
                    timeFrom.add(Calendar.MONTH, -(timeFrom[Calendar.MONTH] % 3) - 3)
                    timeFrom.set(Calendar.DAY_OF_MONTH, 1)
                    // Start from the quarter's first day so the year follows it
                    timeTo.timeInMillis = timeFrom.timeInMillis
                    // timeFrom's month is always 0, 3, 6 or 9 here, so adding 2 stays within the
                    // same year.
                    timeTo.set(Calendar.MONTH, timeFrom[Calendar.MONTH] + 2)
                    timeTo.set(Calendar.DAY_OF_MONTH, timeTo.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                // Saturday plus 2 is next Monday and Saturday plus 8 is the Sunday after it, which
                // gives the whole next Monday-to-Sunday week.
                TimeFilterEnum.NEXT_WEEK -> {
                    timeFrom.set(
                        Calendar.DAY_OF_WEEK, timeFrom.getActualMaximum(
                            Calendar
                                .DAY_OF_WEEK
                        )
                    )
                    timeFrom.add(Calendar.DAY_OF_MONTH, 2)
                    timeTo.set(Calendar.DAY_OF_WEEK, timeTo.getActualMaximum(Calendar.DAY_OF_WEEK))
                    timeTo.add(Calendar.DAY_OF_MONTH, 8)
                }
                TimeFilterEnum.NEXT_MONTH -> {
                    // add clamps the day of month, as in LAST_MONTH, before day 1 or the month's
                    // maximum is set.
                    timeFrom.add(Calendar.MONTH, 1)
                    timeFrom.set(Calendar.DAY_OF_MONTH, 1)
                    timeTo.add(Calendar.MONTH, 1)
                    timeTo.set(Calendar.DAY_OF_MONTH, timeTo.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
                else -> {}
            }
            // The resets run for every case that reaches this point, including the else case, so
            // from is always 00:00:00.000 and to is always 23:59:59.999.
            resetTimeInDayToStart(timeFrom)
            resetTimeInDayToEnd(timeTo)
            consumer?.invoke(timeFrom, timeTo)
        }

        /**
         * Lấy khoảng thời gian theo bộ lọc, trả về qua ITimeFilterCallback
         */
        fun getTimeFilterByEnum(
            timeEnum: TimeFilterEnum?,
            default: TimeFilterEnum?,
            callback: ITimeFilterCallback?
        ) {
            // The trailing lambda selects the function-typed overload. With a null callback the
            // range is still computed but nobody receives it.
            getTimeFilterByEnum(timeEnum, default) { fromDate, toDate ->
                callback?.onResponse(fromDate, toDate)
            }
        }

        /**
         * Each field is set to its actual minimum, which gives 00:00:00.000 on the calendar's
         * current day.
         */
        fun resetTimeInDayToStart(time: Calendar) {
            time[Calendar.HOUR_OF_DAY] = time.getActualMinimum(Calendar.HOUR_OF_DAY)
            time[Calendar.MINUTE] = time.getActualMinimum(Calendar.MINUTE)
            time[Calendar.SECOND] = time.getActualMinimum(Calendar.SECOND)
            time[Calendar.MILLISECOND] = time.getActualMinimum(Calendar.MILLISECOND)
        }

        /**
         * Each field is set to its actual maximum, which gives 23:59:59.999; the date itself is
         * unchanged.
         */
        fun resetTimeInDayToEnd(time: Calendar) {
            time[Calendar.HOUR_OF_DAY] = time.getActualMaximum(Calendar.HOUR_OF_DAY)
            time[Calendar.MINUTE] = time.getActualMaximum(Calendar.MINUTE)
            time[Calendar.SECOND] = time.getActualMaximum(Calendar.SECOND)
            time[Calendar.MILLISECOND] = time.getActualMaximum(Calendar.MILLISECOND)
        }

        /**
         * A null date returns true. Otherwise the date must not be earlier than now and not later
         * than fromDate, so fromDate works as the upper bound.
         */
        fun isWithinRange(date: Date?, fromDate: Date?): Boolean {
            val isNotBeforeToday = date?.before(DateTime.now().toDate()) != true
            val isNotAfterFile = date?.after(fromDate) != true
            return isNotBeforeToday && isNotAfterFile
        }

        fun convertServerTime(
            dateTime: Date?,
            convertPattern: String = SERVER_DATE_TIME_PATTERN
        ): String {
            // Null gives the empty string rather than null, unlike convertDateToString.
            if (dateTime == null) {
                return ""
            }
            val sdf = SimpleDateFormat(convertPattern, Locale.getDefault())
            return sdf.format(dateTime)
        }

        /**
         * Number of days in the current month, for example 28 or 29 for February.
         */
        fun getLastDayOfMonth(): Int {
            return Calendar.getInstance().apply {
                time = Date()
            }.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

        /**
         * dateFormat holds the date text itself, in MM/dd/yy form, and it is rewritten as
         * dd/MM/yyyy. The two-digit year is expanded by SimpleDateFormat's usual century window.
         * Unparsable text yields the empty string.
         */
        fun formatDateString(
                dateFormat: String
        ): String {
            var format: DateFormat = SimpleDateFormat("MM/dd/yy")
            var date: Date? = null
            try {
                date = format.parse(dateFormat)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return convertDateToString(date, DateTimeUtil.DAY_MONTH_YEAR_FORMAT) ?: ""
        }

    }

    /**
     * Nhận khoảng thời gian (từ ngày, đến ngày) của bộ lọc thời gian
     */
    interface ITimeFilterCallback {
        /**
         * Called once per getTimeFilterByEnum call other than CUSTOM, with fromDate already at the
         * start of its day and toDate at the end of its day.
         */
        fun onResponse(fromDate: Calendar, toDate: Calendar)
    }

}
