/*
 * Fetches one voucher by code with the ServiceRetrofit call run through BaseModel.async, then
 * forwards the outcome to the attached view. Success passes the entity and failure passes null, so
 * the view handles both through one callback. attach must come before getDetailVoucher for the
 * result to be delivered. After detach, the safe calls drop any late results.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion.voucher

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.VoucherEntity

class DetailVoucherPresenter(var context:Context) : DetailVoucherContact.Presenter{
    private var view:DetailVoucherContact.View? = null
    override fun detach() {
        try {
            view = null
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }
    }

    override fun getDetailVoucher(voucherCode:String) {
        try {
            BaseModel(context).async(CompositeDisposable(),ServiceRetrofit.newInstance(context).getDetailVoucher(voucherCode),object :ICallbackResponse<VoucherEntity>{
                // The error code is discarded, so the view sees a failure exactly as it sees a
                // null success.
                override fun onFail(error: Int?) {
                    view?.getDetailSuccess(null)
                }

                override fun onSuccess(response: VoucherEntity?) {
                    view?.getDetailSuccess(response)
                }

            })
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }
    }

    override fun attach(view: DetailVoucherContact.View) {
        try {
            this.view = view
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }
    }
}
