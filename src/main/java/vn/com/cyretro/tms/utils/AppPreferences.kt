/*
 * Keeps app-wide settings in one private SharedPreferences file that init opens; init must run
 * before any getter or setter, because prefsShared is lateinit. Writes go through the private edit
 * helper, which applies changes in the background and logs failures instead of throwing them. The
 * cached user, project list and MISA ID token are stored as Gson JSON strings. Saving the user
 * also inserts a Base64-encoded login record into SharedProvider through the content resolver.
 * Each Kotlin property reads and writes the same keys as the matching functions, so either form
 * sees what the other stored.
 */
package vn.com.cyretro.tms.utils

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.nio.charset.Charset
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.application.contentproviders.SharedProvider
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.MisaIdToken
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.Project

object AppPreferences {

    private const val TAG = "AppPreferences"

    const val KEY_LOGIN_ACCOUNT = "KEY_LOGIN_ACCOUNT"

    const val APP_PREF = "vn.com.cyretro.tms"


    /**
     * Chuỗi lưu key cho app
     */
    private val salt = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * Reading this before init throws UninitializedPropertyAccessException; only calls made
     * through edit catch it.
     */
    private lateinit var prefsShared: SharedPreferences

    /**
     * Hàm khởi tạo
     */
    fun init(application: Application) {
        // MODE_PRIVATE limits the file to this app's own uid.
        prefsShared = application.getSharedPreferences(
            APP_PREF, Context.MODE_PRIVATE
        )
    }

    fun setInt(key: String, value: Int) {
        edit { it.putInt(key, value) }
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return prefsShared.getInt(key, defaultValue)
    }

    fun setLong(key: String, value: Long) {
        edit { it.putLong(key, value) }
    }

    fun setFloat(key: String, value: Float) {
        edit { it.putFloat(key, value) }
    }

    fun getFloat(key: String, defaultValue: Float = 0F): Float {
        return prefsShared.getFloat(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return prefsShared.getLong(key, defaultValue)
    }

    fun setString(key: String, value: String?) {
        edit { it.putString(key, value) }
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return prefsShared.getString(key, defaultValue)
    }

    fun setBoolean(key: String, value: Boolean) {
        edit { it.putBoolean(key, value) }
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return prefsShared.getBoolean(key, defaultValue)
    }


    /**
     * Lấy giá trị đã lưu theo key và giải mã
     */
    fun getStringDecrypt(key: String): String {
        val value = prefsShared.getString(key, "")
        return decrypt(value ?: "")
    }

    /**
     * Mã hóa giá trị rồi lưu theo key
     */
    fun putStringEncrypt(key: String, value: String) {
        // The removal is committed at once, then the new value is committed, and edit's final
        // apply runs with nothing left to write.
        edit {
            val valuesEncrypt = encrypt(value)
            it.remove(key)
            it.commit()
            it.putString(key, valuesEncrypt)
            it.commit()
        }
    }

    /**
     * Mã hóa thông tin đăng nhập
     */
    fun encrypt(text: String): String {
        var encrypt = ""
        if (!StringUtility.isNullOrEmpty(text)) {
            // For example, "ab" becomes the bytes 0x61 0x62 and encodes to "YWI=" plus the line
            // break that Base64.DEFAULT appends.
            val data = text.toByteArray(Charset.forName("UTF-8"))
            encrypt = Base64.encodeToString(data, Base64.DEFAULT)
        }
        return encrypt
    }

    /**
     * Giải mã thông tin đăng nhập
     */
    fun decrypt(encrypted: String): String {
        val result: String
        if (!StringUtility.isNullOrEmpty(encrypted)) {
            // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
            // catches it, so the exception reaches callers of getStringDecrypt.
            val data = android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT)
            result = String(data, Charset.forName("UTF-8"))
        } else {
            result = ""
        }
        return result
    }

    private fun edit(operator: (SharedPreferences.Editor) -> Unit) {
        try {
            val editor = prefsShared.edit()
            // The operator only stages changes; apply updates the in-memory map at once and writes
            // to disk asynchronously.
            operator(editor)
            editor.apply()
        } catch (ex: Exception) {
            // An exception whose message is null is swallowed without any log line.
            ex.message?.let { Log.e(TAG, it) }
        }
    }

