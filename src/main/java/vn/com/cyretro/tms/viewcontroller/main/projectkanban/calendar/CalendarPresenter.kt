/*
 * Presenter for the project calendar screen: it loads calendar data and sends task edits
 * (assignee, involved people, completion) to the task API, and reports back through ICalendarView.
 * Each request is built inside a try block, so exceptions raised while building it go to
 * MISACommon.handleException. Server results arrive through ICallbackResponse callbacks. All three
 * edit methods end the same way on success: they post a TaskDetailUpdateEvent on the default
 * EventBus so other listeners can refresh. Only the completion path shows failures to the user, as
 * toasts.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import android.util.Log
import de.greenrobot.event.EventBus
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.calendar.DataCalendarEntity
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class CalendarPresenter(
    view: ICalendarContact.ICalendarView,
    disposable: CompositeDisposable
) :
    BasePresenter<ICalendarContact.ICalendarView, BaseModel>(view, disposable),
    ICalendarContact.ICalendarPresenter {
    /**
     * Supplies the plain BaseModel whose async helper runs the calendar, assignee and
     * involved-people requests; those calls use model?. so nothing is sent while model is null.
     */
    override fun createModel(): BaseModel = BaseModel()

    override fun getListCalendar(
        projectId: Int,
        timeZone: Int,
        currentAssgineeId: Int?,
        body: BaseParams,
        isShowShimmer: Boolean
    ) {
        try {
            // The shimmer is shown only when the caller asks for it, and onFail, onError and
            // onFinish below each turn it off again.
            view.setShimmerLoading(isShowShimmer)
            model?.async(
                this,
                TaskAPIClient.newInstance()
                    .getListCalender(body, projectId, 0),
                object : ICallbackResponse<DataCalendarEntity> {
                    // The response is passed to the view as is, possibly null, and this callback
                    // leaves the shimmer alone.
                    override fun onSuccess(response: DataCalendarEntity?) {
                        view.onSuccessCalendar(response)
                    }

                    override fun onFail(error: String?) {
                        view.onFailCalendar(error)
                        view.setShimmerLoading(false)
                    }

                    // Keeps the base error handling, then clears the shimmer; unlike onFail, the
                    // view gets no onFailCalendar call.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.setShimmerLoading(false)
                    }

                    // Clears the shimmer after the base onFinish runs; this is the only place it
                    // is cleared without a failure.
                    override fun onFinish() {
                        super.onFinish()
                        view.setShimmerLoading(false)
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun taskAssignee(body: TaskDetailEntity?) {
        try {
            // Sends a fresh entity carrying only the task ID and assignee fields rather than the
            // full task; a missing email becomes an empty string, and a null body yields null IDs.
            model?.async(this, TaskAPIClient.newInstance().taskAssignee(
                TaskDetailEntity(
                    taskID = body?.taskID,
                    assigneeID  = body?.assigneeID,
                    assigneeName = body?.assigneeName,
                    assigneeEmail = body?.assigneeEmail ?: ""
                )
            ), object : ICallbackResponse<Any>{
                override fun onSuccess(response: Any?) {
                    // Let screens showing this task reload it
                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                }

                // Failures are ignored: the view is not told and no event is posted.
                override fun onFail(error: String?) {
                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateRelatePeople(body: TaskDetailEntity?) {
        try {
            Log.e("dev_trace","dev_trace")
            // Only the involved-people parameters are sent, wrapped in PeopleInvolvedBody; a null
            // body sends a wrapper around null.
            model?.async(this, TaskAPIClient.newInstance().setTaskPeopleInvolved(
                PeopleInvolvedBody(body?.peopleInvolvedParams)
            ), object : ICallbackResponse<Any>{
                override fun onSuccess(response: Any?) {
                    Log.e("dev_trace","dev_trace")
                    // Let screens showing this task reload it
                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                }

                override fun onFail(error: String?) {}
                // Logs a trace line and defers to the base handler, while onFail above stays
                // silent.
                override fun onError(e: Throwable) {
                    Log.e("dev_trace","dev_trace")
                    super.onError(e)
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateTaskProgress(taskDetailEntity: TaskDetailEntity?) {
        try {
            // Completion goes through TaskBusiness.doneTask instead of model.async, and its
            // callback handles two forms of onFail.
            TaskBusiness.doneTask(taskDetailEntity, apiCallback = object :
                ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    // Let screens showing this task reload it
                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                    // Runs after the update event is posted, so the NPS check follows the refresh
                    // notice.
                    view.checkShowNPS()
                }

                override fun onFail(error: String?) {
                    // A null message shows no toast.
                    error?.let {
                        view.showToastError(it)
                    }
                }

                override fun onFail(error: Int) {
                    // This overload receives a string resource ID and resolves it through mContext
                    // before showing it.
                    view.showToastError(mContext.getString(error))
                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
