package vn.com.cyretro.misapoint.screens.myvoucher.search

import android.content.Context

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.VoucherResponse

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

    /**
     * Tìm voucher của người dùng (userId: người dùng đang đăng nhập, server lấy theo token) theo loại và từ khoá
     */
    override fun getVoucher(type: Int, searchKey: String, userId: String, limit: Int, skip: Int) {
        try {
            BaseModel(context).async(
                CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getVoucher(type, searchKey, limit, skip),
                object : ICallbackResponse<VoucherResponse> {
                    override fun onSuccess(response: VoucherResponse?) {
                        view?.getVoucherSuccess(response?.lstVoucher ?: arrayListOf())
                    }

                    override fun onFail(error: Int?) {
                        view?.getVoucherSuccess(arrayListOf())
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
