/*
 * Shows one TagItem's name as a chip and reports taps on it through a callback. The data
 * constructor stores the item and callback, inflates the layout, then binds. bindData(null)
 * rebinds the stored item, and nothing is bound while the item is null.
 */
package vn.com.cyretro.tms.customview

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.TagItem

class ItemAddTagSelected : LinearLayout {
    var entity : TagItem? = null
    var consumer : ((TagItem?)->Unit)? =null
    constructor(context: Context) : super(context)

    constructor(context: Context, entity: TagItem?, callBack : ((TagItem?)->Unit)?) : this(context){
        this.entity = entity
        this.consumer = callBack

        LayoutInflater.from(context).inflate(R.layout.item_tag_v2,this)
        bindData(null)

    }

    fun bindData(tagItem: TagItem?) {
        if (tagItem!=null) {
            entity = tagItem
        }

        if (entity == null){
            return
        }

        findViewById<TextView>(R.id.tvContent).text = entity?.tagName

        findViewById<LinearLayout>(R.id.lnTag).setOnClickListener {
            // Passes the item stored at tap time, so it reflects the most recent non-null bindData
            // call.
            consumer?.invoke(entity)
        }

    }

}
