/*
 * Shows a list of ProductEntity rows, each with a selection icon, and lets the user toggle any
 * number of them. A click flips that item's isSelect flag in place and rebinds the row. It then
 * counts the selected items in list and passes that count to mutilSelectconsumer, so the caller
 * learns the selection size without tracking it.
 */
package vn.com.cyretro.misapoint.screens.allpromotion.bottomsheetfiltervoucher.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.ProductEntity

class SelectProductAdapter(
    var list: ArrayList<ProductEntity>? = null,
    val mutilSelectconsumer: ((Int) -> Unit)
) :
    RecyclerView.Adapter<SelectProductAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int = list?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        try {
            val item = list?.get(position)
            holder.itemView.apply {
                item?.let { it ->
                    findViewById<TextView>(R.id.tvNameApp).text = it.productName?.trim()

                    // The icon drawable is chosen from isSelect on each bind, so the rebind that
                    // notifyItemChanged triggers after a click swaps the icon.
                    if (item.isSelect) {
                        findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.ic_radiobutton_unchecked_10_mpoint)
                    } else {
                        findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.ic_radiobutton_unchecked_12_mpoint)
                    }

                    setOnClickListener {
                        setBackgroundResource(R.drawable.bg_null_gray_icon_selector_mpoint)

                        item.isSelect = !item.isSelect
                        notifyItemChanged(position)

                        // The count covers the whole list, not only the visible rows: for example,
                        // five items with two selected sends 2, and a null list sends 0.
                        val select = list?.filter {
                            it.isSelect
                        }
                        mutilSelectconsumer.invoke(select?.size ?: 0)
                    }

                }

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
        return ViewHolder(v)
    }
}
