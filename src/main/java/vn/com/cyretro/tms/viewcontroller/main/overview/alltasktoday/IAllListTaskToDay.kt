package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

/**
 * @Project:TMSApp
 * @Description: IAllListTaskToDay
 */
interface IAllListTaskToDay {

    interface IAllListTaskToDayView : IBaseView {

        /**
         * get list task today after success
         */
        fun onSuccessGetListTaskToday(listTaskToday: ArrayList<TaskDetailEntity>?)
    }

    interface IAllListTaskToDayPresenter : IBasePresenter {

        /**
         * call api to server get list task today
         * @method callServiceGetListTaskToday
         */
        fun callServiceGetListTaskToday()
        
        fun getDetailSubtask(id: Int?, callback: ((TaskDetailEntity) -> Unit))

        fun updateRelatePeople(body: TaskDetailEntity?)
    }
}
