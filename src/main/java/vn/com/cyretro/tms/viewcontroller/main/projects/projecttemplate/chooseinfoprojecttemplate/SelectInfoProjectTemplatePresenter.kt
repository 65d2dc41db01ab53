/*
 * Builds the fixed option lists for choosing which parts of a project template to use, and fetches
 * role areas from the server. getDataProject returns the project-level options and nests the list
 * from getDataTask inside its Task entry, so task options are reached through that entry.
 * callServiceGetRoleArea runs one request through the model and drives the view's loading dialog
 * from the callback: it shows the dialog on start and hides it on success, failure and finish.
 * Only success passes data to the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.chooseinfoprojecttemplate

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.project.EProjectTemp
import vn.com.cyretro.tms.entity.project.ETaskTemp
import vn.com.cyretro.tms.entity.project.SelectProjectTempEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class SelectInfoProjectTemplatePresenter(
    view: ISelectInfoProjectTemplateContact.ISelectInfoProjectTemplateView,
    disposable: CompositeDisposable
) : BasePresenter<ISelectInfoProjectTemplateContact.ISelectInfoProjectTemplateView, BaseModel>(view, disposable),
    ISelectInfoProjectTemplateContact.ISelectInfoProjectTemplatePresenter {

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * All six entries are required. The first five set enable to true explicitly, while the Task
     * entry leaves enable at the entity's default and carries the nine task options from
     * getDataTask as dataTask. Titles are read from the context's resources on each call, so every
     * call builds a new list.
     */
    override fun getDataProject(context: Context): ArrayList<SelectProjectTempEntity> {
        return arrayListOf(
            SelectProjectTempEntity(
                title = context.getString(R.string.setting_project_template),
                projectTaskSelect = EProjectTemp.Setting,
                isRequired = true,
                enable = true
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.columns_project_template),
                projectTaskSelect = EProjectTemp.Kanbans,
                isRequired = true,
                enable = true
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.roles_project_template),
                projectTaskSelect = EProjectTemp.Roles,
                isRequired = true,
                enable = true
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.members_project_template),
                projectTaskSelect = EProjectTemp.Members,
                isRequired = true,
                enable = true
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.setting_auto_column_project_template),
                projectTaskSelect = EProjectTemp.KanbanSettingAutomatic,
                isRequired = true,
                enable = true
            ), SelectProjectTempEntity(
                title = context.getString(R.string.task_project_template),
                projectTaskSelect = EProjectTemp.Task,
                dataTask = getDataTask(context),
                isRequired = true
            )
        )
    }

    /**
     * Nine task options, none of them required. Only the title-and-description option starts
     * enabled; the other eight are created disabled. Each call creates new entities, so the copy
     * nested by getDataProject and a list fetched directly do not share state.
     */
    override fun getDataTask(context: Context): ArrayList<SelectProjectTempEntity> {
        return arrayListOf(
            SelectProjectTempEntity(
                title = context.getString(R.string.title_and_description_task_project_template),
                taskSelect = ETaskTemp.TaskBaseDetail,
                isRequired = false,
                enable = true
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.implementer),
                taskSelect = ETaskTemp.TaskAssignee,
                isRequired = false,
                enable = false
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.sub_task),
                taskSelect = ETaskTemp.TaskChild,
                isRequired = false,
                enable = false
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.tag),
                taskSelect = ETaskTemp.TaskTag,
                isRequired = false,
                enable = false
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.due_date),
                taskSelect = ETaskTemp.TaskFinishDate,
                isRequired = false,
                enable = false
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.task_repeat_project_template),
                taskSelect = ETaskTemp.TaskRepeat,
                isRequired = false,
                enable = false
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.remind_task),
                taskSelect = ETaskTemp.TaskRemind,
                isRequired = false,
                enable = false
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.document),
                taskSelect = ETaskTemp.TaskAttachment,
                isRequired = false,
                enable = false
            ),
            SelectProjectTempEntity(
                title = context.getString(R.string.title_task_relater),
                taskSelect = ETaskTemp.TaskRelevant,
                isRequired = false,
                enable = false
            )
        )
    }

    /**
     * projectID goes to getRoleProjectTemplate unchanged, including null. If model is null, the
     * safe call skips the request entirely: no loading dialog appears and the view is never called
     * back. The try only catches exceptions thrown while creating the client or starting the call,
     * and sends them to handleException instead of the caller.
     */
    override fun callServiceGetRoleArea(projectID: Int?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getRoleProjectTemplate(projectID), object : ICallbackResponse<ArrayList<RoleAreaEntity>> {
                override fun onSuccess(response: ArrayList<RoleAreaEntity>?) {
                    // The dialog is hidden before the result, which may be null, is handed to the
                    // view. onFinish also hides it, so hideDialogLoading can run twice for one
                    // request.
                    view.hideDialogLoading()
                    view.onSuccessGetRoleArea(response)
                }

                override fun onStart() {
                    super.onStart()
                    view.showDialogLoading()
                }

                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }

                // Failure only closes the dialog. The error string is not used and
                // onSuccessGetRoleArea is not called, so the view receives no list.
                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                }
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
