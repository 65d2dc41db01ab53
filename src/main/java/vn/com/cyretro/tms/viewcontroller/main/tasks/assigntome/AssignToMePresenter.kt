/*
 * Presenter for the task lists shown to the current user and for quick edits made from those
 * lists. getTaskUser picks a TaskAPIClient request by list type and runs it through the model's
 * async helper. The results, shimmer state or a generic service-error toast then go to the
 * IAssignToMe view. Assignee and involved-people edits are sent only after a MISACommon permission
 * check. Completion goes through TaskBusiness.doneTask and then posts a TaskDetailUpdateEvent on
 * the default EventBus. Every view call goes through the nullable view, so a detached view simply
 * receives nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import de.greenrobot.event.EventBus

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.ListTaskFragmentTypeEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskGetParam
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

class AssignToMePresenter(view: IAssignToMe, disposable: CompositeDisposable) : BasePresenter<IAssignToMe, AssignToMeModel>(view, disposable), IAssignToMePresenter {

    /**
     * filterEntity is used only for the assign-me, owner and involved-me lists. Both approval
     * lists build their own param with typeView 1 and typeLoadData from the cached task-state
     * filter, which defaults to 1. Any other type loads today's tasks with typeView 1. If model is
     * null, no request is made and the view gets no callback at all.
     */
    override fun getTaskUser(
        type: ListTaskFragmentTypeEnum,
        filterEntity: TaskGetParam?,
        showError: Boolean,
        isShowShimmer: Boolean,
    ) {
        model?.let { it ->
            val taskAssignMe = when (type) {
                ListTaskFragmentTypeEnum.MyTaskAssignMe -> TaskAPIClient.newInstance().getTaskAssignMe(filterEntity)
                ListTaskFragmentTypeEnum.MyTaskOwner -> TaskAPIClient.newInstance().getTaskOwner(filterEntity)
                ListTaskFragmentTypeEnum.MyTaskInvolvedMe -> TaskAPIClient.newInstance().getTaskInvolvedMe(filterEntity)
                ListTaskFragmentTypeEnum.MyTaskNeedApprove -> TaskAPIClient.newInstance().getTaskNeedApprove(
                    TaskGetParam().apply {
                        typeView = 1
                        typeLoadData = AppPreferences.getInt("CACHE_FILTER_BY_TASK_STATE", 1)
                    })
                ListTaskFragmentTypeEnum.MyTaskRequireApprove -> TaskAPIClient.newInstance().getTaskRequireApprove(
                    TaskGetParam().apply {
                        typeView = 1
                        typeLoadData = AppPreferences.getInt("CACHE_FILTER_BY_TASK_STATE", 1)
                    })
                else -> TaskAPIClient.newInstance().getTaskToday(TaskGetParam().apply {
                    typeView = 1
                })
            }
            // The shimmer appears only when isShowShimmer is true and is always hidden in
            // onFinish. The response is handed to the view even if it is null. On failure, the
            // server's error text is discarded, and the generic toast appears only when showError
            // is true.
            it.async(this, taskAssignMe, object : ICallbackResponse<ArrayList<Project>> {
                override fun onStart() {
                    view?.visibleShimmer(isShowShimmer)
                }

                override fun onFinish() {
                    view?.visibleShimmer(false)
                }

                override fun onSuccess(response: ArrayList<Project>?) {
                    view?.getListSuccess(response)
                }

                override fun onFail(error: String?) {
                    if (showError) {
                        view?.showToastError(mContext.getString(R.string.ServiceError))
                    }
                }
            })
        }
    }

    override fun createModel(): AssignToMeModel {
        return AssignToMeModel()
    }

    override fun updateAssignee(taskDetail: TaskDetailEntity?) {
        // Without EditAssignee permission the method returns silently. The request copies only the
        // task id and the assignee's id, name and email, and a null email is sent as an empty
        // string.
        if (MISACommon.hasTaskPermissionV2(taskDetail,TaskPermissionEnum.EditAssignee, mContext)){
            model?.let {
                it.async(this, TaskAPIClient.newInstance().taskAssignee(TaskDetailEntity(
                    taskID = taskDetail?.taskID,
                    assigneeID = taskDetail?.assigneeID,
                    assigneeName = taskDetail?.assigneeName,
                    assigneeEmail = taskDetail?.assigneeEmail ?: ""
                )),object : ICallbackResponse<Any> {
                    // Success is ignored here, so the view is not refreshed by this call.
                    override fun onSuccess(response: Any?) {}
                    override fun onFail(error: String?) {
                        view?.showToastError(mContext.getString(R.string.ServiceError))
                    }
                })
            }
        }
    }

    override fun updateProcess(taskDetail: TaskDetailEntity?) {
        try {
            // Errors can arrive either as a message string or as a string resource id. A message
            // string is shown as is, or skipped when null, while a resource id is resolved through
            // mContext.
            TaskBusiness.doneTask(taskDetail, apiCallback = object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    // Subscribers learn that the task detail changed before the view's
                    // checkShowNPS runs.
                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                    view?.checkShowNPS()
                }

                override fun onFail(error: String?) {
                    error?.let { view?.showToastError(it) }
                }

                override fun onFail(error: Int) {
                    view?.showToastError(mContext.getString(error))
                }
            })

        } catch (e: Exception) {
            // Only exceptions thrown while starting the request land here. Failures reported later
            // through the callback never reach this catch.
            MISACommon.handleException(e)
        }

    }

    override fun updateRelatePeople(body: TaskDetailEntity?) {
        try {
            if (MISACommon.hasTaskPermissionV2(body,TaskPermissionEnum.EditPeopleInvolved, mContext)){
                model?.let {
                    // Only peopleInvolvedParams from the body is sent. When EditPeopleInvolved
                    // permission is missing, nothing is requested and no error is shown.
                    it.async(this, TaskAPIClient.newInstance().setTaskPeopleInvolved(PeopleInvolvedBody(body?.peopleInvolvedParams)),object : ICallbackResponse<Any> {
                        override fun onSuccess(response: Any?) {}
                        override fun onFail(error: String?) {
                            view?.showToastError(mContext.getString(R.string.ServiceError))
                        }
                    })
                }
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
