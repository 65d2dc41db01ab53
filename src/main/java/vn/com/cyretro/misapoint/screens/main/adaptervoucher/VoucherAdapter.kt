/*
 * Shows promotion vouchers in a RecyclerView. Each row loads its image through Glide, sizes it
 * from one width passed in by the caller, and shows the title, the date range and the point cost.
 * A divider view is shown only on the last row.
 */
package vn.com.cyretro.misapoint.screens.main.adaptervoucher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.util.ArrayList
import kotlinx.android.synthetic.main.item_voucher.view.*
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.DateTimeUtil
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.screens.main.modelentity.VoucherEntity

/**
 * dataVoucher is a var read on each bind, so swapping it needs an adapter notify call before the
 * rows change; layoutParamsWidth is the image width in pixels, used for every row.
 */
class VoucherAdapter(
        val context: Context,
        var dataVoucher: ArrayList<PromotionEntity> = ArrayList(),
        var layoutParamsWidth: Int,
        var onClick: ((VoucherEntity) -> Unit)
    )
    : RecyclerView.Adapter<VoucherAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return dataVoucher.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // Any exception in this block, such as an out-of-range position, is caught below, and
            // the row keeps whatever fields were set before the failure.
            val entity = dataVoucher[position]
            holder.run {
                itemView.run {
                    Glide.with(itemView.context).load(entity.imageLink).into(ivVoucherV1)
                    ivVoucherV1.layoutParams.width = layoutParamsWidth
                    // Height is width × 51 / 94 in integer maths, multiplied before dividing to
                    // keep precision; for example, a width of 940 gives 510 and a width of 100
                    // gives 54 (5100 / 94 rounded down).
                    ivVoucherV1.layoutParams.height = ( layoutParamsWidth * 51 / 94 )
                    // Only the last row shows the divider. Recycled holders are reset to GONE on
                    // every other position, so a divider does not carry over to another row.
                    if (position == itemCount - 1) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }
                    tvTitle.text = entity.title
                    // Start and expiry dates are each formatted as dd/MM/yyyy and joined with " -
                    // ", for example "01/02/2024 - 28/02/2024".
                    tvCalendar.text = "${
                        DateTimeUtil.getTimeFormatFromString(
                            entity.startDate,
                            "dd/MM/yyyy"
                        )
                    } - ${
                        DateTimeUtil.getTimeFormatFromString(
                            entity.expiredDate,
                            "dd/MM/yyyy"
                        )
                    }"
                    tvMoneyCoin.text = "${entity.point}"
                }
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }
    /**
     * The holder receives the adapter's onClick callback when it is created in onCreateViewHolder.
     */
    class ViewHolder(itemView: View, private val onClick: ((VoucherEntity) -> Unit)) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The row is inflated with the parent's layout params but not attached, since RecyclerView
         * attaches rows itself.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_voucher, parent, false)
        return ViewHolder(view, onClick)
    }

}
