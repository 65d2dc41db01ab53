/*
 * Binds NavigationObject items to equally wide tab cells, each showing a label, an icon and a
 * count badge. The inherited mData list holds the items, and each item's isSelect flag picks its
 * icon and text colour at bind time. setSelectedTab clears every flag and then sets one, but it
 * does not notify, so the caller must trigger the redraw. A tap on a cell calls clickItemListener
 * with the tapped item and its adapter position. Errors are routed to MISACommon.handleException.
 */
package vn.com.cyretro.tms.customview.bottomnavigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.image.CustomImageView

class NavigationAdapter(context: Context, val clickItemListener: ((NavigationObject, Int) -> Unit)?) :
    BaseListAdapter<NavigationObject, NavigationAdapter.NavigationViewHolder>(context) {

    fun setSelectedTab(position: Int) {
        try {
            for (`object` in mData) {
                `object`.isSelect = false
            }
            // An out-of-range position throws only after the loop above has run, so every tab is
            // left unselected.
            mData[position].isSelect = true
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onBindViewHolder(holder: NavigationViewHolder, position: Int) {
        try {
            val `object` = mData[position]
            holder.bindData(`object`)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): NavigationAdapter.NavigationViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_navigation_bottom, viewGroup, false)
        // Each tab gets an equal share of the bar width
        val with = viewGroup.measuredWidth / itemCount
        view.layoutParams = RecyclerView.LayoutParams(with, ViewGroup.LayoutParams.WRAP_CONTENT)
        return NavigationViewHolder(view)
    }

    /**
     * Returning null means this adapter offers no filtering.
     */
    override fun getFilter(): Filter? {
        return null
    }

    inner class NavigationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        lateinit var tvContent: TextView
        lateinit var image: CustomImageView
        lateinit var tvCount: TextView

        fun bindData(navigationObject: NavigationObject) {
            try {
                tvContent.text = navigationObject.text
                // The same isSelect flag drives both the icon choice here and the text colour
                // below, so the two always agree for a bound item.
                image.setImageResource(if (navigationObject.isSelect) navigationObject.imageSelect else navigationObject.imageUnSelect)
                tvContent.setTextColor(
                    if (navigationObject.isSelect) ContextCompat.getColor(
                        context,
                        R.color.color_button_blue
                    ) else ContextCompat.getColor(context, R.color.text_description)
                )
                // A count of 150 is shown as "99+", while 99 or less is shown exactly, for example
                // "42".
                if (navigationObject.count > 99) {
                    tvCount.text = "99+"
                } else tvCount.text = navigationObject.count.toString() + ""

                // A count of zero hides the badge entirely instead of showing "0".
                tvCount.visibility = if (navigationObject.count == 0) View.GONE else View.VISIBLE
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        init {
            try {
                ButterKnife.bind(this, itemView)
                // The views are looked up by id here after ButterKnife.bind, so these lateinit
                // fields are set before bindData reads them.
                image = itemView.findViewById(R.id.image)
                tvCount = itemView.findViewById(R.id.tvCount)
                tvContent = itemView.findViewById(R.id.tvContent)
                itemView.setOnClickListener(this)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * adapterPosition is read when the tap happens, so the listener gets the item at the
         * cell's current place in mData, not the place it held when it was bound.
         */
        override fun onClick(view: View) {
            try {
                if (clickItemListener != null) clickItemListener!!.invoke(
                    mData[adapterPosition],
                    adapterPosition
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    interface ClickItemListener {
        fun onClickItemListener(navigationObject: NavigationObject, position: Int)
    }
}
