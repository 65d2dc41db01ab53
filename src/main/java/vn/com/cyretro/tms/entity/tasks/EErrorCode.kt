package vn.com.cyretro.tms.entity.tasks

/**
 * lớp mã lỗi
 */
enum class EErrorCode {

    NoPermission_Approval,

    NoPermission
}
