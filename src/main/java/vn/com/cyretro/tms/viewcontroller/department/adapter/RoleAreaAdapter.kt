/*
 * Shows RoleAreaEntity rows as single-choice radio options with a description, and reports the
 * picked role through ItemListener. binData stores each row's position in the root layout's tag. A
 * single shared click listener reads that tag back, clears isCheck on all data and checks the
 * clicked entity. It then refreshes the list and calls onClickItem.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RoleAreaEntity

class RoleAreaAdapter(context: Context, private val listener: ItemListener) : BaseListAdapter<RoleAreaEntity, RoleAreaAdapter.ViewHolder>(context) {
    /**
     * One listener instance serves every row; it finds the clicked entity by position rather than
     * by capturing it.
     */
    private var clickListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
            mData.forEach {
                it.isCheck = false
            }
            // The tag holds the position that binData set. If a row was never bound, the cast
            // fails and the catch below handles the exception.
            val data = getItem(it.tag as Int)
            data.isCheck = true
            // Rebinds all rows so each radio button's isChecked matches the new isCheck values.
            notifyDataSetChanged()
            listener.onClickItem(data)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_role_area, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            // The listener is attached on every bind, after binData has stored this position in
            // lnRoot's tag.
            holder.lnRoot.setOnClickListener(clickListener)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    class ViewHolder(itemView: View) : BaseViewHolder<RoleAreaEntity>(itemView) {
        lateinit var rabSelect: AppCompatRadioButton
        lateinit var tvDescription: TextView
        lateinit var lnRoot: LinearLayout

        /**
         * Views are looked up once per holder. If a lookup fails, the catch handles it and later
         * access to that lateinit field throws.
         */
        override fun findViewByID(itemView: View) {
            try {
                lnRoot=itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnRoot)
                rabSelect = itemView.findViewById(R.id.rabSelect)
                tvDescription = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDescription)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun binData(entity: RoleAreaEntity, position: Int) {
            try {
                // The radio state comes only from the entity, so the UI follows the data model,
                // not the user's last tap.
                rabSelect.isChecked = entity.isCheck
                rabSelect.text = entity.roleName
                tvDescription.text = entity.description
                // The click listener reads this position to find the entity.
                lnRoot.tag = position
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }

    /**
     * The host implements this interface to receive the role the user just chose.
     */
    interface ItemListener {
        fun onClickItem(entity: RoleAreaEntity)
    }

}
