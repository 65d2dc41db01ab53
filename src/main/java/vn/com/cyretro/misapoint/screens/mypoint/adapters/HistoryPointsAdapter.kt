/*
 * Binds point history entries to rows that show a formatted point amount, an icon and a converted
 * timestamp. The description comes from HTML string resources chosen by pointType. Binding errors
 * are handed to MISACommon.handleException, so one bad entry does not stop the rest of the list
 * from binding.
 */
package vn.com.cyretro.misapoint.screens.mypoint.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_history_points.view.*

import java.text.DecimalFormat

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.DateTimeUtil
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.HistoryPointEntity

class HistoryPointsAdapter(
    var data: ArrayList<HistoryPointEntity> = arrayListOf(),
    var onClick: ((HistoryPointEntity) -> Unit)? = null
) : RecyclerView.Adapter<HistoryPointsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = data[position]
            // Groups digits by thousands with the default locale's separator, e.g. 1234567 points
            // formats as 1,234,567.
            val numberPoints =
                DecimalFormat("#,###,###").format(item.points).toString() ?: ""
            // A missing time is converted as an empty string.
            val timeAt = DateTimeUtil.convertDateTimeV2(item.time ?: "")
            holder.itemView.apply {
                // Rows with any other pointType get no title, icon or time set here.
                when {
                    // Type 2 fills the deduction template with the amount and valueDescription and
                    // shows the share icon.
                    item.pointType == 2 -> {
                        // The filled template is parsed as HTML, so markup in the resource string
                        // is rendered as styled text.
                        tvTitleHistoryPoints.text =
                            HtmlCompat.fromHtml(
                                String.format(
                                    context.getString(R.string.history_minus_point),
                                    numberPoints,
                                    item.valueDescription
                                ), HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                        ivHistoryPoint.setImageResource(R.drawable.ic_share_mpoint)
                        tvTimeHistoryPoints.text = timeAt
                    }

                    // Type 1 fills the credit template with the amount and the purchasing user's
                    // name, or an empty string if it is absent, and shows the star icon.
                    item.pointType == 1 -> {
                        ivHistoryPoint.setImageResource(R.drawable.ic_star_mpoint)
                        tvTitleHistoryPoints.text =
                            HtmlCompat.fromHtml(
                                String.format(
                                    context.getString(R.string.history_plus_point),
                                    numberPoints,
                                    item.purchaseUserName?:""
                                ), HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                        tvTimeHistoryPoints.text = timeAt
                    }

                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.item_history_points, parent, false))
    }


}
