/*
 * Mutable holder of five nullable update parameters, all defaulting to null.
 */
package vn.com.cyretro.tms.entity

data class UpdateFieldParams(
    var ModelName: String? = null,
    var FieldKey: String? = null,
    var ValueKey: Int? = null,
    var FieldNameAndValue: Any? = null,
    var CustomFieldValue: String? = null,
)
