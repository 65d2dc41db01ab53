/*
 * Binds each EFilterProject to a row of the chooser item layout, showing its localized label and
 * hiding the check mark. A tap on the row is reported to the consumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.filterproject

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick

class FilterProjectDelegate(val consumer : (EFilterProject) -> Unit) : ItemViewBinder<EFilterProject, FilterProjectDelegate.Holder>(){
    class Holder(itemView : View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: Holder, item: EFilterProject) {
        try {
            with(holder.itemView){
                findViewById<TextView>(R.id.tvTaskType).text = context.getString(item.textId)
                val ivChecked = findViewById<AppCompatImageView>(R.id.ivTypeTaskChecked)
                // Hidden on every bind because no current selection reaches this binder to mark.
                ivChecked.gone()
                // The listener is set on the whole row and captures the item from this bind, so a
                // recycled row reports the item it now shows.
                onClick {
                    consumer.invoke(item)
                }
            }
        } catch (ex : java.lang.Exception){
            MISACommon.handleException(ex)
        }
    }
    /**
     * The row is not attached to the parent here because RecyclerView adds rows itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(inflater.inflate(R.layout.item_choose_type_task, parent, false))
    }
}
