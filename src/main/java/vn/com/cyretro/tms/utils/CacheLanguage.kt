/*
 * Keeps key-value settings in a private SharedPreferences file named by APP_PREF behind a
 * singleton. init must run with the Application before any other call, since every member reads
 * the lateinit prefsShared. Setters route through edit, which applies asynchronously and logs
 * instead of throwing, while getters read the same store directly. Strings can also be stored
 * Base64-encoded via putStringEncrypt and read back through getStringDecrypt.
 */
package vn.com.cyretro.tms.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import java.nio.charset.Charset

object CacheLanguage {
    private const val TAG = "CacheLanguage"
    private lateinit var prefsShared: SharedPreferences
    const val APP_PREF = "LANGUAGE_TMS"
    fun init(application: Application) {
        prefsShared = application.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE)
    }

    /**
     * Runs the caller's changes on one editor and applies them asynchronously; an exception from
     * the lambda or an uninitialized store is logged by its message and swallowed, so setters
     * never report failure to the caller.
     */
    private fun edit(operator: (SharedPreferences.Editor) -> Unit) {
        try {
            val editor = prefsShared.edit()
            operator(editor)
            editor.apply()
        } catch (e: Exception) {
            e.message?.let { Log.e(TAG, it) }
        }
    }

    /**
     * Clear all data with sharedPreference
     */
    fun clear() {
        val editor = prefsShared.edit()
        editor.clear().apply()
    }

    /**
     * Clear data by key
     */
    fun clearByKey(key: String): Boolean {
        val editor = prefsShared.edit()
        // Uses commit rather than apply, so the removal is written synchronously and the returned
        // flag tells whether it reached storage.
        return editor.remove(key).commit()
    }

    /**
     * Decrypt string với Base64
     */
    fun decrypt(encrypted: String?): String {
        // A null, empty or whitespace-only input yields an empty string, which also covers a
        // missing key read through getStringDecrypt.
        if (StringUtility.isNullOrEmpty(encrypted)) {
            return ""
        }
        val data = Base64.decode(encrypted, Base64.DEFAULT)
        return String(data, Charset.forName("UTF-8"))
    }

    /**
     * Encrypt string với Base64
     */
    fun encrypt(text: String): String {
        if (StringUtility.isNullOrEmpty(text)) {
            return ""
        }
        val data = text.toByteArray(Charset.forName("UTF-8"))
        // With DEFAULT flags the output is line-wrapped and ends in a newline; Base64.decode in
        // decrypt skips those line breaks when reading it back.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return prefsShared.getBoolean(key, defValue);
    }

    fun getFloat(key: String, defValue: Float = 0f): Float {
        return prefsShared.getFloat(key, defValue);
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        return prefsShared.getInt(key, defValue);
    }

    fun getLong(key: String, defValue: Long = 0): Long {
        return prefsShared.getLong(key, defValue);
    }

    fun getString(key: String, defValue: String? = null): String? {
        return prefsShared.getString(key, defValue)
    }

    fun getStringDecrypt(key: String): String {
        return decrypt(prefsShared.getString(key, ""))
    }

    fun putStringEncrypt(key: String, value: String) {
        edit {
            val encrypted = encrypt(value)
            it.remove(key)
            it.commit()
            it.putString(key, encrypted)
            it.commit()
        }
    }

    fun setBoolean(key: String, value: Boolean) {
        edit { it.putBoolean(key, value) }
    }

    fun setFloat(key: String, value: Float) {
        edit { it.putFloat(key, value) }
    }

    fun setInt(key: String, value: Int) {
        edit { it.putInt(key, value) }
    }

    fun setLong(key: String, value: Long) {
        edit { it.putLong(key, value) }
    }

    fun setString(key: String, value: String?) {
        edit { it.putString(key, value) }
    }
}
