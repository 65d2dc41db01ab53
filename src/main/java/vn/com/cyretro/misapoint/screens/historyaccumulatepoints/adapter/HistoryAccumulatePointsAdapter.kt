/*
 * Shows point-history records in a RecyclerView. Each row is inflated from item_history_points and
 * filled from the record at its position in data. The record's pointType picks the icon and the
 * title template. Type 2 uses the share icon and the value description. Type 1 uses the star icon
 * and the purchaser's name. Both types show the converted time.
 */
package vn.com.cyretro.misapoint.screens.historyaccumulatepoints.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.DateTimeUtil
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.HistoryPointEntity

/**
 * Both data and onClick are public vars. Rows read data by position, so getItemCount and binding
 * always reflect the current list.
 */
class HistoryAccumulatePointsAdapter(
    var data: ArrayList<HistoryPointEntity> = arrayListOf(),
    var onClick: ((HistoryPointEntity) -> Unit)? = null
) : RecyclerView.Adapter<HistoryAccumulatePointsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val point = data[position]
            // Groups digits by thousands using the default locale's separator, e.g. 1234567
            // becomes "1,234,567" in an English locale.
            var formatPoint = DecimalFormat("#,###,###").format(point.points)
            if (formatPoint == null) {
                formatPoint = ""
            }
            // A null time is passed on as an empty string.
            val time = DateTimeUtil.convertDateTimeV2(point.time ?: "")
            with(holder.itemView) {
                // For any pointType other than 1 or 2, no view is set.
                when (point.pointType) {
                    2 -> {
                        findViewById<ImageView>(R.id.ivHistoryPoint).setImageResource(R.drawable.ic_share_mpoint)
                        // The string resource acts as a format taking the points text and the
                        // description. The result is parsed as HTML so markup in the template is
                        // rendered.
                        findViewById<TextView>(R.id.tvTitleHistoryPoints).text =
                            Html.fromHtml(String.format(context.getString(R.string.history_promotion_v2), formatPoint, point.valueDescription))
                        findViewById<TextView>(R.id.tvTimeHistoryPoints).text = time
                    }
                    1 -> {
                        findViewById<ImageView>(R.id.ivHistoryPoint).setImageResource(R.drawable.ic_star_mpoint)
                        findViewById<TextView>(R.id.tvTitleHistoryPoints).text =
                            Html.fromHtml(String.format(context.getString(R.string.history_promotion_v1), formatPoint, point.purchaseUserName))

                        findViewById<TextView>(R.id.tvTimeHistoryPoints).text = time
                    }
                }
            }

        } catch (e: Exception) {
            // Exceptions raised while binding, such as a format mismatch, are caught here and
            // handed to MISACommon.handleException.
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself while
        // parent still supplies layout params.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_history_points, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
