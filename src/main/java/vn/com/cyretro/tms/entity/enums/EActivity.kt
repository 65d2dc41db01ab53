/*
 * Defines the integer codes of project activity-log entries and turns a log item into a localized
 * one-line description. getLogAction takes a raw code and a PageLogDataItem and matches the code
 * against the constants' values. It then formats a string resource with the actor's name and, for
 * some codes, a count or name pulled from the item; unmatched codes give an empty string.
 * getCustomField picks a custom-field data type out of the same item, and getDataType turns that
 * type code into a label. None of the functions read the constant they are called on, so any
 * constant can serve as receiver.
 */
package vn.com.cyretro.tms.entity.enums

import android.content.Context
import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.files.FileEntity
import vn.com.cyretro.tms.entity.kanban.log.LogTransferAttachmentEntity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem

/**
 * Each constant carries the numeric code used for log entries. Codes are matched by value, not
 * ordinal, so declaration order does not matter, and 23, 34 to 38 and 40 to 42 have no constant.
 * Codes must stay unique, since getLogAction returns on the first branch whose value equals its
 * input.
 */
enum class EActivity(val value: Int) {
    /**
     * Tạo dự án mới
     */
    CREATED_PROJECT(1),

    /**
     * Chỉnh sửa tên dự án
     */
    UPDATED_PROJECT_NAME(2),

    /**
     * Đặt mô tả dự án
     */
    UPDATED_PROJECT_DESCRIPTION(3),

    /**
     * Đặt ngày dự án
     */
    UPDATED_PROJECT_DATE(4),

    /**
     * Thêm mới nhóm cột công việc.
     */
    ADDED_TASK_GROUP_COLUMN(5),

    /**
     * Chỉnh sửa nhóm cột công việc.
     */
    UPDATED_TASK_GROUP_COLUMN(6),

    /**
     * Xoá nhóm cột công việc.
     */
    DELETED_TASK_GROUP_COLUMN(7),

    /**
     * Code 8 is rendered with activity_added_setting_project and the actor's fullName, the same
     * resource AutomationLock uses.
     */
    ADDED_PROJECT_SETTING(8),

    /**
     * Code 9 is rendered with activity_cancel_setting_project and the actor's fullName.
     */
    CANCEL_PROJECT_SETTING(9),

    /**
     * ĐẶT THÔNG BÁO NHÓM CÔNG VIỆC.
     */
    ADDED_TASK_GROUP_AUTOMATION(10),

    /**
     * XÓA THÔNG BÁO NHÓM CÔNG VIỆC.
     */
    DELETE_TASK_GROUP_AUTOMATION(11),

    /**
     * Thêm thành viên
     */
    ADD_MEMBER(12),

    /**
     * UPDATE THÀNH VIÊN
     */
    UPDATE_MEMBER(13),

    /**
     * Xóa thành viên
     */
    DELETE_MEMBER(14),

    /**
     * Thêm trường tùy chỉnh
     */
    ADD_CUSTOM_FIELD(15),

    /**
     * Xóa trường tùy chỉnh
     */
    DELETE_CUSTOM_FIELD(16),

    /**
     * Thêm công việc
     */
    CREATE_TASK(17),

    /**
     * Xóa công việc
     */
    DELETE_TASK(18),

    /**
     * Chuyển dự án vào kho lưu trữ
     */
    StoreProject(19),


    /**
     * Phục hồi dự án
     */
    RestoreProject(20),

    /**
     * Chuyển công việc sang dự án khác
     */
    TransferJobs(21),

    /**
     * Code 22 is rendered with move_task_from_other_project, while code 21 uses
     * move_task_to_other_project; both name the actor by createdBy.
     */
    TransferJobsNew(22),

    /**
     * Chuyển tệp đính kèm sang  dự án khác
     */
    TransferAttachment(24),

    /**
     * Xóa tệp đính kèm dự án
     */
    DeleteAttachment(25),

    /**
     * phục hồi dự án từ trong thùng rác
     */
    RestoreProjectFromBin(26),

    /**
     * phục hồi công việc dự án từ trong thùng rác
     */
    RestoreTaskFromBin(27),

    /**
     * thêm mới file ở dự án
     */
    InsertFileProject(28),

    /**
     * xóa file ở dự án
     */
    DeleteFileProject(29),


    /**
     *  chuyển file dự án nhiều dự án
     */
    TransferAttachmentTake(30),


    /**
     * Nhân bản dự án mới
     */
    DuplicateProject(31),


    /**
     * Thêm mới dự án từ mẫu
     */
    InsertProjectFromTemplate(32),


    /**
     *  Khóa báo cáo
     */
    AutomationLock(33),

    /**
     * Tắt chế độ phê duyệt công việc trong dự án
     */
    SettingUpdateProjectApprovalNo(44),

    /**
     * Bật chế độ phê duyệt công việc trong dự án
     */
    SettingUpdateProjectApprovalYes(43),

