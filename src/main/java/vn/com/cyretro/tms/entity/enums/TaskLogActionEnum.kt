/*
 * Turns the integer action type stored with a task log entry into a constant that also carries a
 * code string and a string resource for its label. A caller passes the integer to enumOf, which
 * walks the constants in declaration order and returns the first one whose codeInt matches, or
 * null when none does. The textId of the result can then be resolved to display text through the
 * app's resources. Only codeInt drives the lookup; code and textId are data carried along with it.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

/**
 * codeInt acts as the key: each value below is distinct, so at most one constant can match, and
 * the first-match scan gives the same result as a map would. textId is not unique, so a label
 * cannot be traced back to a single action. code plays no part in the lookup, so editing it never
 * changes which constant enumOf returns.
 */
enum class TaskLogActionEnum(val code: String, val codeInt: Int, val textId: Int) {
    /**
     * Codes start at 1 and no constant has 0, so enumOf(0) returns null.
     */
    insert("insert", 1, R.string.task_action_create),
    Update("Update", 2, R.string.task_action_update),
    Delete("Delete", 3, R.string.task_action_delete),
    InsertTask("InsertTask", 4, R.string.task_action_create_task),
    UpdateTask("UpdateTask", 5, R.string.task_action_update_task),
    /**
     * Shares task_action_create_task with InsertTask, so codes 4 and 6 resolve to the same label.
     */
    InsertTaskDescription("InsertTaskDescription", 6, R.string.task_action_create_task),
    UpdateTaskDescription(
        "UpdateTaskDescription", 7,
        R.string.task_action_update_task_description
    ),
    UpdateTaskProcess("UpdateTaskProcess", 8, R.string.task_action_update_process),
    FinishTask("FinishTask", 9, R.string.task_action_finish_task),
    InsertTaskComment("InsertTaskComment", 10, R.string.task_action_insert_comment),
    UpdateTaskComment("UpdateTaskComment", 11, R.string.task_action_update_comment),
    DeleteTaskComment("DeleteTaskComment", 12, R.string.task_action_remove_comment),
    InsertTaskImportance("InsertTaskImportance", 13, R.string.task_action_mark_importance),
    InsertTaskInstancy("InsertTaskInstancy", 14, R.string.task_action_mark_urgent),
    RemoveTaskImportance("RemoveTaskImportance", 15, R.string.task_action_remove_importance),
    RemoveTaskInstancy("RemoveTaskInstancy", 16, R.string.task_action_remove_urgent),
    InsertTaskAttachments("InsertTaskAttachments", 17, R.string.task_action_insert_attachment),
    RemoveTaskAttachments("RemoveTaskAttachments", 18, R.string.task_action_remove_attachment),
    UpdateTaskDeadline("UpdateTaskDeadline", 19, R.string.task_action_update_dealine),
    InsertTaskTags("InsertTaskTags", 20, R.string.task_action_add_tag),
    RemoveTaskTags("RemoveTaskTags", 21, R.string.task_action_remove_tag),
    UpdateTaskName("UpdateTaskName", 22, R.string.task_action_update_task_name),
    UpdateTaskAssignee("UpdateTaskAssignee", 23, R.string.task_action_update_assignee),
    UpdateTaskProject("UpdateTaskProject", 24, R.string.task_action_update_project),
    UpdateTaskKanban("UpdateTaskKanban", 25, R.string.task_action_update_kanban),
    InsertTaskApproval(
        "UpdaInsertTaskApprovalteTaskAssignee",
        26,
        R.string.task_action_insert_approval
    ),
    ApproveTask("ApproveTask", 27, R.string.task_action_approved),
    DeleteTask("DeleteTask", 28, R.string.task_action_approved),
    DeleteTaskChild("DeleteTaskChild", 29, R.string.task_action_delete_sub_task),
    UpdatedTaskApproval("UpdatedTaskApproval", 30, R.string.task_action_update_task_approval),
    RevokedTaskApproval("RevokedTaskApproval", 31, R.string.task_action_revoke_approval),
    AddCheckList("AddCheckList", 32, R.string.task_action_add_check_list),
    DeleteCheckList("DeleteCheckList", 33, R.string.task_action_delete_check_list),
    UpdateCheckList("UpdateCheckList", 34, R.string.task_action_edit_check_list),
    UpdateApprover("UpdateApprover", 35, R.string.task_action_update_approver),
    UpdateAttachmentToApproval(
        "UpdateAttachmentToApproval", 36,
        R.string.task_action_update_attachment
    ),
    UpdateDeadlineApproval("UpdateDeadlineApproval", 37, R.string.task_action_update_deadline),
    UpdateAssigner("UpdateAssigner", 38, R.string.task_action_update_assigner),
    /**
     * Numbering skips 39 here, so enumOf(39) returns null rather than a neighbouring action.
     */
    InsertCustomFieldValue(
        "InsertCustomFieldValue", 40,
        R.string.task_action_insert_custom_value
    ),
    UpdateCustomFieldValue(
        "UpdateCustomFieldValue", 41,
        R.string.task_action_update_custom_value
    ),
    TaskArchive("TaskArchive", 42, R.string.archived_task),
    TaskRestore("TaskRestore", 43, R.string.restored_task),
    /**
     * Declaration order is not numeric order: 46 and 47 come before TaskChildName's 44, and 45 has
     * no constant. enumOf matches by value, not by position, so enumOf(44) still returns
     * TaskChildName; since each codeInt is distinct, reordering the constants does not change what
     * enumOf returns.
     */
    ForwardApproval("ForwardApproval", 46, R.string.forward_approval),
    CancelForwardApproval("ForwardApproval", 47, R.string.cancel_forward_approval),
    TaskChildName("TaskChildName", 44, R.string.task_child_name),
    RestoreTaskFromBin("RestoreTaskFromBin", 48, R.string.task_log_action_restoretaskfrombin),
    MultipleApproval("MultipleApproval", 49, R.string.task_log_action_multipleapproval),
    AssigneeSeen("AssigneeSeen", 50, R.string.task_log_action_assigneeseen),
    UpdateAssigneeAutomation("UpdateAssigneeAutomation", 51, R.string.update_assignee_automation),
    UpdateProcessAutomation("UpdateProcessAutomation", 52, R.string.update_process_automation),
    InsertApprovalAutomation("InsertApprovalAutomation", 53, R.string.insert_approval_automation),
    InsertTagsAutomation("InsertTagsAutomation", 54, R.string.insert_tags_automation),
    InsertChildAutomation("InsertChildAutomation", 55, 0),
    UpdateDeadlineAutomation("UpdateDeadlineAutomation", 56, R.string.update_deadline_automation),
    AddChecklistAutomation("AddChecklistAutomation", 57, R.string.add_checklist_automation),
    FinishTaskAutomation("FinishTaskAutomation", 58, R.string.finish_task_automation),
    AddPeopleInvoledAutomation(
        "AddPeopleInvoledAutomation", 59,
        R.string.add_people_involed_automation
    ),
    AddTaskChildAutomation("AddTaskChildAutomation", 60, R.string.add_task_child_automation),
    CreateTaskAutomation("CreateTaskAutomation", 61, R.string.create_task_automation),
    UpdateTaskProjectAutomation(
        "UpdateTaskProjectAutomation", 62,
        R.string.update_task_project_automation
    ),
    UpdateTaskKanbanAutomation(
        "UpdateTaskKanbanAutomation", 63,
        R.string.update_task_kanban_automation
    ),
    InsertPeopleInvole("InsertPeopleInvole", 64, R.string.insert_people_invole),
    UpdatePeopleInvole("UpdatePeopleInvole", 65, R.string.update_people_invole),
    DeletePeopleInvole("DeletePeopleInvole", 66, R.string.delete_people_invole),
    AutomationMultipleApproval(
        "AutomationMultipleApproval", 67,
        R.string.automation_multiple_approval
    ),
    DuplicateTaskV2("DuplicateTaskV2", 68, R.string.duplicate_task_v2),
    InsertTaskRepeat("InsertTaskRepeat", 69, R.string.insert_task_repeat),
    UpdateStartDateTaskReapeat(
        "UpdateStartDateTaskReapeat ",
        70,
        R.string.update_start_date_task_reapeat
    ),
    UpdateEnddateTaskRepeat("UpdateEnddateTaskRepeat", 71, R.string.update_end_date_task_repeat),
    UpdateTypeTaskRepeat("UpdateTypeTaskRepeat", 72, R.string.update_type_task_repeat),
    UpdateTimeTaskRepeat("UpdateTimeTaskRepeat", 73, R.string.update_time_task_repeat),
    UpdateConfigTaskRepeat("UpdateConfigTaskRepeat", 74, R.string.update_config_task_repeat),
    UpdateDataTaskRepaeat("UpdateDataTaskRepaeat", 75, R.string.update_data_task_repeat),
    UpdateOptionTaskRepeat("UpdateOptionTaskRepeat", 76, R.string.update_option_task_repeat),
    DeleteTaskRepeat("DeleteTaskRepeat", 77, R.string.delete_task_repeat),
    DuplicateTaskChild("DuplicateTaskChild", 78, R.string.log_duplicate_taskChild),
    RepeatTask("RepeatTask", 79, R.string.log_repeat_task),
    RestoreTaskChild("RestoreTaskChild", 80, R.string.log_restore_task_child),
    /**
     * Shares its label resource with UpdateProcessAutomation, which has codeInt 52; the two
     * constants are kept apart only by their codeInt.
     */
    UpdateTaskProcessAutomation(
        "UpdateTaskProcessAutomation", 81,
        R.string.update_process_automation
    ),
    FinishTaskInApproval("FinishTaskInApproval", 82, R.string.log_finish_task_in_approval),
    UpdateChildCustomFieldValue(
        "UpdateChildCustomFieldValue", 83,
        R.string.update_child_custom_field_value
    ),

