package vn.com.cyretro.tms.eventbus

/**
 * Event Change Name Department Success
 */

data class ChangeDepartmentNameSuccess(val departmentName: String)
