/*
 * Shows members as avatar items and lets a tap pick one. Binding gives each item a click listener
 * that passes the member to the onClickItem callback, removes that member from the adapter's data
 * and redraws the whole list. The remove method drops members by matching userID rather than by
 * identity.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.project.member.Member

class BatchDeliveryAdapter(context: Context) :BaseListAdapter<Member, BatchDeliveryAdapter.BatchDeliveryViewHolder>(
    context = context) {
    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }
    /**
     * Must be assigned before any item is tapped, because the click listener reads it outside the
     * try block in onBindViewHolder.
     */
    lateinit var onClickItem : OnClickItem


    /**
     * set click item view
     */
    interface OnClickItem {
        fun onClickItem(entity: Member)
    }

    fun remove(entity : Member){
        if (mData.isNotEmpty()){
            // Every entry with the same userID is dropped, so two entries with userID 5 both go.
            mData.removeAll { item ->
                entity.userID == item.userID
            }
        }
    }
    override fun onBindViewHolder(holder: BatchDeliveryViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            holder.itemView.setOnClickListener {
                onClickItem.onClickItem(item)
                // The callback runs before removal, so it sees the member while it is still in the
                // list.
                mData.remove(item)
                notifyDataSetChanged()
            }
        }catch (e : java.lang.Exception){
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchDeliveryViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_avatar,parent,false)
        return BatchDeliveryViewHolder(inflate)
    }

    class BatchDeliveryViewHolder : BaseViewHolder<Member>{
        constructor(itemView: View) : super(itemView)

        override fun binData(entity: Member, position: Int) {
            try {
                // The avatar is labelled from fullName and avatarColor, then given the image
                // looked up by userID.
                itemView.findViewById<AvatarView>(R.id.ivAvatar).setTextAvatar(entity.fullName, entity.avatarColor).setAvatarFromId(entity.userID)
            }catch (e : Exception){
                MISACommon.handleException(e)
            }
        }

        override fun findViewByID(itemView: View) {
        }

    }
}
