/*
 * RecyclerView adapter that draws a row of equally wide segments, one per ProportionItem, green
 * when selected and grey otherwise. Every bind recomputes the segment width from the screen width
 * and the current list size, so the segments together span the padded screen width. The item type
 * decides whether a segment gets rounded left corners, rounded right corners or a flat middle
 * fill.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject.ProportionEnum
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject.ProportionItem

class ProportionAdapter : RecyclerView.Adapter<ProportionAdapter.ViewHolder>() {
    /**
     * Replacing this list does not notify the RecyclerView by itself. Each ViewHolder also reads
     * its size to work out segment width.
     */
    var list: List<ProportionItem> = arrayListOf()


    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_proportion, parent, false)
        )
    }


    /**
     * Declared inner so that bindData can read the adapter's list size.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        fun bindData(proportionItem: ProportionItem) {
            // Width is (screen width − 2 × padding_layout) / item count − 2 px, using integer
            // division; for example, a 1080 px screen, 32 px padding and 4 items give 1016 / 4 − 2
            // = 252 px. A count of 0 is replaced by 1 to keep the division defined.
            itemView.layoutParams.width =
                (((MISACommon.getScreenWidth(itemView.context) - itemView.context.resources.getDimensionPixelSize(
                    R.dimen.padding_layout
                ) * 2) / (if (list.size == 0) 1 else list.size)) - 2)
            when (proportionItem.itemType) {
                ProportionEnum.LEFT_ITEM -> {
                    if (proportionItem.isSelected) {
                        itemView.findViewById<FrameLayout>(R.id.frRoot)
                            .setBackgroundResource(R.drawable.bg_green_corner_left)
                    } else
                        itemView.findViewById<FrameLayout>(R.id.frRoot)
                            .setBackgroundResource(R.drawable.bg_grey_corner_left)
                }
                // Middle segments use a plain colour resource as background, since they have no
                // corners to round.
                ProportionEnum.MIDDLE_ITEM -> {
                    if (proportionItem.isSelected) {
                        itemView.findViewById<FrameLayout>(R.id.frRoot)
                            .setBackgroundResource(R.color.primaryTextGreen)
                    } else
                        itemView.findViewById<FrameLayout>(R.id.frRoot)
                            .setBackgroundResource(R.color.primaryTextGrey)
                }
                ProportionEnum.RIGHT_ITEM -> {
                    if (proportionItem.isSelected) {
                        itemView.findViewById<FrameLayout>(R.id.frRoot)
                            .setBackgroundResource(R.drawable.bg_green_corner_right)
                    } else
                        itemView.findViewById<FrameLayout>(R.id.frRoot)
                            .setBackgroundResource(R.drawable.bg_grey_corner_right)
                }
            }
        }

    }
}
