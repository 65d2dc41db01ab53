package vn.com.cyretro.tms.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Tên DateTimeUtils (gọi cả từ Java) của các hàm ngày giờ trong DateTimeUtil:
 * các hàm ở đây trả về chuỗi rỗng thay vì null.
 */
object DateTimeUtils {

    const val DATE_TIME_ZONE_FORMAT: String = DateTimeUtil.SERVER_DATE_TIME_PATTERN

    /**
     * Chuyển Date sang chuỗi theo định dạng, date null trả về rỗng
     */
    @JvmStatic
    fun convertDateToString(
        date: Date?,
        format: String = DateTimeUtil.SERVER_DATE_TIME_PATTERN
    ): String {
        return DateTimeUtil.convertDateToString(date, format) ?: ""
    }

    /**
     * Chuyển chuỗi ngày giờ của server sang chuỗi theo định dạng, chuỗi rỗng trả về rỗng
     */
    @JvmStatic
    fun convertDateTime(
        fromDate: String?,
        dateFormat: String = DateTimeUtil.SERVER_DATE_TIME_PATTERN
    ): String {
        if (fromDate.isNullOrEmpty()) return ""
        return DateTimeUtil.convertDateTime(fromDate, dateFormat)
    }

    /**
     * Chuyển chuỗi sang Date theo định dạng, chuỗi rỗng hoặc sai định dạng trả về null
     */
    @JvmStatic
    fun convertStringToDate(source: String?, format: String): Date? {
        if (source.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(format, Locale.ENGLISH).parse(source)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Ngày thứ hai của tuần hiện tại
     */
    @JvmStatic
    fun getFirstDayOfWeek(): Calendar {
        val calendar = Calendar.getInstance()
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -1)
        }
        return calendar
    }

    /**
     * Ngày chủ nhật của tuần hiện tại
     */
    @JvmStatic
    fun getLastDayOfWeek(): Calendar {
        val calendar = getFirstDayOfWeek()
        calendar.add(Calendar.DATE, 6)
        return calendar
    }
}
