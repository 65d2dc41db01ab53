/*
 * Mutable record for a task type: code, title, task count, a selection flag defaulting to false,
 * and a text id.
 */
package vn.com.cyretro.tms.entity.tasks

data class TypeTaskEntity(
    var codeType: String? = null,
    var title: String? = null,
    var taskCount: Int? = null,
    var isSelected: Boolean = false,
    var textId: Int? = null,
)
