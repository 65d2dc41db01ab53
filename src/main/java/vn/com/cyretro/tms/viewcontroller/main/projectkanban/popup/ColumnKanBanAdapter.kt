package vn.com.cyretro.tms.viewcontroller.main.projectkanban.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon

class ColumnKanBanAdapter(
        context: Context
) :
        BaseListAdapter<String, ColumnKanBanAdapter.ColumnKanBanViewHolder>(context) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ColumnKanBanViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_popup_normal, viewGroup, false)
        return ColumnKanBanViewHolder(view)
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }


    override fun onBindViewHolder(holder: ColumnKanBanViewHolder, position: Int) {
        try {
            holder.binData(mData[position], position)
            if (position == mData.size - 1) {
                holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.textRed))
            } else {
                holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.textBlack))

            }

            holder.itemView.setOnClickListener {
                onClickItem.onClickItem(position)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    class ColumnKanBanViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {

        lateinit var tvContent: TextView
        lateinit var lnItem: LinearLayout
        override fun findViewByID(itemView: View) {
            try {
                tvContent = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvContentTabDetail)
                lnItem = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnItem)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }

        }

        override fun binData(entity: String, position: Int) {
            try {
                tvContent.text = entity
            }catch (e:Exception){
                MISACommon.handleException(e)
            }
        }
    }

    lateinit var onClickItem: OnClickItem

    interface OnClickItem {
        fun onClickItem(position: Int)
    }
}
