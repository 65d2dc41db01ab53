package vn.com.cyretro.tms.entity.tasks

/**
 * Trạng thái của nhắc nhở
 */
enum class EnumStateRemind(val value: Int) {
    INSERT(1),
    UPDATE(2),
    DELETE(3),
}
