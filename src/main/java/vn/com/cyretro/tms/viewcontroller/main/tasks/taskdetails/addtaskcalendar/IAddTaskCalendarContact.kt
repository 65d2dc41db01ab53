/*
 * Pairs view and presenter contracts for saving a task's calendar entry: the presenter takes a
 * GoogleCalendarParam body, and the view exposes a no-argument success callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.GoogleCalendarParam

interface IAddTaskCalendarContact {
    /**
     * Implementations must also satisfy every IBaseView member.
     */
    interface IAddTaskCalendarView : IBaseView {
        /**
         * Đăng ký lịch
         */
        fun onSuccessAddTaskCalendar()
    }

    interface IAddTaskCalendarPresenter : IBasePresenter {

        /**
         * Đăng ký lịch
         */
        fun saveTaskCalendar(body: GoogleCalendarParam)

    }
}
