/*
 * Renders ExtKeyPair options as rows with text and a check mark, and passes a tapped row's item to
 * the supplied consumer. The base adapter supplies the item for each position, and this class only
 * binds the row layout. Nothing here changes isSelected, so the consumer must update the items and
 * refresh the list before a tap shows.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.adapters

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import java.util.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.ExtKeyPair

class TaskComponentAdapter (
    ctx: Context,
    its: ArrayList<ExtKeyPair>?,
    private val consumer: ((ExtKeyPair?)->Unit)?
): ExtRecyclerViewAdapter<ExtKeyPair, TaskComponentAdapter.ViewHolder>(ctx, its) {
    override fun onBindContentViewHolder(holder: ViewHolder, data: ExtKeyPair?, position: Int) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tvContent).text = data?.textValue
            // Selected rows show the check and blue text; others hide the check with INVISIBLE,
            // which keeps its space so the text does not shift.
            if(data?.isSelected == true) {
                findViewById<AppCompatImageView>(R.id.ivCheck).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvContent).setTextColor(ContextCompat.getColor(context, R.color.textBlue))
            } else {
                findViewById<AppCompatImageView>(R.id.ivCheck).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvContent).setTextColor(ContextCompat.getColor(context, R.color.textBlack))
            }
            // Set again on every bind so a recycled row reports its current item; with a null
            // consumer a tap does nothing.
            setOnClickListener {
                consumer?.invoke(data)
            }
        }
    }

    class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView)

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_task_repeat_component
    }

}
