/*
 * Records which task components are copied when a task repeats, and whether the first or the last
 * record is the source. fieldReapeat holds component field values joined by ";", and fieldList
 * parses and caches them once. IsFirstRecord holds the source choice, which repeatData maps to and
 * from an enum.
 */
package vn.com.cyretro.tms.entity.tasks

import androidx.annotation.Keep
import vn.com.cyretro.tms.entity.enums.TaskComponentEnum
import vn.com.cyretro.tms.entity.enums.TaskRepeatSettingByDataEnum
import com.google.gson.annotations.SerializedName

@Keep
data class TaskRepeatSettingEntity(
    var IsFirstRecord: Boolean? = true,
    @SerializedName("FieldReapeat") var fieldReapeat: String? = listOf(TaskComponentEnum.TASK_NAME.fieldValue, TaskComponentEnum.DESCRIPTION.fieldValue, TaskComponentEnum.SUB_TASK.fieldValue).joinToString(";")
) {
    @Transient
    var fieldList: List<TaskComponentEnum>? = null
    get() {
        if (field == null){
            // Duplicates are removed in first-seen order, so "a;b;a" yields two entries.
            field = fieldReapeat
                ?.split(";")
                ?.map { TaskComponentEnum.enumOf(it) }
                ?.distinct()
             ?: emptyList()
        }
        return field
    }
    set(value) {
        field = value
        fieldReapeat = field
            ?.joinToString(";") { it.fieldValue }
            ?:""
    }
    @Transient
    var repeatData : TaskRepeatSettingByDataEnum? =null
        get(){
            // The getter ignores its backing field, so a null IsFirstRecord reads as BY_FIRST.
            return if (IsFirstRecord == false) TaskRepeatSettingByDataEnum.BY_LAST else TaskRepeatSettingByDataEnum.BY_FIRST
        }
        set(value) {
            field = value
            // Any value other than BY_FIRST, null included, stores false.
            IsFirstRecord = field == TaskRepeatSettingByDataEnum.BY_FIRST
        }
}
