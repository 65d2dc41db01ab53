package vn.com.cyretro.tms.entity.enums

// các option trong dialog menu
enum class ApprovalMoreOptionEnum(val code: String) {
    EDIT("EDIT"),
    MORE("MORE"),
    DELETE("DELETE"),
}
