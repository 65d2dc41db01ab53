/*
 * Holds one value object that Gson fills from server JSON, wide enough to carry project,
 * department, task, kanban column, member-role and custom-field data in the same shape. Most
 * properties are nullable and start unset, so a caller checks which fields a given payload
 * supplied. The ActionDetail property holds nested JSON as raw text, and getActionDetail turns it
 * into a typed object on demand.
 */
package vn.com.cyretro.tms.entity.kanban.log

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.kanban.ActionDetail
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ValueEntity(
        @SerializedName("ProjectID")
        var ProjectID: Int? = null,

        @SerializedName("ProjectName")
        var projectName: String? = null,

        @SerializedName("DepartmentID")
        var DepartmentID: Int? = null,

        @SerializedName("DepartmentName")
        var DepartmentName: String? = "",

        @SerializedName("StartDate")
        var startDate: String? = null,

        @SerializedName("EndDate")
        var endDate: String? = null,

        @SerializedName("Decription")
        var decription: String? = null,

        @SerializedName("Icon")
        var icon: String? = null,

        @SerializedName("IconColor")
        var iconColor: String? = null,

        @SerializedName("ProjectUsers")
        var projectUsers: ArrayList<User>? = null,

        @SerializedName("Kanbans")
        var Kanbans: ArrayList<KanbansItem>? = null,

        @SerializedName("Tasks")
        var Tasks: ArrayList<TaskDetailEntity>? = null,

        @SerializedName("UserID")
        var UserID: String? = null,

        @SerializedName("Status")
        var Status: Int? = null,

        var State: Int? = null,

        @SerializedName("IsAutoCompleteTask") var isAutoCompleteTask: Boolean? = null,

        @SerializedName("IsDifferentKanbanChild") var isDifferentKanbanChild: Boolean? = null,

        @SerializedName("IsMyTask")
        var IsMyTask: Boolean? = null,

        @SerializedName("IsSystem")
        var IsSystem: Any? = null,

        @SerializedName("IsProjectArchive")
        var IsProjectArchive: Any? = null,

        @SerializedName("ProjectStatus")
        var ProjectStatus: Int? = null,

        var isSelected: Boolean = false,
        var Finish: Int? = null,
        var UnFinish: Int? = null,
        @SerializedName("ParentID") var parentID: Int? = null,
        var CreatedDate: String? = null,
        var DictionaryKey: Int? = null,
        var ProjectIcon: String? = null,
        var ProjectIconColor: String? = null,
        var KanbanID: String? = null,
        @SerializedName("ColumnName") var columnName: String? = null,
        @SerializedName("HeaderColor") var headerColor: String? = null,
        @SerializedName("IsUpdateEndDate") var isUpdateEndDate: Boolean? = null,
        @SerializedName("IsUpdateStartDate") var isUpdateStartDate: Boolean? = null,
        var ActionDetail: String? = null,
        var TaskName: String? = null,
        @SerializedName("IsAutoProcessTask") var isAutoProcessTask: Boolean? = null,
        var IsReasonTimeDelay: Boolean? = null,
        @SerializedName("KanbanName") var kanbanName: String? = null,
        var FullName: String? = null,
        @SerializedName("OldRoleName") var oldRoleName: String? = null,
        var RoleName: String? = null,
        var Email: String? = null,
        @SerializedName("CustomFieldName") var customFieldName: String? = null,
        @SerializedName("DataType") var dataType: Int? = null
) : BaseModel() {

        // Parses the ActionDetail JSON string into an object
        fun getActionDetail(): ActionDetail? {
                // The fully qualified class name is needed because the bare name ActionDetail here
                // resolves to the String property, not the type. A null string gives null without
                // parsing. Otherwise the text is parsed again on every call, and nothing is
                // cached, so callers that need the object repeatedly should keep the result.
                return if (ActionDetail == null) null else MISACommon.convertJsonToObject(ActionDetail!!, vn.com.cyretro.tms.entity.kanban.ActionDetail::class.java)
        }
}
