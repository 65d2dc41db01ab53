/*
 * Renders a list of task tags as colored cards, each showing the tag's name in white text on the
 * tag's own background color. onCreateViewHolder inflates one item_tag view per holder, and
 * onBindViewHolder hands the matching mData entry to the holder's binData. binData relies on tvTag
 * and cardTag having already been assigned by findViewByID. Errors in binding or view lookup are
 * passed to MISACommon.handleException rather than thrown.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

class TagKanBanAdapter(context: Context) : BaseListAdapter<TaskTagEntity, TagKanBanAdapter.TagKanBanViewHolder>(context) {

    /**
     * on Bind view holder
     *
     * @param k
     * @param i
     */
    override fun onBindViewHolder(
        k: TagKanBanViewHolder,
        i: Int
    ) {
        try {
            k.binData(mData[i], i)
            // Runs on every bind, so recycled holders always get white text. binData catches its
            // own errors, so this line still runs when the color fails to parse.
            k.tvTag.setTextColor(ContextCompat.getColor(context, R.color.white))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * on Create view holder
     *
     * @param viewGroup
     * @param i
     * @return
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): TagKanBanViewHolder {
        // Passing the parent with attachToRoot false lets the item take its layout params from the
        // parent without being attached to it yet.
        return TagKanBanViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_tag,
                viewGroup,
                false
            )
        )
    }

    /**
     * Filtering is not supported
     */
    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    class TagKanBanViewHolder(itemView: View) : BaseViewHolder<TaskTagEntity>(itemView) {
        /**
         * Reading either field before findViewByID assigns it throws
         * UninitializedPropertyAccessException, which binData's catch would absorb.
         */
        lateinit var tvTag: TextView
        lateinit var cardTag: CardView

        /**
         * Findview by id
         *
         * @param itemView
         */
        override fun findViewByID(itemView: View) {
            try {
                tvTag = itemView.findViewById(R.id.tvTag)
                cardTag = itemView.findViewById(R.id.cardTag)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Bin data
         *
         * @param entity
         * @param position
         */
        override fun binData(entity: TaskTagEntity, position: Int) {
            try {
                tvTag.text = entity.tagName
                // Color.parseColor throws on a string it can't read. The name set just above still
                // shows, but a recycled card keeps its previous background.
                cardTag.setCardBackgroundColor(Color.parseColor(entity.tagColor))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

    }
}
