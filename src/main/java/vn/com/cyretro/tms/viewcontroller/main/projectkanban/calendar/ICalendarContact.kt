/*
 * Contract between the calendar screen and CalendarPresenter. The view exposes loading, result,
 * failure, dialog and NPS hooks, and the presenter exposes calendar loading plus three task
 * updates, each taking a possibly null TaskDetailEntity.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.calendar.DataCalendarEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface ICalendarContact {
    interface ICalendarView: IBaseView {
        fun setShimmerLoading(isVisible: Boolean)
        fun onSuccessCalendar(response: DataCalendarEntity?)
        fun onFailCalendar(error: String?)
        fun onHideDialog()
        fun checkShowNPS()
    }

    interface ICalendarPresenter : IBasePresenter {
        /**
         * isShowShimmer defaults to false, so callers that omit it load without the shimmer.
         */
        fun getListCalendar(
            projectId: Int,
            timeZone: Int,
            currentAssgineeId: Int?,
            body: BaseParams,
            isShowShimmer: Boolean = false,
        )
        fun taskAssignee(body: TaskDetailEntity?)
        fun updateRelatePeople(body: TaskDetailEntity?)
        fun updateTaskProgress(taskDetailEntity: TaskDetailEntity?)
    }
}
