/*
 * Declares the presenter contract the due-date fragment uses to fetch its option list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.kanban.DueDateEntity

interface IDueDateContact {
    interface IDueDatePresenter : IBasePresenter {

        fun getListDate():MutableList<DueDateEntity>

    }
}
