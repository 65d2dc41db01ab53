/*
 * Shows a bottom sheet of date-range presets for a report filter and reports the user's choice.
 * initView builds one of two preset lists, chosen by isFilterDocument. It checks the row whose
 * title equals title and hands the list to the inherited adapter. A row tap sends that row's title
 * and model to onClickItem, then closes the sheet. The left icon closes it without a callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.filter

import android.view.View

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.bottomsheet.ETypeCustom

class SettingDateReportBottomSheet : BaseBottomSheet() {


    /**
     * When non-empty, initView shows this text as the sheet header and sets a back icon. When
     * empty, neither call is made.
     */
    var titleBottomSheet = ""

    /**
     * Read on every row tap and not guarded there, so it must be assigned before the sheet is
     * shown.
     */
    lateinit var onClickItem: OnClickItem
    /**
     * Matched against each row's displayed title text, not its key. If it is unassigned, reading
     * it in initView throws inside the try, so no items are set.
     */
    lateinit var title: String

    /**
     * True builds the six-option list. False builds the nine-option list, which adds last 7 days,
     * last 30 days, next week and next month.
     */
    var isFilterDocument = false


    /**
     * Key values stored in each row's mKey, which callers can read from the model passed to
     * onClickItem. FROM_DATE_TO_DATE labels the custom-range row.
     */
    companion object {
        const val TODAY = "TODAY"
        const val THIS_WEEK = "THIS_WEEK"
        const val THIS_MONTH = "THIS_MONTH"
        const val LAST_WEEK = "LAST_WEEK"
        const val NEXT_WEEK = "NEXT_WEEK"

        const val LAST_7_DAYS = "LAST_7_DAYS"
        const val LAST_30_DAYS = "LAST_30_DAYS"
        const val LAST_MONTH = "LAST_MONTH"
        const val NEXT_MONTH = "NEXT_MONTH"
        const val FROM_DATE_TO_DATE = "FROM_DATE_TO_DATE"

    }

    override fun initView(rootView: View) {
        try {
            if (titleBottomSheet.isNotEmpty()) {
                setTitle(titleBottomSheet)
                setIconLeftId(R.drawable.ic_back)
            }
            if (isFilterDocument) {
                // The isSelected values written here are only defaults. The loop below overwrites
                // every one of them.
                val listItem = arrayListOf(
                    BottomSheetModel(mTitle = getString(R.string.to_day), mKey = TODAY,
                        isSelected = true,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.this_week), mKey = THIS_WEEK,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.before_week), mKey = LAST_WEEK,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.this_month), mKey = THIS_MONTH,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.before_month), mKey = LAST_MONTH,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.option), mKey = FROM_DATE_TO_DATE,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                )
                listItem.forEach {
                    // Exactly the rows whose title equals title stay checked. For example, if
                    // title is the this_month string, only the THIS_MONTH row is checked. If
                    // nothing matches, no row is checked.
                    it.isSelected = it.title == title
                }
                adapter.setItems(listItem)
            } else {
                // Three rows start as selected here, but the loop below resets them all by title
                // match.
                val listItem = arrayListOf(
                    BottomSheetModel(mTitle = getString(R.string.last_7_days), mKey = LAST_7_DAYS,
                        isSelected = true,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.last_30_days), mKey = LAST_30_DAYS,
                        isSelected = true,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.this_week), mKey = THIS_WEEK,
                        isSelected = true,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.before_week), mKey = LAST_WEEK,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.after_week), mKey = NEXT_WEEK,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.this_month), mKey = THIS_MONTH,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.before_month), mKey = LAST_MONTH,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.after_month), mKey = NEXT_MONTH,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                    BottomSheetModel(mTitle = getString(R.string.to_date_from_date), mKey = FROM_DATE_TO_DATE,
                        isSelected = false,
                        mTypeClick = EBottomSheetType.TEXT_WITH_CHECK.code, mType = ETypeCustom.PROJECT_KANBAN),
                )
                listItem.forEach {
                    it.isSelected = it.title == title
                }
                adapter.setItems(listItem)
            }

            // Runs only if the chosen branch finished without throwing.
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            // Any failure while building the list ends up here, including an unassigned title. The
            // sheet then opens with whatever the adapter already held.
            MISACommon.handleException(ex)
        }
    }


    /**
     * Default left icon. When titleBottomSheet is non-empty, initView calls setIconLeftId with a
     * back icon instead.
     */
    override fun getIconLeftId(): Int {
         return R.drawable.ic_cancel
    }

    override fun getClickListener(): ((BottomSheetModel, Int) -> Unit)? {
        // The position argument is unused. The title is force-unwrapped, so a row with a null
        // title throws before the sheet closes.
        return { model, position ->
            onClickItem.onClickItem(model.title!!, model)
            // Dismisses only after the callback returns, allowing state loss so the close still
            // goes through if instance state was already saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Closes the sheet without notifying onClickItem, so the caller's selection stays unchanged.
     */
    override fun getOnClickLeft(): (() -> Unit)? {
        return {
            dismissAllowingStateLoss()
        }
    }


    /**
     * Receives the tapped row's displayed title plus its whole model, from which the preset key
     * can be read.
     */
    interface OnClickItem {
        fun onClickItem(title: String, model: BottomSheetModel)
    }
}
