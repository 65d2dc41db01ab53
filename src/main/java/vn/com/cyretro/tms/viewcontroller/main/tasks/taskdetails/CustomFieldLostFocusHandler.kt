package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.CustomFieldAdapter

/**
 * Nhận trường tùy chỉnh cần lưu khi mất focus: chính là callback của CustomFieldAdapter
 */
typealias CustomFieldLostFocusHandler = CustomFieldAdapter.ICallback
