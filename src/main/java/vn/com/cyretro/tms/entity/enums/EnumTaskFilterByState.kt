/*
 * Approval-state filters, where stateName holds a string resource id and stateKey holds the code.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

enum class EnumTaskFilterByState(val stateName: Int, val stateKey: Int) {
    TASK_WAITING_FOR_APPROVAL(R.string.waiting_approval, 1),
    TASK_APPROVED(R.string.approved, 2)
}
