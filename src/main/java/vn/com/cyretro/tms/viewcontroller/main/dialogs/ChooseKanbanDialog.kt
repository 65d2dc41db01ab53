/*
 * Shows a dialog listing ObjectPopup options in a RecyclerView. Before the list is handed to
 * ListPopupAdapter, the option whose code matches selectedOption is flagged as selected. Tapping
 * an item forwards its string and position to consumer and then closes the dialog. The cancel icon
 * closes it without calling consumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.popupwindow.ListPopupAdapter
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.extension.onClick

class ChooseKanbanDialog(
    var stringList: List<ObjectPopup>?,
    var selectedOption: ObjectPopup? = null,
    var consumer: ((String, Int) -> Unit)? = null
) : BaseDialogFragment() {
    private var adapter: ListPopupAdapter? = null
    override fun getLayoutWidth(): Int {
        // The dialog is the screen width minus the _50sdp dimension; for example, a 1080 px screen
        // with _50sdp resolving to 150 px gives 930 px.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun getLayoutId(): Int {
        return R.layout.choose_kanban_dialog
    }

    override fun initView(view: View) {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivCancel).onClick { dismissAllowingStateLoss() }
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager =
                LinearLayoutManager(context)
            // onClickItem is a property initialized when the dialog object is built, so it already
            // exists here even though it is declared below.
            adapter = ListPopupAdapter(requireContext(), onClickItem)
            if (selectedOption != null) {
                // Only the first option with the same code is marked as selected
                stringList?.firstOrNull { it.code == selectedOption?.code }?.isSelected = true
            }
            // The selection flag was written onto the caller's own ObjectPopup objects, so it
            // stays set in stringList after the dialog closes.
            adapter?.setData(stringList)
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private val onClickItem = object : ListPopupAdapter.OnClickItem {
        override fun onClickItem(item: String, position: Int) {
            try {
                consumer?.invoke(item, position)
                // Dismissing with state loss allowed lets the dialog close even after the host has
                // saved its instance state.
                dismissAllowingStateLoss()
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

}
