package vn.com.cyretro.tms.entity.enums

enum class TaskPermissionEnum(val levelEnum: TaskPermissionLevelEnum) {

    //level 1 Chỉnh sửa

    //Tên công việc
    EditTaskName(TaskPermissionLevelEnum.LEVEL_1),
    //Người thực hiện
    EditAssignee(TaskPermissionLevelEnum.LEVEL_1),
    //Hạn thực hiện
    EditEndDate(TaskPermissionLevelEnum.LEVEL_1),
    //Kanban/Dự án
    EditProjectTask(TaskPermissionLevelEnum.LEVEL_1),
    //Xóa bình luận của người khác
    DeleteOtherPeopleComment(TaskPermissionLevelEnum.LEVEL_1),
    //Xóa tập tin đính kèm (ảnh/file)
    DeleteAttachment(TaskPermissionLevelEnum.LEVEL_1),
    //Xóa công việc
    DeleteTask(TaskPermissionLevelEnum.LEVEL_1),
    //Tên mô tả
    EditDescriptionTask(TaskPermissionLevelEnum.LEVEL_1),
    //Mô tả
    EditDescription(TaskPermissionLevelEnum.LEVEL_1),
    //Xóa tất cả công việc trong dự án
    DeleteAllTaskInProject(TaskPermissionLevelEnum.LEVEL_1),
    //Xóa tất cả công việc giao cho tôi trong dự án
    DeleteAllTaskAssignMeInProject(TaskPermissionLevelEnum.LEVEL_1),

    //level 2 Chỉnh sửa và Thao tác

    //Trạng thái - cột kanban
    EditKanbanColumn(TaskPermissionLevelEnum.LEVEL_2),
    //Người liên quan
    EditPeopleInvolved(TaskPermissionLevelEnum.LEVEL_2),
    //Đặt độ ưu tiên
    EditMarkImportance(TaskPermissionLevelEnum.LEVEL_2),
    //checklist
    EditCheckList(TaskPermissionLevelEnum.LEVEL_2),
    //Công việc con
    EditTaskChilds(TaskPermissionLevelEnum.LEVEL_2),
    //Gán nhãn
    EditTagTask(TaskPermissionLevelEnum.LEVEL_2),
    //Phê duyệt
    EditApprovalsTask(TaskPermissionLevelEnum.LEVEL_2),
    //lặp lại công việc
    EditTaskRepeat(TaskPermissionLevelEnum.LEVEL_2),
    //Nhắc việc
    EditRemindTask(TaskPermissionLevelEnum.LEVEL_2),
    //Bắt đầu thực hiện công việc
    StartTask(TaskPermissionLevelEnum.LEVEL_2),
    //Xử lý công việc
    ProcessTask(TaskPermissionLevelEnum.LEVEL_2),
    //Hoàn thành công việc
    FinishTask(TaskPermissionLevelEnum.LEVEL_2),
    //Giao lại công việc cho tôi
    EditTaskAssigneeToMe(TaskPermissionLevelEnum.LEVEL_2),
    //Lưu trữ công việc
    ArchiveTask(TaskPermissionLevelEnum.LEVEL_2),

    //Level 3: bình luận và Trình duyệt
    CommentTask(TaskPermissionLevelEnum.LEVEL_3),
    DoApprovalTask(TaskPermissionLevelEnum.LEVEL_3),
    AddAttachmentTask(TaskPermissionLevelEnum.LEVEL_3),
}
