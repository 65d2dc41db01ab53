/*
 * Shows one row per kanban column: a coloured header with title, task count, a collapse arrow or
 * select checkbox and a more icon, above a nested list of that column's tasks. onCreateViewHolder
 * inflates header_list_item, and onBindViewHolder calls the holder's binData for the header
 * visuals, then builds a new ListTaskTodayAdapter and click handlers on every bind. Selection and
 * collapse state live on each KanbansItem and its tasks, so rebinding a row redraws from that
 * state. fragmentManager and onClickItem must be assigned before rows bind, or the bind fails
 * inside its try and goes to handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter

/**
 * Mô tả : HeaderListAdapter to hien thi danh sach cac trang thai (header) trong tuboard
 */
class HeaderListAdapter(context: Context, var consumerSelect:(()->Unit)?,private val listener:ListTaskTodayAdapter.ItemListener,internal val taskSelect: (() -> Unit)?) :
    BaseListAdapter<KanbansItem, HeaderListAdapter.HeaderListViewHolder>(context) {
    override fun getFilter(): Filter {
        TODO("not implemented")
    }


    /**
     * Called with the column when its load-more area is tapped.
     */
    var consumer: ((KanbansItem) -> Unit)? = null

    lateinit var fragmentManager: FragmentManager
    lateinit var onClickItem: OnClickItem

    /**
     * Receives the tapped more icon and its column; that icon is shown only when the user has
     * EditProject permission on the column's project.
     */
    interface OnClickItem {
        fun onClickItem(view: View, entity: KanbansItem)
    }

    class HeaderListViewHolder(itemView: View) : BaseViewHolder<KanbansItem>(itemView) {
        //khai bao bien
        lateinit var tvTitle: TextView
        lateinit var tvSumTask: TextView
        lateinit var rcvItem: RecyclerView
        lateinit var ivDropDown: AppCompatImageView
        lateinit var ivSelect: AppCompatImageView
        lateinit var ivMore: AppCompatImageView
        lateinit var rlHeader: RelativeLayout
        lateinit var rlMore: RelativeLayout
        lateinit var vLine: View

        /**
         * Looks up the header, nested list and footer views; any failure is passed to
         * handleException instead of crashing the bind.
         */
        override fun findViewByID(itemView: View) {
            try {
                ivDropDown = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivDropDown)
                ivSelect = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivSelect)
                tvTitle = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvTitle)
                ivMore = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivMore)
                rcvItem = itemView.findViewById(R.id.rcvItem)
                rlHeader = itemView.findViewById(R.id.rlHeader)
                rlMore = itemView.findViewById(R.id.rlMore)
                vLine = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.vLine)
                tvSumTask = itemView.findViewById(R.id.tvSumTask)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: KanbansItem, position: Int) {
            try {
                tvTitle.text = entity.columnName
                rcvItem.layoutManager = LinearLayoutManager(context)
                rcvItem.setHasFixedSize(true)
                // isDropdown true means collapsed: the task list is hidden and the arrow sits at 0
                // degrees, otherwise the list shows and the arrow turns -180.
                rcvItem.visibility = when (entity.isDropdown) {
                    true -> View.GONE
                    else -> View.VISIBLE
                }
                // Visibility depends on the loaded tasks, but the text uses totalTaskInKanban
                // capped at 99, e.g. 150 shows "(99+)" and 12 shows "(12)"; a value that does not
                // parse as an Int falls to the catch.
                tvSumTask.visibility =
                    if (entity.tasks?.isNotEmpty() == true) View.VISIBLE else View.GONE
                tvSumTask.text =
                    String.format(
                        "(%s)",
                        if (entity.totalTaskInKanban != null && entity.totalTaskInKanban.toString().toInt() > 99) {
                            "99+"
                        } else {
                            entity.totalTaskInKanban
                        }
                    )

                ivDropDown.setColorFilter(ContextCompat.getColor(context,R.color.white))
                ivDropDown.rotation = when (entity.isDropdown) {
                    true -> 0f
                    else -> -180f
                }
                // Select mode swaps the collapse arrow for the checkbox.
                if (entity.isShowSelect) {
                    ivDropDown.visibility = View.GONE
                    ivSelect.visibility = View.VISIBLE
                } else {
                    ivDropDown.visibility = View.VISIBLE
                    ivSelect.visibility = View.GONE
                }
                // Titles over 25 characters are bounded to the screen width minus the _145sdp
                // dimension.
                if ((entity.columnName?.length ?: 0) > 25) {
                    tvTitle.maxWidth = MISACommon.getScreenWidth(context) - context.resources.getDimensionPixelOffset(R.dimen._145sdp)
                }
                // Select mode inverts the colours: white header with headerColor text, otherwise
                // headerColor background with white text; an unparsable headerColor throws and is
                // caught.
                rlHeader.setBackgroundColor(if(entity.isShowSelect) Color.parseColor("#ffffff") else Color.parseColor(entity.headerColor))
                tvTitle.setTextColor(if(!entity.isShowSelect) Color.parseColor("#ffffff") else Color.parseColor(entity.headerColor))
                tvSumTask.setTextColor(if(!entity.isShowSelect) Color.parseColor("#ffffff") else Color.parseColor(entity.headerColor))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HeaderListViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.header_list_item, viewGroup, false)
        return HeaderListViewHolder(view)

    }

    override fun onBindViewHolder(holder: HeaderListViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            holder.ivMore.visibility =
                if (MISACommon.hasProjectPermission(item.projectID, ProjectPermissionEnum.EditProject)) View.VISIBLE else View.GONE
            // Declared before assignment so the callback lambda can refer to the adapter it is
            // passed to.
            lateinit var adapter : ListTaskTodayAdapter
            // After a task toggles, the column counts as selected only when it has tasks and none
            // is unselected, e.g. three tasks all selected gives true, while one unselected or an
            // empty list gives false; then the host is told and the row rebinds.
            adapter = ListTaskTodayAdapter(context, fragmentManager, listener,item.isShowSelect, consumerSelectTask = {
            item.isSelect = !(adapter.getData()?.isNotEmpty() == true && adapter.getData()?.find { !it.isSelect } != null)
                taskSelect?.invoke()
                notifyItemChanged(position)})
            val tasks = item.tasks
            adapter.setNewData(tasks)
            // The divider appears only when the column holds at least one task.
            if((tasks?.size?:0)>0){
                holder.vLine.visibility = View.VISIBLE
            }else{
                holder.vLine.visibility = View.GONE
            }
          holder.rcvItem.adapter = adapter
            if(item.isSelect){
                holder.ivSelect.setImageResource(R.drawable.ic_checklist_checked_v2)
            }else{
                holder.ivSelect.setImageResource(R.drawable.ic_checklist_uncheck)
            }
            // The header checkbox flips the column and copies the new value to every task, then
            // refreshes the nested list and this row before calling consumerSelect.
            holder.ivSelect.onClick {
                item.isSelect = !item.isSelect
                item.tasks?.forEach {
                    it?.isSelect = item.isSelect
                }
                adapter.notifyDataSetChanged()
                notifyItemChanged(position)
                consumerSelect?.invoke()
            }
            holder.ivDropDown.onClick (ToggleDropdownTransitionListener(item, holder, this))
            holder.rlHeader.onClick(ToggleDropdownListener(item, this))
            holder.ivMore.onClick { onClickItem.onClickItem(it, item) }
            // A collapsed column always hides the load-more footer; an expanded one shows it only
            // when isLoadMore is true.
            if (item.isDropdown == true) {
                holder.rlMore.visibility = View.GONE
            } else {
                holder.rlMore.visibility = if (item.isLoadMore == true) View.VISIBLE else View.GONE
            }
            holder.rlMore.onClick { consumer?.invoke(item) }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
