/*
 * Holds one project record as Gson reads and writes it, with nearly every field optional so
 * partial payloads still map. Fields marked with SerializedName take those JSON keys; unnamed ones
 * use their property names under Gson's default naming, and transient ones stay out of JSON
 * altogether. Beside the payload it keeps screen-side state such as selection, expansion and
 * paging flags, plus a few helpers that turn status codes into titles and kanban columns into
 * popup options. The kanban helper reorders the kanbans list itself, so callers reading that list
 * afterwards see the sorted order.
 */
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

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, leaving absent keys at their defaults, such as an empty departmentName and
 * isSelected false. departmentEntity is transient and is never filled from JSON.
 */
class Project constructor(
    @SerializedName("ProjectID")
    var projectID: Int? = null,
    @SerializedName("ProjectName")
    var projectName: String? = null,
    @SerializedName("DepartmentID")
    var departmentID: Int? = null,
    @SerializedName("DepartmentName")
    var departmentName: String? = "",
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
    var kanbans: ArrayList<KanbansItem>? = null,
    @SerializedName("Tasks")
    var tasks: ArrayList<TaskDetailEntity>? = null,
    @SerializedName("UserID")
    var UserID: String? = null,
    @SerializedName("Status")
    var status: Int? = null,
    @SerializedName("State") var state: Int? = null,
    @SerializedName("IsAutoCompleteTask") var isAutoCompleteTask: Boolean? = null,
    @SerializedName("IsMyTask")
    var IsMyTask: Any? = null,
    @SerializedName("IsSystem")
    var isSystem: Any? = null,
    @SerializedName("IsProjectArchive")
    var IsProjectArchive: Any? = null,
    @SerializedName("ProjectStatus")
    var projectStatus: Int? = null,
    @SerializedName("KanbanName") var kanbanName: String? = null,
    @SerializedName("KanbanID") var kanbanID: Int? = null,
    @SerializedName("TaskName") var taskName: String? = null,
    @SerializedName("StatusApproval") var statusApproval: Int? = null,
    var isSelected: Boolean? = false,
    @SerializedName("Finish") var finish: Int? = null,
    @SerializedName("UnFinish") var unFinish: Int? = null,
    var projectCustomField: ArrayList<CustomField>? = null,
    @SerializedName("CreatedDate") var createdDate: String? = null,
    @SerializedName("DictionaryKey") var dictionaryKey: Int? = null,
    @SerializedName("ProjectIcon") var projectIcon: String? = null,
    @SerializedName("ProjectIconColor") var projectIconColor: String? = null,
    var IsProjectTemplate: Any? = null,
    var IsProjectFromTemplate: Boolean? = null,
    var IsCreatedFromProjectTemplate: Boolean? = null,
    @SerializedName("Image") var image: String? = null,
    @SerializedName("DuplicateProjectOption") var duplicateProjectOption: ArrayList<Int>? = null,
    @SerializedName("DuplicateProjectTaskOption") var duplicateProjectTaskOption: ArrayList<Int>? = null,
    var IsAllowsSubTasksDiffer: Any? = null,
    var IsReasonTimeDelay: Any? = null,
    var OldProjectID: Int? = null,
    @SerializedName("IsAutoProcessTask") var isAutoProcessTask: Boolean? = null,
    @SerializedName("IsArchiveDelete") var isArchiveDelete: Boolean? = null,
    @SerializedName("DuplicateProjectAction") var duplicateProjectAction: String? = null,
    @Transient
    var departmentEntity: DataDepartmentEntity? = null,
    @SerializedName("IsAllowDeleteTaskApproval") var isAllowDeleteTaskApproval: Boolean? = null,
    @SerializedName("IsAllowDeleteFileApproval") var isAllowDeleteFileApproval: Boolean? = null,
    @SerializedName("IsFavorite") var isFavorite: Any? = null,
    @SerializedName("OrderNumber") var orderNumber: Int? = null,
    @SerializedName("StatusID") var statusID: Int? = null,
    @SerializedName("IsActiveBuzzIntegration") var isActiveBuzzIntegration: Boolean? = null,
    @SerializedName("IsSaveSearch") var isSaveSearch: Boolean? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("ListEmployeeRelated") var listEmployeeRelated: ArrayList<User>? = null,
    @SerializedName("ProjectType") var projectType: Int? = null,
    @SerializedName("IsDepartment") var isDepartment: Boolean? = null,
    @SerializedName("ResponsiblePerson") var responsiblePerson: Int? = null,
    @SerializedName("IsNotifyMember") var isNotifyMember: Boolean? = null,
    @SerializedName("IsNotifyFollower") var isNotifyFollower: Boolean? = null,
    @SerializedName("IsPrivate") var isPrivate: Boolean? = null,
    @SerializedName("SaveType") var saveType: String? = null,
    ) : Model() {
        // Carries no transient mark, so unlike the two paging fields below it is read and written
        // by Gson under the key isLast.
        var isLast = false
            @Transient
            var isMore = false
            @Transient
            var pageIndex = 0

    // Starts expanded and is kept out of JSON, so each deserialized project shows expanded until
    // something changes it.
    @Transient
    var isExpand: Boolean = true
        // Overwrites four fields on this same instance and returns it rather than a copy; every
        // other field keeps whatever it held.
        fun fakeData(): Project {
            return this.apply {
                projectID = 57
                projectName = "TMS New"
                status = EProjectStatus.ACTIVE.value
                iconColor = "#ff7043"
            }
        }

        // Only status codes equal to ACTIVE or STORED get a localized title; null or any other
        // code returns an empty string straight from the else branch.
        fun getProjectStatusName(context: Context): String {
            return when (status) {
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

        // Reads projectStatus, not status, so a null or non-archive value gives false.
        fun isProjectArchive(): Boolean {
            return projectStatus == EStatusArchive.ARCHIVE.value
        }

        fun kanbanListToObjectPopup(): ArrayList<ObjectPopup> {
            val arrayList = arrayListOf<ObjectPopup>()
            // Sorts the kanban columns in place by their sort order
            if ((this.kanbans?.size ?: 0) > 1)
                // A null sortOrder counts as 0 and sortBy is stable, so for orders 2, null, 1 the
                // columns end up null, 1, 2, with ties kept in their earlier order.
                this.kanbans?.sortBy { it.sortOrder ?: 0 }
            // A null kanbans list skips the loop and yields an empty result; otherwise each column
            // adds one option in sorted order, a missing name becoming an empty label and kanbanID
            // passed through as the code.
            this.kanbans?.forEach {
                val objectPopup = ObjectPopup(
                    option = it.columnName ?: "",
                    code = it.kanbanID
                )
                arrayList.add(objectPopup)
            }
            return arrayList
        }
    }
