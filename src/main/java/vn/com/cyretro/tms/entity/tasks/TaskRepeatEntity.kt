/*
 * Holds a task's repeat rule in the raw string and integer fields that Gson reads and writes, and
 * exposes typed views of them: a calendar time, a config object, a setting object, an enum and a
 * date range. Each view is built from its raw field on first read and then cached. Setting a view
 * converts the value back into its raw field, so the next serialization sees the change. Writing a
 * raw field directly after its view has been read leaves the cached view stale. The @Transient
 * marks keep Gson from serializing the views themselves.
 */
package vn.com.cyretro.tms.entity.tasks

import androidx.annotation.Keep
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.TaskRepeatTypeEnum
import vn.com.cyretro.tms.utils.DateTimeUtil
import com.google.gson.annotations.SerializedName

@Keep
data class TaskRepeatEntity(
    @SerializedName("TaskRepeatID") var taskRepeatID: Int? = null,
    @SerializedName("StartDate") var startDate: String? = DateTimeUtil.convertDateToString(Date()),
    @SerializedName("EndDate") var endDate: String? = DateTimeUtil.convertDateToString(Date()),
    @SerializedName("RepeatType") var repeatType: Int? = null,
    @SerializedName("TaskID") var taskID: Int? = null,
    var RepeatConfig: String? = null,
    @SerializedName("RepeatTime") var repeatTime: String? = null,
    @SerializedName("SettingRepeat") var settingRepeat: String? = null,
    @SerializedName("IsRepeat") var isRepeat: Int? = null,
    @SerializedName("State") var state: Int? = null
) {
    @Transient
    var hourTime: Calendar? = null
    get() {
        if (field == null){
            // If repeatTime cannot be converted, the current time is cached instead, so this
            // getter does not return null on a missing or unparsable time.
            field = DateTimeUtil.convertStringToCalendar(repeatTime) ?:  Calendar.getInstance()
        }
        return field
    }
    set(value) {
        field = value
        // The raw string is rewritten on every set, so clearing the calendar also passes a null
        // time to the converter.
        repeatTime = DateTimeUtil.convertDateToString(value?.time)
    }
    @Transient
    var repeatConfig: TaskRepeatConfigEntity? = null
    get() {
        if (field == null){
            // Malformed JSON is swallowed and leaves the field null, so parsing is tried again on
            // the next read.
            field = try {
                Gson().fromJson(RepeatConfig, TaskRepeatConfigEntity::class.java)
            } catch (e: Exception) {
                null
            }
        }
        return field
    }
    set(value) {
        field = value
        // The config is re-serialized on every assignment, which keeps RepeatConfig the single
        // value Gson writes out.
        RepeatConfig = Gson().toJson(field)
    }
    @Transient
    var repeatSetting: TaskRepeatSettingEntity? = null
        get() {
            if (field == null){
                field = try {
                    Gson().fromJson(settingRepeat, TaskRepeatSettingEntity::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            return field
        }
        set(value) {
            field = value
            settingRepeat = Gson().toJson(field)
        }
    @Transient
    var repeatTypeEnum: TaskRepeatTypeEnum? =null
    get() {
        if (field == null){
            field = TaskRepeatTypeEnum.enumOf(repeatType)
            // Fill in the raw type code from the resolved enum when it is missing
            repeatType = repeatType ?: field?.codeInt
        }
        return field
    }
    set(value) {
        field = value
        // Clearing the enum also clears repeatType, so the next read resolves from a null code.
        repeatType = value?.codeInt
    }
    @Transient
    var timeRange: RangeDateTimeEntity? = null
        get() {
            if (field == null) {
                // The range is built once from both date strings; later edits to startDate or
                // endDate do not update it.
                field = RangeDateTimeEntity(startDate = DateTimeUtil.convertStringToCalendar(startDate), endDate = DateTimeUtil.convertStringToCalendar(endDate))
            }
            return field
        }
        set(value) {
            field = value
            startDate = DateTimeUtil.convertDateToString(value?.startDate?.time)
            // This reads the new backing field, which at this point holds the same value as the
            // argument.
            endDate = DateTimeUtil.convertDateToString(field?.endDate?.time)
        }

}
