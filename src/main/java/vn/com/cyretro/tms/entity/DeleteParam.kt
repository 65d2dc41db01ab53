/*
 * Pairs a nullable numeric ID with a nullable integer delete type.
 */
package vn.com.cyretro.tms.entity

data class DeleteParam(
    var ID: Int? = null,
    var DeleteType: Int? = null
)
