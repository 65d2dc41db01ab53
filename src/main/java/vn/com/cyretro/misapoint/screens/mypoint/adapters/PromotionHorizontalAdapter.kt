/*
 * Binds promotion vouchers to horizontal cards showing an image loaded with Glide, a title, a
 * point cost and a date range, and passes a tapped voucher to consumer. When layoutParamsWidth is
 * given, the card and its image are resized to that width before content is bound. Binding errors
 * are passed to MISACommon.handleException.
 */
package vn.com.cyretro.misapoint.screens.mypoint.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_voucher_horizontal.view.*

import java.text.DecimalFormat

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.DateTimeUtil
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.PromotionEntity

class PromotionHorizontalAdapter(
    var dataVoucher: ArrayList<PromotionEntity>,
    var consumer: ((PromotionEntity) -> Unit)? = null,
    var layoutParamsWidth : Int? = null
) : RecyclerView.Adapter<PromotionHorizontalAdapter.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return dataVoucher.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        try {
            val item = dataVoucher[position]
            holder.itemView.apply {
                // Without a width the layout's own sizes are kept. With one, the height follows by
                // integer math, e.g. 910 gives 910 * 54 / 91 = 540, and 100 gives 59.
                layoutParamsWidth?.let {
                    ivVoucherV1.layoutParams.width = it.toInt()
                    cvVoucher.layoutParams.width = it.toInt()
                    // keep the voucher image at a 91:54 ratio
                    ivVoucherV1.layoutParams.height = (it * 54 / 91)
                }

                // centerCrop fills the image view, cropping the picture rather than letterboxing
                // it.
                Glide.with(holder.itemView.context).load(dataVoucher[position].imageLink)
                    .centerCrop().into(ivVoucherV1)
                tvTitle.text = dataVoucher[position].title ?: ""
                // A missing point value is shown as 0, with digits grouped by thousands in the
                // default locale.
                tvMoneyCoin.text =
                    DecimalFormat("#,###,###").format(dataVoucher[position].point ?: 0)
                // Builds the date line: both dates give "start - expiry", only one date gives that
                // date alone, and neither leaves the text empty.
                run {
                    var builder: StringBuilder = StringBuilder()
                    if (dataVoucher[position].startDate != null) {
                        builder.append(
                            DateTimeUtil.convertDateTimeV2(
                                dataVoucher[position].startDate ?: ""
                            )
                        )
                        if (dataVoucher[position].expiredDate != null) {
                            builder.append(" - ")
                            builder.append(
                                DateTimeUtil.convertDateTimeV2(
                                    dataVoucher[position].expiredDate ?: ""
                                )
                            )
                        }
                    } else {
                        if (dataVoucher[position].expiredDate != null) {
                            builder.append(
                                DateTimeUtil.convertDateTimeV2(
                                    dataVoucher[position].expiredDate ?: ""
                                )
                            )
                        }
                    }
                    tvCalendar.text = builder
                }
                // The click hands over the item captured at bind time rather than reading
                // dataVoucher again.
                setOnClickListener {
                    consumer?.invoke(item)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(inflater.inflate(R.layout.item_voucher_horizontal, parent, false))

    }
}
