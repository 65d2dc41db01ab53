/*
 * Applies a status picked in StatusFragment to the kanban filter. The name is stored in
 * entity.body, then converted to an active-status code or a completion-status value depending on
 * isStatusActive.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.KanBanFilterEntity
import vn.com.cyretro.tms.entity.kanban.EStatus
import vn.com.cyretro.tms.entity.kanban.ETaskStatus
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.status.StatusFragment

class StatusSelectHandler(val entity: KanBanFilterEntity, val isStatusActive: Boolean, val fragment: ProjectKanBanFilterFragment) : StatusFragment.CallBackStatus {
    override fun callBackStatus(status: String, position: Int) {
        entity.body = status
        if (isStatusActive) {//trạng thái hoạt động
            // valueOf throws when the name is not a constant of the enum, so status must match an
            // ETaskStatus name exactly; the same holds for EStatus in the else branch.
            fragment.currentFilter?.statusActive = ETaskStatus.valueOf(entity.body).code
        } else {//trạng thái hoàn thành
            fragment.currentFilter?.status = EStatus.valueOf(entity.body).value
        }
        val rcv = fragment.view!!.findViewById<RecyclerView>(R.id.rcvDataFilter)
        rcv.isVisible = true
        fragment.adapter.notifyDataSetChanged()
    }

    /**
     * Cancel only makes the filter list visible again.
     */
    override fun cancelFilterStatus() {
        super.cancelFilterStatus()
        fragment.view!!.findViewById<RecyclerView>(R.id.rcvDataFilter).isVisible = true
    }
}
