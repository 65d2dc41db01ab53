/*
 * Binds department rows in a multitype RecyclerView list in one of two modes chosen by
 * isDepartment. In department mode the row shows a checkbox and a forward arrow when it has
 * sub-departments. Tapping a leaf toggles its selection, while tapping a parent hands it to
 * consumer. In the other mode the checkbox is hidden and every row tap goes to consumer. The text
 * turns blue when the item or selected entries nested below it are selected, found through
 * isHighLight and forHighLight. Selection is changed in place on the entity, the whole adapter is
 * redrawn and only then is selectDepartment told.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_child_department_v2.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.extension.hide
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

class DepartmentReportViewBinder(
    val isDepartment: Boolean = false,
    val consumer: (DataDepartmentEntity) -> Unit,
    var selectDepartment: ((DataDepartmentEntity) -> Unit)? = null
) : ItemViewBinder<DataDepartmentEntity, DepartmentReportViewBinder.Holder>() {

    /**
     * Looks two levels down. It returns true as soon as any child has a selected sub-department or
     * a selected project. For example, item → A → B with B selected gives true.
     */
    fun forHighLight(item: DataDepartmentEntity): Boolean {
        item.listDepartments?.forEach { itemChild ->
            if (itemChild.listDepartments?.any { itemChild2 -> itemChild2.isSelected == true } == true) {
                return true
            }
            if (itemChild.listProject?.any { it?.isSelected == true } == true) {
                return true
            }
        }
        return false
    }

    /**
     * Covers grandchildren and their projects, then uses forHighLight for one level deeper, and
     * finally the item's own projects. It does not check the direct children's own flags, which
     * onBindViewHolder checks itself. An item with no sub-departments returns false even if its
     * projects are selected.
     */
    fun isHighLight(item: DataDepartmentEntity): Boolean {
        if (item.listDepartments.isNullOrEmpty().not()) {
            item.listDepartments?.forEach { listDepartment ->
                if (listDepartment.listDepartments?.any { it.isSelected == true } == true) {
                    return true
                }
                if (listDepartment.listProject?.any { it?.isSelected == true } == true) {
                    return true
                }
                if (forHighLight(listDepartment)) {
                    return true
                }
            }
            if (item.listProject?.any { it?.isSelected == true } == true) {
                return true
            }
        }
        return false
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Holder, item: DataDepartmentEntity) {
        try {
            with(holder.itemView) {
                if (isDepartment.not()) {
                    ivItemCheckedV2.hide()
                } else {
                    ivItemCheckedV2.visible()
                }
                // Clears any image left on a recycled holder before the fixed background is set.
                ivProjectAvatarV2.setImageResource(0)
                ivProjectAvatarV2.setBackgroundResource(R.drawable.ic_child_department)
                if (isDepartment) {
                    ivNavForward.visibility =
                        if (item.listDepartments.isNullOrEmpty()) View.GONE else View.VISIBLE
                    tvSettingWidgetNameV2.setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (item.isSelected == true || item.listDepartments?.any { it.isSelected == true } == true) {
                                if (item.listDepartments.isNullOrEmpty()) R.color.textBlack else R.color.textBlue
                            } else R.color.textBlack
                        )
                    )
                } else {
                    // Any selection within the checked depth, or a selected direct child or
                    // project, makes the row blue.
                    val isHighLight = isHighLight(item)
                    tvSettingWidgetNameV2.setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (isHighLight || item.isSelected == true || item.listDepartments?.any { it.isSelected == true } == true
                                || item.listProject?.any { it?.isSelected == true } == true
                            ) R.color.textBlue
                            else R.color.textBlack
                        )
                    )
                    ivNavForward.visible()
                }
                ivItemCheckedV2.onClick {
                    // A null flag counts as unselected, so the first tap sets it to true. The full
                    // refresh is needed because parent rows derive their colour from this child's
                    // state.
                    item.isSelected = item.isSelected != true
                    adapter.notifyDataSetChanged()
                    selectDepartment?.invoke(
                        item
                    )
                }
                ivItemCheckedV2.setImageResource(
                    if (item.isSelected == true) R.drawable.ic_checklist_checked_v2 else R.drawable.ic_checklist_uncheck
                )
                // The margin is changed on the existing params object and assigned back below, so
                // the view lays out again with the new indent.
                val params = (ivItemCheckedV2.layoutParams as LinearLayout.LayoutParams)
                if (isDepartment) {
                    params.marginStart = resources.getDimensionPixelOffset(R.dimen._36sdp)
                } else {
                    params.marginStart = resources.getDimensionPixelOffset(R.dimen._16sdp)
                }
                tvSettingWidgetNameV2.text = item.departmentName
                ivItemCheckedV2.layoutParams = params
                // In department mode, parents open their children through consumer and leaves
                // toggle like the checkbox does.
                this.onClick {
                    if (isDepartment) {
                        if (item.listDepartments.isNullOrEmpty().not()) {
                            consumer(
                                item
                            )
                        } else {
                            item.isSelected = item.isSelected != true
                            adapter.notifyDataSetChanged()
                            selectDepartment?.invoke(
                                item
                            )
                        }
                    } else {
                        consumer(
                            item
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // A failure while binding is handed to the shared handler instead of crashing the
            // list, so the row may stay partly bound.
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return Holder(inflater.inflate(R.layout.item_child_department_v2, parent, false))
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
