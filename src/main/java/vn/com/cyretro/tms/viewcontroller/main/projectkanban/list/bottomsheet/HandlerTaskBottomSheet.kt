/*
 * Shows a bottom sheet of bulk task actions. Tapping a row passes one EActionProcessAllTask value
 * to the consumer given at construction, then dismisses the sheet. The close icon dismisses it
 * without calling the consumer. Listeners are attached in onViewCreated, once the view exists.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.onClick

/**
 * The consumer defaults to a no-op, so a sheet built without one only closes when a row is tapped.
 */
class HandlerTaskBottomSheet(val consumer: (action: EActionProcessAllTask) -> Unit = {}) : BaseBottomSheetDialogFragment(), IHandlerTaskContact.IHandlerTaskView {
    override fun getLayoutId(): Int {
        return R.layout.dialog_handler_task
    }

    override fun initView(rootView: View) {

    }

    override fun showToastError(error: String?) {

    }

    override fun showDialogLoading() {

    }

    override fun hideDialogLoading() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If any lookup or wiring step throws, the exception goes to MISACommon.handleException,
        // and the listeners after that step are left unset.
        try {
            requireView().findViewById<LinearLayout>(R.id.lnChooseDate).onClick {
                // The consumer runs before the dismissal, so it receives the action while the
                // sheet is still attached.
                consumer.invoke(EActionProcessAllTask.CHOOSE_DATE)
                // dismissAllowingStateLoss lets the dismissal go ahead even when the host's state
                // has already been saved.
                dismissAllowingStateLoss()
            }

            requireView().findViewById<LinearLayout>(R.id.lnAddTag).onClick {
                consumer.invoke(EActionProcessAllTask.ADD_TAG)
                dismissAllowingStateLoss()
            }

            requireView().findViewById<LinearLayout>(R.id.lnClearDate).onClick {
                consumer.invoke(EActionProcessAllTask.DELETE_DATE)
                dismissAllowingStateLoss()
            }

            requireView().findViewById<LinearLayout>(R.id.lnChooseExecutor).onClick {
                consumer.invoke(EActionProcessAllTask.CHOOSE_EXECUTOR)
                dismissAllowingStateLoss()
            }

            requireView().findViewById<LinearLayout>(R.id.lnClearExecutor).onClick {
                consumer.invoke(EActionProcessAllTask.DELETE_EXECUTOR)
                dismissAllowingStateLoss()
            }

            requireView().findViewById<LinearLayout>(R.id.lnChooseInvolved).onClick {
                consumer.invoke(EActionProcessAllTask.CHOOSE_INVOLVES)
                dismissAllowingStateLoss()
            }

            requireView().findViewById<LinearLayout>(R.id.lnClearInvolved).onClick {
                consumer.invoke(EActionProcessAllTask.DELETE_INVOLVES)
                dismissAllowingStateLoss()
            }

            // Only this control closes the sheet without reporting an action.
            requireView().findViewById<AppCompatImageView>(R.id.ivClose).onClick {
                dismissAllowingStateLoss()
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
