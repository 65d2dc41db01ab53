/*
 * Turns a list of BottomSheetModel items into bottom-sheet rows, each drawn with one of seven
 * layouts picked by the item's viewType code. RecyclerView gets the code from getItemViewType,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder and passes it to onBindContentViewHolder. That method calls the holder's bindData and
 * sets a click that sends the item and its position to itemSelectConsumer. Selection lives in each
 * item's isSelected flag: the two setSelected methods change it, and the holders read it to choose
 * colours and check marks. Unknown codes fall back to the plain text row, and caught exceptions go
 * to MISACommon.handleException.
 */
package vn.com.cyretro.tms.customview.bottomsheet

import android.content.Context
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.CommonEnums
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.line.CustomViewLine
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * itemSelectConsumer defaults to null; in that case every row still gets a click listener, but the
 * safe call inside it invokes nothing.
 */
class BaseBottomSheetAdapter(
    context: Context,
    val itemSelectConsumer: ((BottomSheetModel?, Int?) -> Unit)? = null

) : ExtRecyclerViewAdapter<BottomSheetModel, ExtRecyclerViewHolder>(context) {

    /**
     * Falls back to the TEXT code whenever the chain yields null, for example when getItem returns
     * null for the position, so such rows are created and bound as plain text.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.viewType ?: EBottomSheetType.TEXT.code
    }

    /**
     * Returns 0 as the layout id, since onCreateViewHolder below inflates a layout for each view
     * type itself.
     */
    override fun getLayoutContentId(): Int {
        return 0
    }

    /**
     * Always builds an OnlyTextVH, whatever the viewType; the per-type holders come from
     * onCreateViewHolder.
     */
    override fun onCreateContentViewHolder(view: View, viewType: Int): ExtRecyclerViewHolder {
        return OnlyTextVH(view)
    }

    /**
     * Makes the item at position the only selected one. For example, with four items and position
     * 2, items 0, 1 and 3 get isSelected false and item 2 gets true, and then every row is
     * redrawn.
     */
    fun setSelectedItemByIndex(position: Int) {
        try {
            val item = getItem(position)
            // If the target is already selected the list is left as is, which avoids a full redraw
            // for a repeated tap.
            if (item?.isSelected == true) {
                return
            }
            // The lambda's item shadows the outer one; index == position is true for exactly one
            // index, so this clears all other selections in the same pass.
            items?.forEachIndexed { index, item ->
                item?.isSelected = index == position
            }
            // A full refresh is used because any row that was selected before may change, not just
            // the tapped one.
            notifyDataSetChanged()

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Marks the first item whose value equals item's value as selected and redraws only that row.
     * Other items' isSelected flags are not cleared here, so a caller wanting a single selection
     * clears them first or uses setSelectedItemByIndex.
     */
    fun setSelectedItemByValueCode(item: BottomSheetModel?) {
        try {
            // If item is null, item?.value is null, so the first model whose value is null (or a
            // null model) is the one that matches.
            items?.forEachIndexed { index, model ->
                if (model?.value == item?.value) {
                    model?.isSelected = true
                    notifyItemChanged(index)
                    // This return leaves setSelectedItemByValueCode from inside the inline
                    // forEachIndexed, so later items with the same value stay unchanged.
                    return
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Binds one row after onBindViewHolder has picked the holder type. Each branch uses a safe
     * cast, so a holder of the wrong class skips bindData but still gets the click listener.
     */
    override fun onBindContentViewHolder(holder: ExtRecyclerViewHolder, data: BottomSheetModel?, position: Int) {
        // Null items are neither bound nor made clickable, so such a recycled row keeps its
        // previous content and listener.
        if (data == null) return
        try {
            // The type is looked up again from position rather than taken from the holder, so it
            // matches only while the list is unchanged between create and bind.
            val type = getItemViewType(position)
            if (type == EBottomSheetType.TEXT.code) {
                (holder as? OnlyTextVH)?.bindData(data)
                // The listener captures the data and position as they were at bind time; if the
                // list shifts without a rebind, the callback gets the old position.
                holder.itemView.setOnClickListener {
                    itemSelectConsumer?.invoke(data, position)
                }
            } else if (type == EBottomSheetType.TEXT_WITH_ICON.code) {
                (holder as? TextWithIconVH)?.bindData(data)
                holder.itemView.setOnClickListener {
                    itemSelectConsumer?.invoke(data, position)
                }
            } else if (type == EBottomSheetType.TEXT_ICON_CHECK.code) {
                (holder as? TextIconCheckVH)?.bindData(data)
                holder.itemView.setOnClickListener {
                    itemSelectConsumer?.invoke(data, position)
                }

            } else if (type == EBottomSheetType.ICON_TEXT_TEXT.code) {
                (holder as? IconTextTextVH)?.bindData(data)
                holder.itemView.setOnClickListener {
                    itemSelectConsumer?.invoke(data, position)
                }
            } else if (type == EBottomSheetType.TEXT_WITH_CHECK.code) {
                (holder as? TextWithCheckVH)?.bindData(data)
                holder.itemView.setOnClickListener {
                    itemSelectConsumer?.invoke(data, position)
                }
            } else if (type == EBottomSheetType.TEXT_WITH_DESC.code) {
                (holder as? TextWithDescVH)?.bindData(data)
                holder.itemView.setOnClickListener {
                    itemSelectConsumer?.invoke(data, position)
                }
            } else if (type == EBottomSheetType.TWO_TEXT_AVATAR.code) {
                (holder as? TwoTextWithDescVH)?.bindData(data)
                holder.itemView.setOnClickListener {
                    itemSelectConsumer?.invoke(data, position)
                }
            } else {
                (holder as? OnlyTextVH)?.bindData(data)
                holder.itemView.setOnClickListener {
                    itemSelectConsumer?.invoke(data, position)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Overrides the base bind to cast the holder to the class that onCreateViewHolder made for
     * this type. The code-to-class mapping here, in onCreateViewHolder and in
     * onBindContentViewHolder must stay the same; a mismatch throws ClassCastException, which is
     * caught below and leaves the row unbound.
     */
    override fun onBindViewHolder(holder: ExtRecyclerViewHolder, position: Int) {
        try {
            val item: BottomSheetModel? = getItem(position)
            val type = getItemViewType(position)
            if (type == EBottomSheetType.TEXT.code) {
                onBindContentViewHolder(holder as OnlyTextVH, item, position)
            } else if (type == EBottomSheetType.TEXT_WITH_ICON.code) {
                onBindContentViewHolder(holder as TextWithIconVH, item, position)
            } else if (type == EBottomSheetType.TEXT_ICON_CHECK.code) {
                onBindContentViewHolder(holder as TextIconCheckVH, item, position)
            } else if (type == EBottomSheetType.ICON_TEXT_TEXT.code) {
                onBindContentViewHolder(holder as IconTextTextVH, item, position)
            } else if (type == EBottomSheetType.TEXT_WITH_CHECK.code) {
                onBindContentViewHolder(holder as TextWithCheckVH, item, position)
            } else if (type == EBottomSheetType.TEXT_WITH_DESC.code) {
                onBindContentViewHolder(holder as TextWithDescVH, item, position)
            } else if (type == EBottomSheetType.TWO_TEXT_AVATAR.code) {
                onBindContentViewHolder(holder as TwoTextWithDescVH, item, position)
            } else {
                // Any code not listed above is treated as plain text, matching the fallback holder
                // in onCreateViewHolder.
                onBindContentViewHolder(holder as OnlyTextVH, item, position)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Inflates the layout for the view type code and wraps it in its holder. Codes with no branch,
     * and any exception raised while inflating, reach the plain text layout at the end.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtRecyclerViewHolder {
        try {
            if (viewType == EBottomSheetType.TEXT.code) {
                val view = layoutInflater.inflate(R.layout.item_bottom_sheet_text, parent, false)
                return OnlyTextVH(view)
            } else if (viewType == EBottomSheetType.TEXT_WITH_ICON.code) {
                val view = layoutInflater.inflate(R.layout.item_bottom_sheet_text_with_icon, parent, false)
                return TextWithIconVH(view)
            } else if (viewType == EBottomSheetType.TEXT_ICON_CHECK.code) {
                val view = layoutInflater.inflate(R.layout.item_bottom_sheet_text_icon_check, parent, false)
                return TextIconCheckVH(view)
            } else if (viewType == EBottomSheetType.ICON_TEXT_TEXT.code) {
                val view = layoutInflater.inflate(R.layout.item_bottom_sheet_text_icon_text, parent, false)
                return IconTextTextVH(view)
            } else if (viewType == EBottomSheetType.TEXT_WITH_CHECK.code) {
                val view = layoutInflater.inflate(R.layout.item_bottom_sheet_text_with_check, parent, false)
                return TextWithCheckVH(view)
            } else if (viewType == EBottomSheetType.TEXT_WITH_DESC.code) {
                val view = layoutInflater.inflate(R.layout.item_bottom_sheet_text_with_desc, parent, false)
                return TextWithDescVH(view)
            } else if (viewType == EBottomSheetType.TWO_TEXT_AVATAR.code) {
                val view = layoutInflater.inflate(R.layout.item_bottom_sheet_2_text_with_avatar, parent, false)
                return TwoTextWithDescVH(view)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        // Reached for an unknown viewType or after a caught exception, so a holder is still
        // returned.
        val view = layoutInflater.inflate(R.layout.item_bottom_sheet_text, parent, false)
        return OnlyTextVH(view)
    }

    /**
     * Shows only the title: blue when the item is selected, black otherwise, and an empty string
     * when title is null.
     */
    class OnlyTextVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(item: BottomSheetModel) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.title ?: ""
            itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(ContextCompat.getColor(itemView.context, if (item.isSelected) R.color.textBlue else R.color.textBlack))
        }
    }

    /**
     * Shows the title in the selection colour and the item's icon, or ic_unlock when icon is null.
     */
    class TextWithIconVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(item: BottomSheetModel) {
            try {
                itemView.findViewById<TextView>(R.id.tvTitle).text = item.title ?: ""
                itemView.findViewById<TextView>(R.id.tvTitle)
                    .setTextColor(ContextCompat.getColor(itemView.context, if (item.isSelected) R.color.textBlue else R.color.textBlack))

                itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                    .setImageResource(item.icon ?: R.drawable.ic_unlock)

            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Binds a row with title, icon, check mark and an optional badge. Each branch sets both states
     * of the badge and the padding, because recycled rows would otherwise keep the last item's
     * look.
     */
    class TextIconCheckVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(item: BottomSheetModel) {
            try {
                itemView.findViewById<TextView>(R.id.tvTitleTextIconCheck).text = item.title ?: ""
                // Rows titled with the restore or project_info_stored strings never show the
                // check, even when selected.
                if (item.title.equals(itemView.context.getString(R.string.restore))
                    || item.title == itemView.context.getString(R.string.project_info_stored)
                ) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility = View.INVISIBLE
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
                }
                // Only the GOOGLE_CALENDAR entry may show the badge, and its icon gets 7sdp
                // padding on all sides; every other row hides the badge and uses 4sdp.
                if (item.key == CommonEnums.TaskDetailEnum.GOOGLE_CALENDAR.key) {
                    // Reads this app's own package info; 0 requests no extra flags, so only basic
                    // fields such as versionName are used.
                    val pInfo: PackageInfo = itemView.context.packageManager.getPackageInfo(itemView.context.packageName, 0)
                    val version = pInfo.versionName
                    // The "new" badge is shown only on builds whose version name contains R29
                    if (version.contains("R29")) {
                        itemView.findViewById<CardView>(R.id.cardNew).visible()
                    } else {
                        itemView.findViewById<CardView>(R.id.cardNew).gone()
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setPadding(
                        itemView.context.resources.getDimensionPixelOffset(R.dimen._7sdp),
                        itemView.context.resources.getDimensionPixelOffset(R.dimen._7sdp),
                        itemView.context.resources.getDimensionPixelOffset(R.dimen._7sdp),
                        itemView.context.resources.getDimensionPixelOffset(R.dimen._7sdp)
                    )
                } else {
                    itemView.findViewById<CardView>(R.id.cardNew).gone()
                    itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setPadding(
                        itemView.context.resources.getDimensionPixelOffset(R.dimen._4sdp),
                        itemView.context.resources.getDimensionPixelOffset(R.dimen._4sdp),
                        itemView.context.resources.getDimensionPixelOffset(R.dimen._4sdp),
                        itemView.context.resources.getDimensionPixelOffset(R.dimen._4sdp)
                    )
                }
                // The icon is set here and set again at the end of bindData; the later call
                // decides what is shown, and this one stays only if the later one throws.
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                    .setImageResource(item.icon ?: R.drawable.ic_unlock)
                // A positive color is used as a colour resource id and overrides the selection
                // colour; 0 or less falls back to blue when selected and black otherwise.
                if (item.color > 0) {
                    itemView.findViewById<TextView>(R.id.tvTitleTextIconCheck)
                        .setTextColor(ContextCompat.getColor(itemView.context, item.color))

                } else {
                    itemView.findViewById<TextView>(R.id.tvTitleTextIconCheck)
                        .setTextColor(ContextCompat.getColor(itemView.context, if (item.isSelected) R.color.textBlue else R.color.textBlack))
                }
                // PROJECT_KANBAN rows swap between iconSelect and icon by selection. Both are
                // forced non-null here, so a missing one throws, the exception goes to
                // handleException, and the icon set above stays.
                if (item.typeCustom == ETypeCustom.PROJECT_KANBAN) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                        .setImageResource(if (item.isSelected) item.iconSelect!! else item.icon!!)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                        .setImageResource(item.icon ?: R.drawable.ic_unlock)
                }

            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Binds a reminder row: title, icon, a start reminder line (tvDesc) and a deadline reminder
     * line (tvAsc). The reminder text comes from the two builders below, which return null when
     * the item has no remindTask.
     */
    class IconTextTextVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(item: BottomSheetModel) {
            try {
                itemView.findViewById<TextView>(R.id.tvTitle).text = item.title ?: ""
                itemView.findViewById<TextView>(R.id.tvDesc).setText(buildTextRemind(item))
                itemView.findViewById<TextView>(R.id.tvAsc).setText(buildTextRemindTimeBeforeDeadline(item))
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(item.icon ?: R.drawable.ic_unlock)
                // A positive color tints both the title and the icon; otherwise the title is blue
                // or black and the icon blue or gray, by selection.
                if (item.color > 0) {
                    itemView.findViewById<TextView>(R.id.tvTitle)
                        .setTextColor(ContextCompat.getColor(itemView.context, item.color))
                    MISACommon.setTintColorVector(itemView.context, itemView.findViewById<AppCompatImageView>(R.id.ivIcon), item.color)
                } else {
                    itemView.findViewById<TextView>(R.id.tvTitle)
                        .setTextColor(ContextCompat.getColor(itemView.context, if (item.isSelected) R.color.textBlue else R.color.textBlack))
                    val color = if (item.isSelected) R.color.textBlue else R.color.icon_gray
                    MISACommon.setTintColorVector(itemView.context, itemView.findViewById<AppCompatImageView>(R.id.ivIcon), color)
                }

                // The start line is shown only when reminderStartTime is neither null nor 0, so an
                // item with no remindTask hides it.
                itemView.findViewById<TextView>(R.id.tvDesc).visibility =
                    if (item.remindTask?.reminderStartTime == null || item.remindTask?.reminderStartTime == 0) View.GONE else View.VISIBLE

                // The deadline line follows the same rule using reminderDeadline.
                itemView.findViewById<TextView>(R.id.tvAsc).visibility =
                    if (item.remindTask?.reminderDeadline == null || item.remindTask?.reminderDeadline == 0) View.GONE else View.VISIBLE
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Builds the deadline reminder text. If reminderDeadline converts to a value that
         * TaskRemind.enumOf maps to an entry, the text is that entry's string plus
         * before_it_expires. Otherwise it subtracts reminderDeadline minutes from the task's end
         * date: an end time of 10:00 with 30 gives 09:30, formatted as dd/MM/yyyy HH:mm plus
         * before_the_end.
         */
        private fun buildTextRemindTimeBeforeDeadline(item: BottomSheetModel): String? {
            try {
                if (item.remindTask != null) {

                    val isSpecialTimeRemind = item.remindTask?.reminderDeadline?.let { CommonEnums.TaskRemind.enumOf(it.toInt()) }
                    val builder = StringBuilder()
                    isSpecialTimeRemind?.let {
                        builder.append(context.getString(it.value))
                        builder.append(" ")
                        builder.append(context.getString(R.string.before_it_expires))
                    } ?: run {
                        val dueDate = DateTimeUtil.getDateFromString(item.taskDetailEntity?.endDate)
                            .minusMinutes(item.remindTask?.reminderDeadline ?: 0)
                        builder.append(DateTimeUtil.convertDateToString(dueDate?.toDate(), "dd/MM/yyyy HH:mm"))
                        builder.append(" ")
                        builder.append(context.getString(R.string.before_the_end))
                    }
                    return builder.toString()
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
            // Reached when remindTask is null or something above threw, for example while parsing
            // the end date.
            return null
        }

        /**
         * Builds the start reminder text the same way as the deadline builder, but from
         * reminderStartTime and the task's start date. Both of its branches end with the
         * before_the_end string.
         */
        private fun buildTextRemind(item: BottomSheetModel): String? {
            try {
                if (item.remindTask != null) {
                    val isSpecialTimeRemind = item.remindTask?.reminderStartTime?.let { CommonEnums.TaskRemind.enumOf(it.toInt()) }
                    val builder = StringBuilder()
                    isSpecialTimeRemind?.let {
                        builder.append(context.getString(it.value))
                        builder.append(" ")
                        builder.append(context.getString(R.string.before_the_end))
                    } ?: run {
                        val dueDate = DateTimeUtil.getDateFromString(item.taskDetailEntity?.startDate)
                            .minusMinutes(item.remindTask?.reminderStartTime ?: 0)
                        builder.append(DateTimeUtil.convertDateToString(dueDate?.toDate(), "dd/MM/yyyy HH:mm"))
                        builder.append(" ")
                        builder.append(context.getString(R.string.before_the_end))
                    }
                    return builder.toString()
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
            return null
        }
    }

    /**
     * Shows the title in the selection colour and a check only when selected; INVISIBLE keeps the
     * check's space, so titles line up whether or not they are checked.
     */
    class TextWithCheckVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(item: BottomSheetModel) {
            try {
                itemView.findViewById<TextView>(R.id.tvTitle).text = item.title ?: ""
                itemView.findViewById<TextView>(R.id.tvTitle)
                    .setTextColor(ContextCompat.getColor(itemView.context, if (item.isSelected) R.color.textBlue else R.color.textBlack))

                itemView.findViewById<AppCompatImageView>(R.id.ivCheck)
                    .visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
                // The divider is hidden only for PROJECT_STATE rows; this branch never makes it
                // visible again.
                if (item.typeCustom == ETypeCustom.PROJECT_STATE) {
                    itemView.findViewById<CustomViewLine>(R.id.vLine).visibility = View.GONE
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Shows a title and detail text, with the icon chosen by typeCustom.
     */
    class TextWithDescVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(item: BottomSheetModel) {
            try {
                itemView.findViewById<TextView>(R.id.tvTitle).text = item.title ?: ""
                itemView.findViewById<TextView>(R.id.tvDetail).text = item.detail ?: ""

                // MEMBER_ROLE rows use the icon as a check mark shown by selection, colour the
                // title by selection and hide the divider.
                if (item.typeCustom == ETypeCustom.MEMBER_ROLE) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).setImageResource(R.drawable.ic_check_b_16)
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tvTitle)
                        .setTextColor(ContextCompat.getColor(itemView.context, if (item.isSelected) R.color.textBlue else R.color.textBlack))
                    itemView.findViewById<CustomViewLine>(R.id.vLine).visibility = View.GONE
                } else {
                    // Other rows show ic_artboard_1_copy_8 rotated 180 degrees and leave the title
                    // colour and the icon's visibility as the layout or an earlier bind left them.
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck)
                        .setImageResource(R.drawable.ic_artboard_1_copy_8)
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).rotation = 180F
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Holder for TWO_TEXT_AVATAR rows; its bindData sets nothing, so the row shows whatever the
     * item_bottom_sheet_2_text_with_avatar layout contains.
     */
    class TwoTextWithDescVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(item: BottomSheetModel) {
        }
    }

}
