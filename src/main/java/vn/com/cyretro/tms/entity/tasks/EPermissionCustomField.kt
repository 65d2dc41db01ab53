package vn.com.cyretro.tms.entity.tasks

/**
 * Phân trường thêm tùy chỉnh
 */
enum class EPermissionCustomField(val value: Int) {
    ASSIGNER_OR_OWNER(1),
    IMPLEMENTER(2),
    PEOPLE_INVOLVED(3),
    APPROVER(4),
    VIEW_MEMBER(5)
}
