/*
 * Adapter that shows a project's documents as list rows, each with a thumbnail or type icon, the
 * file name, the task, the upload time and the uploader. The base ExtRecyclerViewAdapter takes the
 * row layout from getLayoutContentId and calls onCreateContentViewHolder and
 * onBindContentViewHolder for content rows. Binding picks an image preview or a file-type icon
 * from the MIME type, fills the text fields, and hides each detail line whose source field is
 * null. Row clicks pass the bound FileModel, which may be null, to the consumer given in the
 * constructor.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.ArrayList
import java.util.Date

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.ViewHolder

/**
 * This class is responsible to show detail document by list layout
 */
class DocumentListAdapter(
    ctx: Context,
    its: ArrayList<FileModel>?,
    private val consumer: ((FileModel?) -> Unit)?
) : ExtRecyclerViewAdapter<FileModel, ViewHolder>(ctx, its) {

    /**
     * This layout is used for every content row created by the base adapter.
     */
    override fun getLayoutContentId(): Int = R.layout.item_document_list

    /**
     * Use to call holder class to tie data wit view
     */
    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        // The holder is reused from the task details adapters.
        return ViewHolder(view)
    }

    /**
     * Use to bind data to view
     */
    @SuppressLint("SetTextI18n")
    override fun onBindContentViewHolder(holder: ViewHolder, data: FileModel?, position: Int) {
        try {
            holder.itemView.run {
                setOnClickListener {
                    // The listener is replaced on each bind, so it always reports the row's
                    // current data, which may be null.
                    consumer?.invoke(data)
                }
                when (data?.fileMimeType) {
                    FileMimeTypeEnum.IMAGE -> {
                        findViewById<AppCompatImageView>(R.id.ivIcon).visibility = View.GONE
                        findViewById<AppCompatImageView>(R.id.ivBackground).visibility = View.VISIBLE
                        // Loads the local file when one is set, or else a link built from fileId.
                        // The image is center-cropped before its corners are rounded, and the
                        // loading animation shows until the load succeeds or the error icon
                        // replaces it.
                        Glide.with(context)
                            .load(data.file ?: MISACommon.getLinkImage(data.fileId))
                            .transform(
                                CenterCrop(),
                                RoundedCorners(resources.getDimensionPixelSize(R.dimen.radius_medium))
                            )
                            .placeholder(R.drawable.animation_loading)
                            .error(R.drawable.ic_error_outline).into(
                                findViewById(
                                    R.id.ivBackground
                                )
                            )
                    }
                    else -> {
                        // A null row or null MIME type also reaches this branch and gets the
                        // unknown-file icon.
                        @DrawableRes val drawerResource = when (data?.fileMimeType) {
                            FileMimeTypeEnum.DOC -> R.drawable.ic_attachment_doc
                            FileMimeTypeEnum.EXCEL -> R.drawable.ic_attachment_exel
                            FileMimeTypeEnum.PDF -> R.drawable.ic_attachment_pdf
                            FileMimeTypeEnum.POWERPOINT -> R.drawable.ic_attachment_powerpoint
                            else -> R.drawable.ic_attachment_unknow
                        }
                        // For non-image files, the icon is shown and the preview image is hidden.
                        findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(drawerResource)
                        findViewById<AppCompatImageView>(R.id.ivIcon).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvFileName).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.ivBackground).visibility = View.GONE
                    }
                }
                // Null names fall back to empty text, so a recycled row never keeps the previous
                // row's text.
                findViewById<TextView>(R.id.tvFileName).text = data?.fileName ?: ""
                findViewById<TextView>(R.id.tvTaskName).text = data?.taskName ?: ""
                // When timeUpload is null, the current time is formatted instead, for example
                // "05/03/2021 14:07", but the line below hides that view anyway.
                findViewById<TextView>(R.id.tvTimeUpload).text = DateTimeUtil
                    .convertDateTime(data?.timeUpload ?: DateTimeUtil.convertServerTime(Date()), "dd/MM/yyyy HH:mm")
                findViewById<TextView>(R.id.tvUploadUserName).text = data?.uploadUserName ?: ""
                // Visibility depends only on null: an empty task name still leaves the line
                // visible but blank.
                findViewById<TextView>(R.id.tvTaskName).visibility =
                    if (data?.taskName != null) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvTimeUpload).visibility =
                    if (data?.timeUpload != null) View.VISIBLE else View.GONE
                findViewById<LinearLayout>(R.id.lnUploadUser).visibility =
                    if (data?.uploadUserName != null) View.VISIBLE else View.GONE
            }
        } catch (e: java.lang.Exception) {
            // Binding errors are routed to the shared handler instead of crashing the list.
            MISACommon.handleException(e)
        }
    }
}
