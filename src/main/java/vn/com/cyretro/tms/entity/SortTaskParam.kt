/*
 * TaskIDs is a nullable, mutable ArrayList of Int that defaults to null.
 */
package vn.com.cyretro.tms.entity

data class SortTaskParam(
    var TaskIDs: ArrayList<Int>? = null,
)
