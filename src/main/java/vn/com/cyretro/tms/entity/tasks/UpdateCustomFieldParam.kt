/*
 * Carries one custom field value as a string, keyed by its property name.
 */
package vn.com.cyretro.tms.entity.tasks

data class UpdateCustomFieldParam(
    val CustomFieldValue: String,
)
