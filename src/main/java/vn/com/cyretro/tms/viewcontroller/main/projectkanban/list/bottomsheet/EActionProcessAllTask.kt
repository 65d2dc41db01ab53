/*
 * Enumerates task actions on dates, tags, executors and involves, each with an integer code.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet

enum class EActionProcessAllTask(val value: Int) {
    CHOOSE_DATE(0), DELETE_DATE(1), ADD_TAG(2),
    CHOOSE_EXECUTOR(3), DELETE_EXECUTOR(4), CHOOSE_INVOLVES(5), DELETE_INVOLVES(6)
}
