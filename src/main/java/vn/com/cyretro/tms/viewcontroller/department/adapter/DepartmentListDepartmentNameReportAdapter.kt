/*
 * Lists departments by name, each with the child-department icon, and passes the tapped row's
 * entity to an optional consumer. Unlike a holder that caches its views, onBindViewHolder looks up
 * the name and icon views on the row on every bind. The holder's lookup and bind overrides do
 * nothing.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.extension.onClick

class DepartmentListDepartmentNameReportAdapter: BaseListAdapter<DataDepartmentEntity, DepartmentListDepartmentNameReportAdapter.ViewHolder> {

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    /**
     * Receives the tapped row's entity; when null, taps are ignored.
     */
    var consumer:  ((DataDepartmentEntity) -> Unit)? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_department_list_project_name, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {

            val item = this.mData[position]
            // The views are found on each bind because the holder keeps no references; both ids
            // must exist in item_department_list_project_name.
            holder.itemView.apply {
                findViewById<TextView>(R.id.tvProjectName).text = item.departmentName
                val drawable: Drawable? =
                    ContextCompat.getDrawable(context, R.drawable.ic_child_department)
                findViewById<AppCompatImageView>(R.id.ivProjectIcon).background = drawable
                // Set again on every bind with the current item, so a recycled row reports what it
                // now displays.
                onClick {
                    consumer?.invoke(item)
                }
            }
        } catch (e: Exception) {
            // The handler call is guarded as well, and an exception thrown by the handler itself
            // is passed to it once more.
            try {
                MISACommon.handleException(e)
            } catch (e1: Exception) {
                MISACommon.handleException(e1)
            }
        }
    }

    constructor(context: Context, consumer: ((DataDepartmentEntity) -> Unit)? = null) : super(context) {
        this.consumer = consumer
        }

    /**
     * The overrides are empty because the adapter binds each row directly through itemView.
     */
    class ViewHolder(itemView: View) : BaseViewHolder<DataDepartmentEntity>(itemView) {
        override fun findViewByID(itemView: View) {

        }

        override fun binData(entity: DataDepartmentEntity, position: Int) {

        }
    }
}
