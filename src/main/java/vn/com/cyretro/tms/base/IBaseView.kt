/*
 * Requires error toast and loading dialog callbacks; hideDiaLogDone does nothing unless
 * overridden.
 */
package vn.com.cyretro.tms.base

interface IBaseView {
    fun showToastError(error : String?)
    fun hideDiaLogDone(){

    }

    fun hideDialogLoading()

    fun showDialogLoading()

}
