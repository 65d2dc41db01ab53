package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.tasks.TaskGetParam

/**
 * Sự kiện lọc công việc
 */
class TaskFilterEvent(val filter: TaskGetParam? = null) {
}
