package vn.com.cyretro.tms.entity.enums

object NotificationActionType {
    const val TASK_ADD_OR_UPDATE_PROCESS = "TASK_ADD_OR_UPDATE_PROCESS"
    const val TMS_KANBAN_AUTO_ADD_ACTION = "TMS_KANBAN_AUTO_ADD_ACTION"

    const val TMS_Department_Rename = "TMS_Department_Rename"
    const val TMS_Department_Add = "TMS_Department_Add"
    const val TMS_Department_DeleteUser = "TMS_Department_DeleteUser"
    const val TMS_Department_AddUser = "TMS_Department_AddUser"
    const val TMS_Department_EditRole = "TMS_Department_EditRole"
    const val TMS_ProjectSetting_Rename = "TMS_ProjectSetting_Rename"
    const val TMS_ProjectSetting_ChangeDepartment = "TMS_ProjectSetting_ChangeDepartment"
    const val TMS_ProjectSetting_Optional = "TMS_ProjectSetting_Optional"
    const val TMS_Project_Add = "TMS_Project_Add"
    const val TMS_Project_AddUser = "TMS_Project_AddUser"
    const val TMS_Project_DeleteUser = "TMS_Project_DeleteUser"
    const val TMS_Project_EditUserRole = "TMS_Project_EditUserRole"


    const val Group_Department_Add_Users = "Group_Department_Add_Users"//Bạn đã được thêm vào các phòng ban
    const val Group_Department_Remove_Users = "Group_Department_Remove_Users"//Bạn đã bị xóa khỏi các phòng ban
    const val Group_Project_Add_Users = "Group_Project_Add_Users"//Bạn đã được thêm vào các dự án
    const val Group_Project_Remove_Users = "Group_Project_Remove_Users"//Bạn đã bị xóa khỏi các dự án
    const val Group_Project_Add_Tasks = "Group_Project_Add_Tasks"//Các công việc được thêm trong dự án
    const val Group_Task_CommentInMyTaskAssignee = "Group_Task_CommentInMyTaskAssignee"//Bình luận mới trong công việc được giao
    const val Group_Task_CommentInMyTaskInvolved = "Group_Task_CommentInMyTaskInvolved"//Bình luận mới trong công việc có liên quan đến tôi
    const val Group_Task_CommentInMyTaskAssigner = "Group_Task_CommentInMyTaskAssigner"//Bình luận mới trong công việc tôi được giao
    const val Group_Task_CommentInMyTaskOwner = "Group_Task_CommentInMyTaskOwner"//Bình luận mới trong công việc tôi chịu trách nhiệm
    const val Group_Task_UpdateInMyTaskAssignee = "Group_Task_UpdateInMyTaskAssignee"//Cập nhật mới trong công việc được giao
    const val Group_Task_UpdateInMyTaskInvolved = "Group_Task_UpdateInMyTaskInvolved"//Cập nhật mới trong công việc có liên quan
    const val Group_Task_UpdateInMyTaskAssigner = "Group_Task_UpdateInMyTaskAssigner"//Cập nhật mới trong công việc đã giao
    const val Group_Task_UpdateInMyTaskOwner = "Group_Task_UpdateInMyTaskOwner"//Cập nhật mới trong công việc tôi chịu trách nhiệm
    const val TMS_Task_UpdateInMyTaskInvolved = "TMS_Task_UpdateInMyTaskInvolved"//Cập nhật thông tin mới trong công việc có liên quan đến tôi
    const val TMS_Task_UpdateInMyTaskAssignee = "TMS_Task_UpdateInMyTaskAssignee"//Cập nhật thông tin mới trong công việc tôi được giao
    const val TMS_Task_UpdateInMyTaskAssigner = "TMS_Task_UpdateInMyTaskAssigner"//Cập nhật thông tin mới trong công việc tôi đã được giao
    const val TMS_Task_UpdateInMyTaskOwner = "TMS_Task_UpdateInMyTaskOwner"//Cập nhật thông tin mới trong công việc tôi chịu trách nhiệm chính

    const val unknow = "unknow"

