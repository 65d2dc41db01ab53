/*
 * Declares the contract for a presenter that supplies the fixed option lists shown by the status
 * filter screen.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.status

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.kanban.DueDateEntity

interface IStatusContact {
    interface IStatusPresenter:IBasePresenter{
        fun getStatus():List<DueDateEntity>
        fun getTaskStatus():List<DueDateEntity>
    }
}
