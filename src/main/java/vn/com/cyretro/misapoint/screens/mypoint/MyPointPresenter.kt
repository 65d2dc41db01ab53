/*
 * Fetches a user's point balance, recommended promotions and point history for the My Point
 * screen, and hands each result to an attached view. Each request is built through ServiceRetrofit
 * and run by BaseModel.async, whose ICallbackResponse reports success or failure back here.
 * Results reach the view only between attach and detach, because every callback goes through the
 * nullable view field. Exceptions thrown while setting up a request go to
 * MISACommon.handleException instead of reaching the caller.
 */
package vn.com.cyretro.misapoint.screens.mypoint

import android.content.Context

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.HistoryResponse
import vn.com.cyretro.misapoint.data.PointEntity
import vn.com.cyretro.misapoint.data.PromotionEntity

class MyPointPresenter(
    val context: Context
) : MyPointContract.Presenter {

    /**
     * Null until attach and again after detach, so a response that arrives late is silently
     * dropped by the safe calls in each callback.
     */
    private var view: MyPointContract.View? = null
    override fun getPoint(userId: String, username: String?) {
        try {
            // A null username is sent as an empty string. A failure reaches the view as a null
            // point result through the same success method, so the view has to treat null as an
            // error.
            BaseModel(context).async(CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getPointInformation(
                    username ?: ""
                ),
                object : ICallbackResponse<PointEntity> {
                    override fun onSuccess(response: PointEntity?) {
                        view?.getPointSuccess(response)
                    }

                    override fun onFail(error: Int?) {
                        view?.getPointSuccess(null)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getRecommendPromotion(productCode: String, point: Int) {
        try {
            BaseModel(context).async(CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getPromotionRecommend(
                    productCode, 3 ,point
                ),
                object : ICallbackResponse<ArrayList<PromotionEntity>> {
                    // A null body and a failure both reach the view as an empty list, so the view
                    // never receives null from this request.
                    override fun onSuccess(response: ArrayList<PromotionEntity>?) {
                        view?.getRecommendPromotionSuccess(response ?: arrayListOf())
                    }

                    override fun onFail(error: Int?) {
                        view?.getRecommendPromotionSuccess(arrayListOf())
                    }
                })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getHistory(userId: String) {
        try {
            BaseModel(context).async(CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getPointHistory(
                    null, null, null, 2
                ),
                object : ICallbackResponse<HistoryResponse> {
                    override fun onSuccess(response: HistoryResponse?) {
                        view?.getHistorySuccess(response)
                    }

                    override fun onFail(error: Int?) {
                        view?.getHistorySuccess(null)
                    }
                })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun attach(view: MyPointContract.View) {
        try {
            this.view = view
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun detach() {
        try {
            this.view = null
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
