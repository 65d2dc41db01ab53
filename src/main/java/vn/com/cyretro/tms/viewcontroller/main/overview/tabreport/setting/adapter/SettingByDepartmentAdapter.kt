/*
 * Shows departments as rows, each with a switch bound to the department's isSelected flag. Binding
 * first sets the switch from the entity, then wires both a row tap and a switch change to write
 * the new state back into that same entity and pass it to the consumer. Entities are changed in
 * place, so the caller's list always holds the current selections.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.suke.widget.SwitchButton

import java.util.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.extension.gone

class SettingByDepartmentAdapter(
    val context: Context,
    var mListItem: ArrayList<DataDepartmentEntity>?,
    val consumer: ((data: DataDepartmentEntity?) -> Unit)
) : RecyclerView.Adapter<SettingByDepartmentAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null list simply shows no rows.
        return mListItem?.size ?: 0

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_child_department, parent, false
        )
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = mListItem?.get(position)
            holder.itemView.apply {
                // The old listener is removed before setting isChecked, so a recycled holder does
                // not report the previous row's item while this one is bound.
                findViewById<SwitchButton>(R.id.swSettingShowOrHide)
                    .setOnCheckedChangeListener(null)
                findViewById<SwitchButton>(R.id.swSettingShowOrHide)
                    .isChecked = item?.isSelected == true
                findViewById<AppCompatImageView>(R.id.ivItemChecked)
                    .setImageResource(if (item?.isSelected == true) R.drawable.ic_checklist_checked_v2 else R.drawable.ic_checklist_uncheck)

                //Title widget
                findViewById<TextView>(R.id.tvSettingWidgetName).text = item?.departmentName

                //Layout va tieu de
                findViewById<LinearLayout>(R.id.lnSettingWidget)
                    .setOnClickListener {
                        MISACommon.disableView(it)
                        // A tap anywhere on the row flips the switch, and the item then takes its
                        // state from the switch, so both stay equal.
                        findViewById<SwitchButton>(R.id.swSettingShowOrHide)
                            .isChecked = !findViewById<SwitchButton>(R.id.swSettingShowOrHide).isChecked
                        item?.isSelected =
                            findViewById<SwitchButton>(R.id.swSettingShowOrHide).isChecked

                        findViewById<AppCompatImageView>(R.id.ivItemChecked)
                                .setImageResource(if (item?.isSelected == true) R.drawable.ic_checklist_checked_v2 else R.drawable.ic_checklist_uncheck)

                        // The consumer gets the changed entity itself, not a copy.
                        consumer.invoke(item)
                    }

                // This listener is attached only after the initial state is set, so binding alone
                // never calls the consumer.
                findViewById<SwitchButton>(R.id.swSettingShowOrHide)
                    .setOnCheckedChangeListener { view, isChecked ->
                        item?.isSelected = isChecked
                        consumer.invoke(item)
                    }
                findViewById<AppCompatImageView>(R.id.ivItemChecked).gone()


                // Clearing the image removes any image left from a recycled row, so only the
                // background drawable shows.
                findViewById<AppCompatImageView>(R.id.ivProjectAvatar)
                    .setImageResource(0)
                findViewById<AppCompatImageView>(R.id.ivProjectAvatar)
                    .setBackgroundResource(R.drawable.ic_child_department)
            }
        } catch (e: Exception) {
            // A failure while binding goes to the shared handler and can leave the row partly
            // bound.
            MISACommon.handleException(e)
        }
    }
}
