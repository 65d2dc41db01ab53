/*
 * Contract between a view and a presenter. Presenters are typed by their view and bound with
 * attach, then released with detach.
 */
package vn.com.cyretro.misapoint.base

import android.content.Context

interface IBaseContact {
    interface IView {
        fun initPresenter()
        fun showDialogLoading(context: Context)
        fun hideDialogLoading()
        fun showShimmer(context: Context)
        fun hideShimmer()
    }

    interface IPresenter<T> {
        fun attach(view: T)
        fun detach()
    }
}
