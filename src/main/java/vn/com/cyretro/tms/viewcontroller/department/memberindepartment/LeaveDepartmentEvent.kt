/*
 * A field-less event that LeaveDepartmentCallback posts on the default EventBus.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

class LeaveDepartmentEvent
