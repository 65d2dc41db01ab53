package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.CustomFieldAdapter

/**
 * Nơi nhận giá trị trường tuỳ chỉnh vừa sửa: callback của danh sách trường tuỳ chỉnh trên màn thêm công việc từ bản nháp
 */
typealias CustomFieldListener = CustomFieldAdapter.ICallback