    //list common
    const val TMS_NOTIFICATION_LIST_TASK_ASSIGNEE_TASK = "TMS_NOTIFICATION_LIST_TASK_ASSIGNEE_TASK" //Bạn vừa hủy phê duyệt công việc của người giao việc
    const val TMS_SUB_TASK_WARNING_END_DATE = "TMS_SUB_TASK_WARNING_END_DATE" //Bạn còn ___ ngày để hoàn thành công việc
    const val TMS_TASK_INSERTTASKAPPROVALUSER = "TMS_TASK_INSERTTASKAPPROVALUSER" //Bạn cần phê duyệt công việc của nhân viên: Tên công việc của nhân viên
    const val TMS_TASK_UPDATETASKAPPROVALUSER = "TMS_TASK_UPDATETASKAPPROVALUSER" //Bạn cần phê duyệt công việc của nhân viên: Tên công việc của nhân viên
    const val TMS_TASK_REVOKETASKAPPROVALUSER = "TMS_TASK_REVOKETASKAPPROVALUSER" //Bạn cần phê duyệt công việc của nhân viên: Tên công việc của nhân viên
    const val TMS_TASK_COMMENTINMYTASKASSIGNEE = "TMS_TASK_COMMENTINMYTASKASSIGNEE" //Có phản hồi mới trong công việc được giao:  Tên công việc được giao
    const val TMS_TASK_COMMENTINMYTASKOWNER = "TMS_TASK_COMMENTINMYTASKOWNER" //Có phản hồi mới trong công việc bạn chịu trách nhiệm: Tên công việc bạn chịu trách nhiệm
    const val TMS_TASK_FINISHTASK = "TMS_TASK_FINISHTASK"// Công việc (tên công việc) vừa có cập nhật quan trọng, bạn xem Chi tiết

    const val TMS_TASK_PEOPLEINVOLVED = "TMS_TASK_PEOPLEINVOLVED" // Bạn là người có liên quan trong công việc (tên công việc). Chi tiết

    const val TMS_TASK_DELETE_INVOLVE = "TMS_TASK_DELETE_INVOLVE"// Bạn không còn người có liên quan trong công việc (Tên công việc). Chi tiết

    const val TMS_TASK_DELETEMYASSIGNEE = "TMS_TASK_DELETEMYASSIGNEE" //Bạn không còn là người giao việc trên công việc: (Tên công việc). Chi tiết
    const val TMS_TASK_DELETEMYOWNER = "TMS_TASK_DELETEMYOWNER"// Bạn không còn là người chịu trách nhiệm chính trên công việc: (Tên công việc). Chi tiết

    const val TMS_TASK_ASSIGNEE =
        "TMS_TASK_ASSIGNEE" // (Tên người) vừa giao cho bạn công việc: (Tên công việc được giao). Chi tiết

    const val TMS_TASK_OWNER_REMIND_DEADLINE =
        "TMS_TASK_OWNER_REMIND_DEADLINE"//  Công việc (Tên công việc bạn chịu trách nhiệm chính) tới hạn, bạn xem chi tiết

    const val TMS_TASK_OWNER_REMIND_START =
        "TMS_TASK_OWNER_REMIND_START"//  Công việc (tên công việc bạn chịu trách nhiệm chính) sắp bắt đầu , bạn xem chi tiết

    const val TMS_TASK_RESULT_APPROVAL = "TMS_TASK_RESULT_APPROVAL"

    const val TMS_TASK_DENIED_TASK = "TMS_TASK_DENIED_TASK"// Bạn bị trả lại thực hiện công việc (Tên công việc)
    const val TMS_TASK_APPROVED_TASK = "TMS_TASK_APPROVED_TASK"// Bạn được phê duyệt hoàn thành công việc (Tên công việc)

    const val TMS_REMIND_DAILY = "TMS_REMIND_DAILY"
    const val TMS_REMIND_FINISH_TIME = "TMS_REMIND_FINISH_TIME"
    const val TMS_REMIND_OUT_OF_TIME = "TMS_REMIND_OUT_OF_TIME"
    const val TMS_REMIND_START_TIME = "TMS_REMIND_START_TIME"

    //detail
    const val TASK_ADD_OR_UPDATE_TIME = "TASK_ADD_OR_UPDATE_TIME"
    const val TASK_ADD_OR_UPDATE_DESCRIPTION = "TASK_ADD_OR_UPDATE_DESCRIPTION"

    //common
    const val TMS_Task_RemindTaskApproval = "TMS_Task_RemindTaskApproval" //Bạn cần phê duyệt công việc của nhân viên:
    const val TMS_Task_PeopleCommentInInvolvedTask =
        "TMS_Task_PeopleCommentInInvolvedTask" //Có phản hồi mới trong công việc có liên quan:
    const val TMS_Task_ReplyYourComment = "TMS_Task_ReplyYourComment" //Có phản hồi mới đến bạn:
    const val TMS_Task_FinishTaskMyInvolved = "TMS_Task_FinishTaskMyInvolved" //Bạn vừa có 1 công việc sắp tới hạn:
    const val TMS_Task_FinishTask_MyAssigner = "TMS_Task_FinishTask_MyAssigner" // Bạn vừa có 1 công việc sắp tới hạn:
    const val TMS_Task_FinishTask_MyOwner =
        "TMS_Task_FinishTask_MyOwner" // Công việc của (Tên người vừa cập nhật) vừa tới hạn, yêu cầu báo cáo kết quả:
    const val TMS_Task_Assignee_Remind_Deadline =
        "TMS_Task_Assignee_Remind_Deadline" // Bạn đã quá hạn công việc:
    const val TMS_Task_Assignee_Remind_Start =
        "TMS_Task_Assignee_Remind_Start" // Bạn vừa có công việc sắp bắt đầu:

