/*
 * Renders one task tag as a label whose text, background tint and text colour come from a
 * TaskTagEntity. The secondary constructor stores the entity and callback, inflates the layout
 * into this LinearLayout and calls bindData(null) to draw the stored entity. Later calls with a
 * non-null entity replace it, while null redraws the current one.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.item_task_detail_tag.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

class ItemTagTaskDetail : LinearLayout {
    var entity: TaskTagEntity? = null
    var consumer: ((TaskTagEntity) -> Unit)? = null

    constructor(context: Context) : super(context)

    @SuppressLint("SetTextI18n")
    constructor(context: Context, entity: TaskTagEntity?, callBack: ((it: TaskTagEntity) -> Unit)? = null) : this(
        context
    ) {
        this.entity = entity
        this.consumer = callBack
        LayoutInflater.from(context).inflate(R.layout.item_task_detail_tag, this)
        // Null makes bindData fall back to the entity assigned just above.
        bindData(null)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(entity: TaskTagEntity?) {
        entity?.let {
            this.entity = it
        }
        // Returns before touching any view when no entity has ever been supplied.
        if (this.entity == null) return
        this.tvTagName.text = this.entity?.tagName
        if (!MISACommon.isNullOrEmpty(this.entity?.tagColor)) {
            try {
                // SRC mode replaces the drawable's own colour with the tag colour; a failed parse
                // is printed and leaves the background unchanged.
                val drawable = ContextCompat.getDrawable(context, R.drawable.bg_background_radius_small)
                val solidColor = MISACommon.parseColor(this.entity?.tagColor!!)
                drawable?.setColorFilter(solidColor, PorterDuff.Mode.SRC)
                this.tvTagName.background = drawable
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        if (!MISACommon.isNullOrEmpty(this.entity?.textColor)) {
            try {
                val solidColor = MISACommon.parseColor(this.entity?.textColor!!)
                this.tvTagName.setTextColor(solidColor)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
