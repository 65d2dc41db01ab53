/*
 * Kinds of task filter, each with a fixed integer value.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters

enum class EFilterTask(val value: Int) {
    TIME(0), STATUS(1), TASK_STATUS(2),
}
