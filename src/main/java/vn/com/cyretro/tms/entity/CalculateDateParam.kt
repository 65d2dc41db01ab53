/*
 * Immutable request value pairing a nullable start date string with a day count.
 */
package vn.com.cyretro.tms.entity

data class CalculateDateParam(
    val StartDate: String? = null,
    val Day: Int? = null
)