    /** Rời khỏi dự án */
    LeaveProject(39);

    /**
     * Returns the label of a custom field's data type for a log item. When value begins with '[',
     * the type comes from the first entry in values whose parentID is null; otherwise it comes
     * from the single value_2 object. A null value counts as not multiple, and a missing entry or
     * type yields an empty label via getDataType.
     */
    fun getCustomField(entity: PageLogDataItem, context: Context): String {
        // Only the first character is tested, so a JSON array such as "[{...}]" counts as multiple
        // while an object "{...}" does not.
        val isMultiple =
            entity.value?.substring(0, 1)?.contains("[") ?: false

        val dataType = if (isMultiple) {
            entity.values?.firstOrNull { it.parentID == null }?.dataType
        } else {
            entity.value_2?.dataType
        }
        return getDataType(dataType, context)
    }

    /**
     * Maps an EnumCustomFieldDataType code to a localized label; null or any code not listed
     * returns an empty string.
     */
    fun getDataType(type: Int?, context: Context): String {
        return when (type) {
            EnumCustomFieldDataType.TEXT.value -> context.getString(R.string.activity_custom_field_text)
            EnumCustomFieldDataType.DECIMAL.value -> context.getString(R.string.activity_custom_field_decimal)
            EnumCustomFieldDataType.PERCENT.value -> context.getString(R.string.activity_custom_field_percent)
            EnumCustomFieldDataType.LIST.value -> context.getString(R.string.activity_custom_field_list)
            // FORMULA, DATE, EMAIL, ORGANIZATION_STRUCTURE, LOCATION and TABLE use general string
            // resources rather than activity_custom_field_ ones.
            EnumCustomFieldDataType.FORMULA.value -> context.getString(R.string.formula)
            EnumCustomFieldDataType.DATE.value -> context.getString(R.string.date_month_year_custom_field)
            EnumCustomFieldDataType.EMAIL.value -> context.getString(R.string.Email)
            EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> context.getString(R.string.organization_structure)
            EnumCustomFieldDataType.LOCATION.value -> context.getString(R.string.Location)
            EnumCustomFieldDataType.TABLE.value -> context.getString(R.string.board)
            else -> ""
        }
    }

