/*
 * Converts date and time values between strings, java.util.Date, Calendar and Joda DateTime, and
 * computes calendar boundaries such as the first or last day of a month, a Monday–Sunday week, and
 * the start or end of a day. All members sit in a companion object and hold no state. Each method
 * except getDateTimeString builds its own SimpleDateFormat or Calendar per call. Failure handling
 * differs by method: some return null, some return "", and the one-argument getDateFromString
 * returns the current time. That substitute time then flows into convertDateTime, convertDateTime2
 * and getTimeAgoLabelForStringee.
 */
package vn.com.cyretro.misapoint.common

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

class DateTimeUtil {
    companion object {
        /**
         * m is 1-based and is shifted to Calendar's 0-based month. The time of day is kept from
         * the current moment. Because Calendar is lenient by default, out-of-range months roll
         * over: m = 13 gives January of year y + 1.
         */
        fun getFirstDateOfMonth(m: Int, y: Int, format: String = SERVER_DATE_TIME_PATTERN): String {
            val c = Calendar.getInstance()
            c[Calendar.YEAR] = y
            c[Calendar.MONTH] = m - 1
            c[Calendar.DATE] = 1
            val firstDate = c.time
            val sdf = SimpleDateFormat(format)
            return sdf.format(firstDate)
        }

        /**
         * Steps back one day at a time until it reaches Monday, regardless of the locale's first
         * day of the week. Called on a Wednesday it steps back twice; on a Monday it returns
         * today. The current time of day is kept, so use resetTimeInDayToStart if midnight is
         * needed.
         */
        fun getFirstDayOfWeek(): Calendar {
            val c = Calendar.getInstance().clone() as Calendar
            var day = c[Calendar.DAY_OF_YEAR]
            while (c[Calendar.DAY_OF_WEEK] != Calendar.MONDAY) {
                day -= 1
                c.add(Calendar.DATE, -1)
            }
            return c
        }

        //region public methods
        fun convertServerDatetime(
            dateTime: DateTime?,
            convertPattern: String = SERVER_DATE_TIME_PATTERN
        ): String {
            // A null input yields "" rather than null. The convertServerTime variants do the same,
            // unlike convertDateToString.
            if (dateTime == null) {
                return ""
            }
            val sdf = SimpleDateFormat(convertPattern, Locale.getDefault())
            return sdf.format(dateTime.toDate())
        }

        fun convertServerTime(dateTime: Date?, convertPattern: String = SERVER_DATE_TIME_PATTERN): String {
            if (dateTime == null) {
                return ""
            }
            val sdf = SimpleDateFormat(convertPattern, Locale.getDefault())
            return sdf.format(dateTime)
        }

        fun convertServerTime2(dateTime: Date?, convertPattern: String = SERVER_DATE_TIME_PATTERN_2): String {
            if (dateTime == null) {
                return ""
            }
            val sdf = SimpleDateFormat(convertPattern, Locale.getDefault())
            return sdf.format(dateTime)
        }

        /**
         * Parses and reformats with the same English pattern. The parsed instant is re-emitted in
         * the device's default zone: with the device at +07:00, an input of 10:00 at +00:00 comes
         * back as 17:00 with the device offset. Returns null after printing the stack trace if
         * parsing fails.
         */
        fun convertDateTimeToDefaultFormat(date: String): String? {
            val inputFormat: DateFormat = SimpleDateFormat(SERVER_DATE_TIME_PATTERN, Locale.ENGLISH)
            var timeFormat: String? = null
            var d: Date
            try {
                d = inputFormat.parse(date)
                val longTime = d.time
                val df: DateFormat = SimpleDateFormat(
                    SERVER_DATE_TIME_PATTERN,
                    Locale.ENGLISH
                )
                timeFormat = df.format(d)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return timeFormat
        }

        fun convertDateTimeToDefaultFormatWithoutHour(date: String): String? {
            val inputFormat: DateFormat = SimpleDateFormat(SERVER_DATE_TIME_PATTERN, Locale.ENGLISH)
            var timeFormat: String? = null
            var d: Date
            try {
                d = inputFormat.parse(date)
                val longTime = d.time
                val df: DateFormat = SimpleDateFormat(
                    SERVER_DATE_TIME_PATTERN,
                    Locale.ENGLISH
                )
                timeFormat = df.format(d)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return timeFormat
        }

        fun getCurrentCalendar(): Calendar {
            return Calendar.getInstance()
        }


        /**
         * Tries three patterns in order: with milliseconds and offset, then without milliseconds,
         * then date only. The date-only pattern must stay last. DateFormat.parse(String) accepts a
         * matching prefix and ignores trailing text, so trying it first would match full
         * timestamps and drop their time.
         */
        fun convertStringToCalendar(time: String?): Calendar? {
            time ?: return null
            //"yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            var dateTmp: Date? = getDateFromString(
                time,
                SERVER_DATE_TIME_PATTERN
            )
            if (dateTmp == null) {
                //yyyy-MM-dd'T'HH:mm:ssZZZZZ"
                dateTmp = getDateFromString(
                    time,
                    SERVER_DATE_TIME_PATTERN_NO_SSS
                )
                if (dateTmp == null) {
                    //yyyy-MM-dd
                    dateTmp = getDateFromString(
                        time,
                        YEAR_MONTH_DAY_PATTERN
                    )
                    if (dateTmp == null) {
                        return null
                    }
                }
            }
            // The Calendar uses the default zone, so its fields show the parsed instant in
            // device-local time.
            val calendar = Calendar.getInstance()
            calendar.time = dateTmp
            return calendar
        }


        /**
         * Turns "02:30 PM" into "14:30". Both formatters use the default locale, so the AM/PM
         * marker in the input must match that locale's text, or the ParseException path returns
         * null.
         */
        fun convertTime12ToTime24(time: String?): String? {
            time ?: return null
            val inputPattern = "hh:mm aa"
            val outputPattern = "HH:mm"
            val inputFormat = SimpleDateFormat(inputPattern)
            val outputFormat = SimpleDateFormat(outputPattern)

            var date: Date? = null
            var str: String? = null
            try {
                date = inputFormat.parse(time)
                str = outputFormat.format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return str
        }

        /**
         * Turns "14:30" into "02:30 PM", with the marker text taken from the default locale.
         * Returns null if the input does not parse.
         */
        fun convertTime24ToTime12(time: String?): String? {
            time ?: return null
            val inputPattern = "HH:mm"
            val outputPattern = "hh:mm aa"
            val inputFormat = SimpleDateFormat(inputPattern)
            val outputFormat = SimpleDateFormat(outputPattern)

            var date: Date? = null
            var str: String? = null
            try {
                date = inputFormat.parse(time)
                str = outputFormat.format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return str
        }


        /**
         * Same Monday walk as getFirstDayOfWeek, but for the given date. The input's time of day
         * is kept.
         */
        fun firstDayOfWeek(date: Date): Date {
            val cal = Calendar.getInstance()
            cal.time = date
            while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                cal.add(Calendar.DATE, -1)
            }
            return cal.time
        }

        /**
         * There are three possible results. An unparseable time gives a null Calendar, so
         * convertDateToString returns null. An exception gives "". Otherwise the time is formatted
         * with displayFormat.
         */
        fun getTimeFormatFromString(
            time: String?,
            displayFormat: String = SERVER_DATE_TIME_PATTERN
        ): String? {
            try {
                val calendar = convertStringToCalendar(time)
                return convertDateToString(calendar?.time, displayFormat)
            } catch (e: java.lang.Exception) {
                MISACommon.handleException(e)
            }
            return ""

        }

        /**
         * Kotlin resolves one-argument calls getDateFromString(x) to this overload, not to the
         * two-parameter one with a default format. If parsing throws, the current time is returned
         * instead of an error, so callers cannot tell bad input from "now".
         */
        fun getDateFromString(dateTime: String?): DateTime {
            return try {
                ISODateTimeFormat.dateTimeParser().withZone(DateTimeZone.getDefault())
                    .parseDateTime(dateTime)
            } catch (e: Exception) {
                MISACommon.handleException(e)
                DateTime()
            }
        }

        /**
         * Mutates the given Calendar in place to 23:59:59.999 of its current day, for use as an
         * inclusive upper bound.
         */
        fun resetTimeInDayToEnd(time: Calendar) {
            time[Calendar.HOUR_OF_DAY] = time.getActualMaximum(Calendar.HOUR_OF_DAY)
            time[Calendar.MINUTE] = time.getActualMaximum(Calendar.MINUTE)
            time[Calendar.SECOND] = time.getActualMaximum(Calendar.SECOND)
            time[Calendar.MILLISECOND] = time.getActualMaximum(Calendar.MILLISECOND)
        }

        /**
         * Mutates the given Calendar in place to 00:00:00.000 of its current day. It pairs with
         * resetTimeInDayToEnd to bound a whole day.
         */
        fun resetTimeInDayToStart(time: Calendar) {
            time[Calendar.HOUR_OF_DAY] = time.getActualMinimum(Calendar.HOUR_OF_DAY)
            time[Calendar.MINUTE] = time.getActualMinimum(Calendar.MINUTE)
            time[Calendar.SECOND] = time.getActualMinimum(Calendar.SECOND)
            time[Calendar.MILLISECOND] = time.getActualMinimum(Calendar.MILLISECOND)
        }

        /**
         * Parse an ISO date time string and format it with [dateFormat]; returns "" on failure
         */
        fun convertDateTime(
            fromDate: String,
            dateFormat: String = SERVER_DATE_TIME_PATTERN
        ): String {
            // getDateFromString substitutes the current time when parsing fails, so an unparseable
            // input comes back as the current moment formatted. "" is reached only if a later step
            // throws.
            try {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = getDateFromString(fromDate).millis
                return convertServerTime(calendar.time, dateFormat)
            } catch (ex: Exception) {
            }
            return ""
        }

        /**
         * Unlike convertDateTime, this has no try, so exceptions from formatting propagate to the
         * caller.
         */
        fun convertDateTime2(
            fromDate: String,
            dateFormat: String = SERVER_DATE_TIME_PATTERN_2
        ): String {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = getDateFromString(fromDate).millis
            return convertServerTime2(calendar.time, dateFormat)
        }

        /**
         * Parses the English "yyyy-MM-dd'T'HH:mm:ss" prefix and ignores any trailing fraction or
         * offset, then outputs "dd/MM/yyyy". An unparseable string gives null. An empty one gives
         * today's date via convertStringToDate.
         */
        fun convertDateTimeV2(date: String): String? {
            return try {
                convertDateToString(
                    convertStringToDate(date, format = FORMAT_FILTER_DASH_BROAD),
                    DAY_MONTH_YEAR_FORMAT
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
                null
            }
        }

        /**
         * locale defaults to English so month and day names parse predictably.
         */
        fun convertStringToDate(
            source: String,
            locale: Locale? = null,
            format: String = SERVER_DATE_TIME_PATTERN
        ): Date? {
            var result: Date? = null
            try {
                var simpleDateFormat: SimpleDateFormat? = null
                if (locale != null) {
                    simpleDateFormat = SimpleDateFormat(format, locale)
                } else {
                    simpleDateFormat = SimpleDateFormat(format, Locale.ENGLISH)
                }
                // When MISACommon.isNullOrEmpty reports the source as empty, the current time is
                // returned instead of null. A parse failure is reported to
                // MISACommon.handleException and yields null.
                if (!MISACommon.isNullOrEmpty(source)) {
                    result = simpleDateFormat.parse(source)
                } else {
                    result = Calendar.getInstance().time
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
            return result
        }


        fun convertStringToDate2(
            source: String,
            locale: Locale? = null,
            format: String = SERVER_DATE_TIME_PATTERN_2
        ): Date? {
            var result: Date? = null
            try {
                var simpleDateFormat: SimpleDateFormat? = null
                if (locale != null) {
                    simpleDateFormat = SimpleDateFormat(format, locale)
                } else {
                    simpleDateFormat = SimpleDateFormat(format, Locale.ENGLISH)
                }
                if (!MISACommon.isNullOrEmpty(source)) {
                    // SimpleDateFormat treats S as milliseconds, so six digits such as ".123456"
                    // would parse as 123456 ms and push the time about two minutes forward. The
                    // regex keeps only the first three digits (".123") and the pattern is cut to
                    // SSS to match.
                    result = if (format.contains("SSSSSS")) {
                        SimpleDateFormat(format.replace("SSSSSS", "SSS"), locale ?: Locale.ENGLISH)
                            .parse(source.replace(Regex("(\\.\\d{3})\\d+"), "$1"))
                    } else {
                        simpleDateFormat.parse(source)
                    }
                } else {
                    result = Calendar.getInstance().time
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
            return result
        }


        /**
         * Returns null for null input. Formats in the default locale and time zone.
         */
        fun convertDateToString(date: Date?, format: String = SERVER_DATE_TIME_PATTERN): String? {
            date ?: return null
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            return sdf.format(date)
        }
        //endregion public methods

        fun getDateTimeString(date: Date, dateFormat: SimpleDateFormat): String {
                return dateFormat.format(date)
        }


        /**
         * DATE is set to 1 before asking for the month's maximum. Otherwise the current day could
         * overflow the target month: on the 31st, setting m = 2 would resolve to March and give 31
         * instead of 28 or 29.
         */
        fun getLastDateOfMonth(m: Int, y: Int, format: String = SERVER_DATE_TIME_PATTERN): String {
            val c = Calendar.getInstance()
            c[Calendar.YEAR] = y
            c[Calendar.MONTH] = m - 1
            c[Calendar.DATE] = 1
            c[Calendar.DATE] = c.getActualMaximum(Calendar.DAY_OF_MONTH)
            val lastDate = c.time
            val sdf = SimpleDateFormat(format)
            return sdf.format(lastDate)


        }

        /**
         * Steps forward to Sunday, returning today if it already is Sunday. Together with
         * getFirstDayOfWeek this gives a Monday–Sunday range, with the current time of day kept.
         */
        fun getLastDayOfWeek(): Calendar {
            val c = Calendar.getInstance().clone() as Calendar
            val firstDayOfWeek = c.firstDayOfWeek
            var day = c[Calendar.DAY_OF_YEAR]
            while (c[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                day += 1
                c.add(Calendar.DATE, 1)
            }
            return c
        }

        /**
         * Returns the number of days in the current month, for example 30 or 31, or 28 or 29 for
         * February.
         */
        fun getLastDayOfMonth(): Int {
            val c = Calendar.getInstance()
            val now = Date()
            c.time = now
            val maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH)
            return maxDay

        }

        fun getTimeAgoLabelForStringee(context: Context, dateTime: String?): String? {
            // diff is positive when dateTime is in the past. Zero or future times fall to the else
            // branch and show "dd/MM/yyyy".
            val timeInMs = getDateFromString(dateTime).millis
            val pre = Calendar.getInstance()
            pre.timeInMillis = timeInMs
            val nowCal = Calendar.getInstance()
            val diff = nowCal.timeInMillis - timeInMs
            var timeAge: String? = null
            if (diff > 0) {
                // If the month or year differs, this branch sets nothing, so timeAge stays null
                // and the fallback below formats pre as "dd/MM/yyyy".
                if (pre[Calendar.MONTH] != nowCal[Calendar.MONTH] || pre[Calendar.YEAR] != nowCal[Calendar.YEAR]) {

                } else if (pre[Calendar.DAY_OF_MONTH] == nowCal[Calendar.DAY_OF_MONTH] || diff < DateUtils.DAY_IN_MILLIS) {
                    // The same day-of-month, or less than 24 hours ago, shows only the time. For
                    // example, pre at 23:00 on the 5th with now at 01:00 on the 6th gives a 2-hour
                    // diff and shows "23:00".
                    timeAge = dateTime?.let { convertDateTime(it, "HH:mm") }
                    //-->show time
                } else if (diff < DateUtils.WEEK_IN_MILLIS) {
                    // Between one day and one week ago, shows the weekday name in the default
                    // locale with its first letter capitalized.
                    timeAge = dateTime?.let {
                        convertDateTime(
                            it,
                            DAY_IN_WEEK
                        )
                    }?.capitalize()
                    //--> show name of day
                } else if (diff < DateUtils.DAY_IN_MILLIS * 28) {
                    timeAge = dateTime?.let {
                        convertDateTime(
                            it,
                            DAY_MONTH_YEAR_FORMAT
                        )
                    }?.capitalize()
                }
            } else {
                timeAge = dateTime?.let {
                    convertDateTime(
                        it,
                        DAY_MONTH_YEAR_FORMAT
                    )
                }?.capitalize()
            }
            // This catches the empty branch above, a null dateTime (each let then yields null),
            // and same-month gaps of 28 days or more. It formats the already parsed pre.
            if (TextUtils.isEmpty(timeAge)) {
                timeAge = convertDateToString(pre.time, DAY_MONTH_YEAR_FORMAT)
            }
            return timeAge
        }

        /**
         * Get date from string
         *
         * @param dateTime: date time with string from server
         * @param format: format want to parse
         * @return date in format
         */
        fun getDateFromString(dateTime: String?, format: String = SERVER_DATE_TIME_PATTERN): Date? {
            // Parses with the default locale, so text fields such as weekday or AM/PM must match
            // the device language. Both null input and a ParseException return null.
            dateTime ?: return null
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            var date: Date? = null
            try {
                date = sdf.parse(dateTime)
            } catch (e: ParseException) {
                return null
            }
            return date
        }


        //region static properties & const values
        const val DATE_DETAIL_TIME_SHEET = "EEEE, dd/MM"
        const val DATE_TIME_PATTERN_24: String = "dd/MM HH:mm"
        const val IMAGE_DATE_FORMAT: String = "yyyyMMdd"
        const val FORMAT_DD_MM: String = "dd/MM"
        const val MONTH_YEAR: String = "MM/yyyy"
        const val MONTH_YEAR_NEW: String = "MM, yyyy"
        const val MMDDYYYY_HHMMSS: String = "MM/dd/yyyy HH:mm:ss"
        /**
         * Default pattern for most parse and format methods here. convertStringToCalendar tries it
         * first. FORMAT_DEFAULT holds the same text.
         */
        const val SERVER_DATE_TIME_PATTERN: String = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
        /**
         * Six fractional digits, handled specially in convertStringToDate2. FORMAT_DEFAULT2 holds
         * the same text.
         */
        const val SERVER_DATE_TIME_PATTERN_2: String = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
        const val SERVER_DATE_TIME_PATTERN_3: String = "yyyy-MM-dd'T'HH:mm:ss.SSS"
        const val SERVER_DATE_TIME_PATTERN_NO_SSS: String = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
        const val SERVER_DATE_TIME_PATTERN_12H: String = "yyyy-MM-dd hh:mm:ss aa"
        const val YEAR_MONTH_DAY_PATTERN = "yyyy-MM-dd"
        const val DAY_MONTH_YEAR_PATTERN = "dd/MM/yyyy"
        const val MONTH_YEAR_FORMAT = "EEEE, dd-MM-yyyy"
        const val MONTH_YEAR_FORMAT2 = "EEEE, dd/MM/yyyy"
        const val ONLY_MONTH_PATTERN = "MM"
        const val ONLY_YEAR_PATTERN = "yyyy"
        const val DATE_TIME_PATTERN: String = "dd/MM/yyyy hh:mm a"
        const val TIME_12_PATTERN = "hh:mm aa"
        const val TIME_24_PATTERN = "HH:mm"
        const val PATTERN_DAY_MONTH_YEAR_HOUR_MINUTE = "dd/MM/yyyy HH:mm"
        const val PATTERN_DAY_MONTH_YEAR_HOUR_MINUTE_V2 = "dd/MM/yyyy - HH:mm"
        const val SERVER_DATE_TIME_PATTERN_ROOM_BOOKING = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        const val SERVER_DATE_TIME_PATTERN_MISA = "dd/MM/yyyy hh:mm:ss"
        const val DAY_FORMAT = "dd"
        const val DAY_MONTH = "dd/MM"
        const val DAY_MONTH_YEAR_FORMAT = "dd/MM/yyyy"
        val DAY_IN_WEEK = "EEEE"
        const val FORMAT_TIME = "HH:mm:ss"
        const val FORMAT_FILTER_DASH_BROAD = "yyyy-MM-dd'T'HH:mm:ss"
        const val FORMAT_DEFAULT2 = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
        const val FORMAT_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
        //endregion static properties & const values
    }

}
