/*
 * Shows a bottom sheet of department options built from a fixed list of four title and icon
 * entries. It reuses the project kanban filter layout, with the cancel text hidden and the title
 * set to the options label. onCreateView inflates that layout, binds the close click through
 * ButterKnife, then fills the RecyclerView through initView. Tapping an item acts according to its
 * position: it either shows the rename dialog or starts AddMemberFragment in
 * AloneFragmentActivity, and the sheet dismisses after every tap.
 */
package vn.com.cyretro.tms.viewcontroller.department

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.viewcontroller.department.adapter.OptionAdapter
import vn.com.cyretro.tms.viewcontroller.department.addmember.AddMemberFragment
import vn.com.cyretro.tms.viewcontroller.department.dialog.RenameDepartmentDialog

class OptionBottomSheet : BottomSheetDialogFragment(){
    /**
     * The order of entries fixes the positions the click handler switches on: 0 add department, 1
     * edit name, 2 member list, 3 delete. getString needs an attached context, so this runs only
     * from initView during onCreateView.
     */
    private fun getDataDummy(): List<BottomSheetModel>? {
        val list: MutableList<BottomSheetModel> = ArrayList()
        // let hands in the new model and also returns it after title and icon are set, so each
        // block adds one filled entry.
        BottomSheetModel().let {
            list.add(it.also {model ->
                model.title = getString(R.string.add_department)
                model.icon = R.drawable.ic_project_24
            })
        }

        BottomSheetModel().let {
            list.add(it.also {model ->
                model.title = getString(R.string.edit_department_name)
                model.icon = R.drawable.ic_edit_g_24
            })
        }
        BottomSheetModel().let {
            list.add(it.also {model ->
                model.title = getString(R.string.list_member)
                model.icon = R.drawable.ic_member
            })
        }
        BottomSheetModel().let {
            list.add(it.also {model ->
                model.title = getString(R.string.delete_department)
                model.icon = R.drawable.ic_delete_r_24
            })
        }

        return list
    }

    // The fragment's own view is not set yet while onCreateView runs, so the inflated root is passed in
    private fun initView(rootView: View) {
        try {
            rootView.findViewById<TextView>(R.id.tvCancelFilter).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tvTitleFilter).text = getString(R.string.option)
            rootView.findViewById<RecyclerView>(R.id.rcvDataFilter).layoutManager = LinearLayoutManager(context)
            rootView.findViewById<RecyclerView>(R.id.rcvDataFilter).setHasFixedSize(true)

            // context!! throws if the fragment has no context. The catch below then reports the
            // exception through MISACommon instead of letting it propagate.
            val optionAdapter = OptionAdapter(context!!)
            optionAdapter.onClickItem = object : OptionAdapter.OnClickItem {
                override fun onClickItem(entity: BottomSheetModel, position: Int) {
                    // Positions follow getDataDummy's order. A position without a branch only
                    // reaches the dismiss call.
                    when (position) {
                        1 -> {
                            val dialog = RenameDepartmentDialog.newInstance()
                            // Shown through the fragment manager that holds this sheet, not its
                            // child manager.
                            dialog.show(fragmentManager!!, dialog.tag)
                        }

                        2 -> {
                            AloneFragmentActivity.with(context!!)
                                    .start(AddMemberFragment::class.java)
                        }
                    }
                    // Runs for every tap, after any dialog or activity for that position has been
                    // started.
                    dismiss()
                }
            }

            optionAdapter.setData(this.getDataDummy())

            rootView.findViewById<RecyclerView>(R.id.rcvDataFilter).adapter = optionAdapter

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Bound to the view by ButterKnife.bind in onCreateView. The try keeps a failing dismiss from
     * propagating.
     */
    @OnClick(R.id.imgClose)
    fun onClickView() {
        try {
            dismiss()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so the BottomSheetDialog style applies to
        // it.
        this.setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog attaches the returned view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_project_kanban_filter, container, false)
        // Must run on the inflated view so the imgClose click reaches onClickView.
        ButterKnife.bind(this, view)
        initView(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
