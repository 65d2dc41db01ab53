/*
 * Shows a bottom sheet for picking what to quick-add: a task, a project or a department. initView
 * fills the base sheet's adapter with three rows, each keyed by a QuickAddEnum code, and hides the
 * keyboard. A row tap maps that key back to the enum, hands it to the callback set by setCallBack
 * and dismisses the sheet. The left close icon dismisses without calling back.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.entity.enums.QuickAddEnum

class DialogQuickAddFragment : BaseBottomSheet() {

    private var consumer: ((QuickAddEnum) -> Unit)? = null


    /**
     * A null key falls back to TASK's code. valueOf matches enum constant names, so each code
     * stored as a key must equal its constant's name, or valueOf throws IllegalArgumentException.
     */
    override fun getClickListener(): ((BottomSheetModel, Int) -> Unit)? = { item, position ->
        consumer?.invoke(QuickAddEnum.valueOf(item.key ?: QuickAddEnum.TASK.code))
        dismissAllowingStateLoss()
    }

    override fun getIconLeftId(): Int = R.drawable.ic_close_g_24

    override fun getTitleId(): Int = R.string.quick_add

    override fun getOnClickLeft(): (() -> Unit)? = {
        dismissAllowingStateLoss()
    }

    override fun initView(rootView: View) {
        // The list order is the display order. The keys written here are the strings that the
        // click listener converts back to QuickAddEnum.
        val listData = arrayListOf(
            BottomSheetModel(
                title = getString(R.string.tab_task),
                icon = R.drawable.ic_complete_24,
                key = QuickAddEnum.TASK.code,
                type = EBottomSheetType.TEXT_WITH_ICON.code
            ),
            BottomSheetModel(
                title = getString(R.string.tab_project),
                icon = R.drawable.ic_project_24,
                key = QuickAddEnum.PROJECT.code,
                type = EBottomSheetType.TEXT_WITH_ICON.code
            ),
            BottomSheetModel(
                title = getString(R.string.department),
                icon = R.drawable.ic_group_g_24,
                key = QuickAddEnum.DEPARTMENT.code,
                type = EBottomSheetType.TEXT_WITH_ICON.code
            ),
        )
        adapter.setItems(listData)


        // context!! throws if the fragment is not attached when initView runs.
        MISACommon.hideKeyBoard(context!!)
    }


    /**
     * Returns this for chaining. A null callback means a selection only dismisses the sheet.
     */
    fun setCallBack(consumer: ((QuickAddEnum) -> Unit)?): DialogQuickAddFragment {
        this.consumer = consumer
        return this
    }
}
