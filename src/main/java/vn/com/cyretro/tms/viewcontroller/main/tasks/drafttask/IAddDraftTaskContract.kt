package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskRepeatEntity

/**
 * Groups the view and presenter contracts for the draft-task screen, so each side is typed against
 * the other's methods.
 */
interface IAddDraftTaskContract {
    interface IAddTaskView : IBaseView {
        fun allowChangeAssigner(isAllowChangeAssigner: Boolean)
        fun getRepeatSuccess(entity: TaskRepeatEntity?)
        /**
         * Has an empty default body, so implementers only override it when they react to a license
         * upload.
         */
        fun onSuccessLicenseUpload(responseLicense: ResponseLicenseEntity) {}

        fun onNoPermission()
        fun errorPersonal()
        fun onFailCustomField()
        /**
         * The list is nullable, so implementations must handle a null result as well as an empty
         * one.
         */
        fun onSuccessCustomField(listDepartmentAndProjects: ArrayList<DataDepartmentEntity>?)

        /**
         * kanban theo department
         * @param dataKanbanItems
         */
        fun onSuccessKanbanProject(dataKanbanItems: ArrayList<KanbansItem>)
        /**
         * The body is empty by default and isFirstLoad defaults to true, so a bare call counts as
         * the first load.
         */
        fun getDetailSuccess(isFirstLoad: Boolean = true) {}

        fun onGetTaskFail()

        /**
         * update lại file sau khi mở từ ngoài về
         */
        fun checkUpdateListChoose()

        /**
         * update lại customField sau khi mở từ ngoài về
         * @param listCustomField
         */
        fun updateCustomFieldDraft(listCustomField: MutableList<CustomField>, customFieldValue: String?)

        fun onSuccessAll()
        /**
         * The flag is nullable, which leaves implementers to decide what an unknown lock state
         * means.
         */
        fun onSuccessGetAutomationLockSetting(isAutomationLock: Boolean?)
    }

    interface IAddTaskPresenter : IBasePresenter {
        /**
         * Only task and subTasks must be passed, and subTasks may be null; files and
         * listRelatePeople default to null and isMultiAssignee defaults to false.
         */
        fun createTask(
            task: TaskDetailEntity,
            subTasks: ArrayList<TaskDetailEntity>?,
            files: ArrayList<FileModel>? = null,
            listRelatePeople: ArrayList<Member>? = null,
            isMultiAssignee: Boolean = false
        )

        fun getProjectAndCustomFieldForAddTask()
        fun getKanbanByProjectId(projectId: Int?)
        /**
         * isShowNotTask defaults to true, while showLoading has no default and must be chosen by
         * each caller.
         */
        fun getDraftTaskDetail(id: Int?, showLoading: Boolean, isShowNotTask: Boolean = true)
        /**
         * The resulting kanban list goes to the consumer lambda that the caller passes in.
         */
        fun getKanbanByProjectIdCallBack(projectId: Int?, consumer: (kanbans: ArrayList<KanbansItem>) -> Unit)
    }
}
