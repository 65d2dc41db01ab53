/*
 * Fetches promotions for the search screen and delivers them to the attached view. getPromotion
 * results reach the view only after attach has been called. After detach, any callbacks that
 * arrive are dropped because view is null.
 */
package vn.com.cyretro.misapoint.screens.allpromotion.search

import android.content.Context

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.BaseListResponse
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionParam

class SearchPresenter(var context: Context) : SearchContract.Presenter {
    private var view: SearchContract.View? = null

    override fun attach(view: SearchContract.View) {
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

    override fun getPromotion(param: PromotionParam) {
        try {
            // Each call builds a new BaseModel and a new CompositeDisposable, and the presenter
            // keeps no reference to either.
            BaseModel(context).async(
                CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getPromotion(param),
                object : ICallbackResponse<BaseListResponse<PromotionEntity>> {
                    override fun onSuccess(response: BaseListResponse<PromotionEntity>?) {
                        // A null response or null pageData also reaches the view as an empty list.
                        view?.getPromotionSuccess(response?.pageData ?: arrayListOf())
                    }

                    // A failure calls the same view method with an empty list, so the view gets
                    // the same call as for no results, and the error code is not passed on.
                    override fun onFail(error: Int?) {
                        view?.getPromotionSuccess(arrayListOf())
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
