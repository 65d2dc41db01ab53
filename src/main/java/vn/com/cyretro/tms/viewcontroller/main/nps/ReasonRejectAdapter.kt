/*
 * Lists NPS reasons in a RecyclerView and shows a check icon only on the row whose index equals
 * positionSelected. Each row's text comes from its reasonType string resource and falls back to
 * R.string.nps_reason_other when the item or the resource is null. A tap resolves the same string
 * again and reports it to consumer together with the row index. The adapter never changes
 * positionSelected itself, so moving the check is up to the caller.
 */
package vn.com.cyretro.tms.viewcontroller.main.nps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.ReasonNPS

/**
 * Load tất cả lý do đánh giá review
 */
class ReasonRejectAdapter(
    mData: List<ReasonNPS>,
    positionSelected: Int,
    context: Context, consumer: ((reason: String, position: Int) -> Unit)
):
    RecyclerView.Adapter<ReasonRejectAdapter.MyHolder>() {

    var mData: List<ReasonNPS>? = mData
    var context: Context? = context
    var consumer: ((reason: String, position: Int) -> Unit)? = consumer
    /**
     * Index of the row to mark; a value outside the item range, such as -1, leaves every check
     * hidden.
     */
    var positionSelected: Int = positionSelected

    class MyHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvReasonReject = itemView.findViewById<TextView?>(R.id.tvReasonReject)
        var ivCheck = itemView.findViewById<ImageView?>(vn.com.cyretro.ml.tms.R.id.ivCheck)
        var lnReasonReject = itemView.findViewById<LinearLayout?>(R.id.lnReasonReject)
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return mData?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_reason_reject, parent, false)
        return MyHolder(view)
    }

    /**
     * Bind dữ liệu
     */
    override fun onBindViewHolder(holder: ReasonRejectAdapter.MyHolder, position: Int) {
        //gán dữ liệu
        holder.tvReasonReject?.text = context?.getString(mData?.get(position)?.reasonType?.resource ?: R.string.nps_reason_other)
        //gán visible cho iconcheck nếu postion bằng vị trí được chọn
        if (positionSelected == position){
            holder.ivCheck?.visibility = View.VISIBLE
        }
        else holder.ivCheck?.visibility = View.GONE
        // callback
        holder.lnReasonReject?.setOnClickListener {
            // Uses the position captured at bind time, and looks the text up again instead of
            // reading it from the view.
            val reason = context?.getString(mData?.get(position)?.reasonType?.resource ?: R.string.nps_reason_other)
            // Without a context no string can be built, so the click is dropped and consumer is
            // not called.
            if (reason != null) {
                consumer?.invoke(reason, position)
            }
        }
    }
}
