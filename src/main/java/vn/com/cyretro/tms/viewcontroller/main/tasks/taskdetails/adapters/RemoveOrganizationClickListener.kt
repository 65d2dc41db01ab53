/*
 * Removes an organization from a field's selected list when clicked. The list is edited in place
 * and serialized back to JSON into customFieldValue. Then the row is redrawn and the adapter
 * callback gets the same position.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.view.View
import com.google.gson.Gson
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.tasks.CustomField

class RemoveOrganizationClickListener(
    private val list: ArrayList<OrganizationEntity>,
    private val field: CustomField,
    private val adapter: CustomFieldAdapter,
    private val holder: CustomFieldAdapter.ViewHolder,
    private val entity: OrganizationEntity,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Matches by organizationUnitID, so every entry sharing the clicked entity's ID is
        // removed.
        list.removeIf { isSameOrganization(entity, it) }
        field.customFieldValue = Gson().toJson(list)
        adapter.notifyItemChanged(holder.adapterPosition)
        adapter.adapterCallback.removeOrganization(field, holder.adapterPosition)
    }

    companion object {
        private fun isSameOrganization(a: OrganizationEntity, b: OrganizationEntity): Boolean {
            return b.organizationUnitID == a.organizationUnitID
        }
    }
}
