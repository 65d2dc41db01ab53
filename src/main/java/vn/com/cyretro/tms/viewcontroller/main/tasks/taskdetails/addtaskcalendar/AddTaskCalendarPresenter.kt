/*
 * Sends a task's Google Calendar entry to the server through the model's async helper, then tells
 * the view the result: success calls onSuccessAddTaskCalendar, and failure shows the error text as
 * a toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.GoogleCalendarParam
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class AddTaskCalendarPresenter(
    view: IAddTaskCalendarContact.IAddTaskCalendarView,
    disposable: CompositeDisposable
) : BasePresenter<IAddTaskCalendarContact.IAddTaskCalendarView, BaseModel>(view, disposable),
    IAddTaskCalendarContact.IAddTaskCalendarPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun saveTaskCalendar(body: GoogleCalendarParam) {
        try {
            // Safe call: if model is null, no request is sent and the view gets neither callback.
            model?.async(
                this,
                TaskAPIClient.newInstance().saveTaskCalendar(body),
                object : ICallbackResponse<Any> {
                    // The response data is ignored; only completion matters here.
                    override fun onSuccess(data: Any?) {
                        view.onSuccessAddTaskCalendar()
                    }
                    override fun onFail(error: String?) {
                        view.showToastError(error)
                    }
                })
        } catch (e: Exception) {
            // Exceptions thrown while building or starting the request go to MISACommon rather
            // than to the view, so no toast appears for them.
            MISACommon.handleException(e)
        }
    }
}
