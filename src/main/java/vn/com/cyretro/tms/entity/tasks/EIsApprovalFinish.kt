package vn.com.cyretro.tms.entity.tasks

/**
 * Flag cờ có trình duyệt hay không
 */
enum class EIsApprovalFinish(val code:Int) {
        HAS_APPROVAL(1),
        NO_APPROVAL(2),
}
