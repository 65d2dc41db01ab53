/*
 * Callback for the company status report request that drives the presenter's view. It turns the
 * shimmer on at start only when isShowShimmer is set. It turns the shimmer off on finish, error or
 * failure. It passes the project list, possibly null, to getReportStatusTaskGroupByCompanySuccess.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class CompanyStatusReportHandler(private val isShowShimmer:Boolean,private val presenter: OverviewPresenter) : ICallbackResponse<ArrayList<ListProjectEntity>> {
    override fun onError(e: Throwable) {
        this.presenter.view.setShimmerLoading(false)
    }

    override fun onFinish() {
        super.onFinish()
        this.presenter.view.setShimmerLoading(false)
    }

    override fun onStart() {
        super.onStart()
        if(isShowShimmer){
            this.presenter.view.setShimmerLoading(true)
        }
    }

    override fun onFail(error: String?) {
        this.presenter.view.setShimmerLoading(false)
    }

    override fun onSuccess(response: ArrayList<ListProjectEntity>?) {
        this.presenter.view.getReportStatusTaskGroupByCompanySuccess(response)
    }

}
