/*
 * Presenter for the all-promotion screen: it fetches promotion lists through ServiceRetrofit and
 * passes them to the attached view. attach must run before a result arrives for the view to see
 * it, and detach clears the reference. Every callback reaches the view through view?., so results
 * that come back after detach are dropped. Both fetches report a failure as an empty list, so the
 * view only has to handle the success method.
 */
package vn.com.cyretro.misapoint.screens.allpromotion

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.BaseListResponse
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionParam

class AllPromotionPresenter(val context: Context) : AllPromotionContact.Presenter {
    /**
     * Nullable because the presenter can outlive its view; only attach sets it and only detach
     * clears it.
     */
    private var view: AllPromotionContact.View? = null

    override fun detach() {
        try {
            view = null
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPromotion(param: PromotionParam) {
        try {
            // A new BaseModel and a new CompositeDisposable are built for each request rather than
            // shared between calls.
            BaseModel(context).async(
                CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getPromotion(param),
                object : ICallbackResponse<BaseListResponse<PromotionEntity>> {
                    override fun onFail(errorCode: Int?) {
                        view?.getPromotionSuccess(arrayListOf())
                    }

                    override fun onSuccess(data: BaseListResponse<PromotionEntity>?) {
                        // A null body or a null pageData also gives the view an empty list.
                        view?.getPromotionSuccess(data?.pageData ?: arrayListOf())
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPromotionByPoint(param: PromotionParam) {
        try {
            BaseModel(context).async(
                CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getFilterPromotion(param),
                object : ICallbackResponse<BaseListResponse<PromotionEntity>> {
                    override fun onFail(errorCode: Int?) {
                        view?.getPromotionByPointSuccess(arrayListOf())
                        // The loading dialog is hidden after the results are handed over, on
                        // failure as well as on success; getPromotion does not touch the dialog.
                        view?.hideDialogLoading()
                    }

                    override fun onSuccess(data: BaseListResponse<PromotionEntity>?) {
                        view?.getPromotionByPointSuccess(data?.pageData ?: arrayListOf())
                        view?.hideDialogLoading()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun attach(view: AllPromotionContact.View) {
        try {
            this.view = view
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
