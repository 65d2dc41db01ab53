/*
 * Wraps one non-null reason type; as a data class it compares by value.
 */
package vn.com.cyretro.tms.entity

import vn.com.cyretro.tms.entity.enums.ReasonTypeEnum

data class ReasonNPS(
    val reasonType: ReasonTypeEnum
)
