/*
 * Binds plain String items into the member-in-department list as header rows. onCreateViewHolder
 * inflates item_header_member_in_depart, and onBindViewHolder passes the string and its position
 * from getPosition to ViewHolder.binData. binData writes the string into the tv TextView and does
 * nothing with the position.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder

class HeaderBinder: ItemViewBinder<String, HeaderBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.binData(item,getPosition(holder))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_header_member_in_depart,parent,false))
    }

    class ViewHolder(itemView:View) : BaseViewHolder<String>(itemView){
        /**
         * Assigned in findViewByID; binData writes to it, so it must be set before any bind.
         */
        lateinit var tv: TextView
        override fun findViewByID(itemView: View) {
            tv = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tv)
        }

        override fun binData(entity: String, position: Int) {
            tv.text = entity
        }
    }
}
