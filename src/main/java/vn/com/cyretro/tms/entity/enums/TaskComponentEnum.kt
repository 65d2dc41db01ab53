/*
 * Links each task part to a code, a label string resource and a field name, and enumOf turns a
 * field name back into its constant.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

enum class TaskComponentEnum(val code: String, val textId: Int, val fieldValue: String) {
    TASK_NAME("TASK_NAME", R.string.title_task_name, "TaskName"),
    DESCRIPTION("DESCRIPTION", R.string.title_task_description, "Description"),
    SUB_TASK("SUB_TASK", R.string.title_task_sub_task, "TaskChilds"),
    ATTACHMENTS("ATTACHMENTS", R.string.title_task_attachment, "Attachments"),
    TAG("TAG", R.string.title_task_tag, "Tags"),
    IMPORTANCE("IMPORTANCE", R.string.title_task_importance, "MarkImportance"),
    IMPLEMENTER("IMPLEMENTER", R.string.title_task_implementer, "AssigneeID"),
    CHECKLIST("CHECKLIST", R.string.add_checklist, "Checklist"),
    RELATER("RELATER", R.string.title_task_relater, "PeopleInvolved");

    companion object {
        fun enumOf(fieldValue: String): TaskComponentEnum {
            for (enum in values()) {
                if (enum.fieldValue == fieldValue) return enum
            }
            // Any unmatched name falls back to TASK_NAME rather than null, and the match is
            // case-sensitive, so "taskname" also gives TASK_NAME.
            return TASK_NAME
        }
    }
}
