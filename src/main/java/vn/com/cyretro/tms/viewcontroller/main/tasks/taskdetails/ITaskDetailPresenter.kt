/*
 * Declares the operations the task-detail screen can ask of its presenter. These cover loading a
 * task and its log, comments, mentions and project data, and changing the task's assignee, due
 * date, fields, checklist, reminders, files, archive state and approval. Every method returns
 * Unit, so any result must reach the caller by other means, such as the callBack parameters a few
 * methods take. Most parameters are nullable entities or ids, so each implementation has to settle
 * what null input means.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.forwardapproval.UnForwardApprovalParam
import vn.com.cyretro.tms.entity.tasks.Assigner
import vn.com.cyretro.tms.entity.tasks.CommentEntity
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity
import vn.com.cyretro.tms.entity.tasks.RemindTask
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskArchiveParam
import vn.com.cyretro.tms.entity.tasks.TaskChecklistEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskPeopleInvolvedAndAssigneeParam
import vn.com.cyretro.tms.entity.tasks.TaskValueEntity
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject

interface ITaskDetailPresenter : IBasePresenter {
    /**
     * isShowNotTask defaults to true, so callers may omit it; fromOutSide has no default and must
     * always be passed.
     */
    fun getTaskDetail(id: Int?, fromOutSide: Boolean, isShowNotTask: Boolean = true)
    fun getTaskDetailCreateTask(id: Int?)
    fun createTask(item: TaskDetailEntity?)
    fun updateAssignee(itemResponse: TaskDetailEntity?)
    fun deleteTask(isChildTask: Boolean)
    fun updateField(itemResponseID: TaskDetailEntity?, newItem: Any)
    fun updateDueDate(itemResponseID: TaskDetailEntity?, newItem: RangeDateTimeEntity?)
    fun updateProcess(newItem: TaskDetailEntity?)
    fun changeAssigner(itemResponse: Assigner)

    fun uploadFile(
        itemResponse: TaskDetailEntity?,
        uris: List<FileModel>?,
        isAddNewForComment: Boolean
    )

    fun updateRemind(remindTask: RemindTask?)
    fun addComment(comment: CommentEntity?, logLocal: TaskActivityLogEntity?)
    /**
     * Both the selected values and customFieldId are nullable, so a call can carry no selection or
     * no target field.
     */
    fun updateFieldLocation(
        itemResponse: TaskDetailEntity?,
        listCustomSelect: ArrayList<TaskValueEntity>?,
        customFieldId: Int?
    )

    fun deleteAssignee()
    fun getTaskLogByTaskID(body: BaseParams)
    fun getTaskComment(body: BaseParams)
    fun getCommentDetailFromNoti(body: BaseParams?)
    fun taskArchive(body: TaskArchiveParam?)
    fun reaction(reaction: PostLikeEntity)
    fun updateTaskChecklist(
        itemResponseID: TaskDetailEntity?,
        checklist: ArrayList<TaskChecklistEntity>
    )

    fun deleteComment(parent: TaskActivityLogEntity?)
    fun getMentionUsers(projectID: Int, keySearch: String, taskID: Int)
    /**
     * callBack is nullable with no default, so callers must pass null explicitly to skip any
     * follow-up.
     */
    fun checkValidateSendApproval(idProject: Int?, idTask: Int?, callBack: (() -> Unit)?)
    fun getAllowsSubTasksDiffer(id: Int?)
    fun getUserInfo()
    fun getHasEditPermission(projectID: Int?)
    fun updateSortOrderTask(list: ArrayList<Int>?)
    /**
     * callBack defaults to null, so callers that need no follow-up can call this with no
     * arguments.
     */
    fun getUserProject(callBack: (() -> Unit)? = null)
    fun updateTaskChild(itemResponse: TaskDetailEntity?)
    fun setTaskReminder(body: RemindTask?)
    fun getAutomationLockSetting(projectID: Int?)
    fun getKanbanByProjectId(projectId: Int?)
    /**
     * Only listDataUploadFile is non-null here; idComment, taskID and listAttachEdit may each be
     * null.
     */
    fun saveListFileComment(
        idComment: Int?,
        taskID: Int?,
        listAttachEdit: ArrayList<SaveFileObject>?,
        listDataUploadFile: ArrayList<DataUploadFileEntity>,
    )
    fun setTaskPeopleRelate(itemResponse: TaskDetailEntity?)
    /**
     * The whole parameter object may be null, so implementations must handle a call with nothing
     * to save.
     */
    fun setTaskPeopleInvolvedAndAssignee(body: TaskPeopleInvolvedAndAssigneeParam?)
    fun updateProject(isFromChangeTaskKanban: Boolean)
    fun unAuthorizedApproval(param: UnForwardApprovalParam?)
}
