package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.EStatusTask

/**
 * Sự kiện lọc theo trạng thái
 */
class TaskFilterStatusEvent(var eStatusTask: EStatusTask) {}
