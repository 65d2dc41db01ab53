/*
 * Action kinds on a task, each with an integer code.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

enum class EActionTask(val value: Int) {
    STATUS_TASK(1),
    ASSIGNEE(2),
    CALENDAR(3),
    RELATE(4),
}
