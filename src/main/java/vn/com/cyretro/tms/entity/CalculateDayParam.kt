/*
 * Immutable pair of nullable start and end date strings for a request.
 */
package vn.com.cyretro.tms.entity

data class CalculateDayParam(
    val StartDate: String? = null,
    val EndDate: String? = null
)
