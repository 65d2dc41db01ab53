package vn.com.cyretro.tms.extension

import com.google.gson.Gson
import java.text.Normalizer
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import vn.com.cyretro.tms.utils.DateTimeUtil

/*
    Chuyển đối tượng thành chuỗi json
 */
fun Any?.toJson(): String {
    return Gson().toJson(this)
}

/*
    Chuyển chuỗi ngày giờ của server (ISO 8601) sang chuỗi hiển thị theo pattern, sai định dạng trả về rỗng
 */
fun String.toDate(pattern: String = DateTimeUtil.DAY_MONTH_YEAR_PATTERN): String {
    return try {
        ISODateTimeFormat.dateTimeParser().withZone(DateTimeZone.getDefault())
            .parseDateTime(this.trim())
            .toString(pattern)
    } catch (ex: Exception) {
        ""
    }
}

/*
    Định dạng chuỗi ngày giờ của server theo pattern
 */
fun String.toDateFormat(pattern: String): String {
    return this.toDate(pattern)
}

/*
    Bỏ dấu tiếng Việt
 */
fun String.deAccent(): String {
    val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
    return normalized.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
        .replace('đ', 'd')
        .replace('Đ', 'D')
}

/*
    Kiểm tra chuỗi là số
 */
fun String.isNumeric(): Boolean {
    return this.trim().matches("-?\\d+(\\.\\d+)?".toRegex())
}

/*
    Kiểm tra chuỗi là json (object hoặc mảng)
 */
fun String.isValidJson(): Boolean {
    try {
        JSONObject(this)
    } catch (ex: JSONException) {
        try {
            JSONArray(this)
        } catch (ex1: JSONException) {
            return false
        }
    }
    return true
}
