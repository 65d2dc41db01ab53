/*
 * Binds a DepartmentEntity into an item_setting_display row: the department name and a checked or
 * unchecked icon taken from isSelected. Clicks on the whole row go to a
 * DepartmentSelectionClickListener built from the item and this binder, which keeps the consumer
 * callback. Exceptions during binding go to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.department

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.item_setting_display.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DepartmentEntity
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

class SettingDepartmentViewBinder(val consumer: (DepartmentEntity) -> Unit) :
    ItemViewBinder<DepartmentEntity, SettingDepartmentViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: DepartmentEntity) {
        try {
            with(holder.itemView) {
                tvSettingTitleName.text = item.departmentName
                // The checkbox is shown on every bind, and isSelected null counts as unchecked.
                ivItemChecked.visible()
                ivItemChecked.setImageResource(
                    if (item.isSelected == true) R.drawable.ic_checklist_checked_v2
                    else R.drawable.ic_checklist_uncheck
                )
                // The listener is attached to the whole row view, so a tap anywhere on the row
                // counts, and each bind replaces the previous item's listener.
                onClick(
                    DepartmentSelectionClickListener(
                        item,
                        this@SettingDepartmentViewBinder
                    )
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_setting_display, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
