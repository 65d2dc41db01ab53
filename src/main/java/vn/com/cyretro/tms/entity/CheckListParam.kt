/*
 * Pairs a task ID with its checklist, which is held as one string.
 */
package vn.com.cyretro.tms.entity

data class CheckListParam(
    var TaskID: Int? = null,
    var ListCheckList: String? = null
)
