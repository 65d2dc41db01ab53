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
        var ProjectName: String? = null,

        @SerializedName("DepartmentID")
        var DepartmentID: Int? = null,

        @SerializedName("DepartmentName")
        var DepartmentName: String? = "",

        @SerializedName("StartDate")
        var StartDate: String? = null,

        @SerializedName("EndDate")
        var EndDate: String? = null,

        @SerializedName("Decription")
        var Decription: String? = null,

        @SerializedName("Icon")
        var Icon: String? = null,

        @SerializedName("IconColor")
        var IconColor: String? = null,

        @SerializedName("ProjectUsers")
        var ProjectUsers: ArrayList<User>? = null,

        @SerializedName("Kanbans")
        var Kanbans: ArrayList<KanbansItem>? = null,

        @SerializedName("Tasks")
        var Tasks: ArrayList<TaskDetailEntity>? = null,

        @SerializedName("UserID")
        var UserID: String? = null,

        @SerializedName("Status")
        var Status: Int? = null,

        var State: Int? = null,

        var IsAutoCompleteTask: Boolean? = null,

        var IsDifferentKanbanChild: Boolean? = null,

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
        var ParentID: Int? = null,
        var CreatedDate: String? = null,
        var DictionaryKey: Int? = null,
        var ProjectIcon: String? = null,
        var ProjectIconColor: String? = null,
        var KanbanID: String? = null,
        var ColumnName: String? = null,
        var HeaderColor: String? = null,
        var IsUpdateEndDate: Boolean? = null,
        var IsUpdateStartDate: Boolean? = null,
        var ActionDetail: String? = null,
        var TaskName: String? = null,
        var IsAutoProcessTask: Boolean? = null,
        var IsReasonTimeDelay: Boolean? = null,
        var KanbanName: String? = null,
        var FullName: String? = null,
        var OldRoleName: String? = null,
        var RoleName: String? = null,
        var Email: String? = null,
        var CustomFieldName: String? = null,
        var DataType: Int? = null
) : BaseModel() {

        // Parses the ActionDetail JSON string into an object
        fun getActionDetail(): ActionDetail? {
                return if (ActionDetail == null) null else MISACommon.convertJsonToObject(ActionDetail!!, ActionDetail::class.java)
        }
}
