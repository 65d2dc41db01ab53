/*
 * Shows a popup list with two actions on a member, change role and reject, and hands the picked
 * action to a caller-supplied callback. The list is wired up in onViewCreated, which creates the
 * adapter, fills it from getItems and attaches it to the recycler view; initView and onCreate do
 * nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePopupWindow
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.project.member.ObjectPopup

class MemberPopup(context: Context, private var selectPopupConsumer: ((ObjectPopup) -> Unit)? = null) : BasePopupWindow(context) {
    /**
     * Codes carried by each popup item so the callback can tell the actions apart without
     * comparing their text.
     */
    companion object {
        const val CHANGE_ROLE = 0
        const val REJECT = 1
    }
    /**
     * Assigned only in onViewCreated; because it is lateinit, reading it before then throws.
     */
    private lateinit var adapter: ExtRecyclerViewAdapter<ObjectPopup, MemberPopupAdapter.PopupViewHolder>
    override fun getLayout(): Int {
        return R.layout.popup_list_select
    }

    private fun getItems(): ArrayList<ObjectPopup> {
        return try {
            arrayListOf(
                ObjectPopup(context.getString(R.string.change_role), code = CHANGE_ROLE),
                ObjectPopup(context.getString(R.string.reject), code = REJECT)
            )
        } catch (e : Exception) {
            MISACommon.handleException(e)
            ArrayList()
        }
    }

    override fun initView(rootView: View) {

    }

    override fun onCreate() {

    }

    override fun onViewCreated(rootView: View) {
        try {
            rootView.findViewById<RecyclerView>(R.id.rvPopupList).layoutManager = LinearLayoutManager(rootView.context)
            rootView.findViewById<RecyclerView>(R.id.rvPopupList).setHasFixedSize(true)
            // A pick closes the popup first and then reports the item; with a null
            // selectPopupConsumer, a pick only dismisses.
            adapter = MemberPopupAdapter(rootView.context, selectConsumer = {
                dismiss()
                selectPopupConsumer?.invoke(it)
            })
            adapter.setItems(getItems())
            rootView.findViewById<RecyclerView>(R.id.rvPopupList).adapter = adapter
        } catch (e : Exception) {
            MISACommon.handleException(e)
        }
    }

}
