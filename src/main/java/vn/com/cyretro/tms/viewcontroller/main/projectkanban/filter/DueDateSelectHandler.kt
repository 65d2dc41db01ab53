/*
 * Applies a date-filter choice from DueDateFragment to the kanban filter screen. typeDate selects
 * which filter is edited: start date, due date, or otherwise create date. OPTION opens a from-to
 * dialog seeded from the current range, NONE clears that filter, and any other choice stores its
 * name with the range from EDueDate.getDate. Every choice ends by showing the filter list again,
 * writing the choice into filterEntity.body and refreshing the adapter.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.KanBanFilterEntity
import vn.com.cyretro.tms.entity.enums.EDueDate
import vn.com.cyretro.tms.entity.filter.CreateDateFilterEntity
import vn.com.cyretro.tms.entity.filter.DueDateFilterEntity
import vn.com.cyretro.tms.entity.filter.StartDateFilterEntity
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate.DueDateFragment

class DueDateSelectHandler(
    private val typeDate: Int,
    private val fragment: ProjectKanBanFilterFragment,
    private val filterEntity: KanBanFilterEntity,
) : DueDateFragment.CallBackDueDate {

    override fun callBackDueDate(dueDate: String) {
        if (dueDate == EDueDate.OPTION.name) {
            // The stored bounds are strings in the pattern below. Any typeDate other than
            // START_DATE or DUE_DATE falls through to the create-date range.
            val fromDateUTC =
                if (typeDate == ETypeDate.START_DATE.value){
                    fragment.currentFilter?.startDate?.startDate
                }else if (typeDate == ETypeDate.DUE_DATE.value){
                    fragment.currentFilter?.dueDate?.startDate
                }else fragment.currentFilter?.createDate?.startDate

            val fromDate =
                DateTimeUtil.getDateFromString(fromDateUTC,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
            var endDateUTC =
                if (typeDate == ETypeDate.START_DATE.value){
                    fragment.currentFilter?.startDate?.endDate
                }else if (typeDate == ETypeDate.DUE_DATE.value){
                    fragment.currentFilter?.dueDate?.endDate
                }else fragment.currentFilter?.createDate?.endDate
            val endDate =
                DateTimeUtil.getDateFromString(endDateUTC,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
            // The dialog starts at the end date when it lies before the start date
            val dueDateBegin = if (endDate == null || !(endDate.before(fromDate))) {
                // For example, a stored from of day 10 and a to of day 5 open the dialog at day 5.
                // From day 3 to day 8 opens at day 3, and a null end date also opens at the from
                // date.
                fromDate
            } else {
                endDate
            }

            // The range picked in the dialog goes to DueDateRangeConsumer with the same typeDate;
            // this branch does not change currentFilter itself.
            DialogChooseFromAndEndDate()
                .setFromDate(dueDateBegin)
                .setToDate(endDate)
                .setConsumer(DueDateRangeConsumer(typeDate,fragment))
                .show(fragment.fragmentManager!!)
        }
        else if (dueDate == EDueDate.NONE.name){
            // NONE removes only the range for the selected typeDate; the other two ranges are left
            // as they are.
            if (typeDate == ETypeDate.DUE_DATE.value){
                fragment.currentFilter?.dueDate = null
            }
            else if (typeDate == ETypeDate.START_DATE.value){
                fragment.currentFilter?.startDate = null
            }else{
                fragment.currentFilter?.createDate = null
            }
            // All three ranges are copied to the item at index 4 of listKanBanFilter to match
            // currentFilter after the clear, so that list must hold at least five items.
            fragment.adapter.listKanBanFilter[4].dueDate = fragment.currentFilter?.dueDate
            fragment.adapter.listKanBanFilter[4].startDate = fragment.currentFilter?.startDate
            fragment.adapter.listKanBanFilter[4].createDate = fragment.currentFilter?.createDate
        }
        else{
            // For preset choices the filter object is created if it is missing. Then its type and
            // both bounds are set from EDueDate.getDate for that name.
            if (typeDate == ETypeDate.DUE_DATE.value){
                if (fragment.currentFilter?.dueDate == null){
                    fragment.currentFilter?.dueDate = DueDateFilterEntity()
                }
                fragment.currentFilter?.dueDate?.type = dueDate
                fragment.currentFilter?.dueDate?.startDate = EDueDate.getDate(dueDate).startDate
                fragment.currentFilter?.dueDate?.endDate = EDueDate.getDate(dueDate).endDate
            }
            else if (typeDate == ETypeDate.START_DATE.value){
                if (fragment.currentFilter?.startDate == null){
                    fragment.currentFilter?.startDate = StartDateFilterEntity()
                }
                fragment.currentFilter?.startDate?.type = dueDate
                fragment.currentFilter?.startDate?.startDate = EDueDate.getDate(dueDate).startDate
                fragment.currentFilter?.startDate?.endDate = EDueDate.getDate(dueDate).endDate
            }else{
                if (fragment.currentFilter?.createDate == null){
                    fragment.currentFilter?.createDate = CreateDateFilterEntity()
                }
                fragment.currentFilter?.createDate?.type = dueDate
                fragment.currentFilter?.createDate?.startDate = EDueDate.getDate(dueDate).startDate
                fragment.currentFilter?.createDate?.endDate = EDueDate.getDate(dueDate).endDate
            }
        }
        // The fragment must have a view here, or the !! throws. The RecyclerView is made visible
        // in every branch, including OPTION while its dialog is still open.
        fragment.view!!.findViewById<RecyclerView>(R.id.rcvDataFilter).visibility = View.VISIBLE
        // For OPTION this stores the literal OPTION name, not the range picked later.
        filterEntity.body = dueDate
        fragment.adapter.notifyDataSetChanged()
    }

    /**
     * Cancelling leaves the filter unchanged; after the default handling it only shows the filter
     * list again.
     */
    override fun cancelFilterDueDate() {
        super.cancelFilterDueDate()
        fragment.view!!.findViewById<RecyclerView>(R.id.rcvDataFilter).visibility = View.VISIBLE
    }
}