    // Log tự động hóa
    AutomationSetting("AutomationSetting", 90, R.string.automation_setting),
    /**
     * From here the numbering has wide gaps: 84 to 89, 91 to 98, 100 to 104 and 107 have no
     * constant, and enumOf returns null for each of them.
     */
    AutomationChangeKanban("AutomationChangeKanban", 99, R.string.log_auto_change_kanban),
    CustomFieldTable("CustomFieldTable", 105, R.string.custom_field_table_log),
    MoveTask("MoveTask", 106, R.string.log_move_task),
    InsertChildFromChangeTaskParent(
        "InsertChildFromChangeTaskParent", 108, R.string.add_sub_task_from_auto_change_task
    ),
    DeleteTaskChildFromCreateIndependent(
        "DeleteTaskChildFromCreateIndependent", 109, R.string.delete_sub_task_from_auto_change_task
    ),
    /**
     * Constants 110 to 117 are told apart by codeInt alone, since enumOf never reads code.
     */
    CreateTaskFromOtherApp("ChangeTaskFromAmisProcess", 110, R.string.create_task_from_other_app),
    DeleteTaskChildFromChangeParent(
        "DeleteTaskChildFromChangeParent", 111, R.string.delete_sub_task_from_auto_change_parent_task
    ),
    InsertChangeDueDateApproval(
        "ChangeTaskFromAmisProcess", 112, R.string.send_request_change_due_date
    ),
    ApproveChangeDueDate(
        "ChangeTaskFromAmisProcess", 113, R.string.approval_change_due_date
    ),
    RejectChangeDueDate(
        "ChangeTaskFromAmisProcess", 114, R.string.reject_change_due_date
    ),
    InsertTaskFromCRM(
        "ChangeTaskFromAmisProcess", 115, R.string.move_task_from_crm
    ),
    PeopleInvolveSeen(
        "ChangeTaskFromAmisProcess", 116, R.string.invole_seen
    ),
    /**
     * ApprovalSeen holds the highest codeInt, 117. The semicolon ends the constant list so that
     * the companion object can follow.
     */
    ApprovalSeen(
        "ChangeTaskFromAmisProcess", 117, R.string.approver_seen
    );

    companion object {
        /**
         * Runs a linear scan over every constant on each call, and values() builds a fresh array
         * each time.
         */
        fun enumOf(codeInt: Int?): TaskLogActionEnum? {
            for (enum in values()) {
                // An Int compared with a null Int? is false, so enumOf(null) never matches and
                // falls through to null.
                if (enum.codeInt == codeInt) {
                    return enum
                }
            }
            // Returned for null input, for codes in the gaps noted above such as 39 or 45, and for
            // anything outside 1 to 117, such as 0, -1 or 118.
            return null
        }
    }
}
