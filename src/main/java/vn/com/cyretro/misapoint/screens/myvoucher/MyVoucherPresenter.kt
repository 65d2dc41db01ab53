/*
 * Fetches the user's vouchers for the voucher screens. VoucherPresenter holds the attached view
 * between attach and detach and runs every request through loadVoucher. MyVoucherPresenter passes
 * an empty search key and forwards each result, together with its type, to the view.
 */
package vn.com.cyretro.misapoint.screens.myvoucher

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.misapoint.base.BaseModel
import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.base.ICallbackResponse
import vn.com.cyretro.misapoint.base.ServiceRetrofit
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.VoucherResponse

class MyVoucherPresenter(context: Context) : VoucherPresenter<MyVoucherContract.View>(context),
    MyVoucherContract.Presenter {

    override fun getVoucher(type: Int, limit: Int, skip: Int) {
        // The type is captured so the view can tell which tab the result belongs to. A failure
        // arrives as a null response.
        loadVoucher(type, "", limit, skip) { view?.getVoucherSuccess(type, it) }
    }
}

/**
 * Presenter của các màn voucher của người dùng: giữ view và gọi api lấy voucher
 */
abstract class VoucherPresenter<V>(val context: Context) : IBaseContact.IPresenter<V> {
    /**
     * This is null before attach and after detach. Callbacks reach it through a safe call, so
     * results that arrive after detach are dropped.
     */
    protected var view: V? = null

    override fun attach(view: V) {
        this.view = view
    }

    override fun detach() {
        view = null
    }

    /**
     * Voucher của người dùng theo loại và từ khoá; [onResult] nhận null khi lỗi
     */
    protected fun loadVoucher(type: Int, searchKey: String, limit: Int, skip: Int, onResult: (VoucherResponse?) -> Unit) {
        try {
            // Each call builds its own CompositeDisposable, which is not shared with other calls
            // or with the presenter.
            BaseModel(context).async(
                CompositeDisposable(),
                ServiceRetrofit.newInstance(context).getVoucher(type, searchKey, limit, skip),
                object : ICallbackResponse<VoucherResponse> {
                    override fun onSuccess(response: VoucherResponse?) {
                        onResult(response)
                    }

                    // The error code is dropped, so onResult cannot tell a failure from a
                    // successful call with a null body.
                    override fun onFail(error: Int?) {
                        onResult(null)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