    /**
     * Xoá tất cả
     */
    fun clear() {
        prefsShared.edit().clear().apply()

        // Clearing the preferences leaves the provider untouched, so the login record is deleted
        // separately.
        deleteUserLogin()
    }

    /**
     * Xoá value theo key
     */
    fun clearByKey(key: String): Boolean {
        val clear = prefsShared.edit().remove(key)
        // Unlike apply, commit blocks and returns whether the write to disk succeeded.
        return clear.commit()
    }

    private fun saveUserLogin(user: User) {
        try {
            // Xoá cũ đi
            deleteUserLogin()

            // A missing key decodes to an empty result, so a login record is inserted only when
            // both cached values exist.
            val password = getStringDecrypt("CACHE_PASSWORD")
            val misaId = getStringDecrypt("CACHE_MISA_ID")
            if(password.isNotEmpty() && misaId.isNotEmpty()) {
                // This mutates the caller's object; setCacheUser has already serialized it, so
                // CACHE_USER keeps the previous password and loginName.
                user.password = password
                user.loginName = misaId
                // Add mới
                val values = ContentValues()
                values.put("LoginAccount", encrypt(MISACommon.convertObjectToJsonString(user)))
                TMSApplication.mInstance.contentResolver.insert(SharedProvider.CONTENT_URI, values)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    fun deleteUserLogin() {
        try {
            TMSApplication.mInstance.contentResolver.delete(
                SharedProvider.CONTENT_URI,
                " 'data' = ?",
                arrayOf("data")
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    // region cache thông tin user, dự án
    fun getCacheUser(): User {
        val strValue = getString("CACHE_USER")
        // With no saved value, strValue is null, Gson.fromJson returns null, and a fresh User() is
        // returned instead.
        return Gson().fromJson(strValue, User::class.java) ?: User()
    }

    fun setCacheUser(user: User) {
        setString("CACHE_USER", Gson().toJson(user))

        // Lưu user trong ContentProvider
        saveUserLogin(user)
    }

    fun getCacheProjectsOfUser(): ArrayList<Project>? {
        val json: String? = getString("LIST_PROJECTS_OF_USER")
        if (json == null || json.isEmpty()) {
            return null
        }
        // The TypeToken keeps the element type Project at runtime so Gson builds Project objects
        // rather than generic maps.
        val listType: Type = object : TypeToken<ArrayList<Project>>() {}.type
        return Gson().fromJson(json, listType)
    }

    fun setCacheProjectsOfUser(listProject: ArrayList<Project>?) {
        // A null list leaves any previously cached list in place.
        listProject?.let {
            setString("LIST_PROJECTS_OF_USER", Gson().toJson(it))
        }

    }

    fun setCacheMisaIdToken(misaIdToken: MisaIdToken) {
        setString("CACHE_MISA_ID_TOKEN", Gson().toJson(misaIdToken))

    }

    /**
     * Dạng thuộc tính của getCacheUser()/setCacheUser()
     */
    var cacheUser: User
        @JvmName("cacheUser") get() = getCacheUser()
        @JvmName("cacheUser") set(value) = setCacheUser(value)

    /**
     * Dạng thuộc tính của getCacheProjectsOfUser()
     */
    val cacheProjectsOfUser: ArrayList<Project>?
        @JvmName("cacheProjectsOfUser") get() = getCacheProjectsOfUser()

    /**
     * Token MISA ID đã lưu, dạng json như User.misaIdToken (null khi chưa có); MISACommon.getCacheMisaIdToken() đọc ra MisaIdToken
     */
    var cacheMisaIdToken: String?
        get() = getString("CACHE_MISA_ID_TOKEN")
        /**
         * The rename avoids a clash with setCacheMisaIdToken(String); assigning null removes the
         * key with a synchronous commit.
         */
        @JvmName("cacheMisaIdToken") set(value) {
            if (value == null) clearByKey("CACHE_MISA_ID_TOKEN") else setCacheMisaIdToken(value)
        }

    fun setCacheMisaIdToken(misaIdToken: String) {
        // Stores the string exactly as given, unlike the MisaIdToken overload, which serializes
        // the object to JSON first.
        setString("CACHE_MISA_ID_TOKEN", misaIdToken)
    }
    // endregion

}
