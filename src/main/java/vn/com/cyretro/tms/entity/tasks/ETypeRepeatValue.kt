/*
 * Lists the repeat options for a task: seven weekdays and five ordinal positions (first to fourth,
 * and last). getTitle turns each option into display text. It reads the text from Android string
 * resources through the caller's Context, so the result follows that context's current
 * configuration.
 */
package vn.com.cyretro.tms.entity.tasks

import android.content.Context
import vn.com.cyretro.tms.R

/**
 * Loại lặp lại value
 */
enum class ETypeRepeatValue(val value: String) {
    /**
     * Each value is the same as its constant's name, so value and name give the same string.
     */
    TASK_REPEAT_MONDAY("TASK_REPEAT_MONDAY"),
    TASK_REPEAT_TUESDAY("TASK_REPEAT_TUESDAY"),
    TASK_REPEAT_WEDNESDAY("TASK_REPEAT_WEDNESDAY"),
    TASK_REPEAT_THURSDAY("TASK_REPEAT_THURSDAY"),
    TASK_REPEAT_FRIDAY("TASK_REPEAT_FRIDAY"),
    TASK_REPEAT_SATURDAY("TASK_REPEAT_SATURDAY"),
    TASK_REPEAT_SUNDAY("TASK_REPEAT_SUNDAY"),
    TMS_REPEAT_FIRST("TMS_REPEAT_FIRST"),
    TMS_REPEAT_SECOND("TMS_REPEAT_SECOND"),
    TMS_REPEAT_THIRD("TMS_REPEAT_THIRD"),
    TMS_REPEAT_FOURTH("TMS_REPEAT_FOURTH"),
    TMS_REPEAT_LAST("TMS_REPEAT_LAST");

    /**
     * Lấy tiêu đề theo enum
     * @param context: context
     * @return title
     */
    fun getTitle(context : Context): String {
        // This when has no else branch and covers all twelve constants. A new constant will not
        // compile until it gets a title here.
        return when (this) {
            TASK_REPEAT_MONDAY -> {
                context.resources.getString(R.string.logrepeat_t2)
            }
            TASK_REPEAT_TUESDAY -> {
                context.resources.getString(R.string.logrepeat_t3)
            }
            TASK_REPEAT_WEDNESDAY -> {
                context.resources.getString(R.string.logrepeat_t4)
            }
            TASK_REPEAT_THURSDAY -> {
                context.resources.getString(R.string.logrepeat_t5)
            }
            TASK_REPEAT_FRIDAY -> {
                context.resources.getString(R.string.logrepeat_t6)
            }
            TASK_REPEAT_SATURDAY-> {
                context.resources.getString(R.string.logrepeat_t7)
            }
            TASK_REPEAT_SUNDAY -> {
                context.resources.getString(R.string.logrepeat_cn)
            }
            // The ordinal entries take their titles from the log_repeat_w string family, not from
            // the logrepeat family the weekday entries use.
            TMS_REPEAT_FIRST -> {
                context.resources.getString(R.string.log_repeat_w1)
            }
            TMS_REPEAT_SECOND -> {
                context.resources.getString(R.string.log_repeat_w2)
            }
            TMS_REPEAT_THIRD -> {
                context.resources.getString(R.string.log_repeat_w3)
            }
            TMS_REPEAT_LAST -> {
                context.resources.getString(R.string.log_repeat_w4)
            }
            TMS_REPEAT_FOURTH -> {
                context.resources.getString(R.string.log_repeat_w4)
            }
        }
    }

}
