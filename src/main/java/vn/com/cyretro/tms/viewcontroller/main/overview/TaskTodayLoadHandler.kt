/*
 * Callback that loads today's task list for the overview. It shows the shimmer at start only when
 * isShowShimmer is set and hides it on finish. An error goes to MISACommon.handleException and is
 * then reported through onFailService(1), the same as a failure. Any successful result, even null,
 * goes to onSuccessGetListTaskToday; its size is logged first when it is not null.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import android.util.Log

import vn.com.cyretro.tms.common.MISACommon

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class TaskTodayLoadHandler(private val isShowShimmer:Boolean,private val presenter: OverviewPresenter) : ICallbackResponse<ArrayList<TaskDetailEntity>> {
    override fun onError(e: Throwable) {
        MISACommon.handleException(e)
        this.presenter.view.onFailService(1)
    }

    override fun onFinish() {
        this.presenter.view.setShimmerLoading(false)
        super.onFinish()
    }

    override fun onStart() {
        super.onStart()
        if(isShowShimmer){
            this.presenter.view.setShimmerLoading(true)
        }
    }

    override fun onFail(error: String?) {
        this.presenter.view.onFailService(1)
    }

    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
        response?.let { Log.e("Widget","Task today" + it.size) }
        this.presenter.view.onSuccessGetListTaskToday(response)
    }
}
