/*
 * Shows the approval list handed in by newInstance in a dialog. newInstance turns the list into
 * JSON under the "listGroup" argument, and listGroup parses it back lazily on first read. initView
 * wires the close icon, registers the TaskApproval view holder, sorts the list by level and binds
 * it to the RecyclerView.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.dialog

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.setupViewRecycler
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.adapters.HistoryApprovalMultipleViewHolder

class HistoryApprovalMultipleDialog : BaseDialogFragment() {
    var adapter = MultiTypeAdapter()

    override fun getLayoutWidth(): Int {
        // Width is the screen width minus _50sdp, so if that dimension is 100 px on a 1080 px
        // screen, the dialog is 980 px wide.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivCancel).onClick(fun(_: View) {
                this.dismissAllowingStateLoss()
            })
            requireView().findViewById<RecyclerView>(R.id.rcvData).apply {
                setupViewRecycler(this@HistoryApprovalMultipleDialog.context)
                // The holder is registered before items are set and the adapter is attached, so
                // every TaskApproval row has a binder.
                this@HistoryApprovalMultipleDialog.adapter.register(TaskApproval::class.java, HistoryApprovalMultipleViewHolder())
            }
            if ((listGroup?.size ?: 0) > 1) {
                // Sorts the cached list in place by ascending level, and equal levels keep their
                // JSON order.
                listGroup?.sortWith(compareBy { it.level })
            }
            // A null listGroup binds an empty list instead.
            adapter.items = listGroup ?: ArrayList()
            requireView().findViewById<RecyclerView>(R.id.rcvData).adapter = adapter
        } catch (e: Exception) {
            // Any setup exception goes to handleException rather than leaving initView.
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.dialog_history_approval_multiple

    /**
     * Parsed once and cached, so the sort in initView changes this same instance.
     */
    val listGroup: ArrayList<TaskApproval>? by lazy { MISACommon.convertJsonToList<TaskApproval>(arguments?.getString("listGroup")) }

    companion object {
        fun newInstance(listGroup: ArrayList<TaskApproval>?): HistoryApprovalMultipleDialog = HistoryApprovalMultipleDialog().apply {
            // The key must match the one read by listGroup.
            arguments = Bundle().apply { putString("listGroup", MISACommon.convertObjectToJson(listGroup)) }
        }
    }
}
