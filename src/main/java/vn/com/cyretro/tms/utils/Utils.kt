package vn.com.cyretro.tms.utils

import com.google.gson.Gson
import java.lang.reflect.Type
import vn.com.cyretro.tms.common.MISACommon

/**
 * Các hàm dùng chung gọi từ Java
 */
object Utils {

    /**
     * Chuyển chuỗi json thành danh sách theo type, json rỗng hoặc lỗi trả về danh sách rỗng
     */
    @JvmStatic
    fun <T> convertJsonToList(json: String?, type: Type): ArrayList<T> {
        if (json.isNullOrEmpty()) return ArrayList()
        return try {
            Gson().fromJson<ArrayList<T>>(json, type) ?: ArrayList()
        } catch (ex: Exception) {
            handleException(ex)
            ArrayList()
        }
    }

    @JvmStatic
    fun handleException(ex: Throwable) {
        MISACommon.handleException(ex)
    }
}
