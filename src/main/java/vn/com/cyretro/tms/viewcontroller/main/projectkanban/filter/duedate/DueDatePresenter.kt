/*
 * Supplies the fixed due-date options in display order, each holding an EDueDate name with
 * selection cleared so the fragment can mark the current one.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate

import vn.com.cyretro.tms.entity.enums.EDueDate
import vn.com.cyretro.tms.entity.kanban.DueDateEntity

class DueDatePresenter : IDueDateContact.IDueDatePresenter {
    override fun getListDate(): MutableList<DueDateEntity> {
        // Builds new entities on every call, so flags set by the fragment do not carry into later
        // calls.
        var list:MutableList<DueDateEntity> = arrayListOf(
            DueDateEntity(EDueDate.TODAY.name,false),
            DueDateEntity(EDueDate.TOMORROW.name,false),
            DueDateEntity(EDueDate.THIS_WEEK.name,false),
            DueDateEntity(EDueDate.THIS_MONTH.name,false),
            DueDateEntity(EDueDate.YESTERDAY.name,false),
            DueDateEntity(EDueDate.OPTION.name,false)
        )

        return list;
    }

}
