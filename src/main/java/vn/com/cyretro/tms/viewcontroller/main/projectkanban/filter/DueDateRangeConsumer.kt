/*
 * Applies a date range picked by the user to the Kanban filter fragment. The typeDate given at
 * construction chooses whether the range goes into the due-date, start-date or create-date entry
 * of the fragment's current filter. The matching adapter row is then refreshed. Because the class
 * is a two-Calendar function type, it can be passed straight in as a callback, and invoke only
 * forwards to applyDateRange.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

import java.util.Calendar

import vn.com.cyretro.tms.entity.enums.EDueDate
import vn.com.cyretro.tms.entity.filter.CreateDateFilterEntity
import vn.com.cyretro.tms.entity.filter.DueDateFilterEntity
import vn.com.cyretro.tms.entity.filter.StartDateFilterEntity
import vn.com.cyretro.tms.utils.DateTimeUtil

class DueDateRangeConsumer(
    private val typeDate: Int,
    private val fragment: ProjectKanBanFilterFragment,
) : (Calendar?, Calendar?) -> Unit {

    /**
     * Each branch follows the same order: create the entry if it is missing, mark its type as
     * OPTION, store both bounds as formatted strings, then copy the entry into its adapter row and
     * notify that row.
     */
    fun applyDateRange(fromDate: Calendar?, toDate: Calendar?) {
        if (typeDate == ETypeDate.DUE_DATE.value) {
            // If currentFilter itself is null, the safe calls skip creating the entry and every
            // assignment below, and row 4 receives null.
            if (fragment.currentFilter?.dueDate == null){
                fragment.currentFilter?.dueDate = DueDateFilterEntity()
            }
            fragment.currentFilter?.dueDate?.type = EDueDate.OPTION.name
            // fromDate becomes startDate and toDate becomes endDate, with no check that they are
            // in order.
            fragment.currentFilter?.dueDate?.startDate =
                DateTimeUtil.convertDateToString(
                    fromDate?.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
            fragment.currentFilter?.dueDate?.endDate =
                DateTimeUtil.convertDateToString(
                    toDate?.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
            // Row 4 of listKanBanFilter holds the due date, and this index must match the
            // adapter's list order.
            fragment.adapter.listKanBanFilter[4].dueDate =
                fragment.currentFilter?.dueDate
            fragment.adapter.notifyItemChanged(4)
        }
        else if (typeDate == ETypeDate.START_DATE.value){
            if (fragment.currentFilter?.startDate == null){
                fragment.currentFilter?.startDate = StartDateFilterEntity()
            }
            fragment.currentFilter?.startDate?.type = EDueDate.OPTION.name
            fragment.currentFilter?.startDate?.startDate =
                DateTimeUtil.convertDateToString(
                    fromDate?.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
            fragment.currentFilter?.startDate?.endDate =
                DateTimeUtil.convertDateToString(
                    toDate?.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
            // Row 3 holds the start date.
            fragment.adapter.listKanBanFilter[3].startDate =
                fragment.currentFilter?.startDate
            fragment.adapter.notifyItemChanged(3)
        }
        else{
            if (fragment.currentFilter?.createDate == null){
                fragment.currentFilter?.createDate = CreateDateFilterEntity()
            }
            fragment.currentFilter?.createDate?.type = EDueDate.OPTION.name
            fragment.currentFilter?.createDate?.startDate =
                DateTimeUtil.convertDateToString(
                    fromDate?.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
            fragment.currentFilter?.createDate?.endDate =
                DateTimeUtil.convertDateToString(
                    toDate?.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
            // Row 5 holds the create date.
            fragment.adapter.listKanBanFilter[5].createDate =
                fragment.currentFilter?.createDate
            fragment.adapter.notifyItemChanged(5)
        }
    }

    override fun invoke(fromDate: Calendar?, toDate: Calendar?) {
        applyDateRange(fromDate,toDate)
    }


}
