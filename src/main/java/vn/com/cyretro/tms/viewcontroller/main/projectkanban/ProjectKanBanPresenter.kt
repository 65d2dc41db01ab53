/*
 * Fetches the permission set and a project's details through TaskAPIClient, running each request
 * through the model's async helper and passing the results to the kanban view. Each request takes
 * an ICallbackResponse whose handlers map outcomes onto view callbacks. The permission request
 * also stores the first task permission application-wide before it notifies the view. Any
 * exception thrown while a request is being started goes to MISACommon.handleException instead of
 * propagating.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.permission.PermissionDataEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ProjectKanBanPresenter(
    view: IProjectKanBanContact.IProjectKanbanView,
    disposable: CompositeDisposable
) : BasePresenter<IProjectKanBanContact.IProjectKanbanView, BaseModel>(view, disposable),
    IProjectKanBanContact.IProjectKanbanPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getAllPermission() {
        try {
            // Because of the safe call, no request is made and no callback fires when model is
            // null.
            model?.async(this, TaskAPIClient.newInstance().getAllPermission()
                , object : ICallbackResponse<PermissionDataEntity> {
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        view.hideDialogLoading()
                    }

                    // A fail result is ignored here, so the view gets no callback from this
                    // handler.
                    override fun onFail(error: String?) {
                    }

                    override fun onSuccess(data: PermissionDataEntity?) {
                        // Only the first taskPermission entry is kept, so null data or an empty or
                        // null list stores null.
                        TMSApplication.setPermissionItemEntity(data?.taskPermission?.getOrNull(0))
                        view.onSuccessGetAllPermission(data)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getDetailProject(projectId: Int) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getDetailProject(projectId)
                , object : ICallbackResponse<Project> {
                    // Unlike getAllPermission, this request does not override onError or onFinish
                    // and hides no loading dialog itself.
                    override fun onFail(error: String?) {
                        view.onFailProjectDetail(error)
                    }

                    override fun onSuccess(data: Project?) {
                        view.onSuccessProjectDetail(data)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
