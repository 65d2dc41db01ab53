/*
 * Carries an optional ordering option and optional custom-field filter list.
 */
package vn.com.cyretro.tms.entity.kanban

data class CustomParam(
    var OrderByOption: Int? = null,
    var CustomField: ArrayList<CustomFieldFilterParam>? = null,
)
