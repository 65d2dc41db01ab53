/*
 * Declares the two sides of the add-task screen: a presenter that loads projects, custom fields
 * and kanban columns and creates tasks, and a view with a callback for each kind of loaded result.
 * getKanbanByProjectIdCallBack differs from getKanbanByProjectId by taking its own consumer for
 * the kanban list instead of going through the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IAddTaskContract {
    interface IAddTaskPresenter : IBasePresenter {
        fun getProjectOfUsers()
        fun getCustomFieldByTaskID(projectId: Int?)
        fun getKanbanByProjectIdCallBack(
            projectId: Int?,
            consumer: (ArrayList<KanbansItem>) -> Unit,
        )
        fun getKanbanByProjectId(projectId: Int?)
        fun getProjectAndCustomFieldForAddTask()
        /**
         * Only task and subTasks must be passed; files, related people and the multi-assignee flag
         * default to null, null and false, so callers can omit them.
         */
        fun createTask(
            task: TaskDetailEntity,
            subTasks: ArrayList<TaskDetailEntity>?,
            files: ArrayList<FileModel>? = null,
            listRelatePeople: ArrayList<Member>? = null,
            isMultiAssignee: Boolean = false
        )
    }

    interface IAddTaskView : IBaseView {
        fun onSuccessProjectUsers(response: ArrayList<DataDepartmentEntity>?)
        fun onSuccessCustomFieldDetail(response: ArrayList<CustomField>?)
        fun onSuccessKanbanProject(dataKanbanItems: ArrayList<KanbansItem>)
        fun onSuccessCustomField(listDepartmentAndProjects: ArrayList<DataDepartmentEntity>?)
        fun onFailCustomField()
        fun onSuccessAll()
        /**
         * Has an empty default body, so views that never handle license results need not override
         * it.
         */
        fun onSuccessLicenseUpload(responseLicense: ResponseLicenseEntity) {}
        /**
         * Overrides only to call the base implementation, so behaviour is the same as IBaseView's.
         */
        override fun hideDiaLogDone() {
            super.hideDiaLogDone()
        }
    }
}
