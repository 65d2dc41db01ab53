package vn.com.cyretro.tms.entity.tasks

import android.widget.EditText
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import org.joda.time.DateTime
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.EStatusArchive
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.TaskImportanceEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionLevelEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.files.FileEntity
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.kanban.ApprovalsDetailEntity
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil

data class TaskDetailEntity(
    var TaskID: Int? = null,
    var OldID: Int? = null,
    var IsFromDuplicateDraft: Boolean? = null,
    var TaskName: String? = null,
    var Status: Int? = null,
    var ParentID: Int? = null,
    var EndDate: String? = null,
    var OwnerID: String? = null,
    var ProjectIcon: String? = null,
    var SortOrder: Int? = null,
    var ProjectIconColor: String? = null,
    var OwnerName: String? = null,
    var AssigneeID: String? = null,
    var AssigneeName: String? = null,
    var AssigneeEmail: String? = null,
    var StartDate: String? = null,
    var FinishDate: String? = null,
    var CheckList: String? = null,
    var Description: String? = null,
    var ProjectID: Int? = null,
    var ProjectName: String? = null,
    var KanbanSortOrder: Int? = null,
    var ListSortOrder: Int? = null,
    var MyTaskSortOrder: Int? = null,
    var KanbanID: Int? = null,
    var KanbanName: String? = null,
    var ReminderTime: Int? = null,
    var ReminderType: Int? = null,
    var IsRemind: Any? = null,
    var IsRepeat: Boolean? = null,
    var TagNames: String? = null,
    var Tags: String? = null,
    var TaskType: Int? = null,
    var MarkImportance: Int? = null,
    var PeopleInvolved: String? = null,
    var Approvals: String? = null,
    var ApprovalsDetail: String? = null,
    var TaskChilds: String? = null,
    var Attachments: String? = null,
    var TimeTrackings: String? = null,
    var IsSelectStartTime: Any? = null,
    var RemindTimeBeforeDeadline: Int? = null,
    var IsSelectEndTime: Any? = null,
    var IsExpanded: Boolean? = null,
    var Process: Int? = null,
    var CommentQuantity: Int? = null,
    var TagIDs: String? = null,
    var TaskCloneID: Int? = null,
    var Automation: Int? = null,
    var ImageAttachmentID: String? = null,
    var ParentName: String? = null,
    var TimePeriod: String? = null,
    var CountDownMinute: Int? = null,
    var State: Int? = null,
    var IsInsert: Boolean? = null,
    var Level1ChildTaskQuantity: Int? = null,
    @SerializedName("Level1ChildTaskCompleteQuantity")
    var Level1ChildTaskCompleteQuantity: Int? = null,
    @SerializedName("DepartmentID")
    var DepartmentID: Int? = null,
    var AssignerID: String? = null,
    var AssignerName: String? = null,
    var AssignerEmail: String? = null,
    var TaskStatus: Int? = null,
    var TenantID: String? = null,
    var CreatedDate: String? = null,
    var CreatedBy: String? = null,
    var ModifiedDate: String? = null,
    var ModifiedBy: String? = null,
    var EditVersion: String? = null,
    var ProjectStatus: Int? = null,
    var CustomFieldValue: String? = null,
    var Reminders: String? = null,
    var TaskApprovalStatus: Int? = null,
    var IsApprovalFinish: Int? = null,
    var IsAllowsSubTasksDiffer: Any? = null,
    var IsNotAllowEditTaskDone: Any? = null,
    var IsSystem: Any? = null,
    var isHasDelayTime: Int? = null,
    var IsInsertLogTime: Boolean? = null,
    var IsAutoProcessTask: Boolean? = null,
    var TypeWorkRate: Int? = null,
    var ListParentDisplayInKanban: String? = null,
    var ListNotApproveUser: ArrayList<TaskApprovalUser>? = null,
    var ListCustomFieldRequire: String? = null,
    var GoogleCalendar: String? = null,
    var IsNotAllowEditTaskApproval: Any? = null,
    var customFieldDisplayList: ArrayList<CustomField>? = null
) : Model() {

    // A missing or zero weight counts as 1
    var Weight: Int? = null
        get() = if (field == null || field == 0) 1 else field



    @Transient
    private var approvals: ArrayList<TaskApproval>? = null
    fun getApprovals(): ArrayList<TaskApproval>? {
        if (approvals == null) {
            val list = try {
                Gson().fromJson<ArrayList<TaskApproval?>>(this.Approvals, TaskDetailEntityApprovalsClosure().type)
            } catch (ex: Exception) {
                null
            }
            // Approvals with status 3 are left out
            approvals = list?.filter { it?.status != 3 } as? ArrayList<TaskApproval>
                ?: ArrayList()
        }
        return approvals
    }

    @Transient
    var timeRange: RangeDateTimeEntity? = null
        get() {
            if (field == null) {
                val start = DateTimeUtil.convertStringToCalendar(StartDate)
                val end = DateTimeUtil.convertStringToCalendar(EndDate)
                field = RangeDateTimeEntity(
                    startDate = start,
                    endDate = end
                )
                if (IsSelectStartTime == true) {
                    field?.startHour = start?.get(Calendar.HOUR_OF_DAY)
                    field?.startMinutes = start?.get(Calendar.MINUTE)
                }
                if (IsSelectEndTime == true) {
                    field?.endHour = end?.get(Calendar.HOUR_OF_DAY)
                    field?.endMinutes = end?.get(Calendar.MINUTE)
                }
            }
            return field
        }
        set(value) {
            field = value
            field?.buildDateWithHour()
            IsSelectStartTime = field?.isSelectStartHour
            IsSelectEndTime = field?.isSelectEndHour
            EndDate = DateTimeUtil.convertDateToString(field?.endDate?.time)
            StartDate = DateTimeUtil.convertDateToString(field?.startDate?.time)
        }

    @Transient
    var isSelect: Boolean = false

    @Transient
    var attachFiles: ArrayList<FileModel>? = null
        get() {
            if (field == null) {
                field = try {
                    val list = Gson().fromJson<ArrayList<FileEntity>>(
                        this.Attachments,
                        TaskDetailEntityAttachFilesClosure().type
                    )
                    list?.map {
                        FileModel(
                            fileName = it?.fileName,
                            attachmentID = it?.attachmentID,
                            attachmentTransactionID = it?.attachmentTransactionID,
                            transactionID = it?.transactionID,
                            userID = it?.userID,
                            masterID = it?.masterID,
                            masterType = it?.masterType,
                            taskApprovalStatus = it?.taskApprovalStatus,
                            sourceID = it?.sourceID
                        )
                    }
                        ?.toCollection(ArrayList())
                        ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return field
        }
        private set

    @Transient
    var childTasks: ArrayList<TaskDetailEntity>? = null
        get() {
            if (field == null) {
                field = try {
                    Gson().fromJson<ArrayList<TaskDetailEntity>>(
                        TaskChilds,
                        TaskDetailEntityChildTasksClosure().type
                    ) ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return field
        }
        set(value) {
            field = value
            TaskChilds = Gson().toJson(field)
        }

    @Transient
    var importanceEnum: TaskImportanceEnum? = null
        get() = field ?: TaskImportanceEnum.enumOf(this.MarkImportance)
        set(value) {
            field = value
            MarkImportance = field?.codeInt
        }

    @Transient
    var listTags: ArrayList<TaskTagEntity?>? = null
        get() {
            if (field == null) {
                field = try {
                    Gson().fromJson<ArrayList<TaskTagEntity?>>(this.Tags, TaskDetailEntityListTagsClosure().type)
                        ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return field
        }
        set(value) {
            field = value
            Tags = Gson().toJson(field)
        }

    @Transient
    var peopleInvolvedParams: ArrayList<PeopleInvolvedParams>? = null
        get() {
            if (field == null) {
                field = try {
                    Gson().fromJson<ArrayList<PeopleInvolvedParams>>(
                        this.PeopleInvolved,
                        TaskDetailEntityPeopleInvolvedParamsClosure().type
                    ) ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return field
        }
        set(value) {
            field = value
            PeopleInvolved = Gson().toJson(field)
        }

    @Transient
    var peopleRelate: ArrayList<Member>? = null
        get() {
            if (field == null) {
                field = try {
                    Gson().fromJson<ArrayList<Member>>(this.PeopleInvolved, TaskDetailEntityPeopleRelateClosure().type)
                        ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return field
        }
        set(value) {
            field = value
            peopleInvolvedParams = value?.map {
                if (it?.state == 0) {
                    it.state = 1
                }
                PeopleInvolvedParams(
                    it?.taskPeopleInvolvedID,
                    it?.userID,
                    it?.fullName,
                    it?.email,
                    it?.state ?: 1,
                    this.TaskID
                )
            }
                ?.toCollection(ArrayList())
        }

    @Transient
    var statusEnum: TaskStatusEnum? = null
        get() {
            if (field == null) {
                field = TaskStatusEnum.enumOf(this.Status)
            }
            return field
        }
        set(value) {
            field = value
            Status = field?.codeInt
            if (field == TaskStatusEnum.NEW) {
                Process = 0
            } else if (field == TaskStatusEnum.DONE) {
                Process = 100
            }
        }

    @Transient
    var kanbanItem: KanbansItem? = null
        get() {
            if (field == null) {
                field = KanbansItem(
                    kanbanID = this.KanbanID,
                    kanbanName = this.KanbanName
                )
            }
            return field
        }
        set(value) {
            field = value
            KanbanID = field?.kanbanID
        }

    @Transient
    var editText: EditText? = null

    @Transient
    var isShowSelect: Boolean = false

    @Transient
    var shouldBeFocus: Boolean = false

    @Transient
    var project: Project? = null
        get() {
            if (field == null && ProjectID != null) {
                field = AppPreferences.cacheProjectsOfUser?.firstOrNull { it?.projectID == this.ProjectID }
                    ?: Project(
                        projectID = this.ProjectID,
                        projectName = this.ProjectName,
                        departmentID = this.DepartmentID
                    )
            }
            return field
        }
        set(value) {
            field = value
            ProjectID = field?.projectID
            ProjectName = field?.projectName
            DepartmentID = field?.departmentID
            kanbanItem = field?.kanbans?.firstOrNull()
        }

    @Transient
    var assignee: Member? = null
        get() {
            if (field == null && AssigneeID != null) {
                field = Member(
                    userID = this.AssigneeID,
                    fullName = this.AssigneeName,
                    email = this.AssigneeEmail
                )
            }
            return field
        }
        set(value) {
            field = value
            AssigneeID = field?.userID
            AssigneeName = field?.fullName
            AssigneeEmail = field?.email
        }

    @Transient
    var permissionLevelEnum: TaskPermissionLevelEnum? = null

    @Transient
    var remindTask: RemindTask? = null

    @Transient
    var selectDay: DateTime? = null

    @Transient
    var taskRepeatEntity: TaskRepeatEntity? = null

    @Transient
    var hasPermissionPendingApproval: Boolean = true

    @Transient
    var canEditableTaskName: Boolean = false

    init {
        val json = this.Reminders

        // The last reminder in the list is the one shown
        remindTask = if (json != null) {
            val list = MISACommon.convertJsonToList<RemindTask>(json, TaskDetailEntityRemindTaskClosure1x1().type)
            if (!list.isNullOrEmpty()) {
                list.last() as RemindTask
            } else {
                null
            }
        } else {
            null
        }
    }

    fun customFieldDisplayList(): ArrayList<CustomField>? {
        return customFieldDisplayList
    }

    fun getDescriptionHtml(): String? {
        return Description?.replace("<ul", "<_UL")
            ?.replace("</ul", "</_UL")
            ?.replace("<ol", "<_OL")
            ?.replace("</ol", "</_OL")
            ?.replace("<li", "<_LI")
            ?.replace("</li", "</_LI")
    }

    fun getTextEndDate(): String? {
        return DateTimeUtil.convertDateToString(
            this.timeRange?.endDate?.time,
            if (IsSelectEndTime == true) {
                "dd/MM/yyyy HH:mm"
            } else {
                "dd/MM/yyyy"
            }
        )
    }

    fun getTextStartDate(): String? {
        return DateTimeUtil.convertDateToString(
            this.timeRange?.startDate?.time,
            if (IsSelectStartTime == true) {
                "dd/MM/yyyy HH:mm"
            } else {
                "dd/MM/yyyy"
            }
        )
    }

    fun getApprovalsDetailJson(): ApprovalsDetailEntity? {
        return ApprovalsDetail?.let {
            MISACommon.convertJsonToObject(
                it,
                ApprovalsDetailEntity::class.java
            )
        }
    }

    companion object {
        const val AUTOMATION = 1
        const val NOT_AUTOMATION = 0

        fun createDefaultTask(item: TaskDetailEntity? = null): TaskDetailEntity {
            val user = MISACommon.getCacheUser()
            return (item ?: TaskDetailEntity()).apply {
                Automation = NOT_AUTOMATION
                MarkImportance = 0
                Status = 1
                State = 1
                IsExpanded = false
                IsInsert = true
                IsSelectEndTime = false
                IsSelectStartTime = false
                OwnerID = user?.userID
                AssignerID = user?.userID
                AssignerName = user?.fullName
                AssignerEmail = user?.email
                shouldBeFocus = true
                TaskStatus = 1
            }
        }
    }

    fun addFileAttachment(filesUpload: ArrayList<DataUploadFileEntity?>): ArrayList<SaveFileObject> {
        val filesLocal = try {
            Gson().fromJson<ArrayList<SaveFileObject>>(
                this.Attachments,
                TaskDetailEntityAddFileAttachmentOldListClosure().type
            )
        } catch (e: Exception) {
            null
        } ?: ArrayList()

        filesLocal.forEach { it?.state = 2 }

        filesLocal.addAll(
            DataUploadFileEntity.uploadFilesToSaveFiles(
                this.TaskID,
                filesUpload,
                0,
                0
            )
        )
        Attachments = Gson().toJson(filesLocal)
        return filesLocal
    }

    fun isProjectArchive(): Boolean {
        return ProjectStatus == EStatusArchive.ARCHIVE.value
    }

    fun isAllowsSubTasksDiffer(): Boolean {
        return IsAllowsSubTasksDiffer == true
                || IsAllowsSubTasksDiffer == 1
                || IsAllowsSubTasksDiffer == 1.0
    }

    fun isNotAllowEditTaskApproval(): Boolean {
        return IsNotAllowEditTaskApproval == true
                || IsNotAllowEditTaskApproval == 1
                || IsNotAllowEditTaskApproval == 1.0
    }


    fun addTag(tag: TaskTagEntity?) {
        listTags?.add(tag)
        Tags = Gson().toJson(listTags)
    }

    fun removeTag(tag: TaskTagEntity?) {
        listTags?.removeAll(TagMatchPredicate(tag))
        Tags = Gson().toJson(listTags)
    }

    fun setAssigner(assigner: Assigner?) {
        if (assigner != null) {
            AssignerID = assigner.userID
            AssignerName = assigner.fullName
            AssignerEmail = assigner.email
        } else if (AssignerID == null) {
            AssignerID = OwnerID
            AssignerName = CreatedBy
            AssignerEmail = null
        }
    }

    fun isSettingTaskDone(): Boolean {
        return IsNotAllowEditTaskDone == true
                || IsNotAllowEditTaskDone == 1.0
                || IsNotAllowEditTaskDone == 1
    }

    fun isHasDelayTime(): Boolean {
        return isHasDelayTime == 1
    }
}
