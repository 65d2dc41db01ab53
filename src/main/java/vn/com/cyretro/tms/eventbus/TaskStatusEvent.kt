/*
 * Event holding one task status value, which stays reassignable after construction.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.ETaskStatus

class TaskStatusEvent(var event: ETaskStatus) {
}
