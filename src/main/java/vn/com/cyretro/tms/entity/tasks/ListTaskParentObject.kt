/*
 * Gson maps both nullable strings by their own capitalized property names.
 */
package vn.com.cyretro.tms.entity.tasks

data class ListTaskParentObject(
    var Data: String? = null,
    var DisplayType: String? = null
)
