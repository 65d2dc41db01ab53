/*
 * Handles one Boolean permission check: the given action runs only when the server answers true,
 * and any other answer shows a pending-approval toast. Both the error and completion paths dismiss
 * the progress dialog and dispose the observer.
 */
package vn.com.cyretro.tms.model

import android.app.Activity
import io.reactivex.observers.DisposableObserver
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomProgressDialog

class GetHasEditPermissionObserver(private val showLoading: CustomProgressDialog?, private val consumer: (() -> Unit)?, private val context: Activity?) : DisposableObserver<BaseAppResponse<Boolean>>() {
    override fun onComplete() {
        showLoading?.dismiss()
        dispose()
    }

    override fun onError(e: Throwable) {
       showLoading?.dismiss()
       context?.let { MISACommon.showToastError(it, it.getString(R.string.ServiceError)) }
       dispose()
    }

    override fun onNext(response: BaseAppResponse<Boolean>) {
        // A null data value takes the same toast branch as false, and no toast appears when
        // context is null.
        if (response.data == true) consumer?.invoke()
        else context?.getString(R.string.permission_has_pending_approval)?.let { MISACommon.showToastError(context, it) }
    }
}
