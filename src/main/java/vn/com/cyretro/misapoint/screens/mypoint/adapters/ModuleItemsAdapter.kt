/*
 * Shows module items as rows with a title and a background image, and forwards a tapped item to
 * the consumer callback. Binding errors are passed to MISACommon.handleException.
 */
package vn.com.cyretro.misapoint.screens.mypoint.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_module.view.*

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.ModuleItems

class ModuleItemsAdapter  (
    var list : ArrayList<ModuleItems>,
    var consumer : ((ModuleItems) -> Unit) ?= null
): RecyclerView.Adapter<ModuleItemsAdapter.Holder>(){

    class Holder(itemView: View):RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        try {
            holder.itemView.apply {
                tvTittle.text = list[position].tittle
                // Items without src leave the image background untouched.
                list.get(position)?.src?.let {
                    imageView.setBackgroundResource(it)
                }
                // The listener reads list at the position captured during binding. With a null
                // consumer, taps do nothing.
                setOnClickListener {
                    consumer?.invoke(list.get(position))
                }

            }
        }catch (e : Exception){
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(inflater.inflate(R.layout.item_module,parent,false))
    }
}
