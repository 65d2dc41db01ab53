/*
 * Wraps project IDs in one nullable string field.
 */
package vn.com.cyretro.tms.entity.overview

data class WidgetProjectParam(
    var listProjectID: String? = null
)
