/*
 * Models one approval step of a task as read and written by Gson, with @Transient values derived
 * from the serialized fields. The Attachments JSON is parsed once into attachFiles, and dueDate is
 * kept in step with dueDateCalendar through that property's setter. logAction builds a sorted
 * history of approvers, and it appends a creator entry only if isAddCreate is true before its
 * first read. addFileAttachment rebuilds Attachments from the kept files and the new uploads, and
 * setMemberApproval reconciles the approver list against a member list. Cached values are filled
 * on first read and are not recomputed when their source fields change later.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.Gson
import java.util.Calendar
import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.files.FileEntity
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject
import vn.com.cyretro.tms.utils.DateTimeUtil
import com.google.gson.annotations.SerializedName

data class TaskApproval(
    @SerializedName("TaskApprovalID") var taskApprovalID: Int? = null,
    @SerializedName("UserID") var userID: String? = null,
    var FullName: String? = null,

    @SerializedName("DueDate") var dueDate: String? = null,
    var ApprovalDate: String? = null,
    @SerializedName("IsSelectEndTime") var isSelectEndTime: Boolean? = null,
    var Description: String? = null,
    @SerializedName("TaskID") var taskID: Int? = null,
    @SerializedName("Status") var status: Int? = null,
    @SerializedName("TaskApprovalStatus") var taskApprovalStatus: Int? = null,
    @SerializedName("State") var state: Int? = null,
    var Attachments: String? = null,

    @SerializedName("DetailTaskApprovalUsers") var detailTaskApprovalUsers: ArrayList<TaskApprovalUser>? = null,
    var NewAttachments: String? = null,
    var TenantID: String? = null,
    var CreatedDate: String? = null,
    var CreatedBy: String? = null,
    @SerializedName("ModifiedDate") var modifiedDate: String? = null,
    var ModifiedBy: String? = null,
    var EditVersion: String? = null,
    @SerializedName("Level") var level: Int? = null,
    @SerializedName("GroupApprovalID") var groupApprovalID: String? = null,

    var RevokedDate: String? = null,
    @SerializedName("ApprovedDate") var approvedDate: String? = null,

    ): Model() {

    // Built once from the Attachments JSON
    @Transient
    var attachFiles: ArrayList<FileModel>? = null
        get() {
            if (field == null) {
                val list = try {
                    // A null Attachments string makes fromJson return null, and malformed JSON
                    // throws into the catch; either way the result is an empty list.
                    Gson().fromJson<ArrayList<FileEntity>>(Attachments, ApprovalAttachFileListTypeToken().type)
                        ?.map { it ->
                            FileModel(fileName = it?.fileName, fileId = it?.attachmentID)
                        } as? ArrayList<FileModel>
                } catch (ex: Exception) {
                    null
                }
                // Storing an empty list rather than null means the parse runs at most once per
                // object.
                field = list ?: arrayListOf()
            }
            return field
        }
        private set

    @Transient
    var countGroupApprovalID: Int? = null

    @Transient
    var dueDateCalendar: Calendar? = null
        set(value) {
            field = value
            // Writes the calendar back as a timestamp with a zone offset, so the serialized
            // dueDate follows any calendar set here.
            dueDate = DateTimeUtil.convertDateToString(
                value?.time,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
        }
        get() {
            if (field == null)
                // An unparseable dueDate falls back to the current time, and that value is then
                // cached.
                field = DateTimeUtil.convertStringToCalendar(dueDate) ?: Calendar.getInstance()
            return field
        }

    val dueDateText: String?
        get() {
            // An empty dueDate shows as an empty string, even though dueDateCalendar alone would
            // report the current time.
            return if (dueDate.isNullOrEmpty())
                ""
            else
                DateTimeUtil.convertDateToString(
                    dueDateCalendar?.time,
                    if (isSelectEndTime == true) "dd/MM/yyyy HH:mm" else "dd/MM/yyyy"
                )
        }

    @Transient
    var listApproval:ArrayList<TaskApproval>? = null
    @Transient
    var logAction : ArrayList<TaskApprovalUser>? = null
        get() {
            if (field == null) {
                // Only users with status 1 or 2 enter the history.
                field = detailTaskApprovalUsers?.filter {
                    it?.status == 1 || it?.status == 2 }?.toCollection(
                    ArrayList()
                )
                if ((field?.size ?: 0) > 1)
                    field?.sortWith(ApprovalUserModifiedDateComparator())
                // The creator entry is added after sorting, so it stays last whatever its
                // CreatedDate. It is added only when detailTaskApprovalUsers was non-null.
                if (isAddCreate == true && field != null)
                    field?.add(
                        TaskApprovalUser(
                            null, null, userID, FullName, null, null, null, null, null, null, CreatedDate
                        ).apply {
                            isCreate = true
                        }
                    )
            }
            return field
        }
        private set

    @Transient
    var isAddCreate: Boolean? = false
    val detailTaskApprovalUsersDisplay: ArrayList<TaskApprovalUser>?
        get() {
            // Hides entries with state 3, which setMemberApproval uses for approvers no longer
            // selected.
            return  detailTaskApprovalUsers?.filter { it?.state != 3 }?.toCollection(ArrayList())
        }

    fun addFileAttachment(
        list: ArrayList<DataUploadFileEntity>?,
        taskDetailAttachments: String?,
        type: Int,
        groupId: String?
    ): ArrayList<SaveFileObject> {
        val listSaveFile = arrayListOf<SaveFileObject>()
        var currentAttachments: ArrayList<SaveFileObject>? = null
        try {
            currentAttachments =
                Gson().fromJson(
                    taskDetailAttachments,
                    ApprovalSaveFileListTypeToken().type
                )
        } catch (ex: Exception) {
        }
        if (currentAttachments == null)
            currentAttachments = arrayListOf()
        val removeList: Collection<SaveFileObject> = currentAttachments ?: arrayListOf()
        // Keeps each stored file whose attachmentID matches a file in attachFiles, once per id.
        // For example, attachFiles ids 5, 5 and 7 against stored ids 5, 7 and 9 keep 5 and 7 and
        // drop 9.
        attachFiles?.forEach { itemFile ->
            removeList.find { itemFile?.fileId == it?.attachmentID }?.apply {
                if (listSaveFile.firstOrNull { itemFile?.fileId == it?.attachmentID } == null) {
                    listSaveFile.add(this)
                }
            }
        }
        // Kept files are marked state 2, and new uploads are appended after them.
        listSaveFile.forEach { it?.apply { state = 2 } }

        list?.let {
            listSaveFile.addAll(
                DataUploadFileEntity.uploadFilesToSaveFiles(
                    taskID,
                    it,
                    if (type == 4) taskApprovalID else groupId,
                    type
                )
            )
        }
        // Attachments is replaced, but the cached attachFiles keeps its earlier contents.
        Attachments = Gson().toJson(listSaveFile)
        return listSaveFile
    }

    fun setMemberApproval(members: ArrayList<Member>?) {
        if(detailTaskApprovalUsers == null)
            detailTaskApprovalUsers = arrayListOf()
        // Every existing approver is marked 3 first. Matched members are reset to 2 below, and the
        // unmatched ones stay hidden from detailTaskApprovalUsersDisplay.
        detailTaskApprovalUsers?.forEach {
            it?.state = 3
        }
        // A null or empty member list discards all current approvers instead of marking them.
        if (members.isNullOrEmpty())
            detailTaskApprovalUsers = arrayListOf()
        members?.forEach {
            detailTaskApprovalUsers?.find { user -> user?.userID == it?.userID }
                ?.apply {
                    state = 2
                } ?: run {
                // A member not found by userID is appended as a new entry.
                detailTaskApprovalUsers?.add(
                    TaskApprovalUser(null, null, it?.userID, it?.fullName, null, 3, 1)
                )
            }
        }
        // Runs after reconciliation, so entries with isPending true are dropped whether they were
        // matched or newly added.
        detailTaskApprovalUsers?.removeAll { it.isPending }
    }
}
