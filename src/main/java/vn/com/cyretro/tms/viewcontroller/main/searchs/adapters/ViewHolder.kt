package vn.com.cyretro.tms.viewcontroller.main.searchs.adapters

import android.view.View

import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder

/**
 *  Class chá»©a item
 */
class ViewHolder(view: View) : ExtRecyclerViewHolder(view)
