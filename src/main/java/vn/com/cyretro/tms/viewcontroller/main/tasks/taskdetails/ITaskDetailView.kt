/*
 * Declares the callbacks a task-detail view implements to receive results. They cover loaded task
 * details and logs, the success or failure of saves, deletes, archiving, reminders, uploads and
 * comment edits, and permission flags. Four members have empty default bodies, so implementers
 * need not override them: getDetailSuccess, getDetailFail, updateColumnKanBanDetail and
 * onSuccessLicenseUpload. Apart from hideDiaLogDone, all the others must be implemented.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject

interface ITaskDetailView : IBaseView {
    fun getDetailSuccess(isFirstLoad: Boolean = true) {
    }
    fun getDetailCreateTask()
    fun getDetailSubTaskSuccess(taskDetail: TaskDetailEntity)
    fun getDetailFail() {}
    fun checkShowNPS()
    /**
     * isFromNoti is nullable and isLoadMore defaults to null, so implementations must treat null
     * as a third case alongside true and false.
     */
    fun  getLogSuccess(tasks: ArrayList<TaskActivityLogEntity>?, isFromNoti: Boolean?, isLoadMore: Boolean? = null)
    fun updateCheckListSuccess()
    fun getListMentionSuccess()
    fun deleteSuccess(isChildTask: Boolean)
    fun onFailTaskArchive()
    fun onSuccessTaskArchive()
    fun onFailTaskReminder()
    fun onSuccessTaskReminder()
    fun addCommentSuccess(logCommentEntity: TaskActivityLogEntity)
    fun updateCustomField(customFieldList: List<CustomField>, customFieldValue: String?)
    fun errorPersonal()
    fun onErrorLoadActivity()
    fun onNoPermission()
    fun onSuccessDeleteComment()
    fun allowChangeAssigner(isAllowChangeAssigner: Boolean)
    fun onSuccessRemind()
    fun getUserProjectSuccess(callBack: (() -> Unit)? = null)
    fun onSuccessUpdateField()
    fun onSuccessSaveTag()
    fun onGetTaskFail()
    fun onSuccessSaveListFile()
    fun onSaveTaskSuccess(itemLocal: TaskDetailEntity?, itemResponse: TaskDetailEntity?)
    fun getLogTaskSuccess(logTask: ArrayList<TaskActivityLogEntity>?)
    fun onSuccessGetAutomationLockSetting(isAutomationLock: Boolean?)
    fun updateColumnKanBanDetail(isSuccess: Boolean) {}
    /**
     * The success count is passed on its own next to a nullable response list, so it cannot be
     * taken from that list's size.
     */
    fun onSuccessUpdateMultipleAssigner(
        totalSuccess: Int,
        itemsResponse: ArrayList<TaskDetailEntity>?
    )
    fun onSuccessUpdateMultipleDueDate(
        totalSuccess: Int,
        itemsResponse: ArrayList<TaskDetailEntity>?
    )
    fun onSuccessUploadFileComment(listResponse: ArrayList<DataUploadFileEntity>)
    fun clearListAttachComment(idComment: Int?, listAttachEdit: ArrayList<SaveFileObject>?)
    fun onSuccessSaveComment(logCommentEntity: TaskActivityLogEntity?)
    fun setViewImplementer()
    fun getTaskFail()
    fun onSuccessLicenseUpload(responseLicense: ResponseLicenseEntity) {}
    /**
     * This only delegates to IBaseView's default, so behaviour is the same as not overriding it.
     */
    override fun hideDiaLogDone() {
        super.hideDiaLogDone()
    }
}
