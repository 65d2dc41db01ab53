/*
 * Shows a bottom sheet of report time ranges, from the last 7 days to a custom from–to range, and
 * reports the row the user picks. initView builds eleven text-with-check rows, each keyed by a
 * companion constant, checks the row whose title equals selectedTitle, and hands the list to the
 * inherited adapter. Tapping a row passes its title and model to onClickItem and then dismisses
 * the sheet. Both header buttons only dismiss. Callers must set onClickItem and selectedTitle
 * before the view is built or a row is tapped.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet

import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.bottomsheet.ETypeCustom

/**
 * chọn thời gian
 */
class BottomSheetTabReport : BaseBottomSheet() {

    override fun getIconRightId(): Int = R.drawable.ic_close_g_24

    /**
     * The left and right header actions both just close the sheet without notifying onClickItem,
     * so closing by either button leaves the caller's selection unchanged.
     */
    override fun getOnClickLeft(): (() -> Unit) = {
            dismissAllowingStateLoss()
        }

    override fun getOnClickRight(): (() -> Unit) = {
            dismissAllowingStateLoss()
        }

    /**
     * The timeId argument receives model.title, which is the localized display text and not
     * model.key. The listener runs before the dismiss. A row with a null title throws here, so the
     * sheet stays open.
     */
    override fun getClickListener(): ((BottomSheetModel, Int) -> Unit) = { model, _ ->
            onClickItem.onClickItem(model.title!!, model)
            dismissAllowingStateLoss()
        }

    /**
     * This is a lateinit property, so reading it before a caller assigns it throws
     * UninitializedPropertyAccessException on the first row tap.
     */
    lateinit var onClickItem: OnClickItem
    /**
     * This value is compared with each row's localized title, such as the text of
     * R.string.this_month, and not with a key like THIS_MONTH. If it matches no title, no row is
     * checked. It is also lateinit, so initView falls into the catch if it is unset.
     */
    lateinit var selectedTitle: String

    override fun initView(rootView: View) {
        try {
            val list = arrayListOf(
                BottomSheetModel(
                    title = getString((R.string.last_7_days)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = LAST_7_DAYS
                ),
                BottomSheetModel(
                    title = getString((R.string.last_30_days)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = LAST_30_DAYS,
                ),
                BottomSheetModel(
                    title = getString((R.string.this_week)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = THIS_WEEK,
                ),
                BottomSheetModel(
                    title = getString((R.string.before_week)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = LAST_WEEK
                ),
                BottomSheetModel(
                    title = getString((R.string.this_month)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = THIS_MONTH
                ),
                BottomSheetModel(
                    title = getString((R.string.before_month)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = LAST_MONTH
                ),
                BottomSheetModel(
                    title = getString((R.string.this_quarter)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = THIS_QUARTER
                ),
                BottomSheetModel(
                    title = getString((R.string.last_quarter)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = LAST_QUARTER
                ),
                BottomSheetModel(
                    title = getString((R.string.this_year)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = THIS_YEAR
                ),
                BottomSheetModel(
                    title = getString((R.string.last_year)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = LAST_YEAR
                ),
                BottomSheetModel(
                    title = getString((R.string.to_date_from_date)), type = EBottomSheetType.TEXT_WITH_CHECK.code, typeCustom = ETypeCustom.PROJECT_KANBAN, key = FROM_DATE_TO_DATE
                ),
            )
            list.forEach {
                // Every row's flag is rewritten, so at most the rows whose titles equal
                // selectedTitle end up checked.
                it?.isSelected = it?.title == selectedTitle
            }
            adapter.setItems(list)
            // A full refresh is used because setItems replaces the whole list.
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            try {
                // Any failure while building or binding the rows is passed to
                // MISACommon.handleException instead of propagating.
                MISACommon.handleException(ex)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    interface OnClickItem {
        fun onClickItem(timeId: String, model: BottomSheetModel)
    }

    /**
     * These constants are stored in BottomSheetModel.key. AFTER_WEEK and AFTER_MONTH get no row in
     * this sheet.
     */
    companion object {
        //khoảng thời gian báo cáo theo task
        const val FROM_DATE_TO_DATE = "FROM_DATE_TO_DATE" // từ ngày đến ngày

        const val THIS_WEEK = "THIS_WEEK"    // tuần này
        const val LAST_WEEK = "LAST_WEEK"    // tuần trước
        const val THIS_MONTH = "THIS_MONTH"   // tháng này
        const val LAST_MONTH = "LAST_MONTH"   // tháng trước
        const val LAST_30_DAYS = "LAST_30_DAYS" // 30 ngày gần nhất
        const val LAST_7_DAYS = "LAST_7_DAYS" // 7 ngày gần nhất
        const val THIS_QUARTER = "THIS_QUARTER" // quý này
        const val LAST_QUARTER = "LAST_QUARTER" // quý trước
        const val THIS_YEAR = "THIS_YEAR" // Năm này
        const val LAST_YEAR = "LAST_YEAR" // Năm trước
        const val AFTER_WEEK = "AFTER_WEEK" // tuần tới
        const val AFTER_MONTH = "AFTER_MONTH" // tháng tới
    }
}
