package vn.com.cyretro.tms.eventbus

/**
 * create event dialog
 */
class DialogEvent(isShow: Boolean) {
    var isShow: Boolean? = isShow
}
