/*
 * Wraps one nullable string value; the property defaults to null.
 */
package vn.com.cyretro.tms.entity

data class CustomFieldValue(
    var CustomFieldValue: String? = null
)
