/*
 * Turns the chosen organizations into a custom field filter's state: a comma-separated name string
 * for display plus the list itself, then refreshes that row.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter

class OrganizationsSelectedListener(
    private val filter: CustomFieldFilter,
    private val fragment: CustomFieldFragment
) : (ArrayList<OrganizationEntity>?) -> Unit {

    override operator fun invoke(list: ArrayList<OrganizationEntity>?) {
        onOrganizationsSelected(list)
    }

    private fun onOrganizationsSelected(list: ArrayList<OrganizationEntity>?) {
        // For example, units named A and B give "A, B". A null unit name adds an empty entry
        // between the commas.
        filter.filterValue = if (list.isNullOrEmpty()) {
            ""
        } else {
            list.joinToString(", ") { organization ->
                organization.organizationUnitName ?: ""
            }
        }
        filter.organizationList = list
        fragment.adapter.notifyItemChanged(filter)
    }
}
