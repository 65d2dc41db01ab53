/*
 * Maps task archive states to integer codes: Active is 1, Store is 2.
 */
package vn.com.cyretro.tms.entity.tasks

enum class TaskArchiveEnum(val code: Int) {
    Active(1),
    Store(2),
}
