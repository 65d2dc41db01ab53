/*
 * Fetches one page of points history through the Retrofit service on each call and passes the
 * result to the attached view. The view is held between attach and detach, and a response that
 * arrives while no view is attached is dropped.
 */
package vn.com.cyretro.misapoint.screens.historyaccumulatepoints

import android.content.Context

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.HistoryResponse

class HistoryAccumulatePointsPresenter(
    var context: Context
) : HistoryAccumulatePointsContact.Presenter {

    private var view: HistoryAccumulatePointsContact.View? = null

    override fun attach(view: HistoryAccumulatePointsContact.View) {
        try {
            this.view = view
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun detach() {
        try {
            this.view = null
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Only startDate, endDate, limit and skip are passed on to the service call.
     */
    override fun getHistoryPromotion(
        userId: String,
        pointType: Int?,
        startDate: String?,
        endDate: String?,
        limit: Int?,
        skip: Int?
    ) {
        try {
            val baseModel = BaseModel(context)
            // Each call builds a new BaseModel and a new CompositeDisposable, so no disposable is
            // kept or shared between requests.
            baseModel.async(
                CompositeDisposable(),
                ServiceRetrofit
                    .newInstance(context)
                    .getPromotiontHistory(startDate = startDate, endDate = endDate, limit = limit, skip = skip),
                object : ICallbackResponse<HistoryResponse> {
                    override fun onSuccess(response: HistoryResponse?) {
                        // Nothing is delivered if the view was detached before the response
                        // arrived.
                        view?.getHistoryPromotionSuccess(response)
                    }

                    override fun onFail(error: Int?) {
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
