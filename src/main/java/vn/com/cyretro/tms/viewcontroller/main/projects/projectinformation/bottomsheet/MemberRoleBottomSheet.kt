/*
 * Builds a bottom sheet that offers the three member roles as selectable rows with descriptions
 * and reports the chosen row to a caller. The caller sets itemSelected and itemCLickConsumer
 * before the sheet's view is initialised. initView fills the inherited adapter from initData and
 * then marks the preselected row. A tap marks that index as selected, passes the row's model to
 * the consumer and closes the sheet.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.bottomsheet

import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.bottomsheet.ETypeCustom

class MemberRoleBottomSheet : BaseBottomSheet() {
    /**
     * Receives the tapped role model; when it is null, a tap still selects the row and dismisses
     * the sheet but reports nothing.
     */
    var itemCLickConsumer: ((BottomSheetModel) -> Unit)? = null
    /**
     * Read only in initView, so assigning it after the view is set up does not change the shown
     * selection.
     */
    var itemSelected: BottomSheetModel? = null
    /**
     * Returns rows in ADMIN, MEMBER, LIMIT order, so indices 0, 1 and 2 match those roles; with no
     * attached context, or on any exception, the list is empty.
     */
    private fun initData(): ArrayList<BottomSheetModel> {
        return try {
            ArrayList<BottomSheetModel>().apply {
                context?.let {
                    add(
                        BottomSheetModel(
                            title = EMemberRoleValue.ADMIN.getTitle(it),
                            description = EMemberRoleValue.ADMIN.getDesc(it),
                            valueCode = EMemberRoleValue.ADMIN.code,
                            typeView = EBottomSheetType.TEXT_WITH_DESC.code,
                            typeCustom = ETypeCustom.MEMBER_ROLE
                        )
                    )
                    add(
                        BottomSheetModel(
                            title = EMemberRoleValue.MEMBER.getTitle(it),
                            description = EMemberRoleValue.MEMBER.getDesc(it),
                            valueCode = EMemberRoleValue.MEMBER.code,
                            typeView = EBottomSheetType.TEXT_WITH_DESC.code,
                            typeCustom = ETypeCustom.MEMBER_ROLE
                        )
                    )
                    add(
                        BottomSheetModel(
                            title = EMemberRoleValue.LIMIT.getTitle(it),
                            description = EMemberRoleValue.LIMIT.getDesc(it),
                            valueCode = EMemberRoleValue.LIMIT.code,
                            typeView = EBottomSheetType.TEXT_WITH_DESC.code,
                            typeCustom = ETypeCustom.MEMBER_ROLE
                        )
                    )
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
            ArrayList()
        }
    }

    override fun getClickListener(): ((BottomSheetModel, Int) -> Unit)? = { data, index ->
        adapter.setSelectedItemByIndex(index)
        itemCLickConsumer?.invoke(data)
        dismiss()
    }

    override fun getTitleId(): Int = R.string.change_role
    override fun getIconLeftId(): Int = R.drawable.ic_arrow_g_24

    /**
     * The left arrow icon closes the sheet without invoking itemCLickConsumer.
     */
    override fun getOnClickLeft(): (() -> Unit)? = {
            dismiss()
        }

    override fun initView(rootView: View) {
        try {
            adapter.setItems(initData())
            itemSelected?.let {
                adapter.setSelectedItemByValueCode(it)
            }
        } catch (e : Exception) {
            MISACommon.handleException(e)
        }
    }


}
