/*
 * Builds the two fixed option lists for the status filter from enum names. Each call returns a new
 * three-entry list whose ALL entry is preset as selected. The general set puts ALL last, after
 * UNFULFILLED and COMPLETE, while the task set puts ALL first, before ACTIVE and STORE.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.status

import vn.com.cyretro.tms.entity.kanban.DueDateEntity
import vn.com.cyretro.tms.entity.kanban.EStatus
import vn.com.cyretro.tms.entity.kanban.ETaskStatus

class StatusPresenter : IStatusContact.IStatusPresenter {

    override fun getStatus(): List<DueDateEntity> {
        val listDueDate = arrayListOf<DueDateEntity>()
        listDueDate.add(DueDateEntity(EStatus.UNFULFILLED.name, false))
        listDueDate.add(DueDateEntity(EStatus.COMPLETE.name, false))
        listDueDate.add(DueDateEntity(EStatus.ALL.name, true))
        return listDueDate
    }

    override fun getTaskStatus(): List<DueDateEntity> {
        val listDueDate = arrayListOf<DueDateEntity>()
        listDueDate.add(DueDateEntity(ETaskStatus.ALL.name, true))
        listDueDate.add(DueDateEntity(ETaskStatus.ACTIVE.name, false))
        listDueDate.add(DueDateEntity(ETaskStatus.STORE.name, false))
        return listDueDate
    }
}