    const val TMS_Task_Assignee_Remind_Start_And_Deadline = "TMS_Task_Assignee_Remind_Start_And_Deadline"

    const val TMS_Task_CommentInMyTaskOwner = "TMS_Task_CommentInMyTaskOwner"
    const val TMS_Task_CommentInYourAssigner = "TMS_Task_CommentInYourAssigner"
    const val TMS_Task_Auto_Remind_Deadline_Assignee = "TMS_Task_Auto_Remind_Deadline_Assignee"

    const val TMS_TASK_DeniedTask_Assignee = "TMS_TASK_DeniedTask_Assignee"

    const val TMS_TASK_DeniedTask_PeopleInvolved = "TMS_TASK_DeniedTask_PeopleInvolved"
    const val TMS_TASK_DeniedTask_ASSIGNER = "TMS_TASK_DeniedTask_ASSIGNER"
    const val TMS_TASK_DeniedTask_CREATED = "TMS_TASK_DeniedTask_CREATED"


    const val TMS_TASK_ApprovedTask_Assignee = "TMS_TASK_ApprovedTask_Assignee"
    const val TMS_TASK_ApprovedTask_PeopleInvolved = "TMS_TASK_ApprovedTask_PeopleInvolved"
    const val TMS_TASK_ApprovedTask_ASSIGNER = "TMS_TASK_ApprovedTask_ASSIGNER"
    const val TMS_TASK_ApprovedTask_CREATED = "TMS_TASK_ApprovedTask_CREATED"
    const val TMS_TASK_TAGSINCOMMENT = "TMS_TASK_TAGSINCOMMENT"
    const val TMS_DELETE_MY_ASSIGN_TASK = "TMS_DELETE_MY_ASSIGN_TASK" //Công việc (tên công việc) đã bị hủy

    const val TMS_Delete_Project = "TMS_Delete_Project" //Dự án (Tên DA) đã bị xóa
    const val TMS_CHANGE_TO_ARCHIVE_PROJECT = "TMS_CHANGE_TO_ARCHIVE_PROJECT"//Dự án (Tên DA) đã chuyển sang trạng thái lưu trữ
    const val TMS_UPDATE_TASK = "TMS_UPDATE_TASK" //Công việc (tên công việc) đã được cập nhật!
    const val TMS_DELETE_MY_TASK =
        "TMS_DELETE_MY_TASK" //Công việc (tên công việc) đã bị xóa! Bạn không còn là người liên quan của công việc

