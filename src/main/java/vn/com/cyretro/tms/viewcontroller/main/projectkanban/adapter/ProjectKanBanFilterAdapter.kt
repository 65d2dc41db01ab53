/*
 * Shows a list of Kanban filter entries in a RecyclerView, choosing a row layout from each entry's
 * numeric type. Type 1 rows show a wrap-around set of removable tag chips and are built entirely
 * in onBindViewHolder. Every other type uses a title-and-detail row whose binData turns the
 * entry's body into display text through date ranges, status enums or a nested custom-field list.
 * Taps on whole rows go to the lateinit onClickItem listener, and taps inside custom-field lists
 * go to onClickItemCustomField. Removing a chip changes the entry's tag list in place and then
 * rebinds every row.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import java.util.Random
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.KanBanFilterEntity
import vn.com.cyretro.tms.entity.enums.EDueDate
import vn.com.cyretro.tms.entity.kanban.EStatus
import vn.com.cyretro.tms.entity.kanban.ETaskStatus
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * The list is held by reference, so callers can change it and then call a notify method. Removing
 * a chip also changes the entries in this list.
 */
class ProjectKanBanFilterAdapter(
    val context: Context,
    var listKanBanFilter: MutableList<KanBanFilterEntity>,
    var onClickItemCustomField: OnClickCustomFieldItem? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnClickItem {
        fun onClickItem(entity: KanBanFilterEntity, position: Int)
    }

    interface OnClickCustomFieldItem {
        fun onClickCustomFieldItem(entity: CustomFieldFilter? , position: Int)
    }

    /**
     * Must be assigned before any row is tapped. The click lambdas read it outside the try blocks,
     * so an unset value throws from the tap itself.
     */
    lateinit var onClickItem: OnClickItem
    override fun getItemCount(): Int {
        return listKanBanFilter.size
    }

    /**
     * The entry's type is used directly as the view type, so the type drives both the layout
     * chosen and the recycling pool. Types other than 0 and 1 each get their own pool, even though
     * they share a layout.
     */
    override fun getItemViewType(position: Int): Int {
        return listKanBanFilter[position].type
    }

    /**
     * Any exception thrown while binding is passed to MISACommon.handleException and not rethrown.
     * A row that fails part-way therefore stays in whatever state it had reached.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val entity = listKanBanFilter[position]
            when (getItemViewType(position)) {
                // plain filter row
                0 -> {
                    (holder as ProjectKanBanFilterViewHolder).binData(entity, position)
                    // The click lambda captures position at bind time. It stays correct only
                    // because every list change here goes through notifyDataSetChanged, which
                    // rebinds all rows.
                    holder.itemView.setOnClickListener {
                        onClickItem.onClickItem(entity, position)
                    }
                }

                // tag list row
                1 -> {
                    (holder as ProjectKanBanTagViewHolder).binData(entity, position)
                    holder.itemView.setOnClickListener {
                        onClickItem.onClickItem(entity, position)
                    }
                    holder.tvTitle.text = entity.title
                    holder.flexboxLayout.flexDirection = FlexDirection.ROW
                    // Holders are recycled, so chips from a previous binding must be cleared
                    // first. Without this, chips would pile up on every rebind.
                    holder.flexboxLayout.removeAllViews()
                    entity.listTag.forEach { taskTagEntity ->
                        val inflater = LayoutInflater.from(context)
                        val itemView = inflater.inflate(R.layout.item_tag_filter, null)
                        val tvTag = itemView.findViewById<TextView>(R.id.tvTag)
                        val cardTag = itemView.findViewById<CardView>(R.id.cardTag)
                        val ivCancel =
                            itemView.findViewById<AppCompatImageView>(R.id.ivCancelFilter)

                        ivCancel.visibility = View.VISIBLE
                        tvTag.text = taskTagEntity.tagName ?: ""


                        // A fallback colour is drawn at random on every bind. A tag with no usable
                        // tagColor can therefore change colour each time the row is rebound.
                        val colors = context.resources?.getIntArray(R.array.colorPickerColors)
                        val colorPosition =
                            colors!![Random().nextInt(colors.size)]

                        tvTag.setTextColor(Color.WHITE)
                        // A null tagColor uses the random colour through the elvis operator. A
                        // string that Color.parseColor cannot read throws IllegalArgumentException
                        // and also ends up with the random colour.
                        try {
                            cardTag.setCardBackgroundColor(taskTagEntity.tagColor?.let { it2 ->
                                Color.parseColor(
                                    it2
                                )
                            } ?: colorPosition)
                        } catch (ex: IllegalArgumentException) {
                            cardTag.setCardBackgroundColor(colorPosition)
                        }

                        // The chip removes its tag from the shared entity list, then rebinds the
                        // whole adapter. That rebind runs this loop again without the removed tag.
                        ivCancel.setOnClickListener {
                            entity.listTag.remove(taskTagEntity)
                            notifyDataSetChanged()
                        }

                        holder.flexboxLayout.addView(itemView)
                    }
                }

                else -> {
                    (holder as ProjectKanBanFilterViewHolder).binData(entity, position)
                    holder.itemView.setOnClickListener {
                        onClickItem.onClickItem(entity, position)
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Type 1 gets the tag layout; types 0 and any other value share the text-with-description
     * layout. Only the else branch passes onClickItemCustomField. Type 6 custom-field rows fall
     * into that branch, so their nested lists get the callback, while type 0 rows get null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_sheet_text_with_desc, parent, false)
                ProjectKanBanFilterViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_tag_kanban, parent, false)
                ProjectKanBanTagViewHolder(view)
            }

            else ->
                ProjectKanBanFilterViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_bottom_sheet_text_with_desc, parent, false),
                    onClickItemCustomField
                )

        }
    }

    /**
     * Holds the views of a title-and-detail row. A custom-field row can swap the plain detail for
     * a nested list.
     */
    class ProjectKanBanFilterViewHolder(itemView: View, var onClickItemCustomField:OnClickCustomFieldItem? = null) :
        BaseViewHolder<KanBanFilterEntity>(itemView) {
        lateinit var tvTitle: TextView
        lateinit var tvDetail: TextView
        lateinit var rlItem: RelativeLayout
        lateinit var ivRight: ImageView
        lateinit var rcvCustomField: RecyclerView
        lateinit var rlCustomFieldDetail: RelativeLayout

        /**
         * Looks up the row's child views. binData uses all of them, so they must be set before
         * binding, or the lateinit reads throw inside binData's catch.
         */
        override fun findViewByID(itemView: View) {
            try {
                tvTitle = itemView.findViewById(R.id.tvTitle)
                tvDetail = itemView.findViewById(R.id.tvDetail)
                rlItem = itemView.findViewById(R.id.rlItem)
                ivRight = itemView.findViewById(R.id.ivRight)
                rcvCustomField = itemView.findViewById(R.id.rcvCustomField)
                rlCustomFieldDetail = itemView.findViewById(R.id.rlCustomFieldDetail)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: KanBanFilterEntity, position: Int) {
            try {
                tvTitle.text = entity.title
                // Resets the nested custom-field area on every bind, because a recycled holder may
                // come from a custom-field row that left it visible.
                rlCustomFieldDetail.visibility = View.GONE
                when (entity.type) {
                    // date filters
                    3, 4, 5 -> {
                        // With the OPTION body, the first non-null range wins, checked in this
                        // order: dueDate, then createDate, then startDate. Each end is parsed from
                        // an ISO timestamp with offset and shown as dd/MM/yyyy, with the two ends
                        // joined by " - ". A null end is passed on as an empty string.
                        if (entity.body == EDueDate.OPTION.name) {
                            if (entity.dueDate != null) {
                                tvDetail.text = "${
                                    DateTimeUtil.convertDateToString(
                                        DateTimeUtil.convertStringToDate(
                                            entity.dueDate?.startDate ?: "",
                                            null,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                        ), "dd/MM/yyyy"
                                    )
                                } - ${
                                    DateTimeUtil.convertDateToString(
                                        DateTimeUtil.convertStringToDate(
                                            entity.dueDate?.endDate ?: "",
                                            null,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                        ),
                                        "dd/MM/yyyy"
                                    )
                                }"
                            } else if (entity.createDate != null) {
                                tvDetail.text = "${
                                    DateTimeUtil.convertDateToString(
                                        DateTimeUtil.convertStringToDate(
                                            entity.createDate?.startDate ?: "",
                                            null,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                        ), "dd/MM/yyyy"
                                    )
                                } - ${
                                    DateTimeUtil.convertDateToString(
                                        DateTimeUtil.convertStringToDate(
                                            entity.createDate?.endDate ?: "",
                                            null,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                        ),
                                        "dd/MM/yyyy"
                                    )
                                }"
                            } else if (entity.startDate != null) {
                                tvDetail.text = "${
                                    DateTimeUtil.convertDateToString(
                                        DateTimeUtil.convertStringToDate(
                                            entity.startDate?.startDate ?: "",
                                            null,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                        ), "dd/MM/yyyy"
                                    )
                                } - ${
                                    DateTimeUtil.convertDateToString(
                                        DateTimeUtil.convertStringToDate(
                                            entity.startDate?.endDate ?: "",
                                            null,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                                        ),
                                        "dd/MM/yyyy"
                                    )
                                }"
                            } else {
                                // OPTION was chosen but no range is set, so the detail falls back
                                // to the enum's own label.
                                tvDetail.text = EDueDate.valueOf(entity.body).getDate(context)
                            }
                        } else {
                            // valueOf throws IllegalArgumentException for a body that is not an
                            // EDueDate name. The catch below then handles it, which skips the
                            // visibility update at the end.
                            tvDetail.text = EDueDate.valueOf(entity.body).getDate(context)
                        }
                    }

                    // kanban status
                    7 -> {
                        tvDetail.text = EStatus.valueOf(entity.body).getStringStatus(context)
                        rlItem.visibility = View.VISIBLE
                    }

                    // task status
                    8 -> {
                        tvDetail.text = ETaskStatus.valueOf(entity.body).getStringStatus(context)
                        rlItem.visibility = View.VISIBLE
                    }

                    // custom fields
                    6 -> {
                        // A null list counts as size 0, so the else branch handles it. Elvis binds
                        // tighter than the comparison, so the test is (size ?: 0) > 0.
                        if (entity.customFieldList?.size?:0 > 0) {
                            rlCustomFieldDetail.visibility = View.VISIBLE
                            rlItem.visibility = View.GONE
                            // Builds a new layout manager and adapter on every bind. The nested
                            // list then always reflects the entity's current customFieldList.
                            rcvCustomField.layoutManager = LinearLayoutManager(context)
                            val adapter = CustomFieldFilterAdapter(context, entity.customFieldList, onClickItemCustomField)
                            rcvCustomField.adapter = adapter
                        }else{
                            rlItem.visibility = View.VISIBLE
                            tvDetail.visibility = View.GONE
                            // tvDetail is hidden just above, but the visibility rule after this
                            // when block can show it again if this text is not empty.
                            tvDetail.text = EDueDate.valueOf(entity.body).getDate(context)
                        }

                    }

                    else -> {
                        tvDetail.text = entity.body
                        rlItem.visibility = View.VISIBLE
                    }
                }
                // Applies to every branch: an empty detail string hides the detail view, and any
                // other text shows it. This overrides visibility set inside the branches.
                tvDetail.visibility = if (tvDetail.text.isNotEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Holds the views of a tag row. Its binData does nothing, because onBindViewHolder fills the
     * title and chips directly.
     */
    class ProjectKanBanTagViewHolder(itemView: View) :
        BaseViewHolder<KanBanFilterEntity>(itemView) {
        lateinit var tvTitle: TextView
        lateinit var rlItem: RelativeLayout
        lateinit var flexboxLayout: FlexboxLayout

        override fun findViewByID(itemView: View) {
            try {
                rlItem = itemView.findViewById(R.id.rlItem)
                tvTitle = itemView.findViewById(R.id.tvTitle)
                flexboxLayout = itemView.findViewById(R.id.flexboxTag)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: KanBanFilterEntity, position: Int) {

        }
    }
}
