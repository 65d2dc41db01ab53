/*
 * Delayed and not-delayed task flags with Int type codes 1 and 2.
 */
package vn.com.cyretro.tms.entity.enums

enum class EnumTaskDelayed(val type: Int) {
    TASK_DELAYED(1),

    TASK_NOT_DELAYED(2);
}
