/*
 * Holds a color string and selection flag, which starts unselected.
 */
package vn.com.cyretro.tms.entity

data class TagEntity(
    var color: String? = null,
    var isSelect: Boolean = false
)
