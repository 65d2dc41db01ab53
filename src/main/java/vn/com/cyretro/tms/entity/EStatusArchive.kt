package vn.com.cyretro.tms.entity

enum class EStatusArchive(val value: Int) {
    ACTIVITY(1),// Đang hoạt động
    ARCHIVE(2) // đã lưu trữ
}
