/*
 * RecyclerView adapter that shows each PromotionEntity in dataVoucher as an item_voucher_v2 row
 * and passes a tapped row's entity to the optional consumer. onCreateViewHolder only inflates the
 * layout. onBindViewHolder looks up the child views on every bind, loads the image with Glide,
 * formats the point value and builds a date label. Any exception while binding goes to
 * MISACommon.handleException, so that row may be left partly filled instead of the app crashing.
 */
package vn.com.cyretro.misapoint.screens.allpromotion.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.text.DecimalFormat
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.DateTimeUtil
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.PromotionEntity

class PromotionAdapter(
    var dataVoucher: ArrayList<PromotionEntity>,
    var consumer: ((PromotionEntity) -> Unit)? = null
) : RecyclerView.Adapter<PromotionAdapter.Holder>() {
    override fun getItemCount(): Int {
        return dataVoucher.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        try {
            val itemVoucher = dataVoucher[position]
            val con: Context = holder.itemView.context
            // Groups digits in threes with the default locale's separator, so a point value of
            // 1234567 shows as 1,234,567; a null point shows 0.
            val decim = DecimalFormat(("#,###,###"))
            Glide.with(con)
                .load(itemVoucher.imageLink)
                .apply(RequestOptions().centerCrop())
                .placeholder(R.drawable.banner_khong_uu_dai_crm_mpoint)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivVoucherV1))
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = itemVoucher.title ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvMoneyCoin).text =
                decim.format(itemVoucher.point ?: 0)
            // With both dates the label is "start - expiry", with only one date it is that date
            // alone, and with neither date it stays empty.
            val calendarText = StringBuilder()
            if (itemVoucher.startDate == null) {
                if (itemVoucher.expiredDate != null) {
                    calendarText.append(
                        DateTimeUtil.convertDateTimeV2(
                            itemVoucher.expiredDate ?: ""
                        )
                    )
                }
            } else {
                calendarText.append(
                    DateTimeUtil.convertDateTimeV2(
                        itemVoucher.startDate ?: ""
                    )
                )
                if (itemVoucher.expiredDate != null) {
                    calendarText.append(" - ").append(
                        DateTimeUtil.convertDateTimeV2(
                            itemVoucher.expiredDate ?: ""
                        )
                    )
                }
            }
            holder.itemView.findViewById<TextView>(R.id.tvCalendar).text = calendarText
            // The listener is set again on each bind, so a recycled row reports the item it shows
            // now and not the one it showed before.
            holder.itemView.setOnClickListener {
                consumer?.invoke(itemVoucher)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Caches no child views, so onBindViewHolder calls findViewById for each child every time a
     * row is bound.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_voucher_v2,
                parent,
                false
            )
        )
    }
}
