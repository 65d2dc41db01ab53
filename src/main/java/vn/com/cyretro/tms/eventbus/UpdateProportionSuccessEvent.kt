package vn.com.cyretro.tms.eventbus

/**
 * Sự kiện cập nhật tiến độ công việc thành công
 */
class UpdateProportionSuccessEvent {
}
