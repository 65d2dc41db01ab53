package vn.com.cyretro.tms.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * Lưu môi trường (địa chỉ server) mà app đang dùng.
 * Key URL_ENVIRONMENT: địa chỉ server thay cho địa chỉ mặc định của các API client.
 */
object CacheEnvironment {

    private const val TAG = "CACHE_ENVIRONMENT"

    const val APP_PREF = TAG

    const val KEY_URL_ENVIRONMENT = "URL_ENVIRONMENT"

    private var prefsShared: SharedPreferences? = null

    fun init(application: Application) {
        prefsShared = application.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE)
    }

    private fun edit(operator: (SharedPreferences.Editor) -> Unit) {
        try {
            prefsShared?.edit()?.run {
                operator(this)
                apply()
            }
        } catch (e: Exception) {
            e.message?.let { Log.e(TAG, it) }
        }
    }

    fun setString(key: String, value: String?) = edit { it.putString(key, value) }

    fun getString(key: String, defaultValue: String? = null): String? {
        return prefsShared?.getString(key, defaultValue) ?: defaultValue
    }

    /**
     * Địa chỉ server: địa chỉ đã lưu ở URL_ENVIRONMENT, nếu chưa lưu thì địa chỉ mặc định
     */
    fun getHost(defaultHost: String): String {
        val url = getString(KEY_URL_ENVIRONMENT)
        return if (url.isNullOrBlank()) defaultHost else url.trim().trimEnd('/')
    }

    fun clear() {
        prefsShared?.edit()?.clear()?.apply()
    }

    fun clearByKey(key: String): Boolean {
        return prefsShared?.edit()?.remove(key)?.commit() ?: false
    }
}
