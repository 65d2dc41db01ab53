/*
 * A horizontal view showing one selected tag. The secondary constructor stores the tag and a
 * removal callback, inflates the tag layout into this view, then calls bindData with null so the
 * stored tag is drawn. bindData sets the tag name and, when they are given, tints the background
 * and text with the tag's colours. It also wires the remove icon to pass the held tag back to the
 * callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

class ItemAddTagSelected(context: Context) : LinearLayout(context) {
    /**
     * The primary constructor runs first and sets entity and consumer to their null defaults, so
     * the values assigned here are the ones that stay.
     */
    constructor(context: Context, entity: TaskTagEntity?, callBack: ((TaskTagEntity?) -> Unit)?) : this(context) {
        this.entity = entity
        consumer = callBack
        LayoutInflater.from(context).inflate(R.layout.item_tag_selected, this)
        bindData(null)
    }
    var entity: TaskTagEntity? = null
    var consumer: ((TaskTagEntity?) -> Unit)? = null

    // A null argument keeps the entity already held by the view
    fun bindData(entity: TaskTagEntity?) {
        if (entity != null) {
            this.entity = entity
        }
        // With no tag held, nothing is bound and the remove icon gets no click listener.
        if (this.entity == null) return
        findViewById<TextView>(R.id.tvContent).text = this.entity?.tagName
        if(!MISACommon.isNullOrEmpty(this.entity?.tagColor)){
            // If parsing or tinting throws, the exception is printed and the background from the
            // layout stays in place.
            try {
                val drawable = ContextCompat.getDrawable(context, R.drawable.bg_background_radius_medium)
                val color = MISACommon.parseColor(this.entity?.tagColor!!)
                drawable?.setColorFilter(color, PorterDuff.Mode.SRC)
                findViewById<LinearLayout>(R.id.lnTag).background = drawable

            }catch (ex: Exception){
                ex.printStackTrace()
            }

        }
        // The text colour is handled separately, so a bad text colour does not undo a background
        // tint that already worked.
        if(!MISACommon.isNullOrEmpty(this.entity?.textColor)){
            try {
                val color = MISACommon.parseColor(this.entity?.textColor!!)
                findViewById<TextView>(R.id.tvContent).setTextColor(color)
            }catch (ex: Exception){
                ex.printStackTrace()
            }

        }
        findViewById<AppCompatImageView>(R.id.ivUnSelect).setOnClickListener {
            consumer?.invoke(this.entity)
        }
    }

}