    const val TMS_Task_Transfer_Project_DeleteMyAssigner =
        "TMS_Task_Transfer_Project_DeleteMyAssigner" //công việc (tên công việc) đã bị xóa. Bạn không còn là người giao việc trên công việc,
    const val TMS_Task_Transfer_Project_PeopleInvolved =
        "TMS_Task_Transfer_Project_PeopleInvolved" //công việc (tên công việc) đã bị xóa. Bạn không còn là người liên quan trên công việc, Chi tiết
    const val TMS_Task_Transfer_Project_DeleteMyOwner =
        "TMS_Task_Transfer_Project_DeleteMyOwner" //Bạn không còn là người chịu trách nhiệm chính trên công việc: (Tên công việc). Chi tiết
    const val TMS_Task_Transfer_Project_Update = "TMS_Task_Transfer_Project_Update"
    const val TMS_Task_Update_Assigner_Task =
        "TMS_Task_Update_Assigner_Task" // công việc (tên công việc) vừa có cập nhật quan trọng. Bạn xem Chi tiết
    const val TMS_Choose_Me_Authorized_In_Project_FromDate =
        "TMS_Choose_Me_Authorized_In_Project_FromDate" //(Tên người giao quyền) đã giao quyền cho bạn giao việc trên dự án: (Tên dự án), từ ngày (từ ngày)
    const val TMS_Choose_Me_Authorized_In_Project_ToDate =
        "TMS_Choose_Me_Authorized_In_Project_ToDate" //(Tên người giao quyền) đã giao quyền cho bạn giao việc trên dự án: (Tên dự án), đến ngày (đến ngày)
    const val TMS_Choose_Me_Authorized_In_Project_Period =
        "TMS_Choose_Me_Authorized_In_Project_Period" //(Tên người giao quyền) đã giao quyền cho bạn giao việc trên dự án: (Tên dự án), từ ngày (từ ngày) đến ngày (đến ngày)
    const val TMS_Choose_Me_Authorized_In_Project =
        "TMS_Choose_Me_Authorized_In_Project" //(Tên người giao quyền) đã giao quyền cho bạn giao việc trên dự án: (Tên dự án)
    const val TMS_Delete_Me_From_Authorized_List =
        "TMS_Delete_Me_From_Authorized_List" //(Tên người giao quyền) đã xóa bạn khỏi người giao việc trên dự án: (Tên dự án)
    const val TMS_Task_DeleteMyAssigner = "TMS_Task_DeleteMyAssigner"//Bạn không còn là người giao việc trên công việc (Tên công việc). Chi tiết
    const val TMS_Task_DeletePeopleInvolved = "TMS_Task_DeletePeopleInvolved"//Bạn không còn là người liên quan trên công việc (Tên công việc). Chi tiết
    const val TMS_Add_User_In_My_Project = "TMS_Add_User_In_My_Project"//Bạn đã được thêm vào dự án: Tên dự án
    const val TMS_KICK_USER_FROM_MY_PROJECT = "TMS_KICK_USER_FROM_MY_PROJECT"//Bạn đã bị xóa khỏi dự án: Tên dự án
    const val TMS_Add_Task_In_My_Project = "TMS_Add_Task_In_My_Project"//Có công việc mới trong dự án của bạn: Tên công việc
    const val TMS_Change_Project_Task_From_My_Project = "TMS_Change_Project_Task_From_My_Project"//Có công việc được thêm vào từ dự án của bạn: Tên công việc
    const val TMS_Delete_Task_From_My_Project = "TMS_Delete_Task_From_My_Project"//Có công việc bị xóa từ dự án của bạn: Tên công việc
    const val TMS_Add_Project_To_My_Department = "TMS_Add_Project_To_My_Department"//Bạn đã được thêm vào dự án: Tên dự án
    const val TMS_Change_Project_Name_From_My_Department = "TMS_Change_Project_Name_From_My_Department"//Dự án đã thay đổi tên:Tên dự án đã thay đổ
    const val TMS_Delete_Project_From_My_Department = "TMS_Delete_Project_From_My_Department"//Bạn đã bị xóa khỏi dự án:Tên dự án
    const val TMS_Change_Project_From_My_Department = "TMS_Change_Project_From_My_Department"//Bạn đã bị xóa khỏi dự án:Tên dự án
    const val TMS_Change_Task_Name_From_My_Project = "TMS_Change_Task_Name_From_My_Project"//Công việc đã thay đổi tên :Tên công việc đã thay đổ
    const val TMS_Add_User_To_My_Department = "TMS_Add_User_To_My_Department"//Bạn đã được thêm vào phòng ban: Tên phòng ban
    const val TMS_Kick_One_User_From_My_Department = "TMS_Kick_One_User_From_My_Department"//Bạn đã bị xóa khỏi phòng ban: Tên phòng ban
    const val TMS_INVITE_INO_PROJECT = "TMS_INVITE_INO_PROJECT"//Bạn đã được thêm vào dự án! Bạn đã được thêm vào dự án:Tên dự án
    const val TMS_Share_Report = "TMS_Share_Report" //Tên người chia sẻ đã chia sẻ  báo cáo sau cho bạn
    const val TMS_Share_Filter = "TMS_Share_Filter" //Bạn được chia sẻ công việc trên danh sách lọc theo dự án
    const val TMS_Task_Update = "TMS_Task_Update"//Cập nhật đến công việc: (tên công việc, mô tả, tiến độ công việc)
    const val TMS_User_InviteIntoApp = "TMS_User_InviteIntoApp"//Bạn đã được thêm vào ứng dụng
    const val TMS_User_EditRole = "TMS_User_EditRole"//Bạn đã được thay đổi trạng thái hoạt động
    const val TMS_User_RemoveOutOfApp = "TMS_User_RemoveOutOfApp"//Bạn đã bị xoá vài ứng dụng
    const val TMS_Department_RemoveOutOfDepartment = "TMS_Department_RemoveOutOfDepartment"
    const val TMS_TASK_Reaction_Like = "TMS_TASK_Reaction_Like"//Phản ứng mới cho bạn từ(Tên người reaction) Chi tiết"
    const val TMS_TASK_Reaction_Not_Like = "TMS_TASK_Reaction_Not_Like"//(Tên người reaction) đã hủy phản ứng Chi tiết"
    const val TMS_Project_Invite_AuthorizedPerson = "TMS_Project_Invite_AuthorizedPerson"//Bạn đã được giao quyền giao việc cho người khác. Xem chi tiết
    const val TMS_Project_RemoveUser = "TMS_Project_RemoveUser"

    //add task comment
    const val TMS_TASK_APPROVEDTASK = "TMS_TASK_APPROVEDTASK"
    const val TMS_TASK_DENIEDTASK = "TMS_TASK_DENIEDTASK"
}
