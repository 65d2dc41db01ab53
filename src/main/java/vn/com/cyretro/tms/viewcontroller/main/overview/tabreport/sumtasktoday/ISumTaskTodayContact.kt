/*
 * Pairs the view and presenter contracts for the today's task summary; neither adds members to its
 * base contract.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface ISumTaskTodayContact {
    interface ISumTaskTodayView : IBaseView{

    }

    interface ISumTaskTodayPresenter : IBasePresenter{

    }
}
