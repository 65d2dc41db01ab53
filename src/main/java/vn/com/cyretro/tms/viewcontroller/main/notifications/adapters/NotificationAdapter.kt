/*
 * Renders notification rows in a RecyclerView: each bind sets an avatar, builds HTML text from the
 * notification's action key and raw data, shows importance and urgency markers, a relative time
 * and styling based on IsView, and passes taps to an optional callback. Most notifications go
 * through getNotificationContent, which turns RawData into one NotificationRawDataEntity and maps
 * the lowercased action to a string resource. Notifications of type 2 go through
 * getNotificationTypeGroupContent, which reads RawData as a list and counts distinct senders. Both
 * builders store the parsed entity in rawDataEntity, and onBindContentViewHolder reads that field
 * right after calling them to set the priority markers. Because of that, the builder call must
 * stay ahead of the marker code, and a row whose built text is empty is hidden.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.adapters

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import com.google.gson.Gson
import kotlinx.android.synthetic.main.adapter_notification_item.view.*
import java.lang.reflect.Type
import java.util.Locale
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.notification.EMarkImportance
import vn.com.cyretro.tms.entity.notification.NotificationEntity
import vn.com.cyretro.tms.entity.notification.NotificationRawDataEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.extension.toDateFormat
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * The context and initial item list go to the base adapter. When consumer is not null, it receives
 * the bound NotificationEntity each time a row is tapped. When it is null, a tap does nothing
 * beyond the disableView call made on the row.
 */
