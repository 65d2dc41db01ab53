/*
 * Singleton predicate that can be passed directly as a function value to test whether an approval
 * user is pending.
 */
package vn.com.cyretro.tms.entity.tasks

object TaskApprovalPendingFilter : (TaskApprovalUser?) -> Boolean {
    /**
     * A null approvalUser returns false, because the safe call makes state null, which never
     * equals 3.
     */
    override fun invoke(approvalUser: TaskApprovalUser?): Boolean {
        // state 3 and no TaskApprovalUserID set yet
        return approvalUser?.state == 3
                && approvalUser?.taskApprovalUserID == null
    }
}
