package vn.com.cyretro.tms.utils

/**
 * Tên các màn hình nơi công việc được cập nhật (gửi kèm khi cập nhật công việc)
 */
object TaskSessionUtils {
    const val PAGE_KANBAN = "PAGE_KANBAN"
}