    /**
     * Builds the display text for one log entry. The value argument is compared against each
     * constant's code, and the matching branch fills a string resource with the actor's name from
     * entity and sometimes a second argument such as a count or column name. A code without a
     * branch, for example 23, returns an empty string.
     */
    fun getLogAction(context: Context, value: Int, entity: PageLogDataItem): String {

        return when (value) {
            // Every branch returns directly, so the when acts as a lookup table in which the first
            // branch whose code equals value wins.
            LeaveProject.value -> return context.getString(
                R.string.activity_leave_project,
                entity.fullName
            )

            // Project-level edits, codes 1 to 4, pass only fullName.
            CREATED_PROJECT.value -> return context.getString(
                R.string.activity_create_project,
                entity.fullName
            )
            UPDATED_PROJECT_NAME.value -> return context.getString(
                R.string.activity_update_project_name,
                entity.fullName
            )
            UPDATED_PROJECT_DESCRIPTION.value -> return context.getString(
                R.string.activity_update_project_desciption,
                entity.fullName
            )
            UPDATED_PROJECT_DATE.value -> return context.getString(
                R.string.activity_update_project_date,
                entity.fullName
            )
            // A new column's name is read from oldValue_2, whereas an update at code 6 reads
            // value_2; a null object gives an empty name.
            ADDED_TASK_GROUP_COLUMN.value -> return context.getString(
                R.string.activity_added_group_task,
                entity.fullName,
                entity.oldValue_2?.columnName ?: ""
            )
            UPDATED_TASK_GROUP_COLUMN.value -> return context.getString(
                R.string.activity_updated_group_task,
                entity.fullName,
                entity.value_2?.columnName ?: ""
            )
            DELETED_TASK_GROUP_COLUMN.value -> return context.getString(
                R.string.activity_deleted_group_task,
                entity.fullName
            )
            ADDED_PROJECT_SETTING.value -> return context.getString(
                R.string.activity_added_setting_project,
                entity.fullName
            )
            AutomationLock.value -> return context.getString(
                R.string.activity_added_setting_project,
                entity.fullName
            )
            CANCEL_PROJECT_SETTING.value -> return context.getString(
                R.string.activity_cancel_setting_project,
                entity.fullName
            )
            // Setting and removing an automation both show the kanban name from value_2, or an
            // empty string when it is absent.
            ADDED_TASK_GROUP_AUTOMATION.value -> return context.getString(
                R.string.activity_added_group_task_automation,
                entity.fullName,
                entity.value_2?.kanbanName ?: ""
            )
            DELETE_TASK_GROUP_AUTOMATION.value -> return context.getString(
                R.string.activity_deleted_group_task_automation,
                entity.fullName,
                entity.value_2?.kanbanName ?: ""
            )
            DELETE_TASK_GROUP_AUTOMATION.value -> return context.getString(
                R.string.activity_deleted_group_task_automation
            )

            // The count is the size of valueArrayUser converted to text, so three added users show
            // as "3". When the list is null, the nullable toString yields the text "null".
            ADD_MEMBER.value -> return context.getString(
                R.string.activity_add_member,
                entity.fullName,
                entity.valueArrayUser?.size.toString()
            )

            UPDATE_MEMBER.value -> return context.getString(
                R.string.activity_update_member,
                entity.fullName,
                entity.valueArrayUser?.size.toString()
            )

            // Only the first removed user's fullName is shown, whatever the list size.
            DELETE_MEMBER.value -> return context.getString(
                R.string.activity_delete_member,
                entity.fullName,
                entity.valueArrayUser?.get(0)?.fullName
            )
            ADD_CUSTOM_FIELD.value -> return context.getString(
                R.string.activity_add_custom_field,
                entity.fullName
            )
            DELETE_CUSTOM_FIELD.value -> return context.getString(
                R.string.activity_delete_custom_field,
                entity.fullName
            )
            // Task creation counts valueArray and task deletion counts valueDeleteTask, each
            // passed as text.
            CREATE_TASK.value -> return context.getString(
                R.string.activity_create_task,
                entity.fullName,
                entity.valueArray?.size.toString()
            )
            DELETE_TASK.value -> return context.getString(
                R.string.activity_delete_task,
                entity.fullName,
                entity.valueDeleteTask?.size.toString()
            )
            // Codes 19 through 30 name the actor by createdBy instead of fullName.
            StoreProject.value -> return context.getString(
                R.string.log_archive_project,
                entity.createdBy
            )
            RestoreProject.value -> return context.getString(
                R.string.log_restore_project,
                entity.createdBy
            )
            TransferJobs.value -> return context.getString(
                R.string.move_task_to_other_project,
                entity.createdBy
            )
            TransferJobsNew.value -> return context.getString(
                R.string.move_task_from_other_project,
                entity.createdBy
            )
            TransferAttachment.value -> return context.getString(
                R.string.log_move_attachment,
                entity.createdBy,
                entity.value?.let {
                    // value holds a JSON object that is parsed into LogTransferAttachmentEntity
                    // only to read its count; a null value leaves the count argument null.
                    MISACommon.convertJsonToObject(it, LogTransferAttachmentEntity::class.java)
                }?.count

            )
            RestoreProjectFromBin.value -> return context.getString(
                R.string.log_restore_delete_project,
                entity.createdBy
            )
            RestoreTaskFromBin.value -> return context.getString(
                R.string.log_restore_delete_task,
                entity.createdBy
            )

            // Here a '[' anywhere in value marks a JSON array of FileEntity, unlike
            // getCustomField, which checks only the first character.
            InsertFileProject.value -> {
                val isMultiple =
                    entity.value?.contains("[") ?: false
                if (isMultiple) {
                    val fileValue: List<FileEntity>? =
                        MISACommon.convertJsonToList(entity.value, object :
                            TypeToken<ArrayList<FileEntity>>() {}.type)

                    // A value holding an array of two file objects shows 2.
                    return context.getString(
                        R.string.log_insert_file_project,
                        entity.createdBy,
                        fileValue?.size
                    )
                } else {
                    // A non-array value counts as one file, and so does a null value, because
                    // isMultiple is then false.
                    return context.getString(
                        R.string.log_insert_file_project,
                        entity.createdBy,
                        1
                    )

                }

            }
            DeleteFileProject.value -> {
                // Deletion always parses value as a file array, without the bracket check used for
                // insertion; a null value passes a null count.
                val fileValue: List<FileEntity>? =
                    entity.value?.let {
                        MISACommon.convertJsonToList(it, object :
                            TypeToken<ArrayList<FileEntity>>() {}.type)
                    }

                return context.getString(
                    R.string.log_delete_file_project,
                    entity.createdBy,
                    fileValue?.size
                )
            }

            // Uses the same count extraction as TransferAttachment, with the
            // log_transfer_attachment_take resource.
            TransferAttachmentTake.value -> return context.getString(
                R.string.log_transfer_attachment_take,
                entity.createdBy,
                entity.value?.let {
                    MISACommon.convertJsonToObject(it, LogTransferAttachmentEntity::class.java)
                }?.count
            )

            // Duplication and creation from a template name the actor by fullName again.
            DuplicateProject.value -> return context.getString(
                R.string.log_clone_project,
                entity.fullName
            )

            InsertProjectFromTemplate.value -> return context.getString(
                R.string.log_create_project_from_template_project,
                entity.fullName
            )

            // Codes 43 and 44 share one message, so the text does not say whether approval was
            // turned on or off.
            SettingUpdateProjectApprovalNo.value, SettingUpdateProjectApprovalYes.value -> return context.getString(
                R.string.log_project_setting_approval,
                entity.fullName
            )

            else -> return ""
        }
    }
}