class NotificationAdapter constructor(
    ctx: Context,
    its: ArrayList<NotificationEntity>?,
    private val consumer: ((NotificationEntity) -> Unit)?
) : ExtRecyclerViewAdapter<NotificationEntity, NotificationAdapter.ViewHolder>(ctx, its) {
    /**
     * Every position reports the same layout resource as its view type, so all rows share one
     * holder kind and any row can be recycled for any item. The value matches the one
     * getLayoutContentId returns.
     */
    override fun getItemViewType(position: Int) = R.layout.adapter_notification_item
    /**
     * Holds no view references of its own. Binding reaches the row's child views through the
     * synthetic properties imported for adapter_notification_item on itemView.
     */
    class ViewHolder(view: View) : ExtRecyclerViewHolder(view)

    /**
     * Parsed raw data of the notification most recently passed to either content builder. It is a
     * single field shared by all rows, not kept per item. It is written during the content step of
     * a bind and read a few lines later in the same bind to choose the priority markers. The bind
     * code may also overwrite its MarkImportance with a default.
     */
    private var rawDataEntity: NotificationRawDataEntity? = null
    /**
     * Distinct non-null sender IDs of the last grouped notification that was built. It is rebuilt
     * from scratch on every grouped call and is used only to choose between the single-sender and
     * multi-sender wording.
     */
    private var listGroup: ArrayList<String> = arrayListOf()


    /** Builds the display text of a notification from its action key and raw data; empty when unknown. */
    private fun getNotificationContent(data: NotificationEntity): String {
        // Stays empty unless a branch below produces text. A null RawData, an unmatched action or
        // any exception therefore yields an empty string, and the bind code takes that as the
        // signal to hide the row.
        var result = ""
        // Parsing and formatting both happen inside this block, so one malformed notification
        // gives empty text for its own row instead of ending the bind.
        try {
            // Without RawData no parsing happens, no action is matched and the empty result is
            // returned.
            if (data.RawData != null) {
                // RawData is turned back into a JSON string through Gson's tree model, whatever
                // its runtime shape, so the shared helper can read it into the typed entity class.
                // The JSON field names then decide which entity properties get filled.
                val json = Gson().toJsonTree(data.RawData).toString()
                // The parsed entity is treated as nullable from here on, and every argument below
                // reads it with a safe call. A null entity still reaches a branch: its
                // placeholders are filled with the word null where a value is passed as is, or
                // with nothing where the branch adds ?: "".
                val entity = MISACommon.convertJsonToObject(
                    json,
                    NotificationRawDataEntity::class.java
                )
                // Stored before the action is matched, so the bind code can read MarkImportance
                // from it after this method returns. This also holds for actions that fall through
                // to the else branch.
                rawDataEntity = entity
                // Both the action and every label are lowercased, so matching ignores case:
                // tms_task_update and TMS_Task_Update pick the same branch. The first matching
                // label wins. A null action matches nothing and falls to else, which keeps the
                // empty result. Some branches assign their text to result and others return it at
                // once; either way the caller gets the same string.
                result = when (data.action?.lowercase()) {
                    "TMS_TASK_OWNER_REMIND_DEADLINE".lowercase() -> {
                        // Arguments fill the resource's placeholders in the order given, here task
                        // name then remaining time. Reordering them without changing the string
                        // resource swaps the values in the displayed text. This applies to every
                        // branch below.
                        context.getString(R.string.tms_task_owner_remind_deadline).format(
                            entity?.taskName,
                            entity?.remainTime
                        )
                    }
                    "TMS_Change_Project_Name_From_My_Department".lowercase() -> {
                        // Reads fullNameAction instead of fullName, and reads newProjectName for
                        // the new name. The entity must carry those properties for this action, or
                        // the slots print null.
                        context.getString(R.string.tms_change_project_name_from_my_department)
                            .format(
                                entity?.fullNameAction,
                                entity?.oldProjectName,
                                entity?.departmentName,
                                entity?.newProjectName
                            )
                    }
                    "TMS_Task_Assignee_Remind_Start_And_Deadline".lowercase() -> {
                        // Takes three values, the third being deadLineTime. The start-only and
                        // deadline-only reminders that follow pass just the task name and
                        // remaining time.
                        context.getString(R.string.tms_tms_task_assignee_remind_start_and_deadline)
                            .format(
                                entity?.taskName,
                                entity?.remainTime,
                                entity?.deadLineTime
                            )
                    }
                    "TMS_Task_Assignee_Remind_Start".lowercase() -> {
                        // This branch and the next format the same two values into different
                        // resources, so only the resource text separates a start reminder from a
                        // deadline reminder.
                        context.getString(R.string.tms_task_assignee_remind_start).format(
                            entity?.taskName,
                            entity?.remainTime
                        )
                    }

                    "TMS_Task_Assignee_Remind_Deadline".lowercase() -> {
                        context.getString(R.string.tms_task_assignee_remind_deadline).format(
                            entity?.taskName,
                            entity?.remainTime
                        )
                    }

                    "TMS_TASK_OWNER_REMIND_START".lowercase() -> {
                        // Uses the same two values as the owner deadline reminder at the top of
                        // this when, with a different resource.
                        context.getString(R.string.tms_task_owner_remind_start).format(
                            entity?.taskName,
                            entity?.remainTime
                        )
                    }

                    "TMS_REMIND_OUT_OF_TIME".lowercase() -> {
                        // The second value is assigneeName, where most task branches put fullName
                        // first and the task name second.
                        context.getString(R.string.tms_remind_out_of_time).format(
                            entity?.taskName,
                            entity?.assigneeName
                        )
                    }
                    "TMS_TASK_FINISHTASK".lowercase() -> {
                        // From here on most branches pass their values straight to getString,
                        // which formats them in. The trailing format() call is given no arguments.
                        context.getString(R.string.tms_task_finish_task).format(
                            entity?.fullName,
                            entity?.taskName
                        )
                    }
                    "TMS_INVITE_INO_PROJECT".lowercase() -> {
                        // Invitation to a project fills projectName. The next branch, invitation
                        // to the app, fills appName in the same slot. Both end with roleName.
                        context.getString(R.string.tms_invite_to_project).format(
                            entity?.fullName,
                            entity?.projectName,
                            entity?.roleName
                        )
                    }
                    "TMS_User_InviteIntoApp".lowercase() -> {
                        context.getString(R.string.tms_invite_to_app).format(
                            entity?.fullName,
                            entity?.appName,
                            entity?.roleName
                        )
                    }
                    "TMS_Department_Add".lowercase() -> {
                        // Department branches take departmentName from the single parsed entity.
                        // The grouped department wording further down reads it from the first list
                        // item or from GroupRawData instead.
                        context.getString(
                            R.string.tms_department_add,
                            entity?.fullName,
                            entity?.departmentName
                        ).format()
                    }
                    "TMS_Department_AddUser".lowercase() -> {
                        // Passes department before role, while TMS_Department_EditRole right below
                        // passes role before department. Each string resource must follow its own
                        // branch's order.
                        context.getString(
                            R.string.tms_department_add_user,
                            entity?.fullName,
                            entity?.departmentName,
                            entity?.roleName
                        ).format()
                    }
                    "TMS_Department_EditRole".lowercase() -> {
                        context.getString(
                            R.string.tms_department_edit_role,
                            entity?.fullName,
                            entity?.roleName,
                            entity?.departmentName
                        ).format()
                    }
                    "TMS_Department_Rename".lowercase() -> {
                        // Passes oldDepartmentName and then departmentName, so departmentName is
                        // the value placed in the later slot.
                        context.getString(
                            R.string.tms_department_rename,
                            entity?.fullName,
                            entity?.oldDepartmentName,
                            entity?.departmentName
                        ).format()
                    }
                    "TMS_Project_Add".lowercase() -> {
                        // Adding a project substitutes two values. Adding a user to a project,
                        // just below, also substitutes the role.
                        context.getString(
                            R.string.tms_project_add,
                            entity?.fullName,
                            entity?.projectName
                        ).format()
                    }
                    "TMS_Project_AddUser".lowercase() -> {
                        context.getString(
                            R.string.tms_project_add_user,
                            entity?.fullName,
                            entity?.projectName,
                            entity?.roleName
                        ).format()
                    }
                    "TMS_Project_EditUserRole".lowercase() -> {
                        // The order here is name, role, project, unlike TMS_Project_AddUser just
                        // above, which passes project before role.
                        context.getString(
                            R.string.tms_project_edit_user_role_1,
                            entity?.fullName,
                            entity?.roleName,
                            entity?.projectName
                        ).format()
                    }
                    "TMS_ProjectSetting_Optional".lowercase() -> {
                        context.getString(
                            R.string.tms_project_setting_optional,
                            entity?.fullName,
                            entity?.projectName
                        ).format()
                    }
                    "TMS_ProjectSetting_Rename".lowercase() -> {
                        // Unlike TMS_Change_Project_Name_From_My_Department, which reads
                        // newProjectName, this branch reads projectName for the second project
                        // value.
                        context.getString(
                            R.string.tms_project_setting_rename,
                            entity?.fullName,
                            entity?.oldProjectName,
                            entity?.projectName
                        ).format()
                    }
                    "TMS_ProjectSetting_ChangeDepartment".lowercase() -> {
                        // Four values: name, project, then the old and current department.
                        // TMS_Change_Project_From_My_Department further down reads
                        // newDepartmentName instead of departmentName.
                        context.getString(
                            R.string.tms_project_change_department,
                            entity?.fullName,
                            entity?.projectName,
                            entity?.oldDepartmentName,
                            entity?.departmentName
                        ).format()
                    }
                    "TMS_TASK_ASSIGNEE".lowercase() -> {
                        context.getString(
                            R.string.tms_task_assignee,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_Task_Update".lowercase() -> {
                        // TMS_UPDATE_TASK, next, is a separate key with the same resource and
                        // arguments, so both actions render identical text.
                        context.getString(
                            R.string.tms_task_update,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_UPDATE_TASK".lowercase() -> {
                        context.getString(
                            R.string.tms_task_update,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_DELETE_MY_ASSIGN_TASK".lowercase() -> {
                        // The two delete keys here look alike but use different resources:
                        // tms_delete_my_assign_task for this one and tms_delete_my_task for the
                        // next.
                        context.getString(
                            R.string.tms_delete_my_assign_task,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_DELETE_MY_TASK".lowercase() -> {
                        context.getString(
                            R.string.tms_delete_my_task,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_COMMENTINMYTASKASSIGNEE".lowercase() -> {
                        context.getString(
                            R.string.tms_people_comment_in_my_task_assignee,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_TAGSINCOMMENT".lowercase() -> {
                        context.getString(
                            R.string.tms_task_tag_in_comment,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_PEOPLEINVOLVED".lowercase() -> {
                        context.getString(
                            R.string.tms_task_people_involved,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_INSERTTASKAPPROVALUSER".lowercase() -> {
                        context.getString(
                            R.string.tms_task_insert_task_approval_user,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_RESULT_APPROVAL".lowercase() -> {
                        // taskResult sits between the person's name and the task name in this
                        // text.
                        context.getString(
                            R.string.tms_task_result_approval,
                            entity?.fullName,
                            entity?.taskResult,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_REMIND_FINISH_TIME".lowercase() -> {
                        // Same values as the earlier remind branches, task name then remaining
                        // time, but formatted inside getString rather than by a separate format
                        // call.
                        context.getString(
                            R.string.tms_remind_finish_task,
                            entity?.taskName,
                            entity?.remainTime
                        ).format()
                    }
                    "TMS_REMIND_START_TIME".lowercase() -> {
                        context.getString(
                            R.string.tms_remind_start_time,
                            entity?.taskName,
                            entity?.remainTime
                        ).format()
                    }
                    "TMS_REMIND_DAILY".lowercase() -> {
                        // Only the task name is substituted; no name or time appears in this text.
                        context.getString(
                            R.string.tms_remind_daily,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_SUB_TASK_WARNING_END_DATE".lowercase() -> {
                        // This branch and the next format no values. The text comes entirely from
                        // the string resource, so it appears even when parsing produced a null
                        // entity.
                        context.getString(
                            R.string.tms_sub_task_warning_end_date,
                        ).format()
                    }
                    "TMS_KANBAN_AUTO_ADD_ACTION".lowercase() -> {
                        context.getString(
                            R.string.tms_kanban_auto_add_action,
                        ).format()
                    }
                    "TMS_TASK_DELETEMYOWNER".lowercase() -> {
                        context.getString(
                            R.string.tms_task_delete_my_owner,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_DELETEMYASSIGNEE".lowercase() -> {
                        context.getString(
                            R.string.tms_task_delete_my_assignee,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_UPDATETASKAPPROVALUSER".lowercase() -> {
                        context.getString(
                            R.string.tms_task_update_task_approval_user,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_REVOKETASKAPPROVALUSER".lowercase() -> {
                        context.getString(
                            R.string.tms_task_revoke_task_approval_user,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_APPROVEDTASK".lowercase() -> {
                        // TMS_TASK_APPROVED_TASK further down reuses this resource with the same
                        // arguments. The two keys differ by an underscore that lowercasing keeps,
                        // so each needs its own branch.
                        context.getString(
                            R.string.tms_task_approved_task,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_TASK_DENIEDTASK".lowercase() -> {
                        context.getString(
                            R.string.tms_task_denied_task,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_Task_ReplyYourComment".lowercase() -> {
                        // Only fullName is substituted; the task name is not part of this text.
                        context.getString(
                            R.string.tms_task_reply_your_comment,
                            entity?.fullName
                        ).format()
                    }
                    "TMS_Task_CommentInYourAssigner".lowercase() -> {
                        context.getString(
                            R.string.tms_task_comment_in_your_assigner,
                            entity?.fullName,
                            entity?.taskName
                        ).format()
                    }
                    "TMS_Task_CommentInMyTaskOwner".lowercase() -> {


                        // From here on most branches replace null fields with empty strings, so a
                        // missing value leaves a gap in the text instead of the word null.
                        context.getString(
                            R.string.tms_task_comment_in_my_task_owner,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }
                    "TMS_Task_PeopleCommentInInvolvedTask".lowercase() -> {
                        context.getString(
                            R.string.tms_task_people_comment_in_involved_task,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_Delete_Project".lowercase() -> {
                        context.getString(
                            R.string.tms_delete_project,
                            entity?.fullName ?: "",
                            entity?.projectName ?: ""
                        ).format()
                    }

                    "TMS_Task_DeleteMyAssigner".lowercase() -> {
                        context.getString(
                            R.string.tms_task_delete_my_assigner,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_Task_DeleteMyAssigner".lowercase() -> {
                        context.getString(
                            R.string.tms_task_delete_my_assigner,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_Task_DeletePeopleInvolved".lowercase() -> {
                        context.getString(
                            R.string.tms_task_delete_people_involved,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }


                    "TMS_Task_UpdateInMyTaskAssignee".lowercase() -> {
                        // Takes the name from the notification itself, data.senderName, not from
                        // the parsed raw data.
                        context.getString(
                            R.string.tms_task_update_in_my_task_assignee,
                            data?.senderName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }


                    "TMS_Department_DeleteUser".lowercase() -> {
                        context.getString(
                            R.string.tms_department_deleteUser,
                            entity?.fullName ?: "",
                            entity?.departmentName ?: ""
                        ).format()
                    }


                    "TMS_Task_UpdateInMyTaskOwner".lowercase() -> {
                        // These three update branches read senderName from the parsed entity,
                        // unlike TMS_Task_UpdateInMyTaskAssignee above, which reads it from the
                        // notification.
                        context.getString(
                            R.string.tms_task_update_in_my_task_owner,
                            entity?.senderName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_Task_UpdateInMyTaskAssigner".lowercase() -> {
                        context.getString(
                            R.string.tms_task_update_in_my_task_assigner,
                            entity?.senderName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_Task_UpdateInMyTaskInvolved".lowercase() -> {
                        context.getString(
                            R.string.tms_task_update_in_my_task_involved,
                            entity?.senderName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_Project_Invite_AuthorizedPerson".lowercase() -> {
                        // Substitutes the name and the project only, the same shape as
                        // TMS_Choose_Me_Authorized_In_Project below, with a different resource.
                        context.getString(
                            R.string.tms_project_invite_authorized_person,
                            entity?.fullName ?: "",
                            entity?.projectName ?: ""
                        ).format()
                    }

                    "TMS_Project_DeleteUser".lowercase() -> {
                        context.getString(
                            R.string.tms_project_deleteUser,
                            entity?.fullName ?: "",
                            entity?.projectName ?: ""
                        ).format()
                    }

                    "TMS_Add_Task_In_My_Project".lowercase() -> {
                        // Three values in the order name, task, project. The delete counterpart
                        // TMS_Delete_Task_From_My_Project uses the same order.
                        context.getString(
                            R.string.tms_add_task_in_my_project,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                            entity?.projectName ?: ""
                        ).format()
                    }

                    "TMS_Choose_Me_Authorized_In_Project".lowercase() -> {
                        context.getString(
                            R.string.tms_choose_me_authorized_in_project,
                            entity?.fullName ?: "",
                            entity?.projectName ?: ""
                        ).format()
                    }

                    "TMS_Add_User_In_My_Project".lowercase() -> {
                        // Two person names are shown, fullNameAction and then fullNameAdded,
                        // followed by project and role. TMS_Add_User_To_My_Department repeats this
                        // shape for a department.
                        context.getString(
                            R.string.tms_add_user_in_my_project,
                            entity?.fullNameAction ?: "",
                            entity?.fullNameAdded ?: "",
                            entity?.projectName ?: "",
                            entity?.roleName ?: ""
                        ).format()
                    }

                    "TMS_Change_Project_Task_From_My_Project".lowercase() -> {
                        // Reads oldProjectName and newProjectName, while the transfer branches
                        // further down read nameOldProject and projectName for similar slots.
                        context.getString(
                            R.string.tms_change_project_task_from_my_project,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                            entity?.oldProjectName ?: "",
                            entity?.newProjectName ?: ""
                        ).format()
                    }

                    "TMS_Change_Task_Name_From_My_Project".lowercase() -> {
                        // The project name sits between the old and the new task name in the
                        // argument list.
                        context.getString(
                            R.string.tms_change_task_name_from_my_project,
                            entity?.fullName ?: "",
                            entity?.oldTaskName ?: "",
                            entity?.projectName ?: "",
                            entity?.newTaskName ?: ""
                        ).format()
                    }

                    "TMS_Delete_Task_From_My_Project".lowercase() -> {
                        context.getString(
                            R.string.tms_delete_task_from_my_project,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                            entity?.projectName ?: ""
                        ).format()
                    }

                    "TMS_Delete_Me_From_Authorized_List".lowercase() -> {
                        context.getString(
                            R.string.tms_delete_me_from_authorized_list,
                            entity?.fullName ?: "",
                            entity?.projectName ?: ""
                        ).format()
                    }
                    "TMS_KICK_USER_FROM_MY_PROJECT".lowercase() -> {
                        // Pairs fullNameAction with fullNameDeleted, the same shape
                        // TMS_Kick_One_User_From_My_Department uses with departmentName in place
                        // of projectName.
                        context.getString(
                            R.string.tms_kick_user_from_my_project,
                            entity?.fullNameAction ?: "",
                            entity?.fullNameDeleted ?: "",
                            entity?.projectName ?: ""
                        ).format()
                    }

                    "TMS_Add_Project_To_My_Department".lowercase() -> {
                        context.getString(
                            R.string.tms_add_project_to_my_department,
                            entity?.fullName ?: "",
                            entity?.projectName ?: "",
                            entity?.departmentName ?: ""
                        ).format()
                    }

                    "TMS_Add_User_To_My_Department".lowercase() -> {
                        context.getString(
                            R.string.tms_add_user_to_my_department,
                            entity?.fullNameAction ?: "",
                            entity?.fullNameAdded ?: "",
                            entity?.departmentName ?: "",
                            entity?.roleName ?: ""
                        ).format()
                    }

                    "TMS_Change_Project_From_My_Department".lowercase() -> {
                        // Reads oldDepartmentName and newDepartmentName, whereas
                        // TMS_ProjectSetting_ChangeDepartment reads oldDepartmentName and
                        // departmentName.
                        context.getString(
                            R.string.tms_change_project_from_my_department,
                            entity?.fullNameAction ?: "",
                            entity?.projectName ?: "",
                            entity?.oldDepartmentName ?: "",
                            entity?.newDepartmentName ?: ""
                        ).format()
                    }

                    "TMS_Delete_Project_From_My_Department".lowercase() -> {
                        context.getString(
                            R.string.tms_delete_project_from_my_department,
                            entity?.fullNameAction ?: "",
                            entity?.projectName ?: "",
                            entity?.departmentName ?: ""
                        ).format()
                    }

                    "TMS_Kick_One_User_From_My_Department".lowercase() -> {
                        context.getString(
                            R.string.tms_kick_one_user_from_my_department,
                            entity?.fullNameAction ?: "",
                            entity?.fullNameDeleted ?: "",
                            entity?.departmentName ?: ""
                        ).format()
                    }

                    "TMS_Task_FinishTask_MyAssigner".lowercase() -> {
                        // From here the branches return directly. The outcome is the same as
                        // assigning result, because nothing runs between the when and the final
                        // return except exception handling.
                        return context.getString(
                            R.string.tms_task_finish_task_my_assigner,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_TASK_DeniedTask_ASSIGNER".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_denied_task_assigner,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_TASK_DeniedTask_Assignee".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_denied_task_assignee,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_TASK_ApprovedTask_ASSIGNER".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_approved_task_assigner,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_TASK_ApprovedTask_PeopleInvolved".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_approved_task_people_involved,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_Task_FinishTask_MyOwner".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_finish_task_my_owner,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_Task_FinishTaskMyInvolved".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_finish_task_my_involved,
                            entity?.fullName ?: "",
                            entity?.taskName ?: ""
                        ).format()
                    }

                    "TMS_Task_Transfer_Project_PeopleInvolved".lowercase() -> {
                        // The transfer branches read nameOldProject, a property separate from the
                        // oldProjectName used elsewhere. When the raw data lacks it, that slot is
                        // left empty.
                        return context.getString(
                            R.string.tms_task_transfer_project_people_involved,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                            entity?.nameOldProject ?: "",
                            entity?.projectName ?: "",
                        ).format()
                    }
                    "TMS_TASK_APPROVED_TASK".lowercase() -> {
                        // Shares the tms_task_approved_task resource with TMS_TASK_APPROVEDTASK,
                        // so both keys produce the same text.
                        return context.getString(
                            R.string.tms_task_approved_task,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                        ).format()
                    }

                    "TMS_TASK_DENIED_TASK".lowercase() -> {
                        // Uses the tms_task_denied_taskK resource, which is separate from the
                        // tms_task_denied_task resource used by TMS_TASK_DENIEDTASK.
                        return context.getString(
                            R.string.tms_task_denied_taskK,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                        ).format()
                    }


                    "TMS_Share_Filter".lowercase() -> {
                        // The share branches substitute fullName only.
                        return context.getString(
                            R.string.tms_share_filter,
                            entity?.fullName ?: "",
                        ).format()
                    }

                    "TMS_Share_Report".lowercase() -> {
                        return context.getString(
                            R.string.tms_share_report,
                            entity?.fullName ?: "",
                        ).format()
                    }

                    "TMS_TASK_DELETE_INVOLVE".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_delete_invole,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                        ).format()
                    }

                    "TMS_Task_Transfer_Project_Update".lowercase() -> {
                        // The same four-value shape as the people-involved transfer branch above;
                        // only the resource differs among the three transfer branches that follow
                        // it.
                        return context.getString(
                            R.string.tms_task_transfer_project_update,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                            entity?.nameOldProject ?: "",
                            entity?.projectName ?: "",
                        ).format()
                    }

                    "TMS_Task_Transfer_Project_DeleteMyAssigner".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_transfer_project_delete_my_assigner,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                            entity?.nameOldProject ?: "",
                            entity?.projectName ?: "",
                        ).format()
                    }

                    "TMS_Task_Transfer_Project_DeleteMyOwner".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_transfer_project_delete_my_owner,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                            entity?.nameOldProject ?: "",
                            entity?.projectName ?: "",
                        ).format()
                    }


                    "TMS_TASK_DeniedTask_PeopleInvolved".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_denied_task_people_involved,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                        ).format()
                    }

                    "TMS_Task_Update_Assigner_Task".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_update_assigner_task,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                        ).format()
                    }

                    "TMS_CHANGE_TO_ARCHIVE_PROJECT".lowercase() -> {
                        // Only the project name is shown; no person is named in this text.
                        return context.getString(
                            R.string.tms_change_to_archive_project,
                            entity?.projectName ?: "",
                        ).format()
                    }

                    "TMS_TASK_DeniedTask_CREATED".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_denied_task_created,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                        ).format()
                    }

                    "TMS_TASK_ApprovedTask_CREATED".lowercase() -> {
                        return context.getString(
                            R.string.tms_task_approved_task_created,
                            entity?.fullName ?: "",
                            entity?.taskName ?: "",
                        ).format()
                    }

                    "TMS_TASK_ApprovedTask_Assignee".lowercase() -> return context.getString(
                        R.string.tms_task_approved_task_assignee,
                        entity?.fullName ?: "",
                        entity?.taskName ?: "",
                    ).format()

                    "TMS_Task_RemindTaskApproval".lowercase() -> return context.getString(
                        R.string.tms_task_remind_task_approval
                    ).format(
                        entity?.taskName ?: "",
                    )

                    "TMS_Task_Auto_Remind_Deadline_Assignee".lowercase() -> return when {
                        // Uses the count wording when numOfTaskUndone is a number other than 0 or
                        // 1; for example, 5 fills the count form with 5. Null, 0 or 1 fall to the
                        // single-task form filled with the task name. The test reads the entity,
                        // so a null entity also takes the single-task form.
                        entity?.numOfTaskUndone != null && entity.numOfTaskUndone != 1 && entity.numOfTaskUndone != 0 -> context.getString(
                            R.string.tms_task_auto_remind_deadline_assignee
                        ).format(entity.numOfTaskUndone ?: "")
                        else -> context.getString(
                            R.string.tms_task_auto_remind_deadline_assignee_only_one_task
                        ).format(entity?.taskName ?: "")
                    }

                    "TMS_TASK_Reaction_Like".lowercase() -> return context.getString(
                        R.string.tms_task_reaction_like,
                        entity?.fullName ?: "",
                        )
                        .format()
                    "TMS_TASK_Reaction_Not_Like".lowercase() -> return context.getString(
                        R.string.tms_task_reaction_not_like,
                        entity?.fullName ?: "",
                        )
                        .format()

                    "TMS_Choose_Me_Authorized_In_Project_FromDate".lowercase() -> return context.getString(
                        R.string.tms_choose_me_authorized_in_project_fromdate,
                        entity?.fullName ?: "",
                        entity?.projectName ?: "",
                        (entity?.startDate
                            ?: "").toDateFormat("dd/MM/yyyy hh:mm:ss")
                    ).format()
                    "TMS_Choose_Me_Authorized_In_Project_ToDate".lowercase() -> return context.getString(
                        R.string.tms_choose_me_authorized_in_project_todate,
                        entity?.fullName ?: "",
                        entity?.projectName ?: "",
                        (entity?.endDate
                            ?: "").toDateFormat("dd/MM/yyyy hh:mm:ss")
                    ).format()
                    "TMS_Choose_Me_Authorized_In_Project_Period".lowercase() -> return context.getString(
                        R.string.tms_choose_me_authorized_in_project_period,
                        entity?.fullName ?: "",
                        entity?.projectName ?: "",
                        (entity?.startDate
                            ?: "").toDateFormat("dd/MM/yyyy hh:mm:ss"),
                        (entity?.endDate
                            ?: "").toDateFormat("dd/MM/yyyy hh:mm:ss"),
                    ).format()
                    "TMS_User_EditRole".lowercase() -> context.getString(
                        R.string.tms_user_editrole,
                        entity?.fullName ?: "",
                        entity?.roleName ?: "",
                    ).format()
                    else -> result
                }
            }
        } catch (e: Exception) {
            // Any failure while parsing or formatting goes to the shared handler and is swallowed;
            // an example is a placeholder that needs a value of another type. Result is assigned
            // only after the when completes, so it is still empty here.
            MISACommon.handleException(e)
        }
        // Callers get an empty string for unknown actions, missing data or errors, and
        // onBindContentViewHolder hides the row in that case.
        return result
    }

    /**
     * Returns the same id that getItemViewType reports. Changing one of the two without the other
     * leaves the view type and the content layout out of agreement.
     */
    override fun getLayoutContentId(): Int {
        return R.layout.adapter_notification_item
    }

    /**
     * Wraps the row view in a ViewHolder. viewType is ignored because every row reports the same
     * layout.
     */
    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Runs in a fixed order: avatar; content text and row visibility; priority markers; date;
     * background and tints by IsView; then the click listener. The content step must come before
     * the markers, because the markers read rawDataEntity, which the content builders set. When
     * data is null, the content step yields no text and the row is hidden.
     */
    override fun onBindContentViewHolder(holder: ViewHolder, data: NotificationEntity?, position: Int) {
        // Every child view below is reached through synthetic properties on itemView.
        holder.itemView.let { itemView ->
            // Sender
            when (data?.SenderID == null) {
                // A notification without a SenderID shows a fixed drawable instead of a name
                // avatar. Setting it on every bind replaces any avatar left from an earlier item.
                true -> {
                    itemView.avAvatar.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_select_assignto))
                }
                else -> {
                    // With a sender, the avatar first gets text from senderName and a color
                    // computed from a Member that carries only the sender's ID. setAvatarFromId is
                    // then called, with the same ID, on what setTextAvatar returns.
                    itemView.avAvatar.setTextAvatar(data?.senderName,
                        MISACommon.getUserAvatarColor(Member(userID = data?.SenderID),
                            itemView.context))
                        .setAvatarFromId(data?.SenderID)
                }
            }

            // Content
            if (data?.type == 2) {
                // Type 2 marks a grouped notification whose RawData is a list. The built text is
                // parsed as HTML in legacy mode, so markup in the string resources is rendered.
                itemView.tvNotifyContent.text = HtmlCompat.fromHtml(getNotificationTypeGroupContent(data), HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                // Any other type uses the single-notification builder. If data is null the chain
                // yields null, and the TextView then shows empty text.
                itemView.tvNotifyContent.text = data?.let { getNotificationContent(it) }?.let {
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY,)
                }
            }

            // An empty built string hides the item layout; such a string comes from an unknown
            // action, missing RawData or a caught exception. Visibility is set on every bind, so a
            // recycled row hidden for one item shows again for the next.
            itemView.rlLayoutItem.isVisible = itemView.tvNotifyContent.text.toString().isNotEmpty()

            // HighLight important/urgent
            itemView.lnPrioritize.isVisible =rawDataEntity?.MarkImportance != null
            // The prioritize container's visibility was decided on the line above, before this
            // default is written. It therefore reflects whether MarkImportance was present at all,
            // and an empty string counts as present. A null or empty value then becomes "0" on the
            // cached entity so toInt has digits to parse. If rawDataEntity itself is null, nothing
            // is written and the when gets null.
            if (rawDataEntity?.MarkImportance.isNullOrEmpty()) rawDataEntity?.MarkImportance = "0"
            // The parsed number is compared with the EMarkImportance values. ALL shows both
            // markers, Importance shows only the important one, URGENT shows only the urgent one.
            // A number matching none of them, or a null entity, hides both. MarkImportance must
            // hold integer text here, since toInt throws on anything else.
            when(rawDataEntity?.MarkImportance?.toInt()) {
                EMarkImportance.ALL.value -> {
                    itemView.lnImportant.isVisible = true
                    itemView.lnUrgent.isVisible = true
                }
                EMarkImportance.Importance.value -> {
                    itemView.lnImportant.isVisible = true
                    itemView.lnUrgent.isVisible = false
                }
                EMarkImportance.URGENT.value -> {
                    itemView.lnImportant.isVisible = false
                    itemView.lnUrgent.isVisible = true
                }
                else -> {
                    // Every branch sets both markers, so a recycled row never keeps the markers of
                    // the item it showed before.
                    itemView.lnImportant.isVisible = false
                    itemView.lnUrgent.isVisible = false
                }
            }

            // Create Date
            itemView.tvNotifyDate.text = DateTimeUtil.getTimeAgoLabel(itemView.context, data?.createdDate)

            // Highlight
            if (data?.IsView == true) {
                // Items whose IsView is true get the white bordered background; all others get the
                // light blue one. Both branches set a background, so recycled rows are restyled on
                // each bind.
                itemView.rlLayoutItem.setBackgroundResource(R.drawable.bg_white_radius_border_medium_selector)
            } else {
                itemView.rlLayoutItem.setBackgroundResource(R.drawable.bg_blue_light_radius_medium_selector)
            }

            // check row has view see change
            itemView.ivImportant.setColorFilter(if (data?.IsView == true) {
                // When IsView is true, the icons and labels all take the textGray color resource.
                // Otherwise they take fixed color literals, which resource overrides do not
                // change.
                ContextCompat.getColor(itemView.context, R.color.textGray)
            } else {
                // Color.parseColor accepts the #rrggbb text used here and throws
                // IllegalArgumentException for malformed text.
                Color.parseColor("#fd612c")
            })
            itemView.ivUrgent.setColorFilter(if (data?.IsView == true) {
                ContextCompat.getColor(itemView.context, R.color.textGray)
            } else {
                Color.parseColor("#e8384f")
            })

            // The label text colors follow the same IsView rule as the icon tints above.
            itemView.tvUrgent.setTextColor(if (data?.IsView == true) {
                ContextCompat.getColor(itemView.context, R.color.textGray)
            } else {
                Color.parseColor("#e8384f")
            })
            itemView.tvImportant.setTextColor(if (data?.IsView == true) {
                ContextCompat.getColor(itemView.context, R.color.textGray)
            } else {
                Color.parseColor("#e8384f")
            })

            // CLICK
            itemView.setOnClickListener { view ->
                try {
                    // disableView is called on the tapped row before the callback runs. The
                    // listener is replaced on every bind, so a recycled row reports the item it
                    // currently shows.
                    MISACommon.disableView(view)
                    // A null item or a null consumer means the tap invokes nothing.
                    data?.let { consumer?.invoke(it) }
                } catch (e: Exception) {
                    // Errors thrown by disableView or the callback go to the shared handler
                    // instead of propagating out of the click.
                    MISACommon.handleException(e)
                }
            }
        }
    }

    /**
     * Builds the display text of a grouped notification; the count of other senders
     * is shown only when more than one distinct sender is involved.
     */
    private fun getNotificationTypeGroupContent(data: NotificationEntity): String {
        // Stays empty for a null RawData, an action that none of the checks below names, or any
        // exception, and the bind code then hides the row.
        var result = ""
        try {
            // A null RawData skips all parsing, so the grouped row is hidden and rawDataEntity and
            // listGroup are left untouched.
            if (data.RawData != null) {
                // RawData must serialize to a JSON array. asJsonArray throws IllegalStateException
                // for an object or a primitive, and the catch below turns that into an empty
                // result.
                val json = Gson().toJsonTree(data.RawData).asJsonArray.toString()
                // The element type for the list comes from GroupRawDataListTypeToken. A generic
                // list type cannot be passed as a plain class object.
                val itemType: Type =
                    GroupRawDataListTypeToken().type
                // Each array element becomes one NotificationRawDataEntity. A null list skips the
                // sender count, and every lookup below then reads null.
                val notificationListData =
                    MISACommon.convertJsonToList<NotificationRawDataEntity>(json, itemType)
                // The first item stands for the whole group: its MarkImportance drives the markers
                // in the bind code, and its senderName and rawData fill the text. An empty list
                // makes get(0) throw IndexOutOfBoundsException, which ends in an empty result.
                rawDataEntity = notificationListData?.get(0)
                // A new list on each call keeps the senders of a group bound earlier out of this
                // count.
                listGroup = java.util.ArrayList<String>()
                if (notificationListData != null) {
                    // Adds each distinct SenderID once, and items without a SenderID are skipped
                    // by continue. For items sent by A, A and B the list ends as [A, B], size 2.
                    for (e in notificationListData!!) {
                        if (!listGroup.contains(e.SenderID)) {
                            listGroup.add(e.SenderID ?: continue)
                        }
                    }
                }

                // Actions are matched ignoring case, by lowercasing both sides with the default
                // locale. An action that matches none of the names below leaves the result empty.
                if (data.action?.lowercase(Locale.getDefault()) == "Group_Project_Add_Tasks".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // More than one distinct sender selects the group wording: the first sender's
                    // name plus the number of remaining items. Three items from senders A, A and B
                    // give 3 minus 1, so 2. With a single sender the plain wording shows the full
                    // item count instead, so three items from A show 3.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_project_add_tasks).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_project_add_tasks).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Project_Remove_Users".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // Same rule as above: with two or more distinct senders the count is items
                    // minus one, and with one sender it is the full item count. The project name
                    // comes from the first item's nested rawData.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_project_remove_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_project_remove_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Department_Remove_Users".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // The department wording reads departmentName from the first item's nested
                    // rawData. The department add-users branch below reads it from elsewhere.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_department_remove_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.departmentName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_department_remove_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            notificationListData?.get(0)?.rawData?.departmentName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Project_Add_Users".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // Four items from senders A, B, B and C give listGroup size 3, so the group
                    // wording is used with the count 4 minus 1, which is 3.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_project_add_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_project_add_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Department_Add_Users".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // This action takes the department name from the notification's GroupRawData,
                    // in both wordings, rather than from the first list item.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_department_add_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            data.GroupRawData?.departmentName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_department_add_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            data.GroupRawData?.departmentName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_UpdateInMyTaskAssigner".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // For task update and comment actions only the multi-sender wording carries a
                    // count. The single-sender wording passes just the sender name and the task
                    // name.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_update_task_assigner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        // Only two values are passed here, name then task. If the resource had a
                        // third placeholder, format would throw and the row would get empty text.
                        context.getString(R.string.tms_task_update_task_assigner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_UpdateInMyTaskInvolved".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // Same split as the assigner update: the group wording shows items minus one,
                    // and the single wording shows no count at all.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_update_task_involved).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_update_task_involved).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_UpdateInMyTaskAssignee".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_update_task_assignee).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_update_task_assignee).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_CommentInMyTaskAssignee".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // Four comment items from one sender give listGroup size 1, so the single
                    // wording is used and no count appears.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_comment_assignee).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_comment_assignee).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_CommentInMyTaskAssigner".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // The task name always comes from the first item's nested rawData. Later items
                    // only add to the count.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_comment_assigner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_comment_assigner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_CommentInMyTaskInvolved".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // With senders A and B across five items, the group wording shows A's name
                    // from the first item and the count 4.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_comment_involved).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_comment_involved).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_CommentInMyTaskOwner".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // The owner comment branch follows the same two-wording rule; only the
                    // resource pair differs.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_comment_owner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_comment_owner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_UpdateInMyTaskOwner".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    // Last of the recognized grouped actions. Any other action leaves the result
                    // empty, and the row is hidden.
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_update_task_owner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_update_task_owner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                }


            }
        } catch (ex: Exception) {
            // Errors from parsing or formatting go to the shared handler. Each branch assigns
            // result only after its text is fully built, so result is still empty when this runs.
            MISACommon.handleException(ex)
        }
        // Returns the built text or an empty string. onBindContentViewHolder renders it as HTML
        // and hides the row when it is empty.
        return result
    }
}
