/*
 * Holds one project activity-log entry that Gson fills from JSON, with each JSON key mapped to a
 * field by its SerializedName. The value, oldValue and newValue fields carry JSON text, which the
 * methods parse on demand through MISACommon into single entities or typed lists. Nothing is
 * cached, so each call or property read parses the string again.
 */
package vn.com.cyretro.tms.entity.kanban.log

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.User

data class PageLogDataItem(

    @field:SerializedName("Action")
    val action: Int? = null,

    @field:SerializedName("Email")
    val email: String? = null,

    @field:SerializedName("CreatedBy")
    val createdBy: String? = null,

    @field:SerializedName("TaskID")
    val taskID: Any? = null,

    @field:SerializedName("TitleLogEN")
    val titleLogEN: String? = null,

    @field:SerializedName("OldValue")
    val oldValue: String? = null,

    @field:SerializedName("LogTime")
    val logTime: String? = null,

    @field:SerializedName("ProjectID")
    val projectID: Int? = null,

    @field:SerializedName("ModifiedBy")
    val modifiedBy: Any? = null,

    @field:SerializedName("ModifiedDate")
    val modifiedDate: String? = null,

    @field:SerializedName("IsRead")
    var isRead: Int? = null,

    @field:SerializedName("TitleLogVI")
    val titleLogVI: String? = null,

    @field:SerializedName("Type")
    val type: Int? = null,

    @field:SerializedName("TenantID")
    val tenantID: String? = null,

    @field:SerializedName("UserID")
    val userID: String? = null,

    @field:SerializedName("FullName")
    val fullName: String? = null,

    @field:SerializedName("ProjectLogID")
    val projectLogID: Int? = null,

    @field:SerializedName("Value")
    val value: String? = null,

    @field:SerializedName("CreatedDate")
    val createdDate: String? = null,

    @field:SerializedName("NewValue")
    val newValue: String? = null,
    @SerializedName("DataType") var dataType: Int? = null
) {
    // Parses value as a JSON array of ValueEntity. The anonymous TypeToken subclass keeps the
    // generic element type, which erasure would otherwise lose, and passes it to the list
    // converter.
    fun getValues(): ArrayList<ValueEntity>? {
        // A null value returns null without calling the parser.
        value ?: return null
        return object : TypeToken<ArrayList<ValueEntity>>() {}.type.let {
            MISACommon.convertJsonToList(value, it)
        }
    }

    // Reads the same value string as getValues, but with ValueArrayEntity elements. The caller has
    // to pick the parser that matches the entry's JSON shape.
    fun getValueArray(): ArrayList<ValueArrayEntity>? {
        value ?: return null
        return object : TypeToken<ArrayList<ValueArrayEntity>>() {}.type.let {
            MISACommon.convertJsonToList(value, it)
        }
    }

    // Same pattern as the other list parsers, with DeleteTaskEntity elements.
    fun getValueDeleteTask(): ArrayList<DeleteTaskEntity>? {
        value ?: return null
        return object : TypeToken<ArrayList<DeleteTaskEntity>>() {}.type.let {
            MISACommon.convertJsonToList(value, it)
        }
    }

    // Same pattern again, here decoding value as a list of User.
    fun getValueArrayUser(): ArrayList<User>? {
        value ?: return null
        return object : TypeToken<ArrayList<User>>() {}.type.let {
            MISACommon.convertJsonToList(value, it)
        }
    }

    // Parses value as a single object, whereas the list parsers above expect a JSON array.
    fun getValue(): ValueEntity? {
        return value?.let { MISACommon.convertJsonToObject(it, ValueEntity::class.java) }
    }

    // Parses newValue the same way as getValue.
    fun getNewValue(): ValueEntity? {
        return newValue?.let { MISACommon.convertJsonToObject(it, ValueEntity::class.java) }
    }

    // Parses oldValue the same way as getValue.
    fun getOldValue(): ValueEntity? {
        return oldValue?.let { MISACommon.convertJsonToObject(it, ValueEntity::class.java) }
    }

    // Property forms of the parsers above, as the activity-log screens read them
    val value_2: ValueEntity?
        get() = getValue()
    val oldValue_2: ValueEntity?
        get() = getOldValue()
    // Without the JvmName, this property's getter would be getValues(), which clashes with the
    // method of that name on the JVM. The same reason holds for the three renamed getters below.
    @get:JvmName("valuesList")
    val values: ArrayList<ValueEntity>?
        get() = getValues()
    @get:JvmName("valueArrayList")
    val valueArray: ArrayList<ValueArrayEntity>?
        get() = getValueArray()
    @get:JvmName("valueDeleteTaskList")
    val valueDeleteTask: ArrayList<DeleteTaskEntity>?
        get() = getValueDeleteTask()
    @get:JvmName("valueArrayUserList")
    val valueArrayUser: ArrayList<User>?
        get() = getValueArrayUser()
}
