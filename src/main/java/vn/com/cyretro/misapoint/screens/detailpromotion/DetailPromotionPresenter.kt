/*
 * Loads promotion details and recommendations, and exchanges vouchers, for the view registered
 * through attach. Each request builds a new BaseModel, a fresh CompositeDisposable and a
 * ServiceRetrofit call, then maps the ICallbackResponse results onto the view's callbacks. Every
 * callback reads the view with ?., so results that arrive after detach are dropped. Exceptions
 * thrown while a request is being started go to MISACommon.handleException.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.ExchangeVoucherParam
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.VoucherEntity

class DetailPromotionPresenter(context: Context) : DetailPromotionContact.Presenter   {
    var context: Context = context
    /**
     * Set by attach and cleared by detach; while it is null, no screen receives results.
     */
    private var view: DetailPromotionContact.View? = null

    /**
     * Callbacks still in flight then find a null view and skip their updates.
     */
    override fun detach() {
        try {
            view = null
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun attach(view: DetailPromotionContact.View) {
        try {
            this.view = view
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Shows the loading dialog on start and hides it on finish, success and failure. A null
     * response body or a null error code is reported as exchangeVoucherFail(999).
     */
    override fun exchangeVoucher(body: ExchangeVoucherParam) {
        try {
            BaseModel(context).async(
                CompositeDisposable(),
                ServiceRetrofit.newInstance(context).exchangeVoucher(body),
                object : ICallbackResponse<VoucherEntity> {
                    override fun onStart() {
                        super.onStart()
                        view?.showDialogLoading(context)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view?.hideDialogLoading()
                    }

                    override fun onSuccess(response: VoucherEntity?) {
                        if (response != null) {
                            view?.exchangeVoucherSuccess(response)
                        } else {
                            view?.exchangeVoucherFail(999)
                        }

                        view?.hideDialogLoading()
                    }

                    override fun onFail(error: Int?) {
                        view?.exchangeVoucherFail(error ?: 999)
                        view?.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The id is sent as a string. A failed request is reported as getDetailSuccess(null), so the
     * view must treat null as not loaded.
     */
    override fun getDetailPromotion(id: Int, misaId: String) {
        try {
            BaseModel(context).async(
                CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getDetailPromotion(id.toString()),
                object : ICallbackResponse<PromotionEntity> {
                    override fun onSuccess(response: PromotionEntity?) {
                        view?.getDetailSuccess(response)
                    }

                    override fun onFail(error: Int?) {
                        view?.getDetailSuccess(null)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The view always receives a list: a null response, onError and onFail all pass an empty list.
     */
    override fun getRecommendPromotion(productCode: String, point: Int) {
        try {
            BaseModel(context).async(
                CompositeDisposable(),
                ServiceRetrofit.newInstance(context)
                    .getPromotionRecommend(productCode, 4, point),
                object : ICallbackResponse<ArrayList<PromotionEntity>> {
                    override fun onSuccess(response: ArrayList<PromotionEntity>?) {
                        view?.getRecommendPromotionSuccess(response ?: arrayListOf())
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.getRecommendPromotionSuccess(arrayListOf())
                    }

                    // onFinish also sends an empty list, in addition to whatever the other
                    // callbacks sent.
                    override fun onFinish() {
                        super.onFinish()
                        view?.getRecommendPromotionSuccess(arrayListOf())
                    }

                    override fun onFail(error: Int?) {

                        view?.getRecommendPromotionSuccess(arrayListOf())
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }
}
