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

data class TaskApproval(
    var TaskApprovalID: Int? = null,
    var UserID: String? = null,
    var FullName: String? = null,

    var DueDate: String? = null,
    var ApprovalDate: String? = null,
    var IsSelectEndTime: Boolean? = null,
    var Description: String? = null,
    var TaskID: Int? = null,
    var Status: Int? = null,
    var TaskApprovalStatus: Int? = null,
    var State: Int? = null,
    var Attachments: String? = null,

    var DetailTaskApprovalUsers: ArrayList<TaskApprovalUser>? = null,
    var NewAttachments: String? = null,
    var TenantID: String? = null,
    var CreatedDate: String? = null,
    var CreatedBy: String? = null,
    var ModifiedDate: String? = null,
    var ModifiedBy: String? = null,
    var EditVersion: String? = null,
    var Level: Int? = null,
    var GroupApprovalID: String? = null,

    var RevokedDate: String? = null,
    var ApprovedDate: String? = null,

    ): Model() {

    // Built once from the Attachments JSON
    @Transient
    var attachFiles: ArrayList<FileModel>? = null
        get() {
            if (field == null) {
                val list = try {
                    Gson().fromJson<ArrayList<FileEntity>>(Attachments, TaskApprovalAttachFilesClosure().type)
                        ?.map { it ->
                            FileModel(fileName = it?.fileName, fileId = it?.attachmentID)
                        } as? ArrayList<FileModel>
                } catch (ex: Exception) {
                    null
                }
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
            DueDate = DateTimeUtil.convertDateToString(
                value?.time,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
        }
        get() {
            if (field == null)
                field = DateTimeUtil.convertStringToCalendar(DueDate) ?: Calendar.getInstance()
            return field
        }

    val dueDateText: String?
        get() {
            return if (DueDate.isNullOrEmpty())
                ""
            else
                DateTimeUtil.convertDateToString(
                    dueDateCalendar?.time,
                    if (IsSelectEndTime == true) "dd/MM/yyyy HH:mm" else "dd/MM/yyyy"
                )
        }

    @Transient
    var listApproval:ArrayList<TaskApproval>? = null
    @Transient
    var logAction : ArrayList<TaskApprovalUser>? = null
        get() {
            if (field == null) {
                field = DetailTaskApprovalUsers?.filter {
                    it?.status == 1 || it?.status == 2 }?.toCollection(
                    ArrayList()
                )
                if ((field?.size ?: 0) > 1)
                    field?.sortWith(TaskApprovalSpecialInlinedSortByClosure())
                if (isAddCreate == true && field != null)
                    field?.add(
                        TaskApprovalUser(
                            null, null, UserID, FullName, null, null, null, null, null, null, CreatedDate
                        ).apply {
                            create = true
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
            return  DetailTaskApprovalUsers?.filter { it?.state != 3 }?.toCollection(ArrayList())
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
                    TaskApprovalAddFileAttachmentTaskAttachmentsClosure().type
                )
        } catch (ex: Exception) {
        }
        if (currentAttachments == null)
            currentAttachments = arrayListOf()
        val removeList: Collection<SaveFileObject> = currentAttachments ?: arrayListOf()
        attachFiles?.forEach { itemFile ->
            removeList.find { itemFile?.fileId == it?.attachmentID }?.apply {
                if (listSaveFile.firstOrNull { itemFile?.fileId == it?.attachmentID } == null) {
                    listSaveFile.add(this)
                }
            }
        }
        listSaveFile.forEach { it?.apply { state = 2 } }

        list?.let {
            listSaveFile.addAll(
                DataUploadFileEntity.uploadFilesToSaveFiles(
                    TaskID,
                    it,
                    if (type == 4) TaskApprovalID else groupId,
                    type
                )
            )
        }
        Attachments = Gson().toJson(listSaveFile)
        return listSaveFile
    }

    fun setMemberApproval(members: ArrayList<Member>?) {
        if(DetailTaskApprovalUsers == null)
            DetailTaskApprovalUsers = arrayListOf()
        DetailTaskApprovalUsers?.forEach {
            it?.state = 3
        }
        if (members.isNullOrEmpty())
            DetailTaskApprovalUsers = arrayListOf()
        members?.forEach {
            DetailTaskApprovalUsers?.find { user -> user?.userID == it?.userID }
                ?.apply {
                    state = 2
                } ?: run {
                DetailTaskApprovalUsers?.add(
                    TaskApprovalUser(null, null, it?.userID, it?.fullName, null, 3, 1)
                )
            }
        }
        DetailTaskApprovalUsers?.removeAll { it.isPending }
    }
}
