/*
 * Sorts approval users by modifiedDate ascending; null users or dates come first.
 */
package vn.com.cyretro.tms.entity.tasks

class ApprovalUserModifiedDateComparator: Comparator<TaskApprovalUser?> {
    override fun compare(app1: TaskApprovalUser?, app2: TaskApprovalUser?) =
        compareValues(app1?.modifiedDate, app2?.modifiedDate)
}
