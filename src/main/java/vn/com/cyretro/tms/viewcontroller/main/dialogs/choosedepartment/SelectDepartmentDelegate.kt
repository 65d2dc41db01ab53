/*
 * Binds department rows for a picker list built on MultiType's ItemViewBinder. Each row shows the
 * department name, in blue when it matches the reference department or holds it as a direct child,
 * and in black otherwise. The reference is parentDepartment when that is set, and
 * currentDepartment otherwise. Both are vars, so the host can change them before the list is bound
 * again. Tapping the row sends the item to consumer, and tapping the forward arrow sends it to
 * selectDepartment.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick

class SelectDepartmentDelegate(
    var currentDepartment: DataDepartmentEntity?,
    var parentDepartment: DataDepartmentEntity?,
    var consumer: (DataDepartmentEntity) -> Unit,
    var selectDepartment: (DataDepartmentEntity) -> Unit
) : ItemViewBinder<DataDepartmentEntity, SelectDepartmentDelegate.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val root = inflater.inflate(R.layout.item_choose_department, parent, false)
        return Holder(root)
    }

    override fun onBindViewHolder(holder: Holder, item: DataDepartmentEntity) {
        try {
            val context = holder.itemView.context

            when {
                // A non-null parentDepartment takes precedence, so currentDepartment is ignored
                // whenever a parent is set.
                parentDepartment != null -> {
                    when {
                        // Two null ids count as a match, so an item without an id is highlighted
                        // when the reference also has none.
                        parentDepartment?.departmentID == null && item.departmentID == null -> {
                            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                                .setTextColor(ContextCompat.getColor(context, R.color.textBlue))
                        }

                        // Only the item's direct children are searched. If the reference sits two
                        // levels down, this branch misses it and the row stays black unless the
                        // ids match below.
                        item.listDepartments?.firstOrNull { it.departmentID == parentDepartment?.departmentID } != null -> {
                            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                                .setTextColor(ContextCompat.getColor(context, R.color.textBlue))
                        }

                        // Null ids on both sides were already handled above, so this branch in
                        // practice catches equal ids that are not null.
                        parentDepartment?.departmentID == item.departmentID
                        -> {
                            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                                .setTextColor(ContextCompat.getColor(context, R.color.textBlue))
                        }

                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                                .setTextColor(ContextCompat.getColor(context, R.color.textBlack))
                        }
                    }
                }

                else -> {
                    when {
                        // Uses the same three-step match as the parent branch, with
                        // currentDepartment as the reference.
                        currentDepartment?.departmentID == null && item.departmentID == null -> {
                            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                                .setTextColor(ContextCompat.getColor(context, R.color.textBlue))
                        }

                        item.listDepartments?.firstOrNull { it.departmentID == currentDepartment?.departmentID } != null -> {
                            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                                .setTextColor(ContextCompat.getColor(context, R.color.textBlue))
                        }

                        currentDepartment?.departmentID == item.departmentID -> {
                            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                                .setTextColor(ContextCompat.getColor(context, R.color.textBlue))
                        }

                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                                .setTextColor(ContextCompat.getColor(context, R.color.textBlack))
                        }
                    }
                }
            }
            when {
                // An item without an id never gets the arrow, even if it has children.
                item.departmentID == null -> {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivForward).gone()
                }

                else -> {
                    // The arrow needs a non-empty child list. A null list or an empty list both
                    // hide it, so only drillable items offer the forward tap.
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivForward).visibility =
                        if (item.listDepartments?.isNotEmpty() == true)
                            View.VISIBLE
                        else
                            View.GONE
                }
            }

            // Limits the name to two lines with a trailing ellipsis, so long names keep rows at a
            // bounded height.
            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName).apply {
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                text = item.departmentName
            }
            // Listeners are set again on every bind because holders are recycled. Each closure
            // captures the item currently bound, not the one from an earlier bind.
            holder.itemView.onClick {
                consumer.invoke(item)
            }

            holder.itemView.findViewById<AppCompatImageView>(R.id.ivForward).onClick {
                selectDepartment.invoke(item)
            }
        } catch (e: Exception) {
            // If any step above throws, the exception goes to the shared handler and the row may
            // be left partly bound, for example with its colour set but old text.
            MISACommon.handleException(e)
        }
    }

    /**
     * The holder keeps no view references, so every bind looks up its views with findViewById.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
