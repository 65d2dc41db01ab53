/*
 * Bottom sheet for filtering notifications with two rows, all and unread. initView builds both
 * rows and checks the one whose value equals currentFilter. Tapping a row reports it through
 * onClickItem as an ObjectPopup whose code is the filter value, then dismisses. The close icon
 * only dismisses.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.popup

import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.entity.notification.ListNotificationParam
import vn.com.cyretro.tms.entity.project.member.ObjectPopup

/**
 * Lọc danh sách thông báo: tất cả / chưa đọc
 */
class NotificationOptionPopup : BaseBottomSheet() {

    /**
     * Set by the caller before the sheet is shown, because initView reads it to check the matching
     * row. It defaults to ALL_NOTIFY.
     */
    var currentFilter: Int = ListNotificationParam.ALL_NOTIFY

    var onClickItem: OnClickItem? = null

    override fun getTitleId(): Int = R.string.notification

    override fun getIconRightId(): Int = R.drawable.ic_close_g_24

    /**
     * Closing reports nothing to onClickItem, so the caller's filter stays unchanged.
     */
    override fun getOnClickRight(): (() -> Unit) = {
        dismissAllowingStateLoss()
    }

    /**
     * The row index is ignored. code carries the filter value and display the row title, and
     * isSelected is always true for the reported choice.
     */
    override fun getClickListener(): ((BottomSheetModel, Int) -> Unit) = { model, _ ->
        onClickItem?.onClickItem(ObjectPopup(code = model.value, display = model.title, isSelected = true))
        dismissAllowingStateLoss()
    }

    override fun initView(rootView: View) {
        try {
            val list = arrayListOf(
                BottomSheetModel(
                    title = getString(R.string.project_state_all),
                    value = ListNotificationParam.ALL_NOTIFY,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code
                ),
                BottomSheetModel(
                    title = getString(R.string.not_read),
                    value = ListNotificationParam.UNREAD_NOTIFY,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code
                )
            )
            // Exactly one row is checked when currentFilter is ALL_NOTIFY or UNREAD_NOTIFY. Any
            // other value leaves both rows unchecked.
            list.forEach {
                it.isSelected = it.value == currentFilter
            }
            adapter.setItems(list)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    interface OnClickItem {
        fun onClickItem(entity: ObjectPopup)
    }
}
