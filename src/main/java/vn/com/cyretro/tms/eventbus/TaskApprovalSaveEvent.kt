/*
 * Holds one nullable isMulti flag, which is null when the constructor omits it.
 */
package vn.com.cyretro.tms.eventbus

class TaskApprovalSaveEvent(
    var isMulti: Boolean? = null
)
