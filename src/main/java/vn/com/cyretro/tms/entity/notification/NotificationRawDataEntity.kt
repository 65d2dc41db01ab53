package vn.com.cyretro.tms.entity.notification

data class NotificationRawDataEntity(

    var FullName: String? = null,

    var TaskName: String? = null,
    var TaskResult: String? = null,
    var TaskID: String? = null,
    var SenderID: String? = null,

    var OwnerName: String? = null,

    var AssigneeName: String? = null,
    var ProjectID: String? = null,
    var ProjectName: String? = null,
    var OldProjectName: String? = null,
    var AppName: String? = null,
    var RoleName: String? = null,

    var DepartmentName: String? = null,

    var DepartmentID: String? = null,

    var OldDepartmentName: String? = null,

    var RemainTime: String? = null,
    var DeadLineTime: String? = null,


    var SenderName: String? = null,
    var FullNameAction: String? = null,
    var FullNameAdded: String? = null,
    var NewProjectName: String? = null,
    var NewTaskName: String? = null,
    var OldTaskName: String? = null,
    var FullNameDeleted: String? = null,
    var NewDepartmentName: String? = null,

    var NameOldProject: String? = null,

    var RawData: NotificationRawDataEntity? = null,
    var MarkImportance: String? = null,

    var NumOfTaskUndone: Int? = null,

    var ListTask: String? = null,

    var StartDate: String? = null,
    var EndDate: String? = null,

    var ActionType: String? = null,

    )
