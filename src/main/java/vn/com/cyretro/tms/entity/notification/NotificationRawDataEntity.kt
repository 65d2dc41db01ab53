/*
 * Holds the fields of a notification payload that Gson reads from JSON, with capitalized JSON keys
 * mapped onto camel-case properties by @SerializedName. Every property is nullable and defaults to
 * null, so a key absent from a given notification leaves its property null. One property, rawData,
 * has this same type, so one payload can carry another nested inside it.
 */
package vn.com.cyretro.tms.entity.notification

import com.google.gson.annotations.SerializedName

data class NotificationRawDataEntity(

    @SerializedName("FullName") var fullName: String? = null,

    @SerializedName("TaskName") var taskName: String? = null,
    @SerializedName("TaskResult") var taskResult: String? = null,
    @SerializedName("TaskID") var taskID: String? = null,
    var SenderID: String? = null,

    var OwnerName: String? = null,

    @SerializedName("AssigneeName") var assigneeName: String? = null,
    @SerializedName("ProjectID") var projectID: String? = null,
    @SerializedName("ProjectName") var projectName: String? = null,
    @SerializedName("OldProjectName") var oldProjectName: String? = null,
    @SerializedName("AppName") var appName: String? = null,
    @SerializedName("RoleName") var roleName: String? = null,

    @SerializedName("DepartmentName") var departmentName: String? = null,

    @SerializedName("DepartmentID") var departmentID: String? = null,

    @SerializedName("OldDepartmentName") var oldDepartmentName: String? = null,

    @SerializedName("RemainTime") var remainTime: String? = null,
    @SerializedName("DeadLineTime") var deadLineTime: String? = null,


    @SerializedName("SenderName") var senderName: String? = null,
    @SerializedName("FullNameAction") var fullNameAction: String? = null,
    @SerializedName("FullNameAdded") var fullNameAdded: String? = null,
    @SerializedName("NewProjectName") var newProjectName: String? = null,
    @SerializedName("NewTaskName") var newTaskName: String? = null,
    @SerializedName("OldTaskName") var oldTaskName: String? = null,
    @SerializedName("FullNameDeleted") var fullNameDeleted: String? = null,
    @SerializedName("NewDepartmentName") var newDepartmentName: String? = null,

    @SerializedName("NameOldProject") var nameOldProject: String? = null,

    @SerializedName("RawData") var rawData: NotificationRawDataEntity? = null,
    var MarkImportance: String? = null,

    @SerializedName("NumOfTaskUndone") var numOfTaskUndone: Int? = null,

    @SerializedName("ListTask") var listTask: String? = null,

    @SerializedName("StartDate") var startDate: String? = null,
    @SerializedName("EndDate") var endDate: String? = null,

    @SerializedName("ActionType") var actionType: String? = null,

    )
