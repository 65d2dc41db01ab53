/*
 * Mutable holder pairing a due-date string with a selection flag.
 */
package vn.com.cyretro.tms.entity.kanban

class DueDateEntity(
    var dueDate: String,
    var isSelect: Boolean
) {
}
