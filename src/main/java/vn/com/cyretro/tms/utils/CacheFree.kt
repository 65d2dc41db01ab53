/*
 * Wraps one private SharedPreferences file in a singleton that offers typed setters and getters
 * plus Base64-encoded string storage. Call init first: getters, clear and clearByKey throw if
 * prefsShared is unset, while setters only log the error. Setters go through edit, which applies
 * changes asynchronously; clearByKey commits synchronously and reports success.
 */
package vn.com.cyretro.tms.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import java.nio.charset.Charset
import vn.com.cyretro.tms.common.MISACommon

object CacheFree {

    private const val TAG = "CACHE_FREE"

    /**
     * Set only by init and used by every read and write below.
     */
    private lateinit var prefsShared: SharedPreferences

    private val salt = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)

    const val APP_PREF = TAG

    fun init(application: Application) {
        prefsShared = application.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE)
    }

    /**
     * Runs operator on a fresh editor and then applies it. Any exception, including an
     * uninitialized prefsShared, is logged under TAG only if it has a message, and the call still
     * returns normally.
     */
    private fun edit(operator: (SharedPreferences.Editor) -> Unit)  {
        try {
            prefsShared.edit().run {
                operator(this)
                apply()
            }
        } catch (e: Exception) {
            e.message?.let { Log.e(TAG, it) }
        }
    }

    fun setString(key: String, value: String?) = edit { it.putString(key, value) }

    fun setInt(key: String, value: Int) = edit { it.putInt(key, value) }

    fun setFloat(key: String, value: Float) = edit { it.putFloat(key, value) }

    fun setLong(key: String, value: Long) = edit { it.putLong(key, value) }

    fun setBoolean(key: String, value: Boolean) = edit { it.putBoolean(key, value) }

    fun getString(key: String, defaultValue: String? = null): String? {
        return prefsShared.getString(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return prefsShared.getInt(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        return prefsShared.getFloat(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0): Long {
        return prefsShared.getLong(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return prefsShared.getBoolean(key, defaultValue)
    }

    /**
     * Removes the key and commits, then stores the encoded value and commits again, after which
     * edit applies the same editor. An empty value is stored as an empty string.
     */
    fun putStringEncrypt(key: String, value: String) = edit {
        val encrypted = encrypt(value)
        it.remove(key)
        it.commit()
        it.putString(key, encrypted)
        it.commit()
    }

    /**
     * A missing key reads as "", which decrypt returns as "".
     */
    fun getStringDecrypt(key: String): String {
        val value = prefsShared.getString(key, "")
        return decrypt(if (value == null) "" else value)
    }

    // Base64 encoding of the UTF-8 bytes; empty input gives an empty string
    fun encrypt(text: String): String {
        return if (!MISACommon.isNullOrEmpty(text))
            Base64.encodeToString(text.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
        else ""
    }

    /**
     * Reverses encrypt. Base64.decode throws IllegalArgumentException on malformed input, and
     * neither this method nor getStringDecrypt catches it.
     */
    fun decrypt(encrypted: String): String {
        return if (!MISACommon.isNullOrEmpty(encrypted)) String(
            Base64.decode(
                encrypted,
                Base64.DEFAULT
            ), Charset.forName("UTF-8")
        ) else ""
    }

    fun clear() {
        prefsShared.edit().clear().apply()
    }

    /**
     * Unlike the setters, this commits synchronously and returns whether the write succeeded.
     */
    fun clearByKey(key: String): Boolean {
        return prefsShared.edit().remove(key).commit()
    }

}
