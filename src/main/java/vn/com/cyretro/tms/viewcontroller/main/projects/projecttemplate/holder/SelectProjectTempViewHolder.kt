/*
 * Renders a selectable project-template row in a MultiType list, and each row can expand into a
 * nested list of its tasks drawn by the same binder. onBindViewHolder fills the row through
 * Holder.bindData and wires the click. Ordinary rows toggle isSelect, report to consumer and
 * refresh the whole adapter, while TaskRemind rows hand off to consumerChild instead. Each Holder
 * owns a nested binder and adapter, passes the outer consumer down, and installs a consumerChild
 * that blocks selecting the reminder while the assignee or finish-date task is unselected.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter

import kotlinx.android.synthetic.main.item_select_project_temp.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.EProjectTemp
import vn.com.cyretro.tms.entity.project.ETaskTemp
import vn.com.cyretro.tms.entity.project.SelectProjectTempEntity

class SelectProjectTempViewHolder : ItemViewBinder<SelectProjectTempEntity, SelectProjectTempViewHolder.Holder>() {

    /**
     * Called after a non-reminder row toggles; nested rows reach the outer consumer through the
     * lambda Holder installs on its own binder.
     */
    var consumer: ((SelectProjectTempEntity) -> Unit)? = null

    /**
     * Only TaskRemind rows use this, and the click does no toggling of its own, so selection
     * changes only if this lambda makes them.
     */
    var consumerChild: ((SelectProjectTempEntity) -> Unit)? = null

    override fun onBindViewHolder(holder: Holder, item: SelectProjectTempEntity) {
        try {
            holder.bindData(item, consumer)
            holder.itemView.setOnClickListener {
                if (item.codeTask == ETaskTemp.TaskRemind) {
                    consumerChild?.invoke(item)
                } else {
                    // A null isSelect counts as false, so the first click selects the row.
                    item.isSelect = !(item.isSelect ?: false)
                    consumer?.invoke(item)
                    // Rebinds every row so the check icon, text colour and nested list visibility
                    // follow the new isSelect.
                    adapter.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_select_project_temp, parent, false))

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // One binder per holder, so the consumerChild closure set in bindData captures this row's
        // own taskList.
        private val selectProjectTempViewHolder: SelectProjectTempViewHolder =
            SelectProjectTempViewHolder()

        val adapterChild = MultiTypeAdapter()
        fun bindData(
            item: SelectProjectTempEntity,
            consumer: ((SelectProjectTempEntity) -> Unit)?
        ) {
            try {
                itemView.apply {
                    // These project codes and TaskBaseDetail rows are disabled with a dimmed check
                    // whatever isEnable says; the rest follow isEnable.
                    if (item.codeProject == EProjectTemp.Setting || item.codeProject == EProjectTemp.Kanbans
                        || item.codeProject == EProjectTemp.Roles || item.codeTask == ETaskTemp.TaskBaseDetail
                    ) {
                        this@Holder.itemView.isEnabled = false
                        ivCheck.alpha = 0.5f
                    } else {
                        this@Holder.itemView.isEnabled = item.isEnable
                        ivCheck.alpha = if (item.isEnable) 1f else 0.5f
                    }

                    tvContent.text = item.displayName
                    ivCheck.visibility = if (item.isSelect == true) View.VISIBLE else View.GONE
                    tvContent.setTextColor(ContextCompat.getColor(context,if(item.isSelect==true)R.color.textBlue else R.color.textBlack))

                    rvData.layoutManager = LinearLayoutManager(context)
                    rvData.setHasFixedSize(true)
                    val taskList = item.taskList ?: arrayListOf()

                    adapterChild.register(
                        SelectProjectTempEntity::class.java,
                        selectProjectTempViewHolder
                    )
                    selectProjectTempViewHolder.consumerChild = consumerChild@{
                        // For example, an unselected reminder with an unselected assignee task
                        // gets a toast and stays unselected; if no assignee task exists,
                        // firstOrNull gives null and that check is skipped. A null isSelect goes
                        // to the else branch and becomes false.
                        if (it.isSelect == false) {
                            if (taskList.firstOrNull { task -> task.codeTask == ETaskTemp.TaskAssignee }?.isSelect == false) {
                                MISACommon.showToastError(context, context.getString(R.string.validate_assignee_temp))
                                return@consumerChild
                            }
                            if (taskList.firstOrNull { task -> task.codeTask == ETaskTemp.TaskFinishDate }?.isSelect == false) {
                                MISACommon.showToastError(context, context.getString(R.string.validate_finish_date_temp))
                                return@consumerChild
                            }
                            it.isSelect = !(it.isSelect ?: false)
                            adapterChild.notifyDataSetChanged()
                        } else {
                            it.isSelect = false
                            adapterChild.notifyDataSetChanged()
                        }

                    }
                    // Forwards nested toggles to the consumer passed in from the parent binder.
                    selectProjectTempViewHolder.consumer = {
                        consumer?.invoke(it)
                    }
                    adapterChild.items = taskList
                    rvData.adapter = adapterChild
                    // The nested task list shows only while the parent row is selected.
                    rvData.visibility = if (item.isSelect == true) View.VISIBLE else View.GONE
                }
            } catch (ex: java.lang.Exception) {
                MISACommon.handleException(ex)
            }

        }

    }
}
