/*
 * Renders option rows as text with a check mark, toggles a row's selection on tap, and passes the
 * tapped entity to onClickItem. Each row's dueDate string holds an enum constant name.
 * onBindViewHolder turns that name into display text through ETaskStatus, EDueDate or EStatus,
 * depending on two flags. A selected row is drawn blue with its check visible. onClickItem must be
 * assigned before any row is tapped.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.duedate.adapter

import android.content.Context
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
import vn.com.cyretro.tms.entity.enums.EDueDate
import vn.com.cyretro.tms.entity.kanban.DueDateEntity
import vn.com.cyretro.tms.entity.kanban.EStatus
import vn.com.cyretro.tms.entity.kanban.ETaskStatus

class DueDateAdapter(context: Context) :
    BaseListAdapter<DueDateEntity, DueDateAdapter.DueDateViewHolder>(context) {
    /**
     * When true, rows are labelled as ETaskStatus values whatever isDueDateAdapter says.
     */
    var isStatusActive = false
    /**
     * Also decides whether deselecting a row resets its dueDate to NONE.
     */
    var isDueDateAdapter = true

    lateinit var onClickItem: OnClickItem

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    override fun onBindViewHolder(viewHolder: DueDateViewHolder, position: Int) {
        try {
            val entity = mData[position]
            viewHolder.binData(entity, isDueDateAdapter)
            viewHolder.itemView.setOnClickListener {
                // Only this row is toggled and the others keep their flags, so several rows can
                // end up selected unless the listener closes the list.
                entity.isSelect = !entity.isSelect
                if (isDueDateAdapter) {
                    if (!entity.isSelect)
                        // Overwrites the stored value itself, so the listener receives NONE for a
                        // deselect; for example, tapping a selected THIS_WEEK row sends NONE.
                        entity.dueDate = EDueDate.NONE.name
                }
                // Redraws every row so colour and check mark follow the new flag before the
                // listener runs.
                notifyDataSetChanged()
                onClickItem.onClickItem(entity, position)
            }
            // valueOf throws for a name missing from the chosen enum, and the catch below then
            // skips the rest of this bind, including the text colour.
            if (isStatusActive) {
                viewHolder.tvTitle.setText(
                    ETaskStatus.valueOf(entity.dueDate).getStringStatus(context)
                )
            } else {
                viewHolder.tvTitle.setText(
                    if (isDueDateAdapter) EDueDate.valueOf(entity.dueDate).getDate(
                        context
                    ) else EStatus.valueOf(entity.dueDate).getStringStatus(context)
                )
            }

            viewHolder.tvTitle.setTextColor(
                if (entity.isSelect)
                    ContextCompat.getColor(context, R.color.textBlue)
                else
                    ContextCompat.getColor(context, R.color.textBlack)
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DueDateViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_bottom_sheet_text_with_check, viewGroup, false)
        return DueDateViewHolder(view)
    }


    class DueDateViewHolder(itemView: View) : BaseViewHolder<DueDateEntity>(itemView) {
        lateinit var tvTitle: TextView
        lateinit var ivCheck: AppCompatImageView

        override fun findViewByID(itemView: View) {
            try {
                tvTitle = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvTitle)
                ivCheck = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivCheck)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: DueDateEntity, position: Int) {
            TODO("not implemented")
        }

        fun binData(entity: DueDateEntity, isDueDateAdapter: Boolean) {
            try {
                // GONE rather than INVISIBLE, so unselected rows leave no space for the icon.
                ivCheck.visibility = if (entity.isSelect) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

    }

    interface OnClickItem {
        fun onClickItem(entity: DueDateEntity, position: Int)
    }
}
