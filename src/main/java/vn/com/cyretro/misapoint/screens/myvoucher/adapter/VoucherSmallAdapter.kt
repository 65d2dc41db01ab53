/*
 * Shows a list of VoucherEntity items as item_voucher_small rows, with the title, the formatted
 * expiry date, the promotion code and an icon loaded by Glide. A tap on a row is passed to an
 * optional consumer callback. Both list and consumer are public vars, so whoever replaces the list
 * must notify the adapter.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.item_voucher_small.view.*

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.DateTimeUtil
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.VoucherEntity

class VoucherSmallAdapter(
    var list: ArrayList<VoucherEntity> = ArrayList(),
    var consumer: ((VoucherEntity) -> Unit)? = null
) : RecyclerView.Adapter<VoucherSmallAdapter.Holder>() {

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Any exception while binding goes to MISACommon.handleException, so a failing row stays
        // partly bound instead of crashing the list.
        try {
            val item = list[position]
            holder.itemView.apply {
                tvTittle.text = item.title
                // When expiredDate is null the text becomes null, which clears any date left from
                // a recycled row.
                tvExpiredTime.text = item.expiredDate?.let { DateTimeUtil.convertDateTimeV2(it) }
                tvIdVoucher.text = item.promotionCode

                // init image icon
                Glide.with(holder.itemView.context).load(item.icon)
                    .apply(RequestOptions().centerCrop()).placeholder(R.drawable.ic_icon_crm_mpoint)
                    .into(ivIcon)

                // The listener is set again on every bind and captures the current item, so a
                // recycled view reports the item it now shows.
                setOnClickListener {
                    // The tap does nothing while consumer is null.
                    consumer?.invoke(item)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_voucher_small,
                parent,
                false
            )
        )
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
