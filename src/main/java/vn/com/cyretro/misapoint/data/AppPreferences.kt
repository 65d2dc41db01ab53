/*
 * Keeps key-value settings in the app's default SharedPreferences through one shared object. init
 * must be called before any other method, because prefsShared is lateinit and reading it earlier
 * throws. The typed setters all go through edit, which writes asynchronously and logs failures
 * instead of rethrowing them. The getters read directly and return the caller's default when a key
 * is absent.
 */
package vn.com.cyretro.misapoint.data

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log

object AppPreferences {

    private const val TAG = "AppPreferences"
    private lateinit var prefsShared: SharedPreferences

    fun init(context: Context) {
        prefsShared = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Remove all keys in appPref
     */
    fun clear() {
        prefsShared.edit().clear().apply()
    }

    /**
     * Remove value by Key
     */
    fun clearByKey(key: String): Boolean {
        // Unlike clear, this writes synchronously with commit and returns whether the removal was
        // saved.
        return prefsShared.edit().remove(key).commit()
    }

    /**
     * Runs the given puts on one editor and applies them. An exception is logged only when it has
     * a message, and is otherwise dropped.
     */
    private fun edit(operator: (SharedPreferences.Editor.() -> Unit)) {
        try {
            val editor = prefsShared.edit()
            operator.invoke(editor)
            editor.apply()
        } catch (e: Exception) {
            e.message?.also { Log.e(TAG, it) }
        }
    }

    fun setFloat(key: String, value: Float) {
        edit { putFloat(key, value) }
    }

    /**
     * Save a string value to shared preferences
     */
    fun setString(key: String, value: String?) {
        edit { putString(key, value) }
    }

    fun setInt(key: String, value: Int) {
        edit { putInt(key, value) }
    }

    fun setLong(key: String, value: Long) {
        edit { putLong(key, value) }
    }

    fun setBoolean(key: String, value: Boolean) {
        edit { putBoolean(key, value) }
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return prefsShared.getString(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return prefsShared.getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0): Long {
        return prefsShared.getLong(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return prefsShared.getBoolean(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        return prefsShared.getFloat(key, defaultValue)
    }
}
