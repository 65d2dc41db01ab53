/*
 * Task approval states, each carrying a distinct integer code from zero to five.
 */
package vn.com.cyretro.tms.entity.tasks

enum class ETaskApprovalStatus(val code: Int) {
    NONE(0), APPROVED(1), REJECT_APPROVAL(2), NO_ONE_HAS_APPROVED(3), UNDO(4), CANCEL(5)
}
