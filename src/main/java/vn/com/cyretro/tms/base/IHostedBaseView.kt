/*
 * Sends the error toast and loading dialog of dialogs and bottom sheets to the BaseActivity that
 * hosts hostFragment.
 */
package vn.com.cyretro.tms.base

import androidx.fragment.app.Fragment
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon

/**
 * IBaseView của dialog và bottom sheet: lỗi và loading hiện qua activity chứa [hostFragment]
 */
interface IHostedBaseView : IBaseView {
    val hostFragment: Fragment

    override fun showToastError(error: String?) {
        val activity = hostFragment.activity
        if (activity is BaseActivity<*>) {
            activity.showToastError(error)
        } else if (!error.isNullOrEmpty()) {
            MISACommon.showToastError(hostFragment.context, error)
        }
    }

    override fun showDialogLoading() {
        (hostFragment.activity as? BaseActivity<*>)?.showDialogLoading()
    }

    override fun hideDialogLoading() {
        (hostFragment.activity as? BaseActivity<*>)?.hideDialogLoading()
    }
}
