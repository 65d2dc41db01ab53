/*
 * Shows a bottom sheet with three report scopes (by project, by department, by company) as check
 * rows. It marks the row whose title equals mTitle and passes a tapped row to mListener before
 * closing. initView fills the adapter once through initData, and the base class supplies the
 * adapter, the left icon and the click routing. mTitle and mListener need to be set before
 * initView runs, because initData reads mTitle only at that point.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.popup

import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.bottomsheet.ETypeCustom
import vn.com.cyretro.tms.entity.enums.EnumSettingOption

class SettingOptionReportBottomSheet : BaseBottomSheet() {
    /**
     * Rows in display order. initData appends to this list without clearing it, so a second call
     * would add all three rows again.
     */
    private var mItems: ArrayList<BottomSheetModel> = arrayListOf()
    var mTitle: String? = null
    var mListener: IOnClickSettingOption? = null
    override fun initView(rootView: View) {
        try {
            initData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initData() {
        try {
            // The isSelected values given in these constructors are all replaced by the title
            // match below. If mTitle is null or matches none of the titles, no row ends up
            // checked.
            mItems.add(
                BottomSheetModel(
                    title = getString(EnumSettingOption.SETTING_BY_PROJECT.titleSetting),
                    key = EnumSettingOption.SETTING_BY_PROJECT.typeSetting,
                    isSelected = true,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_KANBAN
                )
            )
            mItems.add(
                BottomSheetModel(
                    title = getString(EnumSettingOption.SETTING_BY_DEPARTMENT.titleSetting),
                    key = EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting,
                    isSelected = false,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_KANBAN
                )
            )
            mItems.add(
                BottomSheetModel(
                    title = getString(EnumSettingOption.SETTING_BY_COMPANY.titleSetting),
                    key = EnumSettingOption.SETTING_BY_COMPANY.typeSetting,
                    isSelected = false,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_KANBAN
                )
            )
            // Select the item whose title matches the current title
            for (item in mItems) {
                // For example, if mTitle equals the department title, the flags become false,
                // true, false for project, department and company.
                item?.isSelected = item?.title == mTitle
            }
            this.adapter.setItems(mItems)
            this.adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getIconLeftId(): Int {
        return R.drawable.ic_cancel
    }

    /**
     * The left ic_cancel icon only closes the sheet and never calls mListener.
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's state
     * has been saved.
     */
    override fun getOnClickLeft(): (() -> Unit)? {
        return {
            dismissAllowingStateLoss()
        }
    }

    /**
     * model.title is asserted non-null; every row built in initData gets its title from getString.
     * The listener is called before the dismiss, so it runs while the sheet is still showing.
     */
    override fun getClickListener(): ((model: BottomSheetModel, pos: Int) -> Unit)? {
        return { model: BottomSheetModel, pos: Int ->
            mListener?.onCLickItem(model.title!!, model)
            dismissAllowingStateLoss()
        }
    }

    interface IOnClickSettingOption {
        fun onCLickItem(title: String, model: BottomSheetModel)
    }
}
