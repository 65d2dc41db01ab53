package vn.com.cyretro.tms.eventbus

/**
 * Sự kiện bật/tắt sử dụng background
 */
class UseBackground(var isUseBackground: Boolean = false) {

}
