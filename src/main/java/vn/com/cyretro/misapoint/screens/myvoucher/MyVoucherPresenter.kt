package vn.com.cyretro.misapoint.screens.myvoucher

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.VoucherResponse

class MyVoucherPresenter(val context: Context) : MyVoucherContract.Presenter {
    private var view: MyVoucherContract.View? = null

    override fun attach(view: MyVoucherContract.View) {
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

    override fun getVoucher(type: Int, limit: Int, skip: Int) {
        try {
            BaseModel(context).async(
                CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getVoucher(type, "", limit, skip),
                object : ICallbackResponse<VoucherResponse> {
                    override fun onSuccess(response: VoucherResponse?) {
                        view?.getVoucherSuccess(type, response)
                    }

                    override fun onFail(error: Int?) {
                        view?.getVoucherSuccess(type, null)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
