/*
 * Shows a quotation card in the overview list. It looks up its four views once, at construction.
 * On each bind it fills the title with the user's full name, the quote with each <br> turned into
 * a line break, and the author. Share taps go to the listener that the adapter passed in.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity

class OverviewQuotationViewHolder(itemView: View, context: Context, private val quotationListener: OverviewAdapter.QuotaionListener) : OverviewViewHolder(itemView) {

    var mContext: Context = context

    lateinit var tvTitle: TextView //tiếu đe
    lateinit var tvQuote: TextView//noi dung quote
    lateinit var tvAuthor: TextView// tac gia quote
    lateinit var ivShare: ImageView//nut share

    init {
        // This runs before any bind, so the lateinit views are already set when binData reads
        // them.
        findViewByID(itemView)
    }

    override fun binData(entity: OverviewItemEntity, position: Int) {
        // A null user or quote text fails a !! check. The exception goes to handleException, and
        // the steps after it are skipped for this bind.
        try {
            val currentUser = entity.user
            tvTitle.text=mContext.getString(R.string.overview_quotation_title, currentUser!!.fullName)
            tvQuote.text= currentUser.quotations?.quotationsText!!.replace("<br>","\n")
            tvAuthor.text= currentUser.quotations!!.author
            ivShare.setOnClickListener {
                // The tapped view goes to disableView before the listener is told.
                MISACommon.disableView(it)
                quotationListener.onClickShare()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun findViewByID(itemView: View) {
        try {
            tvTitle = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvTitle)
            tvQuote = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvQuote)
            tvAuthor = itemView.findViewById(R.id.tvAuthor)
            ivShare = itemView.findViewById(R.id.ivShare)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
