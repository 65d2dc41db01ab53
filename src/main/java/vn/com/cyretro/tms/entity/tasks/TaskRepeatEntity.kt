package vn.com.cyretro.tms.entity.tasks

import androidx.annotation.Keep
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.TaskRepeatTypeEnum
import vn.com.cyretro.tms.utils.DateTimeUtil

@Keep
data class TaskRepeatEntity(
    var TaskRepeatID: Int? = null,
    var StartDate: String? = DateTimeUtil.convertDateToString(Date()),
    var EndDate: String? = DateTimeUtil.convertDateToString(Date()),
    var RepeatType: Int? = null,
    var TaskID: Int? = null,
    var RepeatConfig: String? = null,
    var RepeatTime: String? = null,
    var SettingRepeat: String? = null,
    var IsRepeat: Int? = null,
    var State: Int? = null
) {
    @Transient
    var hourTime: Calendar? = null
    get() {
        if (field == null){
            field = DateTimeUtil.convertStringToCalendar(RepeatTime) ?:  Calendar.getInstance()
        }
        return field
    }
    set(value) {
        field = value
        RepeatTime = DateTimeUtil.convertDateToString(value?.time)
    }
    @Transient
    var repeatConfig: TaskRepeatConfigEntity? = null
    get() {
        if (field == null){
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
        RepeatConfig = Gson().toJson(field)
    }
    @Transient
    var repeatSetting: TaskRepeatSettingEntity? = null
        get() {
            if (field == null){
                field = try {
                    Gson().fromJson(SettingRepeat, TaskRepeatSettingEntity::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            return field
        }
        set(value) {
            field = value
            SettingRepeat = Gson().toJson(field)
        }
    @Transient
    var repeatTypeEnum: TaskRepeatTypeEnum? =null
    get() {
        if (field == null){
            field = TaskRepeatTypeEnum.enumOf(RepeatType)
            // Fill in the raw type code from the resolved enum when it is missing
            RepeatType = RepeatType ?: field?.codeInt
        }
        return field
    }
    set(value) {
        field = value
        RepeatType = value?.codeInt
    }
    @Transient
    var timeRange: RangeDateTimeEntity? = null
        get() {
            if (field == null) {
                field = RangeDateTimeEntity(startDate = DateTimeUtil.convertStringToCalendar(StartDate), endDate = DateTimeUtil.convertStringToCalendar(EndDate))
            }
            return field
        }
        set(value) {
            field = value
            StartDate = DateTimeUtil.convertDateToString(value?.startDate?.time)
            EndDate = DateTimeUtil.convertDateToString(field?.endDate?.time)
        }

}
