/*
 * Pairs a tag name with an integer tag type, both null by default.
 */
package vn.com.cyretro.tms.entity

data class TagItem(
    var tagName: String? = null,
    var tagType: Int? = null
)
