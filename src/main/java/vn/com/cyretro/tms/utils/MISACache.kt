package vn.com.cyretro.tms.utils

/**
 * Bộ nhớ cache của app: lớp mỏng trên AppPreferences (cùng một SharedPreferences),
 * nên giá trị ghi ở đây đọc được qua AppPreferences và ngược lại
 */
class MISACache private constructor() {

    companion object {
        private val cache: MISACache by lazy { MISACache() }

        fun getInstance(): MISACache {
            return cache
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return AppPreferences.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        AppPreferences.setBoolean(key, value)
    }

    fun putString(key: String, value: String?) {
        AppPreferences.setString(key, value)
    }

    /**
     * Xoá tất cả
     */
    fun clearAll() {
        AppPreferences.clear()
    }
}
