/*
 * Click handler for an organization custom field. If the task data does not allow editing this
 * field, it shows a permission warning. Otherwise it passes the field and the row's current
 * adapter position to the adapter callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.view.View
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.CustomField

class OrganizationClickListener(
    private val field: CustomField,
    private val adapter: CustomFieldAdapter,
    private val holder: CustomFieldAdapter.ViewHolder,
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (!MISACommon.checkPerEditCustomFieldInTask(
                field, adapter.taskData
            )
        ) {
            adapter.adapterCallback.showPermissionWarning()
        } else {
            adapter.adapterCallback.clickOrganization(field, holder.adapterPosition)
        }
    }
}
