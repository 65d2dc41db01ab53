/*
 * Presents the project list screen by sending task and kanban-column requests through
 * TaskAPIClient and passing each result to the IListView. Single-item calls go through model.async
 * with an ICallbackResponse. Its onStart and onFinish hooks drive the loading dialog or shimmer,
 * and its onSuccess and onFail forward to the view. The multi-task assignee, involved-people and
 * tag calls subscribe to the Observable directly, doing the work on the IO scheduler and
 * delivering on the Android main thread. All of those report through view.onSuccessUpdateMultiple.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import de.greenrobot.event.EventBus
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.UpdateFieldParams
import vn.com.cyretro.tms.entity.UpdateMultiTaskParam
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.kanban.DataDetailKanBanProject
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.kanban.addcolumn.DataAddColumnEntity
import vn.com.cyretro.tms.entity.kanban.editcolumn.EditColumnParam
import vn.com.cyretro.tms.entity.tasks.AssigneeUpdateParam
import vn.com.cyretro.tms.entity.tasks.AssignerDeleteParam
import vn.com.cyretro.tms.entity.tasks.InvolvesUpdateParam
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.entity.tasks.UpdateMultipleDueDateParam
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * The view, model and mContext used below are not declared in this class and come from
 * BasePresenter.
 */
class ListPresenter : BasePresenter<IListContact.IListView, BaseModel>,
    IListContact.IListPresenter {

    /**
     * Both arguments go straight to BasePresenter, and this class adds no fields of its own.
     */
    constructor(view: IListContact.IListView, disposable: CompositeDisposable) : super(
        view,
        disposable
    )

    /**
     * Supplies the model whose async(...) runs the callback-style requests. Every such call is
     * written as model?.async, so a null model means the request is simply not sent.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Removes assignees from several tasks in one request. The Observable does its work on
     * Schedulers.io(), and because of observeOn the Observer callbacks run on the main thread,
     * where touching the view is allowed.
     */
    fun deleteAssigneeMultipleTask(assignerDeleteParam: AssignerDeleteParam) {
        try {
            ServiceRetrofit.newInstance()
            TaskAPIClient.newInstance().deleteAssigneeMultipleTask(assignerDeleteParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object: Observer<BaseAppResponse<ArrayList<TaskDetailEntity>>> {
                    // A failed request only hides the loading dialog, and no error message reaches
                    // the view.
                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                    }

                    override fun onNext(response: BaseAppResponse<ArrayList<TaskDetailEntity>>) {
                        if(response.success == true && response.data != null){
                            response.data?.let { it ->
                                if (it.isNotEmpty()) {
                                    response.data = it
                                }
                            }
                        }
                        // This runs whether or not success is true. For example, a response with
                        // success = false and data = null reaches the view as
                        // onSuccessUpdateMultiple(null), so the view must handle null.
                        view.onSuccessUpdateMultiple(response.data)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends only body.kanbanID to the server. onFail does nothing, so a failed delete leaves the
     * view unchanged and silent.
     */
    override fun deleteColumn(body: KanbansItem) {
        try {
            model?.async(this, TaskAPIClient.newInstance().deleteKanBan(body.kanbanID),
            object : ICallbackResponse<Any?> {
                override fun onFail(error: String?) {

                }

                override fun onSuccess(response: Any?) {
                    view.onSuccessDeleteKanBan()
                }
            })
        } catch (e: Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Removes involved people from several tasks. It uses the same Rx pattern as
     * deleteAssigneeMultipleTask, and the view receives the returned task list through
     * onSuccessUpdateMultiple.
     */
    fun deleteInvolvesMultipleTask(relateList: List<InvolvesUpdateParam>) {
        try {
            ServiceRetrofit.newInstance()
            TaskAPIClient.newInstance().deleteInvolvesMultipleTask(relateList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object: Observer<BaseAppResponse<ArrayList<TaskDetailEntity>>> {
                    // Hides the loading dialog on error without showing a message.
                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                    }

                    override fun onNext(response: BaseAppResponse<ArrayList<TaskDetailEntity>>) {
                        if(response.success == true && response.data != null){
                            response.data?.let { it ->
                                if (it.isNotEmpty()) {
                                    response.data = it
                                }
                            }
                        }
                        // Forwarded regardless of response.success, so the data may be null here.
                        view.onSuccessUpdateMultiple(response.data)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Unlike deleteColumn, both outcomes reach the view. The updated column entity goes to
     * onSuccessEditColumnKanBan, and the error text goes to onFailEditColumnKanBan.
     */
    override fun editColumn(body: EditColumnParam) {
        try {
            model?.async(this, TaskAPIClient.newInstance().editColumnKanBan(body),
                object : ICallbackResponse<DataAddColumnEntity?> {
                    override fun onFail(error: String?) {
                        view.onFailEditColumnKanBan(error)
                    }

                    override fun onSuccess(response: DataAddColumnEntity?) {
                        view.onSuccessEditColumnKanBan(response)
                    }
                })
        } catch (e: Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Loads one task's detail and hands the prepared entity to callback instead of to the view.
     * The callback is invoked only when both the response and its taskData are non-null. In every
     * other success case the view shows the task_deleted toast, and a failure shows ServiceError.
     * The loading dialog brackets the request through onStart and onFinish.
     */
    override fun getDetailSubtask(id: Int?, callback: (taskData: TaskDetailEntity) -> Unit) {
        model?.async(this, TaskAPIClient.newInstance().getTaskDetail(id),
            object : ICallbackResponse<TaskDetailResponse?> {
                override fun onFinish() {
                    view.hideDialogLoading()
                }

                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }

                override fun onSuccess(response: TaskDetailResponse?) {
                    if (response != null) {
                        response.taskData?.let {
                            val taskChilds = response.taskChilds
                            // Sorting is skipped for zero or one child. With two or more, the list
                            // is sorted in place with SubtaskSortOrderComparator before it is
                            // serialized, so the JSON keeps that order.
                            if (taskChilds.size > 1) {
                                taskChilds.sortWith(SubtaskSortOrderComparator())
                            }
                            // The approval fields travel on the response wrapper and are copied
                            // onto the task entity, so the callback receives them on a single
                            // object.
                            it.isApprovalFinish = response.isApprovalFinish
                            it.taskApprovalStatus = response.taskApprovalStatus
                            // The children are stored on the entity as a JSON string built from
                            // the just-sorted list, not as a list.
                            it.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                            callback(it)
                        } ?: run {
                            // A response without taskData is treated the same as a missing
                            // response and reported as a deleted task.
                            view.showToastError(mContext.getString(R.string.task_deleted))
                        }
                    } else {
                        view.showToastError(mContext.getString(R.string.task_deleted))
                    }
                }
            })
    }

    /**
     * Loads the first page of the list view for a project. isShowShimmer decides whether the
     * shimmer appears before the request is sent, and the result or error text goes to
     * onSuccessGetProjectData or onFailGetProjectData.
     */
    override fun getProjectData(body: BaseParams, projectId : Int, isShowShimmer: Boolean,sortOrder : Int) {
        try {
            view.setShimmerLoading(isShowShimmer)
            model?.async(this, TaskAPIClient.newInstance().getDataForListViewFirstTime(body, projectId,sortOrder),
                object : ICallbackResponse<DataDetailKanBanProject?> {

                    // The shimmer is cleared in both onError and onFinish. Whichever of these
                    // hooks model.async calls at the end, the shimmer is turned off; each override
                    // still runs the default behaviour through super.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.setShimmerLoading(false)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.setShimmerLoading(false)
                    }

                    override fun onFail(error: String?) {
                        view.onFailGetProjectData(error)
                    }

                    override fun onSuccess(response: DataDetailKanBanProject?) {
                        view.onSuccessGetProjectData(response)
                    }
                })
        } catch (e: Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Loads a further page of tasks for a single column, identified by kanbanItem?.kanbanID. If
     * kanbanItem is null, null is sent as the ID.
     */
    override fun getTasksforKanban(
        body: BaseParams,
        kanbanItem: KanbansItem?,
        projectId: Int?,
        sortOrder : Int
    ) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getDataForListViewPaging(body, projectId,sortOrder,kanbanItem?.kanbanID),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>?> {

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        // kanbanItem is passed back unchanged so the view knows which column to
                        // append the page to. onFail is empty, so a failed page load only hides
                        // the dialog.
                        view.onSuccessLoadMoreColumn(response, kanbanItem)
                    }

                    override fun onFail(error: String?) {

                    }
                })
        } catch (e: Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Assigns assignees to several tasks at once. It follows the same Rx pattern and null-data
     * behaviour as the other multi-task methods in this class.
     */
    fun insertAsigneeMultipleTask(assigneeList: List<AssigneeUpdateParam>) {
        try {
            ServiceRetrofit.newInstance()
            TaskAPIClient.newInstance().setAssigneeMultipleTask(assigneeList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object: Observer<BaseAppResponse<ArrayList<TaskDetailEntity>>> {
                    // Hiding the dialog is the only reaction to a failure.
                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                    }

                    override fun onNext(response: BaseAppResponse<ArrayList<TaskDetailEntity>>) {
                        if(response.success == true && response.data != null){
                            response.data?.let { it ->
                                if (it.isNotEmpty()) {
                                    response.data = it
                                }
                            }
                        }
                        // Reached whatever the success flag is, so the data may be null.
                        view.onSuccessUpdateMultiple(response.data)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Them nguoi lien quan cho nhieu cong viec
     * @param relateList: Danh sach nguoi lien quan
     */
    fun insertRelateMultipleTask(relateList: List<InvolvesUpdateParam>) {
        // Sends relateList through TaskAPIClient.insertAssigneeMultipleTask and reports the
        // returned tasks through onSuccessUpdateMultiple.
        try {
            ServiceRetrofit.newInstance()
            TaskAPIClient.newInstance().insertAssigneeMultipleTask(relateList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object: Observer<BaseAppResponse<ArrayList<TaskDetailEntity>>> {
                    // Errors only hide the loading dialog.
                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                    }

                    override fun onNext(response: BaseAppResponse<ArrayList<TaskDetailEntity>>) {
                        if(response.success == true && response.data != null){
                            response.data?.let { it ->
                                if (it.isNotEmpty()) {
                                    response.data = it
                                }
                            }
                        }
                        // Forwarded even when success is false.
                        view.onSuccessUpdateMultiple(response.data)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Them nhan hoac thong tin rieng cho nhieu cong viec
     * @param param: param chua thong tin them multi
     */
    override fun insertTagsMultipleTask(param: UpdateMultiTaskParam<UpdateFieldParams>) {
        // The server reply is typed as BaseAppResponse<ArrayList<TaskDetailEntity>?>, but it is
        // handled the same way as the other multi-task calls.
        try {
            ServiceRetrofit.newInstance()
            // param.data is copied into a new ArrayList with nullable elements, because that is
            // the type UpdateMultiTaskParam is built with here. If param.data is null, the new
            // param carries null instead of an empty list.
            TaskAPIClient.newInstance().insertTagsMultipleTask(UpdateMultiTaskParam(param.data?.let { ArrayList<UpdateFieldParams?>(it) }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object: Observer<BaseAppResponse<ArrayList<TaskDetailEntity>?>> {
                    // A failure only hides the loading dialog.
                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                    }

                    override fun onNext(response: BaseAppResponse<ArrayList<TaskDetailEntity>?>) {
                        if(response.success == true && response.data != null){
                            response.data?.let { it ->
                                if (it.isNotEmpty()) {
                                    response.data = it
                                }
                            }
                        }
                        // Forwarded even when success is false, so the data may be null.
                        view.onSuccessUpdateMultiple(response.data)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds a fresh TaskDetailEntity holding only taskID and the assignee ID, name and email, so
     * no other fields of body are sent. A null email is sent as "" rather than null. The result is
     * handled by AssigneeUpdateHandler.
     */
    override fun taskAssignee(body: TaskDetailEntity?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().taskAssignee(
                    TaskDetailEntity(
                        taskID = body?.taskID,
                        assigneeID = body?.assigneeID,
                        assigneeName = body?.assigneeName,
                        assigneeEmail = body?.assigneeEmail ?: ""
                    )
                ),
                AssigneeUpdateHandler()
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends a new start and end date for one task, with the result handled by
     * DueDateUpdateHandler.
     */
    override fun updateDueDate(task: TaskDetailEntity?, time: RangeDateTimeEntity?) {
        try {
            // buildDateWithHour() is called before endDate and startDate are read below, so the
            // converted strings reflect whatever that call sets on time.
            time?.buildDateWithHour()
            // When time is null, both dates convert from null and both hour-selected flags default
            // to false. reasonDelayDeadline is sent as the negation of
            // TMSApplication.isReasonDelayDeadline(), so it is true when that call returns false.
            model?.async(
                this,
                TaskAPIClient.newInstance().taskUpdateDealine(
                    TaskDetailEntity(
                        taskID = task?.taskID,
                        endDate = DateTimeUtil.convertDateToString(time?.endDate?.time),
                        startDate = DateTimeUtil.convertDateToString(time?.startDate?.time),
                        isSelectStartTime = time?.isSelectStartHour() ?: false,
                        isSelectEndTime = time?.isSelectEndHour() ?: false,
                        reasonDelayDeadline = TMSApplication.isReasonDelayDeadline().not()
                    )
                ),
                DueDateUpdateHandler()
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Changes due dates on several tasks through model.async rather than a direct subscription,
     * with the loading dialog shown in onStart and hidden in onFinish.
     */
    override fun updateMultipleDueDate(param: UpdateMultiTaskParam<UpdateMultipleDueDateParam>) {
        try {
            // The list is copied into an ArrayList of nullable elements in the same way as
            // insertTagsMultipleTask, and null data stays null.
            model?.async(this, TaskAPIClient.newInstance().updateMultipleDueDate(UpdateMultiTaskParam(param.data?.let { ArrayList<UpdateMultipleDueDateParam?>(it) })),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>?> {
                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        // On success the updated tasks go to the same onSuccessUpdateMultiple
                        // entry point as the Rx-based multi-task calls. onFail is empty, so a
                        // failure only closes the dialog.
                        view.onSuccessUpdateMultiple(response)
                    }

                    override fun onFail(error: String?) {
                    }
                })
        } catch (e: Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Saves the involved-people list carried on body.peopleInvolvedParams.
     */
    override fun updateRelatePeople(body: TaskDetailEntity?) {
        try {
            // The request is sent only if hasTaskPermissionV2 grants EditPeopleInvolved for body.
            // Otherwise the method returns without any call and without telling the view.
            if (MISACommon.hasTaskPermissionV2(
                    body,
                    TaskPermissionEnum.EditPeopleInvolved,
                    mContext
                )
            )
                // A failure shows the generic ServiceError toast. On success nothing is pushed to
                // the view, so any refresh must come from elsewhere.
                model?.async(this, TaskAPIClient.newInstance().setTaskPeopleInvolved(
                    PeopleInvolvedBody(body?.peopleInvolvedParams)
                ), object : ICallbackResponse<Any?> {

                    override fun onFail(error: String?) {
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }

                    override fun onSuccess(response: Any?) {

                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Marks the task done through TaskBusiness.doneTask instead of calling TaskAPIClient directly.
     */
    override fun updateTaskProgress(taskDetailEntity: TaskDetailEntity?) {
        try {
            // This callback implements two onFail overloads: one receives message text and one
            // receives a string resource ID.
            TaskBusiness.doneTask(taskDetailEntity, apiCallback = object : ICallbackResponse<Any> {
                override fun onFail(error: String?) {
                    // A null message is dropped, and no toast is shown.
                    error?.let { view.showToastError(it) }
                }

                override fun onSuccess(response: Any?) {
                    // Posting TaskDetailUpdateEvent on the default EventBus lets any registered
                    // subscriber refresh after completion. The NPS check runs only after the event
                    // has been posted.
                    EventBus.getDefault().post(TaskDetailUpdateEvent())

                    view.checkShowNPS()
                }

                // The Int is used as a string resource ID and resolved through mContext before it
                // is shown.
                override fun onFail(error: Int) {
                    view.showToastError(mContext.getString(error))
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
