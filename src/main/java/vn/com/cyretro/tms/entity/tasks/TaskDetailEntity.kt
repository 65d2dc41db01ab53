/*
 * Holds one task as exchanged in JSON through Gson, with most nested collections (approvals,
 * attachments, child tasks, tags, people involved, reminders) kept as raw JSON strings in the
 * constructor fields. The @Transient properties below give typed views of those strings. The list
 * views parse their string on first read, cache the result and turn missing or malformed JSON into
 * an empty list, and most setters write the typed value back to the raw fields so the next
 * serialization carries the change. The caches are not cleared when a raw string changes, so
 * editing a raw field after its view was read leaves that view stale. createDefaultTask prepares a
 * new task for insertion, and addFileAttachment, addTag and removeTag rewrite the JSON strings in
 * place.
 */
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
    @SerializedName("TaskID") var taskID: Int? = null,
    var OldID: Int? = null,
    var IsFromDuplicateDraft: Boolean? = null,
    @SerializedName("TaskName") var taskName: String? = null,
    @SerializedName("Status") var status: Int? = null,
    @SerializedName("ParentID") var parentID: Int? = null,
    @SerializedName("EndDate") var endDate: String? = null,
    @SerializedName("OwnerID") var ownerID: String? = null,
    @SerializedName("ProjectIcon") var projectIcon: String? = null,
    @SerializedName("SortOrder") var sortOrder: Int? = null,
    @SerializedName("ProjectIconColor") var projectIconColor: String? = null,
    @SerializedName("OwnerName") var ownerName: String? = null,
    @SerializedName("AssigneeID") var assigneeID: String? = null,
    @SerializedName("AssigneeName") var assigneeName: String? = null,
    @SerializedName("AssigneeEmail") var assigneeEmail: String? = null,
    @SerializedName("StartDate") var startDate: String? = null,
    @SerializedName("FinishDate") var finishDate: String? = null,
    @SerializedName("CheckList") var checkList: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("ProjectID") var projectID: Int? = null,
    @SerializedName("ProjectName") var projectName: String? = null,
    @SerializedName("KanbanSortOrder") var kanbanSortOrder: Int? = null,
    var ListSortOrder: Int? = null,
    @SerializedName("MyTaskSortOrder") var myTaskSortOrder: Int? = null,
    @SerializedName("KanbanID") var kanbanID: Int? = null,
    @SerializedName("KanbanName") var kanbanName: String? = null,
    @SerializedName("ReminderTime") var reminderTime: Int? = null,
    @SerializedName("ReminderType") var reminderType: Int? = null,
    var IsRemind: Any? = null,
    @SerializedName("IsRepeat") var isRepeat: Boolean? = null,
    @SerializedName("TagNames") var tagNames: String? = null,
    @SerializedName("Tags") var tags: String? = null,
    @SerializedName("TaskType") var taskType: Int? = null,
    @SerializedName("MarkImportance") var markImportance: Int? = null,
    @SerializedName("PeopleInvolved") var peopleInvolved: String? = null,
    var Approvals: String? = null,
    @SerializedName("ApprovalsDetail") var approvalsDetail: String? = null,
    @SerializedName("TaskChilds") var taskChilds: String? = null,
    @SerializedName("Attachments") var attachments: String? = null,
    var TimeTrackings: String? = null,
    @SerializedName("IsSelectStartTime") var isSelectStartTime: Any? = null,
    @SerializedName("RemindTimeBeforeDeadline") var remindTimeBeforeDeadline: Int? = null,
    @SerializedName("IsSelectEndTime") @get:JvmName("getIsSelectEndTime") var isSelectEndTime: Any? = null,
    @SerializedName("IsExpanded") var isExpanded: Boolean? = null,
    @SerializedName("Process") var process: Int? = null,
    @SerializedName("CommentQuantity") var commentQuantity: Int? = null,
    @SerializedName("TagIDs") var tagIDs: String? = null,
    var TaskCloneID: Int? = null,
    @SerializedName("Automation") var automation: Int? = null,
    @SerializedName("ImageAttachmentID") var imageAttachmentID: String? = null,
    @SerializedName("ParentName") var parentName: String? = null,
    var TimePeriod: String? = null,
    var CountDownMinute: Int? = null,
    var State: Int? = null,
    var IsInsert: Boolean? = null,
    @SerializedName("Level1ChildTaskQuantity") var level1ChildTaskQuantity: Int? = null,
    @SerializedName("Level1ChildTaskCompleteQuantity")
    var level1ChildTaskCompleteQuantity: Int? = null,
    @SerializedName("DepartmentID")
    var departmentID: Int? = null,
    @SerializedName("AssignerID") var assignerID: String? = null,
    @SerializedName("AssignerName") var assignerName: String? = null,
    @SerializedName("AssignerEmail") var assignerEmail: String? = null,
    @SerializedName("TaskStatus") var taskStatus: Int? = null,
    var TenantID: String? = null,
    @SerializedName("CreatedDate") var createdDate: String? = null,
    var CreatedBy: String? = null,
    var ModifiedDate: String? = null,
    var ModifiedBy: String? = null,
    var EditVersion: String? = null,
    var ProjectStatus: Int? = null,
    @SerializedName("CustomFieldValue") var customFieldValue: String? = null,
    @SerializedName("Reminders") var reminders: String? = null,
    @SerializedName("TaskApprovalStatus") var taskApprovalStatus: Int? = null,
    @SerializedName("IsApprovalFinish") var isApprovalFinish: Int? = null,
    var IsAllowsSubTasksDiffer: Any? = null,
    @SerializedName("IsNotAllowEditTaskDone") var isNotAllowEditTaskDone: Any? = null,
    @SerializedName("IsSystem") var isSystem: Any? = null,
    var isHasDelayTime: Int? = null,
    var IsInsertLogTime: Boolean? = null,
    @SerializedName("IsAutoProcessTask") var isAutoProcessTask: Boolean? = null,
    @SerializedName("TypeWorkRate") var typeWorkRate: Int? = null,
    var ListParentDisplayInKanban: String? = null,
    @SerializedName("ListNotApproveUser") var listNotApproveUser: ArrayList<TaskApprovalUser>? = null,
    @SerializedName("ListCustomFieldRequire") var listCustomFieldRequire: String? = null,
    var GoogleCalendar: String? = null,
    var IsNotAllowEditTaskApproval: Any? = null,
    var customFieldDisplayList: ArrayList<CustomField>? = null,
    @SerializedName("IsErrorDelayTime") var isErrorDelayTime: Boolean? = null,
    @SerializedName("ReasonDelayDeadline") var reasonDelayDeadline: Boolean? = null,
    @SerializedName("ReminderStartTime") var reminderStartTime: Int? = null,
    @SerializedName("ReminderDeadline") var reminderDeadline: Int? = null,
    @SerializedName("ListOrder") var listOrder: Int? = null
) : Model() {

    // A missing or zero weight counts as 1
    @SerializedName("Weight") var weight: Int? = null
        get() = if (field == null || field == 0) 1 else field



    // Cache for getApprovals. Gson skips transient fields by default, so this and every other
    // @Transient property below is never written to or read from JSON.
    @Transient
    private var approvals: ArrayList<TaskApproval>? = null
    // Parses Approvals once and keeps the result. A null string, malformed JSON or a failed parse
    // all give an empty list rather than null, and later edits to Approvals are not picked up by
    // later calls.
    fun getApprovals(): ArrayList<TaskApproval>? {
        if (approvals == null) {
            val list = try {
                Gson().fromJson<ArrayList<TaskApproval?>>(this.Approvals, TaskApprovalListTypeToken().type)
            } catch (ex: Exception) {
                null
            }
            // Approvals with status 3 are left out
            approvals = list?.filter { it?.status != 3 } as? ArrayList<TaskApproval>
                ?: ArrayList()
        }
        return approvals
    }

    // The range is built from startDate and endDate on first read. Hours and minutes are filled
    // only when the matching select flag is the Boolean true; otherwise they stay unset.
    @Transient
    var timeRange: RangeDateTimeEntity? = null
        get() {
            if (field == null) {
                val start = DateTimeUtil.convertStringToCalendar(startDate)
                val end = DateTimeUtil.convertStringToCalendar(endDate)
                field = RangeDateTimeEntity(
                    startDate = start,
                    endDate = end
                )
                if (isSelectStartTime == true) {
                    field?.startHour = start?.get(Calendar.HOUR_OF_DAY)
                    field?.startMinutes = start?.get(Calendar.MINUTE)
                }
                if (isSelectEndTime == true) {
                    field?.endHour = end?.get(Calendar.HOUR_OF_DAY)
                    field?.endMinutes = end?.get(Calendar.MINUTE)
                }
            }
            return field
        }
        set(value) {
            // Runs buildDateWithHour first, then derives both select flags from the range and
            // rewrites endDate and startDate. The strings that get serialized therefore follow the
            // range as that call leaves it.
            field = value
            field?.buildDateWithHour()
            isSelectStartTime = field?.isSelectStartHour()
            isSelectEndTime = field?.isSelectEndHour()
            endDate = DateTimeUtil.convertDateToString(field?.endDate?.time)
            startDate = DateTimeUtil.convertDateToString(field?.startDate?.time)
        }

    @Transient
    var isSelect: Boolean = false

    // Read-only view of attachments as FileModel, where attachmentID fills both attachmentID and
    // fileId. Because the setter is private, only the getter builds this list, and only once.
    // addFileAttachment changes attachments without changing a list already read here.
    @Transient
    var attachFiles: ArrayList<FileModel>? = null
        get() {
            if (field == null) {
                field = try {
                    val list = Gson().fromJson<ArrayList<FileEntity>>(
                        this.attachments,
                        TaskAttachFileListTypeToken().type
                    )
                    list?.map {
                        FileModel(
                            fileName = it?.fileName,
                            attachmentID = it?.attachmentID,
                            fileId = it?.attachmentID,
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

    // Child tasks are parsed from taskChilds as the same TaskDetailEntity type, so each child
    // carries the same lazy views.
    @Transient
    var childTasks: ArrayList<TaskDetailEntity>? = null
        get() {
            if (field == null) {
                field = try {
                    Gson().fromJson<ArrayList<TaskDetailEntity>>(
                        taskChilds,
                        ChildTaskListTypeToken().type
                    ) ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return field
        }
        set(value) {
            // Assigning a list serializes it straight back into taskChilds, keeping the raw string
            // in step with the view.
            field = value
            taskChilds = Gson().toJson(field)
        }

    // Unlike most views, this one caches nothing it derives: while no value has been set, every
    // read maps markImportance again. Setting stores the enum and writes its codeInt to
    // markImportance.
    @Transient
    var importanceEnum: TaskImportanceEnum? = null
        get() = field ?: TaskImportanceEnum.enumOf(this.markImportance)
        set(value) {
            field = value
            markImportance = field?.codeInt
        }

    // Tags are parsed from tags. addTag and removeTag mutate this list and re-serialize it, so
    // they work on whatever list this getter has produced.
    @Transient
    var listTags: ArrayList<TaskTagEntity?>? = null
        get() {
            if (field == null) {
                field = try {
                    Gson().fromJson<ArrayList<TaskTagEntity?>>(this.tags, TaskTagListTypeToken().type)
                        ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return field
        }
        set(value) {
            field = value
            tags = Gson().toJson(field)
        }

    // Parses peopleInvolved as PeopleInvolvedParams. peopleRelate below parses the same string as
    // Member, and each keeps its own cache.
    @Transient
    var peopleInvolvedParams: ArrayList<PeopleInvolvedParams>? = null
        get() {
            if (field == null) {
                field = try {
                    Gson().fromJson<ArrayList<PeopleInvolvedParams>>(
                        this.peopleInvolved,
                        PeopleInvolvedParamsListTypeToken().type
                    ) ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return field
        }
        set(value) {
            field = value
            peopleInvolved = Gson().toJson(field)
        }

    @Transient
    var peopleRelate: ArrayList<Member>? = null
        get() {
            if (field == null) {
                field = try {
                    Gson().fromJson<ArrayList<Member>>(this.peopleInvolved, RelatePeopleListTypeToken().type)
                        ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            return field
        }
        set(value) {
            // Setting members also rebuilds peopleInvolvedParams, whose setter rewrites
            // peopleInvolved. A state of 0 is changed to 1 on the passed Member itself, and a null
            // state becomes 1 in the params, so a member with state 0 or null ends up with state
            // 1. The task's taskID is copied into every entry.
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
                    this.taskID
                )
            }
                ?.toCollection(ArrayList())
        }

    @Transient
    var statusEnum: TaskStatusEnum? = null
        get() {
            if (field == null) {
                field = TaskStatusEnum.enumOf(this.status)
            }
            return field
        }
        set(value) {
            // Setting a status writes its code to status and forces process: NEW gives 0 and DONE
            // gives 100. Any other status leaves process as it was.
            field = value
            status = field?.codeInt
            if (field == TaskStatusEnum.NEW) {
                process = 0
            } else if (field == TaskStatusEnum.DONE) {
                process = 100
            }
        }

    @Transient
    var kanbanItem: KanbansItem? = null
        get() {
            if (field == null) {
                // The default column is built from kanbanID and kanbanName.
                field = KanbansItem(
                    kanbanID = this.kanbanID,
                    columnName = this.kanbanName
                )
            }
            return field
        }
        set(value) {
            // Setting a column writes back only kanbanID, so kanbanName keeps its old value.
            field = value
            kanbanID = field?.kanbanID
        }

    // Holds an Android view on the entity; being transient, it never reaches JSON.
    @Transient
    var editText: EditText? = null

    @Transient
    var isShowSelect: Boolean = false

    @Transient
    var shouldBeFocus: Boolean = false

    @Transient
    var project: Project? = null
        get() {
            // Looks the project up in the user's cached projects by projectID. If none matches, it
            // falls back to a Project built from this task's own id, name and department. With no
            // projectID the view stays null.
            if (field == null && projectID != null) {
                field = AppPreferences.cacheProjectsOfUser?.firstOrNull { it?.projectID == this.projectID }
                    ?: Project(
                        projectID = this.projectID,
                        projectName = this.projectName,
                        departmentID = this.departmentID
                    )
            }
            return field
        }
        set(value) {
            // Copies the project's id, name and department. It then moves the task to the
            // project's first kanban column through the kanbanItem setter, or clears kanbanItem
            // and kanbanID when the project has no kanbans.
            field = value
            projectID = field?.projectID
            projectName = field?.projectName
            departmentID = field?.departmentID
            kanbanItem = field?.kanbans?.firstOrNull()
        }

    @Transient
    var assignee: Member? = null
        get() {
            // Built from the assignee fields only when assigneeID is set.
            if (field == null && assigneeID != null) {
                field = Member(
                    userID = this.assigneeID,
                    fullName = this.assigneeName,
                    email = this.assigneeEmail
                )
            }
            return field
        }
        set(value) {
            // Copies userID, fullName and email back, so setting null clears all three assignee
            // fields.
            field = value
            assigneeID = field?.userID
            assigneeName = field?.fullName
            assigneeEmail = field?.email
        }

    @Transient
    var permissionLevelEnum: TaskPermissionLevelEnum? = null

    @Transient
    var remindTask: RemindTask? = null
        get() {
            // Keeps the last parsed reminder, as init does, for reminders assigned after
            // construction. An empty or missing list leaves the field null, and it is parsed again
            // on the next read.
            if (field == null) {
                val json = this.reminders
                if (json != null) {
                    val list = MISACommon.convertJsonToList<RemindTask>(json, RemindTaskListTypeToken().type)
                    if (!list.isNullOrEmpty()) {
                        field = list.last()
                    }
                }
            }
            return field
        }

    @Transient
    var selectDay: DateTime? = null

    @Transient
    var taskRepeatEntity: TaskRepeatEntity? = null

    @Transient
    var hasPermissionPendingApproval: Boolean = true

    @Transient
    var canEditableTaskName: Boolean = false

    // Runs during construction, when only constructor arguments are set. Reminders filled in later
    // are handled by the remindTask getter.
    init {
        val json = this.reminders

        // The last reminder in the list is the one shown
        remindTask = if (json != null) {
            val list = MISACommon.convertJsonToList<RemindTask>(json, RemindTaskListTypeToken().type)
            if (!list.isNullOrEmpty()) {
                list.last()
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

    // Renames ul, ol and li tags to _UL, _OL and _LI. For example, "<ul><li>a</li></ul>" becomes
    // "<_UL><_LI>a</_LI></_UL>". Matching is case-sensitive, so "<UL" is left unchanged.
    fun getDescriptionHtml(): String? {
        return description?.replace("<ul", "<_UL")
            ?.replace("</ul", "</_UL")
            ?.replace("<ol", "<_OL")
            ?.replace("</ol", "</_OL")
            ?.replace("<li", "<_LI")
            ?.replace("</li", "</_LI")
    }

    // Formats the end of timeRange with a time only when isSelectEndTime is exactly true, for
    // example giving a "dd/MM/yyyy HH:mm" text ending in 21:05 for 9:05 pm. A false, null or
    // non-Boolean flag drops the time.
    fun getTextEndDate(): String? {
        return DateTimeUtil.convertDateToString(
            this.timeRange?.endDate?.time,
            if (isSelectEndTime == true) {
                "dd/MM/yyyy HH:mm"
            } else {
                "dd/MM/yyyy"
            }
        )
    }

    // Same as getTextEndDate but for the start, keyed on isSelectStartTime.
    fun getTextStartDate(): String? {
        return DateTimeUtil.convertDateToString(
            this.timeRange?.startDate?.time,
            if (isSelectStartTime == true) {
                "dd/MM/yyyy HH:mm"
            } else {
                "dd/MM/yyyy"
            }
        )
    }

    // Parses approvalsDetail on every call without caching, and gives null when approvalsDetail is
    // null.
    fun getApprovalsDetailJson(): ApprovalsDetailEntity? {
        return approvalsDetail?.let {
            MISACommon.convertJsonToObject(
                it,
                ApprovalsDetailEntity::class.java
            )
        }
    }

    companion object {
        /**
         * These values are stored in automation, and createDefaultTask uses NOT_AUTOMATION.
         */
        const val AUTOMATION = 1
        const val NOT_AUTOMATION = 0

        /**
         * Fills either the passed item or a new task with insert defaults. Every listed field is
         * overwritten even on a passed item. Owner and assigner come from the cached user, so with
         * no cached user they become null.
         */
        fun createDefaultTask(item: TaskDetailEntity? = null): TaskDetailEntity {
            val user = MISACommon.getCacheUser()
            return (item ?: TaskDetailEntity()).apply {
                automation = NOT_AUTOMATION
                markImportance = 0
                status = 1
                State = 1
                isExpanded = false
                IsInsert = true
                isSelectEndTime = false
                isSelectStartTime = false
                ownerID = user?.userID
                assignerID = user?.userID
                assignerName = user?.fullName
                assignerEmail = user?.email
                shouldBeFocus = true
                taskStatus = 1
            }
        }
    }

    // Marks every stored attachment with state 2 and appends the non-null uploads, converted for
    // this taskID. It then stores the merged list back in attachments and returns it. Example: two
    // stored files and one upload give three entries, the first two with state 2. A null or
    // unparsable attachments string starts from an empty list.
    fun addFileAttachment(filesUpload: ArrayList<DataUploadFileEntity?>): ArrayList<SaveFileObject> {
        val filesLocal = try {
            Gson().fromJson<ArrayList<SaveFileObject>>(
                this.attachments,
                TaskSaveFileListTypeToken().type
            )
        } catch (e: Exception) {
            null
        } ?: ArrayList()

        filesLocal.forEach { it?.state = 2 }

        filesLocal.addAll(
            DataUploadFileEntity.uploadFilesToSaveFiles(
                this.taskID,
                ArrayList(filesUpload.filterNotNull()),
                0,
                0
            )
        )
        // Writes the merged list back so the next save sends the old and new files together. A
        // list already read through attachFiles is not refreshed.
        attachments = Gson().toJson(filesLocal)
        return filesLocal
    }

    fun isProjectArchive(): Boolean {
        // True only when ProjectStatus equals the archive value; a null status gives false.
        return ProjectStatus == EStatusArchive.ARCHIVE.value
    }

    // Accepts Boolean true, Int 1 or Double 1.0, because this Any? field holds whatever Gson read.
    // Values such as 0, false, null or the string "1" all give false.
    fun isAllowsSubTasksDiffer(): Boolean {
        return IsAllowsSubTasksDiffer == true
                || IsAllowsSubTasksDiffer == 1
                || IsAllowsSubTasksDiffer == 1.0
    }

    // Uses the same true/1/1.0 rule as isAllowsSubTasksDiffer, applied to
    // IsNotAllowEditTaskApproval.
    fun isNotAllowEditTaskApproval(): Boolean {
        return IsNotAllowEditTaskApproval == true
                || IsNotAllowEditTaskApproval == 1
                || IsNotAllowEditTaskApproval == 1.0
    }


    // Appends the tag and re-serializes the list into tags. Duplicates are not checked, so adding
    // the same tag twice stores it twice.
    fun addTag(tag: TaskTagEntity?) {
        listTags?.add(tag)
        tags = Gson().toJson(listTags)
    }

    // Removes every tag that TagMatchPredicate matches, then re-serializes the remaining list into
    // tags.
    fun removeTag(tag: TaskTagEntity?) {
        listTags?.removeAll(TagMatchPredicate(tag))
        tags = Gson().toJson(listTags)
    }

    /** Gán người giao việc (qua [setAssigner]); null: người giao là người tạo */
    @Transient
    @get:JvmName("getAssignerValue")
    var assigner: Assigner? = null
        // The JvmName keeps this setter from clashing on the JVM with the setAssigner function,
        // which takes the same single Assigner argument. Setting the property stores the value and
        // then applies it to the assigner fields.
        @JvmName("setAssignerValue") set(value) {
            field = value
            setAssigner(value)
        }

    /** Danh sách phê duyệt đã đọc từ Approvals */
    val approvals_2: ArrayList<TaskApproval>?
        get() = getApprovals()

    // A non-null assigner overwrites all three assigner fields. A null one fills them only while
    // assignerID is still null: the owner becomes the assigner, CreatedBy is used as the name and
    // the email is cleared. If assignerID is already set, null changes nothing.
    fun setAssigner(assigner: Assigner?) {
        if (assigner != null) {
            assignerID = assigner.userID
            assignerName = assigner.fullName
            assignerEmail = assigner.email
        } else if (assignerID == null) {
            assignerID = ownerID
            assignerName = CreatedBy
            assignerEmail = null
        }
    }

    // Checks isNotAllowEditTaskDone with the same true/1/1.0 rule as the other Any? flags.
    fun isSettingTaskDone(): Boolean {
        return isNotAllowEditTaskDone == true
                || isNotAllowEditTaskDone == 1.0
                || isNotAllowEditTaskDone == 1
    }

    // Only the Int 1 counts; null or any other number gives false.
    fun isHasDelayTime(): Boolean {
        return isHasDelayTime == 1
    }
}
