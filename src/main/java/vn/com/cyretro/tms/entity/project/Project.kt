package vn.com.cyretro.tms.entity.project

import android.content.Context

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.EStatusArchive
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class Project constructor(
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
    @SerializedName("IsMyTask")
    var IsMyTask: Any? = null,
    @SerializedName("IsSystem")
    var IsSystem: Any? = null,
    @SerializedName("IsProjectArchive")
    var IsProjectArchive: Any? = null,
    @SerializedName("ProjectStatus")
    var ProjectStatus: Int? = null,
    var KanbanName: String? = null,
    var KanbanID: Int? = null,
    var TaskName: String? = null,
    var StatusApproval: Int? = null,
    var isSelected: Boolean? = false,
    var Finish: Int? = null,
    var UnFinish: Int? = null,
    var projectCustomField: ArrayList<CustomField>? = null,
    var CreatedDate: String? = null,
    var DictionaryKey: Int? = null,
    var ProjectIcon: String? = null,
    var ProjectIconColor: String? = null,
    var IsProjectTemplate: Any? = null,
    var IsProjectFromTemplate: Boolean? = null,
    var IsCreatedFromProjectTemplate: Boolean? = null,
    var Image: String? = null,
    var DuplicateProjectOption: ArrayList<Int>? = null,
    var DuplicateProjectTaskOption: ArrayList<Int>? = null,
    var IsAllowsSubTasksDiffer: Any? = null,
    var IsReasonTimeDelay: Any? = null,
    var OldProjectID: Int? = null,
    var IsAutoProcessTask: Boolean? = null,
    var IsArchiveDelete: Boolean? = null,
    var DuplicateProjectAction: String? = null,
    @Transient
    var departmentEntity: DataDepartmentEntity? = null,
    var IsAllowDeleteTaskApproval: Boolean? = null,
    var IsAllowDeleteFileApproval: Boolean? = null,
    var IsFavorite: Any? = null,
    ) : Model() {
        var isLast = false
            @Transient
            var isMore = false
            @Transient
            var pageIndex = 0

    @Transient
    var isExpand: Boolean = true
        fun fakeData(): Project {
            return this.apply {
                ProjectID = 57
                ProjectName = "TMS New"
                Status = EProjectStatus.ACTIVE.value
                IconColor = "#ff7043"
            }
        }

        fun getProjectStatusName(context: Context): String {
            return when (Status) {
                EProjectStatus.ACTIVE.value -> {
                    EProjectStatus.ACTIVE.getTitle(context)
                }

                EProjectStatus.STORED.value -> {
                    EProjectStatus.STORED.getTitle(context)
                }
                else -> {
                    return ""
                }
            }
        }

        fun isProjectArchive(): Boolean {
            return ProjectStatus == EStatusArchive.ARCHIVE.value
        }

        fun kanbanListToObjectPopup(): ArrayList<ObjectPopup> {
            val arrayList = arrayListOf<ObjectPopup>()
            // Sorts the kanban columns in place by their sort order
            if ((this.Kanbans?.size ?: 0) > 1)
                this.Kanbans?.sortBy { it.sortOrder ?: 0 }
            this.Kanbans?.forEach {
                val objectPopup = ObjectPopup(
                    kanbanName = it.columnName ?: "",
                    kanbanID = it.kanbanID
                )
                arrayList.add(objectPopup)
            }
            return arrayList
        }
    }
