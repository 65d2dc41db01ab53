/*
 * Mutable holder for start and end date strings and a nullable end-time flag; every field defaults
 * to null.
 */
package vn.com.cyretro.tms.entity.tasks

data class ValueDateReasonEntity(
    var EndDate: String? = null,
    var StartDate: String? = null,
    var IsSelectEndTime: Boolean? = null
)
