package vn.com.cyretro.tms.customview.bottomsheet

/**
 * Bot để register và dễ xử lý dữ liệu trả về
 */
enum class ETypeCustom {
    MEMBER_ROLE,
    PROJECT_STATE,
    PROJECT_KANBAN
}
