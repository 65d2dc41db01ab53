/*
 * Presents a project's kanban board by sending each board action (add, edit, move or delete a
 * column, load a column's tasks, move or reorder a task card, change a task's assignee, due date
 * or people involved) through `model?.async` to `TaskAPIClient`, and passing results or errors
 * back to the `IKanBanView`. The column list from the latest successful `getProjectData` is cached
 * in `kanbans`, and `moveColumn` relies on it, so it does nothing until a board has loaded.
 * `changeMember`, `changeCalendar` and `batchDeliveryTask` share `changeCallback`, which reads the
 * task again after a successful change and gives it to the caller's lambda.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban

import de.greenrobot.event.EventBus
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.ValidateInfo
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.kanban.DataDetailKanBanProject
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.kanban.addcolumn.AddColumnParam
import vn.com.cyretro.tms.entity.kanban.addcolumn.DataAddColumnEntity
import vn.com.cyretro.tms.entity.kanban.editcolumn.EditColumnParam
import vn.com.cyretro.tms.entity.kanban.kanbansortorder.OrderInColumnParam
import vn.com.cyretro.tms.entity.kanban.kanbansortorder.TaskSortOrderOutKanbanParam
import vn.com.cyretro.tms.entity.tasks.AutomationLockEntity
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.AssigneeUpdateParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.entity.tasks.TimeRangesEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.eventbus.ReloadDeleteKanban
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtil

class KanBanPresenter(view: IKanBanContact.IKanBanView, disposable: CompositeDisposable) : BasePresenter<IKanBanContact.IKanBanView, BaseModel>(view, disposable), IKanBanContact.IKanBanPresenter {

    /**
     * Filled by `getAutomationLockSetting`; a failed request leaves the previous value in place.
     */
    var automationLockEntity: AutomationLockEntity? = null
    override fun addColumn(body: AddColumnParam) {
        try {
            // Passes the server's new column, or the error text, straight to the view.
            model?.async(this, TaskAPIClient.newInstance().addColumnKanBan(body), object : ICallbackResponse<DataAddColumnEntity> {
                override fun onSuccess(response: DataAddColumnEntity?) {
                    view?.onSuccessAddColumnKanBan(response)
                }

                override fun onFail(error: String?) {
                    view?.onFailAddColumnKanBan(error)

                }

            })
        } catch (e: Exception) {
            // Catches exceptions thrown while the request is being built or started, not server
            // failures, which arrive in `onFail`.
            MISACommon.handleException(e)
        }
    }

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun deleteColumn(body: KanbansItem) {
        try {
            // Only the column's `kanbanID` is sent; the rest of `body` is ignored.
            model?.async(this, TaskAPIClient.newInstance().deleteKanBan(body.kanbanID), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    view?.onSuccessDeleteKanBan()
                    // Posted after the view callback so other `ReloadDeleteKanban` subscribers
                    // reload once the deletion has succeeded.
                    EventBus.getDefault().post(ReloadDeleteKanban())
                }

                override fun onFail(error: String?) {
                    view?.onErrorDeleteKanBan(error)

                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun editColumn(body: EditColumnParam) {
        try {
            // Also the request that `moveColumn` uses to change a column's sort order.
            model?.async(this, TaskAPIClient.newInstance().editColumnKanBan(body), object : ICallbackResponse<DataAddColumnEntity> {
                override fun onSuccess(response: DataAddColumnEntity?) {
                    view?.onSuccessEditColumnKanBan(response)
                }

                override fun onFail(error: String?) {
                    view?.onFailEditColumnKanBan(error)

                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getAutomationLockSetting(projectID: Int?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getAutomationLockSetting(projectID), object : ICallbackResponse<AutomationLockEntity> {
                override fun onSuccess(response: AutomationLockEntity?) {
                    automationLockEntity = response
                    // The view only learns whether a setting came back, not what it holds; the
                    // entity itself is read from `automationLockEntity`.
                    view?.onSuccessGetAutomationLockSetting(response != null)
                }

                // A failure is ignored, with no message to the view.
                override fun onFail(error: String?) {
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getProjectData(body: BaseParams, projectId: Int, isShowShimmer: Boolean) {
        try {
            // The shimmer is hidden again in `onSuccess`, `onFail` and `onFinish`, whichever runs,
            // so a load started with `isShowShimmer` false never shows it.
            view?.setShimmerLoading(isShowShimmer)
            model?.async(this, TaskAPIClient.newInstance().getProjectData(body, projectId), object : ICallbackResponse<DataDetailKanBanProject> {
                override fun onSuccess(response: DataDetailKanBanProject?) {
                    // Cached for `moveColumn`; it becomes null when the response or its `kanbans`
                    // is null.
                    kanbans = response?.kanbans
                    view?.onSuccessGetProjectData(response)
                    view?.setShimmerLoading(false)
                }

                override fun onFinish() {
                    super.onFinish()
                    view?.setShimmerLoading(false)
                }

                override fun onFail(error: String?) {
                    view?.onFailGetProjectData(error)
                    view?.setShimmerLoading(false)

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Reports the failure with a null message, so `onFailGetProjectData` must
                    // accept null.
                    view?.onFailGetProjectData(null)

                }
            })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * `columnIndex` is not sent to the server; it is only handed back with the tasks so the view
     * knows which column the page belongs to.
     */
    override fun getTasksforKanban(body: BaseParams, columnIndex: Int?, projectId: Int?, kanbanId: Int?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getTasksForKanban(body, projectId, kanbanId), object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                    view?.onSuccessLoadMoreColumn(response, columnIndex)
                }

                override fun onFinish() {
                    super.onFinish()
                    view?.hideDialogLoading()
                }

                override fun onStart() {
                    super.onStart()
                    view?.showDialogLoading()
                }

                // A failed page load is silent apart from the loading dialog being hidden in
                // `onFinish`.
                override fun onFail(error: String?) {
                }


            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun taskAssignee(body: TaskDetailEntity?) {
        try {
            // Without the `EditAssignee` permission the method returns before any request, with no
            // callback to the view.
            if (!MISACommon.hasTaskPermissionV2(body, TaskPermissionEnum.EditAssignee, mContext)) return
            // Sends a fresh entity holding only the task ID and assignee fields, with a null email
            // sent as an empty string; success and failure both leave the view untouched except
            // for hiding the loading dialog.
            model?.async(this, TaskAPIClient.newInstance().taskAssignee(TaskDetailEntity(body?.taskID, assigneeID = body?.assigneeID, assigneeName = body?.assigneeName, assigneeEmail = body?.assigneeEmail.orEmpty())), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {

                }

                override fun onFinish() {
                    view?.hideDialogLoading()
                }

                override fun onFail(error: String?) {
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.hideDialogLoading()
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateDueDate(task: TaskDetailEntity?, time: RangeDateTimeEntity?) {
        try {
            // Must run before the dates are read below, so that the start and end dates sent
            // include the chosen hours.
            time?.buildDateWithHour()
            // When `time` is null, both `isSelect…Time` flags become false; `reasonDelayDeadline`
            // is the negation of `TMSApplication.isReasonDelayDeadline()`; the response is handled
            // by `KanbanDueDateUpdateHandler` rather than by this presenter.
            model?.async(this, TaskAPIClient.newInstance().taskUpdateDealine(TaskDetailEntity(task?.taskID, endDate = DateTimeUtil.convertDateToString(time?.endDate?.time), isSelectEndTime = time?.isSelectEndHour() == true, startDate = DateTimeUtil.convertDateToString(time?.startDate?.time), isSelectStartTime = time?.isSelectStartHour() == true, reasonDelayDeadline = !TMSApplication.isReasonDelayDeadline())), KanbanDueDateUpdateHandler())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateKanBanForTask(taskID: Int?, kanbanId: Int?, taskPosition: Int, newColumn: Int, oldColumn: Int) {
        try {
            try {
                model?.async(this, TaskAPIClient.newInstance().updateKanbanForTask(taskID, kanbanId, 0, 1), object : ICallbackResponse<TaskDetailEntity> {
                    override fun onSuccess(response: TaskDetailEntity?) {
                        // `newColumn`, `taskPosition` and `oldColumn` are not sent; they are
                        // echoed back so the view can place the moved card.
                        view?.onSuccessUpdateKanBanForTask(response, newColumn, taskPosition, oldColumn)
                    }

                    override fun onFail(error: String?) {
                        // A JSON list of validation infos tells whether the failure was a permission problem
                        if (error != null && error.contains("[{")) {
                            val typeList = ValidateInfoListTypeToken().type
                            // A parse that yields null or an empty list makes `firstOrNull()`
                            // null, which leads to the generic service error.
                            val list = MISACommon.convertJsonToList<ValidateInfo>(error, typeList)
                            // Only the first validation entry is checked: a code of "NoPermission"
                            // or "403" shows the permission message, and any other code shows
                            // `ServiceError`.
                            if (list?.firstOrNull()?.code == "NoPermission" || list?.firstOrNull()?.code == "403") {
                                view?.showToastError(mContext.getString(R.string.no_permission_update_for_kanban))
                            } else {
                                view?.showToastError(mContext.getString(R.string.ServiceError))
                            }
                        } else {
                            // Plain-text or null errors always get the generic service message,
                            // never the server's own text.
                            view?.showToastError(mContext.getString(R.string.ServiceError))
                        }
                    }

                })
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateOrderInColumn(body: OrderInColumnParam?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().updateOrderInColumn(body), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    view?.onSuccessUpdateOrderInColumn(response)
                }

                // A failed reorder is silent, so the view keeps whatever order it already shows.
                override fun onFail(error: String?) {
                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateRelatePeople(body: TaskDetailEntity?) {
        try {
            // Needs the `EditPeopleInvolved` permission; otherwise it returns with no request.
            if (!MISACommon.hasTaskPermissionV2(body, TaskPermissionEnum.EditPeopleInvolved, mContext)) return
            // Only `peopleInvolvedParams` is sent; success does nothing, and failure shows the
            // generic error instead of the server text.
            model?.async(this, TaskAPIClient.newInstance().setTaskPeopleInvolved(PeopleInvolvedBody(body?.peopleInvolvedParams)), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                }

                override fun onFail(error: String?) {
                    view?.showToastError(mContext.getString(R.string.ServiceError))

                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateTaskSortOrderOutKanban(body: TaskSortOrderOutKanbanParam?) {
        try {
            // Both outcomes are forwarded to the view unchanged.
            model?.async(this, TaskAPIClient.newInstance().updateTaskSortOrderOutKanban(body), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    view?.onSuccessTaskSortOrderOutKanban(response)
                }

                override fun onFail(error: String?) {
                    view?.onFailTaskSortOrderOutKanban(error)
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Các cột của bảng lần tải gần nhất (để đổi thứ tự cột)
     */
    var kanbans: ArrayList<KanbansItem>? = null

    /**
     * Chuyển cột [kanbanID] tới vị trí [newIndex]: cột nhận thứ tự (SortOrder) của cột đang ở vị trí đó
     */
    fun moveColumn(kanbanID: Int?, newIndex: Int) {
        // Each guard returns silently: no board loaded yet, `kanbanID` not found, or `newIndex`
        // outside the list (a negative index included, via `getOrNull`).
        val columns = kanbans ?: return
        val column = columns.firstOrNull { it.kanbanID == kanbanID } ?: return
        val target = columns.getOrNull(newIndex) ?: return
        // Only the moved column is edited, taking the target's `sortOrder`; for example, with sort
        // orders 10, 20 and 30, moving the third column to index 0 sends 10. The other columns and
        // the cached `kanbans` are not changed here; the cache is refreshed only by
        // `getProjectData`.
        editColumn(
            EditColumnParam(
                headerColor = column.headerColor,
                projectID = column.projectID,
                sortOrder = target.sortOrder,
                kanbanID = column.kanbanID,
                iconColor = column.iconColor,
                columnName = column.columnName,
                tenantID = column.tenantID,
                editVersion = column.editVersion,
                state = 2,
                icon = column.icon
            )
        )
    }

    /**
     * Đổi người thực hiện của công việc trên thẻ, xong thì trả về công việc đọc lại từ server
     */
    @Suppress("UNUSED_PARAMETER")
    fun changeMember(
        projectID: Int,
        taskID: Int,
        assignee: AssigneeUpdateParam,
        role: Int,
        index: Int,
        page: String,
        callback: (TaskDetailEntity?) -> Unit
    ) {
        // Unlike `taskAssignee`, this runs no permission check and also sends `projectID`; `role`,
        // `index` and `page` are unused.
        model?.async(
            this,
            TaskAPIClient.newInstance().taskAssignee(
                TaskDetailEntity(
                    taskID,
                    projectID = projectID,
                    assigneeID = assignee.assigneeID,
                    assigneeName = assignee.assigneeName,
                    assigneeEmail = assignee.assigneeEmail.orEmpty()
                )
            ),
            changeCallback<Any>(taskID, callback))
    }

    /**
     * Đổi hạn của công việc: [status] 1 chỉ có ngày kết thúc, còn lại có cả ngày bắt đầu
     */
    @Suppress("UNUSED_PARAMETER")
    fun changeCalendar(
        status: Int,
        time: TimeRangesEntity?,
        taskID: Int?,
        index: Int,
        page: String,
        callback: (TaskDetailEntity?) -> Unit
    ) {
        // For example, status 1 sends only `endDate`, and any other status also sends `startDate`;
        // the dates go out as `TimeRangesEntity` holds them, without the conversion that
        // `updateDueDate` applies.
        model?.async(
            this,
            TaskAPIClient.newInstance().taskUpdateDealine(
                TaskDetailEntity(
                    taskID,
                    projectID = time?.projectId,
                    startDate = if (status == 1) null else time?.startDate,
                    endDate = time?.endDate
                )
            ),
            changeCallback<Any>(taskID, callback))
    }

    /**
     * Giao việc hàng loạt: giao công việc cho từng thành viên trong [members], xong thì trả về công việc đọc lại
     */
    @Suppress("UNUSED_PARAMETER")
    fun batchDeliveryTask(taskID: Int, projectID: Int, members: ArrayList<Member>?, callback: (TaskDetailEntity?) -> Unit) {
        // Shown before handing off to `TaskBusiness.assignProjectUsers`; `changeCallback`'s
        // `onFinish` is where it is hidden.
        view?.showDialogLoading()
        // `members` is passed as is, null included; `projectID` is unused.
        TaskBusiness.assignProjectUsers(taskID, members, changeCallback(taskID, callback))
    }

    /** Loading shown while a change of the task runs (from its start); after it, the task read again goes to [callback] */
    private fun <T> changeCallback(taskID: Int?, callback: (TaskDetailEntity?) -> Unit) = object : ICallbackResponse<T> {
        override fun onStart() {
            view?.showDialogLoading()
        }

        override fun onSuccess(response: T?) {
            // Success starts a second request, and `callback` runs only once that read-back
            // succeeds.
            getTaskAfterChange(taskID, callback)
        }

        override fun onFail(error: String?) {
            // The server text is shown as it is, which may be null; the caller's `callback` is not
            // invoked.
            view?.showToastError(error)
        }

        override fun onFinish() {
            view?.hideDialogLoading()
        }
    }

    /**
     * Reads the task detail and hands `taskData` (possibly null) to `callback`; on failure the
     * callback never runs and only a toast appears, so callers waiting on it get nothing.
     */
    private fun getTaskAfterChange(taskID: Int?, callback: (TaskDetailEntity?) -> Unit) {
        model?.async(this, TaskAPIClient.newInstance().getTaskDetail(taskID), object : ICallbackResponse<TaskDetailResponse> {
            override fun onSuccess(response: TaskDetailResponse?) {
                callback(response?.taskData)
            }

            override fun onFail(error: String?) {
                view?.showToastError(error)
            }
        })
    }
}
