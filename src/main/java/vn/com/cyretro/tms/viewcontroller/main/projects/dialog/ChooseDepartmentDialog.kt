/*
 * Shows a department list in a dialog and lets the user pick one. initView sets up the search box
 * and close button and calls initRecyclerMember, which fills the adapter from a copy of listData.
 * Each search change filters the adapter and then calls setupViewEmpty, which toggles between the
 * list and the empty layout and refreshes the selected-name label. Tapping an item sends it to
 * listener and dismisses the dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.dialog_choose_department.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ChooseDepartmentAdapter

class ChooseDepartmentDialog(var listData: ArrayList<DataDepartmentEntity>? = arrayListOf(), var listener: DialogListener? = null) :
    BaseDialogFragment() {
    /**
     * Assigned only in initRecyclerMember, so anything reading it before then throws.
     */
    lateinit var adapter: ChooseDepartmentAdapter
    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_department
    }

    override fun initView(view: View) {
        try {
            search.setHintText(R.string.add_project_department_search_hint)
            search.setGoneCancelButton()
            initRecyclerMember()
            search.setOnTextChangeConsumer {
                adapter.filter.filter(it)
                setupViewEmpty()
            }
            ivClose.visibility = View.VISIBLE
            ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerMember() {
        try {
            rcvData.layoutManager = LinearLayoutManager(context)
            rcvData.setHasFixedSize(true)
            val list = ArrayList<DataDepartmentEntity>()
            // Copies the entries into a new list, so the adapter does not hold listData itself.
            listData!!.forEach {
                list.add(it)
            }
            adapter = ChooseDepartmentAdapter(requireContext(), list, itemListener)
            adapter.addAll(list)
            rcvData.adapter = adapter
            setupViewEmpty()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private val itemListener = object : ChooseDepartmentAdapter.ItemListener {
        override fun onClickItem(entity: DataDepartmentEntity) {
            try {
                // With no listener the choice is dropped, but the dialog still closes.
                listener?.onChoose(entity)
                dismissAllowingStateLoss()
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

    }

    private fun setDepartmentName() {
        // Uses the first entry whose isSelected is true; a null isSelected counts as not selected.
        var ref = adapter.getData()?.firstOrNull {
            it.isSelected == true
        }?.departmentName
        // Hides the label both when nothing is selected and when the selected name is empty.
        if (ref.isNullOrEmpty())
            tvDepartmentChoose.visibility = View.GONE
        else {
            tvDepartmentChoose.visibility = View.VISIBLE
            tvDepartmentChoose.text = "Đã chọn: $ref"
        }
    }

    private fun setupViewEmpty() {
        // A null result counts as empty; the label is refreshed only when rows exist.
        if (adapter.getData().isNullOrEmpty()) {
            rcvData.visibility = View.GONE
            lnEmpty.visibility = View.VISIBLE
        } else {
            rcvData.visibility = View.VISIBLE
            lnEmpty.visibility = View.GONE
            setDepartmentName()
        }

    }

    interface DialogListener {
        fun onChoose(department: DataDepartmentEntity)
    }

    override fun getLayoutWidth(): Int {
        // Leaves a margin of _50sdp in total across the screen width.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }
}
